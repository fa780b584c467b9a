/*
 * Dialog with two checkboxes that edit the static visibility flags isOrthoLinieVisible and
 * isOrthoBandVisible in KafPlotProperties. The boxes are built from those flags, resynced from
 * them and written back to them.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;

import java.awt.Checkbox;
import java.awt.GridLayout;

public class OrthoDetailDialog
	extends IOptionDialog {

    private Checkbox orthoLinieCheckbox, orthoBandCheckbox;

    public OrthoDetailDialog(IFrame frame, String title) {
	super( frame, title );
    }


    protected IPanel layoutDialogPanel() {
	IPanel panel = new IPanel( new GridLayout( 2, 1 ) );
	panel.setBorder( new IBorder( 1 ) );

	panel.add( orthoLinieCheckbox = new Checkbox( "Orthogonale Linie", KafPlotProperties.isOrthoLinieVisible ) );
	// The dialog itself handles item events for both boxes.
	orthoLinieCheckbox.addItemListener( this );

	panel.add( orthoBandCheckbox = new Checkbox( "Strecken, Streben", KafPlotProperties.isOrthoBandVisible ) );
	orthoBandCheckbox.addItemListener( this );

	return panel;
    }

    /**
     * Pulls the current static flags back into the boxes, the reverse of setOptions, so changes
     * made elsewhere show up.
     */
    protected void updateLayout() {
	orthoLinieCheckbox.setState( KafPlotProperties.isOrthoLinieVisible );
	orthoBandCheckbox.setState( KafPlotProperties.isOrthoBandVisible );
    }


    /**
     * The flags are static, so this change reaches every reader of KafPlotProperties.
     */
    protected void setOptions() {
	KafPlotProperties.isOrthoLinieVisible = orthoLinieCheckbox.getState();
	KafPlotProperties.isOrthoBandVisible = orthoBandCheckbox.getState();
    }

}
