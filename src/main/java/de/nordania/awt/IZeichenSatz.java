/*
 * Holds a fixed stroke font for character codes 0 to 255 and measures text with it. A static
 * initializer calls getCharacter once per code and stores each glyph in the shared array z, so
 * every later lookup reads prebuilt objects. getZeichen and getStringWidth both map any code above
 * 255 onto the last slot, which has no case of its own and so holds the default glyph. The
 * instance getters only return fixed metric constants.
 */
package de.nordania.awt;

public final class IZeichenSatz
{

    /**
     * The four metrics are compile-time constants read only by the instance getters below; no
     * glyph stroke refers to them, so changing one here moves no stroke.
     */
    private static final int     ascent      = 6;
    private static final int     descent     = 2;
    private static final int     leading     = 2;
    private static final int     height      = 11;

    /**
     * Indexed directly by character code, so its length of 256 is the bound that both lookup
     * methods clamp against. The array is public and its slots can be replaced from outside;
     * nothing here rebuilds them.
     */
    public static final IZeichen z[] = new IZeichen[256];
    /**
     * Runs once when the class is initialized, before any static method can read z, so callers
     * never see an unfilled slot.
     */
    static
    {
        // Each code i from 0 to 255 gets its own freshly built glyph, including control characters
        // such as newline and tab, which fall to the default branch of getCharacter.
        for (int i = 0; i < z.length; i++)
            z[i] = getCharacter((char) i);
    }

    /**
     * Clamps codes above 255 to slot 255, so getZeichen(1000) and getZeichen(255) return the same
     * object. Only the upper end is checked, so a negative index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static IZeichen getZeichen(int index)
    {
        int _index = index;
        if (index >= z.length)
            _index = z.length - 1;

        return z[_index];
    }

    /**
     * Like the three getters after it, this returns a static constant, so every instance reports
     * identical metrics and none depends on instance state.
     */
    public int getAscent()
    {
        return ascent;
    }

    public int getDescent()
    {
        return descent;
    }

