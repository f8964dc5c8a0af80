/*
 * Drives the DancingBall MIDlet end to end inside MicroEmulator's headless host and checks its
 * screens, game state and saved records. Each test starts from the welcome screen reached in
 * startMidlet. It moves through menus and play with helpers that find and call the shown screen's
 * public handlers by reflection, and it waits on state with the polling helper until instead of
 * fixed sleeps. To set up a position, hold parks the game thread, the test writes GameCanvas
 * fields directly, and release or launchFrom wakes the thread. Saved values are read back through
 * GameStore under the name STORE.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs DancingBall in MicroEmulator's headless host, with an empty store in memory for each test,
 * and plays it through the screens' own key, touch and command handlers. The host paints the
 * screens when the game asks; a test paints a frame of its own only to look at its pixels.
 */
public class DancingBallTest {

    /**
     * Key codes handed to keyPressed and keyReleased as int arguments; number keys come from the
     * Canvas constants instead, as KEY_NUM0 does below.
     */
    private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    /**
     * Record store name the tests read through GameStore and RecordStore; the store test opens it
     * without creating it, so it must be the name the game itself saves under.
     */
    private static final String STORE = "BipashaFS";
    // colours of the placeholder pictures
    private static final int WHITE = 0xFFFFFF, LOGO = 0xE0A030, FRONT = 0x204080, NEW_GAME = 0x30A030,
            SOUND_OFF = 0x808080, SOUND_ON = 0xC0C030, NEXT_LEVEL = 0x402060, CONGRATS = 0x40C0C0,
            TEXT_BACKGROUND = 0x203030, ARROW = 0xF0F0F0;

    /**
     * The MIDlet instance the host started, taken from MIDletBridge so tests can read and set its
     * fields.
     */
    private DancingBall game;
    /**
     * Off-screen 240 by 320 image that paint draws the shown screen into and that shows samples;
     * every tapped or sampled coordinate lies inside it.
     */
    private Image frame;

    @Before
    public void startMidlet() {
        // Uses the system class loader so that the cast below and the direct field access in the
        // tests see the same classes as the running MIDlet.
        Headless.main(new String[]{"--usesystemclassloader", "DancingBall"});
        game = (DancingBall) MIDletBridge.getCurrentMIDlet();
        // Every test starts here, which menu() relies on when it decides whether the title must be
        // dismissed first.
        until("the welcome screen", () -> screen() instanceof WelcomeCanvas);
        frame = Image.createImage(240, 320);
    }

    @Test
    public void startShowsSplashThenTitleThenMenu() {
        paint();
        // The splash frame: white at the corner and the logo colour at the centre.
        assertTrue(shows(WHITE, 5, 5) && shows(LOGO, 120, 160));
        tap(120, 160);
        paint();
        assertTrue("a tap on the splash is ignored", screen() instanceof WelcomeCanvas);
        // paint returns true so it can sit inside the condition; each poll repaints until the
        // title colour appears at 5, 5.
        until("the title picture", () -> paint() && shows(FRONT, 5, 5));
        Displayable welcome = screen();
        // The alert stands for an interruption; setting the welcome screen back checks that the
        // title is shown again afterwards.
        game.showAlert("a call");
        until("the alert", () -> screen() instanceof Alert);
        DancingBall.display.setCurrent(welcome);
        // Paints over the old pixels, so the next check can only pass after a fresh repaint of the
        // title.
        frame.getGraphics().fillRect(0, 0, 240, 320);
        until("the title picture shown again", () -> screen() == welcome && paint() && shows(FRONT, 5, 5));
        tap(120, 160);
        MenuScreen menu = menuShown();
        // Three entries while no game can be resumed; with a saved game the menu has four.
        assertEquals(3, menu.itemCount);
        assertFalse(game.resumeAvailable);
        paint();
        // 120, 268 is where the selected entry's picture is sampled; entry 0 shows the new-game
        // picture.
        assertTrue(shows(NEW_GAME, 120, 268));
    }

