/*
 * Runs external programs on a project named by the first command-line argument and opens the
 * project's files in an editor, all from one AWT window. The constructor derives PRJ_NAME and
 * PRJ_FILE from the argument, reads program commands from the Kafka.properties resource over the
 * defaults, builds the panels and starts a FileLooker thread that enables each editor button once
 * a second according to whether its file exists. A run button sets the static runKav, runKag,
 * runKah and abort flags on the event thread and starts a new Thread on this frame. Its run()
 * executes the chosen programs in order, copies every command line and output line into the
 * project's .ltk file, and turns FEHLER and WARNUNG counts found in the output into the result
 * labels. The Abbruch button only sets abort, which the worker checks after each output line.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IInfoPanel;
import de.nordania.awt.IPanel;
import de.nordania.kafplot.io.IFileWriter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
 *  Kafka Projektmanager.
 *  Program zum Aufruf der Programme Kafka-V, Kafka-G, Editor auf
 *  die Projektdateien.
 */
public class KafRun extends IFrame implements Runnable, ActionListener
{
    /**
     * Title and version appear in the window title and in the help text printed when no argument
     * is given.
     */
    private static         String TITLE                 = "KafkaR";
    private static         String VERSION              = "1.00";
    /**
     * Each command string is both a button label and, through the AWT default that a Button's
     * action command is its label, the string actionPerformed compares against, so renaming one
     * changes both.
     */
    private static         String KAV_COMMAND          = "Kafka-V";
    private static         String KAG_COMMAND          = "Kafka-G";
    private static         String KAB_COMMAND          = "Kafka-V und Kafka-G";
    private static         String KAH_COMMAND          = "Höhenausgleichung";
    private static         String ABT_COMMAND          = "Abbruch";
    private static         String DAT_COMMAND          = "DAT";
    private static         String LT1_COMMAND          = "LT1";
    private static         String LT2_COMMAND          = "LT2";
    private static         String LT4_COMMAND          = "LT4";
    private static         String LT5_COMMAND          = "LT5";
    private static         String LT6_COMMAND          = "LT6";
    private static         String LT8_COMMAND          = "LT8";
    private static         String LT9_COMMAND          = "LT9";
    private static         String LTK_COMMAND          = "LTK";
    /**
     * The blank first choice means no -S option is passed to the Kafka-G command; the other four
     * map to -S1 to -S4 in run().
     */
    private static         String S0_CHOICE            = " ";
    private static         String S1_CHOICE            = "freie Ausgleichung";
    private static         String S2_CHOICE            = "dynamische Ausgleichung";
    private static         String S3_CHOICE            = "feste Ausgleichung";
    private static         String S4_CHOICE            = "halbdynamische Ausgleichung";
    /**
     * Program command strings are split on whitespace, so a value may carry leading arguments;
     * load() replaces them when Kafka.properties sets KAV, KAG, KAH or EDIT.
     */
    private static         String KAV_NAME             = "c:\\programme\\winkafka\\winkav.exe";
    private static         String KAG_NAME             = "c:\\programme\\winkafka\\winkag.exe";
    /**
     * While KAH_NAME is null, neither the Höhenausgleichung button nor the Kah result row is
     * built, so kahButton and the kah labels stay null.
     */
    private static         String KAH_NAME             = null;
    private static         String EDIT_NAME            = "notepad.exe";
    /**
     * Set once in the constructor; PRJ_NAME keeps any directory part and serves as the base name
     * for the .dat, .lt* and .ltk files.
     */
    private static         String PRJ_FILE             = null;
    private static         String PRJ_NAME             = null;
    /**
     * Error counts above zero are shown in COLOR_ERR, warning counts above zero in COLOR_WARN.
     */
    private static final   Color  COLOR_ERR            = Color.red;
    private static final   Color  COLOR_WARN           =new Color( 54, 102, 161);
    /**
     * Modification time of PRJ_FILE after the last completed Kafka-V run; starting at 0 makes the
     * first Kafka-G request also run Kafka-V, because an existing file reports a nonzero time.
     */
    private static         long   lastModified         = 0;
    /**
     * Step flags written by actionPerformed before each worker starts and read by run() to choose
     * which programs to execute.
     */
    private static         boolean runKav              = false;
    private static         boolean runKag              = false;
    private static         boolean runKah              = false;
    /**
     * Set by the Abbruch button and polled by the worker after each output line; reset to false
     * whenever a new run starts.
     */
    private static         boolean abort               = false;
    /**
     * kahButton is created only when KAH_NAME is set, so every use of it checks for null.
     */
    private Button         kavButton;
    private Button         kagButton;
    private Button         kabButton;
    private Button         kahButton;
    private Button         abtButton;
    private Button         datButton;
    private Button         lt1Button;
    private Button         lt2Button;
    private Button         lt4Button;
    private Button         lt5Button;
    private Button         lt6Button;
    private Button         lt8Button;
    private Button         lt9Button;
    private Button         ltkButton;
    /**
     * Result labels for warning and error counts; the kah pair exists only when KAH_NAME is set.
     */
    private Label          kavWrnLabel;
    private Label          kavErrLabel;
    private Label          kagWrnLabel;
    private Label          kagErrLabel;
    private Label          kahWrnLabel;
    private Label          kahErrLabel;
    private Label          kagFrtLabel;
    private Checkbox       rCheckbox;
    private Choice         sChoice;
    private IInfoPanel     infPanel;
    private Thread         runner;