    public int getLeading()
    {
        return leading;
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * Adds up the width field of each character's glyph from left to right, so the result is the
     * plain sum with no spacing added between glyphs. An empty string yields 0, and a null string
     * throws NullPointerException at the first length() call.
     */
    public static int getStringWidth(final String string)
    {
        int length = 0;
        for (int i = 0; i < string.length(); i++) {
            // charAt returns a char, which widens to an int from 0 to 65535, so the value is never
            // negative and only the upper clamp is needed.
            int index = string.charAt(i);
            if (index > z.length - 1)
                index = z.length - 1;
            // Each char adds one glyph width, so a surrogate pair counts as two characters, both
            // clamped to slot 255.
            length += z[index].width;
        }
        return length;
    }

    /*
     * Each stroke is a polyline; every point is encoded as row * 10 + column.
     */
    private static IZeichen getCharacter(final char c)
    {
        // Each case returns at once with a new glyph built from an array of strokes plus an
        // integer, so case order does not matter. Under the encoding above, a point value of 74
        // splits into row 7 and column 4, so a column can only run from 0 to 9. Characters without
        // a case fall to the default at the end; these include '[', ']', the backslash, '^', '_',
        // '`', the control codes and all but seven codes from 128 to 255.
        switch (c) {
        case '!':
            return new IZeichen(new byte[][] { new byte[] { 81, 41 },
                    new byte[] { 31, 21 } }, 2);

        case '$':
            return new IZeichen(new byte[][] { new byte[] { 74, 83, 81,
                    70, 60, 44, 34, 23, 21, 30 },
                    new byte[] { 92, 82 }, new byte[] { 22, 12 } }, 5);

        case '%':
            return new IZeichen(new byte[][] {
                    new byte[] { 30, 74 },
                    new byte[] { 60, 80, 81, 61, 60 },
                    new byte[] { 23, 43, 44, 24, 23 } }, 5);

        case '&':
            return new IZeichen(
                    new byte[][] { new byte[] { 51, 60, 70, 81, 73,
                            40, 30, 21, 22, 33, 43, 52 },
                            new byte[] { 33, 24 } }, 5);

        case ',':
            return new IZeichen(new byte[][] { new byte[] { 31, 11 } }, 4);

        // The single stroke starts and ends on the same point, so it marks one spot rather than a
        // line; ':', ';', '?' and the umlaut dots use this two-equal-points form too.
        case '.':
            return new IZeichen(new byte[][] { new byte[] { 21, 21 } }, 3);

        case '/':
            return new IZeichen(new byte[][] { new byte[] { 20, 83 } }, 4);

        case '0':
            return new IZeichen(new byte[][] {
                    new byte[] { 30, 70, 81, 83, 74, 34, 23,
                            21, 30 }, new byte[] { 30, 74 } }, 6);

        case '1':
            return new IZeichen(
                    new byte[][] { new byte[] { 60, 82, 22 } }, 4);

        case '2':
            return new IZeichen(new byte[][] { new byte[] { 70, 81, 83,
                    74, 64, 20, 24 } }, 6);

        case '3':
            return new IZeichen(new byte[][] {
                    new byte[] { 70, 81, 83, 74, 64, 53, 44,
                            34, 23, 21, 30 }, new byte[] { 51, 53 } }, 6);

        case '4':
            return new IZeichen(
                    new byte[][] { new byte[] { 81, 61, 40, 44 },
                            new byte[] { 63, 23 } }, 5);

        case '5':
            return new IZeichen(new byte[][] { new byte[] { 84, 80, 50,
                    53, 44, 34, 23, 20 } }, 6);

        case '6':
            return new IZeichen(new byte[][] { new byte[] { 83, 50, 30,
                    21, 23, 34, 44, 53, 50 } }, 5);

        case '7':
            return new IZeichen(new byte[][] { new byte[] { 80, 84, 20 } },
                    6);

        case '8':
            return new IZeichen(new byte[][] { new byte[] { 30, 40, 64,
                    74, 83, 81, 70, 60, 44, 34, 23, 21, 30 } },
                    6);

        case '9':
            return new IZeichen(new byte[][] { new byte[] { 21, 54, 74,
                    83, 81, 70, 60, 51, 54 } }, 6);

        case ':':
            return new IZeichen(new byte[][] { new byte[] { 61, 61 },
                    new byte[] { 41, 41 } }, 3);

        case ';':
            return new IZeichen(new byte[][] { new byte[] { 41, 41 },
                    new byte[] { 31, 11 } }, 3);

        case '?':
            return new IZeichen(new byte[][] { new byte[] { 70, 81, 82,
                    73, 63, 41 }, new byte[] { 21, 21 } }, 4);

        case '=':
            return new IZeichen(new byte[][] { new byte[] { 60, 63 },
                    new byte[] { 40, 43 } }, 4);

        case '>':
            return new IZeichen(new byte[][] { new byte[] { 80, 53, 20 } },
                    4);

        case '<':
            return new IZeichen(new byte[][] { new byte[] { 83, 50, 23 } },
                    4);

        case '"':
            return new IZeichen(new byte[][] { new byte[] { 81, 61 },
                    new byte[] { 82, 62 } }, 4);

        case '\'':
            return new IZeichen(new byte[][] { new byte[] { 81, 61 } }, 3);

        case '*':
            return new IZeichen(
                    new byte[][] { new byte[] { 50, 54 },
                            new byte[] { 31, 73 }, new byte[] { 71, 33 } }, 5);

        // This stroke reappears as the first stroke of '+' and '*', so the three stay in step only
        // if they are edited together.
        case '-':
            return new IZeichen(new byte[][] { new byte[] { 50, 54 } }, 5);

        case '+':
            return new IZeichen(
                    new byte[][] { new byte[] { 50, 54 }, new byte[] { 32, 72 } },
                    5);

        case '(':
            return new IZeichen(new byte[][] { new byte[] { 22, 31, 71, 82 } },
                    4);

        case ')':
            return new IZeichen(new byte[][] { new byte[] { 21, 32, 72, 81 } },
                    4);

        case '@':
            return new IZeichen(new byte[][] { new byte[] { 23, 21, 30, 70,
                    81, 83, 74, 44, 43, 32, 41, 51, 62, 53, 43 } },
                    5);

        case 'Q':
            return new IZeichen(
                    new byte[][] { new byte[] { 30, 70, 81, 83, 74, 34,
                            23, 21, 30 }, new byte[] { 23, 14 } }, 5);

        case 'q':
            return new IZeichen(
                    new byte[][] { new byte[] { 3, 63, 61, 50, 30, 21,
                            23 } }, 4);

        case 'w':
            return new IZeichen(
                    new byte[][] { new byte[] { 60, 21, 52, 23, 64 } }, 5);

        case 'E':
            return new IZeichen(new byte[][] {
                    new byte[] { 24, 20, 80, 84 }, new byte[] { 50, 53 } }, 5);

        case 'e':
            return new IZeichen(
                    new byte[][] { new byte[] { 23, 21, 30, 50, 61, 62, 53,
                            43, 40 } }, 4);

        case 'R':
            return new IZeichen(new byte[][] { new byte[] { 20, 80, 83, 74,
                    64, 53, 50 }, new byte[] { 53, 44, 24 } }, 5);

        case 'r':
            return new IZeichen(new byte[][] { new byte[] { 20, 60 },
                    new byte[] { 40, 51, 63 } }, 4);

        case 'T':
            return new IZeichen(new byte[][] { new byte[] { 22, 82 },
                    new byte[] { 80, 84 } }, 5);

        case 't':
            return new IZeichen(new byte[][] { new byte[] { 81, 31, 22,
                    23 }, new byte[] { 60, 62 } }, 4);

        case 'y':
            return new IZeichen(new byte[][] { new byte[] { 60, 30, 21,
                    23 }, new byte[] { 63, 13, 2, 0 } }, 4);

        case 'U':
            return new IZeichen(new byte[][] { new byte[] { 80, 30, 21, 23,
                    34, 84 } }, 5);

        case 'u':
            return new IZeichen(new byte[][] { new byte[] { 60, 30, 21, 23,
                    63 } }, 4);

        case 'I':
            return new IZeichen(new byte[][] { new byte[] { 21, 81 },
                    new byte[] { 20, 22 }, new byte[] { 80, 82 } }, 3);

        case 'i':
            return new IZeichen(new byte[][] { new byte[] { 20, 22 },
                    new byte[] { 21, 61, 60 }, new byte[] { 71, 81 } }, 3);

        case 'O':
            return new IZeichen(
                    new byte[][] { new byte[] { 30, 70, 81, 83, 74, 34,
                            23, 21, 30 } }, 5);

        case 'o':
            return new IZeichen(
                    new byte[][] { new byte[] { 30, 50, 61, 62, 53, 33,
                            22, 21, 30 } }, 4);

        case 'P':
            return new IZeichen(
                    new byte[][] { new byte[] { 20, 80, 83, 74, 64, 53,
                            50 } }, 5);

        case 'p':
            return new IZeichen(
                    new byte[][] { new byte[] { 0, 60, 62, 53, 33, 22,
                            20 } }, 4);

        case 'A':
            return new IZeichen(
                    new byte[][] { new byte[] { 20, 82, 24 },
                            new byte[] { 51, 53 } }, 5);

        case 'a':
            return new IZeichen(
                    new byte[][] { new byte[] { 61, 62, 53, 23,
                            21, 30, 41, 43 } }, 4);

        case 'S':
            return new IZeichen(
                    new byte[][] { new byte[] { 74, 83, 81, 70, 60, 51,
                            53, 44, 34, 23, 21, 30 } }, 5);

        case 's':
            return new IZeichen(
                    new byte[][] { new byte[] { 63, 61, 50, 41, 42, 33,
                            22, 20 } }, 4);

        case 'D':
            return new IZeichen(
                    new byte[][] { new byte[] { 20, 80, 83, 74, 34, 23,
                            20 } }, 5);

        case 'd':
            return new IZeichen(
                    new byte[][] { new byte[] { 83, 23, 21, 30, 50, 61,
                            63 } }, 4);

        case 'F':
            return new IZeichen(
                    new byte[][] { new byte[] { 20, 80, 84 },
                            new byte[] { 50, 53 } }, 5);

        case 'f':
            return new IZeichen(
                    new byte[][] { new byte[] { 21, 71, 82, 83 },
                            new byte[] { 50, 52 } }, 4);

        case 'G':
            return new IZeichen(
                    new byte[][] { new byte[] { 52, 54, 24, 21, 30,
                            70, 81, 83, 74 } }, 5);

        case 'g':
            return new IZeichen(
                    new byte[][] { new byte[] { 23, 21, 30, 50, 61,
                            63, 13, 2, 0 } }, 4);

        case 'H':
            return new IZeichen(
                    new byte[][] { new byte[] { 20, 80 },
                            new byte[] { 24, 84 }, new byte[] { 50, 54 } }, 5);

        case 'h':
            return new IZeichen(
                    new byte[][] { new byte[] { 20, 80 },
                            new byte[] { 60, 62, 53, 23 } }, 4);

        case 'J':
            return new IZeichen(
                    new byte[][] { new byte[] { 30, 21, 22, 33, 83 } }, 4);

        case 'j':
            return new IZeichen(new byte[][] {
                    new byte[] { 0, 1, 12, 62, 61 },
                    new byte[] { 72, 82 } }, 3);

        case 'K':
            return new IZeichen(
                    new byte[][] { new byte[] { 20, 80 },
                            new byte[] { 50, 51, 84 }, new byte[] { 51, 24 } }, 5);

        case 'k':
            return new IZeichen(
                    new byte[][] { new byte[] { 20, 80 },
                            new byte[] { 40, 41, 63 }, new byte[] { 41, 23 } }, 4);

        case 'L':
            return new IZeichen(new byte[][] { new byte[] { 80, 20, 24 } }, 5);

        case 'l':
            return new IZeichen(new byte[][] { new byte[] { 80, 30, 21, 22 } },
                    3);

        // Its trailing integer 7 is the largest passed in this switch; every other case passes a
        // value from 2 to 6.
        case 'M':
            return new IZeichen(
                    new byte[][] { new byte[] { 20, 80, 53, 86, 26 } }, 7);

        case 'm':
            return new IZeichen(new byte[][] { new byte[] { 20, 60, 63, 54,
                    24 }, new byte[] { 62, 22 } }, 5);

        case 'N':
            return new IZeichen(
                    new byte[][] { new byte[] { 20, 80, 24, 84 } }, 5);

        case 'n':
            return new IZeichen(
                    new byte[][] { new byte[] { 20, 60, 62, 53, 23 } }, 4);

        case 'V':
            return new IZeichen(
                    new byte[][] { new byte[] { 80, 22, 84 } }, 5);

        case 'v':
            return new IZeichen(
                    new byte[][] { new byte[] { 60, 21, 62 } }, 3);

        case 'W':
            return new IZeichen(
                    new byte[][] { new byte[] { 80, 21, 52, 23, 84 } }, 5);

        case '~':
            return new IZeichen(
                    new byte[][] { new byte[] { 70, 81, 72, 83 } }, 4);

        case 'X':
            return new IZeichen(
                    new byte[][] { new byte[] { 80, 24 },
                            new byte[] { 20, 84 } }, 5);

        case 'x':
            return new IZeichen(
                    new byte[][] { new byte[] { 60, 23 },
                            new byte[] { 20, 63 } }, 4);

        case '|':
            return new IZeichen(new byte[][] { new byte[] { 81, 21 } }, 4);

        case 'Y':
            return new IZeichen(new byte[][] { new byte[] { 80, 52, 84 },
                    new byte[] { 52, 22 } }, 5);

        case 'z':
            return new IZeichen(
                    new byte[][] { new byte[] { 60, 63, 20, 23 } }, 4);

        case 'C':
            return new IZeichen(
                    new byte[][] { new byte[] { 23, 21, 30, 70, 81, 83 } },
                    4);

        case 'c':
            return new IZeichen(
                    new byte[][] { new byte[] { 63, 61, 50, 30, 21, 23 } },
                    4);

        case 'B':
            return new IZeichen(
                    new byte[][] { new byte[] { 20, 80, 83, 74, 64,
                            53, 44, 34, 23, 20 }, new byte[] { 53, 50 } }, 5);

        case 'b':
            return new IZeichen(new byte[][] { new byte[] { 80, 20, 22, 33,
                    53, 62, 60 } }, 4);

        case 'Z':
            return new IZeichen(
                    new byte[][] { new byte[] { 80, 84, 20, 24 } }, 5);

        case '{':
            return new IZeichen(
                    new byte[][] { new byte[] { 22, 31, 41, 50, 61, 71,
                            82 } }, 3);

        case '}':
            return new IZeichen(
                    new byte[][] { new byte[] { 20, 31, 41, 52, 61, 71,
                            80 } }, 3);

        case '#':
            return new IZeichen(
                    new byte[][] { new byte[] { 81, 21 }, new byte[] { 83, 23 },
                            new byte[] { 30, 34 }, new byte[] { 70, 74 } }, 5);

        case '\u00c4':
            return new IZeichen(new byte[][] {
                    new byte[] { 20, 82, 24 }, new byte[] { 51, 53 },
                    new byte[] { 91, 91 }, new byte[] { 93, 93 } }, 5);

        case '\u00e4':
            return new IZeichen(new byte[][] {
                    new byte[] { 61, 62, 53, 33, 22, 21, 30,
                            41, 43 }, new byte[] { 81, 81 }, new byte[] { 83, 83 } }, 4);

        case '\u00dc':
            return new IZeichen(new byte[][] {
                    new byte[] { 80, 30, 21, 23, 34, 84 },
                    new byte[] { 91, 91 }, new byte[] { 93, 93 } }, 5);

        case '\u00fc':
            return new IZeichen(new byte[][] {
                    new byte[] { 60, 30, 21, 23, 63 },
                    new byte[] { 81, 81 }, new byte[] { 83, 83 } }, 4);

        case '\u00d6':
            return new IZeichen(new byte[][] {
                    new byte[] { 30, 70, 81, 83, 74, 34, 23, 21, 30 },
                    new byte[] { 91, 91 }, new byte[] { 93, 93 } }, 5);

        case '\u00f6':
            return new IZeichen(new byte[][] {
                    new byte[] { 30, 50, 61, 62, 53, 33,
                            22, 21, 30 }, new byte[] { 81, 81 },
                    new byte[] { 83, 83 } }, 4);

        case '\u00df':
            return new IZeichen(
                    new byte[][] { new byte[] { 20, 70, 81, 82, 73, 63,
                            52, 43, 33, 22, 21 } }, 4);

        // The space glyph carries one empty stroke, so it has no points to draw, yet
        // getStringWidth still sums its entry like any other.
        case ' ':
            return new IZeichen(new byte[][] { new byte[] {} }, 4);
        }
        // Default for every code without a case, built anew for each such code, so slots such as
        // 0, '[' and 255 hold separate objects with the same data; changing it alters every
        // unmapped character at once.
        return new IZeichen(new byte[][] { new byte[] { 20, 23 } }, 4);
    }
}
