/*
 * Shows a file path in a text field next to a "..." button that opens an AWT FileDialog to pick a
 * different file. The constructor puts both in one GridBag row and routes the button's action back
 * to this panel. After the dialog returns a file, directory and file name are joined, stored, and
 * shown in the field. Listeners registered here then get an ActionEvent carrying the configured
 * command. getFile reads the text field rather than the stored file, so typed edits count too.
 */
package de.nordania.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/** Klasse zum Darstellen eines Textfeldes, das einen Dateinamen halten kann;
  * Ferner wird ein Button angezeigt, der einen <code>FileDialog</code>
  * aufruft, mit dessen Hilfe der Dateiname geändert werden kann.
  *
  */

public class IFilePanel extends IPanel implements ActionListener
{
  private static final String DEFAULT_NAME = "Dateiname";
  /**
   * Nine blanks: a TextField built from a string takes that length as its column count, and
   * getFile trims this back to empty, so it reads as null.
   */
  private static final String VOID_TEXT = "         ";
  
  TextField textField;
  /**
   * Seeds the dialog's start location; it changes only when the dialog returns a file, not when
   * the user types in the field.
   */
  File file;
  String name;
  /**
   * Passed unchanged to the FileDialog constructor, so it takes FileDialog.LOAD or
   * FileDialog.SAVE.
   */
  int mode;

  protected ActionListener actionListener;
  protected String actionCommand;

  public IFilePanel( String name, File file, int mode )
    {
      this.file = file;
      this.name = name;
      this.mode = mode;
      
      setBackground( SystemColor.control );
      GridBagLayout g = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();

      constraints.insets = new Insets( 1, 1, 1, 1 );
      constraints.ipadx = 0;
      constraints.ipady = 0;
      constraints.weighty = 0.0;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.fill = GridBagConstraints.HORIZONTAL;

      setLayout( g );

      textField = new TextField( file != null ? 
				 file.getAbsolutePath() : VOID_TEXT );
      add( textField );
      constraints.gridx = 0;
      constraints.gridy = 0;
      // Only the text field gets horizontal weight, so extra width goes to it while the button
      // keeps its preferred size.
      constraints.weightx = 1.0;
      g.setConstraints( textField, constraints );

      Button dialogButton = new Button( "..." );
      add( dialogButton );
      // actionPerformed reacts only to this command string.
      dialogButton.setActionCommand( "FILE" );
      dialogButton.addActionListener( this );
      constraints.gridx = 1;
      constraints.gridy = 0;
      constraints.weightx = 0.0;
      g.setConstraints( dialogButton, constraints );
    }

  /** Bestimmt das Eltern-Objekt des <code>FilePanels</code>  */
  private Frame getParentFrame( )
    {
      Component parent = this;
      
      while( !( ( parent = parent.getParent() ) instanceof Frame ) );
      
      return (Frame) parent;
    }

  /** Fügt einen ActionListener hinzu, der Änderungen des Eintrages erhält. */
  public void addActionListener( ActionListener l )
    {
      // AWTEventMulticaster chains several listeners into one reference; adding null leaves the
      // chain unchanged.
      actionListener = AWTEventMulticaster.add( actionListener, l );
    }

  /** Entfernt einen ActionListener, so dass er keine Events mehr erhält. */
  public void removeActionListener( ActionListener l )
    {
      actionListener = AWTEventMulticaster.remove( actionListener, l );
    }

  /** Bestimmt, welches ActionCommand an <code>actionListener</code> gesendet wird */
  public void setActionCommand( String cmd )
    {
      actionCommand = cmd;
    }

  /** Liefert den Namen des Kommandos im <code>actionListener</code> */
  public String getActionCommand()
    {
      return actionCommand;
    }

  /** Liefert einen Filenamen, den der Dateidialog übergeben hat;
    * Wenn kein gültiger Name existiert, wird null geliefert.
    */
  public File getFile()
    {
      try
        {
          // Surrounding blanks are dropped, so a field holding only spaces, such as VOID_TEXT,
          // yields null.
          String path = textField.getText().trim();

          if( path == null || path.length() <= 0 ) return null;

          return new File( path );
        }
      catch( Exception e ) { ; }

      return null;
    }

  public void actionPerformed( ActionEvent evt )
    {
      if( evt.getActionCommand().equals( "FILE" ) )
        {
	  // The dialog opens at the button's screen position; this only works while the button is
	  // showing.
	  Point p = ((Button) evt.getSource()).getLocationOnScreen();

	  FileDialog dialog = new FileDialog( getParentFrame(), name, mode );
	  
	  dialog.setLocation( p.x, p.y );

	  if( file == null )
	      dialog.setFile( "" );
	  else
	    {
	      // A directory is opened as the start folder; any other path is pre-filled as the file
	      // name.
	      if( file.isDirectory() )
		dialog.setDirectory( file.getAbsolutePath() );
	      else
		dialog.setFile( file.getAbsolutePath() );
	    }
		 
          // FileDialog is modal, so this call returns only after the user closes the dialog.
          dialog.setVisible( true );

	  String dialogResult = dialog.getDirectory();
          // A null file name means the dialog was cancelled, and nothing changes.
          String dialogResFile = dialog.getFile();

          if( dialogResFile != null )
            {
		if( dialogResult != null )
                    dialogResFile = dialogResult + dialogResFile;
                file = new File( dialogResFile );
                textField.setText( dialogResFile );
              
                // Listeners hear of a new file only when a command has been set; the event's
                // source is this panel.
                if( actionListener != null && actionCommand != null )
                    actionListener.actionPerformed(
		        new ActionEvent( this, ActionEvent.ACTION_PERFORMED, 
				         actionCommand, 0 ) );
            }
          }
      }
}
