package de.nordania.kafplot;

import java.awt.AWTEventMulticaster;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Panel for symbol tools that passes its action and key events on to the
 * registered listeners.
 */
public abstract class SymbolBar extends Panel implements ActionListener,
        KeyListener {

    /**
     * ActionListener
     */
    private ActionListener actionListener;
    /**
     * KeyListener
     */
    private KeyListener keyListener;
    /**
     * insets
     */
    Insets insets = new Insets(0, 0, 0, 0);

    /**
     * Creates a <code>SymbolBar</code>.
     */
    public SymbolBar() {
        // createLayout is abstract and runs here, before any subclass field initializers, so an
        // override must not rely on fields the subclass initializes.
        createLayout();
    }

    /**
     * liefert die <code>Insets</code>.
     * 
     * @return return the <code>insets</code>
     */
    public Insets getInsets() {
        // Returns the shared instance, so a caller that changes it changes the panel's insets for
        // every later layout.
        return insets;
    }

    /**
     * setzt das Layout.
     */
    protected abstract void createLayout();

    /**
     * Layouts the symbol properties.
     */
    public abstract void setLayoutOfProperties();

    /**
     * Adds an <code>ActionListener</code> to the <code>SymbolBar</code>.
     * 
     * @param listener
     *            the <code>ActionListener</code>
     */
    public void addActionListener(ActionListener listener) {
        // AWTEventMulticaster chains listeners; adding to a null chain returns the listener
        // itself, so no explicit list is needed.
        actionListener = AWTEventMulticaster.add(actionListener, listener);
    }

    /**
     * Removes an <code>ActionListener</code> from the <code>SymbolBar</code>.
     * 
     * @param listener
     *            the <code>ActionListener</code>
     */
    public void removeActionListener(ActionListener listener) {
        // Removing the last listener yields null, which the forwarding methods check for.
        actionListener = AWTEventMulticaster.remove(actionListener, listener);
    }

    /**
     * Adds an <code>KeyListener</code> to the <code>SymbolBar</code>.
     * 
     * @param listener
     *            the <code>KeyListener</code>
     */
    public void addKeyListener(KeyListener listener) {
        // This overrides Component.addKeyListener, so listeners end up in this private chain, not
        // in the component's own one; they are reached only via the forwarding methods below.
        keyListener = AWTEventMulticaster.add(keyListener, listener);
    }

    /**
     * Removes an <code>KeyListener</code> from the <code>SymbolBar</code>.
     * 
     * @param listener
     *            the <code>KeyListener</code>
     */
    public void removeKeyListener(KeyListener listener) {
        keyListener = AWTEventMulticaster.remove(keyListener, listener);
    }

    /**
     * @param event
     *            an <code>ActionEvent</code>.
     */
    public void actionPerformed(ActionEvent event) {
        // Events are forwarded unchanged, so the listener sees this bar's child component as the
        // source, not the bar.
        if (actionListener != null) {
            actionListener.actionPerformed(event);
        }
    }

    /**
     * @param event
     *            an <code>KeyEvent</code>.
     */
    public void keyPressed(KeyEvent event) {
        // Key events arrive only if this bar is registered as a KeyListener on a component; the
        // bar forwards whatever it receives.
        if (keyListener != null) {
            keyListener.keyPressed(event);
        }
    }

    /**
     * @param event
     *            an <code>KeyEvent</code>.
     */
    public void keyTyped(KeyEvent event) {
        if (keyListener != null) {
            keyListener.keyTyped(event);
        }
    }

    /**
     * @param event
     *            an <code>KeyEvent</code>.
     */
    public void keyReleased(KeyEvent event) {
        if (keyListener != null) {
            keyListener.keyReleased(event);
        }
    }
}
