package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.ITable;
import de.nordania.awt.ITableCell;
import de.nordania.awt.ITableLine;
import de.nordania.awt.event.ElementInfoEvent;
import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.kataster.model.Alkis;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 * Dialog zur Darstellung von Gebaeude-Information.
 */
public class GebaeudeInfoDialog
       extends ObjectInfoDialog
       implements ActionListener, ITableListener, DataBaseListener {

    /**
     * The leading underscore keeps these commands apart from button labels that the base class may
     * use as commands.
     */
    protected static final String GMD_COMMAND = "_Gemeinde";
    protected static final String STR_COMMAND = "_Strasse";

    // Label und Buttons

    private Label gmdLabel;
    private Label strLabel;
    private Label hsnrLabel;
    private Label oskaLabel;
    private Label artLabel;

    private Button gmdButton;
    private Button strButton;

    // Das Gebaeude-Leitzeichen

    private GebaeudeKennzeichen leitzeichen;

    /**
     * Erzeugt ein Info-Dialog zum Anzeigen der Attribute eines
     * Gebaeudes unter Angabe des Eltern-Rahmens
     * <code>frame</code> und des Titels <code>title</code>.
     * Wird dieser Konstruktor verwendet, so werden keine Daten im Dialog
     * angezeigt.
     *
     * @param frame     Der Rahmen des Elternfensters.
     * @param title     Der Titel des Info-Dialogs.
     */
    public GebaeudeInfoDialog (IFrame frame, String title) {
        // With a null object the dialog opens empty and is filled later through setObject or
        // setObjects.
        this (frame, title, null);
    }

    /**
     * Erzeugt ein Info-Dialog zum Anzeigen der Attribute des
     * Gebaeudes <code>gebaeude</code> unter Angabe des Eltern-Rahmens
     * <code>frame</code> und des Titels <code>title</code>.
     *
     * @param frame     Der Rahmen des Elternfensters.
     * @param title     Der Titel des Info-Dialogs.
     * @param gebaeude      Das Gebaeude-Objekt.
     */
    public GebaeudeInfoDialog (IFrame frame, String title, Gebaeude gebaeude) {
        super (frame, title, gebaeude);
    }

    /**
     * Erzeugt das Info-Panel.
     * Dieses Panel enthaelt alle notwendigen Label.
     * @return      Das fertige Info-Panel.
     */
    protected Panel createInfoPanel () {

        GridBagLayout layout = new GridBagLayout ();
        GridBagConstraints c = new GridBagConstraints ();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;

        IPanel infoPanel = new IPanel (layout);

        infoPanel.setBorder (new IBorder (0));

        this.gmdButton = new Button ("...");
        this.gmdButton.setActionCommand (GMD_COMMAND);
        this.gmdButton.addActionListener (this);
        infoPanel.add (this.gmdButton);
        c.gridx = 0;
        c.gridy = 0;
        // Buttons and captions get weight 0 and value labels weight 1, so extra width goes only to
        // the value column.
        c.weightx = 0.0;
        layout.setConstraints (this.gmdButton, c);

        Label gmdLabel = new Label ("Gemeinde: ", Label.LEFT);
        infoPanel.add (gmdLabel);
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 0.0;
        layout.setConstraints (gmdLabel, c);

        this.gmdLabel = new Label ("", Label.LEFT);
        infoPanel.add (this.gmdLabel);
        c.gridx = 2;
        c.gridy = 0;
        c.weightx = 1.0;
        layout.setConstraints (this.gmdLabel, c);

        this.strButton = new Button ("...");
        this.strButton.setActionCommand (STR_COMMAND);
        this.strButton.addActionListener (this);
        infoPanel.add (this.strButton);
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0.0;
        layout.setConstraints (this.strButton, c);

        Label strLabel = new Label ("Stra\u00dfe: ", Label.LEFT);
        infoPanel.add (strLabel);
        c.gridx = 1;
        c.gridy = 1;
        c.weightx = 0.0;
        layout.setConstraints (strLabel, c);

        this.strLabel = new Label ("", Label.LEFT);
        infoPanel.add (this.strLabel);
        c.gridx = 2;
        c.gridy = 1;
        c.weightx = 1.0;
        layout.setConstraints (this.strLabel, c);

        // The house-number row and the rows below have no button, so column 0 stays empty there.
        Label hsnrLabel = new Label ("Nummer: ", Label.LEFT);
        infoPanel.add (hsnrLabel);
        c.gridx = 1;
        c.gridy = 2;
        c.weightx = 0.0;
        layout.setConstraints (hsnrLabel, c);

        this.hsnrLabel = new Label ("", Label.LEFT);
        infoPanel.add (this.hsnrLabel);
        c.gridx = 2;
        c.gridy = 2;
        c.weightx = 1.0;
        layout.setConstraints (this.hsnrLabel, c);

        Label oskaLabel = new Label ("Oska:", Label.LEFT);
        infoPanel.add (oskaLabel);
        c.gridx = 1;
        c.gridy = 3;
        c.weightx = 0.0;
        layout.setConstraints (oskaLabel, c);

        this.oskaLabel = new Label ("", Label.LEFT);
        infoPanel.add (this.oskaLabel);
        c.gridx = 2;
        c.gridy = 3;
        c.weightx = 1.0;
        layout.setConstraints (this.oskaLabel, c);

        Label artLabel = new Label ("Funktion:", Label.LEFT);
        infoPanel.add (artLabel);
        c.gridx = 1;
        c.gridy = 4;
        c.weightx = 0.0;
        layout.setConstraints (artLabel, c);

        this.artLabel = new Label ("", Label.LEFT);
        infoPanel.add (this.artLabel);
        c.gridx = 2;
        c.gridy = 4;
        c.weightx = 1.0;
        layout.setConstraints (this.artLabel, c);

        return infoPanel;
    }

    /**
     * Erzeugt die Tabelle fuer das Info-Panel.
     *
     * @return  Die fertige Tabelle.
     */
    protected ITable createTable () {
        // Four columns, matching the four cells built in addObjectToTable.
        ITable table = new ITable (4);
        ITableCell[] cells = {
            new ITableCell ("Gemeinde", 0),
            new ITableCell ("Stra\u00dfe",  0),
            new ITableCell ("Hausnummer", 0),
            new ITableCell ("lfd. Nummer",   0)

        };
        table.setHeader (new ITableLine (cells));
        table.addTableListener (this);
        return table;
    }

    /**
     * Setzt das Objekt, das angezeigt werden soll.
     * Wenn das uebergebene Objekt gleich <code>null</code> ist oder kein
     * Leitzeichen hat, dann bleibt die Tabelle leer.
     *
     * @param object    Das Gebaeude-Objekt, das angezeigt werden soll.
     */
    public void setObject (Object object) {

        super.setObject (object);

        // The cast comes before the null check. A null object casts fine, but any non-Gebaeude
        // object throws ClassCastException here.
        Gebaeude gebaeude = (Gebaeude) object;

        // The table is cleared before the check, so a null object or one without a lead marker
        // leaves it empty.
        table.removeLines ();

        if ((object != null) && gebaeude.hasLeitzeichen ()) {
            // leitzeichen remembers the lead marker for the Gemeinde and Strasse buttons. Without
            // a lead marker it keeps its previous value.
            leitzeichen = gebaeude.getLeitzeichen ();
            // The lead marker is always the first row, followed by the other markers in
            // enumeration order.
            addObjectToTable (gebaeude, gebaeude.getLeitzeichen ());

            if (gebaeude.hasKennzeichen ()) {
                Enumeration eg = gebaeude.kennzeichen ();

                while (eg.hasMoreElements ()) {
                    addObjectToTable (gebaeude, (GebaeudeKennzeichen) eg.nextElement ());
                }
            }
        }

        table.doLayout ();
        table.requestFocus ();
    }

    /**
     * Setzt die Objekte, die angezeigt werden sollen.
     * Wenn die uebergebene Enumeration leer ist oder keine
     * Gebaeude mit Leitzeichen enthaelt, dann bleibt die Tabelle leer.
     *
     * @param objects    Enumeration mit Gebaeude-Objekte, die angezeigt werden
     *                   sollen.
     */
    public void setObjects (Enumeration objects) {

        table.removeLines ();

        // Every element must be a Gebaeude; any other type throws ClassCastException. With several
        // buildings, leitzeichen ends up as the marker of the last one that has a lead marker.
        while (objects.hasMoreElements ()) {
            Gebaeude gebaeude = (Gebaeude) objects.nextElement ();

            if (gebaeude.hasLeitzeichen ()) {
                leitzeichen = gebaeude.getLeitzeichen ();
                addObjectToTable (gebaeude, gebaeude.getLeitzeichen ());

                if (gebaeude.hasKennzeichen ()) {
                    Enumeration eg = gebaeude.kennzeichen ();

                    while (eg.hasMoreElements ()) {
                        addObjectToTable (gebaeude, (GebaeudeKennzeichen) eg.nextElement ());
                    }
                }
            }
        }

        // Row 0 is selected even when the table stays empty.
        table.select (0);
        table.doLayout ();

        table.requestFocus ();
    }

    /**
     * Stellt das Objekt <code>object</code> im Dialog-Fenster dar.
     *
     * @param object  Das darzustellende Objekt.
     */
    protected void showObject (Object object) {

        if ((object != null) && (object instanceof Gebaeude ||
                                 object instanceof GebaeudeKennzeichen)) {
            Gebaeude gebaeude = null;
            GebaeudeKennzeichen gebaeudeKenn = null;

            // A building is shown through its lead marker, and a marker through its owning
            // building, so both entry points fill the same labels.
            if (object instanceof Gebaeude) {
                gebaeude = (Gebaeude) object;
                gebaeudeKenn = gebaeude.getLeitzeichen ();
            } else {
                gebaeudeKenn = (GebaeudeKennzeichen) object;
                gebaeude = gebaeudeKenn.getGebaeude ();
            }

            StringBuffer textBuf = new StringBuffer ();

            // The number in parentheses is always shown. The name comes after it, or is left empty
            // when the municipality or street is not found, for example "(12) " with no name.
            if (gebaeudeKenn != null) {
                Gemeinde gmd = Gemeinde.getGemeinde (gebaeudeKenn.getGemeinde ());
                textBuf.append ("(");
                textBuf.append (gebaeudeKenn.getGemeindeAsString ());
                textBuf.append (") ");
                textBuf.append (gmd != null ? gmd.getName () : "");
                this.gmdLabel.setText (textBuf.toString ());

                // A street is looked up only within the marker's municipality. Without a
                // municipality there is no street name.
                Strasse str = gmd != null ? gmd.getStrasse (gebaeudeKenn.getStrasse ()) : null;
                textBuf.setLength (0);
                textBuf.append ("(");
                textBuf.append (gebaeudeKenn.getStrasseAsString ());
                textBuf.append (") ");
                textBuf.append (str != null ? str.getName () : "");
                this.strLabel.setText (textBuf.toString ());

                textBuf.setLength (0);

                // The house-number text is built the same way as column 2 in addObjectToTable, so
                // both show the same text.
                if (gebaeudeKenn.isPseudoNummer ()) {
                    textBuf.append ("(Pseudo) ");
                }

                textBuf.append (gebaeudeKenn.getHausNummerAsString ());

                if (gebaeudeKenn.getAdressenZusatz () != null) {
                    textBuf.append (" ");
                    textBuf.append (gebaeudeKenn.getAdressenZusatz ());
                }

                this.hsnrLabel.setText (textBuf.toString ());
            } else {
                this.gmdLabel.setText ("");
                this.strLabel.setText ("");
                this.hsnrLabel.setText ("");
            }

            // Only a positive object-type key fills the type and function labels; zero or a
            // negative value clears both.
            if (gebaeude.getOska () > 0) {
                textBuf.setLength (0);
                textBuf.append ("(");
                textBuf.append (gebaeude.getOska ());
                textBuf.append (") ");

                String oskaName = Alkis.getObjectName (gebaeude.getOska());

                if (oskaName != null) {
                    // If the name is unknown, only the key is shown, for example "(31001) ".
                    textBuf.append (oskaName);
                }

                this.oskaLabel.setText (textBuf.toString ());

                // ALKIS-Modell: Funktion bzw. Bauart aus dem Objektartenkatalog
                if (DataBase.model.getModel() == 2) {
                    // In model 2 only types 31001 and 31002 set the function label, from the
                    // attributes "gebaeudefunktion" and "bauart". For other types artLabel is
                    // cleared. Both read getFunktion as the attribute value.
                    if (gebaeude.getOska() == 31001) {
                        oskaName = Alkis.getAttributeValue (gebaeude.getOska(), "gebaeudefunktion", gebaeude.getFunktion());
                        this.artLabel.setText("(" + gebaeude.getFunktion() + ") " + ((oskaName != null) ? oskaName : ""));
                    } else if (gebaeude.getOska() == 31002) {
                        oskaName = Alkis.getAttributeValue (gebaeude.getOska(), "bauart", gebaeude.getFunktion());
                        this.artLabel.setText("(" + gebaeude.getFunktion() + ") " + ((oskaName != null) ? oskaName : ""));
                    } else {
                        this.artLabel.setText ("");
                    }
                } else {
                    // Outside model 2 the function label shows the Oska name. The oskaLabel text
                    // above comes from Alkis.getObjectName.
                    oskaName = Oska.getOskaName (gebaeude.getOska ());
                    this.artLabel.setText (oskaName != null ? oskaName : "");
                }
            } else {
                this.oskaLabel.setText ("");
                this.artLabel.setText ("");
            }
        } else {
            this.gmdLabel.setText ("");
            this.strLabel.setText ("");
            this.hsnrLabel.setText ("");
            this.oskaLabel.setText ("");
            this.artLabel.setText ("");
        }
    }

    /**
     * Erzeugt ein neue Zeile in der Tabelle mit Daten des uebergebenen
     * Objekts <code>object</code>.
     *
     * @param object  Das Objekt, dessen Daten in die Zeile eingetragen werden.
     *                Muss vom Typ GebaeudeKennzeichen sein.
     */
    private void addObjectToTable (Gebaeude gebaeude, Object object) {
        // Callers pass a GebaeudeKennzeichen; the gebaeude parameter is not used.
        GebaeudeKennzeichen gebaeudeKenn = (GebaeudeKennzeichen) object;
        ITableCell[] cells = new ITableCell[4];
        cells[0] = new ITableCell (gebaeudeKenn.getGemeindeAsString(), 0);
        cells[1] = new ITableCell (gebaeudeKenn.getStrasseAsString(), 0);
        StringBuffer hsnrBuf = new StringBuffer();
        if (gebaeudeKenn.isPseudoNummer()) {
            hsnrBuf.append("(Pseudo) ");
        }
        hsnrBuf.append (gebaeudeKenn.getHausNummerAsString());
        if (gebaeudeKenn.getAdressenZusatz() != null) {
            hsnrBuf.append(" ");
            hsnrBuf.append(gebaeudeKenn.getAdressenZusatz());
        }
        cells[2] = new ITableCell (hsnrBuf.toString(), 0);
        cells[3] = new ITableCell (gebaeudeKenn.getLfdNummerAsString(), 0);
        // Only the municipality and street cells raise events. Their columns 0 and 1 are the ones
        // cellClicked handles for double clicks.
        cells[0].setEventable (true);
        cells[1].setEventable (true);
        // The marker is stored as the row content; cellClicked reads it back with getContent.
        table.addLine (new ITableLine (cells, gebaeudeKenn));
    }

    /**
     * <em>EventListener</em>:
     * Reagiert auf Aenderungen der Daten, die der <em>EventSource</em>
     * an alle registrierten EventListener verteilt.
     *
     * @param event     Das ausgeloeste <em>DataBaseEvent</em>.
     */
    public void dataBaseUpdated (DataBaseEvent event) {
    }

    /**
     * <em>EventListener</em>:
     * Reagiert auf das Anklicken einer Tabellenzelle.
     *
     * @param event     Das ausgeloeste <em>ITableEvent</em>.
     */
    public void cellClicked (ITableEvent event) {

        GebaeudeKennzeichen gebaeudeKenn =
            (GebaeudeKennzeichen) event.getContent ();

        // The clicked marker becomes the current object, replacing the building given to
        // setObject.
        this.object = gebaeudeKenn;

        showObject (gebaeudeKenn);

        // A single click only updates the labels. A double click in column 0 or 1 opens the
        // municipality or street, and elsewhere fires the configured action command.
        if (event.getClickCount () > 1) {
            if ((event.getCol () == 0) && (elementListener != null)) {
                // The municipality may be null if the key is unknown, and is passed on as is.
                elementListener.elementClicked
                    (new ElementInfoEvent (event.getSource (),
                                           Gemeinde.getGemeinde (gebaeudeKenn.getGemeinde ()),
                                           event.getID (),
                                           event.getClickCount (),
                                           event.getModifiers ()));
            } else if ((event.getCol () == 1) && (elementListener != null)) {
                Gemeinde gmd = Gemeinde.getGemeinde (gebaeudeKenn.getGemeinde ());
                Strasse str = gmd != null ? gmd.getStrasse (gebaeudeKenn.getStrasse ()) : null;

                if (str == null) {
                    // An empty Strasse stands in for an unknown street, so the listener never gets
                    // a null street.
                    str = new Strasse ();
                }

                elementListener.elementClicked
                    (new ElementInfoEvent (event.getSource (),
                                           str,
                                           event.getID (),
                                           event.getClickCount (),
                                           event.getModifiers ()));
            } else if ((actionListener != null) && (this.actionCommand != null)) {
                actionListener.actionPerformed (new ActionEvent (this, ActionEvent.ACTION_PERFORMED, this.actionCommand));
            }
        }
    }

    /**
     * <em>EventListener</em>:
     * Reagiert auf das Ausloesen von Aktionen der geerbten GUI-Elemente.
     *
     * @param event     Das Action-Event.
     */
    public void actionPerformed (ActionEvent event) {

        String actionCommand = event.getActionCommand ();

        // The buttons act only once a lead marker is set. They then call elementListener if one is
        // registered, and send click count 2 to look like a double click.
        if (actionCommand.equals (GMD_COMMAND) && (this.leitzeichen != null)) {
            if (this.elementListener != null) {
                this.elementListener.elementClicked
                    (new ElementInfoEvent (event.getSource (),
                                           Gemeinde.getGemeinde (this.leitzeichen.getGemeinde ()),
                                           event.getID (),
                                           2,
                                           event.getModifiers ()));
            }
        } else if (actionCommand.equals (STR_COMMAND) && (this.leitzeichen != null)) {
            Gemeinde gmd = Gemeinde.getGemeinde (this.leitzeichen.getGemeinde ());
            // Unlike cellClicked, an empty Strasse is used only when the municipality is missing.
            // A street missing from a known municipality is passed on as null.
            Strasse str = gmd != null ? gmd.getStrasse (this.leitzeichen.getStrasse ()) : new Strasse ();
            if (this.elementListener != null) {
                this.elementListener.elementClicked
                    (new ElementInfoEvent (event.getSource (),
                                           str,
                                           event.getID (),
                                           2,
                                           event.getModifiers ()));
            }
        } else {
            // Other commands, and button presses made before any lead marker exists, go to the
            // base class.
            super.actionPerformed (event);
        }
    }

}
