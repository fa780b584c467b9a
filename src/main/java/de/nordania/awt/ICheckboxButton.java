/*
 * IButton that flips a boolean state on each mouse press and reports both selection and
 * deselection to its action listener. It can also tell an optional ICheckboxButtonGroup which
 * button is selected.
 */
package de.nordania.awt;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
 * Button mit Checkbox-Verhalten, optional in einer <code>ICheckboxButtonGroup</code>.
 */
public class ICheckboxButton extends IButton {

   /** Zum AWT-Checkbox analoge Button-Gruppe. */
   protected ICheckboxButtonGroup group = null;

   public ICheckboxButton(int type) {
      this(type, null, null, false);
   }
   public ICheckboxButton(int type, String commandName) {
      this(type, commandName, null, false);
   }
   public ICheckboxButton(int type, String commandName, boolean state) {
      this(type, commandName, null, state);
   }
   public ICheckboxButton(int type, String commandName, ICheckboxButtonGroup group) {
      this(type, commandName, group, false);
   }
   public ICheckboxButton(int type, String commandName, ICheckboxButtonGroup group, boolean initialState) {
      super(type, commandName);
      this.group = group;
      state = initialState;
      // A button created already selected becomes the group's selection; one created unselected
      // leaves the group as it is.
      if (initialState == true && group != null)
         group.setSelectedICheckboxButton(this);
   }
   public ICheckboxButton(String text, String command, ICheckboxButtonGroup group) {
      this(text, command, group, false);
   }
   public ICheckboxButton(String text, String command, ICheckboxButtonGroup group, boolean initialState) {
      super(text, command);
      this.group = group;
      state = initialState;
      if (initialState == true && group != null)
         group.setSelectedICheckboxButton(this);
   }

   public void setState(boolean s) {
      // Darstellung ist durch Gruppe gegeben
      if (group != null) {
         if (s)
            group.setSelectedICheckboxButton(this);
         else {
            // Clears the group's selection only when this button is the one recorded there, so
            // unselecting never clears another button's selection.
            if (group.getSelectedICheckboxButton() == this)
               group.setSelectedICheckboxButton(null);
         }
      }
      // The state is stored even when there is a group, and repaint draws the new state.
      state = s;
      repaint();
   }

   /**
    * Liefert die Button-Gruppe zum Button.
    */
   public ICheckboxButtonGroup getICheckboxButtonGroup() {
      return group;
   }

   /**
    * Setzt die Zuordnung zur Button-Gruppe neu, die Auswahl der
    * alten Gruppe wird entfernt.
    */
   public void setICheckboxButtonGroup(ICheckboxButtonGroup group) {
      // The old group loses its selection even if another button held it; this button's own state
      // stays unchanged.
      if (this.group != null)
         this.group.setSelectedICheckboxButton(null);
      this.group = group;
   }

   /** Umschalten des ICheckboxButtons beim Druecken der Maustaste. */
   protected void processMouseEvent(MouseEvent evt) {
      if (isEnabled) {
         // While enabled, releases are swallowed so the superclass never sees them, and presses
         // toggle the state; a disabled button passes every event to the superclass.
         if (evt.getID() == MouseEvent.MOUSE_RELEASED)
            ;
         else if (evt.getID() == MouseEvent.MOUSE_PRESSED) {
            setState(!state);
            if (!state) setRaised(true);
            // An event fires only when both the inherited listener and a command are set.
            if (actionListener != null && actionCommand != null)
               if (state)
                  actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
               else
                  // Abwahl wird mit ALT_MASK gekennzeichnet
                  actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand, ActionEvent.ALT_MASK));
         } else
            super.processMouseEvent(evt);
      } else
         super.processMouseEvent(evt); // disabled
   }
}