    @Test
    public void newGamePlaysThroughALevel() {
        GameCanvas play = newGame();
        // A new game starts on level 1 with 3 lives. The states used below are 1 play, 2 level
        // clear, 3 game over, 4 congratulations, 5 time up and 6 level intro.
        assertEquals(1, play.level);
        assertEquals(3, play.lives);
        paint();
        assertTrue("the level intro", shows(NEXT_LEVEL, 5, 100));
        until("play", () -> play.state == 1);
        // FIRE launches the served ball at once, so launched is already true when the handler
        // returns.
        press(FIRE);
        assertTrue(play.launched);
        until("a brick broken", () -> play.score > 0);

        int x = play.paddleX;
        press(LEFT);
        until("the paddle going left", () -> play.paddleX < x);
        send("keyReleased", LEFT);
        // A touch on the right side drives the paddle right until paddleX is 240 - 98 = 142, where
        // it stops.
        tap(230, 300);
        until("the paddle stopped at the right edge", () -> play.paddleX == 240 - 98);
        send("pointerReleased", 230, 300);

        hold(play);
        // levelScore is set so that the single brick hit next completes the level.
        play.levelScore = 23;
        hitBrick(play, 1);
        until("the level-clear screen", () -> play.state == 2);
        // The level-clear screen moves on to level 2's intro by itself, with no key pressed.
        until("the next level's intro", () -> play.level == 2 && play.state == 6);
    }

    @Test
    public void fallingItemsChangeThePaddleLivesAndBalls() {
        GameCanvas play = newGame();
        until("play", () -> play.state == 1);
        // Each brick type dropped here has the effect named in the wait after it: 2 widens the
        // paddle, 8 shrinks it, 3 adds a life, 4 adds balls, 9 clears them.
        hitBrick(play, 2);
        until("the paddle expanded", () -> play.paddleExpanded);
        hitBrick(play, 8);
        until("the paddle shrunk", () -> !play.paddleExpanded);
        hitBrick(play, 3);
        until("an extra life", () -> play.lives == 4);
        hitBrick(play, 4);
        // field returns a Byte as an Integer, so this cast works; a count of 3 means two balls
        // were added to the one in play.
        until("two more balls", () -> (Integer) field(play, "ballCount") == 3);
        hitBrick(play, 9);
        until("the balls cleared, at the cost of a life", () -> play.lives == 3);
        until("a new serve", () -> !play.launched && (Integer) field(play, "ballCount") == 1);
    }

    @Test
    public void lostBallsAndTimeCostLivesUntilGameOver() {
        GameCanvas play = newGame();
        until("play", () -> play.state == 1);
        loseBall(play);
        until("a life lost", () -> play.lives == 2);
        // A new serve rests at ballY 260 - 18 = 242 with launched false, and the state stays play.
        until("the ball served again", () -> !play.launched && play.ballY[0] == 260 - 18);
        assertEquals(1, play.state);

        hold(play);
        // With elapsedTime at 176, the next ticks of play run the time out. The time-up screen
        // costs a second life, leaving 1, and restarts level 1 with the timer back at 0.
        play.elapsedTime = 176;
        launchFrom(play, play.ballX[0], play.ballY[0], -8);
        until("the time-up screen", () -> play.state == 5);
        assertEquals(1, play.lives);
        until("the level started again", () -> play.state == 6);
        assertEquals(1, play.level);
        assertEquals(0, play.elapsedTime);
        until("play", () -> play.state == 1);

        hold(play);
        // SOFT_RIGHT during play opens the menu with Resume as entry 0.
        press(SOFT_RIGHT);
        MenuScreen menu = menuShown();
        assertTrue(game.resumeAvailable);
        choose(menu, 0);
        resumed(play);
        // Losing the last life ends the game; the menu then drops Resume and has three entries
        // again.
        loseBall(play);
        until("the game-over screen", () -> play.state == 3);
        menu = menuShown();
        assertFalse("Resume is gone", game.resumeAvailable);
        assertEquals(3, menu.itemCount);
    }

    @Test
    public void bonusLevelScoresApartAndEndsWhenTheBallIsLost() {
        GameCanvas play = newGame();
        until("play", () -> play.state == 1);
        hold(play);
        play.level = 3;
        release(play);
        // KEY_NUM0 finishes the current level, here moving from 3 to the bonus level 4.
        press(Canvas.KEY_NUM0);
        until("the bonus level", () -> play.level == 4 && play.state == 1);
        int score = play.score;
        hitBrick(play, 1);
        // In the bonus level the brick adds 2 to levelScore but nothing to score until the level
        // ends.
        until("the brick counted", () -> play.levelScore == 2);
        assertEquals("bonus points wait for the level's end", score, play.score);
        loseBall(play);
        until("the next level", () -> play.level == 5);
        // The bonus points, 2 here, reach score once the lost ball ends the level.
        assertEquals(score + 2, play.score);
        assertEquals("a lost bonus ball costs no life", 3, play.lives);
    }

