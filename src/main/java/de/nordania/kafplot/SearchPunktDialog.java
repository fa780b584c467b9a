/*
 * Lets the user enter a point number and start a search for it, passing the request to registered
 * action listeners instead of searching itself. Pressing search runs doStandardAction, which
 * stores the trimmed text as the search string, computes a search action code and fires the
 * dialog's action command; a listener can read getSearchString and getSearchAction and hand back a
 * result through setSearchResult. Repeating the same text while that result has more elements
 * steps to its next point locally and fires a "_view_punkt" event instead. The extend button's
 * label doubles as the mode flag: with ">>" the checkbox panel is hidden and a plain number search
 * is used.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IInfoPanel;
import de.nordania.awt.IPanel;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class SearchPunktDialog
   extends IDialog
   implements ActionListener, ItemListener, FocusListener, DataBaseListener, PunktSupplier
{
   // Konstanten ...
   private final static String NOT_A_NUMBER = "ungültige Eingabe";
   private final static String SEARCH_COMMAND = "Suchen";
   private final static String DECREASE_COMMAND = ">>";
   private final static String INCREASE_COMMAND = "<<";
   private final static String NEW_SEARCH = "neue Suche ...";

   // static: beim Ändern jeweils neuer Suche übernehmen
   private static boolean NEXT = true;
   /**
    * Each flag names the first box of one radio group (NEXT for "nächste", LOKAL for "lokale",
    * FREE for "freie"); false means the other box of that pair is selected, and being static they
    * are shared by every instance.
    */
   private static boolean LOKAL = true;
   private static boolean FREE = true;
   
   private TextField pnrTextField;
   private Button searchButton;
   private Button extendButton;
   private IPanel extendPanel;
   private IInfoPanel ergPanel;
   private Checkbox nextCheckbox;
   private Checkbox beforeCheckbox;
   private Checkbox lokalCheckbox;
   private Checkbox umnumCheckbox;
   private Checkbox freeCheckbox;
   private Checkbox reservedCheckbox;
   private ActionListener actionListener;
   /**
    * Command sent with a new search; while it is null doStandardAction fires no event at all, not
    * even the "_view_punkt" step event.
    */
   private String actionCommand;
   /**
    * Starts as a plain number search; doStandardAction sets it again before each event.
    */
   private int searchAction = PunktTable.SEARCH_NUMBER;
   private String searchString;
   /**
    * Last result handed in by setSearchResult; null after dataBaseUpdated, which makes the next
    * press start a new search instead of stepping.
    */
   private PunktTable.SearchResult searchResult;

   public SearchPunktDialog (IFrame owner, String title)
   {
      super (owner, title, false);
      // Not resizable, so each change of content is followed by pack to fit the size.
      setResizable (false);
      setLayout (new BorderLayout ());  
      
      // Upper Panel
      IPanel upperPanel = new IPanel (new FlowLayout (FlowLayout.LEFT));
      upperPanel.setBorder (new IBorder (1));
      upperPanel.addFocusListener (this);
      upperPanel.add (new Label ("Punktnummer:"));
      upperPanel.add (pnrTextField = new TextField (10));
      upperPanel.add (searchButton = new Button (SEARCH_COMMAND));
      searchButton.addActionListener (this);
      upperPanel.add (extendButton = new Button (DECREASE_COMMAND));
      extendButton.addActionListener (this);      
      add ("North", upperPanel);
      
      // Extend Panel
      extendPanel = createExtendPanel ();
      // The extended panel is built here but only added to the layout when the extend button is
      // pressed, so the first pack sizes the dialog without it.
      extendPanel.addFocusListener (this);
      
      // Ergebnis Panel
      ergPanel = new IInfoPanel ();
      ergPanel.addFocusListener (this);
      add ("South", ergPanel);
   
      pack ();
      setLocationOfParent (owner, 11);
      
      // Focus reaching the dialog or any of its panels is passed on to the number field by
      // focusGained.
      addFocusListener (this);
   }

   private IPanel createExtendPanel ()
   {
      IPanel panel = new IPanel ();
      panel.setBorder (new IBorder (1));
      
      // Three radio groups, each pairing a box in the first row of the 2 by 3 grid with the one
      // below it: nächste/vorherige, freie/belegte, lokale/umnum.
      CheckboxGroup next = new CheckboxGroup ();
      CheckboxGroup lokal = new CheckboxGroup ();
      CheckboxGroup free = new CheckboxGroup ();
      
      panel.setLayout (new GridLayout (2, 3));
      panel.add (nextCheckbox = new Checkbox ("nächste"));
      nextCheckbox.setCheckboxGroup (next);
      nextCheckbox.addItemListener (this);
      panel.add (freeCheckbox = new Checkbox ("freie"));
      freeCheckbox.setCheckboxGroup (free);
      freeCheckbox.addItemListener (this);
      panel.add (lokalCheckbox = new Checkbox ("lokale"));
      lokalCheckbox.setCheckboxGroup (lokal);
      lokalCheckbox.addItemListener (this);
      panel.add (beforeCheckbox = new Checkbox ("vorherige"));
      beforeCheckbox.setCheckboxGroup (next);
      beforeCheckbox.addItemListener (this);
      panel.add (reservedCheckbox = new Checkbox ("belegte"));
      reservedCheckbox.setCheckboxGroup (free);
      reservedCheckbox.addItemListener (this);
      panel.add (umnumCheckbox = new Checkbox ("umnum."));
      umnumCheckbox.setCheckboxGroup (lokal);
      umnumCheckbox.addItemListener (this);
      
      // Restores the selection kept in the static flags, so a new dialog starts with the previous
      // choices.
      next.setCurrent (NEXT ? nextCheckbox : beforeCheckbox);
      lokal.setCurrent (LOKAL ? lokalCheckbox : umnumCheckbox);
      free.setCurrent (FREE ? freeCheckbox : reservedCheckbox);

      return (panel);
   }

