/*
 * An option panel shows a formula f built from the KatasterParameter constants, plus a checkbox
 * that decides whether individual weights G enter it. Toggling the checkbox swaps the displayed
 * formula, and setOptions() stores the choice in the static DataBaseChecker.useGewichte.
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

public class DataCheckKatasternachweisDetailDialog
		extends IOptionDialog
		implements ActionListener, ItemListener
{
	private Checkbox useGewichteCheckbox;

	private Label formelLabel;

	private String og;
	private String mg;

	public DataCheckKatasternachweisDetailDialog(IFrame f, String title)
	{
		super(f, title);

	}

	/**
	 * Passt die angezeigte Formel an die Auswahl an
	 */
	public void itemStateChanged(ItemEvent e)
	{
		// The label is updated before the inherited handling runs.
		checkLayout();
		super.itemStateChanged(e);
	}

	protected IPanel layoutDialogPanel()
	{
		// Coefficients are formatted with IFormat.f_4; mg is og extended by the weight term, so
		// the two differ only in that suffix.
		og = "f = (" + IFormat.f_4.format(KatasterParameter.A1) + " + " + IFormat.f_4.format(KatasterParameter.A2) + "·s + " + IFormat.f_4.format(KatasterParameter.A3) + "·s^\u02dd) · " + IFormat.f_4.format(KatasterParameter.AF);
		mg = og + " · 1/G^\u02dd";

		IPanel p = new IPanel(new GridLayout(2, 1));
		p.setBorder(new IBorder(1));

		formelLabel = new Label(mg);
		p.add(formelLabel);

		// Initial state comes from the shared static setting.
		useGewichteCheckbox = new Checkbox("Einzelgewichte beachten", DataBaseChecker.useGewichte);
		useGewichteCheckbox.addItemListener(this);
		p.add(useGewichteCheckbox);

		return p;
	}

	protected void checkLayout()
	{
		// Checked shows the weighted form mg, unchecked the plain form og.
		formelLabel.setText(useGewichteCheckbox.getState() ? mg : og);

	}

	private void setListLayout()
	{

	}

	protected void setOptions()
	{
		// Static field, so the choice applies to every later use of DataBaseChecker, not only to
		// this dialog.
		DataBaseChecker.useGewichte = useGewichteCheckbox.getState();
	}

}
