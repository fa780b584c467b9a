/*
 * Reads the installation's settings files and copies their values into static settings spread
 * across the program. loadProperties picks a route by list name: special lists go to their own
 * static loaders, looking first for a file in the working directory and then for a classpath
 * resource. Any other list goes into a java.util.Properties that is passed on to readTransferList
 * (transfer list) or readDefaultList (all other names). Those two methods store the Properties in
 * the instance field that the private typed helpers read, so the helpers only work after one of
 * them has run. loadThemes separately parses a file of bracketed theme sections.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.AgaReader;
import de.nordania.kafplot.io.AlkReader;
import de.nordania.kafplot.io.FortfuehrungIOProperties;
import de.nordania.kafplot.io.GeografOutReader;
import de.nordania.kafplot.io.GeografOutWriter;
import de.nordania.kafplot.io.GgRissWriter;
import de.nordania.kafplot.io.GsiPolarReader;
import de.nordania.kafplot.io.IFileReader;
import de.nordania.kafplot.io.IOProperties;
import de.nordania.kafplot.io.IPolarReader;
import de.nordania.kafplot.io.IPunktReader;
import de.nordania.kafplot.io.KatasternachweisIOProperties;
import de.nordania.kafplot.io.LeicaPolarReader;
import de.nordania.kafplot.io.MessungParser;
import de.nordania.kafplot.io.NasReader;
import de.nordania.kafplot.io.VeraenderungIOProperties;
import de.nordania.kafplot.io.aga.AgaIOProperties;
import de.nordania.kafplot.io.alkis.AlkisIOProperties;
import de.nordania.kafplot.io.alkis.NasIOProperties;
import de.nordania.kafplot.io.caddy.CaddyIOProperties;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.edbs.EdbsIOProperties;
import de.nordania.kafplot.io.gg.GGIOProperties;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.kafplot.io.wldge.WldgeIOProperties;
import de.nordania.util.VariableNotFoundException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * One instance carries the Properties last handed to readDefaultList or readTransferList, or last
 * created by loadProperties, and the private helpers read it; everything the loaders set lives in
 * static fields of other classes.
 */
public class PropertyLoader
{
    /**
     * These names do two jobs: loadProperties compares the list name against them with equals to
     * pick a branch, and the one-argument loadProperties also uses them as file names.
     * DEFAULT_LIST has no branch of its own and so ends in readDefaultList.
     */
    public static final String DEFAULT_LIST = "KafPlot.properties";
    public static final String KAFDAT_LIST = "KafDat.properties";
    public static final String TRANSFER_LIST = "transfer.properties";
    public static final String GEOGRAF_LIST = "geograf.properties";
    public static final String CADDY_LIST = "caddy.properties";
    public static final String GEMARKUNGEN_LIST = "gemarkungen.properties";
    public static final String GEMARKUNGEN_NUMBERS_LIST = "gemarkungen.pnr.properties";
    public static final String STRASSEN_LIST = "strassen.properties";
    public static final String AEMTER_LIST = "aemter.properties";
    public static final String VERMARKUNGEN_LIST = "vermarkungen.properties";
    public static final String NUTZUNGEN_LIST = "nutzung.properties";
    public static final String LGA_LIST = "lagegenauigkeit.properties";
    public static final String THEMES_LIST = "themes.properties";
    public static final String DISPLAY_LIST = "display.properties";
    public static final String TRANSFORM_LIST = "trafoparameter.properties";
    public static final String LICENCE_LIST = "kafplot.licence";

    private static final char UNDER_LINE = '_';
    /**
     * Put in front of every resource name so that Class.getResourceAsStream searches from the
     * classpath root rather than from this class's package directory.
     */
    private static final char SEPARATOR = '/';
    private static final char SPACE = ' ';

    // Allgemein gebräuchliche Codepage für Windowssysteme
    private static final String ENCODING = "Cp1252";

    /**
     * Null until loadProperties reaches its default branch or readDefaultList or readTransferList
     * is called; a helper called before then fails, and its caller's catch block skips that
     * setting.
     */
    private Properties properties = null;

    /**
     * Decodes the stream as Cp1252 and keeps count of lines read; nothing in this class calls it.
     */
    public static final LineNumberReader createReader(InputStream inputStream)
            throws IOException
    {
        return new LineNumberReader(new InputStreamReader(inputStream, ENCODING));
    }

    /**
     * With no separate file name, the list name is also the file looked up on disk and, with a
     * leading '/', on the classpath.
     */
    public void loadProperties(String listName)
            throws IOException
    {
        loadProperties(listName, listName);
    }

