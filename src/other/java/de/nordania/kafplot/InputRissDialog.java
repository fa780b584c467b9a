/*
 * Modal options dialog in which the user picks the current Riss from one of the measurement or
 * condition lists, adds or renames a Riss, and sets the first free point number. setVisible fills
 * the list choice according to KafPlotProperties.getInputSwitch and preselects the list stored in
 * InputProperties. setListLayout then fills the Riss list from that list's DataContainerTable and
 * selects an entry. Einfügen and Umbenennen act on InputProperties and the list at once, while
 * setOptions writes the selected Riss and the free number start back into InputProperties.
 * Changing the list choice rebuilds the Riss list, and selecting a Riss copies its name into the
 * text field.
 */
package de.nordania.kafplot;

import de.nordania.awt.FlowText;
import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.ILabel;
import de.nordania.awt.IList;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.awt.ITextField;
import de.nordania.text.IFormat;

import java.awt.Button;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class InputRissDialog extends IOptionDialog
                             implements ActionListener, ItemListener {

    /**
     * Button labels double as action commands in actionPerformed; any other command is passed on
     * to IOptionDialog.
     */
    private static final String INSERT = "Einfügen";
    private static final String RENAME = "Umbenennen";

    private Choice listeChoice;
    private IList rissList;
    private ITextField rissTextField;
    private ITextField freeNumberTextField;

    /** Erzeuge neue Instanz, als Dialog immer modal und mit einem PanelCode von 5!
      */
    public InputRissDialog(IFrame frame, String title) {
        super(frame, title, 5);
        setModal(true);
    }

    protected IPanel layoutDialogPanel() {
        GridBagLayout panelGridBag = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        // One constraints object serves every row; only fill and anchor change, for the free
        // number field, which is placed last.
        gbc.insets = new Insets(1, 1, 1, 1);
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;

        IPanel panel = new IPanel(panelGridBag);
        panel.setBorder(new IBorder(1));
        // Row counter: each block places its label in column 0 and its component in columns 1 and
        // 2, then moves one row down.
        int y = 0;
        ILabel label;
        {
            panel.add(label = new ILabel("Liste:"));
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.gridx = 0;
            gbc.gridy = y;
            panelGridBag.setConstraints(label, gbc);

            panel.add(listeChoice = new Choice());
            listeChoice.addItemListener(this);
            gbc.gridwidth = 2;
            gbc.gridheight = 1;
            gbc.gridx = 1;
            gbc.gridy = y;
            panelGridBag.setConstraints(listeChoice, gbc);
        }
        y++;

        {
            panel.add(label = new ILabel("Risse:"));
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.gridx = 0;
            gbc.gridy = y;
            panelGridBag.setConstraints(label, gbc);

            panel.add(rissList = new IList(5));
            rissList.addItemListener(this);
            gbc.gridwidth = 2;
            gbc.gridheight = 1;
            gbc.gridx = 1;
            gbc.gridy = y;
            panelGridBag.setConstraints(rissList, gbc);
        }
        y++;

        {
            panel.add(label = new ILabel("Auswahl:"));
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.gridx = 0;
            gbc.gridy = y;
            panelGridBag.setConstraints(label, gbc);

            panel.add(rissTextField = new ITextField(10));
            gbc.gridwidth = 2;
            gbc.gridheight = 1;
            gbc.gridx = 1;
            gbc.gridy = y;
            panelGridBag.setConstraints(rissTextField, gbc);
        }
        y++;

        {
            Button button;
            panel.add(button = new Button(INSERT));
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.gridx = 1;
            gbc.gridy = y;
            button.addActionListener(this);
            panelGridBag.setConstraints(button, gbc);

            panel.add(button = new Button(RENAME));
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.gridx = 2;
            gbc.gridy = y;
            button.addActionListener(this);
            panelGridBag.setConstraints(button, gbc);
        }
        y++;

        {
            FlowText fl;
            panel.add(fl = new FlowText("Start freie\nPunktnummer:"));
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.gridx = 0;
            gbc.gridy = y;
            panelGridBag.setConstraints(fl, gbc);

            panel.add(freeNumberTextField = new ITextField(10));
            gbc.gridwidth = 2;
            gbc.gridheight = 1;
            gbc.gridx = 1;
            gbc.gridy = y;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.anchor = GridBagConstraints.SOUTH;
            panelGridBag.setConstraints(freeNumberTextField, gbc);
        }

        return panel;
    }

    private void setListLayout() {
        rissList.removeAll();
        // The selected list name is mapped to its key; a negative key returns early and leaves the
        // Riss list empty.
        int liste = KafPlotNames.getKey((String)listeChoice.getSelectedItem());
        if (liste < 0) { return; }
        setListLayout(DataBase.getDataContainer(liste));
        Riss riss = InputProperties.getRiss();
        if (riss != null) {
            rissTextField.setText(riss.getName());
        }

        // suche Riss
        int index = -1;
        // The stored Riss is selected only if it belongs to the list now shown and its name
        // appears there. Otherwise the last entry is selected (index 2 of three) and its name goes
        // into the text field. With an empty list nothing is selected, and the text field keeps
        // the stored name set above.
        if (InputProperties.getListe() == liste && riss != null && (index = rissList.indexOf(riss.getName())) >= 0) {
            rissList.select(index);
            rissList.makeVisible(index);
            rissTextField.setText(riss.getName());
        } else {
            if ((index = rissList.countItems()-1) >= 0) {
                rissList.select(index);
                rissList.makeVisible(index);
                rissTextField.setText(rissList.getItem(index));
            }
        }
    }

    private void setListLayout(DataContainerTable liste) {
        // Items are added in the container's element order, so list index i matches elementAt(i),
        // which setOptions relies on.
        if (liste == null) { return; }

        Enumeration e = liste.elements();
        while (e.hasMoreElements()) {
            Riss riss = (Riss)e.nextElement();
            String text = riss.getName();
            rissList.addItem(text);
        }
    }

    /**
     * Both values are saved in one try block: if the Riss lookup throws, the free number is not
     * saved either, and text that cannot be parsed as a long leaves the stored start unchanged.
     */
    protected void setOptions() {
        // sichere Eingabedaten
        Riss riss = null;
        long id = -1;
        int liste = KafPlotNames.getKey((String)listeChoice.getSelectedItem());
        int index =  rissList.getSelectedIndex();

        try {
            // Without a valid list key or a selected row, the current Riss is left as it is.
            if (liste >= 0 && index >= 0) {
                String name = ((Riss)DataBase.getDataContainer(liste).elementAt(index)).getName();
                InputProperties.setRiss(liste, name);
            }
            long l = Long.parseLong(IFormat.getDigits(freeNumberTextField.getText()));
            InputProperties.setNextFreeNumberStart(l);
        } catch (Exception e) {
            // do nothing
        }
    }

    public void setVisible(boolean b) {
        // The choice is rebuilt on every showing, so its entries follow the input switch valid at
        // that moment.
        listeChoice.removeAll();

        Riss riss = null;
        long id = -1;
        // One group of switch values offers the two condition lists and another the six
        // measurement lists, each preselecting the list last stored in InputProperties; any other
        // value leaves the choice empty.
        switch (KafPlotProperties.getInputSwitch()) {
            case 811:
            case 812:
            case 871:
            case 872:
            case 873:
            case 874:
            case 875:
            case 876: listeChoice.add("Homogenisierung");
                      listeChoice.add("Bedingungen");
                      listeChoice.select(KafPlotNames.getName(InputProperties.getBedingungListe()));
                      break;
            case 821:
            case 822:
            case 823:
            case 824:
            case 825:
            case 826: listeChoice.add("Polare Messungen");
                      listeChoice.add("GPS-Basislinien");
                      listeChoice.add("Messband-Messungen");
                      listeChoice.add("KatasterNachweis");
                      listeChoice.add("Vorgaben");
                      listeChoice.add("Einrechnung");
                      listeChoice.select(KafPlotNames.getName(InputProperties.getMessungListe()));
                      break;
            default:  break;
        }
        // The Riss list is filled after the choice, so setListLayout sees the preselected list;
        // super.setVisible comes last because a modal dialog blocks there until it closes.
        setListLayout();
        freeNumberTextField.setText(Long.toString(InputProperties.getNextFreeNumberStart()));
        super.setVisible(b);
    }

    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if (command.equals(INSERT)) {
            String name = rissTextField.getText();
            // A blank name is ignored; otherwise setRiss receives the typed name, and the name
            // that getRiss then returns is appended to the list and selected as its last item.
            if (name != null && name.trim().length() > 0) {
                int liste = KafPlotNames.getKey((String)listeChoice.getSelectedItem());
                InputProperties.setRiss(liste, name);
                rissList.addItem(InputProperties.getRiss().getName());
                rissList.select(rissList.getItemCount()-1);
            }

        } else
        if (command.equals(RENAME)) {
            String old = null;
            int index = rissList.getSelectedIndex();
            String name = rissTextField.getText();
            if (index >= 0 && name != null && name.trim().length() > 0) {
                int liste = KafPlotNames.getKey((String)listeChoice.getSelectedItem());
                // The Riss is first made current under its old list name so that getRiss returns
                // it. It is then renamed in place and the list entry at the same index is
                // replaced, so this Riss also stays the current one.
                InputProperties.setRiss(liste, (String)rissList.getSelectedItem());
                Riss riss = InputProperties.getRiss();
                if (riss != null) {
                    riss.setName(name);
                }
                rissList.replaceItem(name, index);
                rissList.select(index);
            }

        } else {
            super.actionPerformed(event);
        }
    }

    public void itemStateChanged(ItemEvent event) {
        Object source = event.getSource();
        if (source == rissList) {
            // Copies the chosen name into the text field, so Umbenennen and Einfügen start from
            // it.
            rissTextField.setText((String)rissList.getSelectedItem());

        } else
        if (source == listeChoice) {
            setListLayout();
        }
        // Every item event is also passed on to IOptionDialog.
        super.itemStateChanged(event);
    }

}