    // --------------------------------------------------------------------------
    // main
    // --------------------------------------------------------------------------

    /**
     *  Programm starten.
     */
    public static void main( String[] args)
    {
        // The help text goes to standard output, and the window still opens; the constructor then
        // reports the missing project in the info panel.
        if ( args.length == 0)
            showHelp();

        new KafRun( args);
    }

    /**
     *  Hilfe ausgeben.
     */

    private static void showHelp()
    {
        System.out.println("  " + TITLE + " " + VERSION);
        System.out.println("    (c) 2024 Max Muster info@mail.example");
        System.out.println("    Aufruf: KafkaRunner [projekt]");
    }

    // --------------------------------------------------------------------------
    // Konstruktor
    // --------------------------------------------------------------------------

    KafRun( String[] args)
    {
        // With no argument fileName is empty, which later leads to the "Starten Sie KafRun"
        // message.
        String fileName = args.length > 0 ? args[0].trim() : "";
        // The extension after the last dot is removed, e.g. "proj.dat" gives index 4, PRJ_NAME
        // "proj" and PRJ_FILE "proj.dat"; "proj" gives index -1 and also PRJ_FILE "proj.dat"; a
        // name starting with its only dot, like ".x", is kept whole and becomes ".x.dat".
        int index  = fileName.lastIndexOf( ".");

        PRJ_NAME = index <= 0 ? fileName
                              :  fileName.substring( 0, index);
        PRJ_FILE = index <= 0 ? fileName + ".dat"
                              :  fileName.substring( 0, index) + ".dat";

        setTitle( TITLE + " [" + PRJ_NAME + "]");
        loadIconSet( "KafRun");

        // die übliche Anmeldung fuer's Fenster "schliessen"
        addWindowListener(
          new WindowAdapter()
          {
            public void windowClosing( WindowEvent e)
            {
              // Exiting here also ends the FileLooker thread, which loops forever and is not a
              // daemon thread, so it would otherwise keep the program alive.
              System.exit( 0);
            }
          }
        );

        // Messages are collected first and shown only after the info panel has been built and the
        // window made visible.
        String errorMsg = null;

        try
        {
            // Loading must happen before createPanel, because KAH_NAME decides whether the Kah
            // button and labels are created; keys read before a failing line keep their new
            // values.
            load( getClass().getResourceAsStream( "/Kafka.properties") );
        }
        catch( IOException e)
        {
            // On failure the program carries on with the default commands or the values loaded so
            // far.
            errorMsg = "Fehler beim Laden der 'Kafka.properties', " + e.getMessage();
        }
       
        setLayout( new BorderLayout());
        setForeground( SystemColor.controlText);
        setBackground( SystemColor.control);
        // createPanel also sets the initial enabled state of the run and editor buttons.
        add("Center", createPanel());
        add("South", infPanel = new IInfoPanel());
        pack();
        setVisible( true);

        // A missing project name replaces any properties error, so only this message is shown.
        if ( PRJ_NAME.length() == 0) errorMsg = "Starten Sie KafRun auf einer Kafka-Auftragsdatei (*.dat)!";
        if ( errorMsg != null) showError( errorMsg);

        (new FileLooker()).start();
    }

    // --------------------------------------------------------------------------
    // showError
    // --------------------------------------------------------------------------

    private void showError( String err)
    {
        // Errors are shown in red; showMessage restores the normal text colour, so the colour
        // always matches the latest text.
        infPanel.setForeground( Color.red);
        infPanel.setText( err);
        infPanel.repaint();
    }
    // --------------------------------------------------------------------------
    // showMessage
    // --------------------------------------------------------------------------

    private void showMessage( String msg)
    {
        infPanel.setForeground( SystemColor.controlText);
        infPanel.setText( msg);
        infPanel.repaint();
    }

    // --------------------------------------------------------------------------
    // createPanel
    // --------------------------------------------------------------------------