    /**
     * Both lists share one try block, so a failure on the first means the second is never
     * attempted, and neither failure reaches the caller.
     */
    public void loadKatalogData()
    {
        try
        {
            loadProperties(GEMARKUNGEN_LIST);
            loadProperties(STRASSEN_LIST);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Loads one list, identified by listName, from fileName. Each special list name has a branch
     * that ends in its own return. Any other name falls through to the generic Properties load,
     * then to readTransferList or readDefaultList. A null listName fails at the first equals with
     * a NullPointerException, and the inner catch turns that into the not-found message.
     */
    public void loadProperties(String listName, String fileName)
            throws IOException
    {
        // The outer catch also sees the IOException thrown by the inner NullPointerException
        // handler, because that handler lies inside this try. A missing file therefore reaches the
        // caller as the read-error message with the not-found text appended after it.
        try
        {
            try
            {
                // Pattern shared by several branches below: open the file in the working
                // directory, and only on FileNotFoundException use the classpath resource. Other
                // I/O errors go to the outer catch.
                if (listName.equals(KAFDAT_LIST))
                {
                    try
                    {
                        KafDatProperties.load(new FileInputStream(new java.io.File(
                                fileName)));
                    }
                    catch (java.io.FileNotFoundException e)
                    {
                        // If the resource is missing too, getResourceAsStream yields null and that
                        // null is handed to the loader as it is.
                        KafDatProperties.load(this.getClass().getResourceAsStream(
                                SEPARATOR + fileName));
                    }
                    return;
                }
                else if (listName.equals(GEOGRAF_LIST))
                {
                    // Unlike the KafDat branch, this one checks exists() up front. When neither
                    // the file nor the resource is found, is stays null and the branch returns
                    // without loading anything and without an error.
                    InputStream is = (new java.io.File(fileName)).exists() ? new FileInputStream(
                            new java.io.File(fileName)) : this.getClass().getResourceAsStream(
                            SEPARATOR + fileName);
                    if (is != null)
                    {
                        GeografProperties.load(is);
                    }
                    return;
                }
                else if (listName.equals(CADDY_LIST))
                {
                    // Same exists-then-resource choice as the Geograf branch, and again a missing
                    // file is silently skipped.
                    InputStream is = (new java.io.File(fileName)).exists() ? new FileInputStream(
                            new java.io.File(fileName)) : this.getClass().getResourceAsStream(
                            SEPARATOR + fileName);
                    if (is != null)
                    {
                        CaddyIOProperties.load(is);
                    }
                    return;
                }
                else if (listName.equals(VERMARKUNGEN_LIST))
                {
                    try
                    {
                        VermarkungsArt.load(new FileInputStream(new java.io.File(
                                fileName)));
                    }
                    catch (java.io.FileNotFoundException e)
                    {
                        VermarkungsArt.load(this.getClass().getResourceAsStream(
                                SEPARATOR + fileName));
                    }
                    return;
                }
                else if (listName.equals(NUTZUNGEN_LIST))
                {
                    try
                    {
                        NutzungsArt.load(new FileInputStream(new java.io.File(
                                fileName)));
                    }
                    catch (java.io.FileNotFoundException e)
                    {
                        NutzungsArt.load(this.getClass().getResourceAsStream(
                                SEPARATOR + fileName));
                    }
                    return;
                }
                else if (listName.equals(LGA_LIST))
                {
                    // Lagegenauigkeiten werden nicht geladen
                    return;
                }
                else if (listName.equals(GEMARKUNGEN_LIST))
                {
                    try
                    {
                        Gemeinde.load(new FileInputStream(new java.io.File(fileName)));
                    }
                    catch (java.io.FileNotFoundException e)
                    {
                        Gemeinde.load(this.getClass().getResourceAsStream(
                                SEPARATOR + fileName));
                    }
                    return;
                }
                else if (listName.equals(STRASSEN_LIST))
                {
                    try
                    {
                        Strasse.load(new FileInputStream(new java.io.File(fileName)));
                    }
                    catch (java.io.FileNotFoundException e)
                    {
                        Strasse.load(this.getClass()
                                .getResourceAsStream(SEPARATOR + fileName));
                    }
                    return;
                }
                else if (listName.equals(AEMTER_LIST))
                {
                    try
                    {
                        KatAmt.load(new FileInputStream(new java.io.File(fileName)));
                    }
                    catch (java.io.FileNotFoundException e)
                    {
                        KatAmt.load(this.getClass().getResourceAsStream(
                                SEPARATOR + fileName));
                    }
                    return;
                }
                else if (listName.equals(DISPLAY_LIST))
                {
                    try
                    {
                        // Only the classpath is searched here; a file in the working directory is
                        // never read. Any NullPointerException from this load, such as one caused
                        // by a missing resource, is swallowed, so the display list is optional.
                        LineDisplayProp.load(this.getClass().getResourceAsStream(
                                SEPARATOR + fileName));
                    }
                    catch (NullPointerException npex)
                    {
                    }
                    return;
                }
                else if (listName.equals(LICENCE_LIST))
                {
                    try
                    {
                        // Also classpath-only and also optional: a NullPointerException is
                        // discarded and the method returns normally.
                        KafPlotVersion.load(this.getClass().getResourceAsStream(
                                SEPARATOR + fileName));
                    }
                    catch (NullPointerException npex)
                    {
                    }
                    return;
                }
                else if (listName.equals(TRANSFORM_LIST))
                {
                    try
                    {
                        // File first, then the resource, passed to LokalTransform.
                        LokalTransform.load(new FileInputStream(new java.io.File(
                                fileName)));
                    }
                    catch (java.io.FileNotFoundException e)
                    {
                        LokalTransform.load(this.getClass().getResourceAsStream(
                                SEPARATOR + fileName));
                    }
                    return;
                }
                else if (listName.equals(THEMES_LIST))
                {
                    // Classpath only. loadThemes catches every exception itself, so a missing or
                    // malformed theme list never reaches the caller.
                    loadThemes(this.getClass().getResourceAsStream(
                            SEPARATOR + fileName));
                    return;
                }

                // Standardliste einlesen
                properties = new Properties();

                try
                {
                    // Properties.load on a stream decodes it as ISO 8859-1, not as the ENCODING
                    // above. Because the catch takes any Exception, a failure while parsing an
                    // existing file also falls back to the resource. Entries read before the
                    // failure stay in the object, and the resource's entries are added over them.
                    properties.load(new FileInputStream(new java.io.File(fileName)));
                }
                catch (Exception e)
                {
                    // When the resource is missing, Properties.load gets null and throws a
                    // NullPointerException, which ends in the not-found message below.
                    properties.load(this.getClass().getResourceAsStream(
                            SEPARATOR + fileName));
                }

                // The transfer list gets its own reader; every other generic list, including
                // DEFAULT_LIST, is read as the main settings file.
                if (listName.equals(TRANSFER_LIST))
                {
                    readTransferList(properties);
                }
                else
                {
                    // Starts null, so the first check always passes. System.getProperty is
                    // case-sensitive, so four spellings of the name are tried in turn, and the
                    // first non-null one wins. If none is set, null is stored.
                    String comSpec = null;
                    if (comSpec == null)
                    {
                        comSpec = System.getProperty("ComSpec");
                    }
                    if (comSpec == null)
                    {
                        comSpec = System.getProperty("comspec");
                    }
                    if (comSpec == null)
                    {
                        comSpec = System.getProperty("COMSPEC");
                    }
                    if (comSpec == null)
                    {
                        comSpec = System.getProperty("Comspec");
                    }
                    // Has to run before readDefaultList, because that method reads getComSpec() to
                    // decide whether DataBase.maxLinieDistance is loaded.
                    KafPlotProperties.setComSpec(comSpec);

                    readDefaultList(properties);
                }
            }
            catch (NullPointerException e)
            {
                // Reached when a NullPointerException escapes any branch above, usually a missing
                // resource. The message tells the user to place the file in a CLASSPATH directory.
                throw new IOException(
                        "Die Datei <"
                                + fileName
                                + "> wurde nicht gefunden\nstellen Sie sicher, da\u00df die Datei in einem CLASSPATH-Verzeichnis vorliegt");
            }
        }
        catch (java.io.IOException e)
        {
            // Wraps every I/O failure, including the not-found exception above, so the message
            // names the file and carries the cause's text.
            throw new IOException("Fehler beim Lesen der Installationsdatei <"
                    + fileName + ">!\n" + e.getMessage());
        }
    }

    /**
     * Applies the main settings in a fixed order. Nearly every key has its own try block, so a
     * missing, blank or non-numeric value leaves that one target at its current value, and the
     * next key is still read. The exceptions are the KoordinatenSystem keys, the
     * DataBaseChecker.pa2 and pa3 lists and the FileName keys: their failures throw IOException
     * and skip everything after them, while earlier settings stay applied.
     */
    public void readDefaultList(Properties properties)
            throws IOException
    {
        // Stored first so that the helpers booleanProp, intProp and similar read from this same
        // object.
        this.properties = properties;

        try
        {
            // All four values are parsed before any frame field is assigned, so one bad key leaves
            // all four frame fields unchanged.
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

            int x = Integer.parseInt(properties.getProperty(
                    "KafPlotFrame.ScrX").trim());
            int y = Integer.parseInt(properties.getProperty(
                    "KafPlotFrame.ScrY").trim());
            int b = Integer.parseInt(properties.getProperty(
                    "KafPlotFrame.ScrB").trim());
            int h = Integer.parseInt(properties.getProperty(
                    "KafPlotFrame.ScrH").trim());

            // Keeps the frame's corner on screen with at least 10 pixels to spare. Example: on a
            // 1920x1080 screen, ScrX=2000 gives FRAME_X = max(0, min(2000, 1910)) = 1910.
            KafPlotFrame.FRAME_X = Math.max(0, Math.min(x,
                    dim.width - 10));
            KafPlotFrame.FRAME_Y = Math.max(0, Math.min(y,
                    dim.height - 10));
            // The width is limited by the space right of the raw x, not the clamped one, and is
            // never below 470. With ScrX=2000 on a 1920-wide screen, min(b, -80) is negative, so
            // FRAME_B becomes 470. The height works the same way with a floor of 315.
            KafPlotFrame.FRAME_B = Math.max(470, Math.min(b, dim.width - x));
            KafPlotFrame.FRAME_H = Math.max(315, Math.min(h, dim.height - y));
        }
        catch (Exception ex)
        {
        }

        try
        {
            // Flags in this file are integers: any value above 0 means true, and 0 or a negative
            // value means false.
            KafPlotProperties.saveThemeOnChange = Integer.parseInt(properties
                    .getProperty("KafPlotFrame.saveThemeOnChange").trim()) > 0;
        }
        catch (Exception e)
        {
        }

        try
        {
            KafPlotProperties.setDirectlyDialogs(Integer.parseInt(properties
                    .getProperty("KafPlotFrame.activeDialogs").trim()) > 0);
        }
        catch (Exception e)
        {
        }

        try
        {
            KafPlotProperties.setUpdateInfo(Integer.parseInt(properties
                    .getProperty("KafPlot.getUpdateInfo").trim()) > 0);
        }
        catch (Exception e)
        {
        }

        try
        {
            // The four margins are set together in left, top, right, bottom order; if any one is
            // missing or invalid, none of them changes.
            PrintPage.setPageBorder(Integer.parseInt(properties.getProperty(
                    "PrintPage.links").trim()), Integer.parseInt(properties
                    .getProperty("PrintPage.oben").trim()), Integer
                    .parseInt(properties.getProperty("PrintPage.rechts").trim()),
                    Integer.parseInt(properties.getProperty("PrintPage.unten")
                            .trim()));
        }
        catch (Exception e)
        {
        }

        try
        {
            PrintPage.setPrintScale(Double.parseDouble(properties.getProperty(
                    "PrintPage.scale").trim()));
        }
        catch (Exception e)
        {
        }

        try
        {
            // Module states use != 0 rather than > 0, so a negative value such as -1 switches the
            // module on here.
            KafPlotModules
                    .setState(
                            1,
                            Integer.parseInt(properties.getProperty(
                                    "KafPlotModules.SaveDat").trim()) != 0);
        }
        catch (Exception e)
        {
        }

        try
        {
            KafPlotModules
                    .setState(
                            2,
                            Integer.parseInt(properties.getProperty(
                                    "KafPlotModules.SaveDatAs").trim()) != 0);
        }
        catch (Exception e)
        {
        }

        try
        {
            KafPlotModules.setState(3, Integer
                    .parseInt(properties.getProperty(
                            "KafPlotModules.CreateElements").trim()) != 0);
        }
        catch (Exception e)
        {
        }

        try
        {
            // A plain integer, stored as it is without a range check.
            KafPlotProperties.externCommandSocket = Integer.parseInt(properties
                    .getProperty("KafPlot.externCommandSocket").trim());
        }
        catch (Exception e)
        {
        }

        // Datenbank und Koordinaten Transformation
        try
        {
            // Both transformer names share one try: if etrs_gk is missing, trim throws and gk_etrs
            // is never read. These values later decide, together with ComSpec, whether
            // maxLinieDistance is read.
            KafPlotProperties.setEtrsGkTransformer(properties.getProperty(
                    "TrafoFileReader.etrs_gk").trim());
            KafPlotProperties.setGkEtrsTransformer(properties.getProperty(
                    "TrafoFileReader.gk_etrs").trim());
        }
        catch (Exception e)
        {
        }

        // HelpTool
        try
        {
            // A missing key makes trim throw before the null check, so the catch leaves
            // helpCommandV1 unchanged; the HelpV2 block behaves the same way.
            String cmd = properties.getProperty("HelpV1.command").trim();
            if (cmd != null)
            {
                KafPlotProperties.helpCommandV1 = cmd;
            }
        }
        catch (Exception e)
        {
        }
        try
        {
            String cmd = properties.getProperty("HelpV2.command").trim();
            if (cmd != null)
            {
                KafPlotProperties.helpCommandV2 = cmd;
            }
        }
        catch (Exception e)
        {
        }

        try
        {
            // The integer goes to setThreadMode unchecked; what each value means is decided there.
            KafPlotProperties.setThreadMode(Integer.parseInt(properties
                    .getProperty("KafPlot.threadMode").trim()));
        }
        catch (Exception e)
        {
        }

        try
        {
            // These are the only settings the file must contain: if any of the four bounds is
            // missing or not a number, loading stops with an IOException. The second area is set
            // only after the first succeeded.
            KoordinatenSystem
                    .setArea(
                            489,
                            new Double(
                                    properties.getProperty("KoordinatenSystem.etrs_min_y").trim())
                                    .doubleValue(),
                            new Double(
                                    properties.getProperty("KoordinatenSystem.etrs_max_y").trim())
                                    .doubleValue());
            KoordinatenSystem.setArea(150, new Double(properties
                    .getProperty("KoordinatenSystem.gk_min_y").trim())
                    .doubleValue(), new Double(properties.getProperty(
                    "KoordinatenSystem.gk_max_y").trim()).doubleValue());
        }
        catch (Exception e)
        {
            // wenn diese Parameter nicht gelesen werden, ist die Datei nicht
            // korrekt
            throw new IOException("Fehler beim Lesen der KoordinatenSystem-Variablen");
        }

        // maxLinieDistance is read only when at least one transformer name was set above and no
        // ComSpec value was found by loadProperties. When readDefaultList is called directly,
        // whatever ComSpec value was stored earlier applies.
        if ((KafPlotProperties.getEtrsGkTransformer() != null || KafPlotProperties
                .getGkEtrsTransformer() != null)
                && KafPlotProperties.getComSpec() == null)
        {
            try
            {
                DataBase.maxLinieDistance = Double
                        .valueOf(
                                properties.getProperty("DataBase.maxLinieDistance").trim())
                        .doubleValue();
            }
            catch (Exception e)
            {
            }
        }

        // Katasternachweisdatenfileformat
        try
        {
            // The version text is converted by Bundesland.parseBundesland; if that call throws,
            // the current Bundesland setting stays.
            KatasternachweisIOProperties
                    .setBundesland(Bundesland
                            .parseBundesland(properties.getProperty("KatasternachweisWriter.version")
                                    .trim()));
        }
        catch (Exception e)
        {
        }
        try
        {
            // The Katasternachweis writer flags below all follow the > 0 rule: "1" sets a flag,
            // "0" clears it, and a missing key or non-integer leaves it as it was.
            KatasternachweisIOProperties.WRITE_WITH_GRENZEN = new Integer(
                    properties.getProperty("KatasternachweisWriter.mitGrenzen").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.WRITE_WITH_GEBAEUDE = new Integer(
                    properties.getProperty("KatasternachweisWriter.mitGebaeude").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.WRITE_SHORT_LINES = new Integer(
                    properties.getProperty("KatasternachweisWriter.kurzLaenge").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.WRITE_RISS_BEMERKUNG = new Integer(
                    properties.getProperty("KatasternachweisWriter.mitRissBemerkungen").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.WRITE_RISS_BESTIMMUNG = new Integer(
                    properties.getProperty("KatasternachweisWriter.mitBestimmung").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.WRITE_RISS_KONTROLLE = new Integer(
                    properties.getProperty("KatasternachweisWriter.mitKontrollBestimmung").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.WRITE_RISS_KOMBI_MESS = new Integer(
                    properties.getProperty("KatasternachweisWriter.mitMessungKombiniert").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.WRITE_IDENT_TITEL = new Integer(
                    properties.getProperty("KatasternachweisWriter.identTitel").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.WRITE_IDENT_ALL_MESSUNG = new Integer(
                    properties.getProperty("KatasternachweisWriter.allMessung").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.WRITE_IDENT_MAP_POINTS = new Integer(
                    properties.getProperty("KatasternachweisWriter.mitKartenPunkt").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.WRITE_LOKAL_PUNKT = new Integer(
                    properties.getProperty("KatasternachweisWriter.mitLokalPunkt").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.WRITE_SAP_LSP = new Integer(
                    properties.getProperty("KatasternachweisWriter.mitSapLsp").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.USE_GEWICHTE = new Integer(
                    properties.getProperty("KatasternachweisWriter.mitGewichte").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.FORMAT_MM = new Integer(
                    properties.getProperty("KatasternachweisWriter.formatMM").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            // An integer limit, not a flag: the parsed number is stored unchanged.
            KatasternachweisIOProperties.MAX_ANSCHLUSS_STATUS = new Integer(
                    properties.getProperty("KatasternachweisWriter.maxAnschlussStatus").trim())
                    .intValue();
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.PARSE_POINT_NUMBER = new Integer(
                    properties.getProperty("KatasternachweisWriter.parsePointNumber").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            // Stored as trimmed text; only a missing key, which makes trim throw, keeps the
            // previous identifier.
            KatasternachweisIOProperties.ALTPUNKT_KENNUNG = properties.getProperty(
                    "KatasternachweisWriter.altpunktKennung").trim();
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.TEST_LSP = new Integer(
                    properties.getProperty("KatasternachweisWriter.testLsp").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.TEST_SP = new Integer(
                    properties.getProperty("KatasternachweisWriter.testSp").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.TEST_LGA = new Integer(
                    properties.getProperty("KatasternachweisWriter.testLga").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.TEST_LZK = new Integer(
                    properties.getProperty("KatasternachweisWriter.testLzk").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.HIDE_ERROR_MESSAGES = new Integer(
                    properties.getProperty("KatasternachweisWriter.versteckeFehler").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.ABM_AS_TEXT = new Integer(
                    properties.getProperty("KatasternachweisWriter.abmarkungText").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            // The GPS name, titles and prefixes below are trimmed strings passed to setters, each
            // skipped on its own if its key is absent.
            KatasternachweisIOProperties.setGpsName(properties.getProperty(
                    "KatasternachweisWriter.gpsName").trim());
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.setVermTitle(properties.getProperty(
                    "KatasternachweisWriter.vermTitle").trim());
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.setVermPrefix(properties.getProperty(
                    "KatasternachweisWriter.vermPrefix").trim());
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.setAmtTitle(properties.getProperty(
                    "KatasternachweisWriter.amtTitle").trim());
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasternachweisIOProperties.setAmtPrefix(properties.getProperty(
                    "KatasternachweisWriter.amtPrefix").trim());
        }
        catch (Exception e)
        {
        }

        // Fortführungsdatenfileformat
        try
        {
            // The Fortfuehrung writer settings follow the same scheme: version via
            // parseBundesland, flags with > 0, tolerances as doubles.
            FortfuehrungIOProperties
                    .setBundesland(Bundesland
                            .parseBundesland(properties.getProperty("FortfuehrungWriter.version")
                                    .trim()));
        }
        catch (Exception e)
        {
        }
        try
        {
            FortfuehrungIOProperties.WRITE_END_NUMMER = new Integer(
                    properties.getProperty("FortfuehrungWriter.endNummer").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            FortfuehrungIOProperties.WRITE_END_AREA = new Integer(
                    properties.getProperty("FortfuehrungWriter.endArea").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            FortfuehrungIOProperties.WRITE_VOID_LINE = new Integer(
                    properties.getProperty("FortfuehrungWriter.voidLine").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            // Parsed by the Double constructor, which accepts a point as decimal separator; a
            // value such as "0,05" throws NumberFormatException and the old value stays.
            FortfuehrungIOProperties.DIFF_DOKU = new Double(
                    properties.getProperty("FortfuehrungWriter.diffDoku").trim())
                    .doubleValue();
        }
        catch (Exception e)
        {
        }
        try
        {
            FortfuehrungIOProperties.INTERSECT_MIN_ABS = new Double(
                    properties.getProperty("FortfuehrungWriter.intersectMinAbs").trim())
                    .doubleValue();
        }
        catch (Exception e)
        {
        }
        try
        {
            FortfuehrungIOProperties.INTERSECT_MIN_PERC = new Double(
                    properties.getProperty("FortfuehrungWriter.intersectMinPerc").trim())
                    .doubleValue();
        }
        catch (Exception e)
        {
        }

        try
        {
            // The Veraenderung writer options are flags passed through setter methods rather than
            // assigned to fields.
            VeraenderungIOProperties
                    .writeOldPoints(Integer
                            .parseInt(properties.getProperty("VeraenderungWriter.writeOldPoints").trim()) > 0);
        }
        catch (Exception e)
        {
        }
        try
        {
            VeraenderungIOProperties
                    .writeDiffLines(Integer
                            .parseInt(properties.getProperty("VeraenderungWriter.writeDiffLines").trim()) > 0);
        }
        catch (Exception e)
        {
        }
        try
        {
            VeraenderungIOProperties
                    .writeVoidLines(Integer
                            .parseInt(properties.getProperty("VeraenderungWriter.writeVoidLines").trim()) > 0);
        }
        catch (Exception e)
        {
        }
        try
        {
            VeraenderungIOProperties
                    .writeEntstehung(Integer
                            .parseInt(properties.getProperty("VeraenderungWriter.writeEntstehung").trim()) > 0);
        }
        catch (Exception e)
        {
        }

        // Genauigkeit Katasterdaten
        try
        {
            // The accuracy parameters A1 to A3, AF and E1 to E3, EF are independent doubles, so a
            // file may override any subset of them.
            KatasterParameter.A1 = new Double(
                    properties.getProperty("KatasterParameter.a1").trim())
                    .doubleValue();
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasterParameter.A2 = new Double(
                    properties.getProperty("KatasterParameter.a2").trim())
                    .doubleValue();
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasterParameter.A3 = new Double(
                    properties.getProperty("KatasterParameter.a3").trim())
                    .doubleValue();
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasterParameter.AF = new Double(
                    properties.getProperty("KatasterParameter.af").trim())
                    .doubleValue();
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasterParameter.E1 = new Double(
                    properties.getProperty("KatasterParameter.e1").trim())
                    .doubleValue();
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasterParameter.E2 = new Double(
                    properties.getProperty("KatasterParameter.e2").trim())
                    .doubleValue();
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasterParameter.E3 = new Double(
                    properties.getProperty("KatasterParameter.e3").trim())
                    .doubleValue();
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasterParameter.EF = new Double(
                    properties.getProperty("KatasterParameter.ef").trim())
                    .doubleValue();
        }
        catch (Exception e)
        {
        }
        try
        {
            KatasterParameter.USE_GEWICHTE = new Integer(
                    properties.getProperty("KatasterParameter.mitGewichte").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }

        // Daten Lesen
        try
        {
            // The remaining sections read settings for the individual file readers and writers,
            // one key per try block.
            MessungParser.progressiveGeomSearchMode = new Integer(
                    properties.getProperty("DatReader.progressiveGeomSearchMode").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            // The whole trimmed value goes to KafkaIOProperties.setVars, which interprets it.
            KafkaIOProperties.setVars(properties.getProperty(
                    "DatReader.daten").trim());
        }
        catch (Exception e)
        {
        }
        try
        {
            KafkaIOProperties.setAutoPa(new Integer(
                    properties.getProperty("DatReader.autoPA").trim())
                    .intValue() > 0);
        }
        catch (Exception e)
        {
        }
        try
        {
            KafkaIOProperties.setAutoEnt(new Integer(
                    properties.getProperty("DatReader.autoENT").trim())
                    .intValue() > 0);
        }
        catch (Exception e)
        {
        }

        // Geograf.out Lesen
        try
        {
            GeografOutReader.setObjectSearch(new Integer(
                    properties.getProperty("GeografOutReader.objektSuche").trim())
                    .intValue() > 0);
        }
        catch (Exception e)
        {
        }
        try
        {
            GeografOutReader.setObjectSearchOfDigit(new Integer(
                    properties.getProperty("GeografOutReader.objektSucheAusDigit").trim())
                    .intValue() > 0);
        }
        catch (Exception e)
        {
        }

        // Geograf.out Wandeln
        try
        {
            GeografOutWriter.moveObjectKoo = new Integer(
                    properties.getProperty("GeografOutWriter.moveObjectKoo").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }

        // Geograf.fil Schreiben
        try
        {
            // The plan and riss versions are plain integers stored in public fields without a
            // range check.
            GGIOProperties.versionPlan = Integer.parseInt(properties.getProperty("GeografOutWriter.versionPlan").trim());
        }
        catch (Exception e)
        {
        }
        try
        {
            GGIOProperties.versionRiss = Integer.parseInt(properties.getProperty("GeografOutWriter.versionRiss").trim());
        }
        catch (Exception e)
        {
        }
        try
        {
            GGIOProperties.lengthAsFormula = new Integer(
                    properties.getProperty("GeografOutWriter.laengeTextFormel").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            GGIOProperties.nutzungAsText = new Integer(
                    properties.getProperty("GeografOutWriter.nutzungText").trim())
                    .intValue() > 0;
        }
        catch (Exception e)
        {
        }
        try
        {
            // The coordinate system name is passed as trimmed text.
            GGIOProperties.setCooSystem(properties
                    .getProperty("GeografOutWriter.system").trim());
        }
        catch (Exception e)
        {
        }
        try
        {
            // The three GgRissWriter defaults are separate flags, so one may be set while another
            // keeps its previous value.
            GgRissWriter.setDefaultdifferPnr(new Integer(
                    properties.getProperty(
                            "GgRissWriter.differPnr").trim()).intValue() > 0);
        }
        catch (Exception e)
        {
        }
        try
        {
            GgRissWriter.setDefaultdifferLen(new Integer(
                    properties.getProperty(
                            "GgRissWriter.differLen").trim()).intValue() > 0);
        }
        catch (Exception e)
        {
        }
        try
        {
            GgRissWriter.setDefaultdifferGre(new Integer(
                    properties.getProperty(
                            "GgRissWriter.differGre").trim()).intValue() > 0);
        }
        catch (Exception e)
        {
        }

        // ALK, Nas Dateien
        try
        {
            // Parsed as long, so values beyond the int range are accepted here.
            AlkReader.setNewNumber(Long.parseLong(properties.getProperty(
                    "AlkReader.newNumber").trim()));
        }
        catch (Exception e)
        {
        }

        try
        {
            // An integer here, while the neighbouring oska key is read as a flag with > 0.
            EdbsIOProperties.setOutStandardLga(Integer.parseInt(properties
                    .getProperty("EdbsWriter.lsp").trim()));
        }
        catch (Exception e)
        {
        }

        try
        {
            EdbsIOProperties.setOutStandardOska(Integer.parseInt(properties
                    .getProperty("EdbsWriter.oska").trim()) > 0);
        }
        catch (Exception e)
        {
        }

        // From here on many keys go through the private helpers, which unlike the blocks above do
        // not trim. Properties.load keeps trailing blanks, so "5 " fails to parse and the setting
        // is skipped.
        try
        {
            NasReader.setPnrReduction(longProp("NasReader.pnrReduction"));
        }
        catch (Exception e)
        {
        }
        try
        {
            NasReader.setYAddition(doubleProp("NasReader.yAddition"));
        }
        catch (Exception e)
        {
        }
        try
        {
            NasReader.setNewNumber(longProp("NasReader.newNumber"));
        }
        catch (Exception e)
        {
        }
        try
        {
            // booleanProp applies the same > 0 rule, and a missing key throws inside it, so the
            // NAS flags below are each optional.
            NasIOProperties.readBGU(booleanProp("NasReader.readBGU"));
        }
        catch (Exception e)
        {
        }
        try
        {
            NasIOProperties.readBBU(booleanProp("NasReader.readBBU"));
        }
        catch (Exception e)
        {
        }
        try
        {
            NasIOProperties.readBoden(booleanProp("NasReader.readBoden"));
        }
        catch (Exception e)
        {
        }
        try
        {
            NasIOProperties.readPunktExtends(booleanProp("NasReader.readPointExtends"));
        }
        catch (Exception e)
        {
        }
        try
        {
            NasIOProperties.writeVoidBa(booleanProp("NasFFWriter.writeVoidBA"));
        }
        catch (Exception e)
        {
        }

        try
        {
            // The ALKIS import reductions and export additions are read as long for point numbers
            // and double for the y value, each in its own block.
            AlkisIOProperties.setImportPnrReduction(Long
                    .parseLong(properties.getProperty(
                            "AlkisReader.pnrReduction").trim()));
        }
        catch (Exception e)
        {
        }
        try
        {
            AlkisIOProperties.setImportYReduction(Double
                    .parseDouble(properties.getProperty(
                            "AlkisReader.yReduction").trim()));
        }
        catch (Exception e)
        {
        }
        try
        {
            AlkisIOProperties.setExportPnrAddition(Long
                    .parseLong(properties.getProperty(
                            "AlkisWriter.pnrAddition").trim()));
        }
        catch (Exception e)
        {
        }
        try
        {
            AlkisIOProperties.setExportYAddition(Double
                    .parseDouble(properties.getProperty(
                            "AlkisWriter.yAddition").trim()));
        }
        catch (Exception e)
        {
        }

        try
        {
            // The AlkReader.cleanGeom key sets a value in EdbsIOProperties, not in AlkReader.
            EdbsIOProperties
                    .setInStandardCleanAreas(Integer
                            .parseInt(properties.getProperty("AlkReader.cleanGeom").trim()) > 0);
        }
        catch (Exception e)
        {
        }

        try
        {
            // The list of export types is passed as one trimmed string; its parsing happens in
            // IOProperties.
            IOProperties.setExportFileTypes(properties.getProperty("Export.types").trim());
        }
        catch (Exception e)
        {
        }

        // Proxy values are applied only when the file names a host and no proxySet system property
        // exists yet. Because proxySet is written below, a later call leaves the proxy settings
        // untouched.
        if (properties.getProperty("Proxy.proxyHost") != null &&
                System.getProperty("proxySet") == null)
        {
            String proxyHost = properties.getProperty("Proxy.proxyHost").trim();
            String proxyPort = properties.getProperty("Proxy.proxyPort");
            String nonProxyHosts = properties.getProperty("Proxy.nonProxyHosts");
            String proxyUser = properties.getProperty("Proxy.proxyPW");

            // These are JVM-wide system properties, so the values affect every connection the
            // program opens after this point.
            System.setProperty("proxySet", "true");
            System.setProperty("proxyHost", proxyHost);
            // Port, non-proxy hosts and the Proxy.proxyPW value are optional; each is trimmed and
            // set only when its key exists.
            if (proxyPort != null)
            {
                System.setProperty("proxyPort", proxyPort.trim());
            }
            if (nonProxyHosts != null)
            {
                System.setProperty("nonProxyHosts", nonProxyHosts.trim());
            }
            if (proxyUser != null)
            {
                System.setProperty("proxyPW", proxyUser.trim());
            }
        }

        String wmsUrl;
        // Servers are numbered from 1 and read until the first missing number: with url1, url2 and
        // url4 present, only url1 and url2 are added. The URLs are passed untrimmed.
        for (int i = 1; (wmsUrl = properties.getProperty("WmsReader.url" + i)) != null; i++)
        {
            KafPlotProperties.addWmsServer(wmsUrl);
        }

        try
        {
            // The DataBaseChecker switches below are each optional flags read with booleanProp, so
            // any value above 0 turns a check on.
            DataBaseChecker.checkNummer = booleanProp("DataBaseChecker.checkNummer");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkNummerId = booleanProp("DataBaseChecker.checkNummerId");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkNummerNb = booleanProp("DataBaseChecker.checkNummerNb");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkUmnum = booleanProp("DataBaseChecker.checkUmnum");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkAufnahme = booleanProp("DataBaseChecker.checkAufnahme");
        }
        catch (Exception e)
        {
        }

        try
        {
            DataBaseChecker.checkAufnahmeGpsLage = booleanProp("DataBaseChecker.checkAufnahmeGpsLage");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkAufnahmePolLage = booleanProp("DataBaseChecker.checkAufnahmePolLage");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkAufnahmeNivHoehe = booleanProp("DataBaseChecker.checkAufnahmeNivHoehe");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkAufnahmePolHoehe = booleanProp("DataBaseChecker.checkAufnahmePolHoehe");
        }
        catch (Exception e)
        {
        }
        try
        {
            // The key name is checkKonfiguration even though the field is checkConfig.
            DataBaseChecker.checkConfig = booleanProp("DataBaseChecker.checkKonfiguration");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkKatNachw = booleanProp("DataBaseChecker.checkKatNachw");
        }
        catch (Exception e)
        {
        }

        try
        {
            DataBaseChecker.checkPunktLage = booleanProp("DataBaseChecker.checkPunktLage");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkLagegenauigkeit = booleanProp("DataBaseChecker.checkLagegenauigkeit");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkAufnahme = booleanProp("DataBaseChecker.checkAufnahme");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkKontrolliertheit = booleanProp("DataBaseChecker.checkKontrolliertheit");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkLageabweichung = booleanProp("DataBaseChecker.checkLageabweichung");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkFestpunkte = booleanProp("DataBaseChecker.checkFestpunkte");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkLG = booleanProp("DataBaseChecker.checkLG");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkArt = booleanProp("DataBaseChecker.checkArt");
        }
        catch (Exception e)
        {
        }

        try
        {
            DataBaseChecker.checkGrenzpunktArt = booleanProp("DataBaseChecker.checkGrenzpunktArt");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkUmringArt = booleanProp("DataBaseChecker.checkUmringArt");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkLineOska = booleanProp("DataBaseChecker.checkLineOska");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkTeilung = booleanProp("DataBaseChecker.checkTeilung");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkObjGeom = booleanProp("DataBaseChecker.checkObjGeom");
        }
        catch (Exception e)
        {
        }

        try
        {
            DataBaseChecker.checkFlstUmring = booleanProp("DataBaseChecker.checkFlstUmring");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkLineLength = booleanProp("DataBaseChecker.checkLineLength");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkFlstSchleife = booleanProp("DataBaseChecker.checkFlstSchleife");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkFreiePunkte = booleanProp("DataBaseChecker.checkFreiePunkte");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkFlaecheSumme = booleanProp("DataBaseChecker.checkFlaecheSumme");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkObjectKoo = booleanProp("DataBaseChecker.checkObjectKoo");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkUeberbau = booleanProp("DataBaseChecker.checkUeberbau");
        }
        catch (Exception e)
        {
        }

        try
        {
            DataBaseChecker.checkMultiArea = booleanProp("DataBaseChecker.checkMultiArea");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkBuchArea = booleanProp("DataBaseChecker.checkBuchArea");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkObjAtt = booleanProp("DataBaseChecker.checkObjAtt");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkAlb = booleanProp("DataBaseChecker.checkAlb");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkGebSoll = booleanProp("DataBaseChecker.checkGebSoll");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkFlstNutzung = booleanProp("DataBaseChecker.checkFlstNutzung");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkFlstLagebez = booleanProp("DataBaseChecker.checkFlstLagebez");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkGebNutzung = booleanProp("DataBaseChecker.checkGebNutzung");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkGebPseudo = booleanProp("DataBaseChecker.checkGebPseudo");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkGebLage = booleanProp("DataBaseChecker.checkGebLage");
        }
        catch (Exception e)
        {
        }
        try
        {
            DataBaseChecker.checkStrassenland = booleanProp("DataBaseChecker.checkStrassenland");
        }
        catch (Exception e)
        {
        }
        try
        {
            // Unlike the flags, an IOException from loadPaOskas stops the whole method, with the
            // key name put in front of the message. Any other exception is dropped, and a missing
            // key is skipped.
            String item = properties.getProperty("DataBaseChecker.pa2");
            if (item != null)
            {
                DataBaseChecker.loadPaOskas(2, item);
            }
        }
        catch (java.io.IOException ioex)
        {
            // Throwing here skips the pa3 list, the IFileReader settings and everything after
            // them.
            throw new IOException("DataBaseChecker.pa2, " + ioex.getMessage());
        }
        catch (Exception e)
        {
        }
        try
        {
            String item = properties.getProperty("DataBaseChecker.pa3");
            if (item != null)
            {
                DataBaseChecker.loadPaOskas(3, item);
            }
        }
        catch (java.io.IOException ioex)
        {
            throw new IOException("DataBaseChecker.pa3, " + ioex.getMessage());
        }
        catch (Exception e)
        {
        }

        try
        {
            // intProp and longProp throw on a missing or non-numeric key, so each reader default
            // keeps its current value in that case.
            IFileReader
                    .setDefaultReadModus(intProp("IFileReader.readModus"));
        }
        catch (Exception ex)
        {
        }
        try
        {
            IFileReader.setDefaultPnrModus(intProp("IFileReader.pnrModus"));
        }
        catch (Exception ex)
        {
        }
        try
        {
            IFileReader.setNewNumber(longProp("IFileReader.newNumber"));
        }
        catch (Exception ex)
        {
        }

        // The Wldge import options mix integers, flags and doubles, each handled by the matching
        // helper.
        try
        {
            WldgeIOProperties.setImportOption(intProp("WldgeIOProperties.importOption"));
        }
        catch (Exception ex)
        {
        }
        try
        {
            WldgeIOProperties.setImportAll(booleanProp("WldgeIOProperties.importAll"));
        }
        catch (Exception ex)
        {
        }
        try
        {
            WldgeIOProperties.setAddDifferenz(doubleProp("WldgeIOProperties.addDifferenz"));
        }
        catch (Exception ex)
        {
        }
        try
        {
            WldgeIOProperties.setPercentDifferenz(doubleProp("WldgeIOProperties.percentDifferenz"));
        }
        catch (Exception ex)
        {
        }
        try
        {
            WldgeIOProperties.setStammstueckSoll(booleanProp("WldgeIOProperties.stammstueckSoll"));
        }
        catch (Exception ex)
        {
        }
        try
        {
            WldgeIOProperties.setNutzungFlaecheArt(intProp("WldgeIOProperties.nutzungFlaecheArt"));
        }
        catch (Exception ex)
        {
        }
        try
        {
            WldgeIOProperties.setNutzungSpec(intProp("WldgeIOProperties.nutzungSpec"));
        }
        catch (Exception ex)
        {
        }

        try
        {
            KpvIOProperties.writeErrors(booleanProp("KpvIOProperties.writeErrors"));
        }
        catch (Exception ex)
        {
        }
        try
        {
            KpvIOProperties.setAreaSwitch(intProp("KpvIOProperties.areaSwitch"));
        }
        catch (Exception ex)
        {
        }
        try
        {
            // stringProp returns null for a missing key, so this check is what keeps
            // setGemarkungen from receiving null.
            if (properties.getProperty("KpvIOProperties.gemarkungen") != null)
            {
                KpvIOProperties.setGemarkungen(stringProp("KpvIOProperties.gemarkungen"));
            }
        }
        catch (Exception ex)
        {
        }

        // Dateinamen für Riss, Nachweis und co
        try
        {
            // The file name keys are optional and passed untrimmed. A VariableNotFoundException
            // from a setter becomes an IOException that ends the method, so later file names and
            // the colour settings are not applied.
            String fileName = properties.getProperty("FileName.rissliste");
            if (fileName != null)
            {
                KafPlotProperties.setRisslisteFileName(fileName);
            }
        }
        catch (VariableNotFoundException ex)
        {
            throw new IOException(ex.getMessage());
        }
        try
        {
            String fileName = properties.getProperty("FileName.nachweis");
            if (fileName != null)
            {
                KafPlotProperties.setNachweisFileName(fileName);
            }
        }
        catch (VariableNotFoundException ex)
        {
            throw new IOException(ex.getMessage());
        }
        try
        {
            String fileName = properties.getProperty("FileName.einrechnung");
            if (fileName != null)
            {
                KafPlotProperties.setEinrechnungFileName(fileName);
            }
        }
        catch (VariableNotFoundException ex)
        {
            throw new IOException(ex.getMessage());
        }
        try
        {
            String fileName = properties.getProperty("FileName.beleg");
            if (fileName != null)
            {
                KafPlotProperties.setBelegFileName(fileName);
            }
        }
        catch (VariableNotFoundException ex)
        {
            throw new IOException(ex.getMessage());
        }
        try
        {
            String fileName = properties.getProperty("FileName.veraenderung");
            if (fileName != null)
            {
                KafPlotProperties.setVeraenderungFileName(fileName);
            }
        }
        catch (VariableNotFoundException ex)
        {
            throw new IOException(ex.getMessage());
        }
        try
        {
            String fileName = properties.getProperty("FileName.export");
            if (fileName != null)
            {
                KafPlotProperties.setExportFileName(fileName);
            }
        }
        catch (VariableNotFoundException ex)
        {
            throw new IOException(ex.getMessage());
        }
        try
        {
            String fileName = properties.getProperty("FileName.check");
            if (fileName != null)
            {
                KafPlotProperties.setCheckFileName(fileName);
            }
        }
        catch (VariableNotFoundException ex)
        {
            throw new IOException(ex.getMessage());
        }
        try
        {
            String fileName = properties.getProperty("FileName.import");
            if (fileName != null)
            {
                KafPlotProperties.setImportCheckFileName(fileName);
            }
        }
        catch (VariableNotFoundException ex)
        {
            throw new IOException(ex.getMessage());
        }

        try
        {
            // The raw text goes to KafPlotColor.parseColor; any exception from it keeps the
            // current colour.
            KafPlotColor.BACKGROUND = colorProp("KafPlotColor.BACKGROUND");
        }
        catch (Exception ex)
        {
        }
        try
        {
            KafPlotColor.GITTER = colorProp("KafPlotColor.GITTER");
        }
        catch (Exception ex)
        {
        }

        try
        {
            // Read as a flag with the > 0 rule, like the other booleanProp keys.
            KafPlotProperties.isPunktMoveStrukturVisible =
                    booleanProp("KafPlotProperties.drawPunktMove");
        }
        catch (Exception ex)
        {
        }
        try
        {
            KafPlotProperties.setPunktBgScaleValue(
                    doubleProp("KafPlotProperties.punktBgScale"));
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Applies the transfer list. The first seven IPolarReader keys must be present and valid: any
     * failure throws an IOException naming the key and stops the method. Later keys are optional.
     * Values here are parsed without trim.
     */
    public void readTransferList(Properties properties)
            throws IOException
    {
        this.properties = properties;

        try
        {
            // mitteln and reduzieren count as true for any non-zero value, while the trigonometric
            // options below need a value above 0.
            IPolarReader.setMitteln(new Integer(properties
                    .getProperty("IPolarReader.mitteln")).intValue() != 0);
        }
        catch (Exception e)
        {
            // Settings applied before the failing key stay in effect; nothing is rolled back.
            throw new IOException(
                    "Ungültiger Wert in der Variablen:  IPolarReader.mitteln");
        }
        try
        {
            IPolarReader.setReduzieren(new Integer(properties
                    .getProperty("IPolarReader.reduzieren")).intValue() != 0);
        }
        catch (Exception e)
        {
            throw new IOException(
                    "Ungültiger Wert in der Variablen:  IPolarReader.reduzieren");
        }
        try
        {
            // A missing key makes the Double constructor throw, which reaches the catch and
            // becomes the IOException below.
            IPolarReader.setStreckeDiff(new Double(properties
                    .getProperty("IPolarReader.sDiffZul")));
        }
        catch (Exception e)
        {
            throw new IOException(
                    "Ungültiger Wert in der Variablen:  IPolarReader.sDiffZul");
        }
        try
        {
            IPolarReader.setRichtungDiff(new Double(properties
                    .getProperty("IPolarReader.rDiffZul")));
        }
        catch (Exception e)
        {
            throw new IOException(
                    "Ungültiger Wert in der Variablen:  IPolarReader.rDiffZul");
        }
        try
        {
            IPolarReader.setZenitDiff(new Double(properties
                    .getProperty("IPolarReader.zDiffZul")));
        }
        catch (Exception e)
        {
            throw new IOException(
                    "Ungültiger Wert in der Variablen:  IPolarReader.zDiffZul");
        }
        try
        {
            // zTrigDist and zSteuerdaten are mandatory flags with the > 0 rule.
            IPolarReader.setTrigDist(Integer.parseInt(properties
                    .getProperty("IPolarReader.zTrigDist")) > 0);
        }
        catch (Exception e)
        {
            throw new IOException(
                    "Ungültiger Wert in der Variablen:  IPolarReader.zTrigDist");
        }
        try
        {
            IPolarReader.setTrigSteuerdaten(Integer.parseInt(properties
                    .getProperty("IPolarReader.zSteuerdaten")) > 0);
        }
        catch (Exception e)
        {
            throw new IOException(
                    "Ungültiger Wert in der Variablen:  IPolarReader.zSteuerdaten");
        }

        // From here on every key is optional: a failure is ignored and the reader keeps its
        // previous setting.
        try
        {
            IPolarReader.setIgnoreR0(Integer.parseInt(properties
                    .getProperty("IPolarReader.ignoreR0")) > 0);
        }
        catch (Exception e)
        {
        }

        try
        {
            IPolarReader.setIgnoreR(new Double(properties
                    .getProperty("IPolarReader.ignoreR")));
        }
        catch (Exception e)
        {
        }

        try
        {
            // The Aga reader options are flags in the usual > 0 form, except the identifiers and
            // exzentricity labels that follow.
            AgaReader.readHorizontalDist(Integer.parseInt(properties
                    .getProperty("AgaReader.readHorizontalDist")) > 0);
        }
        catch (Exception e)
        {
        }
        try
        {
            AgaReader.readPnrLast(Integer.parseInt(properties
                    .getProperty("AgaReader.readPnrLast")) > 0);
        }
        catch (Exception e)
        {
        }
        try
        {
            AgaReader.readReferenz(Integer.parseInt(properties
                    .getProperty("AgaReader.readReferenz")) > 0);
        }
        catch (Exception e)
        {
        }

        try
        {
            // Identifier strings are passed through as read, including null when the key is
            // absent, and with no trim.
            AgaReader.setStationKennung(properties
                    .getProperty("AgaReader.stationKennung"));
        }
        catch (Exception e)
        {
        }
        try
        {
            AgaReader.setPunktnummerFirstKennung(properties
                    .getProperty("AgaReader.punktnummerFirstKennung"));
        }
        catch (Exception e)
        {
        }
        try
        {
            AgaReader.setPunktnummerLastKennung(properties
                    .getProperty("AgaReader.punktnummerLastKennung"));
        }
        catch (Exception e)
        {
        }

        try
        {
            // The label values are integers passed unchanged.
            AgaReader.setQExzLabel(Integer.parseInt(properties
                    .getProperty("AgaReader.qExzLabel")));
        }
        catch (Exception e)
        {
        }
        try
        {
            AgaReader.setLExzLabel(Integer.parseInt(properties
                    .getProperty("AgaReader.lExzLabel")));
        }
        catch (Exception e)
        {
        }

        try
        {
            AgaReader.readPPM(Integer.parseInt(properties
                    .getProperty("AgaReader.readPPM")) > 0);
        }
        catch (Exception e)
        {
        }

        try
        {
            AgaReader.readPrismKonstant(Integer.parseInt(properties
                    .getProperty("AgaReader.readPrismK")) > 0);
        }
        catch (Exception e)
        {
        }

        try
        {
            // Assigned to a public field instead of a setter, with the same > 0 rule.
            AgaIOProperties.punktcode = Integer.parseInt(properties
                    .getProperty("AgaIOProperties.punktcode")) > 0;
        }
        catch (Exception e)
        {
        }

        // leica daten
        try
        {
            // Set here and again after the code word parsing, so the station identifier is also
            // applied when the code word key is missing and the block below fails early.
            LeicaPolarReader.setStationKennung(properties
                    .getProperty("LeicaPolarReader.stationKennung"));
        }
        catch (Exception e)
        {
        }
        try
        {
            // A missing key gives null, StringTokenizer throws, and the whole block is skipped.
            String text = properties.getProperty("LeicaPolarReader.stpktCodeWord");
            // '-', '.' and ',' all separate the parts, so "41.42", "41-42" and "41,42" all give
            // the tokens 41 and 42.
            StringTokenizer st = new StringTokenizer(text, "-.,");
            int i = 0;
            while (st.hasMoreTokens())
            {
                String token = st.nextToken();
                // The first token sets the station code and the second the station ident, each in
                // both LeicaPolarReader and GsiPolarReader. Any third or later token is ignored.
                // If the second token is not a number, the first has already been applied.
                switch (i++)
                {
                    case 0:
                        LeicaPolarReader.setStandpunktCode(Integer
                                .parseInt(token));
                        GsiPolarReader.setStpktCode(Integer.parseInt(token));
                        break;
                    case 1:
                        LeicaPolarReader.setStandpunktIdent(Integer
                                .parseInt(token));
                        GsiPolarReader.setStandpunktIdent(Integer
                                .parseInt(token));
                        break;
                }
            }

            LeicaPolarReader.setStationKennung(properties
                    .getProperty("LeicaPolarReader.stationKennung"));
        }
        catch (Exception e)
        {
        }

        // Punkte
        try
        {
            // The point reader reductions are optional flags with the > 0 rule.
            IPunktReader.reduceY(Integer.parseInt(properties
                    .getProperty("IPunktReader.reduceY")) > 0);
        }
        catch (Exception e)
        {
        }

        try
        {
            IPunktReader.reducePnr(Integer.parseInt(properties
                    .getProperty("IPunktReader.reducePnr")) > 0);
        }
        catch (Exception e)
        {
        }

    }

    /**
     * Any integer above 0 is true. A missing key reaches Integer.parseInt as null and throws
     * NumberFormatException, which the caller's catch turns into leaving the setting unchanged.
     */
    private boolean booleanProp(String name)
            throws Exception
    {
        return Integer.parseInt(properties.getProperty(name)) > 0;
    }

    /**
     * No trim and no range check; failure handling is left to the caller.
     */
    private int intProp(String name)
            throws Exception
    {
        return Integer.parseInt(properties.getProperty(name));
    }

    /**
     * Like intProp but accepts values outside the int range.
     */
    private long longProp(String name)
            throws Exception
    {
        return Long.parseLong(properties.getProperty(name));
    }

    /**
     * Uses the Double constructor, which parses the same text as Double.parseDouble and throws on
     * null or malformed text.
     */
    private double doubleProp(String name)
            throws Exception
    {
        return new Double(properties.getProperty(name)).doubleValue();
    }

    /**
     * Unlike the other helpers, this one never fails on a missing key. It returns null, so its
     * caller skips a missing key itself.
     */
    private String stringProp(String name)
            throws Exception
    {
        return properties.getProperty(name);
    }

    /**
     * The raw value, possibly null, goes to KafPlotColor.parseColor; whether that accepts null is
     * decided there.
     */
    private Color colorProp(String name)
            throws Exception
    {
        return KafPlotColor.parseColor(properties.getProperty(name));
    }

    /**
     * Parses a theme file in which a line such as "[Name]" opens a theme and the following "key =
     * value" lines fill it. Each theme is handed to KafPlotProperties.saveTheme once its section
     * ends. Every error is swallowed, so themes saved before a failure remain.
     */
    public static void loadThemes(InputStream inputStream)
            throws IOException
    {
        LineNumberReader reader = null;

        try
        {
            // A null stream makes InputStreamReader throw at once; the outer catch ends the method
            // without saving any theme.
            reader = new LineNumberReader(new BufferedReader(
                    new InputStreamReader(inputStream, ENCODING)));
            // Entries before the first header land in this object, which is replaced without being
            // saved when the first header arrives, so they are dropped.
            Properties properties = new Properties();
            String actTheme = null;
            String line;

            // Each line is handled in its own try, so one bad line is ignored and the next one is
            // still read.
            while ((line = reader.readLine()) != null)
            {
                // The empty and comment test runs before trim. A line of blanks is trimmed to
                // empty, fails in the tokenizer and is ignored, and an indented "#" line is read
                // as an entry.
                if (line.length() == 0 || line.startsWith("#"))
                {
                    continue;
                }

                try
                {
                    line = line.trim();
                    if (line.startsWith("["))
                    {
                        // A new header closes the previous section, so that theme is saved before
                        // the name and the Properties object are replaced.
                        if (actTheme != null)
                        {
                            KafPlotProperties.saveTheme(actTheme, properties);
                        }

                        // The name is the text between the first '[' and the first ']':
                        // "[Standard]" gives "Standard". Without ']' substring throws after the
                        // previous theme was already saved. The old name and object then stay
                        // current, so that theme is saved again at the next header.
                        actTheme = line.substring(line.indexOf('[') + 1, line
                                .indexOf(']'));
                        // Each theme gets a fresh Properties object, so keys never carry over from
                        // one theme to the next.
                        properties = new Properties();
                    }
                    else
                    {
                        // '=' and ' ' both separate tokens and only the first two are used: "farbe
                        // = 255" stores farbe=255, "a = b c" stores a=b. A line with a single
                        // token throws NoSuchElementException and is skipped.
                        StringTokenizer st = new StringTokenizer(line, "= ");
                        properties.put(st.nextToken(), st.nextToken());
                    }
                }
                catch (Exception ex)
                {
                }
            }
            // The last section has no following header, so it is saved here after the loop.
            if (actTheme != null)
            {
                KafPlotProperties.saveTheme(actTheme, properties);
            }
        }
        catch (Exception e)
        {
        }
    }

}
