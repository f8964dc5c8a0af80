import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen text page with a title, word-wrapped body, scroll arrows and a left soft-key label.
 * setText breaks the text into lines, and paint draws them from scrollPos down to a bottom margin,
 * recording in lastVisible where it stopped. keyPressed relies on that recorded value to allow
 * scrolling down, so a paint must happen between setText and the first down key. Commands go to
 * the listener passed to the constructor, and showNotify loads the background each time the screen
 * is shown.
 */
public final class TextScreen extends Canvas {

    private String[] lines;
    private String title;
    private int padding;
    private Font font;
    private int lineHeight;
    private int screenWidth;
    private int screenHeight;
    private Image background;
    private DancingBall owner;
    private CommandListener listener;

    private Image upArrow;
    private Image downArrow;

    private int lineCount;
    private int scrollPos;
    private int lastVisible;

    private String emptyText;
    private int state;
    boolean active;
    private int totalLines;
    /**
     * Package-visible so other classes can set it; a left soft key, fire or a tap in the
     * bottom-left corner sends it to the listener.
     */
    Command leftCommand;
    private Command rightCommand;
    private boolean visible;

    public TextScreen(CommandListener commandlistener, String s, DancingBall dancingball) {
        lines = (new String[] {
            null, null, null, null, null
        });
        padding = 4;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        emptyText = "No Data ";
        active = false;
        visible = false;
        font.getHeight();
        state = 1;
        setFullScreenMode(true);
        title = s;
        // The line spacing is the glyph strip height plus padding, so BitmapFont's image must have
        // loaded.
        lineHeight = BitmapFont.getCharHeight() + padding;
        listener = commandlistener;
        owner = dancingball;
        dancingball.setScreenSize(this);
        screenWidth = DancingBall.screenWidth;
        screenHeight = DancingBall.screenHeight;

        try {
            upArrow = Image.createImage("/upArrow.png");
            downArrow = Image.createImage("/downArrow.png");
        } catch (IOException ioexception) {
            System.out.println("in aform : " + ioexception);
        }
    }

    public final void setTitle(String s) {
        title = s;
    }

