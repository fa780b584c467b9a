/*
 * Checks a string against a template, one template character per input position, where each
 * template character names a class of accepted characters. A length mode chosen at construction
 * first decides whether the two lengths may differ. Then the positions up to the shorter length
 * are compared through the per-character matcher, and the first mismatch rejects the input.
 */
package de.nordania.text;

public class Pattern {

    public final static char SPACE            = ' ';
    public final static char ALL              = '*';
    public final static char NUMBER           = '0';
    public final static char LETTER           = 'A';
    public final static char PUNCT            = '.';
    public final static char KOMMA            = ',';
    public final static char NUMBER_OR_SPACE  = '~';
    public final static char NUMBER_OR_PUNCT  = ':';
    public final static char NUMBER_OR_KOMMA  = ';';
    public final static char DIGIT            = '#';   // digit, space, point, minus or plus
    public final static char MATH             = '+';   // check for math + or - or * or /

    /**
     * Length modes for contains(String): XOR ignores lengths, AND needs equal lengths, MIN needs
     * the input at least as long as the pattern, and MAX needs it at most as long.
     */
    public static final int LENGTH_XOR = 0;
    public static final int LENGTH_OR  = 1;
    public static final int LENGTH_AND = 2;
    public static final int LENGTH_MIN = 3;
    public static final int LENGTH_MAX = 4;

    private String pattern = "";
    /**
     * Holds one of the LENGTH_ modes; any other value falls to the default branch and acts like
     * LENGTH_XOR.
     */
    private int length = 0;

    public Pattern() {
    }

    public Pattern(String pattern) {
        this(pattern, LENGTH_XOR);
    }

    public Pattern(String pattern, int check_length) {
        this.pattern = pattern;
        this.length = check_length;
    }


    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * <br>Implements a simple pattern matcher useful for simple string checks
     * @param s String
     * @return boolean
     */
    public boolean contains(String s) {
        // Null or empty input is rejected before any length mode applies, so even an empty pattern
        // matches nothing.
        if(s == null || s.length() == 0) {
            return false;
        }
        int lp = pattern.length();
        int ls = s.length();
        switch(length) {
            case LENGTH_OR:
                if(lp == ls) {
                    return false;
                }
                break;
            case LENGTH_AND:
                if(lp != ls) {
                    return false;
                }
                break;
            case LENGTH_MIN:
                if(lp > ls) {
                    return false;
                }
                break;
            case LENGTH_MAX:
                if(lp < ls) {
                    return false;
                }
                break;
            case LENGTH_XOR:
            default:
                break;
        }
        // Only the overlapping prefix is checked, so with LENGTH_XOR the pattern "00" accepts
        // "123", since only '1' and '2' are tested.
        int min = Math.min(lp, ls);
        for(int i = 0; i < min; i++) {
            if(!contains(pattern.charAt(i), s.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    /**
     * Used to find out if the pattern char matches the input char
     * @param pattern char
     * @param input char
     * @return boolean
     */
    protected boolean contains(char pattern, char input) {
        // Example: pattern "00.00" accepts "12.34" but rejects "12,34" at index 2. Pattern
        // characters outside the listed constants, such as 'x', match no input and reach the final
        // false.
        switch(pattern) {
            case ALL:
                return true;
            case NUMBER:
                return Character.isDigit(input);
            case SPACE:
                return input == SPACE;
            case NUMBER_OR_SPACE:
                return Character.isDigit(input) || input == SPACE;
            case NUMBER_OR_PUNCT:
                return Character.isDigit(input) || input == '.';
            case NUMBER_OR_KOMMA:
                return Character.isDigit(input) || input == ',';
            case LETTER:
                return Character.isLetter(input);
            case KOMMA:
                return input == ',';
            case PUNCT:
                return input == '.';
            case DIGIT:
                // DIGIT is broader than NUMBER, because it also admits space, '.', '-' and '+'.
                return Character.isDigit(input) || input == SPACE || input == '.' || input=='-' || input=='+';
            case MATH:
                return input=='+' || input=='-' || input=='*' || input=='/';
        }
        return false;
    }

}