    @Test
    public void winningPastLevelTwelveShowsCongratulations() {
        GameCanvas play = newGame();
        until("play", () -> play.state == 1);
        hold(play);
        play.level = 12;
        play.score = 150;
        release(play);
        // Finishing level 12 switches to state 4 while the key handler runs, before any wait.
        press(Canvas.KEY_NUM0);
        assertEquals(4, play.state);
        // slideX is a Short field; the banner slides in until it reaches 0 or less.
        until("the banner in place", () -> (Short) field(play, "slideX") <= 0);
        paint();
        assertTrue(shows(CONGRATS, 60, 170));
        menuShown();
        assertFalse(game.resumeAvailable);
        // The final score 150 is stored as the high score, and Resume is gone.
        assertEquals(150, GameStore.readHighScore(STORE));
    }

    @Test
    public void savedGameComesBackWithResume() {
        GameCanvas play = newGame();
        until("play", () -> play.state == 1);
        press(FIRE);
        until("a brick broken", () -> play.score > 0);
        hold(play);
        play.launched = false;
        release(play);
        // Waits until every cell holds 0 to 9, which the test takes as the broken bricks gone, so
        // the snapshot holds only settled bricks.
        until("the broken bricks gone", () -> Arrays.stream(play.brickGrid).allMatch(
                column -> IntStream.range(0, column.length).allMatch(j -> column[j] >= 0 && column[j] <= 9)));
        hold(play);
        // Copies each column: clone on the outer array alone would share the inner byte arrays
        // with the game.
        byte[][] bricks = Arrays.stream(play.brickGrid).map(byte[]::clone).toArray(byte[][]::new);
        short[] ballX = play.ballX.clone(), ballY = play.ballY.clone();
        int score = play.score, lives = play.lives;
        press(SOFT_RIGHT);
        MenuScreen menu = menuShown();
        assertTrue(game.resumeAvailable);
        assertEquals(4, menu.itemCount);
        // Resume restores the level, bricks, ball positions, score and lives saved when the menu
        // opened.
        choose(menu, 0);
        resumed(play);
        assertEquals(1, play.state);
        assertEquals(1, play.level);
        assertArrayEquals(bricks, play.brickGrid);
        assertArrayEquals(ballX, play.ballX);
        assertArrayEquals(ballY, play.ballY);
        assertEquals(score, play.score);
        assertEquals(lives, play.lives);

        hold(play);
        play.score += 10;
        // A tap at 200, 50 during play opens the menu and saves the game. The stored score shows
        // the 10 points added while the thread was held.
        tap(200, 50);
        menuShown();
        assertTrue(game.resumeAvailable);
        assertEquals(score + 10, GameStore.readScore(STORE));

        choose(menu, 0);
        resumed(play);
        hold(play);
        play.score += 10;
        play.lives = 1;
        // destroyApp saves too: resume flag 1, the latest score and lives, and the brick grid in
        // record 9.
        game.destroyApp(true);
        assertEquals(1, GameStore.readResumeFlag(STORE));
        assertEquals(score + 20, GameStore.readScore(STORE));
        assertEquals(1, GameStore.readLives(STORE));
        byte[] saved = GameStore.readBytes(STORE, 9);
        // Record 9 holds the columns end to end, so column i fills bytes i * length up to (i + 1)
        // * length.
        for (int i = 0; i < play.brickGrid.length; i++) {
            byte[] column = play.brickGrid[i];
            assertArrayEquals(column, Arrays.copyOfRange(saved, i * column.length, (i + 1) * column.length));
        }
    }

    @Test
    public void soundEntryTogglesFlagPictureAndPlayers() {
        MenuScreen menu = menu();
        // RIGHT steps through the entries; entry 2 is Sound.
        while (menu.selectedIndex != 2) {
            press(RIGHT);
        }
        paint();
        assertTrue(shows(SOUND_ON, 120, 268));
        press(FIRE);
        // A stored flag of 1 goes with sound off: the SOUND_OFF picture and no players. The
        // selection stays on Sound.
        assertEquals(1, GameStore.readSoundFlag(STORE));
        assertEquals(2, menu.selectedIndex);
        paint();
        assertTrue(shows(SOUND_OFF, 120, 268));
        choose(menu, 0);
        GameCanvas play = playMoving();
        // players is read through field, so it must be declared in DancingBall's own class.
        assertTrue("no player with sound off", Arrays.stream((Object[]) field(game, "players")).allMatch(p -> p == null));

        press(SOFT_RIGHT);
        menuShown();
        // In the menu opened from play, Resume comes first and pushes Sound to entry 3. Choosing
        // it stores 0 again.
        choose(menu, 3);
        assertEquals(0, GameStore.readSoundFlag(STORE));
        paint();
        assertTrue(shows(SOUND_ON, 120, 268));
        choose(menu, 1);
        // Entry 1 of this menu brings back the same GameCanvas object.
        assertSame(play, playMoving());
        // Once sound is on and a tick of play has run, slot 7 of players holds a player.
        assertTrue("a player with sound on", ((Object[]) field(game, "players"))[7] != null);
    }

