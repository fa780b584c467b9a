/*
 * Serialises the whole DataBase, together with the global reference catalogues, into one XML
 * document. write emits a header and a kafplot root holding two sections in fixed order. The
 * first, ref, is filled from static registries such as PunktArt, LinieArt, Ebene and Gemeinde. The
 * second, dat, holds the project metadata, points, six measurement groups, transformation systems,
 * two condition groups and the plot objects. Each group is framed by matching XmlIOProperties.open
 * and close calls. Items either return one line through toXmlLine or write their own output
 * through writeXmlLine. PrintWriter errors are checked only once, through checkError at the end.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Ebene;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.Gemeinde;
import de.nordania.kafplot.KatAmt;
import de.nordania.kafplot.Lagegenauigkeit;
import de.nordania.kafplot.Lagestatus;
import de.nordania.kafplot.Lagezuverlaessigkeit;
import de.nordania.kafplot.LinieArt;
import de.nordania.kafplot.Oska;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktArt;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.TopObject;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.VermarkungsArt;
import de.nordania.kafplot.io.xml.XmlIOConstants;
import de.nordania.kafplot.io.xml.XmlIOProperties;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

/**
 * Implements XmlIOConstants, so constants declared there are available without qualification.
 */
public class XmlWriter
    extends IFileWriter
    implements XmlIOConstants {

    public static final String TITLE = "XmlWriter";
    public static final String VERSION = "1.0";
//--------------------------------------------------------------------------

    // verwendetete DB
    protected DataBase db;

//---------------------------------------------------------------------------

    public XmlWriter(File kafFile, DataBase db) {
        // The constructor only stores the target file and database; nothing is opened or written
        // until write is called.
        super(kafFile);
        // DB setzen
        this.db = db;
        // Parameter fixieren
        setParameter();
    }

//---------------------------------------------------------------------------

    protected void setParameter() {}

//---------------------------------------------------------------------------

    public void write() throws IFileOutputException {
        // Declared outside the try so the finally block can close it on both success and failure.
        PrintWriter writer = null;
        try {
            // PrintWriter erzeugen
            writer = createWriter();
            // Header
            writer.println(XmlIOProperties.getHeader());
            // Every open written from here on has a matching close, in reverse order, before the
            // file ends; the root is closed last.
            writer.println(XmlIOProperties.open("kafplot"));
        // Referenzlisten
        writer.println(XmlIOProperties.open("ref"));
        
        
        // punktarten
        writer.println(XmlIOProperties.open("punktarten"));
        // The reference catalogues come from static registries rather than from db, so they
        // reflect whatever types are currently registered globally.
        for (Enumeration e = PunktArt.arten(); e.hasMoreElements();)
            writer.println(((PunktArt)e.nextElement()).toXmlLine());
        writer.println(XmlIOProperties.close("punktarten"));
        // linienarten
        writer.println(XmlIOProperties.open("linienarten"));
        for (Enumeration e = LinieArt.arten(); e.hasMoreElements();)
            writer.println(((LinieArt)e.nextElement()).toXmlLine());
        writer.println(XmlIOProperties.close("linienarten"));
        // ebenen
        writer.println(XmlIOProperties.open("ebenen"));
        // Ebene, Oska and VermarkungsArt are written in the order of sortedElements, the other
        // catalogues in the order of their elements or arten enumeration.
        for (Enumeration e = Ebene.sortedElements(); e.hasMoreElements();)
            writer.println(((Ebene)e.nextElement()).toXmlLine());
        writer.println(XmlIOProperties.close("ebenen"));
        // oska
        writer.println(XmlIOProperties.open("objektschluesselkatalog"));
        for (Enumeration e = Oska.sortedElements(); e.hasMoreElements();)
            writer.println(((Oska)e.nextElement()).toXmlLine());
        writer.println(XmlIOProperties.close("objektschluesselkatalog"));
        // vermarkungsarten
        writer.println(XmlIOProperties.open("vermarkungen"));
        for (Enumeration e = VermarkungsArt.sortedElements(); e.hasMoreElements();)
            writer.println(((VermarkungsArt)e.nextElement()).toXmlLine());
        writer.println(XmlIOProperties.close("vermarkungen"));
        // lagestati
        writer.println(XmlIOProperties.open("lagestati"));
        for (Enumeration e = Lagestatus.elements(); e.hasMoreElements();)
            writer.println(((Lagestatus)e.nextElement()).toXmlLine());
        writer.println(XmlIOProperties.close("lagestati"));
        // lagegenauigkeiten
        writer.println(XmlIOProperties.open("lagegenauigkeiten"));
        for (Enumeration e = Lagegenauigkeit.elements(); e.hasMoreElements();)
            writer.println(((Lagegenauigkeit)e.nextElement()).toXmlLine());
        writer.println(XmlIOProperties.close("lagegenauigkeiten"));
        // lagezuverlaessigkeiten
        writer.println(XmlIOProperties.open("lagezuverlaessigkeiten"));
        for (Enumeration e = Lagezuverlaessigkeit.elements(); e.hasMoreElements();)
            writer.println(((Lagezuverlaessigkeit)e.nextElement()).toXmlLine());
        writer.println(XmlIOProperties.close("lagezuverlaessigkeiten"));
        // aemter
        writer.println(XmlIOProperties.open("aemter"));
        for (Enumeration e = KatAmt.elements(); e.hasMoreElements();)
            writer.println(((KatAmt)e.nextElement()).toXmlLine());
        writer.println(XmlIOProperties.close("aemter"));
        // gemeinden
        writer.println(XmlIOProperties.open("gemeinden"));
        // Gemeinde entries write themselves to the writer instead of returning a line, like the
        // measurement, transformation and object groups below.
        for (Enumeration e = Gemeinde.elements(); e.hasMoreElements();)
            ((Gemeinde)e.nextElement()).writeXmlLine(writer);
        writer.println(XmlIOProperties.close("gemeinden"));         
        // referenzen
        writer.println(XmlIOProperties.close("ref"));
        
        
        //DATEN
        writer.println(XmlIOProperties.open("dat"));
        // Each metadata field is emitted only when it is not null, so a missing value leaves out
        // its element entirely rather than writing an empty one. These elements sit directly
        // inside dat, before the punkte group.
        if (db.projekt != null)
            writer.println(XmlIOProperties.data("d_name", db.projekt));
        if (db.vermStelle != null)
            writer.println(XmlIOProperties.data("d_vermessungsstelle", db.vermStelle));
        if (db.adresse_1 != null)
            writer.println(XmlIOProperties.data("d_adresse", db.adresse_1));
        // adresse_2 is stored under the telephone tag and adresse_3 under the internet tag.
        if (db.adresse_2 != null)
            writer.println(XmlIOProperties.data("d_telefon", db.adresse_2));
        // This is the same field ViewerHtmlWriter splits into http and mail links.
        if (db.adresse_3 != null)
            writer.println(XmlIOProperties.data("d_internet", db.adresse_3));
        if (db.bearbeiter != null)
            writer.println(XmlIOProperties.data("d_bearbeiter", db.bearbeiter));
        if (db.gemeinde != null)
            writer.println(XmlIOProperties.data("d_gemeinde", db.gemeinde));
        if (db.gemarkung != null)
            writer.println(XmlIOProperties.data("d_gemarkung", db.gemarkung));
        if (db.flur != null)
            writer.println(XmlIOProperties.data("d_flur", db.flur));
        if (db.flurstueck != null)
            writer.println(XmlIOProperties.data("d_flurstueck", db.flurstueck));
        if (db.katasterAmt != null)
            writer.println(XmlIOProperties.data("d_katasteramt", db.katasterAmt));
        if (db.antrag != null)
            writer.println(XmlIOProperties.data("d_antrag", db.antrag));

        // PUNKTE
        writer.println(XmlIOProperties.open("punkte"));
        // Punkte
        for (Enumeration e = db.P.elements(); e.hasMoreElements();)
            writer.println(((Punkt)e.nextElement()).toXmlLine());
        // The points come from the hash-like collection db.P, and each is written as a single
        // line.
        writer.println(XmlIOProperties.close("punkte"));
        
        
       // MESSUNGEN
        writer.println(XmlIOProperties.open("messungen"));
        // gps
        writer.println(XmlIOProperties.open("gps"));
        // All six measurement groups hold Riss objects. Only the source collection (MG, MP, MM,
        // MK, ME, MV) and the enclosing tag differ between them.
        for (Enumeration e = db.MG.elements(); e.hasMoreElements();)
            ((Riss)e.nextElement()).writeXmlLine(writer);
        writer.println(XmlIOProperties.close("gps"));
        // polar
        writer.println(XmlIOProperties.open("polar"));
        for (Enumeration e = db.MP.elements(); e.hasMoreElements();)
            ((Riss)e.nextElement()).writeXmlLine(writer);
        writer.println(XmlIOProperties.close("polar"));
        // band
        writer.println(XmlIOProperties.open("messband"));
        for (Enumeration e = db.MM.elements(); e.hasMoreElements();)
            ((Riss)e.nextElement()).writeXmlLine(writer);
        writer.println(XmlIOProperties.close("messband"));
        // kataster
        writer.println(XmlIOProperties.open("kataster"));
        for (Enumeration e = db.MK.elements(); e.hasMoreElements();)
            ((Riss)e.nextElement()).writeXmlLine(writer);
        writer.println(XmlIOProperties.close("kataster"));
        // einrechnung
        writer.println(XmlIOProperties.open("einrechnung"));
        for (Enumeration e = db.ME.elements(); e.hasMoreElements();)
            ((Riss)e.nextElement()).writeXmlLine(writer);
        writer.println(XmlIOProperties.close("einrechnung"));
        // vorgaben
        writer.println(XmlIOProperties.open("vorgaben"));
        for (Enumeration e = db.MV.elements(); e.hasMoreElements();)
            ((Riss)e.nextElement()).writeXmlLine(writer);
        writer.println(XmlIOProperties.close("vorgaben"));
        // Closes the measurement wrapper only after all six groups are closed, keeping the nesting
        // balanced.
        writer.println(XmlIOProperties.close("messungen"));

        // TRAFOSYSTEME
        writer.println(XmlIOProperties.open("trafosysteme"));
        // Trafo-Systeme
        for (Enumeration e = db.T.elements(); e.hasMoreElements();)
            ((TrafoSystem)e.nextElement()).writeXmlLine(writer);
        // Transformation systems write their own output, just as the Riss groups do.
        writer.println(XmlIOProperties.close("trafosysteme"));

        // BEDINGUNGEN
        writer.println(XmlIOProperties.open("bedingungen"));
        // homogenisierung
        writer.println(XmlIOProperties.open("homogenisierung"));
        // Both condition groups also hold Riss objects, taken from db.BH and db.BB.
        for (Enumeration e = db.BH.elements(); e.hasMoreElements();)
            ((Riss)e.nextElement()).writeXmlLine(writer);
        writer.println(XmlIOProperties.close("homogenisierung"));
        // zwangsbedingungen
        writer.println(XmlIOProperties.open("zwangsbedingungen"));
        for (Enumeration e = db.BB.elements(); e.hasMoreElements();)
            ((Riss)e.nextElement()).writeXmlLine(writer);
        writer.println(XmlIOProperties.close("zwangsbedingungen"));
        // Closes bedingungen after its two groups are closed.
        writer.println(XmlIOProperties.close("bedingungen"));

        // OBJEKTE            
        writer.println(XmlIOProperties.open("objekte"));
        // FLURSTUECKE
        writer.println(XmlIOProperties.open("flurstuecke"));
        // The three object groups use the Flurstueck, Gebaeude and TopObject writers, taking their
        // items from FLST, GEB and TOP.
        for (Enumeration e = db.FLST.elements(); e.hasMoreElements();)
            ((Flurstueck)e.nextElement()).writeXmlLine(writer);
        writer.println(XmlIOProperties.close("flurstuecke"));
        // GEBAEUDE
        writer.println(XmlIOProperties.open("gebaeudeobjekte"));
        for (Enumeration e = db.GEB.elements(); e.hasMoreElements();)
            ((Gebaeude)e.nextElement()).writeXmlLine(writer);
        writer.println(XmlIOProperties.close("gebaeudeobjekte"));
        // TOPOGRAPHIEN
        writer.println(XmlIOProperties.open("topographieobjekte"));
        for (Enumeration e = db.TOP.elements(); e.hasMoreElements();)
            ((TopObject)e.nextElement()).writeXmlLine(writer);
        writer.println(XmlIOProperties.close("topographieobjekte"));
        writer.println(XmlIOProperties.close("objekte"));

        // dat must be closed before kafplot so the root element remains the outermost.
        writer.println(XmlIOProperties.close("dat"));
        
        writer.println(XmlIOProperties.close("kafplot"));
        // PrintWriter swallows I/O failures, so checkError is the only way to detect them. A
        // failure is turned into an IOException that reaches the catch below.
        if (writer.checkError())
            throw new IOException();
        // Fortschritt aktualisieren
        super.setProgress(100);

        }
        catch (IOException e) {
            // Only IOExceptions are wrapped here; a runtime exception thrown by an item's own
            // writer leaves write unwrapped, though the finally block still runs.
            throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "+outFile.getName());
        }
        finally {
            // If createWriter failed, writer is still null. The resulting NullPointerException is
            // swallowed here, so the original exception is the one that propagates.
            try { writer.close(); } catch (Exception e) {}
        }
        
    }
}
