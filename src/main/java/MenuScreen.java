/*
 * Full-screen menu that shows only the selected entry, as an image between two arrows, with
 * soft-key labels drawn through BitmapFont. addItem counts entries, and left/right keys or taps
 * move selectedIndex around in a circle, with clampScroll keeping the visible window on it. Soft
 * keys forward leftCommand or rightCommand to the listener, but while owner.exitRequested is set
 * they answer an exit prompt instead. showNotify loads the images, sets ready and wakes the
 * background thread, which repaints every 500 ms until hideNotify frees the images and clears
 * ready.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class MenuScreen extends Canvas implements Runnable {

  private int screenWidth;
    private int screenHeight;
        /**
         * Size of the items array, so addItem can store 20 entries; a 21st throws
         * ArrayIndexOutOfBoundsException.
         */
        private int capacity = 20;
        private int textY;
        private int textX;
      private int lineGap;
       private CommandListener listener;
      private String title;
       private DancingBall owner;
       private Image background;
      private Image arrow;
      int itemCount = 0;
      int selectedIndex = 0;
        private int backgroundAnchor = Graphics.TOP | Graphics.LEFT;
        private int animFrame = 0;
       MenuItem[] items = new MenuItem[capacity];
        private int firstVisible;
        int lastVisible = 0;
      private Command leftCommand;
        private Command rightCommand;
       private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        /**
         * Set to 1 in the constructor, so the window between firstVisible and lastVisible holds
         * one entry.
         */
        private int visibleCount;
        private int tick = 0;
         private Thread thread = null;
       boolean ready = false;
      /**
       * Eleven pictures, "/menu/items/0.png" to "10.png"; paint picks one by screenState and
       * selectedIndex.
       */
      private Image[] itemImages = new Image[11];

   /**
    * Slides the window so it contains selectedIndex. With visibleCount 1, moving from 0 to 4 takes
    * the second branch: lastVisible = 4 and firstVisible = 4 - 1 + 1 = 4. The last two checks keep
    * both ends inside 0 to itemCount - 1.
    */
   public final void clampScroll() {
        if (selectedIndex < firstVisible) {
            firstVisible = selectedIndex;
            lastVisible = firstVisible + visibleCount - 1;

        } else if (selectedIndex > lastVisible) {
            lastVisible = selectedIndex;
            firstVisible = lastVisible - visibleCount + 1;

        } else if ((lastVisible - firstVisible) < (visibleCount - 1)) {
            firstVisible--;
        }

        if (lastVisible >= itemCount) {
            lastVisible = itemCount - 1;
        }

        if (firstVisible < 0) {
            firstVisible = 0;
        }

    }

    /**
     * Each rectangle replays a tap as the key code passed, so it does whatever keyPressed's
     * game-action and soft-key checks make of that code; the middle one sends List.SELECT_COMMAND
     * straight to the owner.
     */
    public final void pointerPressed(int x, int y) {

        if (x > 25 && x < 50 && y > 250 && y < 291) {
            keyPressed(-3);

        }
        if (x > 190 && x < 230 && y > 250 && y < 291) {
            keyPressed(-4);

        }
        if (x > 80 && x < 185 && y > 250 && y < 300) {
            owner.commandAction(List.SELECT_COMMAND, this);
            System.out.println("fire mai");
        }
        if (x > 0 && x < 50 && y > 290 && y < 320) {
            keyPressed(-6);
        }
        if (x > 190 && x < 240 && y > 290 && y < 320) {
            keyPressed(-7);
        }
    }

    public final void keyPressed(int i) {
        switch (getGameAction(i)) {

            case LEFT:
                 System.out.println(" case LEFT://up.......................");
                if (!owner.exitRequested && itemCount > 0) {
                    // Adding itemCount before the second modulo keeps the result non-negative:
                    // with 3 items, index 0 goes to ((-1 % 3) + 3) % 3 = 2. The itemCount > 0
                    // guard avoids a modulo by zero.
                    selectedIndex = (((selectedIndex - 1) % itemCount) + itemCount) % itemCount;
                    clampScroll();
                    repaint();
                }
                break;
            case RIGHT:
                 System.out.println(" case RIGHT://down.......................");
                if (!owner.exitRequested && itemCount > 0) {
                    selectedIndex= ((selectedIndex + 1) % itemCount);
                    clampScroll();
                    repaint();
                }
                break;
        }
    
        // This check is not an else of the switch, so a code that maps to a game action is still
        // tested as a soft key.
        if (i == owner.softKeyLeft || i == -6 || getGameAction(i) == Canvas.FIRE) {

            // In the exit prompt, confirming sets owner.gameRunning and sends rightCommand, not
            // leftCommand.
            if (owner.exitRequested) {
               

                owner.gameRunning = true;

                if (rightCommand != null) {
                    listener.commandAction(rightCommand, this);
                }
            } else {
                if (leftCommand != null) {
                    listener.commandAction(leftCommand, this);
                }
            }
        }
        if (i == owner.softKeyRight || i == -7) {
            if (owner.exitRequested) {
             
                // Declining only clears the flag and returns; the next paint draws the menu again.
                owner.exitRequested = false;
                return;
            }
            if (rightCommand != null) {
                listener.commandAction(rightCommand, this);
            }
        }
    }

    public MenuScreen(CommandListener commandlistener, String s, DancingBall dancingball) {
        font.getHeight();
        setFullScreenMode(true);
        owner = dancingball;
        listener = commandlistener;
        title = s;
        // The owner must fill in the static screen size before it is copied on the next two lines.
        dancingball.setScreenSize(this);
        screenWidth = DancingBall.screenWidth;
        screenHeight = DancingBall.screenHeight;
        // textY is the top of the entry image and of the exit prompt; textX is only used as the
        // prompt's anchor.
        textY = 258;
        textX = 80;
        lineGap = 4;
        visibleCount = 1;

        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public final void paint(Graphics g) {
        try {
            owner.tick();

            int leftArrowX = 29;
            int arrowY = 263;
            // Half the arrow width is one frame, so the right arrow mirrors the 29-pixel left
            // margin: on a 240-wide screen with a 40-wide strip, 240 - 20 - 29 = 191. If arrow is
            // null here, the exception lands in the catch below and nothing is painted.
            int rightArrowX = (getWidth() - (arrow.getWidth() / 2)) - leftArrowX;
            // Until showNotify has loaded the images, only a white screen is drawn.
            if (!ready) {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, screenWidth, screenHeight);
                return;
            }
            g.setFont(font);
            if (background != null) {
                g.drawImage(background, 0, 0, backgroundAnchor);
            } else {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, screenWidth - 1, screenHeight - 1);
            }


            // The exit prompt and its Yes/No labels replace the menu and its command labels, hence
            // the early return.
            if (owner.exitRequested) {

                if (owner.exitRequested) {
                    BitmapFont.drawAligned(g, "                    Do you want to exit?", textX, textY + lineGap, Graphics.TOP | Graphics.HCENTER);

                    BitmapFont.drawAligned(g, "Yes", 5, screenHeight - 6, Graphics.BOTTOM | Graphics.LEFT);
                    BitmapFont.drawAligned(g, "No", screenWidth - 5, screenHeight - 6, Graphics.BOTTOM | Graphics.RIGHT);
                }

                return;
            }

            g.setColor(255, 255, 255);

            if (itemCount <= 0) {
                BitmapFont.drawAligned(g, "", (screenWidth - g.getFont().stringWidth(title)) / 2 + 1, textY, backgroundAnchor);

            } else {

                // The loop covers the visible window, but only the selected entry gets drawn.
                for (int i1 = firstVisible; i1 <= lastVisible; i1++) {

                    if (selectedIndex== i1) {
                        if (DancingBall.screenState == 1) {
                            // Skip images of entries that are not shown (resume, and Sound Off when the sound flag is 0)
                            int c = selectedIndex ;
                            if (!owner.resumeAvailable) {
                                c++;
                            }
                            // Example: with resume unavailable, selectedIndex 2 and sound flag 0,
                            // c goes 2 -> 3 -> 4.
                            if (!owner.resumeAvailable && selectedIndex == 2 || owner.resumeAvailable && selectedIndex == 3) {

                                // On the Sound entry, flag 0 picks the Sound On picture, as the label does.
                                if (GameStore.readSoundFlag("BipashaFS") == 0) {
                                    c++;
                                }
                            }

                            g.drawImage(itemImages[c], screenWidth / 2, textY, Graphics.TOP | Graphics.HCENTER);

                        } else if (DancingBall.screenState == 2) {

                            int c = 5 + selectedIndex ;

                            g.drawImage(itemImages[c], screenWidth / 2, textY, Graphics.TOP | Graphics.HCENTER);

                        } else if (DancingBall.screenState == 3) {

                            // With 11 images, state 3 can only address selectedIndex 0 and 1; a
                            // larger index throws inside the try and the frame stops there.
                            int c = 9 + selectedIndex ;

                            g.drawImage(itemImages[c], screenWidth / 2, textY, Graphics.TOP | Graphics.HCENTER);
                        }

                    }

                }

                drawArrow(g, arrow, arrow.getWidth() / 2, arrow.getHeight(), leftArrowX, arrowY, 0);
                drawArrow(g, arrow, arrow.getWidth() / 2, arrow.getHeight(), rightArrowX, arrowY, 1);


            }

            g.setColor(255, 255, 255);
            if (leftCommand != null) {
                BitmapFont.drawAligned(g, leftCommand.getLabel(), 5, screenHeight - 6, Graphics.BOTTOM | Graphics.LEFT);
            }
            if (rightCommand == null) {
                return;
            }
            BitmapFont.drawAligned(g, rightCommand.getLabel(), screenWidth - 5, screenHeight - 6, Graphics.BOTTOM | Graphics.RIGHT);


        } catch (Exception exception) {
            System.out.println("Error in menu paint : " + exception);
        }
    }

    // Draws one half of the arrow strip: direction 0 is the left frame, 1 the right frame.
    private void drawArrow(Graphics g, Image img, int frameWidth, int frameHeight,
            int x, int y, int direction) {


        // The clip is two pixels taller than the frame; direction 1 shifts the strip left by one
        // frame so its right half shows.
        g.setClip(x, y, frameWidth, frameHeight + 2);
        g.drawImage(img, x - (direction * frameWidth), y, 0);
        g.setClip(0, 0, screenWidth, screenHeight);

    }

    /**
     * Commands are compared by reference, and only one slot is cleared; if the same command is in
     * both slots, only left is removed.
     */
    public final void removeCommand(Command command) {
        if (command == leftCommand) {
            leftCommand = null;
        } else if (command == rightCommand) {
            rightCommand = null;
        }
    }

    /**
     * Slot 0 sets the left soft key; every other value sets the right.
     */
    public final void setCommand(Command command, int i) {
        if (i == 0) {
            leftCommand = command;

        } else {
            rightCommand = command;

        }
    }

    /**
     * The usual Displayable registration is refused, so commands go through setCommand instead.
     */
    public final void addCommand(Command command) {
        throw new IllegalStateException();
    }

    /**
     * Ignored: the listener is fixed by the constructor.
     */
    public final void setCommandListener(CommandListener commandlistener) {
    }

    /**
     * The string is not stored; the screen only counts entries and shows images.
     */
    public final void addItem(String string) {


        items[itemCount] = new MenuItem(this);
        itemCount++;

        if (lastVisible - firstVisible < visibleCount - 1 && lastVisible < itemCount - 1) {

            ++lastVisible;
        }
    }

    public final void setTitle(String string) {
        title = string;
    }

    /**
     * If any load fails, the loop stops there and the later images stay null, but ready is still
     * set.
     */
    public final void showNotify() {

        System.out.println("menu    22222222222222222222222222");
        try {

            background = Image.createImage("/menu/menu.jpg");
            arrow = Image.createImage("/menu/arrow.png");
            for (byte i = 0; i < itemImages.length; i++) {
                itemImages[i] = Image.createImage("/menu/items/" + i + ".png");
            }


        } catch (Exception exception) {
            System.out.println("in menu : " + exception);
        }

        tick = 0;
        ready = true;
        // notify must hold this monitor, and it wakes run from its indefinite wait or cuts its 500
        // ms wait short.
        synchronized (this) {
            notify();
        }
    }

    public final void hideNotify() {

        background = null;
        arrow = null;

        // Dropping the references lets the images be collected while the menu is hidden.
        for (byte i = 0; i < itemImages.length; i++) {
            itemImages[i] = null;
        }
        System.gc();
        ready = false;
    }

    public final void run() {

        System.out.println("run @ menu");


        Thread thread = Thread.currentThread();

        // The loop goes on only while the thread field still refers to this running thread.
        while (this.thread == thread) {
            if (ready) {
                tick++;
                tick = 0;

                // animFrame cycles through 0 to 6 and then back to 0.
                if (animFrame < 6) {
                    animFrame++;

                } else {
                    animFrame = 0;
                }
                repaint();

                try {
                    synchronized (this) {

                        wait(500L);
                    }

                } catch (InterruptedException interruptedexception) {
                }
            } else {
                try {
                    synchronized (this) {
                        // While hidden the thread waits with no timeout until showNotify notifies
                        // it. ready is checked again under the lock, so that notify is not missed.
                        if (!ready) {
                            wait();
                        }
                    }

                } catch (InterruptedException interruptedexception1) {
                }
            }
        }

    }
}
