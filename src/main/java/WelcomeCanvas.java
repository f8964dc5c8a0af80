/*
 * Full-screen splash that draws a logo for its first 30 animation ticks, then a front image, and
 * opens the main menu on a soft key, fire or any tap. A background thread counts ticks and
 * repaints every 100 ms while the canvas is visible. showNotify sets animating and wakes the
 * thread; hideNotify clears animThread, which ends the run loop after its current wait, so the
 * next showNotify starts a new thread. Input is ignored until introFinished is set, on the tick
 * that finds frameCount at 30 or more, about three seconds after the first show.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class WelcomeCanvas extends Canvas implements Runnable {

        private DancingBall game;
        private boolean started = false;
        private boolean soundFlag = true;
        private Image frontImage;
        private Thread animThread;
        /**
         * animThread is both the worker and the stop signal: run keeps looping only while the
         * current thread is still stored here.
         */
        private byte state = 0;
        private Image spareImage;
        private boolean animating;
        private int frameCount;
        private int pulseIndex = 0;
        private int pulseTick = 0;
        private Image buttonImage;
        private Image ballImage;
        private Image brickImage;
        private Image backdropImage;
        private boolean introFinished;

        /**
         * setScreenSize must come first, since paint reads the static screen size. The thread
         * starts here but waits until showNotify sets animating.
         */
        public WelcomeCanvas(DancingBall game) {
                setFullScreenMode(true);
                this.game = game;

                try {
                        game.setScreenSize(this);
                        if (animThread == null) {
                                animThread = new Thread(this);
                                animThread.start();
                        }
                } catch (Exception e) {
                        System.out.println("error in creating welcome image");
                }

        }

        public final void run() {
                System.out.println("run @ welcomecanvas");
                Thread thisThread = Thread.currentThread();
                while (thisThread == animThread) {
                        try {
                                if (!animating) {
                                        synchronized (this) {
                                                wait();
                                        }
                                } else {
                                        // pulseIndex goes up by one every seventh tick and stops
                                        // at 3.
                                        pulseTick++;
                                        if (pulseTick > 6 && pulseIndex < 3) {
                                                pulseIndex++;
                                                pulseTick = 0;
                                        }
                                        // The check runs before the increment, so frameCount 30
                                        // unlocks input on the 31st tick.
                                        if (frameCount >= 30) {
                                                introFinished = true;
                                        }
                                        frameCount++;
                                        repaint();
                                        synchronized (this) {
                                                // Waiting on this monitor, not sleeping, lets
                                                // showNotify wake the thread at once.
                                                wait(100);
                                        }
                                }
                        } catch (Exception e) {
                                // Any exception in a tick is shown in an alert together with the
                                // frame count, and the loop keeps running.
                                game.showAlert("In wc run " + e +" //i== "+frameCount);
                        }
                }
        }

        public final void pointerPressed(int x, int y) {
                if (!introFinished) {
                        return;
                }
                // A tap anywhere inside the 240 by 320 area counts as a press of the right soft
                // key code -7. The bounds are strict, so row 0 and column 0 are excluded.
                if (x > 0 && x < 240 && y > 0 && y < 320) {
                        System.out.println("menu me");
                        keyPressed(-7);
                }
        }

        public final void keyPressed(int key) {
                if (!introFinished) {
                        return;
                }
                // Either soft key or the fire action opens the main menu. The front image is then
                // dropped so the next paint after a return loads it again.
                if (key == game.softKeyRight || key == game.softKeyLeft
                                || getGameAction(key) == Canvas.FIRE) {
                        game.openMenu(1);
                        frontImage = null;

                        System.gc();

                }
        }

        public final void paint(Graphics g) {
                try {
                        game.tick();

                        // During the intro the logo is loaded from the jar again on each paint and
                        // centred on a white screen.
                        if (frameCount < 30) {
                                g.setColor(0xffffff);
                                g.fillRect(0, 0, DancingBall.screenWidth,
                                                DancingBall.screenHeight);
                                g.drawImage(Image.createImage("/logo1.png"),
                                                DancingBall.screenWidth / 2,
                                                DancingBall.screenHeight / 2, Graphics.VCENTER
                                                                | Graphics.HCENTER);
                                return;
                        }

                        if (introFinished) {
                                try {
                                        // Loaded once and kept until a key press or hideNotify
                                        // clears it. A failed load is ignored.
                                        if (frontImage == null) {
                                                frontImage = Image.createImage("/front.jpg");
                                        }
                                        if (frontImage != null) {
                                                g.drawImage(frontImage, 0, 0, Graphics.TOP
                                                                | Graphics.LEFT);
                                        }

                                } catch (Exception r) {
                                }
                        }
                } catch (Exception e) {
                        game.showAlert("in welcome paint " + e);
                }

        }

        /**
         * Leaving the splash releases every sound player and all images. Clearing animThread makes
         * the run loop exit once its current wait ends.
         */
        public final void hideNotify() {
                game.stopSound(3);

                System.out.println("@ hideNotify() sound=================== "
                                + false);
                System.out.println("@ hideNotify() soundonflag=================== "
                                + soundFlag);
                animThread = null;
                frontImage = null;
                spareImage = null;
                buttonImage = null;
                ballImage = null;
                brickImage = null;
                backdropImage = null;
                System.gc();
                animating = false;
        }

        public final void showNotify() {
                animating = true;
                if (introFinished) {
                        // Each time the screen is shown, input is blocked again until the next
                        // animation tick past frame 30.
                        introFinished = false;
                }

                try {
                        if (animThread == null) {
                                animThread = new Thread(this);
                                animThread.start();
                        }
                        // notify must hold this monitor; it wakes a thread that is blocked in
                        // wait, so animation resumes without waiting for a timeout.
                        synchronized (this) {
                                this.notify();
                        }
                } catch (Exception e) {
                        game.showAlert("w c s n " + e);
                        System.out.print("errrrrrrrrrrrrrrrrr " + e);
                }
        }
}
