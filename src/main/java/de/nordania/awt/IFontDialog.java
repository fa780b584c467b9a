/*
 * A dialog with a font preview above an IFontChoice panel and OK and Abbrechen buttons below it.
 * Each change in the choice panel is copied into the font field and pushed to the viewer. The
 * buttons and the standard and abort actions set isChoiced and end the dialog; after that, callers
 * check isChoiced and read getChoiceFont.
 */
package de.nordania.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class IFontDialog extends IDialog implements ActionListener, ItemListener {
	
	private static final String	OK_COMMAND = "OK", ABORT_COMMAND = "Abbrechen";
	
	private Button okButton, abortButton;
	private IFontChoice fontChoice;
	private IFontViewer fontViewer;
	private Font font;
	private boolean isChoiced = false;
	
	
	public IFontDialog(IFrame ifframe, String title, boolean modal) {

		this(ifframe, title, modal, null);
		
	}


	public IFontDialog(IFrame ifframe, String title, boolean modal, Font initialFont) {
		
		super(ifframe, title, modal);
		// Starts as the given font, possibly null, and is what getChoiceFont returns if the user
		// never changes a choice.
		this.font = initialFont;
		
		this.setLayout(new BorderLayout());
		this.add("North", fontViewer = new IFontViewer(initialFont));
		fontViewer.setBorder(new IBorder(1));
		// The viewer's own component font comes from the dialog; the preview font reaches the
		// viewer separately, through its constructor and setViewFont.
		fontViewer.setFont(this.getFont());
		this.add("Center", fontChoice = new IFontChoice(IFontChoice.VERTICAL, initialFont));
		fontChoice.setBorder(new IBorder(1));
		fontChoice.addItemListener(this);
		this.add("South", layoutButtonPanel());
		this.pack();
		setLocationOfParent(ifframe);
		this.setResizable(false);

	}
	
	
	private Panel layoutButtonPanel() {

		Panel button_panel = new Panel(new FlowLayout(FlowLayout.RIGHT));

		okButton = new Button(OK_COMMAND);
		okButton.addActionListener(this);
		button_panel.add(okButton);
		abortButton = new Button(ABORT_COMMAND);
		abortButton.addActionListener(this);
		button_panel.add(abortButton);

		return button_panel;

	}


	private IPanel layoutViewerPanel() {

		IPanel viewPanel = new IPanel();

		
		return viewPanel;

	}


	private IPanel layoutChoicePanel() {
		
		IPanel choicePanel = new IPanel();
		
		return choicePanel;
		
	}

	
	public void actionPerformed(ActionEvent e) {
		
		// Only the OK button sets the flag; Abbrechen ends the dialog with isChoiced left as it
		// was.
		if (e.getActionCommand().equals(OK_COMMAND))
			isChoiced = true;
		endDialog();
		
	}
	
	public void itemStateChanged(ItemEvent e) {
		
		font = fontChoice.getChoiceFont();
		fontViewer.setViewFont(font);
		
	}
	
	
	public boolean isChoiced() {
		
		return isChoiced;
		
	}
	
	
	public Font getChoiceFont() {
		
		return font;
		
	}
	

	protected void doStandardAction() {

		isChoiced = true;
		endDialog();
		
	}
	
	
	protected void doAbortAction() {

		isChoiced = false;
		endDialog();
		
	}
	
}
