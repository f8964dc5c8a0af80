/*
 * Creates the numbered record slots on first run, builds the welcome, game, menu and text screens,
 * and routes every soft-key command between them. The static screenState (1 main menu, 2 Info, 3
 * Help) decides which items buildMenu puts into the shared MenuScreen, and commandAction reads
 * that state and the selected row to start, resume, toggle sound or show a text page. When the app
 * is destroyed during a game, the level, score, brick grid, ball arrays and flags go into fixed
 * record numbers, and the resume flag set then makes the next main menu offer Resume. Music runs
 * through one player slot per MIDI file, and playSound closes every other slot before it starts
 * one.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class DancingBall extends MIDlet implements CommandListener {

    /**
     * Static and set once in the constructor from Display.getDisplay; every screen switch in this
     * class goes through it.
     */
    public static Display display;
    public GameCanvas gameCanvas;
    boolean[] soundFlags = new boolean[5];
    private WelcomeCanvas welcomeCanvas;
    /**
     * Eight names, so players has eight slots; playSound maps a 1-based sound number to index
     * number minus one, e.g. 2 gives level.mid.
     */
    private String[] soundFiles = {"welcome.mid", "level.mid", "over.mid", "cong.mid", "hit.mid", "bonushit.mid", "collection.mid", "background.mid"};
    private Player[] players = new Player[soundFiles.length];
    private MenuScreen menuScreen;
    /**
     * Selects the menu level: 1 main menu, 2 Info, 3 Help. It must be set before buildMenu is
     * called, and commandAction reads it to decide what a selected row means.
     */
    static int screenState;
    /**
     * Copy of the selected row. On the main menu it is shifted up by one when no saved game
     * exists, so the numbers match the four-row menu that has Resume.
     */
    private int menuIndex;
    private TextScreen infoScreen;
    private Command backCommand = new Command("Back", Command.CANCEL, 2);
    private Command okCommand = new Command("Ok", Command.OK, 2);
    private Command selectCommand = new Command("Select", Command.OK, 1);
    private Command exitCommand = new Command("Exit", Command.EXIT, 2);
    boolean paused = false;
    boolean exitRequested;
    boolean gameRunning;
    /**
     * Raw key codes compared in WelcomeCanvas.keyPressed; setScreenSize assigns the same values
     * again.
     */
    public int softKeyLeft = -6;
    public int softKeyRight = -7;
    boolean resumeAvailable;
    /**
     * 0 lets playSound play. It starts at 0 and is reloaded from the store only in resumeGame and
     * newGame.
     */
    private int soundMuted;
    /**
     * Rows remembered when a submenu is entered, so that Back can put the selection back on them.
     */
    private int savedMenuIndex = 0;
    private int savedInfoIndex = 0;
    private boolean restarting;
    public static int screenWidth, screenHeight;

    protected void startApp() {
        System.out.println("in startApp");
    }

    protected void destroyApp(boolean flag) {
        System.out.println("in destroy APP ");
        if (gameCanvas != null) {
            gameCanvas.paused = true;
            // Only state 1 counts as a game in progress and gets saved; in any other state only
            // the launched record is cleared to 0.
            if (gameCanvas.state == 1) {
                if (gameCanvas.launched) {
                    GameStore.writeLaunched("BipashaFS", 1);
                } else {
                    GameStore.writeLaunched("BipashaFS", 0);
                }
                // A resume flag of 1 is what makes buildMenu show the Resume row on the next
                // start.
                GameStore.writeResumeFlag("BipashaFS", 1);
                GameStore.writeProgress("BipashaFS", gameCanvas.level, gameCanvas.score, gameCanvas.lives);
                GameStore.writeState("BipashaFS", gameCanvas.state);
                GameStore.writePowerMode("BipashaFS", gameCanvas.powerMode);
                GameStore.writeScore("BipashaFS", gameCanvas.score);
                GameStore.writeLevelScore("BipashaFS", gameCanvas.levelScore);
                GameStore.writeElapsedTime("BipashaFS", gameCanvas.elapsedTime);
                int idx = 0;
                // Flattens the grid row by row into one byte array for record 9; with 5 rows of 8
                // cells, cell [1][2] lands at index 1*8+2 = 10. The width comes from row 0, so the
                // grid must have at least one row and rows of equal length.
                byte[] brickData = new byte[gameCanvas.brickGrid.length * gameCanvas.brickGrid[0].length];
                for (int i = 0; i < gameCanvas.brickGrid.length; i++) {
                    for (int j = 0; j < gameCanvas.brickGrid[0].length; j++) {
                        brickData[idx] = gameCanvas.brickGrid[i][j];
                        idx++;
                    }
                }
                GameStore.writeBytes(brickData, "BipashaFS", 9, false);
                // Ball position arrays go to records 10 to 13 and the direction and settled arrays
                // to 14 to 16, matching the slots the constructor creates.
                GameStore.writeShorts("BipashaFS", gameCanvas.ballX, 3, 10);
                GameStore.writeShorts("BipashaFS", gameCanvas.ballY, 3, 11);
                GameStore.writeShorts("BipashaFS", gameCanvas.ballPrevX, 3, 12);
                GameStore.writeShorts("BipashaFS", gameCanvas.ballPrevY, 3, 13);
                GameStore.writeBytes(gameCanvas.ballDx, "BipashaFS", 14, false);
                GameStore.writeBytes(gameCanvas.ballDy, "BipashaFS", 15, false);
                GameStore.writeBytes(gameCanvas.ballSettled, "BipashaFS", 16, false);
                GameStore.writePaddleX("BipashaFS", gameCanvas.paddleX);
                GameStore.writeLostTimer("BipashaFS", gameCanvas.lostTimer);
                // Three booleans take records 28 to 30, slots the constructor creates as flags.
                GameStore.writeFlag("BipashaFS", gameCanvas.timeUp, 28, false);
                GameStore.writeFlag("BipashaFS", gameCanvas.bonusTriggered, 29, false);
                GameStore.writeFlag("BipashaFS", gameCanvas.paddleExpanded, 30, false);
            } else {
                GameStore.writeLaunched("BipashaFS", 0);
            }
            // Each stopSound call releases every open player whatever number it gets, so the first
            // pass frees them all and the other seven passes find nothing to close.
            for (byte i = 0; i < 8; i++) {
                System.out.println("destroyApp(boolean flag) @ Midlet");
                stopSound(i + 1);
            }
        }
    }

    public void quit() {
        notifyDestroyed();
    }

    /**
     * Only tag 1 does anything: it switches to the main menu and builds it. An exception from
     * buildMenu makes it return without showing anything.
     */
    public void openMenu(int tag) {
        if (tag == 1) {
            try {
                screenState = 1;
                buildMenu();
            } catch (Exception e1) {
                return;
            }

        }
    }

    /**
     * Empties the shared MenuScreen, refills it for the current screenState, sets its title and
     * soft commands, and shows it if it is not already on screen.
     */
    public void buildMenu() {
        // idx stays 0, so each pass removes the first row by shifting the rest down one slot.
        // count is read before the loop, so there is exactly one pass per row that was there.
        int idx = 0;
        int count = menuScreen.itemCount;
        // Back only exists on the submenus, so the main menu drops it first; the submenus drop
        // Exit further down.
        if (screenState == 1) {
            menuScreen.removeCommand(backCommand);
        }
        // remove every existing item from the front of the list
        for (int i = 0; i < count; i++) {
            if (idx >= 0 && idx < menuScreen.itemCount) {
                for (int j = idx; j < menuScreen.itemCount; j++) {
                    menuScreen.items[j] = menuScreen.items[j + 1];
                }
                menuScreen.items[menuScreen.itemCount] = null;
                menuScreen.itemCount--;
                // When removal leaves the selection past the end while it was the last visible
                // row, it moves back one row; clampScroll then brings the scroll position back
                // into range.
                if (menuScreen.selectedIndex >= menuScreen.itemCount && menuScreen.selectedIndex != 0
                        && menuScreen.lastVisible == menuScreen.selectedIndex) {
                    menuScreen.selectedIndex--;
                }
                menuScreen.clampScroll();
            }
        }

        if (screenState == 1) {
            menuScreen.setTitle("Menu");
            try {
                // Resume is listed only when the resume record is 1, so the main menu has four
                // rows with a saved game and three without. commandAction corrects for this
                // offset.
                if (GameStore.readResumeFlag("BipashaFS") == 1) {
                    menuScreen.addItem("Resume");
                    resumeAvailable = true;
                } else {
                    resumeAvailable = false;
                }
                menuScreen.addItem("New Game");
                menuScreen.addItem("Info");
                // The label depends on the stored sound flag: 0 shows "Sound On", any other value
                // "Sound Off". Selecting the row toggles the flag and rebuilds the menu.
                if (GameStore.readSoundFlag("BipashaFS") == 0) {
                    menuScreen.addItem("Sound On");
                } else {
                    menuScreen.addItem("Sound Off");
                }
            } catch (Exception e) {
                System.out.println("addtomenu : " + e);
            }
            // Main menu: Select on the left soft key, Exit on the right.
            menuScreen.setCommand(selectCommand, 0);
            menuScreen.setCommand(exitCommand, 1);
        } else if (screenState == 2) {
            menuScreen.setTitle("Info");
            try {
                menuScreen.addItem("High Score");
                menuScreen.addItem("Help");
                menuScreen.addItem("Disclaimer");
                menuScreen.addItem("About Us");
            } catch (Exception e) {
            }
            // Submenus put Back where Exit was.
            menuScreen.setCommand(backCommand, 1);
            menuScreen.removeCommand(exitCommand);
        } else if (screenState == 3) {
            menuScreen.setTitle("Help");

            try {
                menuScreen.addItem("Theme");
                menuScreen.addItem("Controls");
            } catch (Exception e) {
            }
            menuScreen.setCommand(backCommand, 1);
            menuScreen.removeCommand(exitCommand);
        }
        // A menu already shown is only rebuilt: setting it current again would hide it after it is
        // shown, which drops its images.
        if (!menuScreen.isShown()) {
            display.setCurrent(menuScreen);
        }
    }

    protected void pauseApp() {
        System.out.println("in pauseAPp");
    }

    /**
     * Shows a message with no timeout, so it stays until the user dismisses it. It replaces
     * whatever screen is current.
     */
    public void showAlert(String s) {
        Alert al = new Alert("");
        al.setString(s);
        al.setTimeout(Alert.FOREVER);
        display.setCurrent(al);
    }

    /**
     * On first run the record store has no records. Records 1 to 32 are then created in order, so
     * that later writes can update a record by its number. The store is closed afterwards, and
     * each later GameStore call handles the store by name.
     */
    public DancingBall() {
        display = Display.getDisplay(this);
        String name = "BipashaFS";
        try {
            try {
                byte[] zeroArr = {0};
                // Opening with create set to true makes the store if it does not exist yet, so a
                // record count of 0 marks a first run.
                GameStore.recordStore = RecordStore.openRecordStore(name, true);
                if (GameStore.recordStore.getNumRecords() <= 0) {

                    GameStore.writeRecord("0", 1, true);
                    GameStore.writeRecord("0", 2, true);
                    GameStore.writeRecord("0", 3, true);
                    GameStore.writeRecord("0", 4, true);
                    GameStore.writeRecord("0", 5, true);
                    GameStore.writeRecord("0", 6, true);
                    GameStore.writeRecord("0", 7, true);
                    GameStore.writeRecord("0", 8, true);
                    // Byte records get a one-byte placeholder; destroyApp later writes the full
                    // arrays into these slots.
                    GameStore.writeBytes(zeroArr, name, 9, true); // brickgrid
                    GameStore.writeBytes(zeroArr, name, 10, true);//ball x
                    GameStore.writeBytes(zeroArr, name, 11, true);//ball y
                    GameStore.writeBytes(zeroArr, name, 12, true);
                    GameStore.writeBytes(zeroArr, name, 13, true);
                    GameStore.writeBytes(zeroArr, name, 14, true);
                    GameStore.writeBytes(zeroArr, name, 15, true);
                    GameStore.writeBytes(zeroArr, name, 16, true);
                    GameStore.writeBytes(zeroArr, name, 17, true);
                    GameStore.writeRecord("0", 18, true);
                    GameStore.writeRecord("0", 19, true);
                    GameStore.writeRecord("0", 20, true);
                    GameStore.writeRecord("0", 21, true);
                    GameStore.writeRecord("0", 22, true);
                    // A failure among the flag slots is only logged; records 1 to 22 written above
                    // are kept.
                    try {

                        GameStore.writeFlag(name, false, 23, true);
                        GameStore.writeFlag(name, false, 24, true);
                        GameStore.writeFlag(name, false, 25, true);
                        GameStore.writeFlag(name, false, 26, true);
                        GameStore.writeFlag(name, false, 27, true);
                        GameStore.writeFlag(name, false, 28, true);
                        GameStore.writeFlag(name, false, 29, true);
                        GameStore.writeFlag(name, false, 30, true);
                        GameStore.writeRecord("0", 31, true);
                        GameStore.writeRecord("0", 32, true);
                    } catch (Exception e1) {
                        System.out.println("inside  ");
                    }


                }
                // Closed here; GameStore is called by store name from then on.
                GameStore.recordStore.closeRecordStore();

            } catch (Exception eee) {
                System.out.println("apna error");
            }
            // The screens are built even when the store setup failed, since its exceptions are
            // caught above. WelcomeCanvas is created first, and its constructor calls
            // setScreenSize, so the static screen size is set before the other screens are built.
            welcomeCanvas = new WelcomeCanvas(this);
            gameCanvas = new GameCanvas(this);
            menuScreen = new MenuScreen(this, "Menu", this);
            infoScreen = new TextScreen(this, "About Us", this);
            // The welcome screen is the first thing shown. The main menu follows only when the
            // player presses a key on it.
            display.setCurrent(welcomeCanvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void commandAction(Command c, Displayable d) {
        System.out.println("hello selct the command selected value " + GameStore.readResumeFlag("BipashaFS"));
        // The implicit list select and the Select soft key are handled the same way.
        if (c == List.SELECT_COMMAND || c == selectCommand) {
            menuIndex = menuScreen.selectedIndex;
            switch (screenState) {
                case 1: // Main Menu
                    // Remembered before the shift below, so Back returns to the row actually
                    // shown.
                    savedMenuIndex = menuIndex;
                    System.out.println("incr tmp_index   "+savedMenuIndex);
                    // Only case 0 exists: with no saved game the rows are New Game, Info, Sound,
                    // so each is moved up by one. For example, selecting row 1 (Info) gives
                    // menuIndex 2.
                    switch (GameStore.readResumeFlag("BipashaFS")) {

                        case 0:
                            menuIndex++;
                    }
                    switch (menuIndex) {
                        case 0:

                            resumeGame();
                            break;
                        case 1:
                            newGame();
                            break;
                        case 2:
                            screenState = 2; // Info
                            buildMenu();
                            break;
                        // Toggles the stored flag between 0 and 1 and rebuilds the menu, which
                        // also changes the row label. The selection then goes back to the sound
                        // row: row 3 when Resume is listed, else row 2.
                        case 3:
                            screenState = 1;
                            if (GameStore.readSoundFlag("BipashaFS") == 0) {
                                GameStore.writeSoundFlag("BipashaFS", 1);
                            } else {
                                GameStore.writeSoundFlag("BipashaFS", 0);
                            }
                            buildMenu();
                            if (GameStore.readResumeFlag("BipashaFS") == 1) {
                                menuScreen.selectedIndex = 3;
                            } else {
                                menuScreen.selectedIndex = 2;
                            }
                            menuScreen.clampScroll();
                            break;
                    }
                    break;
                case 2: // Info Submenu

                    // Remembered so that Back from Help returns to the Help row; selecting Help
                    // stores 1 here.
                    savedInfoIndex = menuIndex;
                    infoScreen.active = false;
                    switch (menuIndex) {
                        case 0:		// High Score
                            String hscore;
                            // A stored high score of 0 or less is shown as 0 with two blank lines
                            // above it.
                            if (GameStore.readHighScore("BipashaFS") <= 0) {
                                hscore = "\n\n 0 ";
                            } else {
                                hscore = "" + GameStore.readHighScore("BipashaFS");
                            }
                            infoScreen.setTitle("High Score");
                            infoScreen.setText(hscore);
                            // Ok on a text page only shows the menu again. The menu is not
                            // rebuilt, so it still shows the rows and selection it had.
                            infoScreen.leftCommand = okCommand;
                            display.setCurrent(infoScreen);
                            break;
                        case 1:
                            screenState = 3;
                            buildMenu();
                            break;
                        case 2:
                            infoScreen.setTitle("Disclaimer");
                            String disclaimer = "By running this application, you do acknowledge that you have read and accepted this disclaimer. Developed with the sole aim to entertain, our gaming"
                                    + " applications are exclusively inventive and creative endeavors of ours. Any resemblance with our applications should be considered as merely coincidental and unintentional.\n "
                                    + "Privacy Policy" + " \n what information do we collect? \n We collect information from you when you complete your game we take your name for displaying score by your name.\n "
                                    + "What do we use information for?\n We use information only for saving the score of user by his name \n "
                                    + " How do we protect your information?\n  Even though we only take user\ufffds name then too we take variety of measures to protect the information of user\n Do we use cookies?\n No, we do not use cookies\n"
                                    + "Do we disclose information to outside parties?\n No we don\ufffdt sell, trade or otherwise transfer to outside "
                                    + "parties your personally identifiable information.\nThis does not include trusted third parties who assist us in "
                                    + "operating our website, conducting our business, or serving you so long as those parties agree to keep this "
                                    + "information confidential."
                                    + "We may also release your information when we believe such a release is appropriate to comply with the law, "
                                    + "enforce our company policies, and protect ours or others rights, property or safety.\n"
                                    + "However non personally identifiable visitor information may be provided to other parties for marketing, "
                                    + "advertising or other uses.\n"
                                    + "Third Party Links\n"
                                    + "Occasionally, at our discretion, we may include, advertise or offer third party products or services in "
                                    + "our apps/ games. These parties have separate and independent privacy policies. We therefore have no responsibility or liability for "
                                    + "the content and activities of these parties. Nonetheless, we seek to protect integrity of our site "
                                    + "and welcome any feedback about these parties.\n"
                                    + "Online (game/ app) privacy policy only\n"
                                    + "This privacy policy applies only to information collected through our games/apps and not to information collected offline or through any other source.\n"
                                    + "Terms and Conditions.\n"
                                    + "Please also visit our terms and conditions section establishing the use, disclaimers and limitations of liability governing the use of our website at www.examplegames.example  \n"
                                    + "Your consent\n By downloading our app/ game on your handset you consent to our Privacy Policy.\n"
                                    + "Changes to our privacy policy.\n"
                                    + "If we decide to change our privacy policy, we will post those changes on "
                                    + "these pages.\n"
                                    + "These policies were last modified on "
                                    + "8/03/13\n"
                                    + "Contacting Us\n"
                                    + "If there are any questions regarding privacy policies you may contact us using "
                                    + "the information below.\n"
                                    + "Example Games Studio \n"
                                    + "1 Example Street, Example City.\n"
                                    + "Cont: +00 000-0000000\n"
                                    + "Email: contact@examplegames.example\n"
                                    + "Web: www.examplegames.example ";
                            infoScreen.setText(disclaimer);
                            infoScreen.leftCommand = okCommand;
                            display.setCurrent(infoScreen);
                            break;
                        case 3:
                            infoScreen.active = false;
                            infoScreen.setTitle("About Us");
                            infoScreen.setText("Copyright 2013. Example Games Studio \n"
                                    + "Division of Example Training, Example City.\n"
                                    + "For more details please contact us \n www.examplegames.example \nDancingBall version 1.0.0.");
                            infoScreen.leftCommand = okCommand;
                            display.setCurrent(infoScreen);
                            break;
                    }
                    break;
                case 3:
                    // The Help pages use the same text screen and Ok command as the Info pages.
                    infoScreen.active = false;
                    switch (menuIndex) {
                        case 0:
                            infoScreen.setTitle("Theme");
                            String theme = "Now play games with Chotu and know his fitness secrets.\n"
                                    + "Start as an amateur and climb the brick ladder.\n"
                                    + "Buck up, be quick now, the game's on.\n"
                                    + "Challenge the best and be the best.";
                            infoScreen.setText(theme);
                            infoScreen.leftCommand = okCommand;
                            display.setCurrent(infoScreen);
                            break;
                        case 1:
                            infoScreen.setTitle("Controls");
                            String controls = "Use the Left and Right button to move left and right.\n"
                                    + "Press in the middle of screen to bounce the ball.\n"
                                    + "Score certain points to cross levels successfully.\n"
                                    + "Beware of timing.";
                            infoScreen.setText(controls);
                            infoScreen.leftCommand = okCommand;
                            display.setCurrent(infoScreen);
                            break;
                    }
                    break;
            }
        }
        // Back from Help goes to Info, and from Info to the main menu. buildMenu refills the rows,
        // then the remembered row for that level is selected again and the scroll position is
        // clamped to it.
        if (c == backCommand) {
            if (screenState == 3) {
                screenState = 2;
            } else {
                screenState = 1;
            }
            buildMenu();
            if (screenState == 1) {
                menuScreen.selectedIndex = savedMenuIndex;
            } else {

                menuScreen.selectedIndex = savedInfoIndex;
            }
            menuScreen.clampScroll();

        }
        if (c == okCommand) {
            // return to the menu
            display.setCurrent(menuScreen);
        }
        // Exit always sets exitRequested, but the app is closed here only while gameRunning is
        // true; otherwise nothing else happens.
        if (c == exitCommand) {
            exitRequested = true;
            if (gameRunning) {
                menuScreen.ready = false;
                quit();
            }
        }
    }

    /**
     * Sets state 1 and the stored level before loadGame runs, then shows the game canvas. The
     * sound setting is reloaded so that playSound follows the current menu choice.
     */
    public void resumeGame() {
        try {
            gameCanvas.state = 1;
            gameCanvas.level = GameStore.readLevel("BipashaFS");
            soundMuted = GameStore.readSoundFlag("BipashaFS");
            gameCanvas.loadGame();
            display.setCurrent(gameCanvas);
            // Restarts the tick clock at the moment of resuming.
            gameCanvas.lastTickTime = System.currentTimeMillis();
        } catch (Exception e) {
            System.out.println("in resume game " + e);
        }
    }

    /**
     * Clearing the resume flag first means the saved game is no longer offered once a new one
     * starts. Level 1, three lives and score 0 are set before loadGame.
     */
    public void newGame() {
        try {
            restarting = false;
            GameStore.writeResumeFlag("BipashaFS", 0);
            soundMuted = GameStore.readSoundFlag("BipashaFS");
            gameCanvas.state = 1;
            gameCanvas.level = 1;
            gameCanvas.lives = 3;
            gameCanvas.score = 0;
            gameCanvas.loadGame();
            display.setCurrent(gameCanvas);
        } catch (Exception e) {
            System.out.println("in new game " + e);
        }
    }

    /**
     * Does nothing when soundMuted is not 0. Numbers 5, 6 and 7 are skipped as well; any other
     * number picks slot number minus one. A number outside 1 to 8 ends in the catch and is only
     * printed.
     */
    public void playSound(int soundNum) {
        try {
            if (soundMuted == 0) {
                if (soundNum == 5 || soundNum == 6 || soundNum == 7) {
                } else {
                    soundNum = soundNum - 1;
                    // Every player except the requested one is released before any other work, so
                    // at most one MIDI player stays open after this call.
                    for (int i = 0; i < players.length; i++) {
                        if (soundNum != i && players[i] != null) {
                            players[i].deallocate();
                            players[i].stop();
                            players[i].close();
                            players[i] = null;
                            System.gc();
                        }
                    }
                    // An existing player for the same sound is kept, so calling again with the
                    // same number does not restart the tune from the beginning.
                    if (players[soundNum] == null) {

                        System.out.println("in createPlayer condition");
                        // Loads the file from the /sound/ folder of the jar as MIDI, then
                        // prefetches and realizes it before starting.
                        players[soundNum] = Manager.createPlayer(new DataInputStream(getClass().getResourceAsStream("/sound/" + soundFiles[soundNum])),
                                "audio/midi");
                        System.out.println("in createPlayer condition111111111");
                        players[soundNum].prefetch();
                        System.out.println("in createPlayer condition22222222222222222222222");
                        players[soundNum].realize();
                        System.out.println("in createPlayer condition3333333333333333333333333");

                    }
                    if (players[soundNum].getState() != Player.STARTED) {
                        // A loop count of -1 repeats the tune until it is stopped. start is
                        // skipped when the player is already in the STARTED state.
                        players[soundNum].setLoopCount(-1);
                        players[soundNum].start();
                    }

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            System.out.println("error in playSound " + e);
        }

    }

    /**
     * Releases every open player whatever number is passed, leaving all slots null so that
     * playSound will create them again.
     */
    public void stopSound(int soundNum) {
        System.out.println("stop Sound(int num) @ Midlet");
        try {
            for (int i = 0; i < players.length; i++) {
                if (players[i] != null) {
                    players[i].deallocate();
                    players[i].stop();
                    players[i].close();
                    players[i] = null;
                    System.gc();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty; WelcomeCanvas.paint calls it on every frame.
     */
    public void tick() {
    }

    /**
     * Sets a fixed 240 by 320 screen and the -6/-7 soft keys. The canvas passed in is not read.
     */
    public void setScreenSize(Canvas canvas) {
        screenWidth = 240;
        screenHeight = 320;
        softKeyLeft = -6;
        softKeyRight = -7;
    }
}