    private Panel createPanel()
    {
        // One constraints object is reused for all four parts, so each setting carries over until
        // changed: commands at top left, editor buttons on the right spanning two rows, options
        // below the commands, and results across both columns with lower weight.
        GridBagLayout       gridbag = new GridBagLayout();
        GridBagConstraints  c       = new GridBagConstraints();

        c.fill      = GridBagConstraints.BOTH;
        c.weightx   = 1.0;
        c.weighty   = 1.0;

        Panel panel         = new Panel( gridbag);
	c.insets            = new Insets( 3,3,3,3);

        Panel cmdPanel;
        panel.add( cmdPanel = createCmdPanel());
        c.gridx             = 0;
        c.gridy             = 0;
        gridbag.setConstraints( cmdPanel, c);

        Panel editPanel;
        panel.add( editPanel = createEditPanel());
        c.gridx             = 1;
        c.gridy             = 0;
        // gridheight 2 lets the editor column sit beside both the command and option panels; it is
        // reset to 1 before the option panel.
        c.gridheight        = 2;
        gridbag.setConstraints( editPanel, c);

        Panel optPanel;
        panel.add( optPanel = createOptPanel());
        c.gridx             = 0;
        c.gridy             = 1;
        c.gridheight        = 1;
        gridbag.setConstraints( optPanel, c);

        Panel ergPanel;
        panel.add( ergPanel = createErgPanel());
        c.gridx             = 0;
        c.gridy             = 2;
        // Lower weights give the result row less of any extra space than the rows above it.
        c.weightx           = 0.3;
        c.weighty           = 0.3;
        c.gridwidth         = 2;
        gridbag.setConstraints( ergPanel, c);

        // Both refreshes dereference button fields, so they may only run after all sub-panels have
        // been created.
        refreshRunButtons();
        refreshFileButtons();

        return panel;
    }

    // --------------------------------------------------------------------------
    // createCmdPanel
    // --------------------------------------------------------------------------

    private Panel createCmdPanel()
    {
        GridBagLayout       gridbag = new GridBagLayout();
        GridBagConstraints  c       = new GridBagConstraints();

        c.fill      = GridBagConstraints.BOTH;
        c.weightx   = 1.0;
        c.weighty   = 1.0;
        // Internal padding makes the command buttons larger than their labels require.
        c.ipadx     = 20;
        c.ipady     = 10;

        IPanel panel = new IPanel( gridbag);
        panel.setBorder( new IBorder());

        panel.add( kavButton = new Button( KAV_COMMAND));
        kavButton.addActionListener( this);
        c.gridx = 0;
        c.gridy = 0;
        gridbag.setConstraints( kavButton, c);

        panel.add( kagButton = new Button( KAG_COMMAND));
        kagButton.addActionListener( this);
        c.gridx = 1;
        c.gridy = 0;
        gridbag.setConstraints( kagButton, c);

        panel.add( kabButton = new Button( KAB_COMMAND));
        kabButton.addActionListener( this);
        c.gridx = 0;
        c.gridy = 1;
        // gridwidth stays 2 from here on, so the optional Kah button and the Abbruch button also
        // span both columns.
        c.gridwidth = 2;
        gridbag.setConstraints( kabButton, c);
        
        // Depends on load() having run first; without a KAH entry row 2 stays empty.
        if ( KAH_NAME != null)
        {
            panel.add( kahButton = new Button( KAH_COMMAND));
            kahButton.addActionListener( this);
            c.gridx = 0;
            c.gridy = 2;
            c.gridwidth = 2;
            gridbag.setConstraints( kahButton, c);
        }

        panel.add( abtButton = new Button( ABT_COMMAND));
        abtButton.addActionListener( this);
        // Abbruch starts disabled; run() enables it while a worker is active and disables it when
        // the worker ends.
        abtButton.setEnabled( false);
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 2;
        gridbag.setConstraints( abtButton, c);

        return panel;
    }

    // --------------------------------------------------------------------------
    // createEditPanel
    // --------------------------------------------------------------------------

    private Panel createEditPanel()
    {
        GridBagLayout       gridbag = new GridBagLayout();
        GridBagConstraints  c       = new GridBagConstraints();

        c.fill      = GridBagConstraints.BOTH;
        c.weightx   = 1.0;
        c.weighty   = 1.0;
        c.ipadx     = 20;
        c.ipady     = 10;

        IPanel panel = new IPanel( gridbag);
        panel.setBorder( new IBorder());

        // DAT spans both columns; the LT buttons then form pairs with width 1 until gridwidth
        // returns to 2 for LT6 and LTK.
        c.gridwidth = 2;
        panel.add( datButton = new Button( DAT_COMMAND));
        datButton.addActionListener( this);
        c.gridx = 0;
        c.gridy = 0;
        gridbag.setConstraints( datButton, c);

        c.gridwidth = 1;
        panel.add( lt1Button = new Button( LT1_COMMAND));
        lt1Button.addActionListener( this);
        c.gridx = 0;
        c.gridy = 1;
        gridbag.setConstraints( lt1Button, c);

        panel.add( lt2Button = new Button( LT2_COMMAND));
        lt2Button.addActionListener( this);
        c.gridx = 1;
        c.gridy = 1;
        gridbag.setConstraints( lt2Button, c);

        panel.add( lt4Button = new Button( LT4_COMMAND));
        lt4Button.addActionListener( this);
        c.gridx = 0;
        c.gridy = 2;
        gridbag.setConstraints( lt4Button, c);

        panel.add( lt5Button = new Button( LT5_COMMAND));
        lt5Button.addActionListener( this);
        c.gridx = 1;
        c.gridy = 2;
        gridbag.setConstraints( lt5Button, c);

        panel.add( lt8Button = new Button( LT8_COMMAND));
        lt8Button.addActionListener( this);
        c.gridx = 0;
        c.gridy = 3;
        gridbag.setConstraints( lt8Button, c);

        panel.add( lt9Button = new Button( LT9_COMMAND));
        lt9Button.addActionListener( this);
        c.gridx = 1;
        c.gridy = 3;
        gridbag.setConstraints( lt9Button, c);

        c.gridwidth = 2;
        panel.add( lt6Button = new Button( LT6_COMMAND));
        lt6Button.addActionListener( this);
        c.gridx = 0;
        c.gridy = 4;
        gridbag.setConstraints( lt6Button, c);

        panel.add( ltkButton = new Button( LTK_COMMAND));
        ltkButton.addActionListener( this);
        c.gridx = 0;
        c.gridy = 5;
        gridbag.setConstraints( ltkButton, c);

        return panel;
    }

