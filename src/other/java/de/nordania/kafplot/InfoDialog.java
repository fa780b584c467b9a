package de.nordania.kafplot;

import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.ITimeDisplayer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fenster zeigt einfache Informationen zum Programm an.
 */
public class InfoDialog extends IDialog
  implements ActionListener, ITimeDisplayer {

	/**
	 * These strings must match the commands sent by InfoDialogPanel.
	 */
	protected final static String OK_COMMAND		= "OK";
    protected final static String VERSION_COMMAND	= "Versionsinfo";

    private boolean isClosable = true;
    
    InfoDialogPanel dialogPanel = null;

	/**
	 * Der Konstruktor.
	 *
	 * Erzeugt einen standard Info-dialog.
	 */  
	public InfoDialog(IFrame parent, String title) {
		this( parent, title, true );
	}
	
	/**
	 * Der Konstruktor.
	 *
	 * Erzeugt einen standard Info-dialog mit parameterbarem Schließvermögen.
	 * 
	 * @param isClosable
	 */  
	public InfoDialog( IFrame parent, String title, boolean isClosable ){
		super( parent, title, false, isClosable );
		this.isClosable = isClosable;
		
		dialogPanel = new InfoDialogPanel( isClosable );
		dialogPanel.addActionListener( this );
		add( dialogPanel );
		
		pack();
		setLocationOfParent( parent );
	    setResizable(false);
	}

    /**
     * Behandelt die Aktionen des dialogPanel.
     */
    public void actionPerformed( ActionEvent e ) {
      
        if( e.getActionCommand().equals( OK_COMMAND ) ){
        	endDialog();
        } else if( e.getActionCommand().equals( VERSION_COMMAND ) ){
            // Öffnet die Versionsinfo über den Windows-Standardhandler.
            try {
				// Relies on a Windows system library to open the link in the default handler; on
				// other systems exec fails and the error is shown only in debug mode.
				Runtime.getRuntime().exec( "rundll32 url.dll,FileProtocolHandler " + KafPlotVersion.getProviderUpdateInfoLink() );
            } catch( Exception ex ) {
            	if( KafPlot.debug() ) ex.printStackTrace();
            }
        }
    }

    /**
     * A dialog built as not closable ignores Enter and Escape, so only the panel's OK can close
     * it.
     */
    protected void doStandardAction() {
    	if( isClosable ) endDialog();    	
    }
    
    protected void doAbortAction() {
    	if( isClosable ) endDialog();    	
    }
  
	/**
	 * Setzt die Zeit der Anzeige.
	 * 
	 * @param milliSeconds
	 */
	public void setTime(long milliSeconds) {
		// Passes the time to the panel; dialogPanel is always set by the constructor.
		dialogPanel.setTime(milliSeconds);		
	}

}
