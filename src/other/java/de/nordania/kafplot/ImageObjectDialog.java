/*
 * Builds and drives a settings dialog for one GeoImage: sliders for transparency, brightness,
 * contrast, sharpness and gray value, plus a bottom section that depends on the image type. A
 * WmsGeoImage gets a list of layer checkboxes; any other image gets a georeferencing section with
 * buttons for control points, clip, move and resize. layoutDialogPanel creates the widgets that
 * setImage later fills from the image, so the panels must exist before setImage runs. Slider and
 * checkbox changes stay in the widgets and the layers map until setOptions copies them into the
 * image. Georeferencing buttons either change the image location directly, or set an input mode on
 * it and forward a fixed sequence of action events to the listener.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.ILabel;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.text.IFormat;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;

//----------------------------------------------------------------------
/**
  * Implementierung eines OptionDialog zum Ändern der
  * Einstellungen und der Georeferenzierung eines Bildes
  * 
  */
//----------------------------------------------------------------------

public class ImageObjectDialog
  extends IOptionDialog
  implements ActionListener,ItemListener,AdjustmentListener,
    DataBaseListener, ObjectSupplier
{

//----------------------------------------------------------------------
  
  private final static String INSERT_COMMAND     = "Hinzufügen";
  /**
   * Each of these strings is both a button label and the command that actionPerformed matches
   * against. An AWT Button with no explicit action command reports its label, so renaming a label
   * changes the command.
   */
  private final static String DELETE_COMMAND     = "Löschen";
  private final static String INPUT_COMMAND      = "Eingabe";
  private final static String CLIP_WAHL_COMMAND  = "Ausschnitt wählen";
  private final static String CLIP_DELETE_COMMAND= "Ausschnitt löschen";
  private final static String MOVE_COMMAND       = "Verschieben";
  private final static String RESIZE_COMMAND     = "Größe ändern";
  
  /**
   * The image being edited; every handler reads and writes through this reference, and setImage
   * replaces it.
   */
  private GeoImage img;

  /**
   * Slider values stay in these widgets until setOptions writes them to img.
   */
  private Scrollbar alphaSb;
  private Scrollbar brightSb;
  private Scrollbar contrastSb;
  private Scrollbar schaerfeSb;
  private Scrollbar graySb;
  private ILabel nameLabel;
  private ILabel alphaLabel;
  private ILabel brightLabel;
  private ILabel contrastLabel;
  private ILabel schaerfeLabel;
  private ILabel grayLabel;
  
  /**
   * These georeferencing labels are created only by createIdentPanel, so they stay null for WMS
   * images.
   */
  private ILabel valueLabel;
  private ILabel yLabel;
  private ILabel xLabel;
  private ILabel rLabel;
  private ILabel mLabel;

  private Checkbox alphaCb;

  private Button    insertButton;
  private Button    deleteButton;
  private Button    inputButton;
  private Button    clipWahlButton;
  private Button    clipDeleteButton;
  private Button    moveButton;
  private Button    resizeButton;
  
  /**
   * Pending visibility per WMS layer name, stored as Boolean. createWmsPanel fills it,
   * itemStateChanged updates it and setOptions applies it. It stays null for non-WMS images and
   * for a WMS image without layers.
   */
  private Hashtable layers;

//----------------------------------------------------------------------
  
  public ImageObjectDialog(IFrame frame, String title, GeoImage img) 
  {
    super(frame, title, img);
    // setImage dereferences the widgets built by layoutDialogPanel, so it can only succeed once
    // those panels exist.
    setImage(img);
  }

//----------------------------------------------------------------------
  
  public void setImage(GeoImage img)
  {
    // Copies every setting of the image into the widgets and overwrites unsaved slider positions.
    // It runs at construction, after control points are deleted, and on every database update.
    this.img=img;
    
    nameLabel.setText(img.getName());
    int value=img.getAlpha();
    alphaSb.setValue(value);
    alphaLabel.setText(value+" %");

    alphaCb.setState(img.isAlphaAlternate());
    alphaCb.addItemListener(this);
    
    value=img.getBright();
    brightSb.setValue(value);
    brightLabel.setText(value+" %");

    value=img.getContrast();
    contrastSb.setValue(value);
    contrastLabel.setText(value+" %");
    
    value=img.getSharp();
    schaerfeSb.setValue(value);
    schaerfeLabel.setText(value+" %");

    value=img.getGray();
    graySb.setValue(value);
    // The gray value is shown without a percent sign, unlike the other sliders.
    grayLabel.setText(value+"");
    
    // WMS images get no georeferencing panel, so the branch below would dereference null labels;
    // it is skipped for them.
    if(getOptionObject() instanceof WmsGeoImage) {
      // WMS-Image => keine Passpunkte !!
    }
    else {
      GeoImageLocation imgLocation=img.getImageLocation();
      // Example: 0 points show "keine Passpunkte", 1 point shows "1 Passpunkt" and 3 points show
      // "3 Passpunkte".
      int pointCount = imgLocation.trafoPoints().size();
      if(pointCount == 0) 
        valueLabel.setText("keine Passpunkte");
      else if(pointCount==1)
        valueLabel.setText(pointCount + " Passpunkt");
      else
        valueLabel.setText(pointCount + " Passpunkte");
      
      if(imgLocation.hasLocation()) {
        yLabel.setText(IFormat.f_3.format(imgLocation.getLocation().y));
        xLabel.setText(IFormat.f_3.format(imgLocation.getLocation().x));
        // The angle is converted from radians to gon with the factor 200/π, so an angle of π/2 is
        // shown as 100.
        rLabel.setText(IFormat.f_4.format(imgLocation.getAngle()*200/Math.PI));
        mLabel.setText(IFormat.f_4.format(imgLocation.getScale()));
      }
      else {
        // Without a location the fields are cleared, so values from a previous image don't remain
        // visible.
        yLabel.setText("");
        xLabel.setText("");
        rLabel.setText("");
        mLabel.setText("");
      }
      // Clip deletion is enabled only while the location has a clip.
      clipDeleteButton.setEnabled(img.getImageLocation().hasClip());
    }
  }

//----------------------------------------------------------------------
  
  public IPanel layoutDialogPanel() 
  {
    // The name goes on top, the sliders in the center, and the bottom part depends on the image
    // type. This is where all widgets referenced by setImage are created.
    IPanel panel=new IPanel(new BorderLayout());
    
    panel.add(createNamePanel(),BorderLayout.NORTH);
    panel.add(createValuePanel(),BorderLayout.CENTER);
    // Prüfen, ob Passpunkte, oder WMS-Server
    if(getOptionObject() instanceof WmsGeoImage) {
      panel.add(createWmsPanel(),BorderLayout.SOUTH);
    }
    else {
      panel.add(createIdentPanel(),BorderLayout.SOUTH);
    }
    
    return panel;
  }
  
//----------------------------------------------------------------------
  
  private IPanel createNamePanel() {
    GridBagLayout gb=new GridBagLayout();
    GridBagConstraints gbc=new GridBagConstraints();
    gbc.insets=new Insets(1, 1, 1, 1);
    gbc.ipadx=1;
    gbc.ipady=1;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    
    IPanel p=new IPanel(gb);
    p.setBorder(new IBorder(1));
    
    ILabel lab;
    p.add(lab=new ILabel("Name: "));
    gbc.gridx=0; 
    gbc.gridy=0;
    // The caption column keeps its natural width, while the name column takes all extra horizontal
    // space through weightx 1.0.
    gbc.weightx=0.0; 
    gb.setConstraints(lab,gbc);
    
    p.add(nameLabel=new ILabel(""));
    gbc.gridx=1; 
    gbc.gridy=0;
    gbc.weightx=1.0; 
    gb.setConstraints(nameLabel,gbc);
    
    return p;
  }
  
//----------------------------------------------------------------------
  
  private IPanel createWmsPanel() {
    GridBagLayout gb=new GridBagLayout();
    GridBagConstraints gbc=new GridBagConstraints();
    gbc.insets=new Insets(0, 0, 0, 0);
    gbc.ipadx=0;
    gbc.ipady=0;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    
    IPanel p=new IPanel(gb);
    p.setBorder(new IBorder(1,"Layer"));
    
    
    Checkbox cb;
    Label label;
    int nr=0;

    // The cast holds because layoutDialogPanel calls this method only when the option object is a
    // WmsGeoImage.
    WmsGeoImage wms=(WmsGeoImage)getOptionObject();
    Enumeration enum1=wms.layers();
    while(enum1.hasMoreElements()) {
      // The layer key doubles as the checkbox label. itemStateChanged later uses that label to
      // find the map entry, so keys and labels must stay equal.
      String key=enum1.nextElement().toString();
      cb=new Checkbox(key,wms.isLayerVisible(key));
      p.add(cb);
      cb.addItemListener(this); // Action weiterleiten!
      gbc.gridx=0; 
      gbc.gridy=nr;
      gb.setConstraints(cb,gbc);

      String title=wms.getLayerTitle(key);
      // A layer without a title gets only a checkbox, in column 0.
      if(title!=null) {
        label=new Label(title);
        p.add(label);
        gbc.gridx=1;
        gbc.gridy=nr;
        gb.setConstraints(label,gbc);
      }
      
      // The map is created lazily, so it stays null when the image lists no layers, and setOptions
      // then skips the layer update.
      if(layers==null) {
        layers=new Hashtable();
      }
      // Stores the starting visibility so that the map holds an entry for every checkbox;
      // itemStateChanged only updates entries that already exist.
      layers.put(key,new Boolean(wms.isLayerVisible(key)));
      nr++;
    }
    
    return p;
  }
  
//----------------------------------------------------------------------
  
  private IPanel createIdentPanel() {
    GridBagLayout gb=new GridBagLayout();
    GridBagConstraints gbc=new GridBagConstraints();
    gbc.insets=new Insets(0, 0, 0, 0);
    gbc.ipadx=0;
    gbc.ipady=0;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    
    IPanel p=new IPanel(gb);
    p.setBorder(new IBorder(1,"Georeferenzierung"));
    
    // Row 0 shows the control-point count across two columns; setImage replaces this placeholder
    // text.
    p.add(valueLabel=new ILabel("keine Passpunkte"));
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.gridwidth=2;
    gb.setConstraints(valueLabel,gbc);
    
    IPanel trafoPanel;
    p.add(trafoPanel=createTrafoButtons());
    gbc.gridx=0;
    gbc.gridy=1;
    // The button block spans all three columns of the value rows below.
    gbc.gridwidth=3;
    gb.setConstraints(trafoPanel,gbc);

    ILabel lab;
    p.add(lab=new ILabel("y "));
    gbc.gridx=0;
    gbc.gridy=2;
    // gbc is shared by all rows, so the width is reset to 1 here and stays 1 for the remaining
    // "name = value" rows.
    gbc.gridwidth=1;
    gb.setConstraints(lab,gbc);
    
    p.add(lab=new ILabel("= "));
    gbc.gridx=1;
    gbc.gridy=2;
    gb.setConstraints(lab,gbc);
    
    p.add(yLabel=new ILabel(""));
    gbc.gridx=2;
    gbc.gridy=2;
    gb.setConstraints(yLabel,gbc);
 
    p.add(lab=new ILabel("x "));
    gbc.gridx=0;
    gbc.gridy=3;
    gb.setConstraints(lab,gbc);
    
    p.add(lab=new ILabel("= "));
    gbc.gridx=1;
    gbc.gridy=3;
    gb.setConstraints(lab,gbc);
    
    p.add(xLabel=new ILabel(""));
    gbc.gridx=2;
    gbc.gridy=3;
    gb.setConstraints(xLabel,gbc);
 
    // Rows 2 to 5 list y, x, scale m and rotation r in that order; setImage fills the value
    // column.
    p.add(lab=new ILabel("m "));
    gbc.gridx=0;
    gbc.gridy=4;
    gb.setConstraints(lab,gbc);
    
    p.add(lab=new ILabel("= "));
    gbc.gridx=1;
    gbc.gridy=4;
    gb.setConstraints(lab,gbc);
    
    p.add(mLabel=new ILabel(""));
    gbc.gridx=2;
    gbc.gridy=4;
    gb.setConstraints(mLabel,gbc);
 
    p.add(lab=new ILabel("r "));
    gbc.gridx=0;
    gbc.gridy=5;
    gb.setConstraints(lab,gbc);
    
    p.add(lab=new ILabel("= "));
    gbc.gridx=1;
    gbc.gridy=5;
    gb.setConstraints(lab,gbc);
    
    p.add(rLabel=new ILabel(""));
    gbc.gridx=2;
    gbc.gridy=5;
    gb.setConstraints(rLabel,gbc);
    
    return p;
  }
  
//----------------------------------------------------------------------
  
  public IPanel createTrafoButtons() {
    // Three rows of buttons: control points (insert, delete, input), clip (select, delete), and
    // image (move, resize). Every button reports to this dialog's actionPerformed.
    IPanel p=new IPanel(new GridLayout(3,1));

    IPanel p1=new IPanel(new GridLayout(1,3));
    
    p1.add(insertButton=new Button(INSERT_COMMAND));
    insertButton.addActionListener(this);
    p1.add(deleteButton=new Button(DELETE_COMMAND));
    deleteButton.addActionListener(this);
    p1.add(inputButton=new Button(INPUT_COMMAND));
    inputButton.addActionListener(this);
    
    p.add(p1);
    
    IPanel p2=new IPanel(new GridLayout(1,2));
    
    p2.add(clipWahlButton=new Button(CLIP_WAHL_COMMAND));
    clipWahlButton.addActionListener(this);
    p2.add(clipDeleteButton=new Button(CLIP_DELETE_COMMAND));
    clipDeleteButton.addActionListener(this);
    
    p.add(p2);
    
    IPanel p3=new IPanel(new GridLayout(1,2));
    p3.add(moveButton=new Button(MOVE_COMMAND));
    moveButton.addActionListener(this);
    p3.add(resizeButton=new Button(RESIZE_COMMAND));
    resizeButton.addActionListener(this);
    
    p.add(p3);
    
    return p;
  }
  
//----------------------------------------------------------------------
  
  public IPanel createValuePanel() {
    GridBagLayout gb=new GridBagLayout();
    GridBagConstraints gbc=new GridBagConstraints();
    gbc.insets=new Insets(0, 0, 0, 0);
    gbc.ipadx=0;
    gbc.ipady=0;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    
    IPanel p=new IPanel(gb);
    p.setBorder(new IBorder(1,"Einstellungen"));
    
    ILabel lab;
    p.add(lab=new ILabel("Transparenz:"));
    gbc.gridx=0; 
    gbc.gridy=0;
    gb.setConstraints(lab,gbc);
    
    // AWT limits the value to the maximum minus the visible amount, so with visible 5 and maximum
    // 105 this slider spans -100 to 100.
    p.add(alphaSb=new Scrollbar(Scrollbar.HORIZONTAL,0,5,-100,105));
    alphaSb.setUnitIncrement(5);
    alphaSb.setBlockIncrement(25);
    alphaSb.addAdjustmentListener(this);
    gbc.gridx=1; 
    gbc.gridy=0;
    // gbc is reused for every cell, so weightx switches to 1.0 for the slider column and back to
    // 0.0 for the value column.
    gbc.weightx=1.0;
    gb.setConstraints(alphaSb,gbc);
    
    // Placeholder text; setImage overwrites it with the image's value.
    p.add(alphaLabel=new ILabel("100 %"));
    gbc.gridx=2; 
    gbc.gridy=0;
    gbc.weightx=0.0;
    gb.setConstraints(alphaLabel,gbc);
    
    p.add(alphaCb=new Checkbox("vollständig durchleuchten",false));
    alphaCb.addItemListener(this);
    gbc.gridx=1; 
    gbc.gridy=1;
    // The checkbox spans the slider and value columns; gridwidth is reset to 1 for the next row.
    gbc.gridwidth=2;
    gb.setConstraints(alphaCb,gbc);
    
    p.add(lab=new ILabel("Helligkeit:"));
    gbc.gridx=0; 
    gbc.gridy=2;
    gbc.gridwidth=1;
    gb.setConstraints(lab,gbc);
    
    p.add(brightSb=new Scrollbar(Scrollbar.HORIZONTAL,0,5,-100,105));
    brightSb.setUnitIncrement(5);
    brightSb.setBlockIncrement(25);
    brightSb.addAdjustmentListener(this);
    gbc.gridx=1; 
    gbc.gridy=2;
    gbc.weightx=1.0;
    gb.setConstraints(brightSb,gbc);
    
    p.add(brightLabel=new ILabel("100 %"));
    gbc.gridx=2; 
    gbc.gridy=2;
    gbc.weightx=0.0;
    gb.setConstraints(brightLabel,gbc);
    
    p.add(lab=new ILabel("Kontrast:"));
    gbc.gridx=0; 
    gbc.gridy=3;
    gb.setConstraints(lab,gbc);
    
    p.add(contrastSb=new Scrollbar(Scrollbar.HORIZONTAL,0,5,-100,105));
    contrastSb.setUnitIncrement(5);
    contrastSb.setBlockIncrement(25);
    contrastSb.addAdjustmentListener(this);
    gbc.gridx=1; 
    gbc.gridy=3;
    gbc.weightx=1.0;
    gb.setConstraints(contrastSb,gbc);
    
    p.add(contrastLabel=new ILabel("100 %"));
    gbc.gridx=2; 
    gbc.gridy=3;
    gbc.weightx=0.0;
    gb.setConstraints(contrastLabel,gbc);
    
    p.add(lab=new ILabel("Schärfe:"));
    gbc.gridx=0; 
    gbc.gridy=4;
    gb.setConstraints(lab,gbc);
    
    // Visible amount 20 and maximum 120 again give a range of -100 to 100, with unit steps of 20.
    p.add(schaerfeSb=new Scrollbar(Scrollbar.HORIZONTAL,0,20,-100,120));
    schaerfeSb.setUnitIncrement(20);
    schaerfeSb.setBlockIncrement(50);
    schaerfeSb.addAdjustmentListener(this);
    gbc.gridx=1; 
    gbc.gridy=4;
    gbc.weightx=1.0;
    gb.setConstraints(schaerfeSb,gbc);
    
    p.add(schaerfeLabel=new ILabel("100 %"));
    gbc.gridx=2; 
    gbc.gridy=4;
    gbc.weightx=0.0;
    gb.setConstraints(schaerfeLabel,gbc);
    
    p.add(lab=new ILabel("Farbe:"));
    gbc.gridx=0; 
    gbc.gridy=5;
    gb.setConstraints(lab,gbc);
    
    // With visible amount 1 and maximum 255, the reachable values are 0 to 254.
    p.add(graySb=new Scrollbar(Scrollbar.HORIZONTAL,0,1,0,255));
    graySb.setUnitIncrement(1);
    graySb.setBlockIncrement(25);
    graySb.addAdjustmentListener(this);
    gbc.gridx=1; 
    gbc.gridy=5;
    gbc.weightx=1.0;
    gb.setConstraints(graySb,gbc);
    
    p.add(grayLabel=new ILabel("0"));
    gbc.gridx=2; 
    gbc.gridy=5;
    gbc.weightx=0.0;
    gb.setConstraints(grayLabel,gbc);
    
    return p;
  }
  
//----------------------------------------------------------------------
  
  public void actionPerformed(ActionEvent ev) 
  {
    String cmd=ev.getActionCommand();
    if(cmd.equals(INSERT_COMMAND)) {
      // Insert, clip selection, move and resize share one pattern. Each sets an input mode on the
      // image location (1, 2, 3 and 4 respectively), then sends three events to the listener in a
      // fixed order: "Objekte erzeugen", a mode-specific command, and "_send_inputobject". The
      // mode is set first, so it is already in place when the events are handled.
      img.getImageLocation().setInputMode(1);
      actionListener.actionPerformed(
        new ActionEvent(this, ActionEvent.ACTION_PERFORMED, 
        "Objekte erzeugen")
        );
      actionListener.actionPerformed(
        new ActionEvent(this, ActionEvent.ACTION_PERFORMED, 
        "Passpunkte angeben")
        );
      actionListener.actionPerformed(
        new ActionEvent(this, ActionEvent.ACTION_PERFORMED, 
        "_send_inputobject")
        );
    }
    else if(cmd.equals(DELETE_COMMAND)) {
      // Removes all control points, then calls setImage so the count, coordinates and clip button
      // reflect the empty point list.
      img.getImageLocation().clearPoints();
      setImage(img);
    }
    else if(cmd.equals(INPUT_COMMAND)) {
      // Opens a separate non-modal dialog for typed input. It is wired to this dialog's action
      // command and listener and registered for database updates.
      GeoImageLocationDialog dlg=
        new GeoImageLocationDialog(parent, "Georeferenzierung");
      dlg.setGeoImage(img);
      dlg.setActionCommand(getActionCommand());
      dlg.addActionListener(getActionListener());
      DataBase.addDataBaseListener(dlg);
      dlg.setModal(false);
      dlg.setVisible(true);
    }
    else if(cmd.equals(CLIP_WAHL_COMMAND)) {
      img.getImageLocation().setInputMode(2);
      actionListener.actionPerformed(
        new ActionEvent(this, ActionEvent.ACTION_PERFORMED, 
        "Objekte erzeugen")
        );
      actionListener.actionPerformed(
        new ActionEvent(this, ActionEvent.ACTION_PERFORMED, 
        "Ausschnitt angeben")
        );
      actionListener.actionPerformed(
        new ActionEvent(this, ActionEvent.ACTION_PERFORMED, 
        "_send_inputobject")
        );
    }
    else if(cmd.equals(CLIP_DELETE_COMMAND)) {
      // The clip is removed directly on the location, so only a repaint is requested instead of a
      // new input sequence.
      img.getImageLocation().removeClip();
      actionListener.actionPerformed(
          new ActionEvent(this, ActionEvent.ACTION_PERFORMED, 
          "_repaint")
          );
    }
    else if(cmd.equals(MOVE_COMMAND)) {
      img.getImageLocation().setInputMode(3);
      actionListener.actionPerformed(
        new ActionEvent(this, ActionEvent.ACTION_PERFORMED, 
        "Objekte erzeugen")
        );
      actionListener.actionPerformed(
        new ActionEvent(this, ActionEvent.ACTION_PERFORMED, 
        "Bild verschieben")
        );
      actionListener.actionPerformed(
        new ActionEvent(this, ActionEvent.ACTION_PERFORMED, 
        "_send_inputobject")
        );
    }
    else if(cmd.equals(RESIZE_COMMAND)) {
      img.getImageLocation().setInputMode(4);
      actionListener.actionPerformed(
        new ActionEvent(this, ActionEvent.ACTION_PERFORMED, 
        "Objekte erzeugen")
        );
      actionListener.actionPerformed(
        new ActionEvent(this, ActionEvent.ACTION_PERFORMED, 
        "Bildgröße ändern")
        );
      actionListener.actionPerformed(
        new ActionEvent(this, ActionEvent.ACTION_PERFORMED, 
        "_send_inputobject")
        );
    }
    else {
      // Commands that none of the branches above match go to the superclass.
      super.actionPerformed(ev);
    }
  }
  
//----------------------------------------------------------------------
    
  public void dataBaseUpdated(DataBaseEvent ev){
    // Reloads all widgets from img and discards slider changes that setOptions has not yet
    // applied.
    setImage(img);
  }
  
//----------------------------------------------------------------------
  
  public void adjustmentValueChanged(AdjustmentEvent e)
  {
    Object source = e.getSource();
    if(source==alphaSb) {
      // Snaps the value to a multiple of 5 by integer division, which truncates toward zero: 37
      // becomes 35 and -37 becomes -35. The snapped value is written back to the slider and shown
      // in the label.
      int value=alphaSb.getValue();
      if(value%5!=0) {
        alphaSb.setValue((value=(value/5)*5));
      }
      alphaLabel.setText(value+" %");
    }
    else if(source==brightSb) {
      int value=brightSb.getValue();
      if(value%5!=0) {
        brightSb.setValue((value=(value/5)*5));
      }
      brightLabel.setText(value+" %");
    }
    else if(source==schaerfeSb) {
      // Sharpness also snaps to multiples of 5 even though its unit step is 20, so dragging can
      // still land on values such as 45.
      int value=schaerfeSb.getValue();
      if(value%5!=0) {
        schaerfeSb.setValue((value=(value/5)*5));
      }
      schaerfeLabel.setText(value+" %");
    }
    else if(source==graySb) {
      // Gray uses the raw slider value, 0 to 254.
      int value=graySb.getValue();
      if(value%1!=0) {
        graySb.setValue(value);
      }
      grayLabel.setText(value+"");
    }
    else if(source==contrastSb) {
      int value=contrastSb.getValue();
      if(value%5!=0) {
        contrastSb.setValue((value=(value/5)*5));
      }
      contrastLabel.setText(value+" %");
    }
    // Every adjustment is passed on to the superclass after the matching label has been updated.
    super.adjustmentValueChanged(e);
  }
  
//----------------------------------------------------------------------
    
  public void setOptions() 
  {
    // Copies the widget state into the image; this is the only place where slider and checkbox
    // values reach img.
    img.setAlpha(alphaSb.getValue());
    img.setAlphaAlternate(alphaCb.getState());
    img.setBright(brightSb.getValue());
    img.setContrast(contrastSb.getValue());
    img.setSharp(schaerfeSb.getValue());
    img.setGray(graySb.getValue());
    
    // Layer visibility is applied only for WMS images that listed at least one layer, since layers
    // is null otherwise.
    if(getOptionObject() instanceof WmsGeoImage && layers!=null) {
      WmsGeoImage wms=(WmsGeoImage)getOptionObject();
      Enumeration enum1=layers.keys();
      while(enum1.hasMoreElements()) {
        String key=(String)enum1.nextElement();
        Boolean state=(Boolean)layers.get(key);
        if(state!=null) { // prüfen !!
          wms.setLayerVisible(key,state.booleanValue());
        }
      }
    }
      
  }
  
//----------------------------------------------------------------------
    
  public void itemStateChanged(ItemEvent ev) 
  {
    // Any checkbox other than alphaCb is a layer checkbox from createWmsPanel. Creating it also
    // put its label into layers, so the map is non-null here.
    if(ev.getSource() instanceof Checkbox &&
      ev.getSource()!=alphaCb) {
      Checkbox cb=(Checkbox)ev.getSource();
      String key=cb.getLabel();
      // Only labels already in the map are updated; the change stays buffered until setOptions
      // applies it.
      if(layers.get(key)!=null) {
        layers.put(key,new Boolean(cb.getState()));
      }
    }
    super.itemStateChanged(ev);
  }
  
//----------------------------------------------------------------------
  
  public Object getObject() {
    // Supplies the image location, the same object whose input mode the georeferencing buttons
    // set.
    return img.getImageLocation();
  }
  
}
