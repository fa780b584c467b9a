/*
 * Edits one GeoImage from a dialog. It covers colour adjustments (transparency, brightness,
 * contrast, sharpness, a gray colour), marker and display options, WMS layer visibility, and
 * georeferencing by control points, clip, move, resize and a positioner for manual shift and
 * rotation. Most handlers follow one pattern: in direct mode the change goes to the image or its
 * GeoImageLocation at once and use() sends "_repaint" to the action listener; otherwise the
 * superclass is notified and setOptions later copies all widget values across. Manual shift and
 * rotation wait in shift and rotate until updateTrafoOfControls applies them. The control point
 * list's selection is the source of the points' enabled flags, keyed by the number at the start of
 * each entry.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.IBorder;
import de.nordania.awt.IColorSliderDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.ILabel;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.awt.IPositioner;
import de.nordania.geom.DPoint;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.kafplot.event.InputEvent;
import de.nordania.kafplot.event.InputListener;
import de.nordania.text.IFormat;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;

public class ImageObjectDialog extends IOptionDialog
		implements ActionListener, ItemListener, AdjustmentListener, DataBaseListener, InputListener, ObjectSupplier
{

	/**
	 * Each of these texts is a button label, and for buttons without setActionCommand AWT uses the
	 * label as the action command that actionPerformed compares against. Changing one of these
	 * texts therefore changes both the label and the command it is matched with.
	 */
	private static final String IMG_COLOR_COMMAND = "Farbe Setzen";
	private static final String RESET_COMMAND = "Zur\u00fccksetzen";
	private static final String ALL_ON_COMMAND = "Alle an";
	private static final String ALL_OFF_COMMAND = "Alle aus";
	private static final String INVERT_COMMAND = "Umkehren";
	private static final String CLEAN_COMMAND = "Bereinigen";
	private static final String INSERT_COMMAND = "Hinzuf\u00fcgen";
	private static final String SELECT_COMMAND = "W\u00e4hlen";
	private static final String DELETE_COMMAND = "Alle L\u00f6schen";
	private static final String INPUT_COMMAND = "Eingabe";
	private static final String CONTROL_COLOR_COMMAND = "Control_Color";
	private static final String CLIP_WAHL_COMMAND = "Ausschnitt w\u00e4hlen";
	private static final String CLIP_DELETE_COMMAND = "Ausschnitt l\u00f6schen";
	private static final String MOVE_COMMAND = "Verschieben";
	private static final String RESIZE_COMMAND = "Gr\u00f6\u00dfe \u00e4ndern";
	private static final String SAVE_COMMAND = "Speichern";

	/**
	 * Internal commands fired back by the control colour dialog and by the positioner; they never
	 * appear as labels.
	 */
	private static final String _CONTROL_COLOR_COMMAND = "_control_color";
	private static final String _NEW_POSITION = "_new_position";

	/**
	 * Choice entries for the marker size. itemStateChanged maps them to digit widths 15, 10 and 5,
	 * and setImage maps a width back (at least 15, at least 10, otherwise the small entry).
	 */
	private static final String SIZE_15 = "Gro\u00df";
	private static final String SIZE_10 = "Mittel";
	private static final String SIZE_05 = "Klein";

	/**
	 * fKoo formats coordinates, fM the scale in metres per pixel, fR angles in gon and fS the
	 * pending shift. fS writes "+ " before positive values and a Unicode minus sign before
	 * negative ones, so -1.5 prints as "− 1.500 m".
	 */
	private static final DecimalFormat fKoo = new DecimalFormat("0.000");
	private static final DecimalFormat fM = new DecimalFormat("0.0000 m/px");
	private static final DecimalFormat fR = new DecimalFormat("0.0000 gon");
	private static final DecimalFormat fS = new DecimalFormat("+ 0.000 m;" + Character.toString((char) 0x2212) + " 0.000 m");

	/**
	 * The image being edited; handlers read its GeoImageLocation afresh on each call.
	 */
	private GeoImage img;

	private Scrollbar alphaSb, brightSb, contrastSb, schaerfeSb, graySb;
	private Label nameLabel, propLabel, pathLabel;
	private Label alphaLabel, brightLabel, contrastLabel, schaerfeLabel, ppCountLabel, midRsLabel, maxRsLabel, yLabel, xLabel, rLabel, mLabel, sxLabel, syLabel, srLabel;
	private Checkbox alphaCb, digitCb, controlCb, gapCb, highlightCb;
	private Button resetButton, grayButton, allOnButton, allOffButton, invertButton, cleanButton, insertButton, selectButton, deleteButton, inputButton, saveButton,
			controlColorButton, clipWahlButton, clipDeleteButton, moveButton, resizeButton;

	private List papuList;
	private Choice sizeChoice;
	private IColorSliderDialog colDialog;
	private IPositioner positioner;
	/**
	 * Pending manual shift in metres and rotation in radians, set only in deferred mode by the
	 * positioner branch. updateTrafoOfControls applies and clears them, setImage discards them,
	 * and setLocationLabels shows them while non-zero.
	 */
	private DPoint shift = new DPoint();
	private double rotate = 0.0;
	private static final Insets DEFAULT_INSETS = new Insets(1, 1, 1, 1);
	/**
	 * Pending visibility per WMS layer name. It is filled by createWmsPanel and stays null when no
	 * layer was listed. setOptions and the direct branch of itemStateChanged push it to the image.
	 */
	private Hashtable layers;

	/**
	 * Constructor for ImageObjectDialog.
	 * @param parentFrame
	 * @param title
	 * @param img
	 */
	public ImageObjectDialog(IFrame parentFrame, String title, GeoImage img)
	{
		// setImage fills the labels, bars and buttons that layoutDialogPanel creates, so it can
		// only succeed once that panel exists.
		super(parentFrame, title, img);
		setResizable(true);
		setDirectlyActivatable(true, KafPlotProperties.isDirectlyDialogs());
		setImage(img);
	}

	/*
	 * @see Component#setVisible(boolean)
	 */
	public void setVisible(boolean visible)
	{
		// Showing the dialog switches the image's controls on, and a repaint is requested only
		// when that flag changes from off to on. Hiding just clears the flag.
		if (visible == true && !img.isControlsVisible())
		{
			img.setControlsVisible(visible);
			use();
		}
		else
			img.setControlsVisible(visible);
		super.setVisible(visible);
	}

	/**
	 * @param img
	 */
	public void setImage(GeoImage img)
	{
		this.img = img;
		GeoImageLocation location = img.getImageLocation();

		// Registers for inputUpdated callbacks from the location; endDialog and dialogAbort remove
		// the registration.
		location.addInputListener(this);

		this.nameLabel.setText(img.getName());
		this.propLabel.setText(img.getPropertyName() != null ? img.getPropertyName() : "");
		this.pathLabel.setText(img.getPathName());

		int alpha = img.getAlpha();
		this.alphaSb.setValue(alpha);
		this.alphaLabel.setText(alpha + " %");
		this.alphaCb.setState(img.isAlphaAlternate());

		int bright = img.getBright();
		this.brightSb.setValue(bright);
		this.brightLabel.setText(bright + " %");

		int contrast = img.getContrast();
		this.contrastSb.setValue(contrast);
		this.contrastLabel.setText(contrast + " %");

		int sharp = img.getSharp();
		this.schaerfeSb.setValue(sharp);
		this.schaerfeLabel.setText(sharp + " %");

		int gray = img.getGray();
		this.graySb.setValue(gray);
		this.grayButton.setLabel(gray + "");
		// A gray value of 0 shows the dialog background instead of a colour. The button is
		// disabled in direct mode, where the slider already applies the gray.
		this.grayButton.setBackground(gray == 0 ? getBackground() : img.getGrayColor(gray));
		this.grayButton.setEnabled(!isDirectly());

		// Passpunkte
		if (location.isModifiable())
		{
			// These widgets are created only by createIdentPanel, so they are touched only for a
			// modifiable location.
			updateControlsOfTrafo(location);

			this.digitCb.setState(img.isDigitVisible());
			this.controlCb.setState(img.isControlVisible());
			this.gapCb.setState(img.isGapVisible());
			this.highlightCb.setState(img.isHighlight());

			setLocationLabels(location);

			// Example: a digit width of 12 selects the medium entry, and a width of 3 selects the
			// small one.
			int ss = img.getDigitWidth();
			if (ss >= 15)
				this.sizeChoice.select(SIZE_15);
			else if (ss >= 10)
				this.sizeChoice.select(SIZE_10);
			else
				this.sizeChoice.select(SIZE_05);

			// Removing a clip is offered only while the location has one.
			this.clipDeleteButton.setEnabled(this.img.getImageLocation().hasClip());
			this.saveButton.setLabel(GeoImage.createWorldFileExtension(this.img.getName()) + " Speichern");

			// Reloading the image, which also happens on every database update, drops any pending
			// manual shift or rotation.
			this.shift.setNull();
			this.rotate = 0.0;
		}

	}

	/**
	 * @param location
	 */
	private void setLocationLabels(GeoImageLocation location)
	{
		// yLabel receives the point's y and xLabel its x; the local names hold the opposite
		// coordinates. The angle is converted from radians to gon at 400 gon per turn, so pi/4
		// shows as 50.0000 gon. Without a location all four labels are cleared.
		if (location.hasLocation())
		{
			String x = fKoo.format(location.getLocation().y);
			String y = fKoo.format(location.getLocation().x);
			this.yLabel.setText(x);
			this.xLabel.setText(y);
			this.mLabel.setText(fM.format(location.getScale()));
			this.rLabel.setText(fR.format(location.getAngle() * 200.0 / Math.PI));
		}
		else
		{
			this.yLabel.setText("");
			this.xLabel.setText("");
			this.mLabel.setText("");
			this.rLabel.setText("");
		}
		// The pending column is filled only while a change waits. A shift of (0, 0) or a rotation
		// of 0 leaves it blank.
		if (!this.shift.isNull())
		{
			this.syLabel.setText(fS.format(shift.y));
			this.sxLabel.setText(fS.format(shift.x));
		}
		else
		{
			this.syLabel.setText("");
			this.sxLabel.setText("");
		}
		if (this.rotate != 0.0)
		{
			this.srLabel.setText(fR.format(rotate * 200.0 / Math.PI));
		}
		else
		{
			this.srLabel.setText("");
		}
	}

	/**
	 * @see IOptionDialog#layoutDialogPanel()
	 */
	public IPanel layoutDialogPanel()
	{
		// Three stacked rows share the full width. Vertical weights of 0, 0.1 and 1.0 give nearly
		// all extra height to the last panel when the dialog grows.
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = DEFAULT_INSETS;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;

		IPanel dPanel = new IPanel(gbl);

		IPanel p;

		p = createNamePanel();
		dPanel.add(p);
		gbc.gridy = 0;
		gbl.setConstraints(p, gbc);

		p = createValuePanel();
		dPanel.add(p);
		gbc.gridy = 1;
		gbc.weighty = 0.1f;
		gbl.setConstraints(p, gbc);

		// WMS images get the layer panel instead of the georeferencing panel. For them the control
		// point list, option checkboxes, positioner and coordinate labels are never created.
		p = getOptionObject() instanceof de.nordania.kafplot.WmsGeoImage ? createWmsPanel() : createIdentPanel();
		dPanel.add(p);
		gbc.gridy = 2;
		gbc.weighty = 1.0;
		gbl.setConstraints(p, gbc);

		return dPanel;
	}

	/**
	 * @return IPanel
	 */
	private IPanel createNamePanel()
	{
		IPanel nPanel;
		ILabel sl;
		GridBagLayout nGbl = new GridBagLayout();
		GridBagConstraints nGbc = new GridBagConstraints();
		nGbc.insets = DEFAULT_INSETS;
		nGbc.fill = GridBagConstraints.HORIZONTAL;
		nGbc.anchor = GridBagConstraints.WEST;
		nGbc.weightx = 1.0;
		nGbc.weighty = 0.0;
		nGbc.gridwidth = 1;
		nGbc.gridheight = 1;

		nPanel = new IPanel(nGbl);
		nPanel.setBorder(new IBorder(1));

		nPanel.add(sl = new ILabel("Name: "));
		nGbc.gridx = 0;
		nGbc.gridy = 0;
		nGbc.weightx = 0.0;
		nGbl.setConstraints(sl, nGbc);
		// The underscore text only gives the label an initial preferred width; setImage replaces
		// it with the image name.
		nPanel.add(this.nameLabel = new ILabel("__________________________________"));
		nGbc.gridx = 1;
		nGbc.gridy = 0;
		nGbc.weightx = 1.0;
		nGbl.setConstraints(this.nameLabel, nGbc);
		nPanel.add(sl = new ILabel("Einstellungen: "));
		nGbc.gridx = 0;
		nGbc.gridy = 1;
		nGbc.weightx = 0.0;
		nGbl.setConstraints(sl, nGbc);
		nPanel.add(this.propLabel = new ILabel(""));
		nGbc.gridx = 1;
		nGbc.gridy = 1;
		nGbc.weightx = 1.0;
		nGbl.setConstraints(this.propLabel, nGbc);
		nPanel.add(sl = new ILabel("Verzeichnis: "));
		nGbc.gridx = 0;
		nGbc.gridy = 2;
		nGbc.weightx = 0.0;
		nGbl.setConstraints(sl, nGbc);
		nPanel.add(this.pathLabel = new ILabel(""));
		nGbc.gridx = 1;
		nGbc.gridy = 2;
		nGbl.setConstraints(this.pathLabel, nGbc);
		return nPanel;
	}

	/**
	 * @return IPanel
	 */
	public IPanel createValuePanel()
	{
		IPanel p;
		ILabel sl;
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 1, 1, 2);
		gbc.ipadx = 10;
		gbc.ipady = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;

		p = new IPanel(gbl);
		p.setBorder(new IBorder(1, "Bildfarben"));
		p.add(sl = new ILabel("Transparenz:"));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbl.setConstraints(sl, gbc);
		// An AWT scrollbar reaches at most its maximum minus the visible amount, so -100..105 with
		// visible 5 gives -100..100 percent. The sharpness bar uses visible 20 and maximum 120 for
		// the same range.
		p.add(this.alphaSb = new Scrollbar(Scrollbar.HORIZONTAL, 0, 5, -100, 105));
		this.alphaSb.setUnitIncrement(5);
		this.alphaSb.setBlockIncrement(25);
		this.alphaSb.addAdjustmentListener(this);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weightx = 1.0;
		gbl.setConstraints(this.alphaSb, gbc);
		p.add(this.alphaLabel = new ILabel("-100 %"));
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weightx = 0.0;
		gbl.setConstraints(this.alphaLabel, gbc);
		// The checkbox spans the slider and label columns, centred with zero insets. The insets,
		// fill and anchor are restored for the next row.
		p.add(this.alphaCb = new Checkbox("vollst\u00e4ndig durchleuchten", false));
		this.alphaCb.addItemListener(this);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridwidth = 2;
		gbl.setConstraints(this.alphaCb, gbc);
		gbc.insets = new Insets(2, 1, 1, 2);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		p.add(sl = new ILabel("Helligkeit:"));
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbl.setConstraints(sl, gbc);
		p.add(this.brightSb = new Scrollbar(Scrollbar.HORIZONTAL, 0, 5, -100, 105));
		this.brightSb.setUnitIncrement(5);
		this.brightSb.setBlockIncrement(25);
		this.brightSb.addAdjustmentListener(this);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbl.setConstraints(this.brightSb, gbc);
		p.add(this.brightLabel = new ILabel("-100 %"));
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.weightx = 0.0;
		gbl.setConstraints(this.brightLabel, gbc);
		p.add(sl = new ILabel("Kontrast:"));
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbl.setConstraints(sl, gbc);
		p.add(this.contrastSb = new Scrollbar(Scrollbar.HORIZONTAL, 0, 5, -100, 105));
		this.contrastSb.setUnitIncrement(5);
		this.contrastSb.setBlockIncrement(25);
		this.contrastSb.addAdjustmentListener(this);
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbl.setConstraints(this.contrastSb, gbc);
		p.add(this.contrastLabel = new ILabel("-100 %"));
		gbc.gridx = 2;
		gbc.gridy = 3;
		gbc.weightx = 0.0;
		gbl.setConstraints(this.contrastLabel, gbc);
		p.add(sl = new ILabel("Sch\u00e4rfe:"));
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbl.setConstraints(sl, gbc);
		p.add(this.schaerfeSb = new Scrollbar(Scrollbar.HORIZONTAL, 0, 20, -100, 120));
		this.schaerfeSb.setUnitIncrement(20);
		this.schaerfeSb.setBlockIncrement(50);
		this.schaerfeSb.addAdjustmentListener(this);
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbl.setConstraints(this.schaerfeSb, gbc);
		p.add(this.schaerfeLabel = new ILabel("-100 %"));
		gbc.gridx = 2;
		gbc.gridy = 4;
		gbc.weightx = 0.0;
		gbl.setConstraints(this.schaerfeLabel, gbc);
		p.add(sl = new ILabel("Farbe:"));
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbl.setConstraints(sl, gbc);
		// With visible amount 1 and maximum 255, the gray bar runs from 0 to 254.
		p.add(this.graySb = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 255));
		this.graySb.setUnitIncrement(1);
		this.graySb.setBlockIncrement(25);
		this.graySb.addAdjustmentListener(this);
		gbc.gridx = 1;
		gbc.gridy = 5;
		gbc.weightx = 1.0;
		gbl.setConstraints(this.graySb, gbc);
		p.add(this.grayButton = new Button("0"));
		// The label of this button changes to the current gray value, so its command is fixed
		// here. Pressing it writes the slider's gray to the image in either mode.
		this.grayButton.setActionCommand(IMG_COLOR_COMMAND);
		this.grayButton.addActionListener(this);
		gbc.gridx = 2;
		gbc.gridy = 5;
		gbc.weightx = 0.0;
		gbl.setConstraints(this.grayButton, gbc);
		// The reset button keeps its label, so RESET_COMMAND serves as its command.
		p.add(this.resetButton = new Button(RESET_COMMAND));
		this.resetButton.addActionListener(this);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridx = 1;
		gbc.gridy = 6;
		gbc.gridwidth = 1;
		gbl.setConstraints(this.resetButton, gbc);
		return p;
	}

	/**
	 * @return IPanel
	 */
	private IPanel createWmsPanel()
	{
		IPanel p;
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = DEFAULT_INSETS;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;

		p = new IPanel(gbl);
		p.setBorder(new IBorder(1, "Layer"));
		int i = 0;
		// Adds one checkbox per layer, named WMSLayer plus its index. itemStateChanged recognises
		// layer boxes by that prefix and uses the box label as layer name. A title label is added
		// beside a box only when the image has a title for that layer.
		WmsGeoImage wmsImg = (WmsGeoImage) getOptionObject();
		for (Enumeration enumx = wmsImg.layers(); enumx.hasMoreElements();)
		{
			Object e = enumx.nextElement();
			String layerName = e.toString();
			Checkbox checkBox = new Checkbox(layerName, wmsImg.isLayerVisible(layerName));
			checkBox.setName("WMSLayer" + i);
			p.add(checkBox);
			checkBox.addItemListener(this);
			gbc.gridx = 0;
			gbc.gridy = i;
			gbl.setConstraints(checkBox, gbc);
			String title = wmsImg.getLayerTitle(layerName);
			if (title != null)
			{
				Label label = new Label(title);
				p.add(label);
				gbc.gridx = 1;
				gbc.gridy = i;
				gbl.setConstraints(label, gbc);
			}
			if (layers == null) layers = new Hashtable();
			// The map starts with the image's current visibility, so a layer left untouched is
			// written back unchanged.
			layers.put(layerName, new Boolean(wmsImg.isLayerVisible(layerName)));
			i++;
		}
		return p;
	}

	/**
	 * @return IPanel
	 */
	private IPanel createIdentPanel()
	{
		IPanel p, rPanel;
		GridBagLayout rGbl;
		GridBagConstraints rGbc;
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = DEFAULT_INSETS;
		gbc.ipadx = 4;
		gbc.ipady = 4;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;

		p = new IPanel(gbl);
		p.setBorder(new IBorder(1, "Georeferenzierung"));

		// PaPu-Fehler
		rPanel = new IPanel(new GridLayout(1, 3));
		// These initial texts only size the labels; updateControlsOfTrafo replaces them.
		rPanel.add(this.ppCountLabel = new ILabel("0 (0) Passpunkte", ILabel.LEFT));
		rPanel.add(this.midRsLabel = new ILabel("Mittel = 0.00 m", ILabel.CENTER));
		rPanel.add(this.maxRsLabel = new ILabel("MaximumF = 0.00 m", ILabel.RIGHT));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbl.setConstraints(rPanel, gbc);
		p.add(rPanel);

		// PaPu-Liste
		rGbl = new GridBagLayout();
		rGbc = new GridBagConstraints();
		rGbc.fill = GridBagConstraints.BOTH;
		rGbc.gridwidth = 1;
		rGbc.gridheight = 1;
		rGbc.weightx = 1;
		rGbc.weighty = 1;

		rPanel = new IPanel(rGbl);
		// Multiple-selection list with one entry per valid control point, where a selected entry
		// means the point is enabled. The monospaced font keeps the fixed-width number and
		// residual columns aligned.
		rPanel.add(this.papuList = new List(6, true));
		this.papuList.setFont(new Font("Monospaced", Font.PLAIN, 12));
		this.papuList.addItemListener(this);
		rGbc.insets = new Insets(2, 2, 1, 3);
		rGbc.gridx = 0;
		rGbc.gridy = 0;
		// The list spans seven grid rows, beside the column of buttons to its right.
		rGbc.gridheight = 7;
		rGbl.setConstraints(this.papuList, rGbc);

		rGbc.insets = DEFAULT_INSETS;
		rGbc.ipady = 4;
		rGbc.gridwidth = 2;
		rGbc.gridheight = 1;
		rPanel.add(insertButton = new Button(INSERT_COMMAND));
		insertButton.addActionListener(this);
		rGbc.gridx = 1;
		rGbc.gridy = 0;
		rGbc.ipady = 10;
		rGbl.setConstraints(insertButton, rGbc);
		rPanel.add(selectButton = new Button(SELECT_COMMAND));
		selectButton.addActionListener(this);
		rGbc.gridx = 1;
		rGbc.gridy = 1;
		rGbc.ipady = 10;
		rGbl.setConstraints(selectButton, rGbc);
		rGbc.gridwidth = 1;
		rPanel.add(allOnButton = new Button(ALL_ON_COMMAND));
		allOnButton.addActionListener(this);
		rGbc.gridx = 1;
		rGbc.gridy = 2;
		rGbc.ipady = 0;
		rGbl.setConstraints(allOnButton, rGbc);
		rPanel.add(allOffButton = new Button(ALL_OFF_COMMAND));
		allOffButton.addActionListener(this);
		rGbc.gridx = 2;
		rGbc.gridy = 2;
		rGbl.setConstraints(allOffButton, rGbc);
		rPanel.add(invertButton = new Button(INVERT_COMMAND));
		invertButton.addActionListener(this);
		rGbc.gridx = 1;
		rGbc.gridy = 3;
		rGbl.setConstraints(invertButton, rGbc);
		rPanel.add(cleanButton = new Button(CLEAN_COMMAND));
		cleanButton.addActionListener(this);
		rGbc.gridx = 2;
		rGbc.gridy = 3;
		rGbl.setConstraints(cleanButton, rGbc);
		rGbc.gridwidth = 2;
		rPanel.add(deleteButton = new Button(DELETE_COMMAND));
		deleteButton.addActionListener(this);
		rGbc.gridx = 1;
		rGbc.gridy = 4;
		rGbl.setConstraints(deleteButton, rGbc);

		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.weighty = 1.0;
		gbl.setConstraints(rPanel, gbc);
		p.add(rPanel);

		// Bildpunkt-/Passpunkt-Optionen
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 0.0;

		rGbl = new GridBagLayout();
		rGbc = new GridBagConstraints();
		rGbc.fill = GridBagConstraints.HORIZONTAL;
		rGbc.gridwidth = 1;
		rGbc.gridheight = 1;
		rGbc.weightx = 1;
		rGbc.weighty = 1;

		rPanel = new IPanel(rGbl);
		rPanel.add(this.digitCb = new Checkbox("Bildpunkt"));
		this.digitCb.addItemListener(this);
		rGbc.gridx = 0;
		rGbc.gridy = 0;
		rGbl.setConstraints(this.digitCb, rGbc);
		rPanel.add(this.controlCb = new Checkbox("Passpunkt"));
		this.controlCb.addItemListener(this);
		rGbc.gridx = 1;
		rGbc.gridy = 0;
		rGbl.setConstraints(this.controlCb, rGbc);
		rPanel.add(this.gapCb = new Checkbox("Restklaffe"));
		this.gapCb.addItemListener(this);
		rGbc.gridx = 2;
		rGbc.gridy = 0;
		rGbl.setConstraints(this.gapCb, rGbc);

		rPanel.add(this.highlightCb = new Checkbox("Hervorgehoben"));
		this.highlightCb.addItemListener(this);
		rGbc.gridx = 0;
		rGbc.gridy = 1;
		rGbl.setConstraints(this.highlightCb, rGbc);
		rPanel.add(this.controlColorButton = new Button("Farbe"));
		// The label "Farbe" would not match CONTROL_COLOR_COMMAND, so the command is set
		// explicitly.
		this.controlColorButton.setActionCommand(CONTROL_COLOR_COMMAND);
		this.controlColorButton.addActionListener(this);
		rGbc.fill = GridBagConstraints.NONE;
		rGbc.anchor = GridBagConstraints.WEST;
		rGbc.gridx = 1;
		rGbc.gridy = 1;
		rGbl.setConstraints(this.controlColorButton, rGbc);
		rPanel.add(this.sizeChoice = new Choice());
		this.sizeChoice.addItemListener(this);
		this.sizeChoice.add(SIZE_15);
		this.sizeChoice.add(SIZE_10);
		this.sizeChoice.add(SIZE_05);
		rGbc.gridx = 2;
		rGbc.gridy = 1;
		rGbl.setConstraints(this.sizeChoice, rGbc);

		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 2;
		gbl.setConstraints(rPanel, gbc);
		p.add(rPanel);

		// Ausschnitt
		gbc.gridwidth = 1;
		gbc.ipady = 4;
		p.add(clipWahlButton = new Button(CLIP_WAHL_COMMAND));
		clipWahlButton.addActionListener(this);
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbl.setConstraints(clipWahlButton, gbc);
		p.add(clipDeleteButton = new Button(CLIP_DELETE_COMMAND));
		clipDeleteButton.addActionListener(this);
		gbc.gridx = 1;
		gbc.gridy = 5;
		gbl.setConstraints(clipDeleteButton, gbc);

		// Location
		p.add(this.moveButton = new Button(MOVE_COMMAND));
		moveButton.addActionListener(this);
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbl.setConstraints(moveButton, gbc);
		p.add(this.resizeButton = new Button(RESIZE_COMMAND));
		resizeButton.addActionListener(this);
		gbc.gridx = 1;
		gbc.gridy = 6;
		gbl.setConstraints(resizeButton, gbc);
		p.add(this.inputButton = new Button(INPUT_COMMAND));
		this.inputButton.addActionListener(this);
		gbc.gridx = 0;
		gbc.gridy = 7;
		gbl.setConstraints(inputButton, gbc);
		p.add(this.saveButton = new Button(SAVE_COMMAND));
		// setImage later relabels this button with the world file extension, so the command is
		// fixed here to keep matching SAVE_COMMAND.
		saveButton.setActionCommand(SAVE_COMMAND);
		saveButton.addActionListener(this);
		gbc.gridx = 1;
		gbc.gridy = 7;
		gbl.setConstraints(saveButton, gbc);

		// PositionRotate
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridheight = 1;
		gbc.weighty = 0.1;
		// The positioner reports each manual shift or rotation as _NEW_POSITION to
		// actionPerformed.
		p.add(positioner = new IPositioner(0.25, 128.0, 1.0, new DecimalFormat("##0.00 px"), _NEW_POSITION, true));
		positioner.addActionListener(this);
		gbc.gridx = 0;
		gbc.gridy = 8;
		gbl.setConstraints(positioner, gbc);

		// Koordinaten
		rGbl = new GridBagLayout();
		rGbc = new GridBagConstraints();
		rGbc.gridwidth = 1;
		rGbc.gridheight = 1;
		rGbc.weightx = 0;
		rGbc.weighty = 1;

		rPanel = new IPanel(rGbl);
		rGbc.fill = GridBagConstraints.VERTICAL;
		rGbc.gridx = 0;
		// These four labels are static captions. The same fields are reassigned below to the value
		// labels, so later setText calls reach the second column while the captions keep their
		// text.
		rPanel.add(this.yLabel = new Label("Y =", Label.RIGHT));
		rGbc.gridy = 0;
		rGbl.setConstraints(this.yLabel, rGbc);
		rPanel.add(this.xLabel = new Label("X =", Label.RIGHT));
		rGbc.gridy = 1;
		rGbl.setConstraints(this.xLabel, rGbc);
		rPanel.add(this.mLabel = new Label("M =", Label.RIGHT));
		rGbc.gridy = 2;
		rGbl.setConstraints(this.mLabel, rGbc);
		rPanel.add(this.rLabel = new Label("R =", Label.RIGHT));
		rGbc.gridy = 3;
		rGbl.setConstraints(this.rLabel, rGbc);
		rGbc.gridx = 1;
		rPanel.add(this.yLabel = new ILabel("0000000.000", ILabel.LEFT, true));
		rGbc.gridy = 0;
		rGbl.setConstraints(this.yLabel, rGbc);
		rPanel.add(this.xLabel = new ILabel("0000000.000", ILabel.LEFT, true));
		rGbc.gridy = 1;
		rGbl.setConstraints(this.xLabel, rGbc);
		rPanel.add(this.mLabel = new ILabel("000.0000 m/px", ILabel.LEFT, true));
		rGbc.gridy = 2;
		rGbl.setConstraints(this.mLabel, rGbc);
		rPanel.add(this.rLabel = new ILabel("-000.0000 gon", ILabel.LEFT, true));
		rGbc.gridy = 3;
		rGbl.setConstraints(this.rLabel, rGbc);

		rGbc.fill = GridBagConstraints.BOTH;
		rGbc.gridx = 2;
		rGbc.weightx = 1.0;
		// Pending shift and rotation column. Row 2 stays empty because only shift and rotation can
		// be pending, not scale.
		rPanel.add(this.syLabel = new ILabel("+ 00.000 m", ILabel.RIGHT, true));
		rGbc.gridy = 0;
		rGbl.setConstraints(this.syLabel, rGbc);
		rPanel.add(this.sxLabel = new ILabel("+ 00.000 m", ILabel.RIGHT, true));
		rGbc.gridy = 1;
		rGbl.setConstraints(this.sxLabel, rGbc);
		rPanel.add(this.srLabel = new ILabel("+ 0.0000 gon", ILabel.RIGHT, true));
		rGbc.gridy = 3;
		rGbl.setConstraints(this.srLabel, rGbc);

		gbc.gridx = 1;
		gbc.gridy = 8;
		gbl.setConstraints(rPanel, gbc);
		p.add(rPanel);

		return p;
	}

	/**
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Dispatches on the command string. Commands not handled here, including the dialog's own
		// buttons, go to the superclass at the end.
		String aces = e.getActionCommand();
		GeoImageLocation location = this.img.getImageLocation();
		if (aces.equals(IMG_COLOR_COMMAND))
		{
			// Applies the gray in either mode, since this button is the only way to set it outside
			// direct mode.
			this.img.setGray(this.graySb.getValue());
			use();
		}
		else if (aces.equals(RESET_COMMAND))
		{
			// Zeros every colour widget. Only in direct mode are the zeros written to the image;
			// otherwise they wait for setOptions.
			alphaSb.setValue(0);
			alphaLabel.setText("0 %");
			alphaCb.setState(false);
			img.getBright();
			this.brightSb.setValue(0);
			this.brightLabel.setText("0 %");
			this.contrastSb.setValue(0);
			this.contrastLabel.setText("0 %");
			this.schaerfeSb.setValue(0);
			this.schaerfeLabel.setText("0 %");
			this.graySb.setValue(0);
			this.grayButton.setLabel("0");
			this.grayButton.setBackground(getBackground());

			if (isDirectly())
			{
				img.setAlpha(0);
				img.setBright(0);
				img.setContrast(0);
				img.setSharp(0);
				img.setGray(0);
				use();
			}
			else
				super.itemStateChanged();
		}
		else if (aces.equals(ALL_ON_COMMAND))
		{
			// List.select and deselect called from code raise no ItemEvent. The new selection
			// therefore reaches the location only through performLocation or a later setOptions.
			for (int i = 0; i < this.papuList.getItemCount(); i++)
				if (!papuList.isIndexSelected(i)) papuList.select(i);
			if (isDirectly())
				performLocation(location);
			else
				super.itemStateChanged();
		}
		else if (aces.equals(ALL_OFF_COMMAND))
		{
			for (int i = 0; i < this.papuList.getItemCount(); i++)
				if (papuList.isIndexSelected(i)) papuList.deselect(i);
			if (isDirectly())
				performLocation(location);
			else
				super.itemStateChanged();
		}
		else if (aces.equals(INVERT_COMMAND))
		{
			for (int i = 0; i < this.papuList.getItemCount(); i++)
				if (papuList.isIndexSelected(i))
					papuList.deselect(i);
				else
					papuList.select(i);
			if (isDirectly())
				performLocation(location);
			else
				super.itemStateChanged();
		}
		else if (aces.equals(CLEAN_COMMAND))
		{
			// Marks every point whose entry is unselected as invalid. updatePaPuListOfTrafo then
			// drops the invalid points from the list. The superclass is notified in both modes.
			for (int i = papuList.getItemCount() - 1; i >= 0; i--)
				if (!papuList.isIndexSelected(i)) location.setTrafoPointValid(getPapuListNr(i), false);
			updatePaPuListOfTrafo(location);
			if (isDirectly()) performLocation(location);
			super.itemStateChanged();
		}
		else if (aces.equals(DELETE_COMMAND))
		{
			// Invalidates every point and empties the list. dialogAbort marks all points valid
			// again.
			location.setTrafoAllValid(false);
			this.papuList.removeAll();
			if (isDirectly()) performLocation(location);
			super.itemStateChanged();
		}
		else if (aces.equals(INSERT_COMMAND))
		{
			// The location's input mode is set before three events go to the listener, in the
			// order: create objects, the named input step, _send_inputobject. Select, clip, move
			// and resize use the same pattern with their own mode and step.
			location.setInputMode(GeoImageLocation.INPUT_LOCATION);
			this.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Objekte erzeugen"));
			this.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Passpunkte angeben"));
			this.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_send_inputobject"));
		}
		else if (aces.equals(SELECT_COMMAND))
		{
			location.setInputMode(GeoImageLocation.INPUT_CONTROLS);
			this.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Objekte erzeugen"));
			this.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Passpunkte w\u00e4hlen"));
			this.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_send_inputobject"));
		}
		else if (aces.equals(INPUT_COMMAND))
		{
			// The input dialog is given this dialog's own action command, so its reports land in
			// the getActionCommand branch below. As a modal AWT dialog, setVisible blocks until it
			// is closed.
			GeoImageLocationDialog dialog = new GeoImageLocationDialog(this.parent, "Georeferenzierung");
			dialog.setGeoImage(this.img);
			dialog.setActionCommand(getActionCommand());
			dialog.addActionListener(this.getActionListener());
			dialog.addActionListener(this);
			DataBase.addDataBaseListener(dialog);
			dialog.setModal(true);
			dialog.setVisible(true);
		}
		else if (aces.equals(CONTROL_COLOR_COMMAND))
		{
			// The colour dialog is created once and reused, and later presses only reload the
			// current control colour into it. It stays non-modal and reports with
			// _CONTROL_COLOR_COMMAND.
			if (colDialog == null)
			{
				colDialog = new IColorSliderDialog(this.parent, "Passpunktfarbe", true, this.img.getControlColor());
				colDialog.setActionCommand(_CONTROL_COLOR_COMMAND);
				colDialog.addActionListener(this);
				colDialog.setModal(false);
			}
			else
			{
				colDialog.setColor(this.img.getControlColor());
			}
			colDialog.setVisible(true);
		}
		else if (aces.equals(_CONTROL_COLOR_COMMAND))
		{
			// A null colour from the dialog leaves the image unchanged.
			if (colDialog != null && colDialog.getColor() != null)
			{
				img.setControlColor(colDialog.getColor());
				if (isDirectly())
					use();
				else
					super.itemStateChanged();
			}
		}
		else if (aces.equals(CLIP_WAHL_COMMAND))
		{
			location.setInputMode(GeoImageLocation.INPUT_CLIP);
			this.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Objekte erzeugen"));
			this.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Ausschnitt angeben"));
			this.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_send_inputobject"));
		}
		else if (aces.equals(CLIP_DELETE_COMMAND))
		{
			// Removing the clip takes effect at once and repaints in both modes.
			location.removeClip();
			this.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_repaint"));
		}
		else if (aces.equals(MOVE_COMMAND))
		{
			location.setInputMode(GeoImageLocation.INPUT_MOVE);
			this.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Objekte erzeugen"));
			this.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Bild verschieben"));
			this.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_send_inputobject"));
		}
		else if (aces.equals(RESIZE_COMMAND))
		{
			location.setInputMode(GeoImageLocation.INPUT_RESIZE);
			this.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Objekte erzeugen"));
			this.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Bildgr\u00f6\u00dfe \u00e4ndern"));
			this.actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_send_inputobject"));
		}
		else if (aces.equals(SAVE_COMMAND))
		{
			try
			{
				// Writes the world file next to the image. An error is shown to the user.
				img.saveProperties(GeoImage.createWorldFileName(img.getFilePath()), false);
			}
			catch (Exception ex)
			{
				if (KafPlot.debug()) ex.printStackTrace();
				new ErrorDialog(this.parent, ex).setVisible(true);
			}
		}
		else if (aces.equals(_NEW_POSITION))
		{
			// A shift, or a rotation while more than one point is enabled, deselects every entry.
			// updateTrafoOfControls copies the selection into the enabled flags, so those points
			// are disabled when the change is applied.
			if (positioner.hasShift() || (positioner.hasRotate() && getPaPuListEnabledCount() > 1))
			{
				// Passpunkte deaktivieren
				setPaPuListSelect(false);
			}
			// The rotation in radians is the positioner's rotation times the location's rotation
			// per pixel, or 0 when the positioner reports no rotation.
			double rP = positioner.hasRotate() ? positioner.getRotate() * location.getRotateOfPixel() : 0.0;
			DPoint pP = positioner.getShift();
			double r0 = KafPlotProperties.getGrafikRotation();
			double m = location.getScale();
			// The pixel shift is rotated by the graphics rotation r0 and scaled by m metres per
			// pixel. Example: with r0 = 0, m = 0.5, y = 4 and x = 2, this gives sy = 2.0 and sx =
			// 1.0. With r0 = pi/2 the same shift gives sy = -1.0 and sx = 2.0.
			double sy = pP.y * Math.cos(r0) * m - pP.x * Math.sin(r0) * m;
			double sx = pP.y * Math.sin(r0) * m + pP.x * Math.cos(r0) * m;
			if (isDirectly())
			{
				// Rotation is applied before the move, the same order updateTrafoOfControls uses
				// for pending values.
				location.rotate(rP);
				location.moveLocation(sy, sx);
				performLocation(location);
			}
			else
			{
				// Assignment replaces any earlier pending shift and rotation instead of adding to
				// them.
				this.shift.y = sy;
				this.shift.x = sx;
				this.rotate = rP;
				setLocationLabels(location);
				super.itemStateChanged();
			}
		}
		else if (aces.equals(getActionCommand()))
		{
			// Events carrying this dialog's own action command, as the input dialog sends, disable
			// all transformation points and reload the widgets.
			location.setTrafoAllEnabled(false);
			updateControlsOfTrafo(location);
		}
		else
			super.actionPerformed(e);
	}

	/**
	 * @see DataBaseListener#dataBaseUpdated(DataBaseEvent)
	 */
	public void dataBaseUpdated(DataBaseEvent e)
	{
		// A database change reloads the image. This also drops pending shift and rotation and
		// registers the input listener again.
		setImage(this.img);
	}

	/**
	 * @see AdjustmentListener#adjustmentValueChanged(AdjustmentEvent)
	 */
	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		Object source = e.getSource();

		if (source == this.alphaSb)
		{
			int value = this.alphaSb.getValue();
			// Integer division truncates toward zero, so 17 snaps to 15 and -17 to -15. The
			// snapped value is written back to the bar before it is shown or applied.
			if (value % 5 != 0) this.alphaSb.setValue(value = (value / 5) * 5);
			this.alphaLabel.setText(value + " %");
			if (isDirectly())
			{
				img.setAlpha(value);
				use();
			}
			else
				super.adjustmentValueChanged(e);
		}
		else if (source == this.brightSb)
		{
			int value = this.brightSb.getValue();
			if (value % 5 != 0) this.brightSb.setValue(value = (value / 5) * 5);
			this.brightLabel.setText(value + " %");
			if (isDirectly())
			{
				img.setBright(value);
				use();
			}
			else
				super.adjustmentValueChanged(e);
		}
		else if (source == this.contrastSb)
		{
			int value = this.contrastSb.getValue();
			if (value % 5 != 0) this.contrastSb.setValue(value = (value / 5) * 5);
			this.contrastLabel.setText(value + " %");
			if (isDirectly())
			{
				img.setContrast(value);
				use();
			}
			else
				super.adjustmentValueChanged(e);
		}
		else if (source == this.schaerfeSb)
		{
			int value = this.schaerfeSb.getValue();
			if (value % 5 != 0) this.schaerfeSb.setValue(value = (value / 5) * 5);
			this.schaerfeLabel.setText(value + " %");
			if (isDirectly())
			{
				img.setSharp(value);
				use();
			}
			else
				super.adjustmentValueChanged(e);
		}
		else if (source == this.graySb)
		{
			int value = this.graySb.getValue();
			if (value % 1 != 0) this.graySb.setValue(value);
			this.grayButton.setLabel(value + "");
			// The gray button mirrors the slider: 0 shows the dialog background, and any other
			// value shows the image's gray colour for it.
			this.grayButton.setBackground(value == 0 ? this.getBackground() : img.getGrayColor(value));
			if (isDirectly())
			{
				img.setGray(value);
				use();
			}
			else
				super.adjustmentValueChanged(e);
		}
		else
		{
			super.adjustmentValueChanged(e);
		}
	}

	/**
	 * @see ItemListener#itemStateChanged(ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e)
	{
		Object source = e.getSource();
		Object item = e.getItem();

		// The specific checkboxes are tested before the generic Checkbox branch below, which would
		// otherwise catch them too.
		if (source == this.alphaCb)
		{
			if (isDirectly())
			{
				img.setAlphaAlternate(this.alphaCb.getState());
				use();
			}
			else
				super.itemStateChanged(e);
		}
		else if (e.getSource() == this.papuList)
		{
			// AWT List item events carry the entry index as an Integer. The entry text gives the
			// point number, and that point's enabled flag follows the entry's selection in both
			// modes.
			if (item instanceof Integer)
			{
				int i = ((Integer) item).intValue();
				img.getImageLocation().setTrafoPointEnabled(getPapuListNr(i), this.papuList.isIndexSelected(i));
				if (isDirectly())
					performLocation(img.getImageLocation());
				else
					super.itemStateChanged(e);
			}
		}
		else if (source == this.digitCb)
		{
			// The display flags are written to the image in both modes; only the repaint or the
			// superclass notification depends on the mode.
			img.setDigitVisible(digitCb.getState());
			if (isDirectly())
				use();
			else
				super.itemStateChanged(e);
		}
		else if (source == this.controlCb)
		{
			img.setControlVisible(controlCb.getState());
			if (isDirectly())
				use();
			else
				super.itemStateChanged(e);
		}
		else if (source == this.gapCb)
		{
			img.setGapVisible(gapCb.getState());
			if (isDirectly())
				use();
			else
				super.itemStateChanged(e);
		}
		else if (source == this.highlightCb)
		{
			img.setHighlight(highlightCb.getState());
			if (isDirectly())
				use();
			else
				super.itemStateChanged(e);
		}
		else if (source == this.sizeChoice)
		{
			// Any entry other than the large and medium ones sets width 5.
			String ss = this.sizeChoice.getSelectedItem();
			if (ss.equals(SIZE_15))
				img.setDigitWidth(15);
			else if (ss.equals(SIZE_10))
				img.setDigitWidth(10);
			else
				img.setDigitWidth(5);
			if (isDirectly())
				use();
			else
				super.itemStateChanged(e);
		}
		else if (source instanceof Checkbox)
		{
			Checkbox checkBox = (Checkbox) e.getSource();
			// Only checkboxes whose name starts with WMSLayer update the map, and only for layer
			// names already in it. Other plain checkboxes pass straight to the mode handling.
			if (checkBox.getName().startsWith("WMSLayer"))
			{
				String layerName = checkBox.getLabel();
				if (layers != null)
				{
					if (layers.get(layerName) != null)
					{
						layers.put(layerName, new Boolean(checkBox.getState()));
					}
				}
			}
			if (isDirectly())
			{
				// In direct mode every stored layer state is pushed to the image, not just the
				// toggled one, and then a repaint follows.
				if (getOptionObject() instanceof de.nordania.kafplot.WmsGeoImage && layers != null)
				{
					WmsGeoImage im = (WmsGeoImage) getOptionObject();
					for (Enumeration enumX = layers.keys(); enumX.hasMoreElements();)
					{
						String layerName = (String) enumX.nextElement();
						Boolean visible = (Boolean) layers.get(layerName);
						if (visible != null)
						{
							im.setLayerVisible(layerName, visible);
						}
					}
				}
				use();
			}
			else
				super.itemStateChanged(e);
		}
		else
			super.itemStateChanged(e);
	}

	/**
	 * @param e
	 */
	public void inputUpdated(InputEvent e)
	{
		// Called by the location after an interactive input. The location is recomputed only in
		// direct mode, but the list and labels are refreshed, a repaint is sent and the superclass
		// is notified in both modes.
		GeoImageLocation location = img.getImageLocation();
		if (isDirectly()) location.transform();
		updateControlsOfTrafo(location);
		use();
		super.itemStateChanged();
	}

	/**
	 * Method setDirectly.
	 * @param directly
	 */
	@Override
	protected void setDirectly(boolean directly)
	{
		// Entering direct mode first commits everything the widgets hold and repaints, then the
		// gray button is disabled and the superclass switches the mode.
		if (directly)
		{
			setOptions();
			use();
		}
		this.grayButton.setEnabled(!directly);
		super.setDirectly(directly);
	}

	/**
	 * @see IOptionDialog#setOptions()
	 */
	public void setOptions()
	{
		// Copies every widget value into the image. This is the deferred counterpart to the single
		// updates made in direct mode.
		img.setAlpha(this.alphaSb.getValue());
		img.setAlphaAlternate(this.alphaCb.getState());
		img.setBright(this.brightSb.getValue());
		img.setContrast(this.contrastSb.getValue());
		img.setSharp(this.schaerfeSb.getValue());

		img.setGray(this.graySb.getValue());
		if (getOptionObject() instanceof de.nordania.kafplot.WmsGeoImage && layers != null)
		{
			WmsGeoImage im = (WmsGeoImage) getOptionObject();
			for (Enumeration enumX = layers.keys(); enumX.hasMoreElements();)
			{
				String layerName = (String) enumX.nextElement();
				Boolean visible = (Boolean) layers.get(layerName);
				if (visible != null)
				{
					im.setLayerVisible(layerName, visible);
				}
			}
		}
		GeoImageLocation location = this.img.getImageLocation();
		if (location.isModifiable())
		{
			// Invalid points are removed from the location first. Then the pending pose and the
			// list's selection are applied, and the widgets are reloaded from the result.
			location.removeTrafoInvalids();
			updateTrafoOfControls(location);
			updateControlsOfTrafo(location);
		}
	}

	private void performLocation(GeoImageLocation location)
	{
		// The widgets go into the transformation, which is recomputed, and then the transformation
		// goes back into the widgets. This way the counts and residuals shown are the ones just
		// computed, and the repaint comes last.
		updateTrafoOfControls(location);
		updateControlsOfTrafo(location);
		use();
	}

	/**
	 * @param location
	 */
	private void updateTrafoOfControls(GeoImageLocation location)
	{
		if (location.isModifiable())
		{
			// Pending rotation is applied first, then the shift, as in direct mode. Both are
			// cleared after use so that a second call cannot apply them twice.
			if (!this.shift.isNull() || this.rotate != 0.0)
			{
				// pending rotation and shift
				location.rotate(this.rotate);
				this.rotate = 0.0;
				location.moveLocation(this.shift.y, this.shift.x);
				this.shift.setNull();
			}
			for (int i = 0; i < this.papuList.getItemCount(); i++)
			{
				// Entry i is matched to a point by the number in its text, not by its position
				// among the location's points.
				location.setTrafoPointEnabled(getPapuListNr(i), this.papuList.isIndexSelected(i));
			}
			location.transform();
		}
	}

	/**
	 * @param location
	 */
	private void updateControlsOfTrafo(GeoImageLocation location)
	{
		int count = location.trafoPointCount(false);
		int validCount = location.trafoPointCount(true);
		// Example: three valid points out of four gives "3 (4) Passpunkte". A count of 1 or 0
		// keeps the singular "Passpunkt".
		this.ppCountLabel.setText(validCount + " (" + count + ") Passpunkt" + (count > 1 ? "e" : ""));
		this.midRsLabel.setText("Mittel = " + IFormat.f1_2.format(location.getMidRs()) + " m");
		this.maxRsLabel.setText("Maximum = " + IFormat.f1_2.format(location.getMaxRs()) + " m");
		updatePaPuListOfTrafo(location);
		if (location.trafoPointCount(true) > 0)
		{
			this.midRsLabel.setEnabled(true);
			this.maxRsLabel.setEnabled(true);
			this.papuList.setForeground(SystemColor.controlText);
			// With at least one valid point the pending shift is cleared, while a pending rotation
			// is kept.
			this.shift.setNull();
		}
		else
		{
			this.midRsLabel.setEnabled(false);
			this.maxRsLabel.setEnabled(false);
			this.papuList.setForeground(SystemColor.textInactiveText);
		}
		setLocationLabels(location);
		// The positioner is reset after every refresh of the transformation widgets.
		this.positioner.reset();
	}

	/**
	 * @param location
	 */
	private void updatePaPuListOfTrafo(GeoImageLocation location)
	{
		try
		{
			// Brings the list in line with the valid points in place. Entries past the end are
			// appended, changed text is replaced, and selection follows isEnabled. Invalid points
			// get no entry, so list indices can differ from positions in the location.
			int index = 0;
			for (Enumeration pp = location.trafoElements(); pp.hasMoreElements();)
			{
				ImageControlPoint ip = (ImageControlPoint) pp.nextElement();
				if (ip.isValid())
				{
					String line = createPapuItem(ip);
					if (this.papuList.getItemCount() - 1 < index)
						this.papuList.addItem(line);
					else if (!line.equals(papuList.getItem(index)))
						this.papuList.replaceItem(line, index);
					if (ip.isEnabled() && !this.papuList.isIndexSelected(index))
						this.papuList.select(index);
					else if (!ip.isEnabled() && this.papuList.isIndexSelected(index)) this.papuList.deselect(index);
					index++;
				}
			}
			// Removes surplus entries from the end backwards. Example: two valid points with three
			// old entries leaves entries 0 and 1 and removes entry 2.
			for (int i = this.papuList.getItemCount() - 1; i >= index; i--)
				this.papuList.remove(i);
		}
		catch (Exception e)
		{
			// A failure stops the update part way; the stack trace is printed only in debug mode.
			if (KafPlot.debug()) e.printStackTrace();
		}
	}

	/**
	 * Method getPaPuListEnabledCount.
	 * @return int
	 */
	private int getPaPuListEnabledCount()
	{
		int i = 0;
		// Counts the selected entries, which is the number of points that will be enabled.
		for (int y = 0; y < this.papuList.getItemCount(); y++)
			if (this.papuList.isIndexSelected(y)) i++;
		return i;
	}

	/**
	 * Method setPaPuListSelect.
	 * @param b
	 */
	private void setPaPuListSelect(boolean b)
	{
		for (int i = 0; i < papuList.getItemCount(); i++)
			if (b != this.papuList.isIndexSelected(i)) if (b)
				papuList.select(i);
			else
				papuList.deselect(i);
	}

	/**
	 * Method getPapuListNr.
	 * @param i
	 * @return long
	 */
	private long getPapuListNr(int i)
	{
		String stg = this.papuList.getItem(i);
		// Reads at most the first 15 characters, trims the padding and parses the point number
		// that createPapuItem puts first. A text that is not a number throws
		// NumberFormatException.
		return Long.parseLong(stg.substring(0, Math.min(stg.length(), 15)).trim());
	}

	/**
	 * Method getPapuListRs.
	 * @param i
	 * @return double
	 */
	private double getPapuListRs(int i)
	{
		String stg = this.papuList.getItem(i);
		// The residual starts at index 16, after the 15 number characters and the separating
		// space. Shorter entries give 0.0.
		if (stg.length() > 16)
			return Double.parseDouble(stg.substring(16).trim());
		else
			return 0.0;
	}

	/**
	 * @param ip
	 * @return String
	 */
	public String createPapuItem(ImageControlPoint ip)
	{
		// An entry is the formatted number, one space, then the formatted residual. A null point
		// gives only the number field holding 0.
		if (ip == null)
		{
			return IFormat.i15.format(0L);
		}
		else
		{
			return IFormat.i15.format(ip.getNr()) + " " + IFormat.f3_3.format(ip.getRs());
		}
	}

	private void use()
	{
		// Without a registered action listener nothing is repainted.
		if (this.actionListener != null)
			this.actionListener.actionPerformed(
				new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_repaint"));
	}

	/*
	 * @see ObjectSupplier#getObject()
	 */
	public Object getObject()
	{
		// Returns the image's location rather than the image itself.
		return img.getImageLocation();
	}

	protected void endDialog()
	{
		// Unregisters from the location before the input object is destroyed and the superclass
		// closes the dialog.
		this.img.getImageLocation().removeInputListener(this);
		if (this.actionListener != null)
			this.actionListener.actionPerformed(
				new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_destroy_inputobject"));
		super.endDialog();
	}

	/**
	 * The superclass runs first, then the image properties are saved. A failed save is printed
	 * only in debug mode, unlike the save button, which shows an error dialog.
	 */
	@Override
	protected void doStandardAction()
	{
		super.doStandardAction();
		try
		{
			this.img.saveProperties();
		}
		catch (Exception e)
		{
			if (KafPlot.debug()) e.printStackTrace();
		}
	}

	/**
	 * Undoes this dialog's own state through dialogAbort before the superclass aborts.
	 */
	@Override
	protected void doAbortAction()
	{
		dialogAbort();
		super.doAbortAction();
	}

	/**
	 * Marks every control point valid again, including those that CLEAN or DELETE invalidated. It
	 * then removes the input object, hides the image's controls, unregisters from the location and
	 * repaints before the superclass aborts.
	 */
	@Override
	protected boolean dialogAbort()
	{
		this.img.getImageLocation().setTrafoAllValid(true);
		if (this.actionListener != null)
			this.actionListener.actionPerformed(
				new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_destroy_inputobject"));
		this.img.setControlsVisible(false);
		this.img.getImageLocation().removeInputListener(this);
		use();
		return super.dialogAbort();
	}

}
