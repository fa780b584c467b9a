/*
 * Edits a cloned colorizer through its own slider, so slider moves act on the copy until
 * setOptions links copy and original through copyParameters.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IColorizer;
import de.nordania.awt.IColorizerSlider;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;

public class ColorizeDialog extends IOptionDialog implements ActionListener, AdjustmentListener {
	private IColorizer cOri;
	private IColorizer cCopy;
	IPanel dialogPanel;
	IColorizerSlider slider;		
	boolean showKeys=true;
	
public ColorizeDialog(IFrame f,String title, IColorizer c) {
	this(f,title, c, true);
}

public ColorizeDialog(IFrame f,String title, IColorizer c,boolean showKeys) {
	super(f,title,true);
	this.cOri = c;
	this.showKeys = showKeys;
	// der Dialog arbeitet auf einer Kopie, die erst bei setOptions uebernommen wird
	try {
		// If cloning fails, the dialog falls back to editing the original directly.
		this.cCopy = (IColorizer)c.clone();
	}
	catch(Exception ex) { this.cCopy = this.cOri; }
		
	setResizable(true);		
	
	// dialogPanel is only assigned in layoutDialogPanel, so this relies on that having run inside
	// the superclass constructor; giving the field an initializer would reset it after super
	// returns.
	dialogPanel.add( slider = cCopy.getSlider() );
	slider.setColorizer(cCopy);
	slider.addAdjustmentListener(this);
	
		
	pack();
	setLocationOfParent(f,-1);
}

protected IPanel layoutDialogPanel() {
		dialogPanel = new IPanel(new GridLayout(1,1));
		dialogPanel.setBorder( new IBorder( 1 ) );
		return dialogPanel;
}

public void setOptions() {
		cCopy.copyParameters( cOri );
}

}
