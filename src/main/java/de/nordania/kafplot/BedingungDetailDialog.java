/*
 * An option dialog with seven checkboxes that toggle which condition types are shown: lines, right
 * angles, parallels, distances, arcs, moved points and identical points. layoutDialogPanel creates
 * each box with the current static flag in KafPlotProperties and registers the dialog as its item
 * listener. setOptions copies the box states back into those flags. The checkbox fields stay null
 * until layoutDialogPanel has run, so setOptions needs that call to come first.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class BedingungDetailDialog
       extends
       IOptionDialog
       implements
       ActionListener,
       ItemListener
{

    /**
     * Checkbox for visibility of straight lines.
     */
    protected Checkbox linieCheckbox;

    /**
     * Checkbox for visibility of right angles.
     */
    protected Checkbox winkelCheckbox;

    /**
     * Checkbox for visibility of parallel lines.
     */
    protected Checkbox parallelCheckbox;

    /**
     * Checkbox for visibility of distances between two points.
     */
    protected Checkbox abstandCheckbox;

    /**
     * Checkbox for visibility of circular arcs.
     */
    protected Checkbox bogenChexbox;

    /**
     * Checkbox for visibility of identical points.
     */
    protected Checkbox identCheckbox;

    /**
     * Checkbox for visibility of moved points.
     */
    protected Checkbox moveCheckbox;



    /**
     * Only passes parent and title on; the checkboxes are created later, in layoutDialogPanel.
     */
    public BedingungDetailDialog ( IFrame parent, String title )
    {
        super (parent, title );
    }



// 1 IMPLEMENTS ITEMLISTENER

    /**
     * Passes state changes of the checkboxes on to the superclass.
     */
    public void itemStateChanged ( ItemEvent evt )
    {
        // No handling of its own: a tick changes no flag by itself here.
        super.itemStateChanged ( evt );

    }//itemStateChanged()


// 2 IOPTIONDIALOG

    protected IPanel layoutDialogPanel ()
    {
         // The grid has seven rows and one column, one row per checkbox added below. Adding a box
         // means changing the row count as well.
         IPanel livePanel = new IPanel ( new GridLayout ( 7,1 ) );
         livePanel.setBorder ( new IBorder (1) );

            // Each box starts from its flag, so reopening the dialog shows the last values saved.
            // The panel lists moved points before identical points.
            livePanel.add ( linieCheckbox   = new Checkbox ( "Geraden",                KafPlotProperties.isBedGeradeVisible ) );
            livePanel.add ( winkelCheckbox  = new Checkbox ( "Rechte Winkel",          KafPlotProperties.isBedWinkelVisible ) );
            livePanel.add ( parallelCheckbox= new Checkbox ( "Parallelen",             KafPlotProperties.isBedParallelVisible ) );
            livePanel.add ( abstandCheckbox = new Checkbox ( "Abstände",               KafPlotProperties.isBedAbstandVisible ) );
            livePanel.add ( bogenChexbox    = new Checkbox ( "Bögen",                  KafPlotProperties.isBedBogenVisible ) );
            livePanel.add ( moveCheckbox    = new Checkbox ( "Punktverschiebungen",    KafPlotProperties.isBedMoveVisible ) );
            livePanel.add ( identCheckbox   = new Checkbox ( "Punktidentitäten",       KafPlotProperties.isBedIdentVisible ) );

            // Each box reports to this dialog, whose itemStateChanged passes the event on to
            // IOptionDialog.
            linieCheckbox.addItemListener ( this );
            winkelCheckbox.addItemListener ( this );
            parallelCheckbox.addItemListener ( this );
            abstandCheckbox .addItemListener ( this );
            bogenChexbox.addItemListener ( this );
            moveCheckbox.addItemListener ( this );
            identCheckbox.addItemListener ( this );

        return livePanel;
    }//layoutDialogPanel()

    private void setListLayout ()
    {
        if ( isVisible () )
        {
        }
    }//setListLayout()
    
    
    protected void setOptions ()
    {
        // Writes all seven states back at once into the same flags the boxes were created from.
        KafPlotProperties.isBedGeradeVisible    = linieCheckbox.getState ();
        KafPlotProperties.isBedWinkelVisible    = winkelCheckbox.getState ();
        KafPlotProperties.isBedParallelVisible  = parallelCheckbox.getState ();
        KafPlotProperties.isBedAbstandVisible   = abstandCheckbox.getState ();
        KafPlotProperties.isBedBogenVisible     = bogenChexbox.getState ();
        KafPlotProperties.isBedMoveVisible      = moveCheckbox.getState ();
        KafPlotProperties.isBedIdentVisible     = identCheckbox.getState ();
    }//setOptions()
    
}
