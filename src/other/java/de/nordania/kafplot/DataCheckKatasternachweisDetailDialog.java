/*
 * Option dialog for the cadastral record check. It shows a tolerance formula built from
 * KatasterParameter constants and a checkbox for using individual weights. Toggling the checkbox
 * swaps the shown formula through checkLayout, and setOptions copies the checkbox into the static
 * DataBaseChecker.useGewichte.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.text.IFormat;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Dialog to set the options of the cadastral record check
 */
public class DataCheckKatasternachweisDetailDialog extends
    IOptionDialog implements ActionListener, ItemListener
{
	/**
	 * Starts from DataBaseChecker.useGewichte, so it shows the setting last stored by setOptions.
	 */
	private Checkbox useGewichteCheckbox;
    private Label formelLabel;
    private String og, mg;

	public void itemStateChanged(ItemEvent ev)
	{
        // The formula text is updated before the event is passed on to the superclass handling.
        checkLayout();
        super.itemStateChanged(ev);
	}
    
    protected IPanel layoutDialogPanel()
    {
        // Both formula texts are built once per layout, using the four-decimal format; mg is og
        // followed by the factor 1/√G.
        og = "f = ("+
            IFormat.f_4.format(KatasterParameter.A1)+" + "+
            IFormat.f_4.format(KatasterParameter.A2)+"\u00b7s + "+
            IFormat.f_4.format(KatasterParameter.A3)+"\u00b7s^\u00bd) \u00b7 "+
            IFormat.f_4.format(KatasterParameter.AF);
        mg = og+" \u00b7 1/G^\u00bd";
        
		IPanel panel = new IPanel(new
            GridLayout(2,1));
		panel.setBorder(new IBorder(1));
        
		panel.add(formelLabel = new Label(mg));
		panel.add(useGewichteCheckbox =
            new Checkbox("Einzelgewichte beachten",
                         DataBaseChecker.useGewichte));
        useGewichteCheckbox.addItemListener(this);
        return panel;
    }

    protected void checkLayout()
    {
        // Ticked shows the weighted formula mg, unticked the plain formula og.
        formelLabel.setText(useGewichteCheckbox.getState() ? mg : og);
    }

    private void setListLayout()
    {
    }

    protected void setOptions()
    {
		// The checkbox value reaches the checker only through this static flag.
		DataBaseChecker.useGewichte = useGewichteCheckbox.getState();
    }

    /**
     * Constructor
     */
    public DataCheckKatasternachweisDetailDialog(IFrame frame, String title)
    {
        super(frame, title);
    }
}
