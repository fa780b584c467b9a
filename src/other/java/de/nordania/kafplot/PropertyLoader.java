/*
 * Reads KafPlot's configuration lists and pushes their values into static fields and setters of
 * many other classes. loadProperties picks a target by comparing the list name with the constants.
 * Several specialised lists are handed as a stream to that class's own load method, and the themes
 * list is parsed by loadThemes. Any other name is read into a Properties object and applied by
 * readTransferList for the transfer list, or by readDefaultList otherwise. Each source is looked
 * up first in the file system under baseDir and then as a classpath resource. The properties field
 * holds the list being applied and is what the private typed helpers read, so it must be set
 * before they run.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.AgaReader;
import de.nordania.kafplot.io.AlkReader;
import de.nordania.kafplot.io.FortfuehrungIOProperties;
import de.nordania.kafplot.io.GeografOutReader;
import de.nordania.kafplot.io.GeografOutWriter;
import de.nordania.kafplot.io.IFileReader;
import de.nordania.kafplot.io.IPolarReader;
import de.nordania.kafplot.io.KatasternachweisIOProperties;
import de.nordania.kafplot.io.LeicaPolarReader;
import de.nordania.kafplot.io.MessungParser;
import de.nordania.kafplot.io.aga.AgaIOProperties;
import de.nordania.kafplot.io.caddy.CaddyIOProperties;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.edbs.EdbsIOProperties;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.kafplot.io.wldge.WldgeIOProperties;
import de.nordania.util.VariableNotFoundException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Properties;
import java.util.StringTokenizer;

/** 
 * Eine Hilfsklasse die eine Properties-Liste mit den Namen und
 * den Standard-Variablen von KafPlot einliest und deren Werte
 * den statischen Variablen anderer Klassen zuordnet.
 */

public class PropertyLoader
{
    /** Name des Standard-Properties */
    public static final String DEFAULT_LIST = "KafPlot.properties";
    /** Name des KafDat-Properties */
    public static final String KAFDAT_LIST = "KafDat.properties";
    /** Name der Properties für Transferwerte */
    public static final String TRANSFER_LIST = "transfer.properties";
    /** Name der Properties für GEOGRAF */
    public static final String GEOGRAF_LIST = "geograf.properties";
    /** Name der Properties für CADDY */
    public static final String CADDY_LIST = "caddy.properties";
    /** Name der Properties für Gemarkungen */
    public static final String GEMARKUNGEN_LIST = "gemarkungen.properties";
    /** Name der Properties für Gemarkungsnummern */
    public static final String GEMARKUNGEN_NUMBERS_LIST = "gemarkungen.pnr.properties";
    /** Name der Properties für Strassen */
    public static final String STRASSEN_LIST = "strassen.properties";
    /** Name der Properties für Katasterämter */
    public static final String AEMTER_LIST = "aemter.properties";
    /** Name der Properties für Vermarkungen */
    public static final String VERMARKUNGEN_LIST = "vermarkungen.properties";
    /** Name der Properties für Nutzungen */
    public static final String NUTZUNGEN_LIST = "nutzung.properties";
    /** Name der Properties für Lagegenauigkeiten */
    public static final String LGA_LIST = "lagegenauigkeit.properties";
    /** Name der Properties für Themen */
    public static final String THEMES_LIST = "themes.properties";
    /** Name der Properties für Anzeigeliste */
    public static final String DISPLAY_LIST = "display.properties";
    /** Name der Properties für Transformationsparameter */
    public static final String TRANSFORM_LIST = "trafoparameter.properties";
    /** Name der Properties für die Lizenz */
    public static final String LICENCE_LIST = "kafplot.licence";


    private static final char UNDER_LINE = '_';
    /**
     * Prefixed to baseDir for classpath lookups. With Class.getResourceAsStream a leading slash
     * makes the name absolute, resolved from the classpath root rather than this class's package,
     * so "KafDat.properties" is looked up as "/KafDat.properties".
     */
    private static final char SEPARATOR = '/';
    private static final char SPACE = ' ';



    /** Enthält die Werte der Standard-Konfiguration */
    private Properties properties = null;



    /**
     * Lädt die Konfigurationsdatei mit dem angegebenen Namen.
     *
     * @param configFile Name der Konfigurationsdatei
     *
     * @exception  IOException wenn die Datei nicht gelesen werden kann.
     */

    public void loadProperties( String configFile )
    throws IOException
    {
        // The list name doubles as the path, so the file is looked up relative to the working
        // directory and then at the classpath root. To read a known list from another place, use
        // the two-argument form with the constant as configFile and the path as baseDir.
        loadProperties( configFile, configFile);
    }



    /**
     * Lädt eine Konfigurationsdatei aus dem Dateisystem oder,
     * falls dort nicht vorhanden, aus dem CLASSPATH.
     *
     * @param configFile Name der Konfigurationsdatei, der Name bestimmt die Zuordnung
     * zu einer der festgelegten Konfigurations-Objekten für Klassen.
     * @param baseDir Pfad der zu lesenden Datei
     *
     * @exception  IOException wenn die Datei nicht gefunden oder nicht gelesen werden kann.
     */