    @Test
    public void infoScreensOpenScrollAndReturn() {
        MenuScreen menu = menu();
        choose(menu, 1);
        // screenState is 2 in the Info menu, 3 in Help and 1 in the main menu, as the checks below
        // show.
        assertEquals(2, DancingBall.screenState);
        assertEquals(4, menu.itemCount);
        assertEquals("0", readText(0, "High Score"));
        GameStore.writeScore(STORE, 120);
        GameStore.writeScore(STORE, 50);
        // readText opens the screen anew, so it shows the high score stored by the calls above.
        assertEquals("the best score", "120", readText(0, "High Score"));

        choose(menu, 1);
        assertEquals(3, DancingBall.screenState);
        assertTrue(readText(0, "Theme").startsWith("Now play"));
        assertTrue(readText(1, "Controls").startsWith("Use the Left"));
        press(SOFT_RIGHT);
        assertEquals(2, DancingBall.screenState);
        // Going back from Help leaves the Info menu on the entry that opened it.
        assertEquals("Help stays selected", 1, menu.selectedIndex);

        assertTrue(readText(3, "About Us").startsWith("Copyright"));
        choose(menu, 2);
        // Waits until the disclaimer's background is loaded, since the arrow checks read its
        // pixels.
        until("the disclaimer", () -> screen() instanceof TextScreen && field(screen(), "background") != null);
        paint();
        // At the top only the down arrow, at 65, 260, is drawn. One DOWN shows the up arrow at
        // 150, 260, and UP hides it again.
        assertTrue("no up arrow at the top", shows(TEXT_BACKGROUND, 150, 260));
        assertTrue("a down arrow", shows(ARROW, 65, 260));
        press(DOWN);
        paint();
        assertTrue("an up arrow", shows(ARROW, 150, 260));
        press(UP);
        paint();
        assertTrue(shows(TEXT_BACKGROUND, 150, 260));
        // SOFT_LEFT leaves the disclaimer for the Info menu, and SOFT_RIGHT there goes back to the
        // main menu with Info still selected.
        press(SOFT_LEFT);
        menuShown();
        press(SOFT_RIGHT);
        assertEquals(1, DancingBall.screenState);
        assertEquals("Info stays selected", 1, menu.selectedIndex);
    }

    @Test
    public void exitAsksFirst() {
        menu();
        // SOFT_RIGHT in the main menu only asks to exit. SOFT_RIGHT answers No, and SOFT_LEFT
        // answers yes, which ends the MIDlet.
        press(SOFT_RIGHT);
        assertTrue(game.exitRequested);
        press(SOFT_RIGHT);
        assertFalse("No stays in the menu", game.exitRequested);
        assertSame(game, MIDletBridge.getCurrentMIDlet());
        press(SOFT_RIGHT);
        press(SOFT_LEFT);
        until("the MIDlet ended", () -> MIDletBridge.getCurrentMIDlet() != game);
    }

    @Test
    public void rightAnchoredTextEndsAtItsAnchor() {
        Graphics g = frame.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        // With a RIGHT anchor at x 200, the text's last white pixel is at 199 and column 200 keeps
        // the black background.
        BitmapFont.drawAligned(g, "No", 200, 10, Graphics.TOP | Graphics.RIGHT);
        assertTrue(shows(WHITE, 199, 12) && shows(0, 200, 12));
    }

