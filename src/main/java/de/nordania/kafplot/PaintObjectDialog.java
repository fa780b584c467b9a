/*
 * Shows the names of the PaintObjects held in a shared Vector as a multi-select list and maps the
 * list's selection onto each object's visible flag. setListLayout rebuilds the list from the
 * Vector, and while the dialog is showing it first saves the current selection back into the
 * objects by name. It runs from the constructor and again on each database update. Three buttons
 * select all, select none or invert, and each ends with one synthetic item event passed to the
 * superclass. setOptions writes the selection back by index, relying on list row i matching Vector
 * element i from the last rebuild.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IList;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class PaintObjectDialog extends IOptionDialog implements ActionListener,
        ItemListener, DataBaseListener
{
    /**
     * The labels are also the action commands: actionPerformed compares against the button text,
     * so changing a label changes the command it sends.
     */
    protected static final String SELECT_COMMAND = "Alle";
    protected static final String DESELECT_COMMAND = "Keine";
    protected static final String CHANGE_COMMAND = "Umkehren";

    protected IList objectList;

    /**
     * Holds the caller's Vector by reference; elements are cast to PaintObject, so any other
     * element type throws ClassCastException.
     */
    protected Vector paintObjects;

    public PaintObjectDialog(IFrame parent, String title, Vector objects)
    {
        super(parent, title);
        paintObjects = objects;
        // setListLayout dereferences objectList, so the list has to exist by the time the
        // constructor reaches this call.
        setListLayout();
    }

    /**
     *  Das Objekt ist selektiert worden
     */
    public void itemStateChanged(ItemEvent evt)
    {
        super.itemStateChanged(evt);
    }

    /**
     *  Zuordnung der Buttons
     */
    public void actionPerformed(ActionEvent evt)
    {
        String command = evt.getActionCommand();

        if (command.equals(SELECT_COMMAND))
        {
            for (int i = 0; i < objectList.getItemCount(); i++)
            {
                objectList.select(i);
            }
            // Select-all never fires per-item events, so one synthetic event is sent afterwards.
            itemStateChanged(
                    new ItemEvent(objectList, ItemEvent.SELECTED,
                            firstItem(), ItemEvent.ITEM_STATE_CHANGED));
        }
        else if (command.equals(DESELECT_COMMAND))
        {
            for (int i = 0; i < objectList.getItemCount(); i++)
            {
                objectList.deselect(i);
            }
            // Sent as DESELECTED with the first row as its item; on an empty list that item is
            // null.
            itemStateChanged(
                    new ItemEvent(objectList, ItemEvent.DESELECTED,
                            firstItem(), ItemEvent.ITEM_STATE_CHANGED));
        }

        else if (command.equals(CHANGE_COMMAND))
        {
            for (int i = 0; i < objectList.getItemCount(); i++)
            {
                if (objectList.isSelected(i))
                {
                    objectList.deselect(i);
                }
                else
                {
                    objectList.select(i);
                }
            }
            // Inverting both selects and deselects rows, yet only one SELECTED event is sent.
            itemStateChanged(
                    new ItemEvent(objectList, ItemEvent.SELECTED,
                            firstItem(), ItemEvent.ITEM_STATE_CHANGED));
        }

        else
        {
            // Commands other than the three list buttons are left to IOptionDialog.
            super.actionPerformed(evt);
        }
    }

    /**
     *  Erstes Element der Liste oder null, wenn die Liste leer ist.
     */
    private String firstItem()
    {
        return (objectList.getItemCount() > 0 ? objectList.getItem(0) : null);
    }

    /**
     *  Die DataBase hat sich veraendert, also sollte man die Liste aktualisieren
     */
    public void dataBaseUpdated(DataBaseEvent evt)
    {
        setListLayout();
    }

    /**
     * Two dialogs are equal when their titles match, whatever their object lists are.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof PaintObjectDialog)
        {
            return ((PaintObjectDialog) obj).getTitle().equals(super.getTitle());
        }
        else
        {
            return false;
        }
    }

    //
    // Ab hier finden sich die Methoden aus der Superklasse IOptionDialog
    //

    /**
     *  Erzeugung des Layouts
     */
    protected IPanel layoutDialogPanel()
    {
        IPanel panel = new IPanel(new BorderLayout(5, 5));
        panel.setBorder(new IBorder(1));

        // Ten visible rows with multiple selection enabled, which the select-all and invert
        // buttons depend on.
        objectList = new IList(10, true);
        panel.add("North", objectList);
        objectList.addItemListener(this);

        panel.add("South", createSelectPanel());

        return (panel);
    }

    protected IPanel createSelectPanel()
    {
        IPanel panel = new IPanel(new FlowLayout(FlowLayout.CENTER));

        Button button;
        panel.add(button = new Button(SELECT_COMMAND));
        button.addActionListener(this);

        panel.add(button = new Button(DESELECT_COMMAND));
        button.addActionListener(this);

        panel.add(button = new Button(CHANGE_COMMAND));
        button.addActionListener(this);

        return (panel);
    }

    /**
     *  Festlegung der Eigenschaften
     */
    protected void setOptions()
    {
        // Row i drives element i; for example, with rows A, B, C and only B selected, objects 0
        // and 2 are hidden and object 1 is shown.
        for (int i = 0; i < paintObjects.size(); i++)
        {
            ((PaintObject) paintObjects.elementAt(i)).setVisible(
                    objectList.isIndexSelected(i));
        }
    }

    protected void setListLayout()
    {
        // Auswahlstatus beruecksichtigen
        if (isVisible())
        {
            // Each row is matched to the first object with the same name, so when names repeat,
            // later objects keep their old visibility.
            for (int i = 0; i < objectList.getItemCount(); i++)
            {
                String name = objectList.getItem(i);
                for (int j = 0; j < paintObjects.size(); j++)
                {
                    PaintObject obj = (PaintObject) paintObjects.elementAt(j);

                    if (obj.getName().equals(name))
                    {
                        obj.setVisible(objectList.isSelected(i));
                        break;
                    }
                }
            }
        }

        // Rebuilt in Vector order so that row index equals element index, and the selection is
        // restored from each object's visible flag.
        objectList.removeAll();
        for (int i = 0; i < paintObjects.size(); i++)
        {
            PaintObject obj = (PaintObject) paintObjects.elementAt(i);
            objectList.addItem(obj.getName());

            if (obj.isVisible())
            {
                objectList.select(i);
            }
        }
    }
}
