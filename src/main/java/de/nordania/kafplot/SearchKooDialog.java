/*
 * Lets the user type a coordinate pair and searches for it: doStandardAction reads numbers from
 * free text, then tries to place the first two inside the DataBase area as given, swapped,
 * converted from latitude/longitude to UTM, or with their leading digits completed from the
 * current view centre. On success the point is kept for getPoint, shown in the result panel, and
 * an ActionEvent with the set command goes to the registered listeners; otherwise an error text is
 * shown. Focus arriving on the dialog or its panels is sent on to the text field.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IInfoPanel;
import de.nordania.awt.IPanel;
import de.nordania.geom.DPoint;
import de.nordania.text.IFormat;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
  * Suche in Koordinaten
  */

public class SearchKooDialog
        extends IDialog
        implements ActionListener,
                   FocusListener {

    /**
     * Shown when fewer than two nonzero numbers could be read.
     */
    private static final String NOT_A_NUMBER = "ung\u00fcltige Eingabe";
    /**
     * Shown when two numbers were read but no variant fell inside or near the area.
     */
    private static final String NOT_KOO = "ung\u00fcltige Lage";

    private static final String SEARCH_COMMAND = "Suchen";

    private TextField kooTextField;
    private Button searchButton;
    private IInfoPanel ergPanel;

    /**
     * Listener chain built by AWTEventMulticaster; null while nobody is registered, in which case
     * no event is sent.
     */
    private ActionListener actionListener;
    private String actionCommand;

    private DPoint searchPoint = null;
    /**
     * Trimmed input with one trailing space added during parsing; null after a
     * NumberFormatException or endDialog.
     */
    private String searchString;

    public SearchKooDialog (IFrame parent, String title) {
        super(parent, title, false);
        setResizable(false);
        setLayout(new BorderLayout());
        IPanel inputPanel = new IPanel(new FlowLayout(FlowLayout.LEFT));
        inputPanel.setBorder(new IBorder(1));
        // The panels and the dialog itself all forward focus to the text field through
        // focusGained.
        inputPanel.addFocusListener(this);
        inputPanel.add(new Label("Koordinate:"));
        inputPanel.add(kooTextField = new TextField(20));
        inputPanel.add(searchButton = new Button(SEARCH_COMMAND));
        searchButton.addActionListener(this);
        add("North", inputPanel);

        ergPanel = new IInfoPanel();
        ergPanel.addFocusListener(this);
        add("South", ergPanel);

        pack();
        setLocationOfParent(parent, 11);

        addFocusListener(this);
    }

    /** Callback-Funktion hinzuf\u00fcgen */
    public void addActionListener (ActionListener listener) {
        actionListener = AWTEventMulticaster.add(actionListener, listener);
    }

    /** Callback-Funktion entfernen */
    public void removeActionListener (ActionListener listener) {
        actionListener = AWTEventMulticaster.remove(actionListener, listener);
    }

    /** Kommando der Callback-Funktion setzen */
    public void setActionCommand (String actionCommand) {
        this.actionCommand = actionCommand;
    }
    /** Kommando der Callback-Funktion */
    public String getActionCommand () {
        return actionCommand;
    }

    public void setText (String kooStr) {
        if (kooStr == null) {
            kooTextField.setText("");
        } else {
            kooTextField.setText(kooStr);
        }
    }

    public void setInfoText (String text) {
        ergPanel.setText(text);
    }

    /** zuletzt eingegebener Suchstring
      * @return Suchstring oder null nach einem Eingabefehler
      */
    public String getSearchString () {
        return searchString;
    }

    public DPoint getPoint () {
        return searchPoint;
    }

    /**
     * The search button starts a search; Enter in the text field reaches it through the key listener.
     */
    public void actionPerformed (ActionEvent evt) {
        // Searches for events from a TextField or carrying the button's command; the text field
        // gets the focus back either way.
        String command = evt.getActionCommand();
        if ((evt.getSource() instanceof TextField) ||
            command.equals(SEARCH_COMMAND)) {
            doStandardAction();
        }
        kooTextField.requestFocus();
    }

    /**
     * Clearing the string makes getSearchString report null once the dialog is closed.
     */
    public void endDialog () {
        searchString = null;
        super.endDialog();
    }

    /** Suche nach der eingegebenen Koordinate */
    protected void doStandardAction () {

        // Cleared first so a failed search leaves getPoint returning null.
        searchPoint = null;

        try {
            DPoint lage = new DPoint();
            searchString = kooTextField.getText().trim();

            // Analyse des Strings, ob zwischen Parametern ein Punkt oder ein Komma steht

            int commaCount = 0;
            // The first pass counts commas and points that directly follow a digit, to decide
            // which one is the decimal separator; for "3512345.67, 5812345.89" it finds two points
            // and one comma.
            int poinCount = 0;

            boolean digitPoi = false;
            for (int n = 0; n < searchString.length(); n++) {
                switch (searchString.charAt(n)) {
                    case ',':
                        if (digitPoi) {
                            commaCount++;
                        }
                        digitPoi = false;
                        break;
                    case '.':
                        if (digitPoi) {
                            poinCount++;
                        }
                        digitPoi = false;
                        break;
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        digitPoi = true;
                        break;
                    default:
                        digitPoi = false;
                }
            }

            // A separator seen more than once after digits becomes the decimal separator, points
            // before commas; with neither, s stays 0 and every separator ends a number.
            char s = 0;
            if (poinCount > 1) {
                s = '.';
            } else {
                if (commaCount > 1) {
                    s = ',';
                }
            }

            StringBuffer buf = new StringBuffer();
            // gefunden2 means digits were collected for the current number, gefunden1 that its
            // decimal separator has been taken.
            boolean gefunden1 = false;
            boolean gefunden2 = false;
            // The trailing space makes the default branch close the last number.
            searchString = searchString + " ";
            for (int n = 0; n < searchString.length(); n++) {
                boolean ende = false;
                char c = searchString.charAt(n);
                switch (c) {
                    case '.':
                    case ',':
                        // The first separator equal to s after digits becomes the decimal point in
                        // buf, written as '.' whatever the input used.
                        if ((!gefunden1) && (c == s) && gefunden2) {
                            buf.append('.');
                            gefunden1 = true;
                        } else {
                            if (gefunden2) {
                                double d = 0;
                                // A number is parsed only if it fits the chosen mode: with a
                                // decimal separator it must contain one, without one it must not;
                                // otherwise d stays 0, its digits are dropped and y or x is left
                                // unset.
                                if (((s != 0) && gefunden1) ||
                                    ((s == 0) && !gefunden1)) { // keine Doppeldeutigkeit
                                    d = (new Double(buf.toString())).doubleValue();
                                    gefunden2 = false;
                                    gefunden1 = false;
                                 }
                                 buf = new StringBuffer();
                                 // A coordinate of exactly 0 counts as not yet read: the first
                                 // number goes to y, the second to x, and a third stops the scan.
                                 // With s = '.', "3512345.67, 5812345.89" gives y 3512345.67 at
                                 // the comma and x 5812345.89 at the trailing space.
                                 if (lage.y == 0) {
                                     lage.y = d;
                                } else {
                                     if (lage.x == 0) {
                                         lage.x = d;
                                    } else {
                                        ende = true;
                                    }
                                 }
                            }
                        }
                        break;
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        buf.append(c);
                        gefunden2 = true;
                        break;
                    default:
                        if (gefunden2) {
                            // Abschluss einer Zahl
                            double d = 0;
                            if (((s != 0) && gefunden1) ||
                                ((s == 0) && !gefunden1)) { // keine Doppeldeutigkeit
                                d = (new Double(buf.toString())).doubleValue();
                                gefunden2 = false;
                                gefunden1 = false;
                             }
                             buf = new StringBuffer();
                             if (lage.y == 0) {
                                 lage.y = d;
                             } else {
                                 if (lage.x == 0) {
                                     lage.x = d;
                                } else {
                                    // weitere Zahlen werden ignoriert
                                    ende = true;
                                }
                             }
                        }
                }
                if (ende) {
                    break;
                }
            }

            // Both values must be nonzero; otherwise the input is reported as not a number.
            if ((lage.y != 0.0) && (lage.x != 0.0)) {

                // Abfrage, ob die Koordinaten in Ordnung sind
                boolean found = false;
                // Tries the pair as entered, then swapped; values both under 360 in size with y
                // below the area's ymin are taken as geographic degrees and converted.
                if (DataBase.isInArea(lage.y, lage.x)) {
                    found = true;
                } else {
                    if (DataBase.isInArea(lage.x, lage.y)) {
                        // festgestellt, dass die Koordinaten falsch herum angegeben wurden
                        double d = lage.x;
                        lage.x = lage.y;
                        lage.y = d;
                        found = true;
                    } else {
                        // Abfrage, ob die Koordinaten als Geogr. Breite/L\u00e4nge angegeben wurden
                        if ((Math.abs(lage.y) < 360) &&
                            (Math.abs(lage.x) < 360) &&
                            (lage.y < DataBase.ymin)) {
                            // -> Umrechnung in UTM
                            lage = latLonToYX(lage.y, lage.x);
                            found = DataBase.isInArea(lage.y, lage.x);
                        }
                    }
                }

                if (!found) {
                    // Abfrage, ob gegen\u00fcber dem aktuellen Planausschnitt verschiedene
                    // Koordinaten-Varianten verwirklicht werden k\u00f6nnen

                    DPoint base = KafPlotProperties.getGrafikCenter();
                    // Without a view centre the area centre serves as base.
                    if (base == null) {
                        base = DataBase.getAreaCenter();
                    }

                    double dist = DPoint.ptDist(DataBase.ymin, DataBase.xmin,
                                                DataBase.ymax, DataBase.xmax);
                    // The tolerance radius is ten times the diagonal of the data area.
                    dist *= 10;

                    // Both values get their leading digits matched to the base; the result is
                    // tried inside the area as is and swapped, then within the radius as is and
                    // swapped.
                    double y2 = regular(lage.y, base.y);
                    double x2 = regular(lage.x, base.x);

                    if (DataBase.isInArea(y2, x2)) {
                        lage.y = y2;
                        lage.x = x2;
                        found = true;
                    } else {
                        if (DataBase.isInArea(x2, y2)) {
                            lage.y = x2;
                            lage.x = y2;
                            found = true;
                        } else {
                            if (DPoint.ptDist(y2, x2, base.y, base.x) < dist) {
                                lage.y = y2;
                                lage.x = x2;
                                found = true;
                            } else {
                                if (DPoint.ptDist(x2, y2, base.y, base.x) < dist) {
                                    lage.y = x2;
                                    lage.x = y2;
                                    found = true;
                                }
                            }
                        }
                    }
                }
                if (found) {
                    // Ergebnis
                    searchPoint = lage;
                    // Shows y and x separated by " : "; the event is sent only when both a
                    // listener and a command are set.
                    ergPanel.setText(IFormat.f_3.format(lage.y) + " : " + IFormat.f_3.format(lage.x));
                    if ((actionListener != null) &&
                        (actionCommand != null)) {
                        actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                                                       actionCommand));
                    }
                } else {
                    ergPanel.setText(NOT_KOO);
                }
            } else {
                ergPanel.setText(NOT_A_NUMBER);
            }
        } catch (NumberFormatException exc) {
            // No message is set here; only searchString is cleared.
            searchString = null;
        }
        // Selecting the text lets the next entry replace it directly.
        kooTextField.selectAll();
        kooTextField.requestFocus();
    }

    /// Unterroutinen zur Umrechnung /////////////////////////////////////////

    private DPoint latLonToYX (double hi, double ho) {
        // The larger value is taken as latitude, e.g. 10.0 and 53.5 become latitude 53.5 and
        // longitude 10.0; both are turned into radians for the call.
        if (hi < ho) {
            double d = hi;
            hi = ho;
            ho = d;
        }
        double[] result = new double[2];
        // The zone is taken from the area's minimum y.
        int zone = KoordinatenSystem.getZone(DataBase.ymin);
        // The last decimal digit of the returned value, times 1,000,000, is added to result[0],
        // e.g. a return of 32 adds 2,000,000.
        int ret = KoordinatenSystem.LatLonToUTMXY(hi * Math.PI / 180,
                                                  ho * Math.PI / 180,
                                                  zone,
                                                  result);
        // die Ziffer der Zone wird dem Rechtswert vorangestellt
        return new DPoint(result[0] + (ret % 10) * 1000000, result[1]);
    }

    /** Regularisiere die Koordinaten so, da\u00df sie jeweils die gleiche Anzahl von Ziffern
      * vor dem Komma hat wie der als Basis angegebene Wert;
      */
    private double regular (double value, double base) {
        // Cuts or pads the integer part of value to the length of base's integer part, keeping
        // value's three formatted decimals. If f_3 writes plain digits, base 3512345.000 and value
        // 12345.5 take the prefix "35" from base and give 3512345.5, while value 993512345.5 keeps
        // its last 7 digits, 3512345.5. Any formatting or parsing error returns value unchanged.
        try {
            String b = IFormat.f_3.format(base);
            int komma = b.indexOf(".");
            // Bestimme die Stellen vor und nach dem Komma
            String s = IFormat.f_3.format(value);
            s = s.substring(0, s.indexOf("."));
            int l = s.length();
            String s1 = IFormat.f_3.format(value);
            s1 = s1.substring(s1.indexOf(".") + 1);

            if (l > komma) {
                return (new Double(s.substring(l - komma) + "." + s1)).doubleValue();
            } else {
                if (l < komma) {
                    return (new Double(b.substring(0, komma - l) + s + "." + s1)).doubleValue();
                } else {
                    return value;
                }
            }
        } catch (Exception exc) {
            return value;
        }
    }

    protected void doAbortAction () {
        // Aborting goes through endDialog, so searchString is cleared.
        endDialog();
    }

    public void focusGained (FocusEvent evt) {
        // Whatever part of the dialog gains focus hands it to the coordinate field.
        kooTextField.requestFocus();
    }

    public void focusLost (FocusEvent evt) {
    }
}
