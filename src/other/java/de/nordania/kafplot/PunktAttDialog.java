/*
 * Builds and runs an AWT dialog for editing a point's attribute data, with one grid row per
 * attribute holding a label, a text field and, for the editable rows, a Choice list. Each text
 * field is paired with the Choice in its row, and getTextField and getChoice map between them by
 * object identity. Edits reach setValue in two ways: typed text when a field loses focus, or a
 * list selection cut at its first space. A change to Punktart then runs setValuesOfPa, and a
 * change to Punktart or Vermarkungsart runs setValuesOfVa. Buttons are dispatched by their action
 * command, and the three checkbox states live in static fields, so every instance of the dialog
 * shares them.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.awt.event.IObjectListener;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.text.IFormat;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

//------------------------------------------------------------------
/**
 * Eigenschaften eines Punktes (Sachdaten)
 */


public class PunktAttDialog
         extends IOptionDialog
         implements ActionListener,
                    ItemListener,
                    DataBaseListener,
                    FocusListener {


  /**
   * The command strings also serve as button labels: layoutDialogPanel passes them to the Button
   * constructor, AWT uses a button's label as its default action command, and actionPerformed
   * compares against these same constants.
   */
  protected static final String SET_COMMAND = "Sichern";
  protected static final String GET_COMMAND = "Laden";
  protected static final String DEL_COMMAND = "Löschen";
  protected static final String RET_COMMAND = "Zurücksetzen";
  /**
   * A single space, returned by vtFormat and vtItem for zero. selectedText leaves it whole because
   * its first space is at index 0.
   */
  protected static final String VOID = " ";


  private static final Color ALT = java.awt.Color.black;
  private static final Color NEU = new java.awt.Color ( 0, 140, 0);
  private static final Color ERR = java.awt.Color.red;
  private static final Color TMP = java.awt.Color.gray;

  /**
   * These are static, so a checkbox state set in one dialog is the starting state of the next one
   * built; layoutDialogPanel reads them, and itemStateChanged writes them.
   */
  private static boolean autoFill = true;
  private static boolean autoPa = true;
  private static boolean autoOska = true;

  private Button setButton;
  private Button getButton;

  private Label nrLabel;
  private Label dsLabel;
  private Label spLabel;

  private Checkbox autoFillCheckbox;
  private Checkbox autoPaCheckbox;
  private Checkbox autoOskaCheckbox;

  private TextField nrTextField;
  private TextField paTextField;
  private TextField ebTextField;
  private TextField vaTextField;
  private TextField vvTextField;
  private TextField vtTextField;
  private TextField osTextField;
  private TextField lsTextField;
  private TextField lgTextField;
  private TextField lzTextField;
  private TextField ksTextField;

  private Choice nrChoice;
  private Choice paChoice;
  private Choice ebChoice;
  private Choice vaChoice;
  private Choice vvChoice;
  private Choice vtChoice;
  private Choice osChoice;
  private Choice lsChoice;
  private Choice lgChoice;
  private Choice lzChoice;
  private Choice ksChoice;

  /**
   * These are per-field flags that setValuesOfPa passes as setValue's internal argument; each one
   * starts true.
   */
  private boolean nrA = true;
  private boolean paA = true;
  private boolean ebA = true;
  private boolean vaA = true;
  private boolean vvA = true;
  private boolean vtA = true;
  private boolean osA = true;
  private boolean lgA = true;
  private boolean lsA = true;
  private boolean lzA = true;
  private boolean ksA = true;

  /**
   * The Löschen command sets this to true, and the Zurücksetzen command sets it back to false
   * before the fields are reloaded.
   */
  private boolean isChange = false;

  private IObjectListener objListener = null;

  /**
   * This is the object the Zurücksetzen command passes back to setObject to restore the fields.
   */
  Punkt p = null;
  long up = 0;
  long uc = 0;
  PunktParameter pp = PunktParameterVoid.VOID;
  PunktParameter pc = PunktParameterVoid.VOID;
  Hashtable defaults = new Hashtable ();
  long defaultNr = 0;

// ----------------------------------------------------------------------------

  public PunktAttDialog ( IFrame frame, String title, Object obj ) {

    // The superclass constructor has to come first; the default attributes are then set up before
    // setObject receives the object.
    super ( frame, title );
    initDefaultAtts ();
    setObject ( obj );

  }


//------------------------------------------------------------------
// Methoden für Datenbasis und Frame
//

  public void addObjectListener ( IObjectListener l ) {
    objListener = l;
  }


//------------------------------------------------------------------
// Aktionen
//

  private String focusText = null;


  public void actionPerformed ( ActionEvent e ) {
    // Any command that doesn't match one of the four constants is passed up to IOptionDialog.
    String action = e.getActionCommand ();
    if ( action.equals ( SET_COMMAND )) {
      saveDefaults ();
    } else if ( action.equals ( GET_COMMAND )) {
      loadDefaults ();
    } else if ( action.equals ( DEL_COMMAND )) {
      // Löschen clears all eleven input fields with internal set to true, then marks the dialog as
      // changed.
      setValue ( nrTextField, "", true );
      setValue ( paTextField, "", true );
      setValue ( ebTextField, "", true );
      setValue ( vaTextField, "", true );
      setValue ( vvTextField, "", true );
      setValue ( vtTextField, "", true );
      setValue ( osTextField, "", true );
      setValue ( lgTextField, "", true );
      setValue ( lsTextField, "", true );
      setValue ( lzTextField, "", true );
      setValue ( ksTextField, "", true );
      isChange = true;
    } else if ( action.equals ( RET_COMMAND )) {
      // The change flag is cleared before the fields are reloaded from p, so the reset doesn't
      // count as a user edit.
      isChange = false;
      setObject ( p );
    } else {
      super.actionPerformed ( e );
    }
  }


  public void dataBaseUpdated ( DataBaseEvent e ) {
  }


  public void focusGained ( FocusEvent e ) {
    // Remembers the text the field holds on entry, so focusLost can tell whether it was actually
    // edited; selecting everything lets new typing replace the old value.
    Object comp = e.getSource ();
    if ( comp instanceof TextField ) {
      TextField text = (TextField) comp;
      focusText = text.getText ();
      text.setCaretPosition ( 0 );
                    text.selectAll ();
      text.repaint ();
    }
  }


  public void focusLost ( FocusEvent e ) {
    Object comp = e.getSource ();
    if ( comp instanceof TextField ) {
      TextField text = (TextField) comp;
      // The field's own text goes through setValue with internal set to false, and the comparison
      // below reads the text back afterwards, so it sees whatever the field holds once setValue
      // returns.
      setValue ( text, text.getText (), false );
      String newText = text.getText ();
      // Dependent updates run only for a real change. Leaving a field with unchanged text triggers
      // nothing. A Punktart change runs setValuesOfPa and then setValuesOfVa, while a
      // Vermarkungsart change runs only setValuesOfVa.
      if ( ! newText.equals ( focusText )) {
        if ( comp == paTextField ) {
          setValuesOfPa ();
        }
        if (( comp == paTextField ) ||
            ( comp == vaTextField )) {
          setValuesOfVa ();
        }
      }
      // Clears the selection that focusGained made, so an unfocused field shows no highlighted
      // text.
      text.select ( 0, 0 );
      text.repaint ();
    }
  }


                // Choice- und Checkbox-Ereignisse bearbeiten

  public void itemStateChanged ( ItemEvent e ) {
    Object comp = e.getSource ();
    if ( comp instanceof Choice ) {
      Choice choice = (Choice) comp;
      // A list selection is copied into the paired text field, using only the part before the
      // first space, and then triggers the same dependent updates as a typed change.
      TextField text = getTextField ( choice );
      setValue ( text, selectedText ( choice ), false );
      if ( comp == paChoice ) {
        setValuesOfPa ();
      }
      if (( comp == paChoice ) ||
          ( comp == vaChoice )) {
        setValuesOfVa ();
      }
    } else if ( comp instanceof Checkbox ) {
      // Turning autoFill off only disables the autoPa checkbox; autoPa keeps its last state and
      // becomes usable again when autoFill is switched back on.
      if ( comp == autoFillCheckbox ) {
        autoFill = autoFillCheckbox.getState ();
        if ( autoFill ) {
          autoPaCheckbox.setEnabled ( true );
        } else {
          autoPaCheckbox.setEnabled ( false );
        }
      } else if ( comp == autoPaCheckbox ) {
        autoPa = autoPaCheckbox.getState ();
      } else if ( comp == autoOskaCheckbox ) {
        autoOska = autoOskaCheckbox.getState ();
      }
    }
  }


  private void setValuesOfVa () {
  }


  private void setValuesOfPa () {
    // The lists are refilled first. Each dependent field's current text is then passed back
    // through setValue with its own flag, so the nr and pa fields themselves are left as they are.
    fillChoices ();
    // Ebene
    setValue ( ebTextField, ebTextField.getText (), ebA );
    // Vermarkungsart
    setValue ( vaTextField, vaTextField.getText (), vaA );
    // vorgefunden
    setValue ( vvTextField, vvTextField.getText (), vvA );
    // in Tiefe
    setValue ( vtTextField, vtTextField.getText (), vtA );
    // Objektschlüssel
    setValue ( osTextField, osTextField.getText (), osA );
    // Lagegenauigkeit
    setValue ( lgTextField, lgTextField.getText (), lgA );
    // Lagestatus
    setValue ( lsTextField, lsTextField.getText (), lsA );
    // Zuverlässigkeit
    setValue ( lzTextField, lzTextField.getText (), lzA );
    // Katasterstatus
    setValue ( ksTextField, ksTextField.getText (), ksA );
  }


  // Text eines Listeneintrags bis zum ersten Leerzeichen
  private String selectedText ( Choice choice ) {
    // For an item such as "12 hoch", this returns "12". getSelectedItem returns null for an empty
    // list, and that null is passed through. A space at index 0 is not treated as a cut point.
    String text = choice.getSelectedItem ();
    if ( text != null ) {
      int i = text.indexOf ( " " );
      if ( i > 0 ) {
        text = text.substring ( 0, i );
      }
    }
    return ( text );
  }


  private TextField getTextField ( Choice choice ) {
    // Compares by identity. A Choice that isn't one of the eleven lists gives null, and
    // itemStateChanged would then hand null to setValue.
    if ( choice == nrChoice ) {
      return nrTextField;
    } else if ( choice == paChoice ) {
      return paTextField;
    } else if ( choice == ebChoice ) {
      return ebTextField;
    } else if ( choice == vaChoice ) {
      return vaTextField;
    } else if ( choice == vvChoice ) {
      return vvTextField;
    } else if ( choice == vtChoice ) {
      return vtTextField;
    } else if ( choice == osChoice ) {
      return osTextField;
    } else if ( choice == lsChoice ) {
      return lsTextField;
    } else if ( choice == lgChoice ) {
      return lgTextField;
    } else if ( choice == lzChoice ) {
      return lzTextField;
    } else if ( choice == ksChoice ) {
      return ksTextField;
    } else {
      return null;
    }
  }


  private Choice getChoice ( TextField text ) {
    // This is the inverse of getTextField, with the same identity test and a null result for an
    // unknown field.
    if ( text == nrTextField ) {
      return nrChoice;
    } else if ( text == paTextField ) {
      return paChoice;
    } else if ( text == ebTextField ) {
      return ebChoice;
    } else if ( text == vaTextField ) {
      return vaChoice;
    } else if ( text == vvTextField ) {
      return vvChoice;
    } else if ( text == vtTextField ) {
      return vtChoice;
    } else if ( text == osTextField ) {
      return osChoice;
    } else if ( text == lsTextField ) {
      return lsChoice;
    } else if ( text == lgTextField ) {
      return lgChoice;
    } else if ( text == lzTextField ) {
      return lzChoice;
    } else if ( text == ksTextField ) {
      return ksChoice;
    } else {
      return null;
    }
  }


//------------------------------------------------------------------
// Aktualisieren
//


  public void setObject ( Object obj ) {
  }


//------------------------------------------------------------------
// Anzeige und Eingabefelder
//


  protected IPanel layoutDialogPanel () {

    GridBagLayout      gbl = new GridBagLayout ();                    // Layout
    GridBagConstraints gbc = new GridBagConstraints ();               // Constraints für Grid-Bag Panel

    // One GridBagConstraints object is reused for every component. This works because
    // setConstraints stores a copy, so later changes to gridx and gridy don't affect components
    // that are already placed.
    gbc.fill    = GridBagConstraints.HORIZONTAL;                      // Text ...
    gbc.anchor  = GridBagConstraints.WEST;
    gbc.insets  = new Insets ( 1, 1, 1, 1);                           // top, left, bottom, right
    gbc.ipadx   = 1;
    gbc.ipady   = 1;

    IPanel panel = new IPanel ( gbl );

    panel.setBorder ( new IBorder ( 1 ));

    // Textfelder

    gbc.gridx = 0;
    // Column 0 holds the row captions, from row 0 to row 13. The constraints are set after add,
    // which is enough because GridBagLayout reads them only when it lays out the panel.
    Label label;
    panel.add ( label = new Label ( "Punktnummer:" ));
    gbc.gridy = 0;
    gbl.setConstraints ( label, gbc );

    panel.add ( label = new Label ( "Verschiebung:" ));
    gbc.gridy = 1;
    gbl.setConstraints ( label, gbc );

    panel.add ( label = new Label ( "Genauigkeit:" ));
    gbc.gridy = 2;
    gbl.setConstraints ( label, gbc );

    panel.add ( label = new Label ( "neue Nummer:" ));
    gbc.gridy = 3;
    gbl.setConstraints ( label, gbc );

    panel.add ( label = new Label ( "Punktart:" ));
    gbc.gridy = 4;
    gbl.setConstraints ( label, gbc );

    panel.add ( label = new Label ( "Ebene:" ));
    gbc.gridy = 5;
    gbl.setConstraints ( label, gbc );

    panel.add ( label = new Label ( "Vermarkungsart:" ));
    gbc.gridy = 6;
    gbl.setConstraints ( label, gbc );

    panel.add ( label = new Label ( "vorgefunden:" ));
    gbc.gridy = 7;
    gbl.setConstraints ( label, gbc );

    panel.add ( label = new Label ( "in Tiefe:" ));
    gbc.gridy = 8;
    gbl.setConstraints ( label, gbc );

    panel.add ( label = new Label ( "Objektschlüssel:" ));
    gbc.gridy = 9;
    gbl.setConstraints ( label, gbc );

    panel.add ( label = new Label ( "Lagegenauigkeit:" ));
    gbc.gridy = 10;
    gbl.setConstraints ( label, gbc );

    panel.add ( label = new Label ( "Lagestatus:" ));
    gbc.gridy = 11;
    gbl.setConstraints ( label, gbc );

    panel.add ( label = new Label ( "Zuverlässigkeit:" ));
    gbc.gridy = 12;
    gbl.setConstraints ( label, gbc );

    panel.add ( label = new Label ( "Katasterstatus:" ));
    gbc.gridy = 13;
    gbl.setConstraints ( label, gbc );

    //

    gbc.gridx = 1;
    // Column 1 starts with three display-only labels in rows 0 to 2, filled empty here; the input
    // text fields follow in rows 3 to 13.
    panel.add ( nrLabel = new Label ( "" ));
    gbc.gridy = 0;
    gbl.setConstraints ( nrLabel, gbc );

    panel.add ( dsLabel = new Label ( "" ));
    gbc.gridy = 1;
    gbl.setConstraints ( dsLabel, gbc );

    panel.add ( spLabel = new Label ( "" ));
    gbc.gridy = 2;
    gbl.setConstraints ( spLabel, gbc );

    // Only the number field gets an explicit width of 14 columns; the other fields take their
    // width from the horizontal fill of the grid column.
    panel.add ( nrTextField = new TextField ( "", 14 ));
    gbc.gridy = 3;
    gbl.setConstraints ( nrTextField, gbc );

    panel.add ( paTextField = new TextField ());
    gbc.gridy = 4;
    gbl.setConstraints ( paTextField, gbc );

    panel.add ( ebTextField = new TextField ());
    gbc.gridy = 5;
    gbl.setConstraints ( ebTextField, gbc );

    panel.add ( vaTextField = new TextField ());
    gbc.gridy = 6;
    gbl.setConstraints ( vaTextField, gbc );

    panel.add ( vvTextField = new TextField ());
    gbc.gridy = 7;
    gbl.setConstraints ( vvTextField, gbc );

    panel.add ( vtTextField = new TextField ());
    gbc.gridy = 8;
    gbl.setConstraints ( vtTextField, gbc );

    panel.add ( osTextField = new TextField ());
    gbc.gridy = 9;
    gbl.setConstraints ( osTextField, gbc );

    panel.add ( lgTextField = new TextField ());
    gbc.gridy = 10;
    gbl.setConstraints ( lgTextField, gbc );

    panel.add ( lsTextField = new TextField ());
    gbc.gridy = 11;
    gbl.setConstraints ( lsTextField, gbc );

    panel.add ( lzTextField = new TextField ());
    gbc.gridy = 12;
    gbl.setConstraints ( lzTextField, gbc );

    panel.add ( ksTextField = new TextField ());
    gbc.gridy = 13;
    gbl.setConstraints ( ksTextField, gbc );

    // Every text field reports focus changes to this dialog, which is what routes typed edits
    // through focusLost.
    nrTextField.addFocusListener ( this );
    paTextField.addFocusListener ( this );
    ebTextField.addFocusListener ( this );
    vaTextField.addFocusListener ( this );
    vvTextField.addFocusListener ( this );
    vtTextField.addFocusListener ( this );
    osTextField.addFocusListener ( this );
    lsTextField.addFocusListener ( this );
    lgTextField.addFocusListener ( this );
    lzTextField.addFocusListener ( this );
    ksTextField.addFocusListener ( this );

    // Checkboxen

    gbc.gridx = 2;
    // Column 2 starts with the three option checkboxes in rows 0 to 2, each initialised from its
    // static field.
    panel.add ( autoFillCheckbox = new Checkbox ( "automatische Vorgabewerte", autoFill ));
    autoFillCheckbox.addItemListener ( this );
    gbc.gridy = 0;
    gbl.setConstraints ( autoFillCheckbox, gbc );

    panel.add ( autoPaCheckbox = new Checkbox ( "automatische Punktart", autoPa ));
    autoPaCheckbox.addItemListener ( this );
    gbc.gridy = 1;
    gbl.setConstraints ( autoPaCheckbox, gbc );

    panel.add ( autoOskaCheckbox = new Checkbox ( "automatischer OSKA", autoOska ));
    autoOskaCheckbox.addItemListener ( this );
    gbc.gridy = 2;
    gbl.setConstraints ( autoOskaCheckbox, gbc );

    // Liste

    panel.add ( nrChoice = new Choice ());
    gbc.gridy = 3;
    gbl.setConstraints ( nrChoice, gbc );

    panel.add ( paChoice = new Choice ());
    gbc.gridy = 4;
    gbl.setConstraints ( paChoice, gbc );

    panel.add ( ebChoice = new Choice ());
    gbc.gridy = 5;
    gbl.setConstraints ( ebChoice, gbc );

    panel.add ( vaChoice = new Choice ());
    gbc.gridy = 6;
    gbl.setConstraints ( vaChoice, gbc );

    panel.add ( vvChoice = new Choice ());
    gbc.gridy = 7;
    gbl.setConstraints ( vvChoice, gbc );

    panel.add ( vtChoice = new Choice ());
    gbc.gridy = 8;
    gbl.setConstraints ( vtChoice, gbc );

    panel.add ( osChoice = new Choice ());
    gbc.gridy = 9;
    gbl.setConstraints ( osChoice, gbc );

    panel.add ( lgChoice = new Choice ());
    gbc.gridy = 10;
    gbl.setConstraints ( lgChoice, gbc );

    panel.add ( lsChoice = new Choice ());
    gbc.gridy = 11;
    gbl.setConstraints ( lsChoice, gbc );

    panel.add ( lzChoice = new Choice ());
    gbc.gridy = 12;
    gbl.setConstraints ( lzChoice, gbc );

    panel.add ( ksChoice = new Choice ());
    gbc.gridy = 13;
    gbl.setConstraints ( ksChoice, gbc );

    nrChoice.addItemListener ( this );
    paChoice.addItemListener ( this );
    ebChoice.addItemListener ( this );
    vaChoice.addItemListener ( this );
    vvChoice.addItemListener ( this );
    vtChoice.addItemListener ( this );
    osChoice.addItemListener ( this );
    lgChoice.addItemListener ( this );
    lsChoice.addItemListener ( this );
    lzChoice.addItemListener ( this );
    ksChoice.addItemListener ( this );

    // Buttons

    panel.add ( label = new Label ( "Defaultwerte:" ));
    gbc.gridx = 0;
    gbc.gridy = 14;
    gbl.setConstraints ( label, gbc );

    Button button;
    panel.add ( button = new Button ( SET_COMMAND ));
    button.addActionListener ( this );
    gbc.gridx = 1;
    gbl.setConstraints ( button, gbc );

    panel.add ( button = new Button ( GET_COMMAND ));
    button.addActionListener ( this );
    gbc.gridx = 2;
    gbl.setConstraints ( button, gbc );

    panel.add ( label = new Label ( "Eingabefelder:" ));
    gbc.gridx = 0;
    gbc.gridy = 15;
    gbl.setConstraints ( label, gbc );

    panel.add ( button = new Button ( DEL_COMMAND ));
    button.addActionListener ( this );
    gbc.gridx = 1;
    gbl.setConstraints ( button, gbc );

    panel.add ( button = new Button ( RET_COMMAND ));
    button.addActionListener ( this );
    gbc.gridx = 2;
    gbl.setConstraints ( button, gbc );

    // The lists are filled only after all eleven Choice objects exist, because fillChoices touches
    // each one.
    fillChoices ();

    return panel;
  }


//------------------------------------------------------------------
// Auswahllisten
//


  private void fillChoices () {
    fillChoice ( nrChoice );
    fillChoice ( paChoice );
    fillChoice ( ebChoice );
    fillChoice ( vaChoice );
    fillChoice ( vvChoice );
    fillChoice ( vtChoice );
    fillChoice ( osChoice );
    fillChoice ( lgChoice );
    fillChoice ( lsChoice );
    fillChoice ( lzChoice );
    fillChoice ( ksChoice );
  }


  private void fillChoice ( Choice choice ) {
  }


  private void setChoiceValue ( Choice choice, String s )
                  throws NumberFormatException {

    // Looks for an item equal to s as a whole string and selects the first match. For example,
    // with items " ", "+05  hoch" and s "+05", nothing matches because items carry their
    // description.
    for ( int i = 0; i < choice.getItemCount (); i ++ ) {
      if ( choice.getItem ( i ).equals ( s )) {
        choice.select ( i );
        return;
      }
    }
    // No match, including when the list is empty, throws NumberFormatException with s as its
    // message.
    throw ( new NumberFormatException ( s ));

  }

  private void setValue ( TextField text, String s ,
                          boolean internal ) {
  }

//------------------------------------------------------------------
// Optionen
//


  protected void setOptions () {
  }


// --------------------------------------------------------------------------

  private String vtFormat ( int v ) {
    // Zero maps to VOID. Positive values get an explicit "+" in front, and negative values get
    // their sign from IFormat.i02 itself.
    if ( v == 0 ) {
      return VOID;
    } else {
      return ( v >= 0 ? "+" : "" ) + IFormat.i02.format ( v );
    }
  }


  private String vtItem ( int v ) {
    if ( v == 0 ) {
      return VOID;
    } else {
      // For a non-zero v, this appends two spaces and "hoch" for positive values or "tief" for
      // negative ones. selectedText later cuts at the first space, so picking such an item yields
      // just the signed number that vtFormat gives.
      return vtFormat ( v ) + "  " + ( v >= 0 ? "hoch" : "tief" );
    }
  }


// --------------------------------------------------------------------------


  private void initDefaultAtts () {
  }


// -----------------------------------------------------------------

  private void saveDefaults () {
  }


// -----------------------------------------------------------------

  private void loadDefaults () {
  }


// -----------------------------------------------------------------

  private void putDefaultAtt ( int nr, int pa, int eb, int va, char vv, int vt, int os, int lg ) {
  }


}
