/*
 * Draws text from one horizontal strip image of glyphs that the static initializer loads once.
 * measureWidth adds up per-character advances from charWidth. drawAligned uses that width and the
 * strip height to turn an anchor into a top-left point, then hands off to drawString. drawString
 * paints each printable character by clipping to its cell and shifting the whole strip beneath it.
 * All state is static, so every caller shares one image and one set of spacings.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {

    /**
     * Advance width of each printable character from '!' (33) to '~' (126), indexed by the
     * character code minus 33, so '!' is entry 0.
     */
    private static byte[] charWidths;
    /**
     * Indexed like charWidths: drawString draws the strip this many pixels to the left of the pen,
     * so that glyph's column of the image lands under the clip.
     */
    private static short[] charOffsets;
    private static Image img;
    private static int offset = 0;
    private static int spaceWidth = 4;
    private static int tabWidth = 8;
    private static int clipWidth = 240;
    private static int clipHeight = 400;

    static {
        charWidths = (new byte[]{
            5, 7, 10, 9, 15, 10, 4, 7, 7, 9, 
            10, 4, 6, 4, 8, 9, 9, 9, 9, 9, 
            9, 9, 9, 9, 9, 5, 5, 10, 10, 10, 
            7, 12, 9, 9, 9, 10, 8, 8, 10, 10, 
            6, 7, 9, 8, 11, 10, 11, 9, 11, 9, 
            9, 8, 10, 9, 14, 9, 10, 8, 6, 8, 
            6, 10, 9, 9, 8, 8, 7, 8, 8, 5, 
            8, 8, 4, 5, 8, 4, 12, 8, 8, 8, 
            8, 6, 7, 5, 8, 8, 12, 8, 8, 7, 
            9, 6, 9, 10
        });
        charOffsets = (new short[]{
            0, 5, 12, 22, 31, 46, 56, 60, 67, 74, 
            83, 93, 97, 103, 107, 115, 124, 133, 142, 151, 
            160, 169, 178, 187, 196, 205, 210, 215, 225, 235, 
            245, 252, 264, 273, 282, 291, 301, 309, 317, 327, 
            337, 343, 350, 359, 367, 378, 388, 399, 408, 419, 
            428, 437, 445, 455, 464, 478, 487, 497, 505, 511, 
            519, 525, 535, 544, 553, 561, 569, 576, 584, 592, 
            597, 605, 613, 617, 622, 630, 634, 646, 654, 662, 
            670, 678, 684, 691, 696, 704, 712, 724, 732, 740, 
            747, 756, 762, 771
        });

        try {
            // A failed load is ignored and leaves img null, yet getCharHeight, glyph drawing and
            // vertical anchoring all read its height.
            img = Image.createImage("/font_strip11.png");
        } catch (Exception exception) {
        }
    }

    static int getCharHeight() {
        return img.getHeight();
    }

    /**
     * Printable ASCII comes from the table and space and tab use fixed widths; any other
     * character, newline included, advances by 0.
     */
    private static int charWidth(char c) {
        if (c > ' ' && c < '\177') {
            return charWidths[c - 33];
        }
        if (c == ' ') {
            return spaceWidth;
        }
        if (c == '\t') {
            return tabWidth;
        } else {
            return 0;
        }
    }

    static int measureWidth(String s) {
        int length = s.length();
        int width = 0;
        for (int i = 0; i < length; i++) {
            width += charWidth(s.charAt(i));
        }

        return width;
    }

    static void drawAligned(Graphics g, String text, int x, int y, int anchor) {
        int horizontal = 0;
        int vertical = 0;
        // Flags are tested in order, so LEFT together with RIGHT acts as LEFT; an anchor of 0
        // leaves x and y untouched, which means top-left.
        if ((anchor & Graphics.LEFT) != 0) {
            horizontal = 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            horizontal = 2;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            horizontal = 3;
        }
        if ((anchor & Graphics.TOP) != 0) {
            vertical = 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            vertical = 2;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            vertical = 3;
        }
        switch (horizontal) {
            case 2:
                x = x - measureWidth(text);
                break;
            case 3:
                // Centering uses integer division: a 61-pixel string anchored at x 120 starts at
                // 120 - 30 = 90.
                x = x - measureWidth(text) / 2;
                break;
        }
        switch (vertical) {
            case 2:
                y -= img.getHeight();
                break;
            case 3:
                y -= img.getHeight() / 2;
                break;
        }
        drawString(g, text, x, y);
    }

    public static void drawString(Graphics g, String s, int x, int y) {
        int charX = x;
        int length = s.length();

        for (int i = 0; i < length; i++) {
            char ch = s.charAt(i);
            if (ch > ' ' && ch < '\177') {
                // The clip is one glyph wide and one strip high, so the shifted full-strip draw
                // shows only this glyph.
                g.setClip(charX, y, charWidths[ch - 33], img.getHeight());
                g.drawImage(img, charX - charOffsets[ch - 33], y, Graphics.TOP | Graphics.LEFT);
                charX += charWidths[ch - 33];
            } else {
                charX += charWidth(ch);
            }
        }

        // The clip is reset to this fixed area and not to the clip the caller had before.
        g.setClip(0, 0, clipWidth, clipHeight);
    }
}