    @Test
    public void storeReplacesRecordsAndKeepsTheirValues() throws Exception {
        RecordStore store = RecordStore.openRecordStore(STORE, false);
        // The game's first start has filled the store with 32 records. Writes with add false
        // replace records, so the count is still 32 at the end.
        assertEquals(32, store.getNumRecords());
        // Short values encode high byte first. -300 is 0xFED4, stored as bytes -2 and -44; reading
        // gives (-2 << 8) | 212 = -300, and the mask on the low byte keeps its sign from
        // spreading.
        short[] xs = {-300, 5, Short.MAX_VALUE, -1, Short.MIN_VALUE};
        GameStore.writeShorts(STORE, xs, 3, 10);
        assertArrayEquals(xs, GameStore.readShorts(STORE, 3, 10));
        byte[] dx = {-9, 9, 0, -1, 1};
        GameStore.writeBytes(dx, STORE, 14, false);
        assertArrayEquals(dx, GameStore.readBytes(STORE, 14));
        GameStore.writeFlag(STORE, true, 28, false);
        assertTrue(GameStore.readFlag(STORE, 28));
        // Record 29 was never set by this test and reads as false.
        assertFalse(GameStore.readFlag(STORE, 29));
        GameStore.writeProgress(STORE, 7, -20, 2);
        assertEquals(7, GameStore.readLevel(STORE));
        // A negative score survives the round trip as text.
        assertEquals(-20, GameStore.readScore(STORE));
        assertEquals(2, GameStore.readLives(STORE));
        assertEquals(32, RecordStore.openRecordStore(STORE, false).getNumRecords());
    }

    private Displayable screen() {
        return DancingBall.display.getCurrent();
    }

