/*
 * An AWT dialog for editing the attribute parameters of one Punkt: a renumbering target plus ten
 * coded fields such as Punktart, Ebene, Vermarkung, OSKA and Lagestatus. Each field is a TextField
 * paired with a Choice, and setValue is the single path through which typed text, list picks,
 * defaults and loaded values pass: it parses, reselects the Choice, writes into the working
 * parameter pc and colours the text against the original pp. setObject loads a point, fillChoices
 * narrows several lists to the current Punktart, and loadDefaults proposes grey values from a
 * table keyed by Punktart. setOptions compares pc with pp, sets the point's change flags and
 * notifies the single object listener. setObject writes into labels that are only created in
 * layoutDialogPanel, so the panel must exist before a Punkt is passed in.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.awt.IQuestionDialog;
import de.nordania.awt.event.IObjectEvent;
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
import java.util.Enumeration;
import java.util.Hashtable;

public class PunktAttDialog extends IOptionDialog
    implements ActionListener, ItemListener, DataBaseListener, FocusListener
{
  /**
   * These strings serve both as button captions and as action commands, so actionPerformed can
   * match them directly against the caption of the button that fired.
   */
  protected static final String SET_COMMAND = "Sichern";
  protected static final String GET_COMMAND = "Laden";
  protected static final String DEL_COMMAND = "Löschen";
  protected static final String RET_COMMAND = "Zurücksetzen";

  /**
   * A single space is the blank first entry of every Choice and the text shown for an unset value;
   * setValue trims it to an empty string, and selectedText keeps it whole because it starts at
   * index 0.
   */
  protected static final String VOID = " ";

  /**
   * Text colours: ALT for a value equal to the point's original, NEU for a changed value, ERR when
   * parsing or the list lookup failed, TMP for a value that is only suggested.
   */
  private static final Color ALT = Color.black;
  private static final Color NEU = new Color( 0, 140, 0 );
  private static final Color ERR = Color.red;
  private static final Color TMP = Color.gray;

  /**
   * Static, so the three checkbox settings carry over from one dialog instance to the next.
   */
  private static boolean autoFill = true;
  private static boolean autoPa   = true;
  private static boolean autoOska = true;

  private Button setButton, getButton;
  private Label  nrLabel, dsLabel, spLabel;
  private Checkbox autoFillCheckbox, autoPaCheckbox, autoOskaCheckbox;

  private TextField nrTextField;
  private TextField paTextField, ebTextField;
  private TextField vaTextField, vvTextField, vtTextField;
  private TextField osTextField;
  private TextField lsTextField, lgTextField, lzTextField;
  private TextField ksTextField;

  private Choice    nrChoice;
  private Choice    paChoice, ebChoice;
  private Choice    vaChoice, vvChoice, vtChoice;
  private Choice    osChoice;
  private Choice    lgChoice, lsChoice, lzChoice;
  private Choice    ksChoice;

  /**
   * One flag per field, true while the field holds only a suggested value; setValue stores its tmp
   * argument here, loadDefaults may overwrite only fields still flagged (or empty), and
   * setValuesOfPa reapplies each text with its flag so grey stays grey.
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
   * Set only by setValue when an entered value differs from the original; it drives the OK and
   * Übernehmen buttons and makes setObject ask before switching points.
   */
  private boolean isChange = false;

  private IObjectListener objListener = null;

  /**
   * up is the point's renumbering target as loaded (-9 when the point renumbers automatically,
   * shown as "#") and uc the value currently entered; 0 means no renumbering.
   */
  Punkt p = null;
  long up = 0, uc = 0;

  /**
   * pp holds the parameters as loaded and is only compared against; pc is the working set that
   * setValue writes and setOptions hands to the point.
   */
  PunktParameter
    pp = PunktParameter.VOID,
    pc = PunktParameter.VOID;

  /**
   * Default parameter sets keyed by Punktart, with -2 for "no Punktart"; defaultNr is the
   * renumbering value captured by Sichern.
   */
  Hashtable defaults = new Hashtable();
  long defaultNr = 0;

  /**
   * Text of the field when it gained focus, so focusLost refreshes dependent fields only after a
   * real edit.
   */
  private String focusText = null;

  /**
   * Only one listener is held; a second call replaces the first.
   */
  public void addObjectListener( IObjectListener l )
  {
    objListener = l;
  }

  public void actionPerformed( ActionEvent e )
  {
    String cmd = e.getActionCommand();

    if( cmd.equals( SET_COMMAND ) )
    {
      saveDefaults();
    }
    else if( cmd.equals( GET_COMMAND ) )
    {
      loadDefaults();
    }
    else if( cmd.equals( DEL_COMMAND ) )
    {
      // Löschen blanks every field as a suggestion (grey, flag true), so a following Laden may
      // refill all of them.
      setValue( nrTextField, VOID, true );

      setValue( paTextField, VOID, true );

      setValue( ebTextField, VOID, true );

      setValue( vaTextField, VOID, true );
      setValue( vvTextField, VOID, true );
      setValue( vtTextField, VOID, true );

      setValue( osTextField, VOID, true );

      setValue( lgTextField, VOID, true );
      setValue( lsTextField, VOID, true );
      setValue( lzTextField, VOID, true );

      setValue( ksTextField, VOID, true );

      // Blank values never make setValue report a difference, so the change mark has to be set
      // here to enable saving.
      isChange = true;
    }
    else if( cmd.equals( RET_COMMAND ) )
    {
      // Clearing the change mark first stops setObject from asking to save, so the point's stored
      // values are simply shown again.
      isChange = false;
      setObject( p );
    }
    else super.actionPerformed( e );
  }

  public void dataBaseUpdated( DataBaseEvent e )
  {
  }

  public void focusGained( FocusEvent e )
  {
    Object o = e.getSource();
    // Selecting the whole text on entry lets a typed value replace the old one instead of being
    // appended.
    if( o instanceof TextField )
    {
      TextField tf = (TextField)o;
      focusText = tf.getText();
      tf.setCaretPosition( 0 );
      tf.selectAll();
      tf.repaint();
    }
  }

  public void focusLost( FocusEvent e )
  {
    Object o = e.getSource();
    if( o instanceof TextField )
    {
      TextField tf = (TextField)o;
      // Reapplies the text as a user entry; setValue may reformat it, so the comparison below is
      // made against the normalised text.
      setValue( tf, tf.getText(), false );

      if( !tf.getText().equals( focusText ) )
      {
        // A new Punktart changes which entries several lists offer, and Punktart or Vermarkung
        // feed the automatic OSKA, so only those two fields trigger recalculation.
        if( o == paTextField ) setValuesOfPa();

        if( o == paTextField || o == vaTextField )
          setValuesOfVa();
      }

      tf.select( 0, 0 );
      tf.repaint();
    }
  }

  public void itemStateChanged( ItemEvent e )
  {
    Object o = e.getSource();

    if( o instanceof Choice )
    {
      Choice c = (Choice)o;
      // Only the key before the first space goes into the field, e.g. an item "19 text" writes
      // "19".
      String s = selectedText( c );
      setValue( getTextField( c ), s, false );

      if( o == paChoice ) setValuesOfPa();

      if( o == paChoice || o == vaChoice )
        setValuesOfVa();
    }
    else if( o instanceof Checkbox )
    {
      // Automatic Punktart only applies within automatic defaults, so its checkbox is disabled
      // while autoFill is off; its state is kept for when autoFill is switched back on.
      if( o == autoFillCheckbox )
      {
        autoFill = autoFillCheckbox.getState();
        if( autoFill ) autoPaCheckbox.setEnabled( true );
        else           autoPaCheckbox.setEnabled( false );
      }
      else
      if( o == autoPaCheckbox )
        autoPa = autoPaCheckbox.getState();
      else
      if( o == autoOskaCheckbox )
        autoOska = autoOskaCheckbox.getState();
    }
  }

  /**
   * With automatic OSKA and a Punktart set, the OSKA is derived from Punktart and Vermarkungsart
   * and shown as a suggestion, leaving the field open to a later default or user choice.
   */
  private void setValuesOfVa()
  {
    if( autoOska && pc.getPa() >= 0 )
      setValue( osTextField, Integer.toString(
                          Oska.createOska( pc.getPa(), pc.getVa() ) ), true );
  }

  /**
   * fillChoices rebuilds the lists that depend on Punktart, so each field's text is pushed through
   * setValue again to reselect its entry in the new list, keeping its suggested flag. A value no
   * longer offered fails setChoiceValue and turns red, and pc keeps that field's previous value.
   */
  private void setValuesOfPa()
  {
    fillChoices();

    setValue( ebTextField, ebTextField.getText(), ebA );

    setValue( vaTextField, vaTextField.getText(), vaA );
    setValue( vvTextField, vvTextField.getText(), vvA );
    setValue( vtTextField, vtTextField.getText(), vtA );

    setValue( osTextField, osTextField.getText(), osA );

    setValue( lgTextField, lgTextField.getText(), lgA );
    setValue( lsTextField, lsTextField.getText(), lsA );
    setValue( lzTextField, lzTextField.getText(), lzA );

    setValue( ksTextField, ksTextField.getText(), ksA );
  }

  // Liefert den Schlüssel eines Eintrags (Text bis zum ersten Leerzeichen)
  private String selectedText( Choice c )
  {
    String sel = c.getSelectedItem();

    if( sel != null )
    {
      int i = sel.indexOf( VOID );
      // The test is i > 0 so the blank entry " " is returned whole rather than cut to an empty
      // string; setValue then trims it to blank.
      if( i > 0 ) sel = sel.substring( 0, i );
    }

    return sel;
  }

  /**
   * getTextField and getChoice are inverse mappings between each field and the list in the same
   * grid row; null for any other component.
   */
  private TextField getTextField( Choice c )
  {
    if( c == nrChoice ) return nrTextField;

    if( c == paChoice ) return paTextField;
    if( c == ebChoice ) return ebTextField;

    if( c == vaChoice ) return vaTextField;
    if( c == vvChoice ) return vvTextField;
    if( c == vtChoice ) return vtTextField;

    if( c == osChoice ) return osTextField;
    
    if( c == lsChoice ) return lsTextField;
    if( c == lgChoice ) return lgTextField;
    if( c == lzChoice ) return lzTextField;

    if( c == ksChoice ) return ksTextField;

    return null;
  }

  private Choice getChoice( TextField tf )
  {
    if( tf == nrTextField ) return nrChoice;

    if( tf == paTextField ) return paChoice;
    if( tf == ebTextField ) return ebChoice;

    if( tf == vaTextField ) return vaChoice;
    if( tf == vvTextField ) return vvChoice;
    if( tf == vtTextField ) return vtChoice;

    if( tf == osTextField ) return osChoice;
    
    if( tf == lsTextField ) return lsChoice;
    if( tf == lgTextField ) return lgChoice;
    if( tf == lzTextField ) return lzChoice;

    if( tf == ksTextField ) return ksChoice;

    return null;
  }

  public void setObject( Object o )
  {
    // Anything that is not a Punkt only resets pp; p, pc and the displayed fields stay as they
    // were.
    if( o == null || !(o instanceof Punkt) )
    {
      pp = PunktParameter.VOID;
    }
    else
    {
      if( p != null && isChange )
      {
        // The question is asked about the previous point, before p is replaced.
        IQuestionDialog qd = new IQuestionDialog( (IFrame)getParent(),
                                                  "Punktparameter ändern",
                   "Die Parameter des Punktes "+p.nr+" wurden geändert! "
                  +"Speichern?", false );
        qd.setVisible( true );
        // An answer code of 3 commits the pending edits; this must run before p, pp and pc are
        // reassigned below, since setOptions reads all three.
        if( qd.getAnswer() == 3 ) setOptions();
      }

      isChange = false;

      p = (Punkt)o;

      // uc starts equal to up, so setOptions sees no renumbering until the user changes the number
      // field.
      up = p.isAutoUmnum() ? -9L : p.getUmnum();
      uc = up;

      pp = p.getParameter() != null ? p.getParameter() : PunktParameter.VOID;
      pc = p.getParameter() != null ? p.getParameter() : PunktParameter.VOID;

      nrLabel.setText( Long.toString( p.nr ) );
      dsLabel.setText( IFormat.f_3.format( p.getDS() ) + " m" );
      spLabel.setText( IFormat.f_3.format( p.getSP() ) + " m" );

      // The lists must match the new Punktart before the fields are set, because setValue
      // reselects each value in its Choice and turns the field red if the entry is missing.
      fillChoices();

      // GUI aktualisieren ("false," bedeutet: Änderungen interpretieren)

      setValue( nrTextField, up != 0 ? Long.toString( up ) : VOID, false );

      // Each field is blank when its value holds the unset marker: negative for Punktart and
      // Katasterstatus (0 is valid there), zero for the Vermarkung tiefe (which may be negative),
      // and zero or below for the rest.
      setValue( paTextField,
                pp.getPa()  >= 0 ? Integer.toString( pp.getPa() ) : VOID, false );
      setValue( ebTextField,
                pp.getEb()  > 0  ? Integer.toString( pp.getEb() ) : VOID, false );

      setValue( vaTextField,
                pp.getVa()  > 0  ? Integer.toString( pp.getVa() ) : VOID, false );
      setValue( vvTextField,
                pp.getVva() > 0  ? Integer.toString( pp.getVva() ) : VOID, false );
      setValue( vtTextField,
                pp.getVvt() != 0 ? Integer.toString( pp.getVvt() ) : VOID, false );

      setValue( osTextField,
                pp.getOska() > 0 ? Integer.toString( pp.getOska() ) : VOID, false );

      setValue( lgTextField,
                pp.getLg() > 0 ? ""+(char)pp.getLg() : VOID, false );
      setValue( lsTextField,
                pp.getLs() > 0   ? Integer.toString( pp.getLs() ) : VOID, false );
      setValue( lzTextField,
                pp.getLz() > 0   ? Integer.toString( pp.getLz() ) : VOID, false );

      setValue( ksTextField,
                pp.getPst() >= 0 ? Integer.toString( pp.getPst() ) : VOID, false );

      // Loaded values were applied as entries (flag false), so loadDefaults fills only the fields
      // that are still blank, e.g. a point with Punktart 2 and no Ebene gets Ebene 1 in grey.
      if( autoFill ) loadDefaults();
    }
  }

  protected IPanel layoutDialogPanel()
  {
    // Three columns: captions at gridx 0, info labels and text fields at 1, checkboxes and lists
    // at 2; rows 3 to 13 put each text field and its Choice on the same gridy.
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    // setConstraints stores a copy, so this one constraints object is reused and only gridx/gridy
    // are changed between components.
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets( 1, 1, 1, 1 );
    constraints.ipadx = 1;
    constraints.ipady = 1;

    IPanel editPanel = new IPanel( gridbag );
    editPanel.setBorder( new IBorder( 1 ) );

    constraints.gridx = 0;

    Label l;

    editPanel.add( l = new Label( "Punktnummer:" ) );
    constraints.gridy = 0;
    gridbag.setConstraints( l, constraints );

    editPanel.add( l = new Label( "Verschiebung:" ) );
    constraints.gridy = 1;
    gridbag.setConstraints( l, constraints );

    editPanel.add( l = new Label( "Genauigkeit:" ) );
    constraints.gridy = 2;
    gridbag.setConstraints( l, constraints );

    editPanel.add( l = new Label( "neue Nummer:" ) );
    constraints.gridy = 3;
    gridbag.setConstraints( l, constraints );

    editPanel.add( l = new Label( "Punktart:" ) );
    constraints.gridy = 4;
    gridbag.setConstraints( l, constraints );

    editPanel.add( l = new Label( "Ebene:" ) );
    constraints.gridy = 5;
    gridbag.setConstraints( l, constraints );

    editPanel.add( l = new Label( "Vermarkungsart:" ) );
    constraints.gridy = 6;
    gridbag.setConstraints( l, constraints );

    editPanel.add( l = new Label( "vorgefunden:" ) );
    constraints.gridy = 7;
    gridbag.setConstraints( l, constraints );

    editPanel.add( l = new Label( "in Tiefe:" ) );
    constraints.gridy = 8;
    gridbag.setConstraints( l, constraints );

    editPanel.add( l = new Label( "Objektschlüssel:" ) );
    constraints.gridy = 9;
    gridbag.setConstraints( l, constraints );

    editPanel.add( l = new Label( "Lagegenauigkeit:" ) );
    constraints.gridy = 10;
    gridbag.setConstraints( l, constraints );

    editPanel.add( l = new Label( "Lagestatus:" ) );
    constraints.gridy = 11;
    gridbag.setConstraints( l, constraints );

    editPanel.add( l = new Label( "Zuverlässigkeit:" ) );
    constraints.gridy = 12;
    gridbag.setConstraints( l, constraints );

    editPanel.add( l = new Label( "Katasterstatus:" ) );
    constraints.gridy = 13;
    gridbag.setConstraints( l, constraints );

    constraints.gridx = 1;

    editPanel.add( nrLabel = new Label( "" ) );
    constraints.gridy = 0;
    gridbag.setConstraints( nrLabel, constraints );

    editPanel.add( dsLabel = new Label( "" ) );
    constraints.gridy = 1;
    gridbag.setConstraints( dsLabel, constraints );

    editPanel.add( spLabel = new Label( "" ) );
    constraints.gridy = 2;
    gridbag.setConstraints( spLabel, constraints );

    editPanel.add( nrTextField = new TextField( "", 14 ) );
    constraints.gridy = 3;
    gridbag.setConstraints( nrTextField, constraints );

    editPanel.add( paTextField = new TextField() );
    constraints.gridy = 4;
    gridbag.setConstraints( paTextField, constraints );

    editPanel.add( ebTextField = new TextField() );
    constraints.gridy = 5;
    gridbag.setConstraints( ebTextField, constraints );

    editPanel.add( vaTextField = new TextField() );
    constraints.gridy = 6;
    gridbag.setConstraints( vaTextField, constraints );

    editPanel.add( vvTextField = new TextField() );
    constraints.gridy = 7;
    gridbag.setConstraints( vvTextField, constraints );

    editPanel.add( vtTextField = new TextField() );
    constraints.gridy = 8;
    gridbag.setConstraints( vtTextField, constraints );

    editPanel.add( osTextField = new TextField() );
    constraints.gridy = 9;
    gridbag.setConstraints( osTextField, constraints );

    editPanel.add( lgTextField = new TextField() );
    constraints.gridy = 10;
    gridbag.setConstraints( lgTextField, constraints );

    editPanel.add( lsTextField = new TextField() );
    constraints.gridy = 11;
    gridbag.setConstraints( lsTextField, constraints );

    editPanel.add( lzTextField = new TextField() );
    constraints.gridy = 12;
    gridbag.setConstraints( lzTextField, constraints );

    editPanel.add( ksTextField = new TextField() );
    constraints.gridy = 13;
    gridbag.setConstraints( ksTextField, constraints );

    // Every text field reports focus to this dialog; parsing and dependent updates happen in
    // focusLost, not per keystroke.
    nrTextField.addFocusListener( this );

    paTextField.addFocusListener( this );
    ebTextField.addFocusListener( this );

    vaTextField.addFocusListener( this );
    vvTextField.addFocusListener( this );
    vtTextField.addFocusListener( this );

    osTextField.addFocusListener( this );

    lsTextField.addFocusListener( this );
    lgTextField.addFocusListener( this );
    lzTextField.addFocusListener( this );

    ksTextField.addFocusListener( this );

    constraints.gridx = 2;

    // The checkboxes start from the static flags, so they show the last state chosen in any dialog
    // instance.
    editPanel.add( autoFillCheckbox = new Checkbox( "automatische Vorgabewerte", autoFill ) );
    autoFillCheckbox.addItemListener( this );
    constraints.gridy = 0;
    gridbag.setConstraints( autoFillCheckbox, constraints );

    editPanel.add( autoPaCheckbox = new Checkbox( "automatische Punktart", autoPa ) );
    autoPaCheckbox.addItemListener( this );
    constraints.gridy = 1;
    gridbag.setConstraints( autoPaCheckbox, constraints );

    editPanel.add( autoOskaCheckbox = new Checkbox( "automatischer OSKA", autoOska ) );
    autoOskaCheckbox.addItemListener( this );
    constraints.gridy = 2;
    gridbag.setConstraints( autoOskaCheckbox, constraints );

    editPanel.add( nrChoice = new Choice() );
    constraints.gridy = 3;
    gridbag.setConstraints( nrChoice, constraints );

    editPanel.add( paChoice = new Choice() );
    constraints.gridy = 4;
    gridbag.setConstraints( paChoice, constraints );

    editPanel.add( ebChoice = new Choice() );
    constraints.gridy = 5;
    gridbag.setConstraints( ebChoice, constraints );

    editPanel.add( vaChoice = new Choice() );
    constraints.gridy = 6;
    gridbag.setConstraints( vaChoice, constraints );

    editPanel.add( vvChoice = new Choice() );
    constraints.gridy = 7;
    gridbag.setConstraints( vvChoice, constraints );

    editPanel.add( vtChoice = new Choice() );
    constraints.gridy = 8;
    gridbag.setConstraints( vtChoice, constraints );

    editPanel.add( osChoice = new Choice() );
    constraints.gridy = 9;
    gridbag.setConstraints( osChoice, constraints );

    editPanel.add( lgChoice = new Choice() );
    constraints.gridy = 10;
    gridbag.setConstraints( lgChoice, constraints );

    editPanel.add( lsChoice = new Choice() );
    constraints.gridy = 11;
    gridbag.setConstraints( lsChoice, constraints );

    editPanel.add( lzChoice = new Choice() );
    constraints.gridy = 12;
    gridbag.setConstraints( lzChoice, constraints );

    editPanel.add( ksChoice = new Choice() );
    constraints.gridy = 13;
    gridbag.setConstraints( ksChoice, constraints );

    nrChoice.addItemListener( this );

    paChoice.addItemListener( this );
    ebChoice.addItemListener( this );

    vaChoice.addItemListener( this );
    vvChoice.addItemListener( this );
    vtChoice.addItemListener( this );

    osChoice.addItemListener( this );

    lgChoice.addItemListener( this );
    lsChoice.addItemListener( this );
    lzChoice.addItemListener( this );

    ksChoice.addItemListener( this );

    // Rows 14 and 15 hold the buttons whose captions are the command strings compared in
    // actionPerformed.
    editPanel.add( l = new Label( "Defaultwerte:" ) );
    constraints.gridx = 0;
    constraints.gridy = 14;
    gridbag.setConstraints( l, constraints );

    Button b;
    editPanel.add( b = new Button( SET_COMMAND ) );
    b.addActionListener( this );
    constraints.gridx = 1;
    gridbag.setConstraints( b, constraints );

    editPanel.add( b = new Button( GET_COMMAND ) );
    b.addActionListener( this );
    constraints.gridx = 2;
    gridbag.setConstraints( b, constraints );

    editPanel.add( l = new Label( "Eingabefelder:" ) );
    constraints.gridx = 0;
    constraints.gridy = 15;
    gridbag.setConstraints( l, constraints );

    editPanel.add( b = new Button( DEL_COMMAND ) );
    b.addActionListener( this );
    constraints.gridx = 1;
    gridbag.setConstraints( b, constraints );

    editPanel.add( b = new Button( RET_COMMAND ) );
    b.addActionListener( this );
    constraints.gridx = 2;
    gridbag.setConstraints( b, constraints );

    // Populates the lists once at build time; with no point loaded the number list gets no
    // candidate because the lookup throws and is swallowed.
    fillChoices();

    return( editPanel );
  }

  private void fillChoices()
  {
    // The Punktart, Vermarkung, tiefe, Lagestatus and Lagegenauigkeit lists are filled only while
    // empty, whereas number, Ebene, OSKA, Lagezuverlässigkeit and Katasterstatus are rebuilt on
    // every call from the current pc and uc.
    fillChoice( nrChoice );

    fillChoice( paChoice );
    fillChoice( ebChoice );

    fillChoice( vaChoice );
    fillChoice( vvChoice );
    fillChoice( vtChoice );

    fillChoice( osChoice );

    fillChoice( lgChoice );
    fillChoice( lsChoice );
    fillChoice( lzChoice );

    fillChoice( ksChoice );
  }

  private void fillChoice( Choice c )
  {
    Enumeration e;

    // Number list: blank, "#" for automatic numbering, then either the entered number or the next
    // free candidate from DataBase.NB for this point and Punktart.
    if( c == nrChoice )
    {
  	  c.removeAll();
      c.addItem( VOID ); 

      c.addItem( "#" );

      if( uc > 0 ) c.addItem( Long.toString( uc ) );
      else
      {
        long cand;
        try
        {
          cand = DataBase.NB.getNextCandidate( p.createNb(), pc.getPa() );
          c.addItem( Long.toString( cand ) );
        }
        catch( Exception ex ) {};
      }

      // A positive uc is not selected here; setValue selects it through setChoiceValue.
      if( uc == 0 )                   c.select( VOID );
      if( uc == -9L )                 c.select( "#" );
    }
    else
    if( c == paChoice )
    {
      // Punktarten 0 to 4 and 7 to 9 are offered; the list is built once because it doesn't depend
      // on any other field.
      if( c.getItemCount() == 0 )
      {
        c.addItem( VOID );
        c.addItem( PunktArt.getItem( 0 ) );
        c.addItem( PunktArt.getItem( 1 ) );
        c.addItem( PunktArt.getItem( 2 ) );
        c.addItem( PunktArt.getItem( 3 ) );
        c.addItem( PunktArt.getItem( 4 ) );

        c.addItem( PunktArt.getItem( 7 ) );

        c.addItem( PunktArt.getItem( 8 ) );
        c.addItem( PunktArt.getItem( 9 ) );
      }
    }
    else
    if( c == ebChoice )
    {
  	  c.removeAll();
      c.addItem( VOID ); 
      // Without a Punktart every Ebene with a positive number is offered in sorted order;
      // otherwise a fixed subset per Punktart, and a Punktart not covered by the switch offers
      // only the blank entry.
      if( pc == null || pc.getPa() < 0 )
      {
        e = Ebene.sortedElements();
        while( e.hasMoreElements() )
        {
          Ebene eb = (Ebene)e.nextElement();
          if( eb.getNummer() > 0 )
            c.addItem( Ebene.getItem( eb.getNummer() ) );
        }
      }
      else
      switch( pc.getPa() )
      {
        case 0:
        case 1:
          c.addItem( Ebene.getItem( 19 ) );
          c.addItem( Ebene.getItem( 59 ) );
          break;
        case 2:
          c.addItem( Ebene.getItem( 1 ) );
          c.addItem( Ebene.getItem( 41 ) );
          c.addItem( Ebene.getItem( 48 ) );
          c.addItem( Ebene.getItem( 49 ) );
          break;
        case 3:
          c.addItem( Ebene.getItem( 2 ) );
          c.addItem( Ebene.getItem( 42 ) );
          break;
        case 4:
          c.addItem( Ebene.getItem( 3 ) );
          c.addItem( Ebene.getItem( 4 ) );
          c.addItem( Ebene.getItem( 5 ) );
          c.addItem( Ebene.getItem( 6 ) );
          c.addItem( Ebene.getItem( 7 ) );
          c.addItem( Ebene.getItem( 8 ) );
          c.addItem( Ebene.getItem( 9 ) );
          c.addItem( Ebene.getItem( 10 ) );
          c.addItem( Ebene.getItem( 11 ) );
          c.addItem( Ebene.getItem( 12 ) );
          break;
        case 7:
          c.addItem( Ebene.getItem( 19 ) );
          c.addItem( Ebene.getItem( 50 ) );
          c.addItem( Ebene.getItem( 59 ) );
          break;
        case 8:
        case 9:
          c.addItem( Ebene.getItem( 18 ) );
          break;
      }
    }
    else
    if( c == vaChoice
        ||
        c == vvChoice )
    {
      // Vermarkungsart and vorgefundene Vermarkung draw from the same list of all types with a
      // positive Art.
      if( c.getItemCount() == 0 )
      {
        c.addItem( VOID );
        e = VermarkungsArt.sortedElements();
        while( e.hasMoreElements() )
        {
          VermarkungsArt va = (VermarkungsArt)e.nextElement();
          if( va.getArt() > 0 )
            c.addItem( VermarkungsArt.getItem( va.getArt() ) );
        }
      }
    }
    else
    if( c == vtChoice )
    {
      if( c.getItemCount() == 0 )
      {
        c.addItem( VOID );
        // Depths from +10 down to -20, skipping 0, give 30 entries after the blank; each item is
        // built by vtItem so setValue can find it by exact text.
        for( int vt = 10; vt >= -20; vt-- )
          if( vt != 0 ) c.addItem( vtItem( vt ) );
      }
    }
    else
    if( c == osChoice )
    {
  	  c.removeAll();
      c.addItem( VOID );
      // Each block is added when no Punktart is set or when it matches, so with no Punktart all
      // OSKA entries appear, while Punktart 7 gets only the blank entry.
      if( pc == null || pc.getPa() < 0 ||
          pc.getPa() == 2 )
      {
        c.addItem( Oska.getItem( 117 ) );
        c.addItem( Oska.getItem( 118 ) );
        c.addItem( Oska.getItem( 119 ) );
      }
      if( pc == null || pc.getPa() < 0 ||
          pc.getPa() == 1 )
      {
        c.addItem( Oska.getItem( 122 ) );
        c.addItem( Oska.getItem( 123 ) );
      }
      if( pc == null || pc.getPa() < 0 ||
          pc.getPa() == 8  ||
          pc.getPa() == 9 )
      {
        c.addItem( Oska.getItem( 148 ) );
      }
      if( pc == null || pc.getPa() < 0 ||
          pc.getPa() == 3 )
      {
        c.addItem( Oska.getItem( 151 ) );
      }
      if( pc == null || pc.getPa() < 0 ||
          pc.getPa() == 4 )
      {
        c.addItem( Oska.getItem( 152 ) );
      }
      if( pc == null || pc.getPa() < 0 ||
          pc.getPa() == 0 )
      {
        c.addItem( Oska.getItem( 161 ) );
        c.addItem( Oska.getItem( 162 ) );
        c.addItem( Oska.getItem( 164 ) );
        c.addItem( Oska.getItem( 165 ) );
      }
    }
    else
    if( c == lsChoice )
    {
      if( c.getItemCount() == 0 )
      {
        c.addItem( VOID );
        // The Lagestatus entries depend on DataBase.getKooSystem(): at 0 or below all five appear,
        // at 150 only the 50/150 pair, at 489 only the 89/489 pair; being built once, the list
        // reflects the value seen on first fill.
        if( DataBase.getKooSystem() <= 0                          )
          c.addItem( Lagestatus.getItem( 0 ) );

        if( DataBase.getKooSystem() <= 0
            ||
            DataBase.getKooSystem()  == 150                          )
        {
          c.addItem( Lagestatus.getItem( 50 ) );
          c.addItem( Lagestatus.getItem( 150 ) );
        }

        if( DataBase.getKooSystem() <= 0
            ||
            DataBase.getKooSystem()  == 489                          )
        {
          c.addItem( Lagestatus.getItem( 89 ) );
          c.addItem( Lagestatus.getItem( 489 ) );
        }
      }
    }
    else
    if( c == lgChoice )
    {
      if( c.getItemCount() == 0 )
      {
        c.addItem( VOID );
        // '#' is listed ahead of the character classes, and setValue accepts any single character
        // that Lagegenauigkeit.getItem maps to an entry here.
        c.addItem( Lagegenauigkeit.getItem( '#' ) );
        // the character codes of the classes (Lagegenauigkeit.createFromLl for art 1) and 'P'
        String lgs = "123789AP";
        for( int n = 0; n < lgs.length(); n++ )
          c.addItem( Lagegenauigkeit.getItem( lgs.charAt( n ) ) );
      }
    }
    else
    if( c == lzChoice )
    {
  	  c.removeAll();
      c.addItem( VOID );
      // Lagezuverlässigkeit entries appear only without a Punktart or for Punktart 2 or 3; other
      // Punktarten get just the blank entry.
      if( pc == null || pc.getPa() < 0 ||
          pc.getPa() == 2 ||
          pc.getPa() == 3    )
      {
        c.addItem( Lagezuverlaessigkeit.getItem( 0 ) );
        c.addItem( Lagezuverlaessigkeit.getItem( 1 ) );
        c.addItem( Lagezuverlaessigkeit.getItem( 2 ) );
      }
    }
    else
    if( c == ksChoice )
    {
  	  c.removeAll();
  	  c.addItem( VOID );
      // Status 0 is always offered; with a Punktart the switch adds its own statuses, without one
      // the union 1, 2, 6 and 7 is offered.
      if( pc != null && pc.getPa() >= 0 )
      {
        c.addItem( KatasterPunktStatus.getItem( 0 ) );
        switch( pc.getPa() )
        {
          case 0:
          case 8:
          case 9:
            c.addItem( KatasterPunktStatus.getItem( 1 ) );
            c.addItem( KatasterPunktStatus.getItem( 6 ) );
            c.addItem( KatasterPunktStatus.getItem( 7 ) );
            break;
          case 1:
            c.addItem( KatasterPunktStatus.getItem( 1 ) );
            break;
          case 2:
          case 3:
          case 4:
          case 7:
            c.addItem( KatasterPunktStatus.getItem( 1 ) );
            c.addItem( KatasterPunktStatus.getItem( 2 ) );
            break;
        }
      }
      else
      {
        c.addItem( KatasterPunktStatus.getItem( 0 ) );
        c.addItem( KatasterPunktStatus.getItem( 1 ) );
        c.addItem( KatasterPunktStatus.getItem( 2 ) );
        c.addItem( KatasterPunktStatus.getItem( 6 ) );
        c.addItem( KatasterPunktStatus.getItem( 7 ) );
      }
    }
  }

  /**
   * Matches the whole item text, not just its key, so callers pass the item built by the matching
   * getItem method; no match throws NumberFormatException so setValue's catch marks the field red.
   */
  private void setChoiceValue( Choice c, String text )
    throws NumberFormatException
  {
    for( int n = 0; n < c.getItemCount(); n++ )
    {
      if( c.getItem( n ).equals( text ) )
      {
        c.select( n );
        return;
      }
    }

    throw new NumberFormatException( text );
  }

  // tmp: Wert ist nur vorgeschlagen und wird grau dargestellt
  private void setValue( TextField tf, String text, boolean tmp )
  {
    // Trimming turns the blank entry " " into an empty string, which counts as unset.
    text = text.trim();
    // Only an entered (non-tmp) value that differs from the original clears this, so suggestions
    // and blanks never set the change mark.
    boolean same  = true;
    boolean isVoid = text.length() == 0;

    Choice c = getChoice( tf );

    if( isVoid )
    {
      tf.setText( text );

      // A blank field selects the first list entry, which every list starts with as the blank
      // item.
      if( c.getItemCount() > 0 )
        c.select( 0 );
    }

    // Grey is applied before parsing, so a parse or lookup failure below still overrides it with
    // red.
    if( tmp ) tf.setForeground( TMP );

    try
    {
      if( tf == nrTextField )
      {
        if( isVoid ) uc = 0;
        else
        {
          // "#" maps to -9 (automatic numbering) and "0" to no renumbering, e.g. input "0" leaves
          // the field blank with uc = 0.
          long n = text.equals( "#" ) ? -9L : Long.parseLong( text );

          if( n == 0 )                text = VOID;
          else
            if( n == -9L )            text = "#";
            else                      text = Long.toString( n );

          tf.setText( text );

          // Any number may be typed here, so a value missing from the list is ignored instead of
          // turning the field red.
          try
          {
            setChoiceValue( c, text );
          }
          catch( Exception ex ) {};

          if( !tmp )
          {
            // Compared against up, the number as loaded, not against pp.
            same = up != n ? false : true;
            tf.setForeground( same ? ALT : NEU );
          }

          uc = n;
        }
        // Runs only when no exception was thrown above, so on a parse failure the flag keeps its
        // previous value.
        nrA = tmp;
      }
      else
      if( tf == paTextField )
      {
        if( isVoid )
        {
          // An empty Punktart is stored as -1, as PunktParameterALK holds it; every negative
          // Punktart uses the general default set under key -2 in initDefaultAtts.
          pc.setPa( -1 );
        }
        else
        {
          // A non-numeric entry throws here, so pc keeps its old Punktart and the text turns red.
          int pa = Integer.parseInt( text );

          tf.setText( Integer.toString( pa ) );

          setChoiceValue( c, PunktArt.getItem( pa ) );

          if( !tmp )
          {
            same = pp.getPa() != pa ? false : true;
            tf.setForeground( same ? ALT : NEU );
          }

          pc.setPa( pa );
        }
        paA = tmp;
      }
      else
      if( tf == ebTextField )
      {
        if( isVoid )
        {
          pc.setEb( 0 );
        }
        else
        {
          int eb = Integer.parseInt( text );

          tf.setText( IFormat.i02.format( eb ) );

          // Only values present in the current, Punktart-dependent Ebene list are accepted; others
          // throw and turn the field red before pc is updated.
          setChoiceValue( c, Ebene.getItem( eb ) );

          if( !tmp )
          {
            same = pp.getEb() != eb ? false : true;
            tf.setForeground( same ? ALT : NEU );
          }

          pc.setEb( eb );
        }
        ebA = tmp;
      }
      else
      if( tf == vaTextField )
      {
        if( isVoid )
        {
          pc.setVa( 0 );
        }
        else
        {
          int va = Integer.parseInt( text );

          tf.setText( IFormat.i03.format( va ) );

          setChoiceValue( c, VermarkungsArt.getItem( va ) );

          if( !tmp )
          {
            same = pp.getVa() != va ? false : true;
            tf.setForeground( same ? ALT : NEU );
          }

          pc.setVa( va );
        }
        vaA = tmp;
      }
      else
      if( tf == vvTextField )
      {
        if( isVoid )
        {
          pc.setVva( 0 );
        }
        else
        {
          int vv = Integer.parseInt( text );

          tf.setText( IFormat.i03.format( vv ) );

          setChoiceValue( c, VermarkungsArt.getItem( vv ) );

          if( !tmp )
          {
            same = pp.getVva() != vv ? false : true;
            tf.setForeground( same ? ALT : NEU );
          }

          pc.setVva( vv );
        }
        vvA = tmp;
      }
      else
      if( tf == vtTextField )
      {
        if( isVoid )
        {
          pc.setVvt( 0 );
        }
        else
        {
          int vt = Integer.parseInt( text );

          // The vorgefundene-tiefe text shows an explicit sign, and the same formatted string
          // starts the list item looked up in the next step.
          tf.setText( vtFormat( vt ) );

          setChoiceValue( c, vtItem( vt ) );

          if( !tmp )
          {
            same = pp.getVvt() != vt ? false : true;
            tf.setForeground( same ? ALT : NEU );
          }

          pc.setVvt( vt );
        }
        vtA = tmp;
      }
      else
      if( tf == osTextField )
      {
        if( isVoid )
        {
          pc.setOska( 0 );
        }
        else
        {
          int os = Integer.parseInt( text );

          tf.setText( IFormat.i04.format( os ) );

          setChoiceValue( c, Oska.getItem( os ) );

          if( !tmp )
          {
            same = pp.getOska() != os ? false : true;
            tf.setForeground( same ? ALT : NEU );
          }

          pc.setOska( os );
        }
        osA = tmp;
      }
      else
      if( tf == lgTextField )
      {
        if( isVoid )
        {
          pc.setLg( 0 );
        }
        else
        {
          // Lagegenauigkeit is a single character code; longer input is treated as a parse error.
          if( text.length() != 1 )
            throw new NumberFormatException( text );
            
          char lg = text.charAt( 0 );

          tf.setText( lg + "" );

          setChoiceValue( c, Lagegenauigkeit.getItem( lg ) );

          if( !tmp )
          {
            // The character is compared with the stored int code, so 'A' matches a stored 65.
            same = pp.getLg() != lg ? false : true;
            tf.setForeground( same ? ALT : NEU );
          }

          pc.setLg( lg );
        }
        lgA = tmp;
      }
      else
      if( tf == lsTextField )
      {
        if( isVoid )
        {
          pc.setLs( 0 );
        }
        else
        {
          int ls = Integer.parseInt( text );

          tf.setText( IFormat.i03.format( ls ) );

          setChoiceValue( c, Lagestatus.getItem( ls ) );

          if( !tmp )
          {
            same = pp.getLs() != ls ? false : true;
            tf.setForeground( same ? ALT : NEU );
          }

          pc.setLs( ls );
        }
        lsA = tmp;
      }
      else
      if( tf == lzTextField )
      {
        if( isVoid )
        {
          pc.setLz( 0 );
        }
        else
        {
          int lz = Integer.parseInt( text );

          tf.setText( IFormat.i01.format( lz ) );

          setChoiceValue( c, Lagezuverlaessigkeit.getItem( lz ) );

          if( !tmp )
          {
            same = pp.getLz() != lz ? false : true;
            tf.setForeground( same ? ALT : NEU );
          }

          pc.setLz( lz );
        }
        lzA = tmp;
      }
      else
      if( tf == ksTextField )
      {
        if( isVoid )
        {
          // Blank means -1 here because 0 is a valid Katasterstatus with its own list entry.
          pc.setPst( -1 );
        }
        else
        {
          int ps = Integer.parseInt( text );

          tf.setText( IFormat.i01.format( ps ) );

          setChoiceValue( c, KatasterPunktStatus.getItem( ps ) );

          if( !tmp )
          {
            same = pp.getPst() != ps ? false : true;
            tf.setForeground( same ? ALT : NEU );
          }

          pc.setPst( ps );
        }
        ksA = tmp;
      }
    }
    catch( Exception e )
    {
      // The trimmed text stays visible in red so the user can correct it; pc and the field's
      // suggested flag are not updated.
      tf.setText( text );
      tf.setForeground( ERR );
    };

    if( same == false ) isChange = true;

    // The OK and Übernehmen buttons follow the change mark, which only setOptions, setObject and
    // Zurücksetzen clear.
    setButtonEnabled( "Übernehmen", isChange );
    setButtonEnabled( "OK", isChange );
  }

  protected void setOptions()
  {
    boolean changed = false;

    // "#" (-9) fetches the next free number only now, at commit time; if that lookup throws, -9 is
    // stored as the target. An explicit number instead sets the renumbering flag.
    if( up != uc )
    {
      if( uc == -9L )
        try
        {
          uc = DataBase.NB.getNextNummer( p.createNb(), pc.getPa() );
        }
        catch( Exception ex ) {}
      else
        p.setFlagUM_PNR( true );
      p.setUmnum( uc );
      changed = true;
    }

    // Each differing field raises the point's matching flag; vorgefundene Vermarkung and tiefe
    // mark the set as changed without a flag.
    if( pp.getPa() != pc.getPa() )
    {
      p.setFlagPA( true );
      changed = true;
    }

    if( pp.getEb() != pc.getEb() )
    {
      p.setFlagEB( true );
      changed = true;
    }

    if( pp.getVa() != pc.getVa() )
    {
      p.setFlagVA( true );
      changed = true;
    }

    if( pp.getVva() != pc.getVva() )
    {
      changed = true;
    }

    if( pp.getVvt() != pc.getVvt() )
    {
      changed = true;
    }

    if( pp.getLg() != pc.getLg() )
    {
      p.setFlagLG( true );
      changed = true;
    }

    if( pp.getLs() != pc.getLs() )
    {
      p.setFlagLS( true );
      changed = true;
    }

    if( pp.getOska() != pc.getOska() )
    {
      p.setFlagOS( true );
      changed = true;
    }

    if( pp.getLz() != pc.getLz() )
    {
      p.setFlagLZ( true );
      changed = true;
    }

    if( pp.getPst() != pc.getPst() )
    {
      p.setFlagPST( true );
      changed = true;
    }

    if( changed )
    {
      // The point takes the working set, and it is added to DataBase.UMNUM only once thanks to the
      // contains check.
      p.updateParameter( pc );
      if( DataBase.UMNUM.contains( p ) == false )
        DataBase.UMNUM.addElement( p );
    }

    // The database is marked unsaved and the listener notified even when no field differed.
    DataBase.isSaved = false;
    isChange = false;

    if( objListener != null )
      objListener.objectUpdated(
          new IObjectEvent( this, p, IObjectEvent.OBJECT_UPDATED ) );
  }

  private String vtFormat( int vt )
  {
    // Zero is shown blank; positive values get an explicit "+", negative ones keep the minus sign
    // from the formatter.
    return vt == 0 ? VOID: (vt >= 0 ? "+" : "")+IFormat.i02.format( vt );
  }

  private String vtItem( int vt )
  {
    // The item is the formatted value, two spaces and "hoch" or "tief"; selectedText cuts at the
    // first space, giving back the formatted value.
    return vt == 0 ? VOID: vtFormat( vt )+"  "+( vt >= 0 ? "hoch" : "tief" );
  }

  private void initDefaultAtts()
  {
    // Arguments are Punktart, Ebene, Vermarkungsart, OSKA, Lagegenauigkeit, Lagestatus,
    // Lagezuverlässigkeit, Katasterstatus. The -2 set is used when no Punktart is known and leaves
    // everything unset; its space character counts as unset in loadDefaults.
    putDefaultAtt( -2,  0,
                   0,
                   0,
                   ' ',
                   0,
                   0,
                   -1 );

    // One set per Punktart offered in the list, except 5 and 6, which are not offered; Lagestatus
    // follows the coordinate system read when the dialog is built.
    putDefaultAtt( 0,  19,
                   111,
                   162,
                   '1',
                   DataBase.getKooSystem(),
                   0,
                   0 );

    putDefaultAtt( 1,  19,
                   120,
                   122,
                   '1',
                   DataBase.getKooSystem(),
                   0,
                   0 );

    putDefaultAtt( 2,  1,
                   10,
                   117,
                   '2',
                   DataBase.getKooSystem(),
                   0,
                   0 );

    putDefaultAtt( 3,  2,
                   70,
                   151,
                   '2',
                   DataBase.getKooSystem(),
                   0,
                   0 );

    putDefaultAtt( 4,  3,
                   70,
                   152,
                   '2',
                   DataBase.getKooSystem(),
                   0,
                   0 );

    putDefaultAtt( 7,  50,
                   20,
                   0,
                   '2',
                   DataBase.getKooSystem(),
                   0,
                   0 );

    putDefaultAtt( 8,  18,
                   20,
                   0,
                   'A',
                   DataBase.getKooSystem(),
                   0,
                   0 );

    putDefaultAtt( 9,  18,
                   20,
                   148,
                   'A',
                   DataBase.getKooSystem(),
                   0,
                   0 );

  }

  private void saveDefaults()
  {
    int pa = pc.getPa();

    // With no Punktart the set is stored under the general key -2, replacing the built-in entry
    // for this dialog instance only.
    if( pa < 0 ) pa = -2;

    // A clone is stored so later edits to pc don't alter the saved defaults.
    defaults.put( Integer.valueOf( pa ), pc.clone() );

    defaultNr = uc;
  }

  private void loadDefaults()
  {
    int pa = pc.getPa();

    if( pa < 0 )
    {
      // Without a Punktart, automatic Punktart derives one from an entered OSKA to choose the
      // default set; otherwise the general set is used.
      if( autoPa && pc.getOska() > 0 )
        pa = Oska.createPunktArt( pc.getOska() );
      else
        pa = -2;
    }

    // This local pp shadows the field: it is the default set, not the point's original values.
    PunktParameter pp = (PunktParameter)defaults.get( Integer.valueOf( pa ) );

    if( pp == null )
    {
      // No set for this key (e.g. Punktart 5) leaves all fields untouched.
      return;
    }

    // A field keeps its text, reapplied as an entry, when the user set a non-empty value or the
    // default has none; otherwise the default appears grey. A suggested value the default doesn't
    // cover thus becomes an entry compared with the original.
    if( (!paA && pc.getPa() >= 0) || pp.getPa() < 0 )
      setValue( paTextField, paTextField.getText(), false );
    else
    {
      setValue( paTextField, Integer.toString( pp.getPa() ), true );
      // Lists are rebuilt for the suggested Punktart before the remaining defaults are looked up
      // in them.
      fillChoices();
    }

    if( (!ebA && pc.getEb() > 0) || pp.getEb() <= 0 )
      setValue( ebTextField, ebTextField.getText(), false );
    else
      setValue( ebTextField, Integer.toString( pp.getEb() ), true );

    if( (!vaA && pc.getVa() > 0) || pp.getVa() <= 0 )
      setValue( vaTextField, vaTextField.getText(), false );
    else
      setValue( vaTextField, Integer.toString( pp.getVa() ), true );

    if( (!vvA && pc.getVva() > 0) || pp.getVva() <= 0 )
      setValue( vvTextField, vvTextField.getText(), false );
    else
      setValue( vvTextField, Integer.toString( pp.getVva() ), true );

    if( (!vtA && pc.getVvt() != 0) || pp.getVvt() == 0 )
      setValue( vtTextField, vtTextField.getText(), false );
    else
      setValue( vtTextField, Integer.toString( pp.getVvt() ), true );

    if( (!osA && pc.getOska() > 0) || pp.getOska() <= 0 )
      setValue( osTextField, osTextField.getText(), false );
    else
      setValue( osTextField, Integer.toString( pp.getOska() ), true );

    // Lagegenauigkeit counts as unset at the space character or below, covering 0 and the space in
    // the -2 set.
    if( (!lgA && pc.getLg() > 0) || pp.getLg() <= ' ' )
      setValue( lgTextField, lgTextField.getText(), false );
    else
      setValue( lgTextField, (char)pp.getLg()+"", true );

    if( (!lsA && pc.getLs() > 0) || pp.getLs() <= 0 )
      setValue( lsTextField, lsTextField.getText(), false );
    else
      setValue( lsTextField, Integer.toString( pp.getLs() ), true );

    if( (!lzA && pc.getLz() > 0) || pp.getLz() <= 0 )
      setValue( lzTextField, lzTextField.getText(), false );
    else
      setValue( lzTextField, Integer.toString( pp.getLz() ), true );

    // Katasterstatus uses >= 0 as set, since 0 is a valid status.
    if( (!ksA && pc.getPst() >= 0) || pp.getPst() < 0 )
      setValue( ksTextField, ksTextField.getText(), false );
    else
      setValue( ksTextField, Integer.toString( pp.getPst() ), true );

    long newNumber = defaultNr;

    // A positive saved number only acts as a switch to fetch the next candidate; if that lookup
    // throws, the saved number is proposed itself. A saved -9 passes through and appears as "#".
    if( newNumber > 0 )
      try
      {
        newNumber = DataBase.NB.getNextCandidate( p.createNb(), pc.getPa() );
      }
      catch( Exception ex ) {}

    // The number is proposed only when the field is blank or still a suggestion.
    if( (nrA || uc == 0) && newNumber != 0 )
      setValue( nrTextField, Long.toString( newNumber ), true );
  }

  /**
   * Builds one default set and stores it under its Punktart, replacing any earlier entry; the
   * local p shadows the point field.
   */
  private void putDefaultAtt( int pa, int eb, int va, int os,
                              char lg, int ls, int lz, int ks )
  {
    PunktParameter p = new PunktParameterALK();
    p.setPa( pa );
    p.setEb( eb );
    p.setVa( va );
    p.setOska( os );
    p.setLg( lg );
    p.setLs( ls );
    p.setLz( lz );
    p.setPst( ks );

    defaults.put( Integer.valueOf( pa ), p );
  }


  public PunktAttDialog( IFrame parent, String title, Object obj )
  {
    super( parent, title );
    // The defaults table must be filled first because setObject calls loadDefaults when automatic
    // defaults are on.
    initDefaultAtts();
    setObject( obj );
  }
}