///////////////////////////////////////////////////////////////////////////////
   // Actionlistener-Verwaltung ...

   public void addActionListener (ActionListener l)
   {
      // AWTEventMulticaster chains listeners, so several can be registered and each receives every
      // fired event; removing the only one sets the field back to null.
      actionListener = AWTEventMulticaster.add (actionListener, l);
   }

   public void removeActionListener (ActionListener l)
   {
      actionListener = AWTEventMulticaster.remove (actionListener, l);
   }

   public void setActionCommand (String command)
   {
      actionCommand = command;
   }

   public String getActionCommand ()
   {
      return (actionCommand);
   }
   
   /**
    * Setzt die Punktnummer im Eingabefeld.
    */
   public void setText (String text)
   {
      // A null text clears the field instead of passing null on.
      if (text == null) pnrTextField.setText ("");
      else pnrTextField.setText (text);
   }
   
   public void setInfoText (String text)
   {
      ergPanel.setText (text);
   }
   
   public String getSearchString ()
   {
      return (searchString);
   }
   
   public int getSearchAction ()
   {
      return (searchAction);
   }
   
   public void setSearchResult (PunktTable.SearchResult result)
   {
      // The result must not be null, since its number is read at once; putting that number into
      // the field means the next press compares it with searchString in doStandardAction.
      pnrTextField.setText (result.getNummer ());
      ergPanel.setText (result.getText ());
      searchResult = result;
   }
   
   public void dataBaseUpdated (DataBaseEvent event)
   {
      // Interne Punktspeicher löschen !
      searchResult = null;
   }

   public Punkt getPunkt ()
   {
      // Null when no result is held, such as before the first search or after a database update.
      return (searchResult != null ? searchResult.getPunkt () : null);
   }
   
   public void itemStateChanged (ItemEvent event)
   {
      // Only the first box of each group is read, since within a radio group the other box's state
      // is the inverse.
      NEXT = nextCheckbox.getState ();
      FREE = freeCheckbox.getState ();
      LOKAL = lokalCheckbox.getState ();
      pnrTextField.requestFocus ();
   }

   public void actionPerformed (ActionEvent event)
   {
      String cmd = event.getActionCommand ();
      
      // Any action from a text field or the search button starts a search; the other two commands
      // toggle the extended panel.
      if (event.getSource () instanceof TextField ||
               cmd.equals (SEARCH_COMMAND))
      {
         doStandardAction ();
      }
      else if (cmd.equals (DECREASE_COMMAND))
      {
         // Shows the panel in the centre and switches the button to "<<", whose label
         // doStandardAction reads to choose extended mode.
         add ("Center", extendPanel);
         extendButton.setLabel (INCREASE_COMMAND);
         extendButton.setActionCommand (INCREASE_COMMAND);
         pack ();
      }
      else if (cmd.equals (INCREASE_COMMAND))
      {
         // Removing the panel and restoring ">>" returns to the plain number search.
         remove (extendPanel);
         extendButton.setLabel (DECREASE_COMMAND);
         extendButton.setActionCommand (DECREASE_COMMAND);
         pack ();
      }
      pnrTextField.requestFocus ();
   }
   
   public void endDialog ()
   {
      // Clearing the stored string makes the first search after closing count as new, even for the
      // same text while a result is still held.
      searchString = null;
      super.endDialog ();
   }

   /**
    * Führt die Suche aus.
    */
   protected void doStandardAction ()
   {
      try
      {
         // ">>" means the extended panel is hidden, so a plain number search is made.
         if (extendButton.getLabel ().equals (DECREASE_COMMAND))
         {
            searchAction = PunktTable.SEARCH_NUMBER;
            String s = pnrTextField.getText ().trim ();
            // Example: text " 12 " trims to "12"; if the last search string was "12" and the held
            // result has more elements, getNextPunkt advances and only the info text changes
            // before the step event.
            if (s.equals (searchString) && searchResult != null &&
               searchResult.hasMoreElements ())
            {
               searchResult.getNextPunkt ();
               ergPanel.setText (searchResult.getText ());
               // 1001 is ActionEvent.ACTION_PERFORMED; this event carries its own command but
               // still needs actionCommand to be set.
               if (actionListener != null && actionCommand != null)
                  actionListener.actionPerformed (new ActionEvent (this, 1001,
                     "_view_punkt"));
            }
            else
            {
               // Otherwise the text becomes the new search string and the listener is asked for a
               // fresh search; the previous result stays held until setSearchResult replaces it.
               searchString = s;
               ergPanel.setText (NEW_SEARCH);
               if (actionListener != null && actionCommand != null)
                  actionListener.actionPerformed (new ActionEvent (this, 1001,
                     actionCommand));
            }
         }
         else
         {
            // Extended mode always starts a fresh search and never steps.
            searchString = pnrTextField.getText ().trim ();
            searchAction = PunktTable.SEARCH_NUMBER;
            // One flag from each radio pair is added to the base code, so the listener receives
            // next or before, lokal or umnum, and free or reserved in one int.
            searchAction += (nextCheckbox.getState () ? PunktTable.SEARCH_NEXT_NUMBER
                           : PunktTable.SEARCH_BEFORE_NUMBER);
            searchAction += (lokalCheckbox.getState () ? PunktTable.SEARCH_LOKAL_NUMBER
                           : PunktTable.SEARCH_UMNUM_NUMBER);
            searchAction += (freeCheckbox.getState () ? PunktTable.SEARCH_FREE_NUMBER
                           : PunktTable.SEARCH_RESERVED_NUMBER);
            searchString = pnrTextField.getText ().trim ();
            ergPanel.setText (NEW_SEARCH);
            if (actionListener != null && actionCommand != null)
               actionListener.actionPerformed (new ActionEvent (this, 1001,
                  actionCommand));
         }
      }
      catch (NumberFormatException e)
      {
         // Raised by anything on the search path, including a listener called synchronously above;
         // dropping the stored string makes the next press start a new search.
         searchString = null;
         ergPanel.setText (NOT_A_NUMBER);
      }
      // Selecting the whole text lets the next number be typed over it.
      pnrTextField.selectAll ();
      pnrTextField.requestFocus ();
   }
   
   /**
    * Führt die Abbruch-Operation aus (Beenden des Dialogs).
    */
   protected void doAbortAction ()
   {
      // Closing goes through endDialog, so the stored search string is cleared.
      endDialog ();
   }
   
   public void focusGained (FocusEvent e)
   {
      // Moves focus from the dialog or its panels to the number field.
      pnrTextField.requestFocus ();
   }
   
   public void focusLost (FocusEvent e)
   {
   }
}