    // --------------------------------------------------------------------------
    // createOptPanel
    // --------------------------------------------------------------------------

    private Panel createOptPanel()
    {
        GridBagLayout       gridbag = new GridBagLayout();
        GridBagConstraints  c       = new GridBagConstraints();

        c.fill      = GridBagConstraints.BOTH;
        c.weightx   = 1.0;
        c.weighty   = 1.0;

        IPanel panel = new IPanel( gridbag);
        panel.setBorder( new IBorder());

        // When checked, run() adds "-R" to the Kafka-G command.
        panel.add( rCheckbox = new Checkbox( "Robuste Schätzung", false));
        c.gridx = 0;
        c.gridy = 0;
        gridbag.setConstraints( rCheckbox, c);

        panel.add( sChoice = new Choice());
        sChoice.addItem( S0_CHOICE);
        sChoice.addItem( S1_CHOICE);
        sChoice.addItem( S2_CHOICE);
        sChoice.addItem( S3_CHOICE);
        sChoice.addItem( S4_CHOICE);
        // Index 0 is the blank choice, so by default no -S option is passed.
        sChoice.select( 0);
        c.gridx = 0;
        c.gridy = 1;
        gridbag.setConstraints( sChoice, c);

        return panel;
    }

    // --------------------------------------------------------------------------
    // createErgPanel
    // --------------------------------------------------------------------------

    private Panel createErgPanel()
    {
        GridBagLayout       gridbag = new GridBagLayout();
        GridBagConstraints  c       = new GridBagConstraints();

        c.fill      = GridBagConstraints.BOTH;
        c.weightx   = 1.0;
        c.weighty   = 1.0;

        IPanel panel = new IPanel( gridbag);
        // The result rows start at gridy 3; GridBagLayout gives rows without components no height,
        // so the gap leaves no space.
        panel.setBorder( new IBorder( 1));

        Label l;

        panel.add( l = new Label( "Kav: "));
        c.gridx = 0;
        c.gridy = 3;
        gridbag.setConstraints( l, c);

        // The blank text gives the count labels enough preferred width for the numbers set later
        // by run().
        panel.add( kavWrnLabel = new Label( "          ", Label.RIGHT));
        c.gridx = 1;
        c.gridy = 3;
        gridbag.setConstraints( kavWrnLabel, c);

        panel.add( l = new Label( "Warnungen"));
        c.gridx = 2;
        c.gridy = 3;
        gridbag.setConstraints( l, c);

        panel.add( kavErrLabel = new Label( "          ", Label.RIGHT));
        c.gridx = 3;
        c.gridy = 3;
        gridbag.setConstraints( kavErrLabel, c);

        panel.add( l = new Label( "Fehler"));
        c.gridx = 4;
        c.gridy = 3;
        gridbag.setConstraints( l, c);

        panel.add( l = new Label( "Kag: "));
        c.gridx = 0;
        c.gridy = 4;
        gridbag.setConstraints( l, c);

        panel.add( kagWrnLabel = new Label( "          ", Label.RIGHT));
        c.gridx = 1;
        c.gridy = 4;
        gridbag.setConstraints( kagWrnLabel, c);

        panel.add( l = new Label( "Warnungen"));
        c.gridx = 2;
        c.gridy = 4;
        gridbag.setConstraints( l, c);

        panel.add( kagErrLabel = new Label( "          ", Label.RIGHT));
        c.gridx = 3;
        c.gridy = 4;
        gridbag.setConstraints( kagErrLabel, c);

        panel.add( l = new Label( "Fehler"));
        c.gridx = 4;
        c.gridy = 4;
        gridbag.setConstraints( l, c);

        // Like the Kah button, this row exists only when Kafka.properties configures a KAH
        // command.
        if ( KAH_NAME != null)
        {
            panel.add( l = new Label( "Kah: "));
            c.gridx = 0;
            c.gridy = 5;
            gridbag.setConstraints( l, c);

            panel.add( kahWrnLabel = new Label( "          ", Label.RIGHT));
            c.gridx = 1;
            c.gridy = 5;
            gridbag.setConstraints( kahWrnLabel, c);

            panel.add( l = new Label( "Warnungen"));
            c.gridx = 2;
            c.gridy = 5;
            gridbag.setConstraints( l, c);

            panel.add( kahErrLabel = new Label( "          ", Label.RIGHT));
            c.gridx = 3;
            c.gridy = 5;
            gridbag.setConstraints( kahErrLabel, c);

            panel.add( l = new Label( "Fehler"));
            c.gridx = 4;
            c.gridy = 5;
            gridbag.setConstraints( l, c);
        }

        return panel;
    }