    public void loadProperties( String configFile, String baseDir )
    throws IOException
    {
	// Two nested handlers shape the error text. A NullPointerException anywhere in the dispatch
	// becomes a "not found" IOException; causes include a missing classpath resource handed to
	// Properties.load, or a null configFile. Every IOException, that one included, is then wrapped
	// again with the "Fehler beim Lesen" prefix. Example for a missing default list X: the caller
	// sees "Fehler beim Lesen der Installationsdatei <X>!", then a newline and the not-found text.
	try {
		try {

		    // configFile is compared exactly with the constants, so only the bare names select a
		    // branch, and baseDir alone decides where the data comes from. Names without a branch
		    // of their own, such as DEFAULT_LIST or GEMARKUNGEN_NUMBERS_LIST, reach the generic
		    // branch at the end.
		    if (configFile.equals( KAFDAT_LIST ) )
			{
			    try {
				// Only a FileNotFoundException switches to the classpath; other read errors go on
				// to the outer handler. The classpath stream is passed on even when
				// getResourceAsStream returned null, so what happens then depends on
				// KafDatProperties.load.
				KafDatProperties.load( new FileInputStream( new File(baseDir) ) );
			    }
			    catch (FileNotFoundException e)
				{
				    KafDatProperties.load( this.getClass().getResourceAsStream( 
												SEPARATOR +
												baseDir ) );
				}
			}
		    else if (configFile.equals( GEOGRAF_LIST ) )
			{
			    InputStream file = null;

			    // Unlike the KafDat branch, the file's existence is tested first. A missing
			    // resource leaves file null, in which case the load is skipped and no error
			    // reaches the caller.
			    if ( ( new File(baseDir) ).exists() )
				file = new FileInputStream( new File(baseDir) );
			    else
				file = this.getClass().getResourceAsStream(
										  SEPARATOR +
										  baseDir );

			    if ( file != null )
				GeografProperties.load( file );
			}
		    else if (configFile.equals( CADDY_LIST ) )
			{
			    InputStream file = null;

			    // Same lookup as for GEOGRAF: the file first, then the classpath, and nothing at
			    // all when neither exists.
			    if ( ( new File(baseDir) ).exists() )
				file = new FileInputStream( new File(baseDir) );
			    else
				file = this.getClass().getResourceAsStream(
										  SEPARATOR +
										  baseDir );

			    if ( file != null )
				CaddyIOProperties.load( file );
			}
		    else if (configFile.equals( VERMARKUNGEN_LIST ) )
			{
		            // The Vermarkung, Nutzung, Lagegenauigkeit, Gemarkung, Strassen, Ämter and
		            // transform lists follow the KafDat pattern: the file under baseDir first, and
		            // on FileNotFoundException the classpath resource.
		            try {
				VermarkungsArt.load (
						     new FileInputStream( new File(baseDir) ));
			    }
			    catch (FileNotFoundException e)
				{
				    VermarkungsArt.load( this.getClass().getResourceAsStream( 
												SEPARATOR +
												baseDir ) );
				}
			}
		    else if (configFile.equals( NUTZUNGEN_LIST ) )
			{
		            try {
				NutzungsArt.load (
						  new FileInputStream( new File(baseDir) ));
			    }
			    catch (FileNotFoundException e)
				{
				    NutzungsArt.load( this.getClass().getResourceAsStream( 
											      SEPARATOR +
											      baseDir ) );
				}
			}
		    else if (configFile.equals( LGA_LIST ) )
			{
		            try {
				Lagegenauigkeit.load (
						      new FileInputStream( new File(baseDir) ));
			    }
			    catch (FileNotFoundException e)
				{
				    Lagegenauigkeit.load( this.getClass().getResourceAsStream( 
											       SEPARATOR +
											       baseDir ) );
				}
			}
		    else if (configFile.equals( GEMARKUNGEN_LIST ) )
			{
		            try {
				Gemeinde.load (
					       new FileInputStream( new File(baseDir) ));
			    }
			    catch (FileNotFoundException e)
				{
				    Gemeinde.load( this.getClass().getResourceAsStream( 
											SEPARATOR +
											baseDir ) );
				}
			}
		    else if (configFile.equals( STRASSEN_LIST ) )
			{
		            try {
				Strasse.load (
					      new FileInputStream( new File(baseDir) ));
			    }
			    catch (FileNotFoundException e)
				{
				    Strasse.load( this.getClass().getResourceAsStream( 
										      SEPARATOR +
										      baseDir ) );
				}
			}
		    else if (configFile.equals( AEMTER_LIST ) )
			{
		            try {
				KatAmt.load (
					     new FileInputStream( new File(baseDir) ));
			    }
			    catch (FileNotFoundException e)
				{
				    KatAmt.load( this.getClass().getResourceAsStream( 
										      SEPARATOR +
										      baseDir ) );
				}
			}
		    else if (configFile.equals( DISPLAY_LIST ) )
			{
		            try {
				// The display and licence lists come from the classpath only, never from baseDir
				// in the file system. A NullPointerException raised by the load call is swallowed
				// here, so it never reaches the outer not-found handler.
				LineDisplayProp.load( this.getClass().getResourceAsStream( 
											   SEPARATOR +
											   baseDir ));
			    }
			    catch (NullPointerException npe)
				{}
			}
		    else if (configFile.equals( LICENCE_LIST ) )
			{
		            try {
				KafPlotVersion.load( this.getClass().getResourceAsStream( 
											  SEPARATOR +
									                  baseDir ));
			    }
			    catch (NullPointerException npe)
				{}
			}
		    else if (configFile.equals( TRANSFORM_LIST ) )
			{
		            try {
				LokalTransform.load (
						     new FileInputStream( new File(baseDir) ));
			    }
			    catch (FileNotFoundException e)
				{
				    LokalTransform.load( this.getClass().getResourceAsStream( 
											      SEPARATOR +
											      baseDir ) );
				}
			}
		    else if (configFile.equals( THEMES_LIST ) )
			{
			    // Themes are also read from the classpath only. loadThemes swallows its own
			    // exceptions, so a missing resource yields no themes and no error.
			    loadThemes( this.getClass().getResourceAsStream( 
									    SEPARATOR +
									    baseDir ) );
			}
		    else
			{
			    // The field is replaced before reading, so after a failed load it holds an empty
			    // list rather than the previous one.
			    properties = new Properties();
			    try {

			        // Any failure here, not only a missing file, falls back to the classpath. If
			        // that resource is missing too, Properties.load receives null and throws a
			        // NullPointerException, which the outer handler turns into the not-found
			        // IOException.
			        properties.load( new FileInputStream( new File(baseDir) ));
			    }
			    catch (Exception e)
				{
				    properties.load( this.getClass().getResourceAsStream( 
											  SEPARATOR +
											  baseDir ));
				}
			    // Both branches store their list into the properties field again before reading it
			    // through the helpers.
			    if( configFile.equals( TRANSFER_LIST ) )
				readTransferList( properties );

			    else
				{
				    /******************************************
				     ** Konfigurations-Werte für KafPlot setzen
				     *******************************************/

				    String comSpec = null;

				    // The ComSpec value is looked up under four spellings of a JVM system
				    // property, read with System.getProperty and not from the process environment.
				    // The first non-null spelling wins, and null is stored when none is set.
				    if ( comSpec == null )
					comSpec = System.getProperty("ComSpec");
				    if ( comSpec == null )
					comSpec = System.getProperty("comspec");
				    if ( comSpec == null )
					comSpec = System.getProperty("COMSPEC");
				    if ( comSpec == null )
					comSpec = System.getProperty("Comspec");

				    KafPlotProperties.setComSpec( comSpec );

				    // Runs after setComSpec because readDefaultList reads getComSpec when deciding
				    // whether to take DataBase.maxLinieDistance.
				    readDefaultList( properties );
				}
			}
		}
		catch (NullPointerException e)
		    {
			throw new IOException (
					       "Die Datei <" + baseDir + "> wurde nicht gefunden\n" +
					       "stellen Sie sicher, daß die Datei in einem CLASSPATH-Verzeichnis vorliegt"
					       );
		    }
	}
		catch (IOException e)
		    {
			// Keeps the inner message after a newline, so both the installation file name and the
			// cause are shown.
			throw new IOException (
					       "Fehler beim Lesen der Installationsdatei <" + baseDir + ">!" +
					       '\n' + e.getMessage() );
		    }
    }



    /**
     * Übernimmt die Werte der Standard-Konfiguration in die
     * statischen Variablen der betroffenen Klassen.
     *
     * @param prop_list die eingelesene Standard-Konfiguration
     *
     * @exception  IOException bei ungültigen Datei- oder Oska-Angaben.
     */

