/*
 * Runs a chain of external adjustment programs for one project and shows their progress in an AWT
 * window. The constructor takes the project from the command line, loads program paths from a
 * properties resource, builds the buttons and starts a background thread that refreshes the file
 * buttons. A run button sets the static stage flags and starts a worker thread on run(). run()
 * starts each selected program in turn, logs the command and its output to the project's .ltk
 * file, and turns error and warning counts into labels. The abort flag is written by the event
 * thread and polled by the worker after every output line.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IInfoPanel;
import de.nordania.awt.IPanel;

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
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
 * One instance serves as the ActionListener for every button and as the Runnable that each new
 * worker thread executes.
 */
public class KafkaRunner extends IFrame
    implements Runnable, ActionListener {

	private static String TITLE = "KafkaR";
	private static String VERSION = "1.00";

	/**
	 * These strings are both button labels and action commands, and actionPerformed dispatches by
	 * comparing them, so changing a label changes which branch a click reaches.
	 */
	private static String KAV_COMMAND = "Kafka-V";
	private static String KAG_COMMAND = "Kafka-G";
	private static String KAB_COMMAND = "Kafka-V und Kafka-G";
	private static String KAH_COMMAND = "Höhenausgleichung";
	private static String ABT_COMMAND = "Abbruch";

	private static String DAT_COMMAND = "DAT";
	private static String LT1_COMMAND = "LT1";
	private static String LT2_COMMAND = "LT2";
	private static String LT4_COMMAND = "LT4";
	private static String LT5_COMMAND = "LT5";
	private static String LT6_COMMAND = "LT6";
	private static String LT8_COMMAND = "LT8";
	private static String LT9_COMMAND = "LT9";
	private static String LTK_COMMAND = "LTK";

	/**
	 * The blank entry means the Kafka-G command line gets no -S switch; run maps the other four
	 * entries to -S1 to -S4 by string equality.
	 */
	private static String S0_CHOICE = " ";
	private static String S1_CHOICE = "freie Ausgleichung";
	private static String S2_CHOICE = "dynamische Ausgleichung";
	private static String S3_CHOICE = "feste Ausgleichung";
	private static String S4_CHOICE = "halbdynamische Ausgleichung";

	/**
	 * These are defaults that load() may replace. Each value is split on whitespace before exec,
	 * so arguments may follow the program path.
	 */
	private static String KAV_NAME = "c:\\programme\\winkafka\\winkav.exe";
	private static String KAG_NAME = "c:\\programme\\winkafka\\winkag.exe";
	/**
	 * This stays null unless the properties set KAH, and while it is null the height-adjustment
	 * button and its result labels are never created.
	 */
	private static String KAH_NAME = null;
	private static String EDIT_NAME = "notepad.exe";
	/**
	 * The constructor sets these before createPanel, and the file checks and the edit commands
	 * build their paths from them.
	 */
	private static String PRJ_FILE = null;
	private static String PRJ_NAME = null;

	private static final Color COLOR_ERR = Color.red; 
	private static final Color COLOR_WARN = new Color(54, 102, 161); 
	
	/**
	 * .dat modification time as of the last completed Kafka-V run; 0 until one has run in this
	 * session.
	 */
	private static long lastModified = 0; 
	
	/**
	 * actionPerformed writes these on the event thread just before starting a worker, and run
	 * reads them to choose its stages.
	 */
	private static boolean runKav; 
	private static boolean runKag; 
	private static boolean runKah; 
	private static boolean abort = false;
 
	private Button kavButton;
	private Button kagButton;
	private Button kabButton;
	private Button kahButton;
	private Button abtButton;
	private Button datButton;
	private Button lt1Button;
	private Button lt2Button;
	private Button lt4Button;
	private Button lt5Button;
	private Button lt6Button;
	private Button lt8Button;
	private Button lt9Button;
	private Button ltkButton;
	private Label kavWrnLabel;
	private Label kavErrLabel;
	private Label kagWrnLabel;
	private Label kagErrLabel;
	private Label kahWrnLabel;
	private Label kahErrLabel;
	private Label kagFrtLabel;
	private Checkbox rCheckbox;
	private Choice sChoice;
	private IInfoPanel infPanel;
	
	private Thread runner;
 
	/**
	 * With no argument it prints usage and exits; otherwise the visible frame keeps the process
	 * running.
	 */
	public static void main(String[] args) {
		if(args.length==0) {
			exitHelp();
		} else {
			new KafkaRunner(args);
		}
	}

	/**
	 * Prints the usage text and ends the JVM with status 0.
	 */
	private static void exitHelp() {
		System.out.println("  "+TITLE+" "+VERSION);
		System.out.println("    (c) 2007 Hans Muster info@muster.example");
		System.out.println("    Aufruf: KafkaRunner [projekt]");
		System.exit(0);
	}

	/**
	 * Shows the text in red in the bottom info panel; showMessage below uses the normal text
	 * colour.
	 */
	private void showError(String s) {
		infPanel.setForeground(Color.red);
		infPanel.setText(s);
		infPanel.repaint();
	}

	private void showMessage(String s) {
		infPanel.setForeground(SystemColor.controlText);
		infPanel.setText(s);
		infPanel.repaint();
	}

	/**
	 * Places the command panel at (0,0), the edit panel in column 1 spanning two rows, the options
	 * at (0,1) and the results across both columns at row 2 with a lower weight. The buttons are
	 * first enabled or disabled here, once they exist.
	 */
	private Panel createPanel() {
		GridBagLayout gbag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		
		Panel panel = new Panel(gbag);
		
		gbc.insets = new Insets(3,3,3,3);
		Panel cmdPanel;
		panel.add(cmdPanel = createCmdPanel());
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbag.setConstraints(cmdPanel, gbc);
		
		Panel editPanel;
		panel.add(editPanel = createEditPanel());
		gbc.gridx = 1;
		gbc.gridy = 0;
		// The shared constraints object keeps this value, so it is reset to 1 for the options
		// panel below.
		gbc.gridheight = 2;
		gbag.setConstraints(editPanel, gbc);
		
		Panel optPanel;
		panel.add(optPanel = createOptPanel());
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridheight = 1;
		gbag.setConstraints(optPanel, gbc);
		
		Panel ergPanel;
		panel.add(ergPanel = createErgPanel());
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0.3;
		gbc.weighty = 0.3;
		gbc.gridwidth = 2;
		gbag.setConstraints(ergPanel, gbc);
		
		refreshRunButtons(); 
		refreshFileButtons(); 
		return panel;
	}

	/**
	 * The height-adjustment button is added only when a KAH program is configured, which leaves
	 * row 2 empty otherwise.
	 */
	private Panel createCmdPanel() {
		GridBagLayout gbag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.ipadx = 20;
		gbc.ipady = 10;
		
		IPanel panel = new IPanel(gbag);
		panel.setBorder(new IBorder());
		
		panel.add(kavButton = new Button(KAV_COMMAND));
		kavButton.addActionListener(this);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbag.setConstraints(kavButton, gbc);
		
		panel.add(kagButton = new Button(KAG_COMMAND));
		kagButton.addActionListener(this);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbag.setConstraints(kagButton, gbc);
		
		panel.add(kabButton = new Button(KAB_COMMAND));
		kabButton.addActionListener(this);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbag.setConstraints(kabButton, gbc);
		
		if (KAH_NAME != null) {
			panel.add(kahButton = new Button(KAH_COMMAND));
			kahButton.addActionListener(this);
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.gridwidth = 2;
			gbag.setConstraints(kahButton, gbc);
		}
		panel.add(abtButton = new Button(ABT_COMMAND));
		abtButton.addActionListener(this);
		// The abort button starts disabled; run enables it for the length of a run and disables it
		// again at the end.
		abtButton.setEnabled(false);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbag.setConstraints(abtButton, gbc);
		
		return panel;
	}

	/**
	 * DAT spans both columns, the LT buttons follow in pairs, and LT6 and LTK each take a full row
	 * because gridwidth is set back to 2.
	 */
	private Panel createEditPanel() {
		GridBagLayout gbag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.ipadx = 20;
		gbc.ipady = 10;

		IPanel panel = new IPanel(gbag);
		panel.setBorder(new IBorder());

		gbc.gridwidth = 2;
		panel.add(datButton = new Button(DAT_COMMAND));
		datButton.addActionListener(this);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbag.setConstraints(datButton, gbc);

		gbc.gridwidth = 1;
		panel.add(lt1Button = new Button(LT1_COMMAND));
		lt1Button.addActionListener(this);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbag.setConstraints(lt1Button, gbc);
		
		panel.add(lt2Button = new Button(LT2_COMMAND));
		lt2Button.addActionListener(this);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbag.setConstraints(lt2Button, gbc);
		
		panel.add(lt4Button = new Button(LT4_COMMAND));
		lt4Button.addActionListener(this);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbag.setConstraints(lt4Button, gbc);

		panel.add(lt5Button = new Button(LT5_COMMAND));
		lt5Button.addActionListener(this);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbag.setConstraints(lt5Button, gbc);

		panel.add(lt8Button = new Button(LT8_COMMAND));
		lt8Button.addActionListener(this);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbag.setConstraints(lt8Button, gbc);

		panel.add(lt9Button = new Button(LT9_COMMAND));
		lt9Button.addActionListener(this);
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbag.setConstraints(lt9Button, gbc);

		gbc.gridwidth = 2;
		panel.add(lt6Button = new Button(LT6_COMMAND));
		lt6Button.addActionListener(this);
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbag.setConstraints(lt6Button, gbc);

		panel.add(ltkButton = new Button(LTK_COMMAND));
		ltkButton.addActionListener(this);
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbag.setConstraints(ltkButton, gbc);
		
		return panel;
	}

	/**
	 * Both controls affect only the Kafka-G command line that run assembles.
	 */
	private Panel createOptPanel() {
		GridBagLayout gbag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		IPanel panel = new IPanel(gbag);
		panel.setBorder(new IBorder());

		panel.add(rCheckbox = new Checkbox("Robuste Schätzung", false));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbag.setConstraints(rCheckbox, gbc);
	
		panel.add(sChoice = new Choice());
		sChoice.addItem(S0_CHOICE);
		sChoice.addItem(S1_CHOICE);
		sChoice.addItem(S2_CHOICE);
		sChoice.addItem(S3_CHOICE);
		sChoice.addItem(S4_CHOICE);
		// The default is the blank entry, so no -S switch is passed until the user picks a mode.
		sChoice.select(0);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbag.setConstraints(sChoice, gbc);
		
		return panel;
	}

	/**
	 * The rows start at 3, but GridBagLayout gives empty rows no height. The blank count labels
	 * give the counts their width when the frame is packed.
	 */
	private Panel createErgPanel() {
		GridBagLayout gbag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		IPanel panel = new IPanel(gbag);
		panel.setBorder(new IBorder(1));

		Label l;
		panel.add(l = new Label("Kav: "));
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbag.setConstraints(l, gbc);

		panel.add(kavWrnLabel = new Label("          ", Label.RIGHT));
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbag.setConstraints(kavWrnLabel, gbc);

		panel.add(l = new Label("Warnungen"));
		gbc.gridx = 2;
		gbc.gridy = 3;
		gbag.setConstraints(l, gbc);

		panel.add(kavErrLabel = new Label("          ", Label.RIGHT));
		gbc.gridx = 3;
		gbc.gridy = 3;
		gbag.setConstraints(kavErrLabel, gbc);

		panel.add(l = new Label("Fehler"));
		gbc.gridx = 4;
		gbc.gridy = 3;
		gbag.setConstraints(l, gbc);
		
		panel.add(l = new Label("Kag: "));
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbag.setConstraints(l, gbc);

		panel.add(kagWrnLabel = new Label("          ", Label.RIGHT));
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbag.setConstraints(kagWrnLabel, gbc);

		panel.add(l = new Label("Warnungen"));
		gbc.gridx = 2;
		gbc.gridy = 4;
		gbag.setConstraints(l, gbc);

		panel.add(kagErrLabel = new Label("          ", Label.RIGHT));
		gbc.gridx = 3;
		gbc.gridy = 4;
		gbag.setConstraints(kagErrLabel, gbc);

		panel.add(l = new Label("Fehler"));
		gbc.gridx = 4;
		gbc.gridy = 4;
		gbag.setConstraints(l, gbc);
		
		if (KAH_NAME != null) {
			panel.add(l = new Label("Kah: "));
			gbc.gridx = 0;
			gbc.gridy = 5;
			gbag.setConstraints(l, gbc);

			panel.add(kahWrnLabel = new Label("          ", Label.RIGHT));
			gbc.gridx = 1;
			gbc.gridy = 5;
			gbag.setConstraints(kahWrnLabel, gbc);

			panel.add(l = new Label("Warnungen"));
			gbc.gridx = 2;
			gbc.gridy = 5;
			gbag.setConstraints(l, gbc);

			panel.add(kahErrLabel = new Label("          ", Label.RIGHT));
			gbc.gridx = 3;
			gbc.gridy = 5;
			gbag.setConstraints(kahErrLabel, gbc);

			panel.add(l = new Label("Fehler"));
			gbc.gridx = 4;
			gbc.gridy = 5;
			gbag.setConstraints(l, gbc);
		}
		
		return panel;
	}

    /**
     * Each run command first checks that the .dat file exists, clears abort, sets which stages run
     * and starts a new worker thread. Each edit command opens the project file with the matching
     * extension.
     */
    public void actionPerformed(ActionEvent ev) {
    	String command = ev.getActionCommand();
	
		if(command.equals(KAV_COMMAND)) {
			if (!testProjektFile())
				return;
			abort = false;
			runKav = true;
			runKag = false;
			runKah = false;
			(new Thread(this)).start();
		} else if(command.equals(KAG_COMMAND)) {
			if (!testProjektFile())
				return;
			abort = false;
			// Kafka-G alone re-runs Kafka-V only when the .dat timestamp differs from the stamp of
			// the last completed Kafka-V. In a fresh session lastModified is 0, so the first
			// Kafka-G normally runs Kafka-V first.
			runKav = new File(PRJ_FILE).lastModified() != lastModified;
			runKag = true;
			runKah = false;
			(new Thread(this)).start();
		} else if(command.equals(KAB_COMMAND)) {
			if (!testProjektFile())
				return;
			abort = false;
			runKav = true;
			runKag = true;
			runKah = false;
			(new Thread(this)).start();
		} else if(command.equals(KAH_COMMAND)) {
			if (!testProjektFile())
				return;
			abort = false;
			runKav = false;
			runKag = false;
			runKah = true;
			(new Thread(this)).start();
		} else if(command.equals(ABT_COMMAND)) {
			// Only sets the flag. The worker checks it after the next output line, so nothing
			// stops until the running program prints a line.
			abort = true;
		} else if (command.equals(DAT_COMMAND)) {
			edit(PRJ_NAME+".dat");
		} else if (command.equals(LT1_COMMAND)) {
			edit(PRJ_NAME+".lt1");
		} else if (command.equals(LT2_COMMAND)) {
			edit(PRJ_NAME+".lt2");
		} else if (command.equals(LT4_COMMAND)) {
			edit(PRJ_NAME+".lt4");
		} else if (command.equals(LT5_COMMAND)) {
			edit(PRJ_NAME+".lt5");
		} else if (command.equals(LT6_COMMAND)) {
			edit(PRJ_NAME+".lt6");
		} else if (command.equals(LT8_COMMAND)) {
			edit(PRJ_NAME+".lt8");
		} else if (command.equals(LT9_COMMAND)) {
			edit(PRJ_NAME+".lt9");
		} else if (command.equals(LTK_COMMAND)) {
			edit(PRJ_NAME+".ltk");
		}
    }
    
    /**
     * Shows a red message naming the missing file and returns false, so the caller starts no
     * thread.
     */
    private boolean testProjektFile() {
    	File testPrj = new File(PRJ_FILE);
    	if (testPrj.exists()) {
    		return true;
    	} else {
    		showError("Projektdatei "+testPrj.getName()+" ist nicht vorhanden!");
    		return false;
    	}
    }

    /**
     * Enables the run buttons only when the .dat file exists. It is called when the panel is built
     * and when a run ends, not by the periodic file check.
     */
    private void refreshRunButtons() {
		File f = new File(PRJ_NAME+".dat");
		boolean enabled = f.exists();
		kavButton.setEnabled(enabled);
		kagButton.setEnabled(enabled);
		kabButton.setEnabled(enabled);
		if (kahButton != null)
			kahButton.setEnabled(enabled);
    }

    /**
     * Called every second from the FileLooker thread and at the end of each run. Each button is
     * enabled only while its file exists.
     */
    private void refreshFileButtons() {
		datButton.setEnabled(new File(PRJ_NAME+".dat").exists());
		lt1Button.setEnabled(new File(PRJ_NAME+".lt1").exists());
		lt2Button.setEnabled(new File(PRJ_NAME+".lt2").exists());
		lt4Button.setEnabled(new File(PRJ_NAME+".lt4").exists());
		lt5Button.setEnabled(new File(PRJ_NAME+".lt5").exists());
		lt6Button.setEnabled(new File(PRJ_NAME+".lt6").exists());
		lt8Button.setEnabled(new File(PRJ_NAME+".lt8").exists());
		lt9Button.setEnabled(new File(PRJ_NAME+".lt9").exists());
		ltkButton.setEnabled(new File(PRJ_NAME+".ltk").exists());
    }

	/**
	 * Splits EDIT_NAME into tokens and appends the absolute path of the file. For example,
	 * "notepad.exe" with "netz.lt1" gives {"notepad.exe", <absolute path of netz.lt1>}. The editor
	 * is started without waiting, and a failure is shown in red.
	 */
	public void edit(String s) {
		try {
			StringTokenizer st = new StringTokenizer(EDIT_NAME);
			int n = st.countTokens();
			String[] sArray = new String[n+1];
			for(int i=0;i<n;i++)
				sArray[i] = st.nextToken();
			sArray[n] = (new File(s)).getAbsolutePath();
			Runtime.getRuntime().exec(sArray);
		} catch(Exception e) {
			showError("Fehler: "+e.getMessage());
		}
	}
    
	/**
	 * Executes on a worker thread. It locks the run buttons, runs the selected stages in the order
	 * Kafka-V, Kafka-G, height adjustment, and then restores the buttons whether the stages ended
	 * normally or with an exception.
	 */
	public void run() {
        kavButton.setEnabled(false);
        kagButton.setEnabled(false);
        kabButton.setEnabled(false);
		if (kahButton != null)
	        kahButton.setEnabled(false);
        abtButton.setEnabled(true);
		Process p = null;
        StringTokenizer st = null;
        LineNumberReader lr = null;
        PrintWriter pw = null;
        try {
        	// FileWriter without the append flag truncates the .ltk file, so it holds only the
        	// latest run.
        	pw = new PrintWriter(new BufferedWriter(new FileWriter(PRJ_NAME+".ltk")));
        	// Only labels of stages that will run are reset to "-", so the others keep their last
        	// counts.
        	if (runKav) {
        		kavWrnLabel.setForeground(SystemColor.controlText);
        		kavErrLabel.setForeground(SystemColor.controlText);
        		kavWrnLabel.setText("  -  ");
        		kavErrLabel.setText("  -  ");
			}
        	if (runKag) {
        		kagWrnLabel.setForeground(SystemColor.controlText);
        		kagErrLabel.setForeground(SystemColor.controlText);
        		kagWrnLabel.setText("  -  ");
        		kagErrLabel.setText("  -  ");
			}
        	if (runKah) {
        		kahWrnLabel.setForeground(SystemColor.controlText);
        		kahErrLabel.setForeground(SystemColor.controlText);
        		kahWrnLabel.setText("  -  ");
        		kahErrLabel.setText("  -  ");
			}
        	if (runKav) {
	            st = new StringTokenizer(KAV_NAME);
	            int n = st.countTokens();
	            String[] execString = new String[n+1];
	            for(int i=0;i<n;i++)
	                execString[i] = st.nextToken();
	            // The project name without extension is always the last argument, quoted when it
	            // contains a space.
	            execString[n] = regularFileString(PRJ_NAME);
	            writeStringArray(pw, execString);
                p = Runtime.getRuntime().exec(execString);
                // stderr is consumed on its own thread so the child cannot stall on a full pipe
                // while stdout is read here.
                drainStream(p.getErrorStream());
                showMessage("Vorausgleichung gestartet");
	            lr = new LineNumberReader(new InputStreamReader(p.getInputStream()));
	            String inputString=null;
	            while ( (inputString=lr.readLine()) != null ) {
	            	// The count is read from the 10 characters before the keyword. "         3
	            	// FEHLER" gives pos 10, substring(0,10) "         3", so the count is 3. With
	            	// fewer than 10 characters before the keyword, substring throws and the label
	            	// shows a red "?". A keyword at index 0 is not counted.
	            	int pos = inputString.indexOf("FEHLER");
	            	if (pos > 0) {
	            		try {
	            			int iCount = Integer.parseInt(inputString.substring(pos-10,pos).trim());
	            			kavErrLabel.setForeground(iCount == 0 ? SystemColor.controlText : COLOR_ERR);
	            			kavErrLabel.setText(Integer.toString(iCount));
	            		} catch (Exception e) {
	            			kavErrLabel.setForeground(COLOR_ERR);
	            			kavErrLabel.setText("?");
						}
	            	}
	            	pos = inputString.indexOf("WARNUNG");
	            	if (pos > 0) {
	            		try {
	            			int iCount = Integer.parseInt(inputString.substring(pos-10,pos).trim());
	            			kavWrnLabel.setForeground(iCount == 0 ? SystemColor.controlText : COLOR_WARN);
	            			kavWrnLabel.setText(Integer.toString(iCount));
	            		} catch (Exception e) {
	            			kavWrnLabel.setForeground(COLOR_WARN);
	            			kavWrnLabel.setText("?");
						}
					}
	                pw.println(inputString);
	                System.out.println(inputString);
	                // abort is polled once per output line. destroy ends the program and the loop,
	                // and the waitFor below is then skipped.
	                if (abort) {
	                	p.destroy();
	                	break;
					}
	            }
                if (abort) {
                	showError("Vorausgleichung abgebrochen");
				} else {
	                // Waits for the program to exit after its stdout has closed; the exit code is
	                // not examined.
	                p.waitFor();
	                showMessage("Vorausgleichung beendet");
				}
                // This stamp is taken only after a completed run. Kafka-G alone compares against it
                // to decide whether the pre-adjustment must be run again first.
                if (!abort)
                    lastModified = new File(PRJ_FILE).lastModified();
        	}
        	
        	// A Kafka-V aborted by the user also skips Kafka-G.
        	if (runKag && !abort) {
            	String choise = sChoice.getSelectedItem();
	            st = new StringTokenizer(KAG_NAME);
	            // n is counted so that the array fits exactly. For program "winkag.exe" with
	            // robust estimation and "feste Ausgleichung" selected, n=3 and execString is
	            // {"winkag.exe","-R","-S3",project}.
	            int n = st.countTokens();
	            if (rCheckbox.getState())
	            	n++;
	            if (!choise.equals(S0_CHOICE))
	            	n++;
	            String[] execString = new String[n+1];
	            int i=0;
	            while (st.hasMoreTokens())
	                execString[i++] = st.nextToken();
	            if (rCheckbox.getState())
	            	execString[i++] = "-R";
	            if (choise.equals(S1_CHOICE))
	            	execString[i++] = "-S1";
	            else if (choise.equals(S2_CHOICE))
	            	execString[i++] = "-S2";
	            else if (choise.equals(S3_CHOICE))
	            	execString[i++] = "-S3";
	            else if (choise.equals(S4_CHOICE))
	            	execString[i++] = "-S4";
	            execString[i++] = regularFileString(PRJ_NAME);
	            writeStringArray(pw, execString);
                p = Runtime.getRuntime().exec(execString);
                drainStream(p.getErrorStream());
                showMessage("Ausgleichung gestartet");
	            lr = new LineNumberReader(new InputStreamReader(p.getInputStream()));
	            String inputString=null;
	            String sMsg = "Ausgleichung: ";
	            while ( (inputString=lr.readLine()) != null ) {
	            	// A convergence line shows the text after '=' in the status bar with the
	            	// current prefix. After a line containing "Restklaffen" at an index above 0,
	            	// the prefix changes to the residual one. Neither kind of line is scanned for
	            	// counts.
	            	if (inputString.indexOf("Konvergenz") >= 0) {
	            		int pos = inputString.indexOf("=");
	            		if (pos > 0)
	            			showMessage(sMsg+inputString.substring(pos+1).trim());
	            	} else if (inputString.indexOf("Restklaffen") > 0) {
	            		sMsg = "Restklaffenverteilung: ";
	            	} else {
		            	int pos = inputString.indexOf("FEHLER");
		            	if (pos > 0) {
		            		try {
		            			int iCount = Integer.parseInt(inputString.substring(pos-10,pos).trim());
		            			kagErrLabel.setForeground(iCount == 0 ? SystemColor.controlText : COLOR_ERR);
		            			kagErrLabel.setText(Integer.toString(iCount));
		            		} catch (Exception e) {
		            			kagErrLabel.setForeground(COLOR_ERR);
		            			kagErrLabel.setText("?");
							}
		            	}
		            	pos = inputString.indexOf("WARNUNG");
		            	if (pos > 0) {
		            		try {
		            			int iCount = Integer.parseInt(inputString.substring(pos-10,pos).trim());
		            			kagWrnLabel.setForeground(iCount == 0 ? SystemColor.controlText : COLOR_WARN);
		            			kagWrnLabel.setText(Integer.toString(iCount));
		            		} catch (Exception e) {
		            			kagWrnLabel.setForeground(COLOR_WARN);
		            			kagWrnLabel.setText("?");
							}
						}
	            	}
	                pw.println(inputString);
	                System.out.println(inputString);
	                if (abort) {
	                	p.destroy();
	                	break;
					}
	            }
                if (abort) {
                	showError("Ausgleichung abgebrochen");
				} else {
	                p.waitFor();
	                showMessage("Ausgleichung beendet");
				}
        	}
        	
			// Only the height-adjustment command sets runKah, and it sets no other stage, so this
			// stage always runs alone.
			if (runKah) {
	            st = new StringTokenizer(KAH_NAME);
	            int n = st.countTokens();
	            String[] execString = new String[n+1];
	            for(int i=0;i<n;i++)
	                execString[i] = st.nextToken();
	            execString[n] = regularFileString(PRJ_NAME);
	            writeStringArray(pw, execString);
                p = Runtime.getRuntime().exec(execString);
                drainStream(p.getErrorStream());
                showMessage("Höhenausgleichung gestartet");
	            lr = new LineNumberReader(new InputStreamReader(p.getInputStream()));
	            String inputString=null;
	            while ( (inputString=lr.readLine()) != null ) {
	            	int pos = inputString.indexOf("FEHLER");
	            	if (pos > 0) {
	            		try {
	            			int iCount = Integer.parseInt(inputString.substring(pos-10,pos).trim());
	            			kahErrLabel.setForeground(iCount == 0 ? SystemColor.controlText : COLOR_ERR);
	            			kahErrLabel.setText(Integer.toString(iCount));
	            		} catch (Exception e) {
	            			kahErrLabel.setForeground(COLOR_ERR);
	            			kahErrLabel.setText("?");
						}
	            	}
	            	pos = inputString.indexOf("WARNUNG");
	            	if (pos > 0) {
	            		try {
	            			int iCount = Integer.parseInt(inputString.substring(pos-10,pos).trim());
	            			kahWrnLabel.setForeground(iCount == 0 ? SystemColor.controlText : COLOR_WARN);
	            			kahWrnLabel.setText(Integer.toString(iCount));
	            		} catch (Exception e) {
	            			kahWrnLabel.setForeground(COLOR_WARN);
	            			kahWrnLabel.setText("?");
						}
					}
	                pw.println(inputString);
	                System.out.println(inputString);
	                if (abort) {
	                	p.destroy();
	                	break;
					}
	            }
                if (abort) {
                	showError("Höhenausgleichung abgebrochen");
				} else {
	                p.waitFor();
	                showMessage("Höhenausgleichung beendet");
				}
			}
        	pw.close();
        } catch (NullPointerException n) {
    		showMessage("Keine Angabe der Fehler möglich");
        	kahWrnLabel.setText("?");
        	kahErrLabel.setText("?");
        	if (pw != null)
        		pw.close();
        } catch (Exception e) {
    		showError("Fehler: "+e.getMessage());
    		e.printStackTrace();
        	if (pw != null)
        		pw.close();
        }
        // Reached after normal completion and after both catch blocks, so the window always
        // returns to its idle state.
        abtButton.setEnabled(false); 
        refreshRunButtons(); 
        refreshFileButtons(); 
    }
    
    /**
     * Writes the command as one line with a space after every element: {"a","b"} becomes "a b ".
     */
    private void writeStringArray(PrintWriter out, String[] eString) {
        for(int i=0;i<eString.length;i++)
        	out.print(eString[i]+" ");
        out.println("");
	}
    
    // Liest einen Datenstrom im Hintergrund leer, damit das Programm nicht blockiert
    private static void drainStream(final InputStream in) {
        // Reads into a 1 KB buffer and discards the bytes until end of stream. An IOException ends
        // the thread silently.
        new Thread() {
            public void run() {
                try {
                    byte[] buf = new byte[1024];
                    while (in.read(buf) >= 0) {
                    }
                    in.close();
                } catch (IOException e) {
                }
            }
        }.start();
    }

    // Pfade mit Leerzeichen in Anfuehrungszeichen setzen
    private String regularFileString(String s) {
		// A space at index 0 does not trigger quoting. "mein netz" becomes "\"mein netz\"", and
		// "netz" is returned unchanged.
		if (s.indexOf(" ") > 0) {
			return '"'+s+'"';
		}
		return s;
	}
	
	/**
	 * Reads key=value lines and skips empty lines, lines starting with '#', and lines whose '=' is
	 * missing or at index 0. The keys KAV, KAG, KAH and EDIT match case-insensitively, and values
	 * are trimmed. Any other key throws.
	 */
	private static void load(InputStream is) throws IOException {
		LineNumberReader inLNR = null;
		try {
			inLNR = new LineNumberReader(new BufferedReader(new InputStreamReader(is)));
			String inputLine;
			int position;
			while ((inputLine = inLNR.readLine()) != null) {
				if (inputLine.length() == 0 || inputLine.startsWith("#")
					|| (position = inputLine.indexOf("=")) <= 0)
					continue;
				String property = inputLine.substring(0,position).trim();
				String value = inputLine.substring(position+1).trim();
				if (property.equalsIgnoreCase("KAV")) {
					KAV_NAME = value;
				} else if (property.equalsIgnoreCase("KAG")) {
					KAG_NAME = value;
				} else if (property.equalsIgnoreCase("KAH")) {
					KAH_NAME = value;
				} else if (property.equalsIgnoreCase("EDIT")) {
					EDIT_NAME = value;
				} else {
					throw new IOException("Unbekanntes Property: "+property);
				}
			}
			inLNR.close();
		} catch (Exception e) {
			if (inLNR != null)
				inLNR.close();
			// Every failure, including a null stream, is rethrown as an IOException that carries
			// the reader's line number (0 if the reader was never made). Values assigned before
			// the failing line stay in effect.
			throw new IOException("Fehler in Zeile: "+(inLNR != null ? inLNR.getLineNumber() : 0)+"\n"+e.getMessage());
		}
	} 

	KafkaRunner(String[] args) {
		String argument = args[0].trim();
		int pos;
		// The extension after the last dot is removed. For example, "c:\daten\netz.dat" gives
		// PRJ_NAME "c:\daten\netz" and PRJ_FILE "c:\daten\netz.dat", while "netz" gives "netz" and
		// "netz.dat".
		PRJ_NAME = (pos=argument.lastIndexOf(".")) > 0 ? argument.substring(0,pos) : argument;
		PRJ_FILE = (pos > 0 ? argument.substring(0,pos) : argument)+".dat";
		
		// Fenster
		setTitle(TITLE+" ["+PRJ_NAME+"]");
		loadIcon(getClass().getResource("KafkaRunner.gif"));
		addWindowListener( new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		} ) ;
		
		String error = null;
		try {
			// Must run before createPanel, because KAH_NAME decides whether the height-adjustment
			// controls are built.
			load(getClass().getResourceAsStream("/Kafka.properties"));
		} catch (IOException e) {
			error = "Fehler beim Laden der 'Kafka.properties', "+e.getMessage();
		}
		
		setLayout(new BorderLayout());
		setForeground(SystemColor.controlText);
		setBackground(SystemColor.control);
		
		add("Center",createPanel());

		add("South", infPanel = new IInfoPanel()); 
		
		pack();
		setVisible(true);
		// The load error is shown only now, because infPanel does not exist until the frame is
		// assembled.
		if (error != null) {
			showError(error);
		}
		// Started last, because refreshFileButtons needs the edit buttons built by createPanel.
		new FileLooker(this).start();
	}
	
	// aktualisiert die Datei-Buttons im Sekundentakt
	private static class FileLooker extends Thread {
		private final KafkaRunner owner;
		
		/**
		 * Loops forever and ignores interrupts. It is not marked as a daemon here, so the JVM ends
		 * through the window listener's System.exit.
		 */
		public void run() {
			while (true) {
				owner.refreshFileButtons();
				try {
					sleep(1000);
				} catch (Exception e) {
				}
			}
		}
		
		public FileLooker(KafkaRunner p) {
			owner = p;
			// Minimum priority keeps the once-a-second file checks from competing with the UI and
			// the worker.
			setPriority(MIN_PRIORITY);
		}
	}
}