    // ==========================================================================
    // ActionListener
    // ==========================================================================

    public void actionPerformed( ActionEvent event)
    {
        // Button labels arrive here as action commands and are matched against the same constants
        // used to create the buttons.
        String command = event.getActionCommand();

        if ( command.equals( KAV_COMMAND))
        {
            // Each run command checks that the project file exists, clears abort, chooses its
            // steps and starts a fresh worker thread; the worker disables the run buttons itself
            // once it starts.
            if ( testProjektFile() == false) return;
            abort       = false;
            runKav      = true;
            runKag      = false;
            runKah      = false;
            new Thread( this).start();
        }
        else
        if ( command.equals( KAG_COMMAND))
        {
            if ( testProjektFile() == false) return;
            abort       = false;
            // Kafka-V runs in front of Kafka-G only when the project file changed since the last
            // completed Kafka-V run; e.g. with lastModified still 0 after startup, the first
            // Kafka-G request also runs Kafka-V.
            runKav      = new File( PRJ_FILE).lastModified() != lastModified;
            runKag      = true;
            runKah      = false;
            new Thread( this).start();
        }
        else
        if ( command.equals( KAB_COMMAND))
        {
            if ( testProjektFile() == false) return;
            abort       = false;
            runKav      = true;
            runKag      = true;
            runKah      = false;
            new Thread( this).start();
        }
        else
        if ( command.equals( KAH_COMMAND))
        {
            if ( testProjektFile() == false) return;
            abort       = false;
            runKav      = false;
            runKag      = false;
            runKah      = true;
            new Thread( this).start();
        }
        else
        if ( command.equals( ABT_COMMAND))
        {
            // Only a flag: the running program is destroyed when the worker reads its next output
            // line, so it takes effect no sooner than that.
            abort       = true;
        }
        else
        if ( command.equals( DAT_COMMAND))
        {
            // FileLooker enables these buttons only for files that exist, but edit() itself does
            // not check the file.
            edit( PRJ_NAME + ".dat");
        }
        else
        if ( command.equals( LT1_COMMAND))
        {
            edit( PRJ_NAME + ".lt1");
        }
        else
        if ( command.equals( LT2_COMMAND))
        {
            edit( PRJ_NAME + ".lt2");
        }
        else
        if ( command.equals( LT4_COMMAND))
        {
            edit( PRJ_NAME + ".lt4");
        }
        else
        if ( command.equals( LT5_COMMAND))
        {
            edit( PRJ_NAME + ".lt5");
        }
        else
        if ( command.equals( LT6_COMMAND))
        {
            edit( PRJ_NAME + ".lt6");
        }
        else
        if ( command.equals( LT8_COMMAND))
        {
            edit( PRJ_NAME + ".lt8");
        }
        else
        if ( command.equals( LT9_COMMAND))
        {
            edit( PRJ_NAME + ".lt9");
        }
        else
        if ( command.equals( LTK_COMMAND))
        {
            edit( PRJ_NAME + ".ltk");
        }
    }

    /**
     * Shows a red message naming the missing file and returns false, which stops the caller from
     * starting a worker.
     */
    private boolean testProjektFile()
    {
        File file = new File( PRJ_FILE);

        if ( file.exists()) return true;

        showError( "Projektdatei " + file.getName() + " ist nicht vorhanden!");
        return false;
    }

    /**
     * All run buttons share one state, the existence of PRJ_NAME + ".dat", which is the same path
     * as PRJ_FILE.
     */
    private void refreshRunButtons()
    {
        boolean state = new File( PRJ_NAME + ".dat").exists();

        kavButton.setEnabled( state);
        kagButton.setEnabled( state);
        kabButton.setEnabled( state);
        if ( kahButton != null)
            kahButton.setEnabled( state);
    }

    /**
     * Called from createPanel, at the end of each run and once a second from FileLooker, so
     * buttons follow files created by the programs or deleted outside.
     */
    private void refreshFileButtons()
    {
        datButton.setEnabled( new File( PRJ_NAME + ".dat").exists());
        lt1Button.setEnabled( new File( PRJ_NAME + ".lt1").exists());
        lt2Button.setEnabled( new File( PRJ_NAME + ".lt2").exists());
        lt4Button.setEnabled( new File( PRJ_NAME + ".lt4").exists());
        lt5Button.setEnabled( new File( PRJ_NAME + ".lt5").exists());
        lt6Button.setEnabled( new File( PRJ_NAME + ".lt6").exists());
        lt8Button.setEnabled( new File( PRJ_NAME + ".lt8").exists());
        lt9Button.setEnabled( new File( PRJ_NAME + ".lt9").exists());
        ltkButton.setEnabled( new File( PRJ_NAME + ".ltk").exists());
    }

