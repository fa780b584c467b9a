/*
 * Tool bar whose content follows the program's current mouse mode. A CardLayout holds four cards:
 * an empty one, a marking bar, a measuring bar and an object-input bar. setLayoutOfProperties
 * picks the card and the button states from the switches stored in KafPlotProperties and
 * InputProperties. The marking and input cards each hold a second CardLayout for a mode-specific
 * sub-bar beside the object buttons. createLayout must run first, as the constructor does, because
 * setLayoutOfProperties uses the buttons and layouts it creates. actionPerformed turns the four
 * input object commands into default input and catch switches and then redraws the bar through
 * setLayoutOfProperties.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBarLayout;
import de.nordania.awt.ICheckboxButton;
import de.nordania.awt.ICheckboxButtonGroup;
import de.nordania.awt.IInfoField;
import de.nordania.awt.ISeparator;
import de.nordania.awt.IToolBar;

import java.awt.CardLayout;
import java.awt.Container;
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
 * Eine umschaltbare Werkzeugleiste, die je nach Mausmodus eine andere
 * Leiste anzeigt.
 */
public class SwitchToolBar extends IToolBar 
                           implements KafPlotCommand, ActionListener, ItemListener {
    /**
     * These strings name the cards of markingBar and inputBar; the four input ones also equal the
     * labels of the input object buttons and are what actionPerformed compares the action command
     * against.
     */
    private static final String _MARK_LINIE_COMMAND = "Linien markieren";
    private static final String _MARK_OTHER_COMMAND = "anderes markieren";
    private static final String _INPUT_PUNKT_COMMAND = "Punkte eingeben";
    private static final String _INPUT_LINIE_COMMAND = "Linien eingeben";
    private static final String _INPUT_MESSUNG_COMMAND = "Messungen eingeben";
    private static final String _INPUT_BEDINGUNG_COMMAND = "Bedingungen eingeben";
    /**
     * Card name of the empty input sub-bar, shown for input switch values that no other case
     * handles.
     */
    private static final String _INPUT_NULL_COMMAND = "null";

    /**
     * card switches the whole bar between its four top-level cards; markCard and inCard switch
     * only the sub-bars inside markingBar and inputBar.
     */
    private CardLayout card, markCard, inCard;
    Panel markingBar, inputBar;

	/* Die Markierenauswahl */
    private ICheckboxButton     markPunkt;
    private ICheckboxButton     markLinie;
    private ICheckboxButton     markLinieCatchFlst;
    private ICheckboxButton     markLinieCatchGeb;
    private ICheckboxButton     markLinieCatchTop;
    private ICheckboxButton     markMessung;
    private ICheckboxButton     markBedingung;
    private ICheckboxButton     markFlst;
    private ICheckboxButton     markGeb;
    private ICheckboxButton     markTop;
    private ICheckboxButton		markBemerkung;
    private ICheckboxButton		markImage;
    
    /* Die Messen-Auswahl */
    private ICheckboxButton     messOrtho;
    private ICheckboxButton     messPolar;
    private ICheckboxButton     messBogen;
    private ICheckboxButton     messArea;
    private ICheckboxButton		messHair;

	/* Die Eingabenauswahl */
    private ICheckboxButton     inputPunkt;
    private ICheckboxButton     inputPunktFree;
    private ICheckboxButton     inputLinie;

    private ICheckboxButton     inputLinieTeilen;
    private ICheckboxButton     inputLinieVerbinden;
    private ICheckboxButton     inputLinieCatchFlst;
    private ICheckboxButton     inputLinieCatchGeb;
    private ICheckboxButton     inputLinieCatchTop;
    private ICheckboxButton     inputMessung;

    private ICheckboxButton     inputMessGps;
    private ICheckboxButton     inputMessPolar;
    private ICheckboxButton     inputMessOrtho;
    private ICheckboxButton     inputMessStrecke;
    private ICheckboxButton     inputMessBogen;
    private ICheckboxButton     inputMessFangNummer;
    private ICheckboxButton     inputMessFangPunkt;

    private ICheckboxButton     inputBedingung;

    private ICheckboxButton     inputPunktMove;
    private ICheckboxButton     inputIdentitaet;
    private ICheckboxButton     inputBedGerade;
    private ICheckboxButton     inputBedWinkel;
    private ICheckboxButton     inputBedParallele;
    private ICheckboxButton     inputBedAbstGerade;
    private ICheckboxButton     inputBedAbstPunkt;
    private ICheckboxButton     inputBedKreisbogen;
    private ICheckboxButton     inputBedFangPunkt;
    private ICheckboxButton     inputBedFangLinie;

    private ICheckboxButton inputBedCatchFlst;
    private ICheckboxButton inputBedCatchGeb;
    private ICheckboxButton inputBedCatchTop;
    
    private IInfoField rissTextField;

    /**
     * Takes the largest width and the largest height over all cards, so the bar keeps one size
     * whatever card is shown. For example, cards of 200x24 and 350x20 give 350x24.
     */
    public Dimension getPreferredSize() {
		Dimension d = new Dimension();
		getParent().getSize();
		int i;

		d.width = 0;
		d.height = 0;

		for(i = 0; i < getComponentCount(); i++) {
			Dimension d2 = getComponent(i).getPreferredSize();
	    	d.width = Math.max(d.width, d2.width);
	    	d.height = Math.max(d.height, d2.height);
		}

		return(d);
    }
    
    /* Keine Raender um die Leiste */
    Insets insets = new Insets(0, 0, 0, 0);
    public Insets getInsets() {
        return insets;
    }

    protected void createLayout() {
        IToolBar emptyBar;

        // The card names used in this method ("VOID", "Markieren", "Messen", "Objekte erzeugen")
        // must match the strings passed to card.show in setLayoutOfProperties, or the switch there
        // shows nothing.
        setLayout(card = new CardLayout(0, 0));
        
		/* Die Leiste anzeigen */
        // leere Leiste
        emptyBar = new IToolBar();
        emptyBar.add(new ISeparator(1));
        add(emptyBar, "VOID");

		/* Objekt-Leisten anzeigen */
        Panel objektBar = new Panel(new IBarLayout());
        IToolBar toolbar = new IToolBar();
        // Buttons given the same cbg form one group; each later new ICheckboxButtonGroup starts a
        // separate group, so the choices of one bar never mix with another's.
        ICheckboxButtonGroup cbg = new ICheckboxButtonGroup();

		/* Die Objectswahl */
        toolbar.add(new ISeparator(1));
        toolbar.add(markPunkt = createICheckboxButton(302, "Punkte markieren", cbg));
        toolbar.add(markLinie = createICheckboxButton(303, "Linien markieren", cbg));
        toolbar.add(markMessung = createICheckboxButton(304, "Messungen markieren", cbg));
        toolbar.add(markBedingung = createICheckboxButton(305, "Bedingungen markieren", cbg));
        toolbar.add(markFlst = createICheckboxButton(311, "Flurstücke markieren", cbg));
        toolbar.add(markGeb = createICheckboxButton(312, "Gebäude markieren", cbg));
        toolbar.add(markTop = createICheckboxButton(313, "Topographie markieren", cbg));
        toolbar.add(markBemerkung = createICheckboxButton(321, "Bemerkungen markieren", cbg));
        toolbar.add(markImage = createICheckboxButton(1001, "Bilder markieren", cbg));    
        objektBar.add(toolbar);

		/* Die Selektionsleiste anzeigen */
        markingBar = new Panel(markCard = new CardLayout(0, 0));
        
	    // leere Leiste
        IToolBar markAndereBar = new IToolBar();
        markAndereBar.add(new ISeparator(1));
        markingBar.add(markAndereBar, _MARK_OTHER_COMMAND);

	    // markiere Linie
        IToolBar markLinieBar = new IToolBar();
        markLinieBar.add(new ISeparator(1));
        // Catch buttons get a boolean from isObjectCatch instead of a group, with 1 for
        // Flurstücke, 2 for Gebäude and 4 for Topographie; the input line bar, the condition bar
        // and setLayoutOfProperties use the same pairing.
        markLinieBar.add(markLinieCatchFlst = createICheckboxButton(311, "Flurstücke fangen", KafPlotProperties.isObjectCatch(1)));
        markLinieBar.add(markLinieCatchGeb = createICheckboxButton(312, "Gebäude fangen", KafPlotProperties.isObjectCatch(2)));
        markLinieBar.add(markLinieCatchTop = createICheckboxButton(313, "Topographie fangen", KafPlotProperties.isObjectCatch(4)));
        markingBar.add(markLinieBar, _MARK_LINIE_COMMAND);
        objektBar.add(markingBar);        

        add(objektBar, "Markieren");

		/* Die Mess-Leiste anzeigen */
        toolbar = new IToolBar();
        cbg = new ICheckboxButtonGroup();

		/* Die Messartenauswahl */
        toolbar.add(new ISeparator(1));
        toolbar.add(messOrtho = createICheckboxButton(203, "Orthogonal", cbg));
        toolbar.add(messPolar = createICheckboxButton(202, "Polar", cbg));
        toolbar.add(messBogen = createICheckboxButton(331, "Bogen", cbg));
        toolbar.add(messArea = createICheckboxButton(332, "Fläche", cbg));
        toolbar.add(new ISeparator(1));
        // Stand-alone toggle fed by isMessFree; setLayoutOfProperties never resets it, unlike the
        // four measurement type buttons.
        toolbar.add(messHair = createICheckboxButton(901, "frei", KafPlotProperties.isMessFree()));

        add(toolbar, "Messen");

		/* Die Eingabe-Leiste anzeigen */
        objektBar = new Panel(new IBarLayout());
        toolbar = new IToolBar();
        cbg = new ICheckboxButtonGroup();

		/* Die Objectswahl */
        toolbar.add(new ISeparator(1));
        toolbar.add(inputPunkt = createICheckboxButton(302, "Punkte eingeben", cbg));
        toolbar.add(inputLinie = createICheckboxButton(303, "Linien eingeben", cbg));
        toolbar.add(inputMessung = createICheckboxButton(304, "Messungen eingeben", cbg));
        toolbar.add(inputBedingung = createICheckboxButton(305, "Bedingungen eingeben", cbg));
        objektBar.add(toolbar);        

		/* Die Eingabenleiste anzeigen */
        inputBar = new Panel(inCard = new CardLayout(0, 0));

	    // eingabe Punkt (frei)
        IToolBar inputPunktBar = new IToolBar();
        inputPunktBar.add(new ISeparator(1));
        // Stand-alone toggle fed by isInputFree; setLayoutOfProperties refreshes it from the same
        // property whenever the input switch is 801.
        inputPunktBar.add(inputPunktFree = createICheckboxButton(901, "Eingabe mit Maus", InputProperties.isInputFree()));
        
        inputBar.add(inputPunktBar, _INPUT_PUNKT_COMMAND);

	    // Linien teilen und verbinden
        IToolBar inputLinieBar = new IToolBar();
        // A fresh group for teilen and verbinden, matched in setLayoutOfProperties to input switch
        // 851 and 852.
        cbg = new ICheckboxButtonGroup();
        inputLinieBar.add(new ISeparator(1));
        inputLinieBar.add(inputLinieTeilen = createICheckboxButton(3031, "Linie teilen", cbg));
        inputLinieBar.add(inputLinieVerbinden = createICheckboxButton(3032, "Linien verbinden", cbg));
        inputLinieBar.add(new ISeparator(1));
        inputLinieBar.add(inputLinieCatchFlst = createICheckboxButton(311, "Flurstücke fangen", KafPlotProperties.isObjectCatch(1)));
        inputLinieBar.add(inputLinieCatchGeb = createICheckboxButton(312, "Gebäude fangen", KafPlotProperties.isObjectCatch(2)));
        inputLinieBar.add(inputLinieCatchTop = createICheckboxButton(313, "Topographie fangen", KafPlotProperties.isObjectCatch(4)));
        
        inputBar.add(inputLinieBar, _INPUT_LINIE_COMMAND);

	    // Messungsleiste
        IToolBar inputMessBar = new IToolBar();
        inputMessBar.add(new ISeparator(1));

        cbg = new ICheckboxButtonGroup();
        inputMessBar.add(inputMessGps = createICheckboxButton(421, "GPS-Basislinie eingeben", cbg));
        inputMessBar.add(inputMessPolar = createICheckboxButton(422, "Polarmessung eingeben", cbg));
        inputMessBar.add(inputMessOrtho = createICheckboxButton(423, "Orthogonale Linie eingeben", cbg));
        inputMessBar.add(inputMessStrecke = createICheckboxButton(425, "Messbandstrecke eingeben", cbg));
        inputMessBar.add(inputMessBogen = createICheckboxButton(426, "Bogenschlag eingeben", cbg));
        
        inputMessBar.add(new ISeparator(1));
        
        cbg = new ICheckboxButtonGroup();
        // Second group in the measurement bar, independent of the measurement type group.
        // setLayoutOfProperties turns on Punktnummer for catch switch 901 and Punkte fangen for
        // 902.
        inputMessBar.add(inputMessFangNummer = createICheckboxButton(904, "Punktnummer eingeben", cbg));
        inputMessBar.add(inputMessFangPunkt = createICheckboxButton(302, "Punkte fangen", cbg));
        
        inputBar.add(inputMessBar, _INPUT_MESSUNG_COMMAND);


	    // Bedingungsleiste
        IToolBar inputBedBar = new IToolBar();
        cbg = new ICheckboxButtonGroup();
        inputBedBar.add(new ISeparator(1));
        inputBedBar.add(inputPunktMove = createICheckboxButton(461, "Punktverschiebung eingeben", cbg));
        inputBedBar.add(inputIdentitaet = createICheckboxButton(462, "Punktidentität eingeben", cbg));
        inputBedBar.add(inputBedGerade = createICheckboxButton(463, "Gerade eingeben", cbg));
        inputBedBar.add(inputBedWinkel = createICheckboxButton(464, "Rechten Winkel eingeben", cbg));
        inputBedBar.add(inputBedParallele = createICheckboxButton(465, "Parallele eingeben", cbg));
        inputBedBar.add(inputBedAbstGerade = createICheckboxButton(466, "Abstand zur einer Geraden eingeben", cbg));
        inputBedBar.add(inputBedAbstPunkt = createICheckboxButton(467, "Abstand zu einem Punkt eingeben", cbg));
        inputBedBar.add(inputBedKreisbogen = createICheckboxButton(468, "Kreisbogen eingeben", cbg));

        inputBedBar.add(new ISeparator(1));

        // Second group in the condition bar: catch switch 902 turns on Punkte fangen and 903 turns
        // on Linien fangen.
        cbg = new ICheckboxButtonGroup();
        inputBedBar.add(inputBedFangPunkt = createICheckboxButton(302, "Punkte fangen", cbg));
        inputBedBar.add(inputBedFangLinie = createICheckboxButton(303, "Linien fangen", cbg));
        
        inputBedBar.add(new ISeparator(1));
        inputBedBar.add(inputBedCatchFlst = createICheckboxButton(311, "Flurstücke fangen", KafPlotProperties.isObjectCatch(1)));
        inputBedBar.add(inputBedCatchGeb = createICheckboxButton(312, "Gebäude fangen", KafPlotProperties.isObjectCatch(2)));
        inputBedBar.add(inputBedCatchTop = createICheckboxButton(313, "Topographie fangen", KafPlotProperties.isObjectCatch(4)));

        inputBar.add(inputBedBar, _INPUT_BEDINGUNG_COMMAND);

		// leere Leiste
        IToolBar emptyInBar = new IToolBar();
        // Card with no buttons at all, the target of the default branch in setLayoutOfProperties.
        inputBar.add(emptyInBar, _INPUT_NULL_COMMAND);

        objektBar.add(inputBar);        

        /* Riss-Leiste */
        IToolBar rissLeiste = new IToolBar();
        rissLeiste.add(new ISeparator(1));
        rissLeiste.add(createIButton("Riss:", "Riss"));
        // Shows the name of the current Riss from InputProperties; setLayoutOfProperties rewrites
        // it each time the input card is shown.
        rissLeiste.add(rissTextField = new IInfoField(10));
        rissTextField.setTextColor(SystemColor.inactiveCaption);
        rissTextField.setFont(new Font("Dialog", Font.PLAIN, 12));
        objektBar.add(rissLeiste);

        add(objektBar, "Objekte erzeugen");
    }

    /**
     * Reads the mouse switch and shows the matching card: 8 for input, 1 for marking, 5 for
     * measuring, and 0, 2, 3, 4, 6 or 7 for the empty card. Any other value matches no case and
     * leaves the previously shown card and states untouched.
     */
    public void setLayoutOfProperties() {
        switch(KafPlotProperties.getMouseSwitch()) {
            case 8:
                {
                    // The input switch picks the sub-bar and the button to turn on; the catch
                    // switch chooses among the point and line catch buttons.
                    int ipro = KafPlotProperties.getInputSwitch();
                    int fpro = InputProperties.getInputFangSwitch();

                    card.show(this, "Objekte erzeugen");
                    switch(ipro) {
                    	case 801:
                            inputPunkt.setState(true);
                            inputPunktFree.setState(InputProperties.isInputFree());
                            inCard.show(inputBar, _INPUT_PUNKT_COMMAND);
	                    	break;
                    	// Conditions: for ipro 863 only Parallele ends up on, Messung is turned
                    	// off and Bedingung on, and the condition sub-bar is shown with its three
                    	// catch toggles reloaded from the properties.
                    	case 811:
	                    case 812:
	                    case 861:
	                    case 862:
	                    case 863:
	                    case 864:
	                    case 865:
	                    case 866:
	                    	inputMessung.setState(false);
	                    	inputBedingung.setState(true);
	                        inputPunktMove.setState(ipro == 812);
	                        inputIdentitaet.setState(ipro == 811);
	                        inputBedGerade.setState(ipro == 861);
	                        inputBedWinkel.setState(ipro == 862);
	                        inputBedParallele.setState(ipro == 863);
	                        inputBedAbstGerade.setState(ipro == 864);
	                        inputBedAbstPunkt.setState(ipro == 865);
	                        inputBedKreisbogen.setState(ipro == 866);
                            inputBedFangPunkt.setState(fpro == 902);
                            inputBedFangLinie.setState(fpro == 903);
	                        inputBedCatchFlst.setState(KafPlotProperties.isObjectCatch(1));
	                        inputBedCatchGeb.setState(KafPlotProperties.isObjectCatch(2));
	                        inputBedCatchTop.setState(KafPlotProperties.isObjectCatch(4));
	                        inCard.show(inputBar, _INPUT_BEDINGUNG_COMMAND);
	                        break;
	                    // Measurements: each value turns on its own button, e.g. 822 gives Polar.
	                    // Value 824 also lands here but equals none of the five compared values,
	                    // so all five type buttons end up off.
	                    case 821:
	                    case 822:
	                    case 823:
	                    case 824:
	                    case 825:
	                    case 826:
		                    inputMessung.setState(true);
	                    	inputBedingung.setState(false);

	                        inputMessGps.setState(ipro == 821);
	                        inputMessPolar.setState(ipro == 822);
	                        inputMessOrtho.setState(ipro == 823);
	                        inputMessStrecke.setState(ipro == 825);
	                        inputMessBogen.setState(ipro == 826);
	                        inputMessFangNummer.setState(fpro == 901);
	                        inputMessFangPunkt.setState(fpro == 902);

	                        inCard.show(inputBar, _INPUT_MESSUNG_COMMAND);
	                        break;
                        // Line editing: 851 turns on teilen and 852 turns on verbinden, and the
                        // line catch toggles are reloaded before the line sub-bar is shown.
                        case 851:
                        case 852:
	                        inputLinieTeilen.setState(ipro == 851);
	                        inputLinieVerbinden.setState(ipro == 852);
	                        inputLinieCatchFlst.setState(KafPlotProperties.isObjectCatch(1));
	                        inputLinieCatchGeb.setState(KafPlotProperties.isObjectCatch(2));
	                        inputLinieCatchTop.setState(KafPlotProperties.isObjectCatch(4));
                            
	                         inCard.show(inputBar, _INPUT_LINIE_COMMAND);
	                        break;
                        // Unknown input switch values clear both object buttons that the other
                        // cases set and show the empty input card.
                        default:
                            // leere Eingabeleiste
	                    	inputMessung.setState(false);
	                    	inputBedingung.setState(false);
	                        inCard.show(inputBar, _INPUT_NULL_COMMAND);
	                    	break;
                    }
                    // Runs after every input sub-mode, so the Riss field is always refreshed and
                    // is empty when no Riss is set.
                    rissTextField.setText(InputProperties.getRiss() != null ? InputProperties.getRiss().getName() : "");
					break;
				}
			case 1:
                card.show(this, "Markieren");
                // Markiere das Objekt, das gemerkt wurde
                int pro = KafPlotProperties.getMarkSwitch();
                markPunkt.setState(pro == 601);
                markLinie.setState(pro == 604);
                markMessung.setState(pro == 602);
                markBedingung.setState(pro == 603);
                markFlst.setState(pro == 605);
                markGeb.setState(pro == 606);
                markTop.setState(pro == 607);
                markBemerkung.setState(pro == 608);
                // Only line marking has a sub-bar with catch toggles; every other mark value shows
                // the empty marking card.
                if (pro == 604) {
                    markLinieCatchFlst.setState(KafPlotProperties.isObjectCatch(1));
                    markLinieCatchGeb.setState(KafPlotProperties.isObjectCatch(2));
                    markLinieCatchTop.setState(KafPlotProperties.isObjectCatch(4));
                    markCard.show(markingBar, _MARK_LINIE_COMMAND);
                }
                else {
                    markCard.show(markingBar, _MARK_OTHER_COMMAND);
                }
                break;
            case 5:
                card.show(this, "Messen");
                // Mess switch 501 to 504 maps to Orthogonal, Polar, Bogen and Fläche; other values
                // leave all four off.
                int mess = KafPlotProperties.getMessSwitch();
                messOrtho.setState(mess == 501);
                messPolar.setState(mess == 502);
                messBogen.setState(mess == 503);
                messArea.setState(mess == 504);
                break;
            case 0:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
                card.show(this, "VOID");
                break;
        }
    }

    public void itemStateChanged(ItemEvent ie) {
    }

    public void actionPerformed(ActionEvent ae) {
        String command = ae.getActionCommand();
        // Each input object command stores a default sub-mode and catch switch and then redraws.
        // For example, "Linien eingeben" stores 851 and 903, so the line card appears with Linie
        // teilen on. Unmatched commands go to the base tool bar.
        if (command.equals(_INPUT_PUNKT_COMMAND)) {
            KafPlotProperties.setInputSwitch(801);
            InputProperties.setInputFangSwitch(902);
            setLayoutOfProperties();
        }
        else if (command.equals(_INPUT_LINIE_COMMAND)) {
            KafPlotProperties.setInputSwitch(851);
            InputProperties.setInputFangSwitch(903);
            setLayoutOfProperties();
        }
        else if (command.equals(_INPUT_MESSUNG_COMMAND)) {
            KafPlotProperties.setInputSwitch(823);
            InputProperties.setInputFangSwitch(902);
            setLayoutOfProperties();
        }
        else if (command.equals(_INPUT_BEDINGUNG_COMMAND)) {
            KafPlotProperties.setInputSwitch(861);
            InputProperties.setInputFangSwitch(902);
            setLayoutOfProperties();
        }
        else {
            super.actionPerformed(ae);
        }
    }


    public SwitchToolBar() {
        // Builds all cards and buttons; setLayoutOfProperties depends on them and fails if called
        // before this has run.
        createLayout();
    }
}
