package de.nordania.awt;

import java.awt.AWTEventMulticaster;
import java.awt.CheckboxMenuItem;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * MenuBar die mit einem zusätzlichen ActionListener arbeitet, so
 * dass ein Objekt dieser Klasse selbst einem Window hinzugefügt werden
 * kann. Die ActionEvents werden an einen ActionListener weitergereicht,
 * der über addActionListener hinzugefügt werden muss.
 */
public abstract class IMainMenu extends MenuBar
    implements ActionListener, ItemListener {

    /**
     * Menu data states; setState stores any int without checking it against these.
     */
    public static final int DATA_CLOSE      = -1;
    public static final int DATA_EMPTY      = 0;
    public static final int DATA_ONLY_POINTS= 1;
    public static final int DATA_FULL       = 2;
    
    protected ActionListener actionListener;
    private int state = DATA_EMPTY;

    
    public IMainMenu() {
        // Called from the constructor, so subclass overrides run before subclass fields are
        // initialised.
        createMenu();
    }

    /**
     * Zulässige Zustände: DATA_CLOSE, DATA_EMPTY, DATA_ONLY_POINTS, DATA_FULL
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
    
    protected abstract void createMenu();

    /**
     * Despite the name, nothing is added to a menu; the caller must add the returned item. No
     * action command is set, so the label is used.
     */
    protected MenuItem addMenuItem(String s, ActionListener listener ) {
        MenuItem menuItem = new MenuItem( s );
        menuItem.addActionListener( listener );
        return menuItem;
    }
    
    protected MenuItem addMenuItem( String s, int key, ActionListener listener ) {
        MenuShortcut ms = new MenuShortcut(key);
        MenuItem menuItem = new MenuItem(s, ms);
        // The label is also the action command, so listeners identify the item by its label text.
        menuItem.setActionCommand( s );
        menuItem.addActionListener( listener );
        return menuItem;
    }
    
    protected CheckboxMenuItem addCheckboxMenuItem( String s, ActionListener listener ) {
        CheckboxMenuItem menuItem = new CheckboxMenuItem(s);
        menuItem.addActionListener( listener );
        // This menu listens for item changes so that checkbox toggles are forwarded as
        // ActionEvents.
        menuItem.addItemListener( this );
        return menuItem;
    }
    
    /**
	 *  Dadurch wird dieser Klasse ermöglicht, selbst einem Window 
	 *  hinzugefügt zu werden.
	 *  Der ActionListener ist vom Typ AWTEventMulticaster, damit ein Listener 
	 *  mehrere ActionListener verwalten kann.
	 **/
    public void addActionListener(ActionListener listener) {
        // AWTEventMulticaster chains listeners, and removal restores null when the last one is
        // gone, so actionListener may be null.
        actionListener = AWTEventMulticaster.add(actionListener, listener);
    }
    /**
     * Entfernt einen Listener aus dem AWTEventMulticaster.
     */
    public void removeActionListener(ActionListener listener) {
        actionListener = AWTEventMulticaster.remove(actionListener, listener);
    }
    
    /**
     *  Die ActionEvents werden gleich auf den neuen ActionListener weitergereicht.
     **/
    
    public void actionPerformed(ActionEvent ev) { 
        if (actionListener != null){
            actionListener.actionPerformed(ev);
        }
    }
    
    /**
     * Reicht die Zustandsänderung als ActionEvent weiter,
     * beim Abwählen mit gesetzter ALT_MASK
     */
    public void itemStateChanged(ItemEvent ev) { 
        // The item of a CheckboxMenuItem event is its label, so the forwarded command is the
        // label; deselection is marked only by ALT_MASK.
        if ( ev.getStateChange() == ItemEvent.SELECTED ) { 
            if (actionListener != null) {
            actionListener.actionPerformed(
                                           new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String)ev.getItem()) );
            }
        } 
        else{ // abgewählt
            if (actionListener != null) {
            actionListener.actionPerformed( 
                                           new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String)ev.getItem(), ActionEvent.ALT_MASK) );
            }
        }
    }

}