    public void readDefaultList( Properties prop_list ) throws IOException
    {
		// These start at 0 but are used only after all four keys parse. Every parseInt runs before
		// any FRAME_ field is assigned, so one missing or non-numeric key leaves all four frame
		// values untouched.
		int x = 0;
		int y = 0;
		int w = 0;
		int h = 0;

		// Stores the list so booleanProp, intProp and the other helpers read from it. This matters
		// when readDefaultList is called directly with a list that did not come through
		// loadProperties.
		this.properties = prop_list;

		{
			//******************************************
			//** Positionen und Größe des Hauptfenster
			//******************************************

			try
			{
				// Without a screen, as in a headless JVM, these calls throw, and the catch below
				// leaves the frame geometry at its previous values.
				Toolkit toolkit = Toolkit.getDefaultToolkit();
				Dimension sd = toolkit.getScreenSize();

			    // X-Position

				x = Integer.parseInt( properties.getProperty(
																"KafPlotFrame.ScrX" ) );
				y = Integer.parseInt( properties.getProperty(
																"KafPlotFrame.ScrY" ) );
				w = Integer.parseInt( properties.getProperty(
																"KafPlotFrame.ScrB" ) );
				h = Integer.parseInt( properties.getProperty(
																"KafPlotFrame.ScrH" ) );

				// Position

				KafPlotFrame.FRAME_X = Math.max( 0, Math.min( x, sd.width-10 ) );
				// Positions are clamped to the range 0 to screen size minus 10, so at least a
				// 10-pixel strip stays on screen. Example on a 1920x1080 screen: ScrX=2000 gives
				// FRAME_X=1910, and ScrY=-50 gives FRAME_Y=0.
				KafPlotFrame.FRAME_Y = Math.max( 0, Math.min( y, sd.height-10 ) );

				// Size is capped by the room to the right of and below the raw position as read,
				// and floored at 470x315. Example on 1920x1080: ScrX=100 and ScrB=2000 give
				// min(2000,1820)=1820, so FRAME_B=1820. ScrX=2000 and ScrB=800 give
				// min(800,-80)=-80, which is raised to 470.
				KafPlotFrame.FRAME_B = Math.max( 470, Math.min( w, sd.width-x ) );
				KafPlotFrame.FRAME_H = Math.max( 315, Math.min( h, sd.height-y ) );

			}
			catch ( Exception e )
			{}

			//**************************
			//** Positionen der Module
			//**************************
			try
			{
				// Module flags use != 0, so any non-zero value, negatives included, enables the
				// module. With booleanProp only values above 0 count as true. A missing key makes
				// parseInt(null) throw and leaves the state unchanged.
				KafPlotModules.setState( 1,
																 Integer.parseInt( properties.getProperty(
																															"KafPlotModules.SaveDat" ) ) != 0 );
			}
			catch ( Exception e )
			{}
			try
			{
				KafPlotModules.setState( 2,
																 Integer.parseInt( properties.getProperty(
																															"KafPlotModules.SaveDatAs" ) ) != 0 );
			}
			catch ( Exception e )
			{}
			try
			{
				KafPlotModules.setState( 3,
																 Integer.parseInt( properties.getProperty(
																															"KafPlotModules.CreateElements" ) ) != 0 );
			}
			catch ( Exception e )
			{}


			//*******************************************
			//** Dateien zur Koordinatenumrechnung setzen
			//*******************************************

			try
			{
				// Both transformer file names share one try, so an exception from the first setter
				// skips the second. Missing keys pass null to the setters, since getProperty does
				// not throw.
				KafPlotProperties.setEtrsGkTransformer(
						properties.getProperty(
											   "TrafoFileReader.etrs_gk" ) );
				KafPlotProperties.setGkEtrsTransformer(
						properties.getProperty(
											   "TrafoFileReader.gk_etrs" ) );
			}
			catch ( Exception e )
			{}

			try
			{
				// Unlike several string keys below, a missing Help.command leaves the current
				// command in place.
				String helpCommand =	properties.getProperty( "Help.command" );

				if (helpCommand != null)
					KafPlotProperties.helpCommand = helpCommand;

			}
			catch ( Exception e )
			{ }

			try
			{
				// Both areas share one try. A missing or non-numeric bound for the first call
				// makes new Double throw, which also skips the second call.
				KoordinatenSystem.setArea( 489,
																	 new Double(
							properties.getProperty( "KoordinatenSystem.etrs_min_y" ) ),
																	 new Double(
							properties.getProperty( "KoordinatenSystem.etrs_max_y" ) ) );
				KoordinatenSystem.setArea( 150,
																	 new Double(
							properties.getProperty( "KoordinatenSystem.gk_min_y" ) ),
																	 new Double(
							properties.getProperty( "KoordinatenSystem.gk_max_y" ) ));
			}
			catch ( Exception e )
			{}

			// DataBase.maxLinieDistance is read only when at least one transformer file is
			// configured and no ComSpec value is stored. The check depends on the setters above
			// and on loadProperties having called setComSpec first, so moving either later changes
			// the outcome.
			if ( KafPlotProperties.getEtrsGkTransformer() != null || KafPlotProperties.getGkEtrsTransformer() != null)
				{
					if( KafPlotProperties.getComSpec() == null )
					{
						try
						{
							DataBase.maxLinieDistance = new Double( properties.getProperty(	"DataBase.maxLinieDistance") ).doubleValue();
						}
						catch ( Exception e )
						{}
					}
				}

			//**********************************************************
			//** Default-Parameter für Einlese/Ausgabeklassen setzen
			//**********************************************************

			try
			{
			    // A failure in parseBundesland or in the setter is swallowed, and the previous
			    // Bundesland stays.
			    KatasternachweisIOProperties.setBundesland( Bundesland.parseBundesland(	properties.getProperty(	"KatasternachweisWriter.version") ));
			}
			catch ( Exception e )
			{}
			try
			{
				// The Katasternachweis flags are true only for integers above 0: "1" or "2"
				// enables, while "0" or "-1" disables. A missing key throws in parseInt and keeps
				// the old flag.
				KatasternachweisIOProperties.WRITE_WITH_GRENZEN =
						Integer.parseInt( properties.getProperty( "KatasternachweisWriter.mitGrenzen" ) ) > 0;
			}
			catch ( Exception e )
			{}
			try
			{
				KatasternachweisIOProperties.WRITE_WITH_GEBAEUDE =
						Integer.parseInt( properties.getProperty( "KatasternachweisWriter.mitGebaeude" ) ) > 0;
			}
			catch ( Exception e )
			{}
			try
			{
				KatasternachweisIOProperties.WRITE_SHORT_LINES =
						Integer.parseInt( properties.getProperty( "KatasternachweisWriter.kurzLaenge" ) ) > 0;
			}
			catch ( Exception e )
			{}
			try
			{
				KatasternachweisIOProperties.WRITE_RISS_BEMERKUNG =
						Integer.parseInt( properties.getProperty( "KatasternachweisWriter.mitRissBemerkungen" ) ) > 0;
			}
			catch ( Exception e )
			{}
			try
			{
				KatasternachweisIOProperties.WRITE_IDENT_TITEL =
						Integer.parseInt( properties.getProperty( "KatasternachweisWriter.identTitel" ) ) > 0;
			}
			catch ( Exception e )
			{}
			try
			{
				KatasternachweisIOProperties.WRITE_LOKAL_PUNKT =
						Integer.parseInt( properties.getProperty( "KatasternachweisWriter.mitLokalPunkt" ) ) > 0;
			}
			catch ( Exception e )
			{}
			try
			{
				KatasternachweisIOProperties.WRITE_SAP_LSP =
						Integer.parseInt( properties.getProperty( "KatasternachweisWriter.mitSapLsp" ) ) > 0;
			}
			catch ( Exception e )
			{}
			try
			{
				KatasternachweisIOProperties.USE_GEWICHTE =
						Integer.parseInt( properties.getProperty( "KatasternachweisWriter.mitGewichte" ) ) > 0;
			}
			catch ( Exception e )
			{}
			try
			{
				KatasternachweisIOProperties.FORMAT_MM =
						Integer.parseInt( properties.getProperty( "KatasternachweisWriter.formatMM" ) ) > 0;
			}
			catch ( Exception e )
			{}
			try
			{
				// Unlike the neighbouring flags this is the raw integer, so "0" or negative values
				// are stored as given.
				KatasternachweisIOProperties.MAX_ANSCHLUSS_STATUS =
						Integer.parseInt( properties.getProperty(	"KatasternachweisWriter.maxAnschlussStatus") );
			}
			catch ( Exception e )
			{}

			try
			{
				KatasternachweisIOProperties.PARSE_POINT_NUMBER =
						Integer.parseInt( properties.getProperty( "KatasternachweisWriter.parsePointNumber") ) > 0;
			}
			catch ( Exception e )
			{}

			try
			{
				// Assigned directly without a null check, so a missing key sets ALTPUNKT_KENNUNG
				// to null rather than keeping a previous value.
				KatasternachweisIOProperties.ALTPUNKT_KENNUNG =
						properties.getProperty(	"KatasternachweisWriter.altpunktKennung");

			}
			catch ( Exception e )
			{}

			//**********************************************************
			//** Default-Parameter für Qualitätsparameter setzen
			//**********************************************************

			try
			{
				// The quality-test flags use the same rule: above 0 means on.
				KatasternachweisIOProperties.TEST_LSP =
						Integer.parseInt( properties.getProperty( "KatasternachweisWriter.testLsp") ) > 0;
			}
			catch ( Exception e )
			{}
			try { KatasternachweisIOProperties.TEST_SP  = Integer.parseInt( properties.getProperty( "KatasternachweisWriter.testSp" ) ) > 0; }
			catch ( Exception e ) {}
			try { KatasternachweisIOProperties.TEST_LGA = Integer.parseInt( properties.getProperty( "KatasternachweisWriter.testLga" ) ) > 0; }
			catch ( Exception e ) {}
			try { KatasternachweisIOProperties.TEST_LZK = Integer.parseInt( properties.getProperty( "KatasternachweisWriter.testLzk" ) ) > 0; }
			catch ( Exception e ) {}

			//**********************************************************
			//** Default-Parameter für Vermerk-Zeilen setzen
			//**********************************************************

			try
			{
				// getProperty returns null for missing keys without throwing, so the four Vermerk
				// setters receive null whenever their key is absent; how they treat null is up to
				// them.
				KatasternachweisIOProperties.setVermTitle(
						properties.getProperty( "KatasternachweisWriter.vermTitle" ));
			}
			catch ( Exception e )
			{}

			try
			{
				KatasternachweisIOProperties.setVermPrefix(
						properties.getProperty(	"KatasternachweisWriter.vermPrefix"));
			}
			catch ( Exception e )
			{}
			try
			{
				KatasternachweisIOProperties.setAmtTitle(
						properties.getProperty( "KatasternachweisWriter.amtTitle" ));
			}
			catch ( Exception e )
			{}

			try
			{
				KatasternachweisIOProperties.setAmtPrefix(
						properties.getProperty(	"KatasternachweisWriter.amtPrefix"));
			}
			catch ( Exception e )
			{}

			//**************************************************
			//** Default-Parameter für FortfuehrungWriter
			//**************************************************

			try
			{
				FortfuehrungIOProperties.setBundesland( Bundesland.parseBundesland( properties.getProperty(	"FortfuehrungWriter.version") ));
			}
			catch ( Exception e )
			{}
			try
			{
				// new Integer(String) parses like Integer.parseInt, so these flags follow the same
				// above-0 rule.
				FortfuehrungIOProperties.WRITE_END_NUMMER =
						( new Integer( properties.getProperty( "FortfuehrungWriter.endNummer" ) ) ).intValue() > 0;
			}
			catch ( Exception e )
			{}
			try
			{
				FortfuehrungIOProperties.WRITE_END_AREA =
						( new Integer( properties.getProperty( "FortfuehrungWriter.endArea" ) ) ).intValue() > 0;
			}
			catch ( Exception e )
			{}
			try
			{
				FortfuehrungIOProperties.WRITE_VOID_LINE =
						( new Integer( properties.getProperty( "FortfuehrungWriter.voidLine" ) ) ).intValue() > 0;
			}
			catch ( Exception e )
			{}
			try
			{
				// DIFF_DOKU keeps the full double. A missing key throws inside new Double and
				// leaves the old value.
				FortfuehrungIOProperties.DIFF_DOKU =
						( new Double( properties.getProperty( "FortfuehrungWriter.diffDoku" ) ) ).doubleValue();
			}
			catch ( Exception e )
			{}

			//**************************************************
			//** Katasterparameter setzen
			//**************************************************

			try
			{
				// Each KatasterParameter coefficient is set on its own, so one bad value does not
				// block the others. For example, a1=abc leaves A1 unchanged but still sets A2 if
				// a2 parses.
				KatasterParameter.A1 =
						( new Double( properties.getProperty( "KatasterParameter.a1" ) ) ).doubleValue();
			}
			catch ( Exception e )
			{}
			try
			{
				KatasterParameter.A2 =
						( new Double( properties.getProperty( "KatasterParameter.a2" ) ) ).doubleValue();
			}
			catch ( Exception e )
			{}
			try
			{
				KatasterParameter.A3 =
						( new Double( properties.getProperty( "KatasterParameter.a3" ) ) ).doubleValue();
			}
			catch ( Exception e )
			{}
			try
			{
				KatasterParameter.AF =
						( new Double( properties.getProperty( "KatasterParameter.af" ) ) ).doubleValue();
			}
			catch ( Exception e )
			{}
			try
			{
				KatasterParameter.E1 =
						( new Double( properties.getProperty( "KatasterParameter.e1" ) ) ).doubleValue();
			}
			catch ( Exception e )
			{}
			try
			{
				KatasterParameter.E2 =
						( new Double( properties.getProperty( "KatasterParameter.e2" ) ) ).doubleValue();
			}
			catch ( Exception e )
			{}
			try
			{
				KatasterParameter.E3 =
						( new Double( properties.getProperty( "KatasterParameter.e3" ) ) ).doubleValue();
			}
			catch ( Exception e )
			{}
			try
			{
				KatasterParameter.EF =
						( new Double( properties.getProperty( "KatasterParameter.ef" ) ) ).doubleValue();
			}
			catch ( Exception e )
			{}
			try
			{
				KatasterParameter.USE_GEWICHTE =
						Integer.parseInt( properties.getProperty( "KatasterParameter.mitGewichte" ) ) > 0;
			}
			catch ( Exception e )
			{}

			//**************************************************
			//** Parameter für DatReader setzen
			//**************************************************

			try
			{
				MessungParser.progressiveGeomSearchMode = Integer.parseInt(properties.getProperty( "DatReader.progressiveGeomSearchMode" ) ) > 0;
			}
			catch ( Exception e )
			{}
			try
			{
				// The raw DatReader.daten string is handed over unparsed; a missing key passes
				// null.
				KafkaIOProperties.setVars(properties.getProperty( "DatReader.daten" ) );
			}
			catch ( Exception e )
			{}
			try
			{
				KafkaIOProperties.setAutoPa(Integer.parseInt(properties.getProperty( "DatReader.autoPA" ) ) > 0);
			}
			catch ( Exception e )
			{}
			try
			{
				KafkaIOProperties.setAutoEnt(Integer.parseInt(properties.getProperty( "DatReader.autoENT" ) ) > 0);
			}
			catch ( Exception e )
			{}


			//////////////////////////////////
			// Parameter für GeografOutReader
			//////////////////////////////////

			try{ GeografOutReader.setObjectSearch( Integer.parseInt(properties.getProperty( "GeografOutReader.objektSuche" ) ) > 0);
            }													 catch ( Exception e ) {}
			try{ GeografOutReader.setObjectSearchOfDigit( Integer.parseInt(properties.getProperty( "GeografOutReader.objektSucheAusDigit" ) ) > 0);
            } catch ( Exception e ) {}

			//////////////////////////////////
			// Parameter für GeografOutWriter
			//////////////////////////////////

			try{ GeografOutWriter.moveObjectKoo = Integer.parseInt(properties.getProperty( "GeografOutWriter.moveObjectKoo" ) ) > 0;
            } catch ( Exception e ) {}

			//////////////////////////////////
			// Parameter für ALKReader
			//////////////////////////////////

			try{ AlkReader.setNewNumber( Long.parseLong(properties.getProperty( "AlkReader.newNumber" ) ));
            } catch ( Exception e ) {}

			//////////////////////////////////
			// Parameter für EdbsWriter
			//////////////////////////////////

			try{ EdbsIOProperties.setOutStandardLga( Integer.parseInt(  properties.getProperty( "EdbsWriter.lsp" ) ));
            }   catch ( Exception e ) {}

			// EdbsWriter.lsp just above is passed as a plain int, while oska here becomes a flag
			// via the above-0 rule.
			try{ EdbsIOProperties.setOutStandardOska( Integer.parseInt(properties.getProperty( "EdbsWriter.oska" ) ) > 0);
            } catch ( Exception e ) {}


			//////////////////////////////////
			// Parameter für Edbs/AlkReader
			//////////////////////////////////

			try{ EdbsIOProperties.setInStandardCleanAreas( Integer.parseInt(properties.getProperty( "AlkReader.cleanGeom" ) ) > 0);
            } catch ( Exception e ) {}

			//**************************************************
			//** Wms-Server List einlesen
			//**************************************************
			{
				// Collects the numbered keys WmsReader.url1, url2 and so on, and stops at the
				// first gap: with url1, url2 and url4 set, only the first two are added. This loop
				// has no catch, so an exception from addWmsServer leaves readDefaultList.
				for ( int i = 1;; i++ )
				{
					String wmsUrl = properties.getProperty( "WmsReader.url" + i );

					if ( wmsUrl == null )
						break;
					else
						KafPlotProperties.addWmsServer( wmsUrl );
				}
			}

			//**************************************************
			//** Parameter für Sonderwerte DataBase setzen
			//**************************************************

			try
			{
				// The DataBaseChecker switches all go through booleanProp. An integer above 0
				// enables the check, anything else that parses disables it, and a missing or
				// non-numeric key keeps the current setting.
				DataBaseChecker.checkNummer = booleanProp( "DataBaseChecker.checkNummer" );
			}
			catch ( Exception e )
			{}

			try
			{
				DataBaseChecker.checkNummerId = booleanProp( "DataBaseChecker.checkNummerId" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkNummerNb = booleanProp( "DataBaseChecker.checkNummerNb" );
			}
			catch ( Exception e )
			{}

			try
			{
				DataBaseChecker.checkUmnum = booleanProp( "DataBaseChecker.checkUmnum" );
			}
			catch ( Exception e )
			{}

			try
			{
				DataBaseChecker.checkAufnahme = booleanProp( "DataBaseChecker.checkAufnahme" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkAufnahmeGpsLage = booleanProp( "DataBaseChecker.checkAufnahmeGpsLage" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkAufnahmePolLage = booleanProp( "DataBaseChecker.checkAufnahmePolLage" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkAufnahmeNivHoehe = booleanProp( "DataBaseChecker.checkAufnahmeNivHoehe" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkAufnahmePolHoehe = booleanProp( "DataBaseChecker.checkAufnahmePolHoehe" );
			}
			catch ( Exception e )
			{}
			try
			{
				// The key name differs from the field: checkConfig is read from
				// DataBaseChecker.checkKonfiguration.
				DataBaseChecker.checkConfig = booleanProp( "DataBaseChecker.checkKonfiguration" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkKatNachw = booleanProp( "DataBaseChecker.checkKatNachw" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkPunktLage = booleanProp( "DataBaseChecker.checkPunktLage" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkLagegenauigkeit = booleanProp( "DataBaseChecker.checkLagegenauigkeit" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkAufnahme = booleanProp( "DataBaseChecker.checkAufnahme" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkKontrolliertheit = booleanProp( "DataBaseChecker.checkKontrolliertheit" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkLageabweichung = booleanProp( "DataBaseChecker.checkLageabweichung" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkFestpunkte = booleanProp( "DataBaseChecker.checkFestpunkte" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkLG = booleanProp( "DataBaseChecker.checkLG" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkArt = booleanProp( "DataBaseChecker.checkArt" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkGrenzpunktArt = booleanProp( "DataBaseChecker.checkGrenzpunktArt"	);
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkUmringArt = booleanProp( "DataBaseChecker.checkUmringArt" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkLineOska = booleanProp( "DataBaseChecker.checkLineOska" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkTeilung = booleanProp( "DataBaseChecker.checkTeilung" );
			}
			catch ( Exception e )
			{}

			try
			{
				DataBaseChecker.checkObjGeom = booleanProp( "DataBaseChecker.checkObjGeom" );
			}
			catch ( Exception e )
			{}


			try
			{
				DataBaseChecker.checkFlstUmring = booleanProp( "DataBaseChecker.checkFlstUmring" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkLineLength = booleanProp( "DataBaseChecker.checkLineLength" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkFlstSchleife = booleanProp( "DataBaseChecker.checkFlstSchleife" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkFreiePunkte = booleanProp( "DataBaseChecker.checkFreiePunkte"	);
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkFlaecheSumme = booleanProp( "DataBaseChecker.checkFlaecheSumme" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkObjectKoo = booleanProp( "DataBaseChecker.checkObjectKoo" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkUeberbau = booleanProp( "DataBaseChecker.checkUeberbau" );
			}
			catch ( Exception e )
			{}
			try
			{
				DataBaseChecker.checkMultiArea = booleanProp( "DataBaseChecker.checkMultiArea" );
			}
			catch ( Exception e )
			{}

			try
			{
				DataBaseChecker.checkBuchArea = booleanProp( "DataBaseChecker.checkBuchArea" );
			}
			catch ( Exception e )
			{}

			try
			{
				DataBaseChecker.checkObjAtt = booleanProp( "DataBaseChecker.checkObjAtt" );
			}
			catch ( Exception e )
			{}

			try
			{
				DataBaseChecker.checkAlb = booleanProp( "DataBaseChecker.checkAlb" );
			}
			catch ( Exception e )
			{}

			try
			{
				DataBaseChecker.checkGebSoll = booleanProp( "DataBaseChecker.checkGebSoll" );
			}
			catch ( Exception e )
			{}

			try
			{
				DataBaseChecker.checkFlstNutzung = booleanProp( "DataBaseChecker.checkFlstNutzung" );
			}
			catch ( Exception e )
			{}

			try
			{
				DataBaseChecker.checkFlstLagebez = booleanProp( "DataBaseChecker.checkFlstLagebez" );
			}
			catch ( Exception e )
			{}

			try
			{
				DataBaseChecker.checkGebNutzung = booleanProp( "DataBaseChecker.checkGebNutzung" );
			}
			catch ( Exception e )
			{}

			try
			{
				DataBaseChecker.checkGebPseudo = booleanProp( "DataBaseChecker.checkGebPseudo" );
			}
			catch ( Exception e )
			{}

			try
			{
				DataBaseChecker.checkGebLage = booleanProp( "DataBaseChecker.checkGebLage" );
			}
			catch ( Exception e )
			{}

			try
			{
				DataBaseChecker.checkStrassenland = booleanProp( "DataBaseChecker.checkStrassenland" );
			}
			catch ( Exception e )
			{}


			String oska = null;

			try
			{
				oska =
						properties.getProperty( "DataBaseChecker.pa2" );
				// Only an IOException from loadPaOskas is passed on. It is prefixed with the key
				// name, as in "DataBaseChecker.pa2, " followed by its message, and it ends
				// readDefaultList. Any other exception is ignored, and a missing key skips the
				// load.
				if ( oska != null )
					DataBaseChecker.loadPaOskas( 2, oska );
			}
			catch ( IOException ie )
			{
				throw new IOException ( "DataBaseChecker.pa2, " + ie.getMessage() );
			}
			catch ( Exception e )
			{}
			try
			{
				oska =
						properties.getProperty( "DataBaseChecker.pa3" );

				if ( oska != null )
					DataBaseChecker.loadPaOskas( 3, oska );
			}
			catch ( IOException ie )
			{
				throw new IOException ( "DataBaseChecker.pa3, " + ie.getMessage() );
			}
			catch ( Exception e )
			{}

			//**************************************************
			//** Parameter für IFileReader setzen
			//**************************************************
			try
			{
				// intProp and doubleProp throw on missing or non-numeric values, and these catches
				// turn that into keeping the current default.
				IFileReader.setDefaultReadModus( intProp( "IFileReader.readModus" ) );
			}
			catch ( Exception e  )
			{}

			try
			{
				IFileReader.setDefaultPnrModus( intProp( "IFileReader.pnrModus" ) );
			}
			catch ( Exception e  )
			{}


			//**************************************************
			//** Parameter für WldgeReader setzen
			//**************************************************
			try
			{
				WldgeIOProperties.setImportOption( intProp( "WldgeIOProperties.importOption" ) );
			}
			catch ( Exception e  )
			{}
			try
			{
				WldgeIOProperties.setImportAll( booleanProp( "WldgeIOProperties.importAll" ) );
			}
			catch ( Exception e  )
			{}

			try
			{
				WldgeIOProperties.setAddDifferenz( doubleProp( "WldgeIOProperties.addDifferenz" ) );
			}
			catch ( Exception e  )
			{}

			try
			{
				WldgeIOProperties.setPercentDifferenz( doubleProp( "WldgeIOProperties.percentDifferenz" ) );
			}
			catch ( Exception e  )
			{}
			try
			{
				WldgeIOProperties.setStammstueckSoll( booleanProp( "WldgeIOProperties.stammstueckSoll" ) );
			}
			catch ( Exception e  )
			{}

			try
			{
				WldgeIOProperties.setNutzungFlaecheArt( intProp( "WldgeIOProperties.nutzungFlaecheArt" ) );
			}
			catch ( Exception e  )
			{}

			try
			{
				WldgeIOProperties.setNutzungSpec( intProp( "WldgeIOProperties.nutzungSpec" ) );
			}
			catch ( Exception e  )
			{}


			//**************************************************
			//** Parameter für Kpv setzen
			//**************************************************
			try
			{
				KpvIOProperties.writeErrors( booleanProp( "KpvIOProperties.writeErrors" ) );
			}
			catch ( Exception e  )
			{}

			try
			{
				KpvIOProperties.setAreaSwitch( intProp( "KpvIOProperties.areaSwitch" ) );
			}
			catch ( Exception e  )
			{}
			try
			{
				// stringProp does not throw for a missing key, so setGemarkungen then receives
				// null.
				KpvIOProperties.setGemarkungen( stringProp( "KpvIOProperties.gemarkungen" ) );
			}
			catch ( Exception e  )
			{}

			//**************************************************
			//** Dateinamen setzen
			//**************************************************
			try
			{
				// The file-name setters are the only calls here whose failure is not ignored. A
				// VariableNotFoundException becomes an IOException with the same message and ends
				// readDefaultList, so later keys, colours included, are not applied. Missing keys
				// are skipped by the null check, and other exceptions are not caught here and
				// propagate.
				String fileName =  properties.getProperty( "FileName.rissliste" );

				if ( fileName != null )
					KafPlotProperties.setRisslisteFileName( fileName );
			}
			catch ( VariableNotFoundException vnfe )
			{
				throw new IOException ( vnfe.getMessage() );
			}
			try
			{
				String fileName =  properties.getProperty( "FileName.nachweis" );

				if ( fileName != null )
					KafPlotProperties.setNachweisFileName( fileName );
			}
			catch ( VariableNotFoundException vnfe )
			{
				throw new IOException ( vnfe.getMessage() );
			}
			try
			{
				String fileName =  properties.getProperty( "FileName.einrechnung" );

				if ( fileName != null )
					KafPlotProperties.setEinrechnungFileName(
							fileName );
			}
			catch ( VariableNotFoundException vnfe )
			{
				throw new IOException ( vnfe.getMessage() );
			}
			try
			{
				String fileName =  properties.getProperty( "FileName.beleg" );

				if ( fileName != null )
					KafPlotProperties.setBelegFileName(	fileName );
			}
			catch ( VariableNotFoundException vnfe )
			{
				throw new IOException ( vnfe.getMessage() );
			}
			try
			{
				String fileName =  properties.getProperty( "FileName.export" );

				if ( fileName != null )
					KafPlotProperties.setExportFileName( fileName );
			}
			catch ( VariableNotFoundException vnfe )
			{
				throw new IOException ( vnfe.getMessage() );
			}
			try
			{
				String fileName =  properties.getProperty( "FileName.check" );

				if ( fileName != null )
					KafPlotProperties.setCheckFileName( fileName );
			}
			catch ( VariableNotFoundException vnfe )
			{
				throw new IOException ( vnfe.getMessage() );
			}
			try
			{
				String fileName =  properties.getProperty( "FileName.import" );

				if ( fileName != null )
					KafPlotProperties.setImportCheckFileName( fileName );
			}
			catch ( VariableNotFoundException vnfe )
			{
				throw new IOException ( vnfe.getMessage() );
			}
			//**************************************************
			//** Farben setzen
			//**************************************************

			try { KafPlotColor.BACKGROUND	= colorProp( "KafPlotColor.BACKGROUND" );}
			catch ( Exception e ) {}

			// Colours go through KafPlotColor.parseColor; any parse failure keeps the current
			// colour.
			try { KafPlotColor.GITTER	= colorProp( "KafPlotColor.GITTER" );}
			catch ( Exception e ) {}


			//**************************************************
			//** Parameter für Punktveränderungsstruktur initialisieren
			//**************************************************

			try
			{
				KafPlotProperties.isPunktMoveStrukturVisible = booleanProp( "KafPlotProperties.drawPunktMove" );
			}
			catch ( Exception e  )
			{}
		}
	}



    /**
     * Applies the transfer list. The first seven IPolarReader keys, from mitteln to zSteuerdaten,
     * are required. A missing or invalid value throws an IOException naming the key; values set
     * before it stay set, and later ones are not applied. The remaining IPolarReader, AgaReader
     * and Leica keys are optional and ignored when absent or invalid.
     */
    public void readTransferList( Properties properties ) throws IOException
    {
        this.properties = properties;
        {

            //**************************************************
            //** Parameter für IPolarReader setzen
            //**************************************************

            try
            {
                // mitteln and reduzieren use != 0, so "-1" enables them, whereas zTrigDist and
                // zSteuerdaten below require a value above 0.
                IPolarReader.setMitteln(
                    ( new Integer(
                        properties.getProperty( "IPolarReader.mitteln" ) ) ).intValue() != 0);
            }
            catch ( Exception e )
            {
                throw new IOException ( "Ungültiger Wert in der Variablen: "
                    + " IPolarReader.mitteln" );
            }

            try
            {
                IPolarReader.setReduzieren(
                    ( new Integer(
                        properties.getProperty( "IPolarReader.reduzieren" ) ) ).intValue() != 0);
            }
            catch ( Exception e )
            {
                throw new IOException ( "Ungültiger Wert in der Variablen: "
                    + " IPolarReader.reduzieren" );
            }


            try
            {
                // The tolerances are passed as Double objects. new Double(null) throws for a
                // missing key, which is then reported as an invalid value.
                IPolarReader.setStreckeDiff( new Double( properties.getProperty( "IPolarReader.sDiffZul" ) ));
            }
            catch ( Exception e )
            {
                throw new IOException ( "Ungültiger Wert in der Variablen: "
                    + " IPolarReader.sDiffZul" );
            }
            try
            {
                IPolarReader.setRichtungDiff( new Double( properties.getProperty( "IPolarReader.rDiffZul" ) ));
            }
            catch ( Exception e )
            {
                throw new IOException ( "Ungültiger Wert in der Variablen: "
                    + " IPolarReader.rDiffZul" );
            }
            try
            {
                IPolarReader.setZenitDiff( new Double( properties.getProperty( "IPolarReader.zDiffZul" ) ));
            }
            catch ( Exception e )
            {
                throw new IOException ( "Ungültiger Wert in der Variablen: "
                    + " IPolarReader.zDiffZul" );
            }

            try
            {
                IPolarReader.setTrigDist(
                    Integer.parseInt( properties.getProperty( "IPolarReader.zTrigDist" ) ) > 0);
            }
            catch ( Exception e )
            {
                throw new IOException ( "Ungültiger Wert in der Variablen: "
                    + " IPolarReader.zTrigDist" );
            }
            try
            {
                IPolarReader.setTrigSteuerdaten(
                    Integer.parseInt( properties.getProperty( "IPolarReader.zSteuerdaten" ) ) > 0);
            }
            catch ( Exception e )
            {
                throw new IOException ( "Ungültiger Wert in der Variablen: "
                    + " IPolarReader.zSteuerdaten" );
            }
            try
            {
                IPolarReader.setIgnoreR0(
                    Integer.parseInt( properties.getProperty( "IPolarReader.ignoreR0" ) ) > 0 );
            }
            catch ( Exception e )
            {}

	    try
            {
                // ignoreR is optional, unlike the tolerances above.
                IPolarReader.setIgnoreR( new Double( properties.getProperty( "IPolarReader.ignoreR" ) ));
            }
            catch ( Exception e )
            {}

            //**************************************************
            //** Parameter für AgaReader setzen
            //**************************************************

            try
            {
                AgaReader.readHorizontalDist( Integer.parseInt( properties.getProperty(
                    "AgaReader.readHorizontalDist" ) ) > 0);
            }
            catch ( Exception e )
            {}
            try
            {
                AgaReader.readPnrLast( Integer.parseInt( properties.getProperty(
                    "AgaReader.readPnrLast" ) ) > 0);
            }
            catch ( Exception e )
            {}

            try
            {
                AgaReader.readReferenz( Integer.parseInt( properties.getProperty(
                    "AgaReader.readReferenz" ) ) > 0);
            }
            catch ( Exception e )
            {}

            try
            {
                // The Kennung strings are passed as read, so a missing key passes null instead of
                // failing.
                AgaReader.setStationKennung( properties.getProperty(
                    "AgaReader.stationKennung" ) );
            }
            catch ( Exception e )
            {}

            try
            {
                AgaReader.setPunktnummerFirstKennung( properties.getProperty(
                    "AgaReader.punktnummerFirstKennung" ) );
            }
            catch ( Exception e )
            {}

            try
            {
                AgaReader.setPunktnummerLastKennung( properties.getProperty(
                    "AgaReader.punktnummerLastKennung" ) );
            }
            catch ( Exception e )
            {}

            try
            {
                // qExzLabel and lExzLabel are raw integers, not flags.
                AgaReader.setQExzLabel( Integer.parseInt( properties.getProperty(
                    "AgaReader.qExzLabel" ) ) );

            }
            catch ( Exception e )
            {}

            try
            {
                AgaReader.setLExzLabel( Integer.parseInt( properties.getProperty(
                    "AgaReader.lExzLabel" ) ) );

            }
            catch ( Exception e )
            {}

            try
            {
                AgaReader.readPPM(  Integer.parseInt( properties.getProperty(
                    "AgaReader.readPPM" ) ) > 0 );
            }
            catch ( Exception e )
            {}

            try
            {
                AgaReader.readPrismKonstant(  Integer.parseInt( properties.getProperty(
                    "AgaReader.readPrismK" ) ) > 0 );
            }
            catch ( Exception e )
            {}

            //**************************************************
            //** Parameter für Geräte setzen
            //**************************************************

            try { AgaIOProperties.punktcode = Integer.parseInt(  properties.getProperty(
                    "AgaIOProperties.punktcode" ) ) > 0 ; }
            catch ( Exception e ) {}


            //**************************************************
            //** Parameter für LeicaReader setzen
            //**************************************************

            try { LeicaPolarReader.setStationKennung(properties.getProperty( "LeicaPolarReader.stationKennung" ) ); }
            catch ( Exception e ) {}

            try {
                // Splits a code word such as "5-12" on '-', '.' or ',': the first token goes to
                // setStandpunktCode (5) and the second to setStandpunktIdent (12), and further
                // tokens are ignored. A missing key makes the StringTokenizer constructor throw,
                // and a non-numeric token stops parsing at that point. In both cases the
                // stationKennung call below is skipped too.
                String stpktCodeWord = properties.getProperty( "LeicaPolarReader.stpktCodeWord" );

                StringTokenizer st = new StringTokenizer(stpktCodeWord, "-.," );

                String dummy;

                int nr = 0;
                while(st.hasMoreTokens())
                {
                    dummy = st.nextToken();
                    // erstes Token: Standpunkt-Code, zweites Token: Standpunkt-Ident
                    switch (nr)
                        {
                        case 0: LeicaPolarReader.setStandpunktCode( Integer.parseInt(dummy));
                            break;
                        case 1: LeicaPolarReader.setStandpunktIdent(Integer.parseInt(dummy) );
                            break;
                        default:
                        }
                    nr++;
                }
                // stationKennung is set a second time here, after the code word has been read.
                LeicaPolarReader.setStationKennung(properties.getProperty( "LeicaPolarReader.stationKennung" ) );
            }
            catch ( Exception e ) {}
            
        }
    }


	/**
	 * Maps an integer property to a flag: above 0 is true, so "1" gives true, and "0" or "-1"
	 * gives false. Throws NumberFormatException for a missing or non-numeric value; callers catch
	 * it to keep the current setting.
	 */
	private boolean booleanProp( String name )
	throws Exception{
		return Integer.parseInt( properties.getProperty( name ) ) > 0;
	}

	private int intProp( String name )
	throws	Exception{
		// Throws for missing or non-numeric values, like booleanProp.
		return Integer.parseInt( properties.getProperty( name ) );
	}

	private double doubleProp( String name )
	throws	Exception{
		// Accepts anything Double parses, such as "0.05" or "1e-3"; a missing key throws.
		return (new Double( properties.getProperty( name ))).doubleValue();
	}

	private String stringProp( String name )
	throws	Exception{
		// Returns null for a missing key instead of throwing.
		return properties.getProperty( name );
	}

	private Color colorProp( String name )
	throws	Exception{
		// Delegates parsing to KafPlotColor.parseColor, passing null when the key is missing.
		return KafPlotColor.parseColor( properties.getProperty( name ) );
	}


	/**
	 * Erzeugt Themen anhand der Settings aus einer Liste.
	 * Die Liste wird über einen InputStream geöffnet. Beispiel:
	 * <code>
	 *   [Themename]
	 *   Argument1=Wert1
	 *   Argument2=Wert2
	 *   [Allgemein]
	 *   ...
	 * </code>
	 *
	 * Die Themen werden anhand des Namens in der Liste durch
	 * <code>KafPlotProperties.saveTheme(String, Properties)</code> gespeichert.
	 * @param input der InputStream, der aus einer entsprechenden Liste erzeugt wurde.
	 */
	public static void loadThemes( InputStream input )
	throws IOException
	{
		// className is the current section name, and properties collects its key-value pairs. A
		// section is saved only when the next header or the end of input is reached.
		String className = null;
		Properties properties = null;
		try {

			// Any exception from opening or reading, including a null input stream, is swallowed
			// by the outer catch. No error reaches the caller, and themes completed so far stay
			// saved.
			LineNumberReader lnr = new LineNumberReader( new BufferedReader(
																															new InputStreamReader( input ) ) );
			// Lines before the first header go into this object, but it is replaced at the first
			// header without being saved, because className is still null.
			properties = new Properties();
			String line = null;
			while ( ( line = lnr.readLine() ) != null )
			{
				try
				{
					// The empty and comment tests see the untrimmed line, so only a '#' in the
					// first column marks a comment. A line of only spaces passes, trims to empty
					// and makes nextToken throw, so the per-line catch skips it.
					if ( line.length() == 0 || line.startsWith( "#" ) )
						continue;
					line = line.trim();
					if ( line.startsWith( "[" ) )
					{
						if ( className != null )
						{
							KafPlotProperties.saveTheme( className, properties );
						}
						// Takes the text between the first '[' and the first ']': "[Allgemein]"
						// gives "Allgemein". A header without ']' makes substring throw after the
						// previous section was already saved, and the per-line catch skips that
						// line.
						className = line.substring(
								line.indexOf( '[' ) + 1, line.indexOf( ']' ) );
						properties = new Properties();

					}
					else
					{
						// Splits on '=' and space and keeps only the first two tokens. "Farbe =
						// rot" gives Farbe -> rot, but "Name=Haus Nord" stores only "Haus". A line
						// with a single token throws and is skipped.
						StringTokenizer st = new StringTokenizer( line, "= " );
						properties.put( st.nextToken(), st.nextToken() );
					}
				}
				catch ( Exception e )
				{}
			}
			// Saves the last section, which no following header would flush.
			if ( className != null )
				KafPlotProperties.saveTheme( className, properties );
		}
		catch ( Exception e )
		{}
	}
}