    public final void paint(Graphics g) {

        owner.tick();

        int cX = getWidth() / 2;
        int rowY = 58;

        g.setFont(font);

        if (background == null) {
            g.setColor(0, 0, 0);
            // Without a background, only the area from y 58 down is cleared.
            g.fillRect(0, 58, screenWidth, screenHeight);
            
        } else {
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

        g.setColor(255, 255, 255);
        if (title != null) {
            // Anchor 0 leaves x as given, so centering is done here: a title 80 pixels wide on a
            // 240-wide screen starts at 120 - 40 = 80.
            BitmapFont.drawAligned(g, title, cX - BitmapFont.measureWidth(title) / 2, 10, 0);
        }

        if (lineCount == 0) {
            g.setColor(255, 255, 255);

            BitmapFont.drawAligned(g, emptyText, (screenWidth - BitmapFont.measureWidth(emptyText)) / 2, rowY + padding / 2, 0);

        } else {

            if (lineCount == 1) {
                // A single line is centered on its own, just above mid-screen, with no scrolling.
                BitmapFont.drawAligned(g, lines[0], screenWidth / 2 - BitmapFont.measureWidth(lines[0]) / 2, screenHeight / 2 - 20, 0);

            } else {
                g.setColor(255, 255, 255);
                int displayedLines;
                // Rows stop once the next would come within 70 pixels of the bottom: with height
                // 320 and lineHeight 15, rows start at 58, 73, up to 223, which is 12 lines.
                for (displayedLines = scrollPos; (displayedLines < lineCount) && (rowY + lineHeight < screenHeight - 70); displayedLines++) {

                    // This compares references, so a "High Score" string built at run time takes
                    // the else branch; the matching branch draws every line at the same fixed
                    // point.
                    if (title == "High Score") {
                        BitmapFont.drawString(g, lines[displayedLines], screenWidth / 2 - 10, screenHeight / 2);

                    } else {
                        BitmapFont.drawAligned(g, lines[displayedLines], screenWidth / 2, rowY, Graphics.TOP | Graphics.HCENTER);
                    }
                    rowY += lineHeight;
                }

                // One past the last drawn line; keyPressed reads it to decide whether down can
                // scroll further.
                lastVisible = displayedLines;

                if (scrollPos > 0) {

                    g.drawImage(upArrow, screenWidth / 2 + 33 - 10, 270, Graphics.BOTTOM | Graphics.LEFT);
                }

                if (lastVisible < lineCount) {

                    g.drawImage(downArrow, screenWidth / 2 - downArrow.getWidth() - 33 - 10, 270, Graphics.BOTTOM | Graphics.LEFT);
                }
               
            }
        }

        if (leftCommand != null) {
            BitmapFont.drawAligned(g, leftCommand.getLabel(), 5, screenHeight - 6, Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    /** Splits the text into lines that fit the screen width, breaking at spaces and newlines. */
    public final void setText(String s) {

        scrollPos = 0;
        lineCount = 0;
        lines[lineCount] = "";
        int lineWidth = 0;
        int gap = 5;
        int wordLength = 0;
        char ch;
        int wordWidth;
        // The added space flushes the last word as if a separator followed it.
        char[] chars = (s + ' ').toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            if ((ch = chars[pos]) == ' ' || ch == '\n') {
                // The word is the wordLength characters just before the separator; two
                // separators in a row give an empty word.
                String word = String.valueOf(chars, pos - wordLength, wordLength);
                // A word that does not fit in the rest of a screenWidth - 100 line starts a new
                // line. Each word also adds a 5-pixel gap to the running width. A word wider than
                // the whole limit still starts a fresh line and leaves the previous one as it was,
                // empty if it was the first.
                if ((wordWidth = BitmapFont.measureWidth(word)) > (screenWidth -100)- lineWidth) {
                    lineWidth = 0;
                    growLines(++lineCount);
                    lines[lineCount] = "";
                }
                lines[lineCount] = lines[lineCount] + word + " ";
                lineWidth += wordWidth + gap;
                // A newline ends the line after its word, and lineWidth goes back to 0.
                if (ch == '\n') {
                    lineWidth = 0;
                    growLines(++lineCount);
                    lines[lineCount] = "";
                }
                wordLength = 0;
            } else {
                wordLength++;
            }
        }
        // Only a partly filled final line is counted, so a trailing newline adds no empty line.
        // Empty input still counts one line holding a space, because the flushed empty word adds
        // the gap.
        if (lineWidth > 0) {
            lineCount++;
        }

        growLines(lineCount);
        totalLines = lineCount;
    }

    /**
     * Adds five slots only when i reaches the length; every call comes just before lines[i] is
     * used, with i at most one past the last slot.
     */
    private void growLines(int i) {
        if (i == lines.length) {
            String grown[] = new String[lines.length + 5];
            System.arraycopy(lines, 0, grown, 0, lines.length);
            lines = grown;
            System.gc();
        }
    }

    /**
     * Taps are replayed as these key codes, so their effect depends on how keyPressed and
     * getGameAction treat each code.
     */
    public final void pointerPressed(int x, int y) {
        if (x > 0 && x < 50 && y > 270 && y < 320) {
            keyPressed(-6);
        }

        if (x > 30 && x < 100 && y > 220 && y < 280) {
            keyPressed(-2);
            System.out.println("Down me re bhaiiiiiiiiiiiiii");
        }

        if (x > 120 && x < 200 && y > 220 && y < 280) {
            keyPressed(-1);
            System.out.println("up me re");
        }
    }

    public final void keyPressed(int i) {
        if (getGameAction(i) == DOWN) {

            System.out.println("111111111111");
            // Scrolls only while the last paint stopped before the end of the text.
            if (totalLines > lastVisible) {
                scrollPos++;
            }
        } else if (getGameAction(i) == UP) {
            if (scrollPos > 0) {
                scrollPos--;
            }
        } else if (i == owner.softKeyLeft || i == -6 || getGameAction(i) == Canvas.FIRE) {
            if (leftCommand != null) {
                listener.commandAction(leftCommand, this);
            }
        } else if (i == owner.softKeyRight || i == -7) {
            if (rightCommand != null) {
                listener.commandAction(rightCommand, this);
            }
        }

        // Every key repaints, which also refreshes lastVisible for the next down key.
        repaint();
    }

    public final void showNotify() {
        System.out.println("Form       2222222222222222222222222222");

        try {
            // A failed load is ignored; paint then fills black below y 58.
            background = Image.createImage("/data_screen.jpg");

        } catch (Exception e) {
        }
    }
}