    /**
     * Builds the editor command from EDIT_NAME's whitespace tokens and appends the absolute file
     * path as one array element, e.g. "notepad.exe" and "proj.lt1" give two elements; the editor
     * runs on its own and is not waited for.
     */
    public void edit( String filename)
    {
        try
        {
            StringTokenizer parser = new StringTokenizer( EDIT_NAME);
            int count   = parser.countTokens();
            String[] cm = new String[ count + 1];
            for ( int i=0; i < count; i++)
                 cm[i]  = parser.nextToken();
            cm[count]   = new File( filename).getAbsolutePath();
            
            Runtime.getRuntime().exec( cm);
        }
        catch( Exception e)
        {
            // Any failure to start the editor, such as an unknown program, appears in the info
            // panel instead of being thrown.
            showError( "Fehler: " + e.getMessage());

        }
    }

    // ==========================================================================
    // Runnable
    // ==========================================================================

    public void run()
    {
        // Disables the run buttons and enables Abbruch for the duration of this worker; the end of
        // run() reverses this.
        kavButton.setEnabled( false);
        kagButton.setEnabled( false);
        kabButton.setEnabled( false);
        if ( kahButton != null)
            kahButton.setEnabled( false);
        abtButton.setEnabled( true);

        Process          process = null;
        LineNumberReader reader  = null;
        PrintWriter      writer  = null;
        String           line    = null;

        try
        {
            // The .ltk log receives every command line and every output line of the steps run by
            // this worker.
            writer = IFileWriter.createFileWriter( new File( PRJ_NAME + ".ltk"));

            // Only the labels of steps about to run are reset to "-", so counts from earlier runs
            // of other steps stay visible.
            if ( runKav)
            {
                kavWrnLabel.setForeground( SystemColor.controlText);
                kavErrLabel.setForeground( SystemColor.controlText);
                kavWrnLabel.setText( "  -  ");
                kavErrLabel.setText( "  -  ");
            }

            if ( runKag)
            {
                kagWrnLabel.setForeground( SystemColor.controlText);
                kagErrLabel.setForeground( SystemColor.controlText);
                kagWrnLabel.setText( "  -  ");
                kagErrLabel.setText( "  -  ");
            }

            if ( runKah)
            {
                kahWrnLabel.setForeground( SystemColor.controlText);
                kahErrLabel.setForeground( SystemColor.controlText);
                kahWrnLabel.setText( "  -  ");
                kahErrLabel.setText( "  -  ");
            }

            if ( runKav)
            {
                StringTokenizer parser = new StringTokenizer( KAV_NAME);
                int count   = parser.countTokens();
                String[] cm = new String[ count + 1];
                for ( int i=0; i < count; i++)
                     cm[i]  = parser.nextToken();
                // The project name without extension is the last argument; regularFileString
                // quotes it when it contains a space.
                cm[count]   = regularFileString( PRJ_NAME);

                // The command is logged before it is started, so the log shows it even if exec
                // fails.
                writeStringArray( writer, cm);

                process = Runtime.getRuntime().exec( cm);
                // The process's error stream is handed to KafkaRunner.drainStream before standard
                // output is read.
                KafkaRunner.drainStream( process.getErrorStream());
            
                showMessage( "Vorausgleichung gestartet");
                reader = new LineNumberReader( new InputStreamReader( process.getInputStream()));

                // A count is read from the ten characters in front of the keyword, e.g. "
                // 3 FEHLER" gives index 10, substring "         3" and count 3 in red; a keyword
                // at position 0 is ignored, and fewer than ten leading characters or non-numeric
                // text end in the catch and show "?".
                while (( line = reader.readLine()) != null)
                {
                    int index = line.indexOf( "FEHLER");
                    if ( index > 0 )
                    {
                        try
                        {
                            int    err = Integer.parseInt( line.substring( index-10, index).trim());
                            kavErrLabel.setForeground( err == 0 ? SystemColor.controlText
                                                                : COLOR_ERR);
                            kavErrLabel.setText( Integer.toString( err));
                        }
                        catch( Exception e)
                        {
                            kavErrLabel.setForeground( COLOR_ERR);
                            kavErrLabel.setText( "?");
                        }
                    }
                    index = line.indexOf( "WARNUNG");
                    if ( index > 0 )
                    {
                        try
                        {
                            int    err = Integer.parseInt( line.substring( index-10, index).trim());
                            kavWrnLabel.setForeground( err == 0 ? SystemColor.controlText
                                                                : COLOR_WARN);
                            kavWrnLabel.setText( Integer.toString( err));
                        }
                        catch( Exception e)
                        {
                            kavWrnLabel.setForeground( COLOR_WARN);
                            kavWrnLabel.setText( "?");
                        }
                    }
                    // Each line goes to the log and standard output before the abort check, so the
                    // line read when Abbruch was pressed is still recorded.
                    writer.println( line);
                    System.out.println( line );
                    if ( abort)
                    {
                        // The process is destroyed and the loop left at once; remaining output is
                        // not read.
                        process.destroy();
                        break;
                    }
                }
                
                if ( abort)
                {
                    showError( "Vorausgleichung abgebrochen");
                }
                else
                {
                    // Waiting happens only after the output has ended, so the message follows the
                    // program's exit.
                    process.waitFor();
                    showMessage( "Vorausgleichung beendet");
                }

                
                // The project file time is recorded only after a completed run, so a later Kafka-G
                // start will not rerun Kafka-V unless the file changes.
                if ( !abort)
                    lastModified = new File( PRJ_FILE).lastModified();
            }

            // An aborted Kafka-V also skips Kafka-G, because abort stays set for the rest of this
            // worker.
            if ( runKag && !abort)
            {
                // The array holds the KAG_NAME tokens, an optional -R, an optional -S option and
                // the project name; e.g. one token, robust checked and "feste Ausgleichung" give
                // count 3 and the array [program, -R, -S3, name].
                String input       = sChoice.getSelectedItem();
                StringTokenizer parser = new StringTokenizer( KAG_NAME);
                int count   = parser.countTokens();
                if ( rCheckbox.getState())      count++;
                // The extra slot counted for any non-blank choice is filled by exactly one of the
                // four -S branches below.
                if ( input.equals( S0_CHOICE) == false)     count++;

                String[] cm = new String[ count + 1];
                int index = 0;
                while ( parser.hasMoreTokens())
                    cm[index++] = parser.nextToken();
                if ( rCheckbox.getState())          cm[index++] = "-R";
                if ( input.equals( S1_CHOICE))      cm[index++] = "-S1";
                else
                if ( input.equals( S2_CHOICE))      cm[index++] = "-S2";
                else
                if ( input.equals( S3_CHOICE))      cm[index++] = "-S3";
                else
                if ( input.equals( S4_CHOICE))      cm[index++] = "-S4";
                cm[index++] = regularFileString( PRJ_NAME);

                writeStringArray( writer, cm);

                process = Runtime.getRuntime().exec( cm);
                KafkaRunner.drainStream( process.getErrorStream());
                
                showMessage( "Ausgleichung gestartet");
                reader        = new LineNumberReader( new InputStreamReader( process.getInputStream()));
                // Convergence values are shown with this prefix until a line containing
                // "Restklaffen" switches it.
                String prefix = "Ausgleichung: ";

                while (( line = reader.readLine()) != null)
                {
                    // Shows the text after the first "=", e.g. "Konvergenz = 0.001" becomes
                    // "Ausgleichung: 0.001"; lines containing "Konvergenz" or "Restklaffen" are
                    // not scanned for counts.
                    if ( line.indexOf( "Konvergenz") >= 0 )
                    {
                        index = line.indexOf( "=");
                        if ( index > 0)
                             showMessage( prefix + line.substring( index+1).trim() );
                    }
                    else
                    if ( line.indexOf( "Restklaffen") > 0 )
                    {
                        // "Restklaffen" is matched only after position 0, and such lines change
                        // only the prefix.
                        prefix = "Restklaffenverteilung: ";
                    }
                    else
                    {
                        index = line.indexOf( "FEHLER");
                        if ( index > 0 )
                        {
                            try
                            {
                                int    err = Integer.parseInt( line.substring( index-10, index).trim());
                                kagErrLabel.setForeground( err == 0 ? SystemColor.controlText
                                                                    : COLOR_ERR);
                                kagErrLabel.setText( Integer.toString( err));
                            }
                            catch( Exception e)
                            {
                                kagErrLabel.setForeground( COLOR_ERR);
                                kagErrLabel.setText( "?");
                            }
                        }
                        index = line.indexOf( "WARNUNG");
                        if ( index > 0 )
                        {
                            try
                            {
                                int    err = Integer.parseInt( line.substring( index-10, index).trim());
                                kagWrnLabel.setForeground( err == 0 ? SystemColor.controlText
                                                                    : COLOR_WARN);
                                kagWrnLabel.setText( Integer.toString( err));
                            }
                            catch( Exception e)
                            {
                                kagWrnLabel.setForeground( COLOR_WARN);
                                kagWrnLabel.setText( "?");
                            }
                        }
                    }
                    writer.println( line);
                    System.out.println( line );
                    if ( abort)
                    {
                        process.destroy();
                        break;
                    }
                }
            
                if ( abort)
                {
                    showError( "Ausgleichung abgebrochen");
                }
                else
                {
                    process.waitFor();
                    showMessage( "Ausgleichung beendet");
                }
            }

            // runKah is only set by the Höhenausgleichung command, which clears the other steps
            // and abort, so no earlier step of this worker can have aborted.
            if ( runKah)
            {
                StringTokenizer parser = new StringTokenizer( KAH_NAME);
                int count   = parser.countTokens();
                String[] cm = new String[ count + 1];
                for ( int i=0; i < count; i++)
                     cm[i]  = parser.nextToken();
                cm[count]   = regularFileString( PRJ_NAME);

                writeStringArray( writer, cm);

                process = Runtime.getRuntime().exec( cm);
                KafkaRunner.drainStream( process.getErrorStream());
            
                showMessage( "Höhenausgleichung gestartet");
                reader = new LineNumberReader( new InputStreamReader( process.getInputStream()));

                while (( line = reader.readLine()) != null)
                {
                    int index = line.indexOf( "FEHLER");
                    if ( index > 0 )
                    {
                        try
                        {
                            int    err = Integer.parseInt( line.substring( index-10, index).trim());
                            kahErrLabel.setForeground( err == 0 ? SystemColor.controlText
                                                                : COLOR_ERR);
                            kahErrLabel.setText( Integer.toString( err));
                        }
                        catch( Exception e)
                        {
                            kahErrLabel.setForeground( COLOR_ERR);
                            kahErrLabel.setText( "?");
                        }
                    }
                    index = line.indexOf( "WARNUNG");
                    if ( index > 0 )
                    {
                        try
                        {
                            int    err = Integer.parseInt( line.substring( index-10, index).trim());
                            kahWrnLabel.setForeground( err == 0 ? SystemColor.controlText
                                                                : COLOR_WARN);
                            kahWrnLabel.setText( Integer.toString( err));
                        }
                        catch( Exception e)
                        {
                            kahWrnLabel.setForeground( COLOR_WARN);
                            kahWrnLabel.setText( "?");
                        }
                    }
                    writer.println( line);
                    System.out.println( line );
                    if ( abort)
                    {
                        process.destroy();
                        break;
                    }
                }
                
                if ( abort)
                {
                    showError( "Höhenausgleichung abgebrochen");
                }
                else
                {
                    process.waitFor();
                    showMessage( "Höhenausgleichung beendet");
                }

                
            }

            // The writer is closed on the normal path; each catch closes it too when it was
            // created.
            writer.close();
        }
        catch( NullPointerException e)
        {
            // A NullPointerException during the steps is reported with this message and "?" in the
            // Kah labels.
            showMessage( "Keine Angabe der Fehler möglich");
            kahWrnLabel.setText( "?");
            kahErrLabel.setText( "?");
            
            if ( writer != null)
                writer.close();
        }
        catch( Exception e)
        {
            // Other failures, such as an unstartable program or a failing writer, show their
            // message and print the stack trace.
            showError( "Fehler: " + e.getMessage());
            e.printStackTrace();
            if ( writer != null)
                writer.close();
        }

        // Reached after the normal path and after either catch, so Abbruch is disabled and the run
        // and editor buttons are restored from the files on disk.
        abtButton.setEnabled( false);
        refreshRunButtons();
        refreshFileButtons();
    }

