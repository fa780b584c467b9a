/*
 * Shows the properties of one GeoImage in a dialog. The panel holds its name, path, location,
 * angle and pixel size, and the table lists its control points. setObject clears the table, fills
 * it with one row per control point and hands the image to the superclass. showObject fills the
 * labels, or blanks them for null. Clicks reach cellClicked because createTable registers the
 * dialog as the table listener. A double click can forward the configured action command.
 */
package de.nordania.kafplot;

import de.nordania.awt.IFrame;
import de.nordania.awt.ITable;
import de.nordania.awt.ITableCell;
import de.nordania.awt.ITableLine;
import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;
import de.nordania.geom.DPoint;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.text.IFormat;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 * Dialogfenster für Imageeigenschaften.
 */
public class ImageInfoDialog extends ObjectInfoDialog 
  implements ActionListener, ITableListener, DataBaseListener {

  //********************************
  // Member

  private Label nameLabel;
  private Label pathLabel;
  private Label kooLabel;
  private Label angleLabel;
  private Label dimLabel;

  //********************************
  // Konstruktoren

  public ImageInfoDialog( IFrame parent, String title ) {
    this( parent, title, null );
  }

  public ImageInfoDialog( IFrame parent, String title, GeoImage image  ) {
    super( parent, title, image );
  }

  //********************************
  
  protected Panel createInfoPanel() {
    
    // A two-column grid: captions in column 0 with weight 0, values in column 1 with weight 1, so
    // only the value column takes extra width. Rows 0 to 4 follow the order name, path, location,
    // angle, dimension.
    GridBagLayout      gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    gbc.fill    = GridBagConstraints.HORIZONTAL;
    gbc.anchor  = GridBagConstraints.WEST;
      
    Panel panel = new Panel( gbl );
    
    Label label;
    
    label = new Label( "Name: ", Label.LEFT );
    panel.add( label );
    gbc.gridx = 0; gbc.gridy=0;
    gbc.weightx = 0.0;
    // One constraints object is reused; setConstraints stores a copy, so later changes to gbc do
    // not affect components already placed.
    gbl.setConstraints( label, gbc );
    
    nameLabel = new Label( "", Label.LEFT );
    panel.add( nameLabel );
    gbc.gridx = 1; gbc.gridy=0;
    gbc.weightx = 1.0;
    gbl.setConstraints( nameLabel, gbc );
    
    label = new Label( "Pfad: ", Label.LEFT );
    panel.add( label );
    gbc.gridx = 0; gbc.gridy=1;
    gbc.weightx = 0.0;
    gbl.setConstraints( label, gbc );
    
    pathLabel = new Label( "", Label.LEFT );
    panel.add( pathLabel );
    gbc.gridx = 1; gbc.gridy=1;
    gbc.weightx = 1.0;
    gbl.setConstraints( pathLabel, gbc );
    
    
    label = new Label( "Lage: ", Label.LEFT );
    panel.add( label );
    gbc.gridx = 0; gbc.gridy=2;
    gbc.weightx = 0.0;
    gbl.setConstraints( label, gbc );
    
    kooLabel = new Label( "", Label.LEFT );
    panel.add( kooLabel );
    gbc.gridx = 1; gbc.gridy=2;
    gbc.weightx = 1.0;
    gbl.setConstraints( kooLabel, gbc );
    
    label = new Label( "Winkel: ", Label.LEFT );
    panel.add( label );
    gbc.gridx = 0; gbc.gridy=3;
    gbc.weightx = 0.0;
    gbl.setConstraints( label, gbc );
    
    angleLabel = new Label( "", Label.LEFT );
    panel.add( angleLabel );
    gbc.gridx = 1; gbc.gridy=3;
    gbc.weightx = 1.0;
    gbl.setConstraints( angleLabel, gbc );
    
    label = new Label( "Dimension: ", Label.LEFT );
    panel.add( label );
    gbc.gridx = 0; gbc.gridy=4;
    gbc.weightx = 0.0;
    gbl.setConstraints( label, gbc );
    
    dimLabel = new Label( "", Label.LEFT );
    panel.add( dimLabel );
    gbc.gridx = 1; gbc.gridy=4;
    gbc.weightx = 1.0;
    gbl.setConstraints( dimLabel, gbc );
    
    return panel;
  }
  
  protected ITable createTable() {

      // Five columns, matching the five cells built for every row in addObjectToTable.
      ITable table = new ITable( 5 );

      ITableCell[] cells = new ITableCell[5];
      {
        ITableCell lt = new ITableCell( "Passpunkt", 0 );
        ITableCell rt = new ITableCell( "Koo-Y", 0 );
        ITableCell rt2 = new ITableCell( "Koo-X", 0 );
        ITableCell rt3 = new ITableCell( "Bild-Y", 0 );
        ITableCell rt4 = new ITableCell( "Bild-X", 0 );

        cells[0] = lt;
        cells[1] = rt;
        cells[2] = rt2;
        cells[3] = rt3;
        cells[4] = rt4;
      }

      ITableLine tl = new ITableLine( cells );

      table.setHeader( tl );

      // Registers this dialog so cellClicked receives the table's clicks.
      table.addTableListener( this );

      return table;
    }

    
  //********************************
  // AbstractInfoDialog

  public void setObject( Object object ) {
   	GeoImage image = (GeoImage) object;

 	// Old rows are cleared first so a previous image's control points do not remain, and a null
 	// image leaves the table empty.
 	table.removeLines();
 	if( image != null ) {
 	    addObjectToTable( image );
 	}

    super.setObject(object);
  }
  
  public void setObjects( java.util.Enumeration objects ) {
  }

  protected void showObject( Object object ) {
    GeoImage image = (GeoImage) object;
    
    if( image != null ){
    	// A null name or path shows as an empty label.
    	nameLabel.setText( (image.getName() != null)? image.getName() : "" );
    	pathLabel.setText( (image.getPathName() != null)? image.getPathName() : "" );
    	
    	GeoImageLocation il = image.getImageLocation();
    	// Location reads "y , x" with three decimals and the angle with six, followed by a degree
    	// sign.
    	kooLabel.setText( IFormat.f_3.format(il.getY()) + " , " + IFormat.f_3.format(il.getX()));
    	angleLabel.setText( IFormat.f_6.format(il.getAngle()) + " °" );
    	// Size is shown as width x height in pixels, e.g. "800 x 600 px".
    	dimLabel.setText( image.getWidth() + " x " + image.getHeight() + " px" );
    } else {
      	 nameLabel.setText( "" );
      	 pathLabel.setText( "" );
      	 kooLabel.setText( "" );
      	 angleLabel.setText( "" );
      	 dimLabel.setText( "" );
    }
  } 
  
    /**
     * One row for each trafo element. Each must have a point assigned, since p.nr is read without
     * a null check. The row carries the point as its content; a click on it keeps the image as
     * the current object.
     */
    private void addObjectToTable( GeoImage image ) {
        ImageControlPoint icp;
        
            
        Enumeration enumeration = image.getImageLocation().trafoElements();
        // Rows follow the enumeration order of the image location's trafo elements.
        while(enumeration.hasMoreElements()){
        		icp = (ImageControlPoint)enumeration.nextElement();
            Punkt p = icp.getPunkt();
            DPoint ip = icp.getImagePoint();
            
            ITableCell[] cells = new ITableCell[5];
            cells[0] = new ITableCell( java.lang.Long.toString( p.nr ), 10 );
            cells[1] = new ITableCell( IFormat.f_3.format( p.getY() ), 10 );
            cells[2] = new ITableCell( IFormat.f_3.format( p.getX() ), 10 );
            // Image columns are also filled Y first, matching the Bild-Y and Bild-X headers.
            cells[3] = new ITableCell( IFormat.f_3.format( ip.getY() ), 10 );
            cells[4] = new ITableCell( IFormat.f_3.format( ip.getX() ), 10 );
            ITableLine tl = new ITableLine( cells, p );
            table.addLine( tl );            
        }
    }


    /**
	 * @see de.nordania.kafplot.event.DataBaseListener#dataBaseUpdated(de.nordania.kafplot.event.DataBaseEvent)
	 */
	public void dataBaseUpdated(DataBaseEvent event) {
	}

	/************************/
	/* TableListener        */
	/************************/
	
    public void cellClicked( ITableEvent e ) {
        // Only an image row becomes the current object; a clicked point leaves the shown image as
        // it is. A double click also fires the action command when a listener is set.
        if( e.getContent() instanceof GeoImage ) {
            object = e.getContent();
            showObject( e.getContent() );
        }

        if( e.getClickCount() > 1 && actionListener != null && actionCommand != null ) {
            actionListener.actionPerformed( new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand ) );
        }
    }

}
