/*
 * Toolbar that swaps its contents with the current mouse mode: a CardLayout holds four pages
 * (empty, marking, measuring, object input), and the marking and input pages each hold a nested
 * CardLayout for a mode-specific sub-bar. The constructor builds every button once in
 * createLayout, which must run before setLayoutOfProperties because that method dereferences the
 * button and layout fields. setLayoutOfProperties reads the static KafPlotProperties and
 * InputProperties state, picks the visible cards and sets every relevant checkbox from it, so the
 * bar mirrors the stored state. actionPerformed handles the five main input buttons by writing a
 * default sub-mode into those properties and then calling setLayoutOfProperties; any other command
 * goes to IToolBar.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBarLayout;
import de.nordania.awt.ICheckboxButton;
import de.nordania.awt.ICheckboxButtonGroup;
import de.nordania.awt.IInfoField;
import de.nordania.awt.ISeparator;
import de.nordania.awt.IToolBar;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Leiste mit Kommandobuttons der aktuellen Cursorfunktion in Form
 * von Awt-Checkboxen.
 * Inhalt und Umschaltung der Buttons erfolgt über das Kommando
 * {@link #setLayoutOfProperties()}
 *
 * @see KafPlotProperties#getMouseSwitch
 **/
public class SwitchToolBar extends IToolBar implements KafPlotCommand,
  ActionListener, ItemListener {
  /**
   * These texts are used as card names within markingBar and inputBar, the input ones are also
   * passed to createICheckboxButton as button texts, and actionPerformed compares action commands
   * against the input ones, so editing one text affects all of these uses at once. The literal
   * "Linien markieren" in createLayout is the same text as this constant.
   */
  private static final String _MARK_LINIE_COMMAND = "Linien markieren";
  private static final String _MARK_OTHER_COMMAND = "anderes markieren";
  private static final String _INPUT_PUNKT_COMMAND =
  "Punkte eingeben";
  private static final String _INPUT_LINIE_COMMAND =
  "Linien eingeben";
  private static final String _INPUT_OBJECT_COMMAND =
  "Objekte eingeben";
  private static final String _INPUT_MESSUNG_COMMAND =
  "Messungen eingeben";
  private static final String _INPUT_BEDINGUNG_COMMAND =
  "Bedingungen eingeben";
  /**
   * Card name of the empty input sub-bar, shown by the default branch of the inner switch in
   * setLayoutOfProperties.
   */
  private static final String _INPUT_NULL_COMMAND = "null";

  /** Seitenanordnung */
  private CardLayout card;

  /** Seitenanordnung: Markieren */
  private CardLayout markCard;

  /** Seitenanordnung: Eingeben */
  private CardLayout inCard;

  /** Leiste beim Markieren */
  Panel markingBar;

  /** Leiste beim Eingeben */
  Panel inputBar;

  // Checkboxen für Markieren:
  private ICheckboxButton markPunkt;
  /**
   * Line marking, measuring and input buttons are refreshed one by one in setLayoutOfProperties;
   * markImage is created here but has no matching state check there.
   */
  private ICheckboxButton markLinie;
  private ICheckboxButton markLinieCatchFlst;
  private ICheckboxButton markLinieCatchGeb;
  private ICheckboxButton markLinieCatchTop;
  private ICheckboxButton markLinieCatchNutz;
  private ICheckboxButton markLinieCatchBoden;
  private ICheckboxButton markMessung;
  private ICheckboxButton markBedingung;
  private ICheckboxButton markFlst;
  private ICheckboxButton markNutz;
  private ICheckboxButton markBoden;
  private ICheckboxButton markGeb;
  private ICheckboxButton markTop;
  private ICheckboxButton markBemerkung;
  private ICheckboxButton markImage;

  // Checkboxen für Messen:
  private ICheckboxButton messOrtho;
  private ICheckboxButton messPolar;
  private ICheckboxButton messBogen;
  private ICheckboxButton messArea;
  private ICheckboxButton messPoly;
  private ICheckboxButton messHair;

  // Checkboxen für Eingeben:
  private ICheckboxButton inputPunkt;
  private ICheckboxButton inputPunktFree;
  private ICheckboxButton inputLinie;
  private ICheckboxButton inputLinieTeilen;
  private ICheckboxButton inputLinieVerbinden;
  /**
   * The catch toggles for Flst, Nutz, Boden, Geb and Top exist three times (marking lines, input
   * lines, input conditions); all three sets are backed by the same
   * KafPlotProperties.isObjectCatch flags and each set is refreshed only when its own page is
   * shown.
   */
  private ICheckboxButton inputLinieCatchFlst;
  private ICheckboxButton inputLinieCatchGeb;
  private ICheckboxButton inputLinieCatchTop;
  private ICheckboxButton inputLinieCatchNutz;
  private ICheckboxButton inputLinieCatchBoden;
  private ICheckboxButton inputObject;
  private ICheckboxButton inputObjectTeilen;
  private ICheckboxButton inputObjectVerbinden;
  private ICheckboxButton inputObjectEditFlst;
  private ICheckboxButton inputObjectEditNutz;
  private ICheckboxButton inputMessung;
  private ICheckboxButton inputMessGps;
  private ICheckboxButton inputMessPolar;
  private ICheckboxButton inputMessOrtho;
  private ICheckboxButton inputMessStrecke;
  private ICheckboxButton inputMessBogen;
  private ICheckboxButton inputMessFangNummer;
  private ICheckboxButton inputMessFangPunkt;
  private ICheckboxButton inputBedingung;
  private ICheckboxButton inputPunktMove;
  private ICheckboxButton inputIdentitaet;
  private ICheckboxButton inputBedGerade;
  private ICheckboxButton inputBedWinkel;
  private ICheckboxButton inputBedParallele;
  private ICheckboxButton inputBedAbstGerade;
  private ICheckboxButton inputBedAbstPunkt;
  private ICheckboxButton inputBedKreisbogen;
  private ICheckboxButton inputBedFangPunkt;
  private ICheckboxButton inputBedFangLinie;
  private ICheckboxButton inputBedCatchFlst;
  private ICheckboxButton inputBedCatchGeb;
  private ICheckboxButton inputBedCatchTop;
  private ICheckboxButton inputBedCatchNutz;
  private ICheckboxButton inputBedCatchBoden;

  /** Anzeigefeld fuer aktuellen Riss beim Objekt-/Messung-/Bedingung eingeben */
  private IInfoField rissTextField;

  /**
   * Zero insets returned by getInsets, so the cards fill the whole bar; getInsets hands out this
   * same object on every call.
   */
  Insets insets = new Insets(0, 0, 0, 0);
  
  /** Konstruktor, erzeugt alle Buttons der Umschaltleiste  **/
  public SwitchToolBar() {
    super();
    createLayout();
  }

  /**
   * Takes the largest width and largest height over all direct children, i.e. the four pages, so
   * the bar reserves room for the biggest page no matter which card is visible and keeps its size
   * when the mode switches. With no children the result is 0 by 0; for example pages of 300x24 and
   * 520x22 give 520x24.
   */
  public Dimension getPreferredSize() {
    Dimension d = new Dimension();
    Dimension pd;
    getParent().getSize();
    int comps = getComponentCount();
    for (int i = 0; i < comps; i++) {
      pd = getComponent(i).getPreferredSize();
      d.width = Math.max(d.width, pd.width);
      d.height = Math.max(d.height, pd.height);
    }
    return d;
  }

  public Insets getInsets() {
    return insets;
  }

  /**
   * Page names given to add ("VOID", "Markieren", "Messen", "Objekte erzeugen") must match the
   * names passed to card.show in setLayoutOfProperties, or switching to that page shows nothing
   * new.
   */
  protected void createLayout() {
    setLayout(card = new CardLayout(0, 0));

    // Seite 1: Leere Buttonleiste
    IToolBar bar = new IToolBar();
    bar.add(new ISeparator(1));
    add(bar, "VOID");

    // ====== Seite 2: Markieren =====
    Panel MARK = new Panel(new IBarLayout());
    bar = new IToolBar();
    // Buttons given the same ICheckboxButtonGroup object share it; each button set below gets a
    // fresh group, so sets are never grouped together.
    ICheckboxButtonGroup group = new ICheckboxButtonGroup();
    bar.add(new ISeparator(1));
    bar.add(markPunkt = createICheckboxButton(
      302, "Punkte markieren", group));
    bar.add(markLinie = createICheckboxButton(
      303, "Linien markieren", group));
    bar.add(markMessung = createICheckboxButton(
      304, "Messungen markieren", group));
    bar.add(markBedingung = createICheckboxButton(
      305, "Bedingungen markieren", group));
    bar.add(markFlst = createICheckboxButton(
      311, "Flurstücke markieren", group));
    bar.add(markNutz = createICheckboxButton(
      312, "Nutzung markieren", group));
    bar.add(markBoden = createICheckboxButton(
      313, "Bodenschätzung markieren", group));
    bar.add(markGeb = createICheckboxButton(
      315, "Gebäude markieren", group));
    bar.add(markTop = createICheckboxButton(
      316, "Topographie markieren", group));
    bar.add(markBemerkung = createICheckboxButton(
      321, "Bemerkungen markieren", group));
    bar.add(markImage = createICheckboxButton(
      1001, "Bilder markieren", group));
    MARK.add(bar);

    // Nested card stack below the marking buttons: the "anderes markieren" card is an almost empty
    // bar, the "Linien markieren" card carries the catch toggles for line marking.
    markingBar = new Panel(markCard=new CardLayout(0, 0));
    bar = new IToolBar();
    bar.add(new ISeparator(1));
    markingBar.add(bar, _MARK_OTHER_COMMAND);

    bar = new IToolBar();
    bar.add(new ISeparator(1));
    // Toggles outside any group take their initial state from the stored catch flags; later
    // changes of those flags reach the buttons through setLayoutOfProperties.
    bar.add(markLinieCatchFlst = createICheckboxButton(
      311, "Flurstücke fangen",
      KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_FLST)));
    bar.add(markLinieCatchNutz = createICheckboxButton(
      312, "Nutzung fangen",
      KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_NUTZ)));
    bar.add(markLinieCatchBoden = createICheckboxButton(
      313, "Bodenschätzung fangen",
      KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_BODEN)));
    bar.add(markLinieCatchGeb = createICheckboxButton(
      315, "Gebäude fangen",
      KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_GEB)));
    bar.add(markLinieCatchTop = createICheckboxButton(
      316, "Topographie fangen",
      KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_TOP)));
    markingBar.add(bar, _MARK_LINIE_COMMAND);

    MARK.add(markingBar);
    add(MARK, "Markieren");

    // ====== Seite 3: Messen =====
    bar = new IToolBar();
    group = new ICheckboxButtonGroup();
    bar.add(new ISeparator(1));
    bar.add(messOrtho = createICheckboxButton(
      203, "Orthogonal", group));
    bar.add(messPolar = createICheckboxButton(
      202, "Polar", group));
    bar.add(messBogen = createICheckboxButton(
      331, "Bogen", group));
    bar.add(messArea = createICheckboxButton(
      332, "Fläche", group));
    bar.add(messPoly = createICheckboxButton(
      333, "Linienzug", group));
    bar.add(new ISeparator(1));
    // Independent toggle after the separator, initialised from KafPlotProperties.isMessFree and
    // not part of the measuring group.
    bar.add(messHair = createICheckboxButton(901,
      "frei", KafPlotProperties.isMessFree()));
    add(bar, "Messen");

    // ===== Seite 4: Objekte erzeugen =====
    Panel OBJECT = new Panel(new IBarLayout());
    bar = new IToolBar();
    bar.add(new ISeparator(1));
    group = new ICheckboxButtonGroup();
    bar.add(inputPunkt = createICheckboxButton(302,
      _INPUT_PUNKT_COMMAND, group));
    bar.add(inputLinie = createICheckboxButton(303,
      _INPUT_LINIE_COMMAND, group));
    bar.add(inputObject = createICheckboxButton(310,
      _INPUT_OBJECT_COMMAND, group));
    bar.add(inputMessung = createICheckboxButton(304,
      _INPUT_MESSUNG_COMMAND, group));
    bar.add(inputBedingung = createICheckboxButton(305,
      _INPUT_BEDINGUNG_COMMAND, group));
    OBJECT.add(bar);

    // Input sub-bar stack; each card is registered under the same constant as its main input
    // button, so setLayoutOfProperties can show it by that name.
    inputBar = new Panel(inCard=new CardLayout(0, 0));
    bar = new IToolBar();
    bar.add(new ISeparator(1));
    bar.add(inputPunktFree=createICheckboxButton(901,
      "Eingabe mit Maus", InputProperties.isInputFree()));
    inputBar.add(bar, _INPUT_PUNKT_COMMAND);

    bar = new IToolBar();
    group = new ICheckboxButtonGroup();
    bar.add(new ISeparator(1));
    bar.add(inputLinieTeilen = createICheckboxButton(3031,
      "Linie teilen", group));
    bar.add(inputLinieVerbinden = createICheckboxButton(3032,
      "Linien verbinden", group));
    bar.add(new ISeparator(1));
    bar.add(inputLinieCatchFlst = createICheckboxButton(
      311, "Flurstücke fangen",
      KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_FLST)));
    bar.add(inputLinieCatchNutz = createICheckboxButton(
      312, "Nutzung fangen",
      KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_NUTZ)));
    bar.add(inputLinieCatchBoden = createICheckboxButton(
      313, "Bodenschätzung fangen",
      KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_BODEN)));
    bar.add(inputLinieCatchGeb = createICheckboxButton(
      315, "Gebäude fangen",
      KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_GEB)));
    bar.add(inputLinieCatchTop = createICheckboxButton(
      316, "Topographie fangen",
      KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_TOP)));
    inputBar.add(bar, _INPUT_LINIE_COMMAND);

    bar = new IToolBar();
    group = new ICheckboxButtonGroup();
    bar.add(new ISeparator(1));
    bar.add(inputObjectTeilen = createICheckboxButton(3101,
      "Objekt teilen", group));
    bar.add(inputObjectVerbinden = createICheckboxButton(3102,
      "Objekt verbinden", group));
    bar.add(new ISeparator(1));
    // A second group separates the edit buttons from the split/join pair, so one choice from each
    // pair can be active at the same time.
    group = new ICheckboxButtonGroup();
    bar.add(inputObjectEditFlst = createICheckboxButton(311,
      "Flurstücke bearbeiten", group));
    bar.add(inputObjectEditNutz = createICheckboxButton(312,
      "Nutzung bearbeiten", group));
    inputBar.add(bar, _INPUT_OBJECT_COMMAND);

    bar = new IToolBar();
    group = new ICheckboxButtonGroup();
    bar.add(new ISeparator(1));
    bar.add(inputMessGps = createICheckboxButton(421,
      "GPS-Basislinie eingeben", group));
    bar.add(inputMessPolar = createICheckboxButton(422,
      "Polarmessung eingeben", group));
    bar.add(inputMessOrtho = createICheckboxButton(423,
      "Orthogonale Linie eingeben", group));
    bar.add(inputMessStrecke = createICheckboxButton(425,
      "Messbandstrecke eingeben", group));
    bar.add(inputMessBogen = createICheckboxButton(426,
      "Bogenschlag eingeben", group));
    bar.add(new ISeparator(1));
    // Separate group for the two catch buttons, whose states come from the InputProperties catch
    // switch rather than the input type.
    group = new ICheckboxButtonGroup();
    bar.add(inputMessFangNummer = createICheckboxButton(
      904, "Punktnummer eingeben", group));
    bar.add(inputMessFangPunkt = createICheckboxButton(
      302, "Punkte fangen", group));
    inputBar.add(bar, _INPUT_MESSUNG_COMMAND);

    bar = new IToolBar();
    group = new ICheckboxButtonGroup();
    bar.add(new ISeparator(1));
    bar.add(inputPunktMove = createICheckboxButton(
      461, "Punktverschiebung eingeben", group));
    bar.add(inputIdentitaet = createICheckboxButton(
      462, "Punktidentität eingeben", group));
    bar.add(inputBedGerade = createICheckboxButton(
      463, "Gerade eingeben", group));
    bar.add(inputBedWinkel = createICheckboxButton(
      464, "Rechten Winkel eingeben", group));
    bar.add(inputBedParallele = createICheckboxButton(
      465, "Parallele eingeben", group));
    bar.add(inputBedAbstGerade = createICheckboxButton(
      466, "Abstand zur einer Geraden eingeben", group));
    bar.add(inputBedAbstPunkt = createICheckboxButton(
      467, "Abstand zu einem Punkt eingeben", group));
    bar.add(inputBedKreisbogen = createICheckboxButton(
      468, "Kreisbogen eingeben", group));
    bar.add(new ISeparator(1));
    group = new ICheckboxButtonGroup();
    bar.add(inputBedFangPunkt = createICheckboxButton(
      302, "Punkte fangen", group));
    bar.add(inputBedFangLinie = createICheckboxButton(
      303, "Linien fangen", group));
    bar.add(new ISeparator(1));
    bar.add(inputBedCatchFlst = createICheckboxButton(
      311, "Flurstücke fangen",
      KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_FLST)));
    bar.add(inputBedCatchNutz = createICheckboxButton(
      312, "Nutzung fangen",
      KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_NUTZ)));
    bar.add(inputBedCatchBoden = createICheckboxButton(
      313, "Bodenschätzung fangen",
      KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_BODEN)));
    bar.add(inputBedCatchGeb = createICheckboxButton(
      315, "Gebäude fangen",
      KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_GEB)));
    bar.add(inputBedCatchTop = createICheckboxButton(
      316, "Topographie fangen",
      KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_TOP)));
    inputBar.add(bar, _INPUT_BEDINGUNG_COMMAND);

    // Empty card for input types that have no sub-bar of their own.
    bar = new IToolBar();
    inputBar.add(bar, _INPUT_NULL_COMMAND);

    OBJECT.add(inputBar);

    // Riss:
    bar = new IToolBar();
    bar.add(new ISeparator(1));
    bar.add(createIButton( "Riss: ", "Riss"));
    bar.add(rissTextField = new IInfoField(25));
    rissTextField.setTextColor(SystemColor.inactiveCaption);
    rissTextField.setFont(new Font("Dialog", Font.PLAIN, 12));
    OBJECT.add(bar);

    // Zusammenbauen
    add(OBJECT, "Objekte erzeugen");
  }

  /**
  * Einstellen des Layouts entsprechend des aktuellen Status
  * (Maus- bzw. Eingabetyp). Der aktuelle Status wird aus den
  * Eigentschaften ausgelesen ({@link KafPlotProperties#getMouseSwitch} bzw.
  * {@link KafPlotProperties#getInputSwitch})
  **/
  public void setLayoutOfProperties() {
    // The mouse mode picks the top-level page; within each branch every button's state is set to
    // whether the stored value equals that button's constant, so non-matching buttons are cleared
    // instead of keeping an older state.
    int mouseProperty = KafPlotProperties.getMouseSwitch();
    int messureProperty, objectProperty, markProperty;
    switch (mouseProperty) {
    case KafPlotProperties.MARK_COMMAND:
      card.show(this, "Markieren");
      markProperty = KafPlotProperties.getMarkSwitch();
      markPunkt.setState(markProperty == KafPlotProperties.MARK_PUNKT);
      markLinie.setState(markProperty == KafPlotProperties.MARK_LINIE);
      markMessung.setState(markProperty == KafPlotProperties.MARK_MESSUNG);
      markBedingung.setState(markProperty == KafPlotProperties.MARK_BEDINGUNG);
      markFlst.setState(markProperty == KafPlotProperties.MARK_FLST);
      markNutz.setState(markProperty == KafPlotProperties.MARK_NUTZ);
      markBoden.setState(markProperty == KafPlotProperties.MARK_BODEN);
      markGeb.setState(markProperty == KafPlotProperties.MARK_GEB);
      markTop.setState(markProperty == KafPlotProperties.MARK_TOP);
      markBemerkung.setState(markProperty == KafPlotProperties.MARK_BEMERKUNG);
      // Only line marking shows the catch bar; the catch flags are reread here so toggles changed
      // from elsewhere appear current. Example: markProperty equal to MARK_PUNKT checks markPunkt
      // and shows the "anderes markieren" card.
      if (markProperty == KafPlotProperties.MARK_LINIE) {
        markLinieCatchFlst.setState(KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_FLST));
        markLinieCatchNutz.setState(KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_NUTZ));
        markLinieCatchBoden.setState(KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_BODEN));
        markLinieCatchGeb.setState(KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_GEB));
        markLinieCatchTop.setState(KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_TOP));
        markCard.show(markingBar, _MARK_LINIE_COMMAND);
      } else {
        markCard.show(markingBar, _MARK_OTHER_COMMAND);
      }
      break;
    case KafPlotProperties.RULER_COMMAND:
      card.show(this, "Messen");
      messureProperty = KafPlotProperties.getMessSwitch();
      messOrtho.setState(messureProperty == KafPlotProperties.MESS_ORTHO);
      messPolar.setState(messureProperty == KafPlotProperties.MESS_POLAR);
      messBogen.setState(messureProperty == KafPlotProperties.MESS_BOGEN);
      messArea.setState(messureProperty == KafPlotProperties.MESS_FLAECHE);
      messPoly.setState(messureProperty == KafPlotProperties.MESS_POLY);
      // The free toggle is read from its own flag, independent of the selected measuring type.
      messHair.setState(KafPlotProperties.isMessFree());
      break;
    case KafPlotProperties.INPUT_COMMAND:
      card.show(this, "Objekte erzeugen");
      objectProperty = KafPlotProperties.getInputSwitch();
      // The catch switch is compared with the literals 901, 902 and 903, the values written by
      // InputProperties.setInputFangSwitch in actionPerformed.
      int inputProperty = InputProperties.getInputFangSwitch();
      // The default label sits in the middle, which Java permits: the condition cases after it are
      // still reached by their own labels, and default only takes values that match no case.
      switch (objectProperty) {
      case KafPlotProperties.INPUT_MESS_GPS:
      case KafPlotProperties.INPUT_MESS_POLAR:
      case KafPlotProperties.INPUT_MESS_ORTHO:
      case KafPlotProperties.INPUT_MESS_LINIE:
      case KafPlotProperties.INPUT_MESS_STRECKE:
      case KafPlotProperties.INPUT_MESS_BOGEN:
        // Measurement types check the Messung button and clear Bedingung; for a stored
        // INPUT_MESS_ORTHO only inputMessOrtho is checked among the five type buttons.
        inputMessung.setState(true);
        inputBedingung.setState(false);
        inputMessGps.setState(objectProperty == KafPlotProperties.INPUT_MESS_GPS);
        inputMessPolar.setState(objectProperty == KafPlotProperties.INPUT_MESS_POLAR);
        inputMessOrtho.setState(objectProperty == KafPlotProperties.INPUT_MESS_ORTHO);
        inputMessStrecke.setState(objectProperty == KafPlotProperties.INPUT_MESS_STRECKE);
        inputMessBogen.setState(objectProperty == KafPlotProperties.INPUT_MESS_BOGEN);
        inputMessFangNummer.setState(inputProperty
          == 901);
        inputMessFangPunkt.setState(inputProperty == 902);
        inCard.show(inputBar, _INPUT_MESSUNG_COMMAND);
        break;
      case KafPlotProperties.INPUT_PUNKT:
        inputPunkt.setState(true);
        inputPunktFree.setState(InputProperties.isInputFree());
        inCard.show(inputBar, _INPUT_PUNKT_COMMAND);
        break;
      case KafPlotProperties.INPUT_LINIE_TEILEN:
      case KafPlotProperties.INPUT_LINIE_VERBINDEN:
        inputLinie.setState(true);
        inputLinieTeilen.setState(objectProperty == KafPlotProperties.INPUT_LINIE_TEILEN);
        inputLinieVerbinden.setState(objectProperty == KafPlotProperties.INPUT_LINIE_VERBINDEN);
        inputLinieCatchFlst.setState(KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_FLST));
        inputLinieCatchNutz.setState(KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_NUTZ));
        inputLinieCatchBoden.setState(KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_BODEN));
        inputLinieCatchGeb.setState(KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_GEB));
        inputLinieCatchTop.setState(KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_TOP));
        inCard.show(inputBar, _INPUT_LINIE_COMMAND);
        break;
      case KafPlotProperties.INPUT_OBJECT_TEILEN:
      case KafPlotProperties.INPUT_OBJECT_VERBINDEN:
        inputObject.setState(true);
        inputObjectTeilen.setState(objectProperty == KafPlotProperties.INPUT_OBJECT_TEILEN);
        inputObjectVerbinden.setState(objectProperty == KafPlotProperties.INPUT_OBJECT_VERBINDEN);
        // messureProperty is reused here to hold the edit-object switch, not a measuring type.
        messureProperty = KafPlotProperties.getEditObjectSwitch();
        inputObjectEditFlst.setState(messureProperty == KafPlotProperties.EDIT_FLST);
        inputObjectEditNutz.setState(messureProperty == KafPlotProperties.EDIT_NUTZ);
        inCard.show(inputBar, _INPUT_OBJECT_COMMAND);
        break;
      default:
        // Unknown input types clear the Messung and Bedingung buttons and show the empty sub-bar.
        inputMessung.setState(false);
        inputBedingung.setState(false);
        inCard.show(inputBar, _INPUT_NULL_COMMAND);
        break;
      case KafPlotProperties.INPUT_IDENT:
      case KafPlotProperties.INPUT_PUNKTMOVE:
      case KafPlotProperties.INPUT_BED_GERADE:
      case KafPlotProperties.INPUT_BED_WINKEL:
      case KafPlotProperties.INPUT_BED_PARALLELE:
      case KafPlotProperties.INPUT_BED_ABST_GERADE:
      case KafPlotProperties.INPUT_BED_ABST_PUNKT:
      case KafPlotProperties.INPUT_BED_KREISBOGEN:
        inputMessung.setState(false);
        inputBedingung.setState(true);
        inputPunktMove.setState(objectProperty == KafPlotProperties.INPUT_PUNKTMOVE);
        inputIdentitaet.setState(objectProperty == KafPlotProperties.INPUT_IDENT);
        inputBedGerade.setState(objectProperty == KafPlotProperties.INPUT_BED_GERADE);
        inputBedWinkel.setState(objectProperty == KafPlotProperties.INPUT_BED_WINKEL);
        inputBedParallele.setState(objectProperty == KafPlotProperties.INPUT_BED_PARALLELE);
        inputBedAbstGerade.setState(objectProperty == KafPlotProperties.INPUT_BED_ABST_GERADE);
        inputBedAbstPunkt.setState(objectProperty == KafPlotProperties.INPUT_BED_ABST_PUNKT);
        inputBedKreisbogen.setState(objectProperty == KafPlotProperties.INPUT_BED_KREISBOGEN);
        // Catch switch 902 checks the point button, 903 the line button; any other value leaves
        // both cleared.
        inputBedFangPunkt.setState(inputProperty == 902);
        inputBedFangLinie.setState(inputProperty == 903);
        inputBedCatchFlst.setState(KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_FLST));
        inputBedCatchNutz.setState(KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_NUTZ));
        inputBedCatchBoden.setState(KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_BODEN));
        inputBedCatchGeb.setState(KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_GEB));
        inputBedCatchTop.setState(KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_TOP));
        inCard.show(inputBar, _INPUT_BEDINGUNG_COMMAND);
        break;
      }
      // Runs after the inner switch for every input type; without a current Riss the field shows
      // an empty text rather than the previous one.
      rissTextField.setText(InputProperties.getRiss() != null
        ? InputProperties.getRiss().getNameWithList()
        : "");
      break;
    // These modes have no buttons of their own and show the empty page; a mouse mode matching no
    // case leaves the visible page unchanged.
    case KafPlotProperties.NO_COMMAND:
    case KafPlotProperties.CENTER_COMMAND:
    case KafPlotProperties.ZOOM_COMMAND:
    case KafPlotProperties.EZOOM_COMMAND:
    case KafPlotProperties.AMOUNT_COMMAND:
    case KafPlotProperties.PLOTCLIP_COMMAND:
      card.show(this, "VOID");
      break;
    default:
      break;
    }
  }

  /**
   * Item state changes trigger nothing here; the bar reacts to clicks through actionPerformed.
   */
  public void itemStateChanged(ItemEvent e) {
  }

  /**
   * Each main input button stores a default sub-mode and catch switch value, then calls
   * setLayoutOfProperties so the whole bar is rebuilt from the stored state rather than from the
   * clicked button. Example: "Linien eingeben" stores INPUT_LINIE_TEILEN and 903, so
   * inputLinieTeilen and the line catch card become visible. The action command must not be null,
   * since equals is called on it.
   */
  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();
    if (command.equals(_INPUT_PUNKT_COMMAND)) {
      KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_PUNKT);
      InputProperties.setInputFangSwitch(902);
      setLayoutOfProperties();
    } else if (command.equals(_INPUT_LINIE_COMMAND)) {
      KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_LINIE_TEILEN);
      InputProperties.setInputFangSwitch(903);
      setLayoutOfProperties();
    } else if (command.equals(_INPUT_OBJECT_COMMAND)) {
      KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_OBJECT_TEILEN);
      // Object input requires the Flst catch flag; it is only written when currently off, so an
      // existing setting is left as is.
      if (!KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_FLST)) {
        KafPlotProperties.setObjectCatch(KafPlotProperties.CATCH_FLST, true);
      }
      InputProperties.setInputFangSwitch(902);
      setLayoutOfProperties();
    } else if (command.equals(_INPUT_MESSUNG_COMMAND)) {
      KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_MESS_ORTHO);
      InputProperties.setInputFangSwitch(902);
      setLayoutOfProperties();
    } else if (command.equals(_INPUT_BEDINGUNG_COMMAND)) {
      KafPlotProperties.setInputSwitch(KafPlotProperties.INPUT_BED_GERADE);
      InputProperties.setInputFangSwitch(902);
      setLayoutOfProperties();
    } else {
      // Commands other than the five main input buttons are left to IToolBar.
      super.actionPerformed(e);
    }
  }

}
