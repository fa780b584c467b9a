/*
 * Numeric ITextField: every constructor passes digits, the separators "." and ",", and the signs
 * to setAkceptChars, and ",." to setReplaceChars.
 */
package de.nordania.awt;

public class INumTextField extends ITextField {
    
    public INumTextField() {
        this("", 0, true);
    }
    
    public INumTextField(int len) {
        this("", len, true);
    }

    public INumTextField(String init) {
        // Uses the initial text's length as the column count, so a null init fails here.
        this(init, init.length(), true);
    }

    public INumTextField(String init, int cols) {
        this(init, cols, true);
    }


    public INumTextField(String init, int cols, boolean autoAppend) {
        super(init, cols, autoAppend);
        super.setAkceptChars("0123456789.,-+");
        super.setReplaceChars(",.");
    }
    
    
}