    /**
     * Writes the elements separated by spaces, with a trailing space and a line break, e.g. [a, b]
     * becomes "a b " followed by a new line.
     */
    private void writeStringArray( PrintWriter writer, String[] cm)
    {
        for ( int i=0; i < cm.length; i++)
             writer.print( cm[i] + " ");
        writer.println( "");
    }

    /**
     * Wraps the name in double quotes when it contains a space after its first character, e.g. "my
     * proj" becomes "\"my proj\""; a name with a space only at position 0 is left unquoted.
     */
    private String regularFileString( String filename)
    {
        if ( filename.indexOf( " ") > 0 )
            filename = "\"" + filename + "\"";
        return filename;
    }

    // --------------------------------------------------------------------------
    // load
    // --------------------------------------------------------------------------

    private static void load( InputStream stream) throws IOException
    {
        // Reads key=value lines; empty lines, lines starting with "#" and lines whose first "=" is
        // missing or at position 0 are skipped, keys match case-insensitively, and a repeated key
        // keeps its last value.
        LineNumberReader reader = null;
        try
        {
            String key, value, line;
            int index;
            reader = PropertyLoader.createReader( stream);
            while (( line = reader.readLine()) != null)
            {
                index = line.indexOf( "=");
                if ( line.length() == 0 || line.startsWith( "#") || index <= 0 )
                    continue;
                key     = line.substring( 0, index).trim();
                value   = line.substring( index+1).trim();

                if ( key.equalsIgnoreCase( "KAV"))
                     KAV_NAME = value;
                else
                if ( key.equalsIgnoreCase( "KAG"))
                     KAG_NAME = value;
                else
                if ( key.equalsIgnoreCase( "KAH"))
                     KAH_NAME = value;
                else
                if ( key.equalsIgnoreCase( "EDIT"))
                     EDIT_NAME = value;
                else
                    throw new IOException( "Unbekanntes Property: " + key);
            }
            
            reader.close();
        }
        catch( Exception e)
        {
            if ( reader != null)
                reader.close();
            // getLineNumber counts the lines read so far, so it names the line that failed; when
            // the reader could not be created the number is 0.
            throw new IOException( "Fehler in Zeile: " + ( reader != null ? reader.getLineNumber() : 0) + "\n" + e.getMessage());
        }
    }

    // --------------------------------------------------------------------------
    // FileLooker
    // --------------------------------------------------------------------------

    private class FileLooker extends Thread
    {
        /**
         * Minimum priority keeps the once-a-second polling behind the window and the worker.
         */
        public FileLooker()
        {
            setPriority( Thread.MIN_PRIORITY);
        }

        public void run()
        {
            // The loop never ends on its own; the thread stops only when the program exits through
            // the window's close handler.
            while ( true)
            {
                refreshFileButtons();
                try
                {
                    // Interruptions are ignored, so the thread just starts its next check.
                    sleep( 1000);
                }
                catch( Exception e) { }
            }
        }
    }

}