    /** Polls every 10 ms, for 20 seconds at most. */
    private static void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            // Fails the test with the name of what was awaited once 20 seconds pass.
            assertTrue("waited too long for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Calls a public handler of the screen shown, as the phone does for a key, a touch or a frame. */
    private void send(String handler, Object... args) {
        Displayable d = screen();
        try {
            // getMethods lists public methods, inherited ones included; the first with the right
            // name and argument count is called.
            for (Method m : d.getClass().getMethods()) {
                if (m.getName().equals(handler) && m.getParameterCount() == args.length) {
                    // invoke unboxes the Integer arguments for int parameters. An exception thrown
                    // by the handler arrives wrapped and is rethrown unchecked.
                    m.invoke(d, args);
                    return;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Reached only when no public method matched.
        throw new AssertionError(d + " has no " + handler);
    }

    private void press(int key) {
        send("keyPressed", key);
    }

    private void tap(int x, int y) {
        send("pointerPressed", x, y);
    }

    /** Paints the screen shown once the host has handled the events queued so far. */
    private boolean paint() {
        CountDownLatch handled = new CountDownLatch(1);
        // The host runs serially queued code after the events already queued, so the latch
        // reaching 0 means those events have been handled.
        DancingBall.display.callSerially(handled::countDown);
        until("the host's events", () -> handled.getCount() == 0);
        // Calls paint directly into frame, outside the host's own repaint.
        send("paint", frame.getGraphics());
        return true;
    }

    /** Whether the last frame painted has about this colour at x, y; JPEG pictures shift it a little. */
    private boolean shows(int colour, int x, int y) {
        int[] rgb = new int[1];
        frame.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Compares blue, green and red separately, with alpha left out. For 0xE0A030 against a
        // pixel 0xE8A02A the differences are 6, 0 and 8, all within 12, so it matches.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs(((colour >> shift) & 0xFF) - ((rgb[0] >> shift) & 0xFF)) > 12) {
                return false;
            }
        }
        return true;
    }

    private static Object field(Object target, String name) {
        try {
            // getDeclaredField finds only fields declared in the object's own class, not inherited
            // ones.
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            Object value = f.get(target);
            // Byte values come back as Integer so that callers can cast every small number the
            // same way.
            return value instanceof Byte ? Integer.valueOf((Byte) value) : value;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the menu; from the welcome screen, the title is waited for and dismissed first. */
    private MenuScreen menu() {
        if (screen() instanceof WelcomeCanvas) {
            until("the title picture", () -> paint() && shows(FRONT, 5, 5));
            // SOFT_RIGHT dismisses the title picture.
            press(SOFT_RIGHT);
        }
        return menuShown();
    }

    private MenuScreen menuShown() {
        // A MenuScreen can be current before it is ready, so both are awaited.
        until("the menu", () -> screen() instanceof MenuScreen && ((MenuScreen) screen()).ready);
        return (MenuScreen) screen();
    }

    private void choose(MenuScreen menu, int index) {
        // Each RIGHT moves the selection on by one. More than itemCount presses without reaching
        // the entry fails the test instead of looping forever.
        for (int presses = 0; menu.selectedIndex != index; presses++) {
            assertTrue("no entry " + index, presses < menu.itemCount);
            press(RIGHT);
        }
        press(FIRE);
    }

    private GameCanvas newGame() {
        choose(menu(), 0);
        until("the game", () -> screen() == game.gameCanvas);
        // A new game opens on its level intro, state 6.
        assertEquals("the level intro", 6, game.gameCanvas.state);
        return game.gameCanvas;
    }

    /** Waits for play and moves the paddle, so that at least one tick of play has run. */
    private GameCanvas playMoving() {
        until("the game", () -> screen() == game.gameCanvas);
        GameCanvas play = game.gameCanvas;
        until("play", () -> play.state == 1);
        int x = play.paddleX;
        press(LEFT);
        // A paddle move shows that the game thread has run at least one tick of play.
        until("the paddle moving", () -> play.paddleX != x);
        send("keyReleased", LEFT);
        return play;
    }

    /** Opens an entry of the Info or Help menu, gives its text, and goes back with Ok. */
    private String readText(int entry, String title) {
        MenuScreen menu = (MenuScreen) screen();
        choose(menu, entry);
        until(title, () -> screen() instanceof TextScreen);
        TextScreen text = (TextScreen) screen();
        assertEquals(title, field(text, "title"));
        String[] lines = (String[]) field(text, "lines");
        // Only the first lineCount entries of lines hold text; they are joined with spaces and
        // trimmed.
        String shown = String.join(" ", Arrays.copyOf(lines, (Integer) field(text, "lineCount"))).trim();
        press(SOFT_LEFT);
        until("the menu again", () -> screen() == menu);
        return shown;
    }

    /** Waits for the game canvas shown again, its game thread started. */
    private void resumed(GameCanvas play) {
        // running is read through field and must be a boolean of GameCanvas itself.
        until("play resumed", () -> screen() == play && (Boolean) field(play, "running"));
    }

    /** Parks the game thread in its paused wait, so that a test can lay out a position. */
    private void hold(GameCanvas play) {
        play.paused = true;
        until("the game thread to wait", () -> {
            Thread thread = (Thread) field(play, "gameThread");
            // Skips the frames of java.lang.Object's wait so the first frame left shows who called
            // it. The thread counts as held only when it is WAITING and that caller is GameCanvas.
            StackTraceElement[] stack = thread.getStackTrace();
            int i = 0;
            while (i < stack.length && stack[i].getClassName().equals("java.lang.Object")) {
                i++;
            }
            return thread.getState() == Thread.State.WAITING && i < stack.length
                    && stack[i].getClassName().equals("GameCanvas");
        });
    }

    private void release(GameCanvas play) {
        play.paused = false;
        // notifyAll needs the monitor of play; calling it without the lock throws
        // IllegalMonitorStateException.
        synchronized (play) {
            play.notifyAll();
        }
    }

    /** Puts the held ball at x, y moving up or down, and launches it with fire. */
    private void launchFrom(GameCanvas play, int x, int y, int dy) {
        // Clears launched so that FIRE launches again from the new position.
        play.launched = false;
        play.ballX[0] = (short) x;
        play.ballY[0] = (short) y;
        play.ballDx[0] = 0;
        // dy is signed: negative moves the ball up, positive moves it down.
        play.ballDy[0] = (byte) dy;
        play.ballSettled[0] = 0;
        release(play);
        press(FIRE);
    }

    /**
     * Leaves a brick of the type over the paddle's middle, and one in the top-left corner, and
     * sends the ball into the first one's corner.
     */
    private void hitBrick(GameCanvas play, int type) {
        hold(play);
        for (byte[] column : play.brickGrid) {
            // Every cell is emptied first, so only the two bricks set below remain.
            Arrays.fill(column, (byte) 0);
        }
        play.brickGrid[0][0] = 6;
        play.brickGrid[2][6] = (byte) type;
        // The target cell's top-left corner lies at column 2 times the cell width plus the grid
        // offset, and likewise at row 6; the ball starts 5 pixels up and left of it.
        int x = 2 * (Integer) field(play, "cellWidth") + (Integer) field(play, "gridOffsetX");
        int y = 6 * (Integer) field(play, "cellHeight") + (Integer) field(play, "gridOffsetY");
        launchFrom(play, x - 5, y - 5, -8);
    }

    /** Sends the ball down past the paddle's left end, where it cannot be caught. */
    private void loseBall(GameCanvas play) {
        hold(play);
        // x 0 with dy 8 sends the ball straight down past the paddle's left end.
        launchFrom(play, 0, 250, 8);
    }
}
