/*
 * Runs a brick-breaker game on an MIDP Canvas. A background thread steps the paddle, falling
 * items, balls and brick hits, repaints, then waits 40 ms, while paint draws each frame and moves
 * between screens. The int state picks the mode: 1 is play, 6 the level intro, 2 the level-won
 * screen, 5 time-up, 3 game over with no lives left and 4 the final screen after level 12; each
 * screen counts transitionTicks in paint before it moves on. Brick layouts live in brickGrid,
 * indexed column first once loadLevel transposes them, and cell values also carry each broken
 * brick's blast animation. showNotify loads images and wakes the thread; hideNotify first tries
 * the save path, then drops images and retires the thread; loadGame restores a save through
 * GameStore or sets up a fresh level.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

final class GameCanvas extends Canvas implements Runnable {
    /**
     * Copied from the midlet's static screen size once in the constructor; layout, clamping,
     * clipping and the slide-in of end screens all use these two values.
     */
    private int screenWidth, screenHeight;

    /**
     * Indexed by brick value minus one, so value 1 draws brickImages[0]; paint reads the matching
     * brickBlastImages entry when a cell holds the negated value.
     */
    private Image[] brickImages = new Image[9];
    private Image raniImage, raniAltImage, oneUpImage, backgroundImage;
    private Font hudFont;
    /**
     * False while the ball waits on the paddle before a launch; brick hits, ball movement, the
     * completion check and the level clock run in the play loop only while it is true.
     */
    boolean launched = false;
    /**
     * Set by key or pointer presses and cleared on release; the game thread moves the paddle
     * paddleSpeed pixels per tick while either one holds.
     */
    private boolean movingLeft, movingRight;
    /**
     * paddleDelta is scratch for the pre-launch drag test, cellX and cellY are scratch for cell
     * positions in paint, and paddleSlack is the margin used when the paddle pushes the waiting
     * ball to the right.
     */
    private int gridOffsetX, cellHeight, cellWidth, floorY, paddleDelta, cellX, cellY, paddleSlack, gridOffsetY, ballSize, paddleWidth, ballCount;

    /**
     * lostTimer counts play ticks once every ball has dropped; when it reaches 20, moveBalls puts
     * a single ball back on the paddle and zeroes it.
     */
    int paddleX, state, level, score = 0, powerMode, lostTimer = 0;
    /**
     * levelEndArmed and levelScreenShown form a handshake between paint and the game thread for
     * the level-won and final screens; saving blocks key handling from the start of a save until
     * showNotify clears it.
     */
    private boolean levelEndArmed = false, levelScreenShown = false, saving = false;
    boolean paused;

    /**
     * Parallel per-ball arrays with five slots; loops only visit indices below ballCount.
     * ballPrevX and ballPrevY are written and read back with a saved game.
     */
    short[] ballX = new short[5], ballY = new short[5], ballPrevX = new short[5], ballPrevY = new short[5];
    /**
     * ballSettled[i] becomes 1 once ball i is below the paddle line beside the paddle; from then
     * on it no longer bounces off the floor line and counts as dropped once it sinks 20 pixels
     * past floorY.
     */
    byte[] ballDx = new byte[5], ballDy = new byte[5], ballSettled = new byte[5];
    /**
     * awaitingReset is 1 between a lost round and the next launch, restart or load, and while it
     * is 1 moveBalls skips ceiling, floor and wall bounces; ballsDropped counts settled balls that
     * have fallen out.
     */
    private byte ballsDropped, paddleSpeed, awaitingReset = 0, gridCols, gridRows;
    byte lives;
    /**
     * Set when a level-won or game-over screen is pending and cleared by paint while that screen
     * is drawn; while set, keyPressed ignores steering, launch and the save key.
     */
    private boolean transitionPending = false;
    private DancingBall midlet;

    /**
     * Start of the current second of the level clock; set on launch and moved forward in whole
     * seconds by the game thread.
     */
    long lastTickTime;

    /**
     * Overlay pictures loaded in showNotify and set to null again in hideNotify.
     */
    private Image nextLevelImage, ballImage, sugarcaneImage, shahidImage, goodGoingImage, bluntImage, bonusHadippaImage, congratsImage, timeUpImage;

    private Image  lifeBarImage, scoreBoardImage, hozzatImage, leftButtonImage, rightButtonImage, backButtonImage, hadippaImage, expandImage, smallImage, digitalImage;
    /**
     * Two slots for each kind of falling item (extra life, expand, shrink); a brick that would
     * drop an item while both slots of its kind are busy drops nothing.
     */
    private int[] oneUpXs = new int[2], oneUpYs = new int[2], expandXs = new int[2], expandYs = new int[2], smallXs = new int[2], smallYs = new int[2];

    private boolean hadippaActive;
    private boolean[] oneUpActive = new boolean[2], expandActive = new boolean[2], smallActive = new boolean[2];
    /**
     * Fixed tuning values set in the constructor share this line with animation counters:
     * hadippaFrame counts the popup's ticks and ballFrame cycles 0 to 3 for the ball sprite.
     */
    private byte timeStep, ballImageSize, hadippaFrame = 0, ballFrame = 0, itemSpeed, ceilingY, brickHitCount = 0, digitWidth, digitHeight, hadippaMode, slideSpeed, introOffset;
    /**
     * timerBarRight is the right end of the timer bar; slideX is the slide-in offset for the end
     * screens, set to screenWidth by loadLevel; timeLimit is the elapsedTime at which the level
     * clock runs out.
     */
    private short timerBarRight, hadippaX, hadippaY, slideX, timeLimit;
    /**
     * elapsedTime drives the timer bar and the time-out; levelScore collects this level's points
     * and decides completion on regular levels.
     */
    int elapsedTime, levelScore = 0;
    /**
     * Counts paints on the current overlay screen; each screen moves on at 30, and restartLevel,
     * endGame, loadLevel and the intro reset it.
     */
    private int transitionTicks = 0;
    /**
     * timeUp marks that the level clock ran out, bonusTriggered is set when play advances to level
     * 4 or 8, and paddleExpanded selects the wide paddle; all three are saved with the game.
     */
    boolean timeUp, bonusTriggered, paddleExpanded;
    /**
     * Set when the ball is lost on a bonus level; it keeps checkLevelComplete from calling
     * handleLevelEnd again after onBallLost has already ended that level.
     */
    private boolean bonusBallLost;

    
    /**
     * Switches the canvas to full screen, takes the screen size the midlet computes for it, fixes
     * the tuning constants and starts the game thread, which waits in run until showNotify sets
     * running.
     */
    public GameCanvas(DancingBall m) {
        setFullScreenMode(true);
        midlet = m;
        hudFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    	midlet.setScreenSize(this);
        screenWidth = DancingBall.screenWidth ;
        screenHeight = DancingBall.screenHeight ;
        
        // The play area runs from ceilingY 34 down to the floor line that resetPaddle sets;
        // timeLimit 176 is the full length of the timer bar, whose right end is timerBarRight 216.
        ceilingY = 34;
        itemSpeed =5;
        slideSpeed =24;
        paddleSpeed =8;
        digitWidth =15;
        digitHeight =14;
        ballSize =18;
        timeLimit =176;
        timerBarRight=216;
        ballImageSize=13;
        introOffset=2;
        timeStep =2;

        // gameThread has no initializer, so it is null at this point and a thread is started here;
        // hideNotify sets it back to null so that showNotify can start a new one.
        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.start();
        }

    }

    /**
     * blastImages holds seven two-frame explosion strips shared by all levels; brickBlastImages
     * holds the broken-brick pictures for the current size class and is loaded with the brick set.
     */
    private Image[] blastImages=new Image[7], brickBlastImages=new Image[9];

   
    /**
     * Loads the background and both brick image sets for the current level's size class, but only
     * while backgroundImage is null, so a caller that changes size class must call
     * releaseLevelImages first. A failed load prints the error and leaves the images after it
     * unloaded.
     */
    private void loadLevelImages() {
        try {
            if (backgroundImage == null) {
                String imageType, blastType;

                // Levels 9 and up use the small set, 5 to 8 the medium set and 1 to 4 the big set,
                // the same ranges in which loadLevel picks 21×15, 24×17 and 30×21 cells.
                if (level > 8) {
                    backgroundImage = Image.createImage("/back3.jpg");
                    imageType = "small";
                    blastType = "blasts";
                } else {
                    if (level > 4) {
                        backgroundImage = Image.createImage("/back2.jpg");
                        imageType = "medium";
                        blastType = "blastm";
                    } else {
                        backgroundImage = Image.createImage("/back1.jpg");
                        imageType = "big";
                        blastType = "blastb";
                    }
                }

                // brick type 5 has no image
                for (byte i = 0; i < brickImages.length; i++) {
                    if (i == 4) {
                    } else {
                        brickImages[i] = Image.createImage("/bricks/" + imageType + "/" + (i + 1) + ".png");
                    }
                }
                for (byte i = 0; i < brickBlastImages.length; i++) {
                    if (i == 4) {
                    } else {
                        brickBlastImages[i] = Image.createImage("/bricks/" + blastType + "/" + (i + 1) + ".png");
                    }
                }
            }

        } catch (Exception e) {
            System.out.println("..........errror in loadback ..........." + e);
        }

    }

    /**
     * Drops the background and both brick arrays so the next loadLevelImages call loads them again
     * for the current level; System.gc only asks the VM to collect.
     */
    private void releaseLevelImages() {
        backgroundImage = null;
        for (byte i = 0; i < brickImages.length; i++) {
            brickImages[i] = null;
        }
        for (byte i = 0; i < brickBlastImages.length; i++) {
            brickBlastImages[i] = null;
        }
        System.gc();
    }

    /**
     * Reads the resume flag from the record store: 1 restores the saved level, grid, balls, flags,
     * scores and paddle, and 0 sets up the current level from scratch. Any other value does
     * nothing, and an exception prints and leaves whatever was restored up to that point.
     */
    public final void loadGame() {
        try {
            if (GameStore.readResumeFlag("BipashaFS") == 1) {
                int k = 0, l = 0;
                byte[] saved = GameStore.readBytes("BipashaFS", 9);
                lostTimer = GameStore.readLostTimer("BipashaFS");
                level = GameStore.readLevel("BipashaFS");
                // loadLevel must run before the grid is restored, because it replaces brickGrid
                // with the transposed layout and resets launched, the clock and the items; the
                // saved values read after it overwrite those resets.
                loadLevel(level);
                // Unflattens the saved bytes with the column index k outer and the row index l
                // inner, the order keyPressed writes them in; for 8 columns of 9 rows that is 72
                // bytes, and byte 9 lands in column 1, row 0.
                for (int i = 0; i < brickGrid.length * brickGrid[0].length; i++) {
                    brickGrid[k][l] = saved[i];
                    l = l + 1;
                    if (l == brickGrid[0].length) {
                        l = 0;
                        k = k + 1;
                    }
                }
                ballX = GameStore.readShorts("BipashaFS", 3, 10);
                ballY = GameStore.readShorts("BipashaFS", 3, 11);
                ballPrevX = GameStore.readShorts("BipashaFS", 3, 12);
                ballPrevY = GameStore.readShorts("BipashaFS", 3, 13);
                ballDx = GameStore.readBytes("BipashaFS", 14);
                ballDy = GameStore.readBytes("BipashaFS", 15);
                ballSettled = GameStore.readBytes("BipashaFS", 16);
                timeUp = GameStore.readFlag("BipashaFS", 28);
                bonusTriggered = GameStore.readFlag("BipashaFS", 29);
                paddleExpanded = GameStore.readFlag("BipashaFS", 30);
                // Runs before paddleX is read, so the width matches the saved flag while the
                // 7-pixel shift it applies is overwritten by the saved position.
                updatePaddleWidth();
                elapsedTime = GameStore.readElapsedTime("BipashaFS");
                levelScore = GameStore.readLevelScore("BipashaFS");
                score = GameStore.readScore("BipashaFS");
                lives = (byte) GameStore.readLives("BipashaFS");
                state = GameStore.readState("BipashaFS");
                powerMode = GameStore.readPowerMode("BipashaFS");
                // Bounces are on again for the restored game, whatever they were when it was
                // saved.
                awaitingReset = 0;
                paddleX = GameStore.readPaddleX("BipashaFS");
                if (GameStore.readLaunched("BipashaFS") == 1) {
                    launched = true;
                } else {
                    launched = false;
                }
                // A save taken while the ball-reset countdown was running puts the paddle back at
                // its start position instead of the saved one.
                if (lostTimer > 0) {
                    resetPaddle();
                }
            } else if (GameStore.readResumeFlag("BipashaFS") == 0) {
                // Fresh start: resetPaddle then updatePaddleWidth leave paddleX at 80 with width
                // 98, so the ball sits centred at x 80 + 49 - 9 = 120 and y 260 - 18 = 242,
                // resting on the floor line.
                ballsDropped = 0;
                resetPaddle();
                paddleExpanded=false;
                updatePaddleWidth();
                ballX[0] = (short) ((paddleX + paddleWidth / 2) - ballSize / 2);
                ballY[0] = (short) (floorY - ballSize);
                powerMode = 0;
                movingLeft = false;
                movingRight = false;
                ballSettled[0] = 0;
                awaitingReset = 0;
                launched = false;
                // State 6 is the level intro; paint switches to play after 30 frames of it.
                state = 6;
                ballCount = 1;
                loadLevel(level);
                lostTimer = 0;
              
            }
        } catch (Exception ex) {

            System.out.println("errrrrrrrrrrrrrrrrrrrrrr in st game : " + ex);
        }
    }

    /**
     * Puts the paddle at x 73 with the floor line at 260 and a push slack of 5; the width is left
     * alone, and updatePaddleWidth moves x by 7 when it is called afterward.
     */
    private void resetPaddle() {
        paddleX = 73;
        paddleSlack = 5;
        floorY = 260;
    }

    /**
     * Resets per-level play state, loads the image sets and fills brickGrid with the layout for l,
     * then transposes it and centres it horizontally. The ball's upward speed and the cell size
     * both step at levels 5 and 9. For a number with no layout brickGrid stays null, the transpose
     * throws and the error is printed.
     */
    private void loadLevel(int l) {
        try {
            // The old grid is released before the new layout is built, so the collector may
            // reclaim it first.
            brickGrid = null;
            System.gc();

            // The paddle picture is loaded again here when hideNotify has dropped it.
            if (raniImage == null) {
                raniImage = Image.createImage("/game/rani.png");
            }
            // Negative ballDy moves the ball up, so ball 0 starts upward, one pixel per tick
            // faster from level 5 on.
            if (level < 5) {
                ballDy[0] = -8;
            } else {
                ballDy[0] = -9;
            }

            // Collision tests use these cell sizes, while paint draws each brick picture at its
            // cell's top-left corner without scaling.
            if (level < 5) {
                cellWidth = 30;
                cellHeight = 21;
            } else {
                if (level < 9) {
                    cellWidth = 24;
                    cellHeight = 17;
                } else {
                    cellWidth = 21;
                    cellHeight = 15;
                }
            }

            resetPaddle();
            // The first horizontal speed comes from where ballX[0] sits relative to the paddle
            // centre, taken after resetPaddle but before the width update below.
            ballDx[0] = (byte) computeBounceDx(0);
            paddleExpanded = false;
            hadippaActive = false;
            launched = false;
            bonusBallLost = false;
            ballCount = 1;
            transitionTicks = 0;
            elapsedTime = 0;
            // On a retry after time-up, timeUp is still true here because restartLevel clears it
            // only after this call, so levelScore carries into the retry; otherwise it is zeroed.
            if (!timeUp) {
                levelScore = 0;
            }
            timeUp = false;

            // Puts the end-screen pictures one screen width to the side; the game thread slides
            // them in by slideSpeed per tick outside play and the intro.
            slideX = (short) screenWidth;
            for (byte i = 0; i < oneUpActive.length; i++) {
                oneUpActive[i] = false;
            }
            for (byte i = 0; i < expandActive.length; i++) {
                expandActive[i] = false;
            }
            for (byte i = 0; i < smallActive.length; i++) {
                smallActive[i] = false;
            }
            updatePaddleWidth();
            // Does nothing while a background is loaded, so a level that moves to another size
            // class needs releaseLevelImages first, which paint does after a won level.
            loadLevelImages();

            // Each layout is written row by row as seen on screen, 0 for an empty cell and 1 to 9
            // for brick kinds: 1, 6 and 7 score, 2, 3 and 8 drop expand, extra-life and shrink
            // items, 4 splits the ball and 9 parks every ball off screen.
            switch (l) {
                case 1:
                    byte[][] grid = {
                        {0, 1, 3, 1, 0},
                        {0, 6, 2, 6, 0},
                        {1, 2, 8, 9, 1},
                        {1, 7, 3, 7, 1},
                        {1, 1, 8, 2, 1},
                        {0, 1, 2, 1, 0},
                        {0, 1, 1, 1, 0}
                    };
                    brickGrid = grid;
                    break;
                case 2:
                    byte[][] grid2 = {

                        {7, 6, 1, 6, 7, 0},
                        {0, 6, 7, 1, 3, 1},
                        {1, 8, 3, 8, 6, 0},
                        {0, 1, 7, 9, 1, 1},
                        {1, 6, 2, 6, 1, 0},
                        {0, 1, 1, 1, 1, 1}
                    };
                    brickGrid = grid2;
                    break;
                case 3:
                    byte[][] grid3 = {

                        {0, 0, 2, 2, 0, 0},
                        {7, 8, 7, 1, 8, 7},
                        {6, 9, 6, 3, 2, 6},
                        {0, 8, 6, 6, 8, 0},
                        {6, 3, 2, 1, 1, 6},
                        {6, 1, 7, 7, 1, 6},
                        {0, 1, 6, 6, 1, 0}
                    };
                    brickGrid = grid3;
                    break;
                case 4:
                    byte[][] grid4 = {
                        {0, 7, 3, 7, 0, 1},
                        {1, 0, 1, 6, 1, 0},
                        {6, 1, 7, 3, 6, 1},
                        {0, 0, 6, 6, 0, 0},
                        {6, 6, 1, 1, 6, 6},
                        {0, 1, 7, 0, 7, 1},
                        {1, 6, 1, 6, 1, 6},};
                    brickGrid = grid4;
                    break;
                case 5:
                    byte[][] grid5 = {{0, 0, 7, 0, 0, 7, 0, 0},
                    {0, 6, 3, 6, 6, 3, 6, 0},
                    {0, 0, 7, 6, 6, 7, 0, 0},
                    {9, 0, 0, 6, 7, 0, 0, 9},
                    {0, 6, 0, 4, 6, 0, 6, 0},
                    {0, 6, 7, 0, 0, 7, 6, 0},
                    {0, 0, 8, 4, 2, 6, 0, 0},
                    {0, 8, 6, 6, 6, 6, 2, 0},
                    {0, 0, 1, 6, 6, 1, 0, 0},};
                    brickGrid = grid5;
                    break;
                case 6:
                    byte[][] grid6 = {{6, 0, 7, 0, 7, 0, 6},
                    {7, 7, 0, 9, 0, 3, 7},
                    {0, 9, 8, 4, 2, 9, 0},
                    {7, 7, 6, 0, 6, 7, 4},
                    {0, 7, 7, 3, 7, 7, 0},
                    {7, 3, 1, 6, 7, 3, 1},
                    {0, 7, 8, 4, 2, 7, 0},
                    {7, 0, 6, 0, 6, 0, 7},
                    {1, 1, 6, 1, 6, 1, 1}
                    };
                    brickGrid = grid6;
                    break;

                case 7:
                    byte[][] grid7 = {
                        {3, 9, 0, 0, 0, 0, 7, 3},
                        {7, 6, 6, 8, 6, 6, 2, 7},
                        {7, 6, 0, 1, 6, 0, 6, 7},
                        {7, 4, 0, 1, 6, 6, 0, 7},
                        {7, 6, 0, 1, 6, 0, 6, 7},
                        {7, 6, 3, 2, 6, 6, 8, 7},
                        {6, 7, 7, 4, 7, 7, 7, 9},
                        {7, 0, 0, 0, 0, 0, 0, 7},
                        {6, 0, 0, 0, 0, 0, 0, 6}
                    };
                    brickGrid = grid7;
                    break;

                case 8:
                    byte[][] grid8 = {
                        {0, 7, 0, 3, 0, 7, 0},
                        {1, 0, 0, 7, 0, 0, 1},
                        {0, 0, 7, 0, 7, 0, 0},
                        {0, 6, 0, 7, 0, 6, 0},
                        {7, 0, 6, 3, 6, 0, 7},
                        {0, 6, 0, 6, 0, 6, 0},
                        {0, 0, 1, 0, 1, 0, 0},
                        {7, 0, 0, 6, 0, 0, 7},
                        {0, 6, 0, 0, 0, 6, 0}
                    };
                    brickGrid = grid8;
                    break;
                case 9:
                    byte[][] grid9 = {
                        {7, 7, 6, 0, 7, 0, 3, 0, 7, 7},
                        {0, 6, 0, 8, 7, 2, 0, 1, 6, 0},
                        {7, 0, 7, 0, 6, 0, 9, 7, 0, 7},
                        {0, 8, 6, 0, 3, 0, 7, 7, 4, 0},
                        {6, 0, 0, 6, 0, 7, 0, 7, 0, 6},
                        {0, 9, 6, 0, 9, 0, 6, 0, 7, 0},
                        {7, 6, 6, 6, 7, 6, 3, 0, 6, 7},
                        {0, 7, 0, 4, 6, 7, 0, 8, 7, 0},
                        {6, 0, 1, 6, 1, 6, 1, 6, 0, 6}
                    };

                    brickGrid = grid9;
                    break;
                case 10:
                    byte[][] grid10 = {
                        {7, 7, 7, 7, 7, 7, 7, 7, 7, 7}, {9, 6, 6, 0, 7, 7, 0, 6, 6, 3},
                        {0, 8, 7, 7, 9, 6, 6, 7, 6, 0},
                        {7, 4, 7, 0, 7, 2, 0, 7, 4, 7}, {0, 7, 7, 0, 7, 3, 0, 7, 7, 0},
                        {7, 7, 0, 7, 6, 6, 7, 0, 7, 9}, {6, 0, 6, 0, 6, 6, 0, 6, 0, 6}, {0, 2, 4, 0, 6, 6, 0, 6, 8, 0},};
                    brickGrid = grid10;
                    break;

                case 11:
                    byte[][] grid11 = {
                        {3, 6, 7, 6, 7, 6, 7, 6, 3},
                        {0, 9, 1, 7, 6, 7, 6, 9, 0},
                        {6, 2, 0, 4, 0, 6, 0, 8, 6},
                        {0, 6, 7, 0, 7, 0, 7, 6, 0},
                        {7, 0, 7, 7, 3, 7, 7, 0, 7},
                        {0, 6, 2, 7, 7, 7, 8, 6, 0},
                        {7, 4, 7, 8, 9, 2, 7, 4, 7},
                        {0, 7, 0, 7, 7, 7, 0, 7, 0},
                        {7, 0, 7, 6, 7, 6, 7, 0, 7}};
                    brickGrid = grid11;
                    break;

                case 12:
                    byte[][] grid12 = {    {7, 7, 7, 7, 7, 7, 7, 7, 7, 7},
                    {7, 7, 7, 7, 7, 7, 7, 7, 7, 7},
                    {7, 7, 6, 6, 7, 6, 7, 6, 6, 7},
                    {7, 2, 0, 3, 7, 4, 7, 3, 0, 7},
                    {7, 7, 7, 0, 8, 7, 2, 0, 8, 7},
                    {7, 9, 7, 6, 0, 2, 0, 6, 7, 9},
                    {7, 6, 7, 0, 7, 0, 7, 6, 7, 0},
                    {7, 7, 6, 7, 0, 4, 6, 7, 6, 7},
                    {6, 6, 0, 6, 7, 9, 7, 6, 0, 6},};
                    brickGrid = grid12;
                    break;

            }

            // Top edge of the grid in pixels for each level; a number outside 1 to 12 leaves the
            // previous value.
            switch (l) {
                case 1:
                    gridOffsetY = 52;
                    break;
                case 2:
                    gridOffsetY = 48;
                    break;
                case 3:
                    gridOffsetY = 48;
                    break;
                case 4:
                    gridOffsetY = 48;
                    break;
                case 5:
                    gridOffsetY = 44;
                    break;
                case 6:
                    gridOffsetY = 40;
                    break;

                case 7:
                    gridOffsetY = 48;
                    break;
                case 8:
                    gridOffsetY = 44;
                    break;
                case 9:
                    gridOffsetY = 52;
                    break;
                case 10:
                    gridOffsetY = 48;
                    break;
                case 11:
                    gridOffsetY = 42;
                    break;
                case 12:
                    gridOffsetY = 46;
                    break;

            }
            // After the transpose, the first index runs across the screen's gridCols columns and the
            // second down its gridRows rows. Everything that draws or hits bricks relies on that order.
            brickGrid = transpose(brickGrid);
            gridCols = (byte) (brickGrid.length);
            gridRows = (byte) (brickGrid[0].length);
            // Centres the grid: level 1 has 5 columns of 30 pixels, so on a 240-pixel-wide screen
            // it starts at (240 - 150) / 2 = 45.
            gridOffsetX = (screenWidth - gridCols * cellWidth) / 2;
        } catch (Exception ex) {
            System.out.println("Error in set level : " + ex);

        }
    }

    // Transposes the layout so the first index runs along the x axis.
    private byte[][] transpose(byte[][] grid) {
        // A layout of 7 rows of 5 becomes 5 arrays of 7, so newgrid[2][0] holds the first row's
        // third cell.
        byte[][] newgrid = new byte[grid[0].length][grid.length];

        try {
            byte i, j;

            for (i = 0; i < grid[0].length; i++) {
                for (j = 0; j < grid.length; j++) {
                    newgrid[i][j] = brickGrid[j][i];
                }
            }

        } catch (Exception ex) {
            System.out.println("Error in get map : " + ex);
        }
        return newgrid;
    }
    /**
     * The thread run loops for; once it names another thread or null, the running loop leaves at
     * its next check.
     */
    private Thread gameThread;
    /**
     * True between showNotify and hideNotify; while false the game thread waits on this canvas's
     * monitor.
     */
    private boolean running;

    /**
     * Wakes one thread waiting on this canvas, which releases the game thread from either the
     * stopped wait or the paused wait in run.
     */
    private void wakeGameThread() {
        synchronized (this) {
            notify();
        }
    }


    /**
     * Game loop: while stopped or paused it waits for a notify; otherwise in state 1 it moves the
     * paddle, falling items and balls, resolves brick hits, ticks the level clock and steps the
     * popup, and outside play and the intro it slides the end-screen pictures. Each pass then
     * repaints synchronously and waits 40 ms. An exception in a pass is swallowed and the loop
     * goes on.
     */
    public final void run() {
        System.out.println("run @ gamecanvas");
        // Kept once so the loop can tell when gameThread has been replaced.
        Thread currentThread = Thread.currentThread();

        while (currentThread == gameThread) {
            if (!running) {
                try {
                    synchronized (this) {
                        // Checked again under the lock, so a notify sent since the first check
                        // is not missed.
                        if (!running) {
                            wait();
                        }
                    }
                } catch (InterruptedException ie) {
                }
                continue;

            }

            try {
                // Second half of the level-screen handshake: paint arms it in state 2 or 4, and
                // this pass lets the next paint draw the screen, so the screen appears only after
                // a game pass has run since the state changed.
                if (levelEndArmed) {
                    levelScreenShown = true;
                }

                // A paused wait has no timeout; it ends when wakeGameThread is called from
                // restartLevel or showNotify, and the loop then checks paused again.
                if (paused) {
                    synchronized (this) {
                        if (paused) {
                            wait();
                        }
                    }
                    continue;
                }
                if (!paused) {
                    if (state == 1) {
                    	// Sound 8 is requested on every play pass; hideNotify stops it.
                    	midlet.playSound(8);
                        // The paddle moves left and is clamped at 0. Before launch the ball stays
                        // put until the paddle has slid so far that the ball's centre lies more
                        // than paddleWidth - 5 right of paddleX: with width 98 and ball centre 122
                        // that first happens at paddleX 25. With powerMode 5 the waiting ball also
                        // rides along while it is over the paddle.
                        if (movingLeft && paddleX > 0) {
                            paddleX -= paddleSpeed;
                            if (paddleX < 0) {
                                paddleX = 0;
                            }
                            paddleDelta = getBallCenter(0) - paddleX;
                            if (Math.abs(paddleDelta) > paddleWidth - 5 && launched == false || (powerMode == 5) && !launched && ballX[0] >= paddleX && ballX[0] < paddleX + paddleWidth - ballSize) {
                                ballX[0] -= paddleSpeed;
                            }
                        }

                        // Moving right, the waiting ball is pushed once the paddle's left end plus
                        // paddleSlack reaches the ball's left edge (ballX 113 needs paddleX 108 or
                        // more), and only while the paddle is more than 3 pixels (speed 8 minus
                        // slack 5) from its right limit. The ball moves before the paddle, which
                        // is then clamped to screenWidth - paddleWidth.
                        if (movingRight) {

                            if (paddleX < screenWidth - paddleWidth) {
                            	
                                if (((paddleX + paddleSlack >= ballX[0] && launched == false) || (powerMode == 5) && !launched && ballX[0] >= paddleX && ballX[0] < paddleX + paddleWidth - ballSize)) {
                                	if ((paddleX < (screenWidth - paddleWidth) - paddleSpeed + paddleSlack)) {
                                        ballX[0] += paddleSpeed;
                                        
                                    }
                                }
                                paddleX += paddleSpeed;
                                if (paddleX > screenWidth - paddleWidth) {
                                    paddleX = screenWidth - paddleWidth;
                                }
                            }
                        }
                        // Each active extra-life item falls itemSpeed (5) pixels per tick; it is
                        // caught when it overlaps a strip 10 pixels tall starting 5 below floorY
                        // and inset 4 pixels at each paddle end, and lost once its top passes the
                        // screen bottom. A catch adds one life and frees the slot.
                        for (byte i = 0; i < oneUpActive.length; i++) {
                            if (oneUpActive[i]) {
                                if (oneUpYs[i] < screenHeight) {
                                    oneUpYs[i] += itemSpeed;

                                    if (checkOverlap(oneUpXs[i], oneUpImage.getWidth(), oneUpYs[i], oneUpImage.getHeight(), paddleX + 4, paddleWidth - 8, floorY + 5, 10)) {
                                    	midlet.playSound(7);
                                        lives += 1;
                                        oneUpActive[i] = false;
                                        oneUpYs[i] = oneUpXs[i] = 0;
                                    }
                                } else {
                                    oneUpActive[i] = false;
                                }
                            }
                        }
                        for (byte i = 0; i < expandActive.length; i++) {
                            if (expandActive[i]) {
                                if (expandYs[i] < screenHeight) {
                                    expandYs[i] += itemSpeed;

                                    if (checkOverlap(expandXs[i], expandImage.getWidth(), expandYs[i], expandImage.getHeight(), paddleX + 4, paddleWidth - 8, floorY + 5, 10)) {
                                    	midlet.playSound(7);
                                        expandActive[i] = false;
                                        expandYs[i] = expandXs[i] = 0;
                                        // An item that leaves the width as it is leaves the paddle
                                        // in place too.
                                        if (!paddleExpanded) {
                                            paddleExpanded = true;
                                            updatePaddleWidth();
                                        }
                                    }
                                } else {
                                    expandActive[i] = false;
                                }
                            }
                        }
                        // Shrink items fall and are caught like the others; a catch narrows the
                        // paddle only when it is currently wide, the mirror of the expand case.
                        for (byte i = 0; i < smallActive.length; i++) {
                            if (smallActive[i]) {
                                if (smallYs[i] < screenHeight) {
                                    smallYs[i] += itemSpeed;

                                    if (checkOverlap(smallXs[i], smallImage.getWidth(), smallYs[i], smallImage.getHeight(), paddleX + 4, paddleWidth - 8, floorY + 5, 10)) {
                                    	midlet.playSound(7);
                                        smallActive[i] = false;
                                        smallYs[i] = smallXs[i] = 0;
                                        if (paddleExpanded) {
                                            paddleExpanded = false;
                                            updatePaddleWidth();
                                        }
                                    }
                                } else {
                                    smallActive[i] = false;
                                }
                            }
                        }
                        // Hits, movement, the completion check and the clock run only after
                        // launch, so the level clock stands still while the ball waits on the
                        // paddle.
                        if (launched) {
                            try {
                                int bricksHit = 0;
                                byte i, j;
                                byte k;
                                // Each live ball is tested against every non-empty cell, including
                                // cells still showing their blast (negative values and 10 to 91),
                                // which bounce the ball as well; collideBrick changes the velocity
                                // itself and reports whether it hit.
                                for (k = 0; k < ballCount; k++) {
                                    bricksHit = 0;

                                    for (i = 0; i < gridCols; i++) {
                                        for (j = 0; j < gridRows; j++) {
                                            if (!(brickGrid[i][j] == 0)) {
                                                if (collideBrick(i, j, k)) {
                                                    bricksHit++;
                                                    brickHitCount++;
                                                    // On a second hit by the same ball in one pass,
                                                    // ballDy is flipped once more on top of the change
                                                    // collideBrick already made.
                                                    if (bricksHit == 2) {
                                                        ballDy[k] = (byte) -ballDy[k];

                                                    }

                                                    // A hit brick takes the negated value of its kind,
                                                    // which tells paint to draw its broken picture and
                                                    // start the blast frames. Points always go to
                                                    // levelScore, and to score only outside bonus levels
                                                    // 4 and 8, whose levelScore handleLevelEnd adds on
                                                    // completion.
                                                    switch (brickGrid[i][j]) {
                                                        case 1:
                                                            brickGrid[i][j] = -1;
                                                            if (level != 4 && level != 8) {
                                                                score += 2;
                                                            }
                                                            levelScore += 2;
                                                            midlet.playSound(5);
                                                            break;

                                                        case 2:
                                                            brickGrid[i][j] = -2;

                                                            // The expand item starts at the cell's top-left
                                                            // corner in the first free slot.
                                                            for (byte l = 0; l < expandActive.length; l++) {
                                                                if (expandActive[l] == false) {
                                                                    expandActive[l] = true;
                                                                    expandXs[l] = ((i * cellWidth) + gridOffsetX);
                                                                    expandYs[l] = (j * cellHeight + gridOffsetY);
                                                                    break;
                                                                }
                                                            }

                                                            midlet.playSound(6);
                                                            break;
                                                        case 3:
                                                            brickGrid[i][j] = -3;
                                                            for (byte l = 0; l < oneUpActive.length; l++) {
                                                                if (oneUpActive[l] == false) {
                                                                    oneUpActive[l] = true;
                                                                    // Extra-life items start 5 pixels right of the
                                                                    // cell's left edge.
                                                                    oneUpXs[l] = ((i * cellWidth) + gridOffsetX + 5);
                                                                    oneUpYs[l] = (j * cellHeight + gridOffsetY);
                                                                    break;
                                                                }
                                                            }

                                                            midlet.playSound(6);
                                                            break;
                                                        case 5:
                                                            brickGrid[i][j] = -5;
                                                            midlet.playSound(6);
                                                            break;
                                                        case 6:
                                                            brickGrid[i][j] = -6;
                                                            if (level != 4 && level != 8) {
                                                                score += 4;
                                                            }
                                                            levelScore += 4;
                                                            midlet.playSound(5);
                                                            break;
                                                        case 7:
                                                            brickGrid[i][j] = -7;
                                                            if (level != 4 && level != 8) {
                                                                score += 6;
                                                            }
                                                            levelScore += 6;
                                                            // The test passes unless a mode-0 popup is on
                                                            // screen, so a scoring brick does not replace the
                                                            // popup a ball-parking brick started.
                                                            if (!hadippaActive || (hadippaMode != 0) || (hadippaMode == 1)) {
                                                                startHadippa(i, j);
                                                                hadippaMode = 1;
                                                            }
                                                            midlet.playSound(5);
                                                            break;
                                                        case 8:
                                                            brickGrid[i][j] = -8;
                                                            for (byte l = 0; l < smallActive.length; l++) {
                                                                if (smallActive[l] == false) {
                                                                    smallActive[l] = true;
                                                                    smallXs[l] = ((i * cellWidth) + gridOffsetX);
                                                                    smallYs[l] = (j * cellHeight + gridOffsetY);
                                                                    break;
                                                                }
                                                            }

                                                            midlet.playSound(6);
                                                            break;
                                                        case 4:
                                                            // splits the ball into extra balls on either side
                                                            boolean alternate = false;
                                                            // Adds two balls when fewer than 4 are live, so at
                                                            // most five are live and the five-slot arrays are
                                                            // not overrun. The first new ball starts one ball
                                                            // width left of ball k and the second one width
                                                            // right, both with ball k's speed: ballX[k] = 100
                                                            // gives 82 and 118.
                                                            int nBalls = -1;
                                                            int oldcount = ballCount;
                                                            if (ballCount < 4) {
                                                                ballCount += 2;
                                                            }
                                                            if (ballCount > oldcount) {
                                                                for (byte l = (byte) oldcount; l < ballCount; l++) {
                                                                    ballX[l] = (short) (ballX[k] + nBalls * ballSize);
                                                                    ballY[l] = ballY[k];
                                                                    ballDx[l] = ballDx[k];
                                                                    ballDy[l] = ballDy[k];
                                                                    ballSettled[l] = 0;
                                                                    nBalls = 1;
                                                                }
                                                            }
                                                            brickGrid[i][j] = -4;
                                                            midlet.playSound(6);
                                                            break;
                                                        case 9:
                                                            brickGrid[i][j] = -9;
                                                            // Moves all five slots beyond the right and bottom
                                                            // edges; on its next pass moveBalls finds them below
                                                            // the floor line beside the paddle and marks them
                                                            // settled, so they fall out like missed balls.
                                                            for (byte m = 0; m < 5; m++) {
                                                                ballY[m] = (short) (screenHeight * 2);
                                                                ballX[m] = (short) (screenWidth * 4);
                                                            }
                                                            startHadippa(i, j);
                                                            hadippaMode = 0;
                                                            midlet.playSound(6);
                                                            break;
                                                    }
                                                    // Leaves only the loop over this column's rows, so
                                                    // the same ball can still hit a brick in a later
                                                    // column on the same tick.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                System.out.println("Errro in handle collision --------------->" + ex);
                            }

                            // Balls move after hits are resolved, so a bounce applies to this
                            // step, and the completion check sees the points from this pass.
                            moveBalls();
                            checkLevelComplete();
                            if (!timeUp) {
                                // Adds timeStep (2) for each whole second, or 4 on bonus levels 4
                                // and 8, so a regular level runs out after 88 seconds of launched
                                // play and a bonus level after 44. Advancing lastTickTime by
                                // exactly 1000 keeps the seconds from drifting with frame timing.
                                if (System.currentTimeMillis() - lastTickTime >= 1000) {
                                    lastTickTime += 1000;

                                    if (elapsedTime < timeLimit) {
                                        if (level != 4 && level != 8) {
                                            elapsedTime += timeStep;
                                        } else {
                                            elapsedTime += (timeStep << 1);
                                        }
                                    } else {
                                        // On a regular level time-out costs a life and shows the
                                        // time-up screen (state 5), or game over when that was the
                                        // last life; on a bonus level state stays 1 and moveBalls
                                        // ends the round on its next pass because timeUp is set.
                                        timeUp = true;
                                        if (level != 4 && level != 8) {
                                            lives--;
                                            state = 5;
                                            if (lives != 0) {
                                            	midlet.playSound(2);
                                            }
                                        }
                                        if (lives == 0) {
                                            state = 3;
                                            midlet.playSound(3);
                                        }
                                    }
                                }
                            } else {
                                // Runs when timeUp is still set after moveBalls; onBallLost resets
                                // elapsedTime and timeUp and clears the falling items.
                                onBallLost();
                            }
                        }
                        // The popup rises 3 pixels per tick while shifting 5 pixels left and
                        // right, for 10 ticks in mode 0 or 5 in mode 1, and then hides.
                        if (hadippaActive) {
                            if ((hadippaFrame < 10 && hadippaMode == 0) || (hadippaFrame < 5 && hadippaMode == 1)) {
                                hadippaFrame++;
                                if (hadippaFrame % 2 == 0) {
                                    hadippaX -= 5;
                                } else {
                                    hadippaX += 5;
                                }
                                hadippaY -= 3;
                            } else {
                                hadippaActive = false;
                            }
                        }
                    } else if (state != 6) {
                        // Outside play and the intro the end-screen pictures slide in by
                        // slideSpeed (24) per pass while slideX is positive; on a 240-pixel-wide
                        // screen that takes ten passes.
                        if (slideX > 0) {
                            slideX -= slideSpeed;
                        }
                    }

                    // serviceRepaints returns only after paint has run, so every game step is
                    // drawn before the wait, and the state changes paint makes happen between game
                    // passes.
                    repaint();
                    serviceRepaints();

                    synchronized (this) {
                        // Waiting on this monitor instead of sleeping lets a notify end the 40 ms
                        // pause early.
                        this.wait(40);
                    }
                }

            } catch (Exception e) {
                continue;
            }

        }
    }

    /**
     * Draws value as digitsCount digits cut from a strip of glyphs 0 to 9, each digitWidth wide,
     * starting with the rightmost digit and stepping left by digitWidth + 1. Each digit clips to
     * its cell and shifts the strip so only its glyph shows: score 1234 at x 79 puts the 4 at x
     * 127 with the strip at 127 - 60 = 67. Digits are drawn at y 4 whatever y is passed.
     */
    private void drawDigits(Graphics g, Image img, int x, int y, int value, int digitsCount) {
        int i;
        int offset = x + (digitWidth + 1) * (digitsCount - 1);

        for (i = 0; i < digitsCount; i++) {
            int digit = value % 10;

            g.setClip(offset, 4, digitWidth, digitHeight);

            if (img != null) {
                g.drawImage(img, offset - digit * digitWidth, 4, Graphics.TOP | Graphics.LEFT);
                value /= 10;
                offset -= digitWidth + 1;
            }
        }

        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Horizontal centre of a ball: ballX 113 with ballSize 18 gives 122.
     */
    private int getBallCenter(int index) {
        return ballX[index] + ballSize / 2;
    }
    /**
     * Cell values: 0 empty, 1 to 9 a brick kind, the negated kind for a brick hit this pass, and
     * 10 to 91 blast frames; after loadLevel the first index is the column.
     */
    byte[][] brickGrid;

    /**
     * Draws background, bricks, balls, items, score board, timer, paddle and popup, then the
     * overlay for the current state. It also advances game state: it steps each cell's blast,
     * counts transitionTicks on overlay screens and, at 30, calls restartLevel or endGame or
     * switches the intro to play, so these transitions happen only as paint runs.
     */
    public final void paint(Graphics g) {
    	midlet.tick();

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        try {
            g.setFont(hudFont);
            byte i, j;
            int offset = 0, timX = 0, timY = 0;
            // Horizontal nudge for blast frames: 5 pixels on big cells, 3 on medium and none on
            // small.
            if (level < 5) {
                offset = 5;
            } else {
                if (level < 9) {
                    offset = 3;
                }
            }       
            	
                // The background starts at y 32, below the score board that is drawn over the top
                // later.
                g.drawImage(backgroundImage, 0, 32, Graphics.TOP | Graphics.LEFT);
                	try{
                // negative cells are bricks hit this frame; 10..91 step through the blast animation
                for (i = 0; i < gridCols; i++) {
                    cellX = i * cellWidth + gridOffsetX;
                    for (j = 0; j < gridRows; j++) {
                        cellY = j * cellHeight + gridOffsetY;
                        switch (brickGrid[i][j]) {
                            case 1:
                                g.drawImage(brickImages[0], cellX, cellY, Graphics.TOP | Graphics.LEFT);
                                break;

                            case 2:
                                g.drawImage(brickImages[1], cellX, cellY, Graphics.TOP | Graphics.LEFT);
                                break;

                            case 3:
                                g.drawImage(brickImages[2], cellX, cellY, Graphics.TOP | Graphics.LEFT);
                                break;

                            case 4:
                                g.drawImage(brickImages[3], cellX, cellY, Graphics.TOP | Graphics.LEFT);
                                break;

                            case 5:
                                g.drawImage(brickImages[4], cellX, cellY, Graphics.TOP | Graphics.LEFT);
                                break;

                            case 6:
                                g.drawImage(brickImages[5], cellX, cellY, Graphics.TOP | Graphics.LEFT);
                                break;

                            case 7:
                                g.drawImage(brickImages[6], cellX, cellY, Graphics.TOP | Graphics.LEFT);
                                break;

                            case 8:
                                g.drawImage(brickImages[7], cellX, cellY, Graphics.TOP | Graphics.LEFT);
                                break;

                            case 9:
                                g.drawImage(brickImages[8], cellX, cellY, Graphics.TOP | Graphics.LEFT);
                                break;

                            // A cell hit this pass draws its broken picture once and becomes a
                            // blast code; the next paints draw frame 0 for the code ending in 0,
                            // frame 1 for the code ending in 1, and then set the cell back to 0.
                            case -1:

                                g.drawImage(brickBlastImages[0], cellX, cellY, Graphics.TOP | Graphics.LEFT);
                                brickGrid[i][j] = 10;
                                break;

                            case -2:

                                g.drawImage(brickBlastImages[1], cellX, cellY, Graphics.TOP | Graphics.LEFT);
                                brickGrid[i][j] = 20;
                                break;

                            case -3:

                                g.drawImage(brickBlastImages[2], cellX, cellY, Graphics.TOP | Graphics.LEFT);
                                brickGrid[i][j] = 30;
                                break;

                            case -4:

                                g.drawImage(brickBlastImages[3], cellX, cellY, Graphics.TOP | Graphics.LEFT);
                                brickGrid[i][j] = 40;
                                break;

                            case -5:

                                g.drawImage(brickBlastImages[4], cellX, cellY, Graphics.TOP | Graphics.LEFT);
                                brickGrid[i][j] = 50;
                                break;

                            case -6:

                                g.drawImage(brickBlastImages[5], cellX, cellY, Graphics.TOP | Graphics.LEFT);
                                brickGrid[i][j] = 40;
                                break;

                            case -7:
                                g.drawImage(brickBlastImages[6], cellX, cellY, Graphics.TOP | Graphics.LEFT);
                                brickGrid[i][j] = 70;
                                break;

                            case -8:

                                g.drawImage(brickBlastImages[7], cellX, cellY, Graphics.TOP | Graphics.LEFT);
                                brickGrid[i][j] = 20;
                                break;

                            case -9:

                                g.drawImage(brickBlastImages[8], cellX, cellY, Graphics.TOP | Graphics.LEFT);
                                brickGrid[i][j] = 90;
                                break;

                            case 10:

                                // Every strip is cut into two frames whose size comes from
                                // blastImages[0], half its width and its full height.
                                drawSpriteFrame(g, blastImages[0], (blastImages[0].getWidth() / 2), blastImages[0].getHeight(), cellX + offset, cellY, 0);
                                brickGrid[i][j] = 11;
                                break;
                            case 11:

                                drawSpriteFrame(g, blastImages[0], (blastImages[0].getWidth() / 2), blastImages[0].getHeight(), cellX + offset, cellY, 1);
                                brickGrid[i][j] = 0;
                                break;
                            case 20:

                                drawSpriteFrame(g, blastImages[1], (blastImages[0].getWidth() / 2), blastImages[0].getHeight(), cellX + offset, cellY, 0);
                                brickGrid[i][j] = 21;
                                break;
                            case 21:

                                drawSpriteFrame(g, blastImages[1], (blastImages[0].getWidth() / 2), blastImages[0].getHeight(), cellX + offset, cellY, 1);
                                brickGrid[i][j] = 0;
                                break;

                            case 30:

                                drawSpriteFrame(g, blastImages[2], (blastImages[0].getWidth() / 2), blastImages[0].getHeight(), cellX + offset, cellY, 0);
                                brickGrid[i][j] = 31;
                                break;
                            case 31:

                                drawSpriteFrame(g, blastImages[2], (blastImages[0].getWidth() / 2), blastImages[0].getHeight(), cellX + offset, cellY, 1);
                                brickGrid[i][j] = 0;
                                break;
                            case 40:

                                drawSpriteFrame(g, blastImages[3], (blastImages[0].getWidth() / 2), blastImages[0].getHeight(), cellX + offset, cellY, 0);
                                brickGrid[i][j] = 41;
                                break;
                            case 41:

                                drawSpriteFrame(g, blastImages[3], (blastImages[0].getWidth() / 2), blastImages[0].getHeight(), cellX + offset, cellY, 1);
                                brickGrid[i][j] = 0;
                                break;
                            case 50:

                                drawSpriteFrame(g, blastImages[4], (blastImages[0].getWidth() / 2), blastImages[0].getHeight(), cellX + offset, cellY, 0);
                                brickGrid[i][j] = 51;
                                break;
                            case 51:

                                drawSpriteFrame(g, blastImages[4], (blastImages[0].getWidth() / 2), blastImages[0].getHeight(), cellX + offset, cellY, 1);
                                brickGrid[i][j] = 0;
                                break;
                            case 70:

                                drawSpriteFrame(g, blastImages[5], (blastImages[0].getWidth() / 2), blastImages[0].getHeight(), cellX + offset, cellY, 0);
                                brickGrid[i][j] = 71;
                                break;
                            case 71:

                                drawSpriteFrame(g, blastImages[5], (blastImages[0].getWidth() / 2), blastImages[0].getHeight(), cellX + offset, cellY, 1);
                                brickGrid[i][j] = 0;
                                break;
                            case 90:

                                drawSpriteFrame(g, blastImages[6], (blastImages[0].getWidth() / 2), blastImages[0].getHeight(), cellX + offset, cellY, 0);
                                brickGrid[i][j] = 91;
                                break;
                            case 91:

                                drawSpriteFrame(g, blastImages[6], (blastImages[0].getWidth() / 2), blastImages[0].getHeight(), cellX + offset, cellY, 1);
                                brickGrid[i][j] = 0;
                                break;

                        }
                    }
                }
                	}catch(Exception e){
                		System.out.println("errrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr :"+e);
                	}

                // Balls are hidden on the level-won, game-over and final screens; before launch
                // every ball shows frame 0.
                if (state != 2 && (state != 3) && (state != 4)) {
                    for (i = 0; i < ballCount; i++) {
                        if (!launched) {
                            drawSpriteFrame(g, ballImage, ballImageSize, ballImageSize, ballX[i], ballY[i], 0);
                        } else {
                            drawSpriteFrame(g, ballImage, ballImageSize, ballImageSize, ballX[i], ballY[i], ballFrame);
                        }
                    }
                }
                // The ball sprite advances one frame per paint, wrapping from 3 to 0, only during
                // launched play.
                if (launched && state == 1) {
                    ballFrame++;
                    if (ballFrame > 3) {
                        ballFrame = 0;
                    }
                }
                if (state == 1) {
                    for (i = 0; i < expandActive.length; i++) {
                        if (expandActive[i]) {
                            g.drawImage(expandImage, expandXs[i], expandYs[i], 0);
                        }
                    }

                    for (i = 0; i < smallActive.length; i++) {
                        if (smallActive[i]) {
                            g.drawImage(smallImage, smallXs[i], smallYs[i], 0);
                        }
                    }
                    for (i = 0; i < oneUpActive.length; i++) {
                        if (oneUpActive[i]) {
                            g.drawImage(oneUpImage, oneUpXs[i], oneUpYs[i], 0);
                        }
                    }
                }

                g.drawImage(scoreBoardImage, 0, 0, 0);
                // bonus levels 4 and 8 are not counted in the displayed level number
                int dispLevel;
                // Examples: level 3 shows 3, level 5 shows 4, level 9 shows 7 and level 12 shows
                // 10; level 13 and above subtract 3.
                if (level >= 8) {
                    if (level >= 13) {
                        dispLevel = level - 3;
                    } else {
                        dispLevel = level - 2;
                    }
                } else {
                    if (level >= 4) {
                        dispLevel = level - 1;
                    } else {
                        dispLevel = level;
                    }
                }
                // From level 12, which shows the two-digit 10, the number starts 5 pixels further
                // left.
                if (level >= 12) {
                    BitmapFont.drawAligned(g, "" + (dispLevel), 27, 9, Graphics.TOP | Graphics.LEFT);
                } else {
                    BitmapFont.drawAligned(g, "" + (dispLevel), 32, 9, Graphics.TOP | Graphics.LEFT);
                }
                String scoreStr = String.valueOf(score);
                // Centres the score digits on x 109: a four-digit score starts at 109 - 60 / 2 =
                // 79.
                short scoreX = (short) (64 + 45);
                scoreX -= (scoreStr.length() * digitWidth) / 2;
                drawDigits(g, digitalImage, scoreX, 4, score, scoreStr.length());

                BitmapFont.drawAligned(g, "" + (lives), 222, 9, Graphics.TOP | Graphics.LEFT);
                g.setColor(0, 0, 0);
                // Clears a 22-pixel band at the bottom before the timer picture and life bar are
                // drawn into it.
                g.fillRect(0, screenHeight - 22, screenWidth, 22);
                g.drawImage(sugarcaneImage, 40, 305, 0);
                // The black bar grows leftward from timerBarRight: elapsedTime 50 covers x 166 to
                // 216, and the time-out value 176 reaches x 40, where the timer picture starts.
                g.fillRect(timerBarRight - elapsedTime, 303, elapsedTime, 14);
                g.drawImage(lifeBarImage, 0, screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
                // The paddle is drawn 9 pixels above the floor line with the wide or the normal
                // picture.
                if (paddleExpanded) {
                    g.drawImage(raniAltImage, paddleX, floorY - 9, 0);
                } else {
                    g.drawImage(raniImage, paddleX, floorY - 9, 0);
                }

                if (hadippaActive) {
                    if (hadippaMode == 0) {
                        g.drawImage(hozzatImage, hadippaX, hadippaY, 0);
                    } else {
                        g.drawImage(hadippaImage, hadippaX, hadippaY, 0);
                    }

                }
                // The first paint in state 2 only arms levelEndArmed; the screen is drawn once the
                // game thread has set levelScreenShown, and only drawn frames count toward the 30.
                if (state == 2) {
                    levelEndArmed = true;
                    if (levelScreenShown) {
                        levelEndArmed = false;
                        if (nextLevelImage != null) {
                            g.drawImage(nextLevelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                        }
                        g.drawImage(shahidImage, introOffset + slideX, screenHeight / 2, Graphics.VCENTER | Graphics.LEFT);
                        // level has already been advanced, so levels 5 and 9 here mean a bonus
                        // level was just finished, and its levelScore is shown as the bonus score.
                        if (level != 5 && level != 9) {
                            g.drawImage(goodGoingImage, 20 - slideX, screenHeight / 2 + 14, Graphics.VCENTER | Graphics.LEFT);
                            BitmapFont.drawAligned(g, "Level Score: " + levelScore, 20 - slideX, screenHeight / 2 + 40, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(bonusHadippaImage, 15 - slideX, screenHeight / 2 + 10, Graphics.VCENTER | Graphics.LEFT);
                            BitmapFont.drawAligned(g, "Bonus Score: " + levelScore, 20 - slideX, screenHeight / 2 + 40, Graphics.TOP | Graphics.LEFT);
                        }
                        transitionPending = false;
                        transitionTicks++;

                        // After 30 drawn frames the next level starts; restartLevel loads it and
                        // shows its intro.
                        if (transitionTicks >= 30) {
                            restartLevel();

                            // loadLevel inside restartLevel kept the old background because one
                            // was loaded, so the images are released and loaded again here to
                            // switch size class at levels 5 and 9.
                            releaseLevelImages();
                            loadLevelImages();
                        }
                    }
                } else if (state == 3) {
                    // Clears the resume flag on every game-over frame, so loadGame sets up a fresh
                    // level next time.
                    GameStore.writeResumeFlag("BipashaFS", 0);
                    g.setColor(0, 0, 0);
                    g.drawImage(nextLevelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(shahidImage, introOffset + slideX, screenHeight / 2, Graphics.VCENTER | Graphics.LEFT);
                    g.drawImage(bluntImage, 18 - slideX, screenHeight / 2 + 10, Graphics.VCENTER | Graphics.LEFT);
                    BitmapFont.drawAligned(g, "Total Score: " + score, 20 - slideX, screenHeight / 2 + 40, Graphics.TOP | Graphics.LEFT);
                    transitionPending = false;
                    transitionTicks++;

                    if (transitionTicks >= 30) {
                        endGame();
                    }
                } else if (state == 4) {
                    // Reached when handleLevelEnd moves past level 12; it uses the same armed
                    // handshake as state 2, and ball 0 keeps moving down by its dy while the
                    // screen shows.
                    GameStore.writeResumeFlag("BipashaFS", 0);
                    levelEndArmed = true;
                    if (levelScreenShown) {
                        levelEndArmed = false;
                        g.drawImage(nextLevelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(shahidImage, introOffset + slideX, screenHeight / 2, Graphics.VCENTER | Graphics.LEFT);
                        g.drawImage(congratsImage, 20 - slideX, screenHeight / 2 + 10, Graphics.VCENTER | Graphics.LEFT);

                        BitmapFont.drawAligned(g, "Total Score: " + score, 20 - slideX, screenHeight / 2 + 40, Graphics.TOP | Graphics.LEFT);
                        transitionPending = false;
                        transitionTicks++;
                        if (ballY[0] < screenHeight) {
                            ballY[0] += ballDy[0];
                        }
                        if (transitionTicks >= 30) {
                            endGame();
                        }
                    }
                } else if (state == 5) {
                    // Time-up screen: after 30 frames the same level restarts; the game thread has
                    // already taken the life.
                    g.drawImage(nextLevelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(shahidImage, introOffset + slideX, screenHeight / 2, Graphics.VCENTER | Graphics.LEFT);
                    g.drawImage(timeUpImage, 20 - slideX, screenHeight / 2 + 10, Graphics.VCENTER | Graphics.LEFT);
                    transitionPending = false;
                    transitionTicks++;

                    if (transitionTicks >= 30) {
                        restartLevel();
                    }
                }
                // The intro shows the displayed level and its target of 25 points per displayed
                // level: level 6 shows 5 and a target of 125, the same amount checkLevelComplete
                // requires. After 30 paints play starts.
                if (state == 6) {
                    g.drawImage(nextLevelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(shahidImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                    if (level != 4 && level != 8) {
                        int target = 0;
                        byte dispLevel2;
                        if (level >= 8) {
                            dispLevel2 = (byte) (level - 2);
                        } else {
                            if (level >= 4) {
                                dispLevel2 = (byte) (level - 1);
                            } else {
                                dispLevel2 = (byte) level;
                            }
                        }
                        target = dispLevel2 * 25;
                        BitmapFont.drawAligned(g, "Level : " + dispLevel2, 90, 165, Graphics.TOP | Graphics.HCENTER);
                        BitmapFont.drawAligned(g, "Target : " + target + " Fitness Points", 90, 185, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        BitmapFont.drawAligned(g, "Bonus Level", 90, 175, Graphics.TOP | Graphics.HCENTER);
                    }

                    transitionTicks++;

                    if (transitionTicks >= 30) {
                        state = 1;
                        transitionTicks = 0;
                    }

                }

                // The on-screen buttons are drawn last, above every overlay; pointerPressed maps
                // taps around them to key codes.
                g.drawImage(leftButtonImage, -10, 280, 0);
                g.drawImage(rightButtonImage, 207, 280, 0);
                g.drawImage(backButtonImage, 200, 30, 0);
        } catch (Exception ex) {
            System.out.println("Error in paint :::::::::::::::::::::::::::::: " + ex);
        }

    }

    /**
     * Stops paddle movement; -3 and -4 are the codes pointerReleased sends for the left and right
     * touch zones.
     */
    public final void keyReleased(int k) {
        if ((k == Canvas.KEY_NUM4 || k == -3 || getGameAction(k) == Canvas.LEFT)) {
            movingLeft = false;
        } else if ((k == Canvas.KEY_NUM6 || k == -4 || getGameAction(k) == Canvas.RIGHT)) {
            movingRight = false;
        }

    }

    /**
     * Maps touch zones to key codes: most of the lower screen sends -5 (launch), the top-right
     * corner -7 (save and menu in play), and the bottom-left and bottom-right corners -3 and -4
     * (steer). The zones overlap, so a tap in the bottom band between x 10 and 220 also counts as
     * a launch press.
     */
    public final void pointerPressed(int x, int y) {
        if (x > 10 && x < 220 && y > 120 && y < 315) {
            keyPressed(-5);
        }

        if (x > 180 && x < 240 && y > 20 && y < 90) {
            keyPressed(-7);
        }

        if (x > 0 && x < 110 && y > 260 && y < 320) {
            keyPressed(-3);
        }

        if (x > 120 && x < 240 && y > 260 && y < 320) {
            keyPressed(-4);
        }
    }

    /**
     * Only the steering zones send releases; the launch and save zones act on press alone.
     */
    public final void pointerReleased(int x, int y) {
        if (x > 0 && x < 110 && y > 260 && y < 320) {
            keyReleased(-3);
        }

        if (x > 120 && x < 240 && y > 260 && y < 320) {
            keyReleased(-4);
        }
    }

    /**
     * Handles steering, launch and the save key. Key 0 calls handleLevelEnd(true) at once while
     * level is 12 or less, before the saving and transition checks. Nothing else is handled while
     * a save is in progress or a level-won or game-over screen is pending.
     */
    public final void keyPressed(int k) {
        if (k == Canvas.KEY_NUM0 && level <= 12) {
            handleLevelEnd(true);
            return;
        }
        if (!saving) {
            if (!transitionPending) {
                if ((k == Canvas.KEY_NUM4 || k == -3 || getGameAction(k) == Canvas.LEFT)) {
                    movingLeft = true;
                } else {
                    if ((k == Canvas.KEY_NUM6 || k == -4 || getGameAction(k) == Canvas.RIGHT)) {
                        movingRight = true;
                        // A right press with the paddle already at its right limit leaves
                        // movingRight false.
                        if (paddleX >= screenWidth - paddleWidth) {
                            movingRight = false;
                        }
                    } else if (((k == -5 || getGameAction(k) == Canvas.FIRE) && launched == false && lives >= 1 && !paused) || (k == Canvas.KEY_NUM5 && launched == false && lives >= 1 && !paused)) {
                        if (state == 1) {
                            // With powerMode 5 the mode and awaitingReset are kept through the
                            // launch; any other mode goes back to 0 and bounces are turned on
                            // again.
                            if (powerMode == 5) {
                                launched = true;
                            } else {
                                awaitingReset = 0;
                                powerMode = 0;
                                launched = true;
                            }

                            lastTickTime = System.currentTimeMillis();
                        }
                    }
                }

                // Save: allowed in play only, and once until showNotify clears saving. It writes
                // the string 0 to record 22, pauses the loop, writes the play state through
                // GameStore and opens menu 1. loadGame reads the same record numbers back, so the
                // two lists have to change together.
                if ((k == midlet.softKeyRight || k == -7) && saving == false && state == 1) {
                    saving = true;
                    byte i;
                    try {
                        // The store is opened only for this one write and closed straight after; a
                        // failure here is ignored and the save goes on.
                        GameStore.recordStore = RecordStore.openRecordStore("BipashaFS", true);
                        GameStore.writeRecord("0", 22, false);
                        GameStore.recordStore.closeRecordStore();
                    } catch (Exception e) {
                    }
                    // paused is set before the state is written, so the game thread waits from its
                    // next pass on.
                    paused = true;
                    repaint();
                    if (state == 1) {
                        if (launched) {
                            GameStore.writeLaunched("BipashaFS", 1);
                        } else {
                            GameStore.writeLaunched("BipashaFS", 0);
                        }
                        GameStore.writeResumeFlag("BipashaFS", 1);
                        GameStore.writeProgress("BipashaFS", level, score, lives);
                        GameStore.writeState("BipashaFS", state);
                        GameStore.writePowerMode("BipashaFS", powerMode);
                        GameStore.writeScore("BipashaFS", score);
                        GameStore.writeLevelScore("BipashaFS", levelScore);
                        GameStore.writePaddleX("BipashaFS", paddleX);
                        GameStore.writeLostTimer("BipashaFS", lostTimer);
                        i = 0;
                        // Flattens the grid column by column, column index outer, the order
                        // loadGame reads it back in.
                        byte[] brickData = new byte[brickGrid.length * brickGrid[0].length];
                        for (int k1 = 0; k1 < gridCols; k1++) {
                            for (int l = 0; l < gridRows; l++) {
                                brickData[i] = brickGrid[k1][l];
                                i++;
                            }
                        }
                        GameStore.writeBytes(brickData, "BipashaFS", 9, false);
                        GameStore.writeShorts("BipashaFS", ballX, 3, 10);
                        GameStore.writeShorts("BipashaFS", ballY, 3, 11);
                        GameStore.writeShorts("BipashaFS", ballPrevX, 3, 12);
                        GameStore.writeShorts("BipashaFS", ballPrevY, 3, 13);
                        GameStore.writeBytes(ballDx, "BipashaFS", 14, false);
                        GameStore.writeBytes(ballDy, "BipashaFS", 15, false);
                        GameStore.writeBytes(ballSettled, "BipashaFS", 16, false);
                        GameStore.writeFlag("BipashaFS", timeUp, 28, false);
                        GameStore.writeFlag("BipashaFS", bonusTriggered, 29, false);
                        GameStore.writeFlag("BipashaFS", paddleExpanded, 30, false);
                        GameStore.writeElapsedTime("BipashaFS", elapsedTime);
                        midlet.openMenu(1);

                    }
                }
            }
        }
    }

    /**
     * Reloads the current level from scratch with the ball on the paddle, shows the intro (state
     * 6) and wakes the game thread in case it is paused. Used after a won level, once level has
     * been advanced, and after time-up.
     */
    private void restartLevel() {
        awaitingReset = 0;
        ballsDropped = 0;
        lostTimer = 0;
        powerMode = 0;
        launched = false;
        ballCount = 1;
        ballSettled[0] = 0;
        paddleExpanded = false;
        loadLevel(level);
        state = 6;
        paused = false;
        // resetPaddle after loadLevel undoes loadLevel's 7-pixel width shift, so the paddle starts
        // at 73 with the normal width and the ball's left edge at 73 + 49 - 9 = 113.
        resetPaddle();
        ballX[0] = (short) (paddleX + paddleWidth / 2 - ballSize / 2);
        ballY[0] = (short) (floorY - ballSize);
        wakeGameThread();
        transitionTicks = 0;
        // Cleared only after loadLevel, so loadLevel still sees a time-up and keeps levelScore.
        timeUp = false;
    }

    /**
     * Pauses the loop, clears the resume flag, stores the final score and opens menu 1;
     * transitionTicks is reset so later screens count from 0.
     */
    private void endGame() {
        paused = true;
        repaint();
        GameStore.writeResumeFlag("BipashaFS", 0);
        GameStore.writeScore("BipashaFS", score);
        midlet.openMenu(1);
        transitionTicks = 0;
    }

    /**
     * Steps each live ball by its velocity, then in order: the settled test, the paddle's steering
     * of dx, ceiling and floor bounces, side walls, the drop count and clamping to the floor line.
     * After the loop it handles lost balls: a 20-tick countdown before the ball goes back on the
     * paddle, or removal of settled extra balls.
     */
    private void moveBalls() {
        try {
            for (byte i = 0; i < ballCount; i++) {
                ballX[i] += ballDx[i];
                ballY[i] += ballDy[i];
                brickHitCount = 0;

                // a ball below the paddle line and outside the paddle can no longer be caught
                if (ballSettled[i] != 1) {
                    // Left test: the ball's left edge at least one ball width left of the paddle;
                    // right test: the ball's left edge past the paddle's right end.
                    if (paddleX - ballX[i] >= ballSize && ballY[i] > floorY - ballSize || ballX[i] > paddleX + paddleWidth && ballY[i] > floorY - ballSize) {
                        ballSettled[i] = 1;
                    }
                }
                // A ball at or below the floor line and not settled takes its dx from its offset
                // to the paddle centre, which is how the paddle aims the ball.
                if (ballY[i] > floorY - ballSize && ballSettled[i] == 0) {
                    ballDx[i] = (byte) computeBounceDx(i);
                }
                // Bounces at the ceiling and at the floor line flip dy; at the ceiling dy is then
                // forced downward and the ball is pushed back to ceilingY, so a ball at y 29
                // starts the next step at 34.
                if ((ballY[i] < ceilingY && awaitingReset == 0 && ballSettled[i] == 0) || (ballY[i] > floorY - ballSize && awaitingReset == 0 && ballSettled[i] == 0)) {
                    brickHitCount = 0;
                    ballDy[i] = (byte) -ballDy[i];

                    if ((ballY[i] < ceilingY)) {
                        if (ballDy[i] < 0) {
                            ballDy[i] = (byte) -ballDy[i];
                        }
                        short fix = (short) (ceilingY - ballY[i]);
                        ballY[i] += fix;
                    }

                }
                // Side walls flip dx and pull the ball back inside 0 to screenWidth - ballSize;
                // like the ceiling and floor they are skipped while awaitingReset is 1.
                if ((ballX[i] < 0 && awaitingReset == 0) || (ballX[i] > screenWidth - ballSize && awaitingReset == 0)) {
                    ballDx[i] = (byte) -ballDx[i];

                    if (ballX[i] < 0) {
                        short fix = (short) (0 - ballX[i]);
                        ballX[i] += fix;
                    } else {
                        if (ballX[i] > screenWidth - ballSize) {
                            short right = (short) (screenWidth - ballSize);
                            short fix = (short) (ballX[i] - right);
                            ballX[i] -= fix;
                        }
                    }
                }

                // A settled ball more than 20 pixels below the floor line counts as dropped, but
                // ball i counts only while fewer than i + 1 balls have dropped and no reset
                // countdown runs; while timeUp is set every pass counts a drop.
                if ((ballSettled[i] == 1 && ballY[i] > floorY + 20 && ballsDropped < (i + 1) && lostTimer == 0) || timeUp) {
                    ballsDropped++;
                    // When every live ball has dropped a regular level costs a life, and a bonus
                    // level sets bonusBallLost; a bonus time-out takes the same path at once.
                    // Either way onBallLost ends the round.
                    if (ballsDropped == ballCount || (timeUp && (level == 4 || level == 8))) {
                        if (level != 4 && level != 8) {
                            lives -= 1;
                        } else {
                            bonusBallLost = true;
                        }
                        onBallLost();
                    }
                }
                // Pulls an unsettled ball back to the floor line and makes sure it is moving up.
                if (ballY[i] > floorY - ballSize && ballSettled[i] != 1) {
                    short down = (short) (floorY - ballSize);
                    short fix = (short) (ballY[i] - down);
                    ballY[i] -= fix;
                    if (ballDy[i] > 0) {
                        ballDy[i] = (byte) -ballDy[i];

                    }
                }
            }
            // lostTimer starts once every ball has dropped while a life remains and then counts
            // each pass; with no lives left it jumps straight to 20.
            if ((lostTimer > 0) || (ballsDropped == ballCount && lives >= 1)) {
                lostTimer += 1;
            } else {
                if (lives == 0) {
                    lostTimer = 20;
                }

            }
            // At 20 a single ball goes back on the paddle, outside game over: normal width, paddle
            // at 73, ball at x 113 and y 242, waiting for a new launch.
            if (lostTimer >= 20 && state != 3) {
                launched = false;
                powerMode = 0;
                ballCount = 1;
                ballSettled[0] = 0;
                paddleExpanded = false;
                updatePaddleWidth();
                paddleX = 73;
                ballY[0] = (short) (floorY - ballSize);
                ballX[0] = (short) (paddleX + paddleWidth / 2 - ballSize / 2);
                lostTimer = 0;
                ballsDropped = 0;
               
            } else {
                // Otherwise, once a ball has dropped, each settled extra ball is removed by
                // copying the last live ball into its slot and shrinking ballCount; slot 0 is
                // never removed here, and ballsDropped starts from 0 again.
                if (ballsDropped < 1 || state == 3) {
                } else {
                    for (byte i = (byte) (ballCount - 1); i > 0; i = (byte) (i - 1)) {
                        try {
                            if (ballSettled[i] == 1) {
                                ballX[i] = ballX[ballCount - 1];
                                ballY[i] = ballY[ballCount - 1];
                                ballDx[i] = ballDx[ballCount - 1];
                                ballDy[i] = ballDy[ballCount - 1];
                                ballSettled[i] = ballSettled[ballCount - 1];
                                ballCount--;
                            }
                        } catch (Exception ex) {
                            System.out.println("Error in move : : : " + ex);
                        }
                    }
                    ballsDropped = 0;
                }
            }
        } catch (Exception ex) {

            System.out.println("Errro in move --------------->" + ex);
        }

    }

    /**
     * Ends a round: on bonus levels it calls handleLevelEnd(true), then turns off bounces until
     * the next launch, clears every falling item, powerMode and the level clock, returns the
     * time-up state to play while lives remain, and switches to game over when none are left.
     */
    private void onBallLost() {
        if (level == 4 || level == 8) {
            handleLevelEnd(true);
        }

        // awaitingReset stays 1 until the next launch, restartLevel or loadGame clears it.
        awaitingReset = 1;
        for (byte i = 0; i < oneUpActive.length; i++) {
            oneUpActive[i] = false;
        }
        for (byte i = 0; i < expandActive.length; i++) {
            expandActive[i] = false;
        }
        for (byte i = 0; i < smallActive.length; i++) {
            smallActive[i] = false;
        }
        powerMode = 0;

        elapsedTime = 0;
        timeUp = false;
        if (state == 5) {
            if (lives != 0) {
                state = 1;
            }
        }
        // With no lives left the game-over screen takes over, and transitionPending blocks keys
        // until paint draws it.
        if (lives == 0) {
            state = 3;
            transitionPending = true;
            midlet.playSound(3);
        }

    }

    /**
     * Tests ball ballIndex against cell gridX, gridY and changes its velocity on the first of
     * eight checks that matches. The first four fire when a cell corner (top-left, bottom-left,
     * top-right, bottom-right, in that order) lies strictly inside the ball's square, and reverse
     * both axes. The next two catch the left or right side while the ball moves toward it and
     * reverse dx; the last two do the same for top and bottom with dy. Returns false when nothing
     * matches or on an exception.
     */
    private boolean collideBrick(int gridX, int gridY, int ballIndex) {
        try {
            if (ballX[ballIndex] < gridX * cellWidth + gridOffsetX && ballX[ballIndex] + ballSize > gridX * cellWidth + gridOffsetX && ballY[ballIndex] < gridY * cellHeight + gridOffsetY && ballY[ballIndex] + ballSize > gridY * cellHeight + gridOffsetY) {
                ballDx[ballIndex] = (byte) -ballDx[ballIndex];
                ballDy[ballIndex] = (byte) -ballDy[ballIndex];
                return true;
            }
            if (ballX[ballIndex] < gridX * cellWidth + gridOffsetX && ballX[ballIndex] + ballSize > gridX * cellWidth + gridOffsetX && ballY[ballIndex] < gridY * cellHeight + gridOffsetY + cellHeight && ballY[ballIndex] + ballSize > gridY * cellHeight + cellHeight + gridOffsetY) {
                ballDx[ballIndex] = (byte) -ballDx[ballIndex];
                ballDy[ballIndex] = (byte) -ballDy[ballIndex];
                return true;
            }
            if (ballX[ballIndex] < gridX * cellWidth + gridOffsetX + cellWidth && ballX[ballIndex] + ballSize > gridX * cellWidth + cellWidth + gridOffsetX && ballY[ballIndex] < gridY * cellHeight + gridOffsetY && ballY[ballIndex] + ballSize > gridY * cellHeight + gridOffsetY) {
                ballDx[ballIndex] = (byte) -ballDx[ballIndex];
                ballDy[ballIndex] = (byte) -ballDy[ballIndex];
                return true;
            }
            if (ballX[ballIndex] < gridX * cellWidth + gridOffsetX + cellWidth && ballX[ballIndex] + ballSize > gridX * cellWidth + cellWidth + gridOffsetX && ballY[ballIndex] < gridY * cellHeight + cellHeight + gridOffsetY && ballY[ballIndex] + ballSize > gridY * cellHeight + cellHeight + gridOffsetY) {
                ballDx[ballIndex] = (byte) -ballDx[ballIndex];
                ballDy[ballIndex] = (byte) -ballDy[ballIndex];
                return true;
            }

            // Left side: the ball's left edge lies within one ball width left of the cell, it is
            // moving right and it overlaps the cell vertically.
            if (ballX[ballIndex] > gridX * cellWidth + gridOffsetX - ballSize && ballX[ballIndex] < gridX * cellWidth + gridOffsetX && ballDx[ballIndex] > 0 && ballY[ballIndex] > gridY * cellHeight + gridOffsetY - ballSize && ballY[ballIndex] < gridY * cellHeight + gridOffsetY + cellHeight) {
                ballDx[ballIndex] = (byte) -ballDx[ballIndex];
                return true;
            }
            if (ballX[ballIndex] < gridX * cellWidth + gridOffsetX + cellWidth && ballX[ballIndex] > gridX * cellWidth + gridOffsetX + cellWidth - ballSize && ballDx[ballIndex] < 0 && ballY[ballIndex] > gridY * cellHeight + gridOffsetY - ballSize && ballY[ballIndex] < gridY * cellHeight + gridOffsetY + cellHeight) {
                ballDx[ballIndex] = (byte) -ballDx[ballIndex];
                return true;
            }

            if (ballY[ballIndex] > gridY * cellHeight + gridOffsetY - ballSize && ballY[ballIndex] < gridY * cellHeight + gridOffsetY && ballDy[ballIndex] > 0 && ballX[ballIndex] > gridX * cellWidth + gridOffsetX - ballSize && ballX[ballIndex] < gridX * cellWidth + gridOffsetX + cellWidth) {
                ballDy[ballIndex] = (byte) -ballDy[ballIndex];
                return true;
            }
            if (ballY[ballIndex] < gridY * cellHeight + gridOffsetY + cellHeight && ballY[ballIndex] > gridY * cellHeight + gridOffsetY + cellHeight - ballSize && ballDy[ballIndex] < 0 && ballX[ballIndex] > gridX * cellWidth + gridOffsetX - ballSize && ballX[ballIndex] < gridX * cellWidth + gridOffsetX + cellWidth) {
                ballDy[ballIndex] = (byte) -ballDy[ballIndex];
                return true;
            }

        } catch (Exception ex) {
            System.out.println("Exception  in hit : " + ex);
        }
        return false;
    }

    /**
     * Axis-aligned box test in which boxes that only touch still overlap; the vertical test uses a
     * fixed 10 for the second box's height, the value every caller passes as h2.
     */
    private static boolean checkOverlap(int x1, int w1, int y1,
            int h1, int x2, int w2, int y2, int h2) {
        if (x1 > x2 + w2 || x2 > x1 + w1) {
            return false;
        }

        // Check vertical axis separation
        if (y1 > y2 + 10 || y2 > y1 + h1) {
            return false;
        }

        return true;
    }

    /**
     * Sets the width from paddleExpanded and moves paddleX by half the 14-pixel difference so the
     * centre stays put: 73 + 49 = 122 at normal width becomes 66 + 56 = 122 when wide. The shift
     * is applied on every call, whatever the width was before.
     */
    private void updatePaddleWidth() {
        if (paddleExpanded) {
            paddleWidth = 112;
            paddleX -= 7;
        } else {
            paddleWidth = 98;
            paddleX += 7;
        }
    }

    /**
     * Places the popup so its centre lies on the hit cell's left edge, kept between x 0 and 5
     * pixels short of the right edge, one row above the cell, and restarts its frame count; the
     * caller sets the mode afterward. The width used is that of the mode-1 picture in both modes.
     */
    private void startHadippa(byte gridX, byte gridY) {
        hadippaActive = true;
        hadippaX = (short) (((gridX * cellWidth) + gridOffsetX) - hadippaImage.getWidth() / 2);

        if (hadippaX < 0) {
            hadippaX = 0;
        } else {
            if (hadippaX + hadippaImage.getWidth() > screenWidth) {

                hadippaX = (short) ((screenWidth - hadippaImage.getWidth()) - 5);
            }
        }
        // Row 0 of a grid at y 52 with 21-pixel cells puts the popup at y 31.
        hadippaY = (short) (((gridY - 1) * cellHeight) + gridOffsetY);
        hadippaFrame = 0;
    }
    /**
     * With won it starts the level-won screen (state 2), adds a bonus level's levelScore to score
     * and blocks most keys. Then, whenever state is 2, it stores the score, advances level, sets
     * bonusTriggered on a move to level 4 or 8, and turns the win on level 12 into the final
     * screen (state 4). A call with won false outside state 2 does nothing, which
     * checkLevelComplete relies on every pass.
     */
    private void handleLevelEnd(boolean won) {
        if (won) {
            levelScreenShown = false;
            repaint();
            state = 2;
            midlet.playSound(2);
            if (level == 4 || level == 8) {
                score += levelScore;
            }
            transitionPending = true;
        }

        if (state == 2) {
            GameStore.writeScore("BipashaFS", score);
            level += 1;
            if (level == 4 || level == 8) {
                bonusTriggered = true;
                launched = true;
            }
            if (level == 13) {
                state = 4;
                midlet.playSound(4);
            }

            launched = false;
        }
    }

    /**
     * Horizontal speed from the ball's centre relative to the paddle's: the offset is reduced
     * modulo 10 and its sign flipped, so a ball left of centre goes left. Offsets of 23, -23 and
     * 30 give -3, 3 and 0.
     */
    private int computeBounceDx(int ballIndex) {
        int ballCenter = getBallCenter(ballIndex);
        int paddleCenter = (paddleX + paddleWidth / 2);
        int delta = paddleCenter - ballCenter;

        if (delta == 0) {
            return 0;
        }

        return -(delta % 10);
    }

    /**
     * Draws frame frameIndex of a horizontal strip by clipping to one frame cell, 2 pixels taller
     * than the frame, and shifting the strip left by frameIndex frame widths, then restores the
     * full-screen clip.
     */
    private void drawSpriteFrame(Graphics g, Image img, int frameWidth, int frameHeight, int imgX, int imgY, int frameIndex) {
        g.setClip(imgX, imgY, frameWidth, frameHeight + 2);
        g.drawImage(img, imgX - frameIndex * frameWidth, imgY, 0);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Clears the pause and save flags, loads the shared pictures and the level set, sets running
     * and wakes the game thread, starting a new thread when hideNotify has retired the old one. A
     * picture that fails to load stops the loading of those after it in the block, and the error
     * is printed.
     */
    public final void showNotify() {
    	System.out.println("game canvas     22222222222222222222222222");
    	paused = false;
        saving = false;
            try {
            	nextLevelImage = Image.createImage("/next-level.png");
           
                sugarcaneImage= Image.createImage("/game/sugarcane.png");   
                shahidImage= Image.createImage("/game/shahid.png");
                goodGoingImage= Image.createImage("/game/good-going.png"); 
                bluntImage= Image.createImage("/game/blnt.png");
                hadippaImage= Image.createImage("/game/hadippa.png");
                expandImage= Image.createImage("/game/expand.png");
                smallImage= Image.createImage("/game/small.png");
                digitalImage= Image.createImage("/digital.png");
                bonusHadippaImage= Image.createImage("/game/bonushadippa.png");
                congratsImage= Image.createImage("/game/congrats.png"); 
                timeUpImage= Image.createImage("/game/timeup.png");
                byte i;
                
                for (i = 0; i < blastImages.length; i++) {
                    blastImages[i] = Image.createImage("/blast/" + (i + 1) + ".png");
                }

	            raniAltImage = Image.createImage("/game/rani1.png");
	            if (raniImage == null) {
	                raniImage = Image.createImage("/game/rani.png");
	            }
	            ballImage = Image.createImage("/ball/ballanim5.png");
	            oneUpImage = Image.createImage("/game/oneup.png");
	            lifeBarImage = Image.createImage("/life-bar.png");
	            scoreBoardImage = Image.createImage("/score-board.png");
	            hozzatImage = Image.createImage("/game/hozzat.png");
	            leftButtonImage = Image.createImage("/left-b.png");
	            rightButtonImage = Image.createImage("/right-b.png");
	            backButtonImage = Image.createImage("/back-b.png");
                
            } catch (Exception e) {
                System.out.println("errror in create images : " + e);
            }
            
        loadLevelImages();
        // running is set before the notify, so a thread waiting in the stopped branch wakes to
        // find it true and carries on.
        running = true;
        wakeGameThread();
        System.out.println("showNotify() @ GameCanvas      runner1 " + gameThread);
        // hideNotify leaves gameThread null, so each return to this canvas starts a fresh thread;
        // the old one, woken above, finds a different gameThread and leaves its loop.
        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.start();
            System.out.println("showNotify() @ GameCanvas        runner2 " + gameThread);
        }
    }

    /**
     * Runs the save path through keyPressed(-7) first, which saves only in play with no save in
     * progress and no pending transition. It then pauses, drops every picture, stops sound 8,
     * clears running and retires the game thread by setting gameThread to null.
     */
    public final void hideNotify() {
    	keyPressed(-7);
        paused = true;
        nextLevelImage = null;
        	backgroundImage=null;
        	sugarcaneImage=null;
        	shahidImage=null;
        	goodGoingImage=null;
        	hadippaImage=null;
        	expandImage=null;
        	smallImage=null;
        	digitalImage=null;
        	bonusHadippaImage=null;
        	congratsImage=null;
        	timeUpImage=null;
        	leftButtonImage=null;
        	rightButtonImage=null;
        	backButtonImage=null;
        	
        for (byte i = 0; i < blastImages.length; i++) {
        	blastImages[i]=null;
        	}
        for (byte i = 0; i < brickBlastImages.length; i++) {
        	brickBlastImages[i]=null;
        	}
        
        	raniAltImage = null;
            raniImage = null;
            ballImage = null;
            oneUpImage = null;
            lifeBarImage = null;
            scoreBoardImage = null;
            hozzatImage = null;
        for (byte i = 0; i < brickImages.length; i++) {
            brickImages[i] = null;
        }
        System.gc();
        releaseLevelImages();
        midlet.stopSound(8);
       running = false;
       System.out.println("hideNotify() @ GameCanvas      runner1 " + gameThread);
       gameThread = null;
        System.out.println("hideNotify() @ GameCanvas        runner2 " + gameThread);
     

    }

    /**
     * Called every launched play pass: a regular level is won once levelScore reaches 25 times its
     * displayed number, a bonus level once every cell is 0, blast frames included. The result goes
     * to handleLevelEnd unless the bonus ball was lost.
     */
    private void checkLevelComplete() {
        boolean levelComplete = true;
        int requiredScore = 25;
        for (int i = 0; i < gridCols; i++) {
            for (int j = 0; j < gridRows; j++) {
                if (brickGrid[i][j] != 0) {
                    levelComplete = false;
                }
            }
        }
        // regular levels are won by reaching the score target, bonus levels by clearing the grid
        if (!(level == 4 || level == 8)) {
            // Level 10, for example, needs 25 × 8 = 200 points; any level number not listed keeps
            // the starting 25.
            switch (level) {
                case 1:
                case 2:
                case 3:
                    requiredScore = 25 * level;
                    break;
                case 5:
                case 6:
                case 7:
                    requiredScore = 25 * (level - 1);
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                    requiredScore = 25 * (level - 2);
                    break;
            }
            if (levelScore < requiredScore) {
                levelComplete = false;
            } else {
                levelComplete = true;
            }
        }
        if (!bonusBallLost) {
            handleLevelEnd(levelComplete);
        }
    }
}
