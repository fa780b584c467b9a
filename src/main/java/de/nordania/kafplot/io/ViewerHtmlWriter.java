/*
 * Writes an HTML start page for a viewer applet: the surveying office's name and address lines, a
 * table of the application data from the DataBase, fixed German text, and an APPLET tag whose
 * projekt parameter carries the project file name. The constructor deletes any existing target
 * file and stores the database and the bare project file name. write then opens the writer through
 * createWriter and emits the page in one pass. The private print helpers share the writer and
 * indent fields, so they work only while write runs, and each indent increase is undone before the
 * page ends.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.text.GeoNumberFormat;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
 * Holds the open writer and the current indentation as fields so the print helpers need no
 * parameters beyond the text.
 */
public class ViewerHtmlWriter
    extends IFileWriter {

    public static final String TITLE = "ViewerHtmlWriter";
    public static final String VERSION = "1.0";

//--------------------------------------------------------------------------

    // Formatierung
    protected static int TAB = 3;
    // verwendeter DB
    protected DataBase db;
    // Name des Projektdatei
    protected String kpvFileName;
    // Writer
    protected PrintWriter writer = null;
    // Indent
    protected int indent = 0;

//---------------------------------------------------------------------------

    public ViewerHtmlWriter(File file, DataBase db, String kavFile) {
        super(file);
        // gegebenenfalls vorhandene Datei loeschen
        if (file.exists())
            file.delete();
        // DataBase und Dateinamen setzen
        this.db = db;
        // Only the last path component is kept, so a kavFile of dir/plan.kpv stores plan.kpv; this
        // bare name becomes the applet's projekt parameter.
        kpvFileName = (new File(kavFile)).getName();
        // Parameter fixieren
        setParameter();
    }

//---------------------------------------------------------------------------

    protected void setParameter() {}

//---------------------------------------------------------------------------

    public void write()
        throws IFileOutputException {
        // Any IOException raised while opening or writing is turned into an IFileOutputException
        // naming the target file.
        try {
            // PrintWriter oeffnen
            writer = createWriter();
            // Kopf
            println("<HTML>");
            // Indentation grows by TAB (3 spaces) when an element opens and shrinks by TAB before
            // its closing tag. Traced through the page, it reaches 15 inside the table cells and
            // is back at 0 for </HTML>.
            indent += TAB;
            println("<HEAD>");
            indent += TAB;
            println("<TITLE>KafPlot-Viewer</title>");
            indent -= TAB;
            println("</HEAD>");
            println("<BODY bgcolor=\"ffffff\" link=\"#aa5522\" alink=\"#000000\" vlink=\"772200\">");
            indent += TAB;
            // Vermessungsstelle
            println("<ADRESS>");
            indent += TAB;
            // Lines with data use print() for the indentation, then the text, then println() for
            // the line end, because the value sits between fixed tags on one line. A null field is
            // skipped by print(String), leaving for example an empty <B></B><BR>.
            print();
            print("<B>"); print(db.vermStelle); print("</B><BR>");
            println();
            print();
            print(db.adresse_1); print("<BR>");
            println();
            print();
            print(db.adresse_2); print("<BR>");
            println();
            // printNetAdress ends its own lines, so the println() after it adds an empty line
            // before </ADRESS>.
            printNetAdress(db.adresse_3);
            println();
            indent -= TAB;
            println("</ADRESS>");
            // Trennlinie
            println("<HR noshade size=1>");
            // Tabelle mit den Antragsdaten
            println("<TABLE width=100% cellpadding=6>");
            indent += TAB;
                println("<TR>");
                indent += TAB;
                    println("<TD bgcolor=\"#eeeeee\" width=110>&nbsp;</TD>");
                    println("<TD bgcolor=\"#eeeeee\">");
                    indent += TAB;
                        println("<H2>Anlage zu den Vermessungsschriften</H2>");
                    indent -= TAB;
                    println("</TD>");
                indent -= TAB;
                println("</TR>");
                println("<TR>");
                indent += TAB;
                    println("<TD bgcolor=\"#eeeeee\">");
                    indent += TAB;
                        println("<B>Gemeinde:</B><BR>");
                        println("<B>Gemarkung:</B><BR>");
                        println("<B>Flur:</B><BR>");
                        println("<B>Flurst\u00fcck:</B><BR>");
                        println("<B>Antrag:</B><BR>");
                    indent -= TAB;
                    println("</TD>");
                    println("<TD bgcolor=\"#ffffff\">");
                    indent += TAB;
                        // The labels above and these values are written in the same order, so each
                        // label in the left cell lines up with its value in the right cell through
                        // the matching <BR> breaks.
                        print(); print(db.gemeinde); print("<BR>"); println();
                        print(); print(db.gemarkung); print("<BR>"); println();
                        print(); print(db.flur); print("<BR>"); println();
                        print(); print(db.flurstueck); print("<BR>"); println();
                        print(); print(db.antrag); print("<BR>"); println();
                    indent -= TAB;
                    println("</TD>");
                indent -= TAB;
                println("</TR>");
            indent -= TAB;
            println("</TABLE>");
            // Kommentar
            println("<P>");
            indent += TAB;
                println("Die Berechnungen zum vorliegenden Antrag wurden mit der Programmkombination <B>Kafka - KafPlot</B> durchgef\u00fchrt.");
                println("Die Ergebnisse der Berechnungen liegen Ihnen mit der <B>Vermessungsriss - Liste</B> und dem <B>Nachweis der Punktidentit\u00e4t</B> vor.");
            indent -= TAB;
            println("</P>");
            println("<P>");
            indent += TAB;
                println("Damit die Pr\u00fcfung der Vermessungsunterlagen z\u00fcgig vonstatten geht und Unklarheiten im Vorfeld ausger\u00e4umt werden k\u00f6nnen, \u00fcbergeben wir Ihnen");
                println("s\u00e4mtliche Berechnungsgrundlagen in digitaler Form.");
            indent -= TAB;
            println("</P>");
            println("<P>");
            indent += TAB;
                println("Mit dieser Seite startet das Java-Applet <B>KafPlotViewer</B> mit dem vorliegenden Projekt.");
                println("Sollte dies nicht geschehen aktivieren sie bitte <B>Java</B> in Ihren Browser-Einstellungen.");
            indent -= TAB;
            println("</P>");
            // Applet
println("<APPLET align=middle code=\"de.nordania.kafplot.KafPlotClient.class\" archive=\"viewer.jar\" width=200 height=50 alt=\"Aktivieren Sie Java!\">");
            // The PARAM line is assembled piecewise so the stored file name can sit inside the
            // quoted value attribute.
            print(); print("<PARAM name=\"projekt\" value=\""); print(kpvFileName); print("\">"); println();
            println("</APPLET>");
            // Trennlinie
            println("<HR noshade size=1>");
            println("<P>");
            indent += TAB;
                println("Informationen zu KafPlot: <A HREF=\"http://www.vendor.example\"><B>www.vendor.example</B></A><BR>");
            indent -= TAB;
            println("</P>");
            // Fuss
            println("<HR noshade size=1>");
            println("<A NAME=\"bottom\">&copy; 2013</A> <B>AB</B>");
            // These two decrements undo the increments made for <HTML> and <BODY>, returning the
            // indent field to 0.
            indent -= TAB;
            println("</BODY>");
            indent -= TAB;
            println("</HTML>");
            // PrintWriter schliessen
            writer.close();
            // Fortschritt aktualisieren
            super.setProgress(100);
        }
        catch (IOException e) {
            // outFile is the inherited target file; only its name, not the full path, goes into
            // the message.
            throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "+outFile.getName());
        }
    }

//---------------------------------------------------------------------------

    private void print() {
        // Writes only the indentation; callers follow it with print(String) and println() to build
        // one line.
        if (indent > 0)
            writer.print(GeoNumberFormat.getSpaces(indent));
    }

//---------------------------------------------------------------------------

    private void print(String string) {
        // Null text is silently skipped, so missing database fields produce empty output instead
        // of the word null.
        if (string != null)
            writer.print(string);
    }

//---------------------------------------------------------------------------

    private void println() {
        // Always writes a bare "\n", while println(String) uses the writer's line separator, so
        // one page can mix both line endings.
        writer.print("\n");
    }

//---------------------------------------------------------------------------

    private void println(String string) throws IOException {
        // With null text only the indentation is written and no line end follows, so the next
        // output continues on that line.
        if (indent > 0)
            writer.print(GeoNumberFormat.getSpaces(indent));
        if (string != null)
            writer.println(string);
    }

//---------------------------------------------------------------------------

    // formatiert Internet- und Emailadresse mit den entsprechenden
    // Verweisen der Uebergabeadresse
    private void printNetAdress(String adresse) {
        // Splits the address at spaces and emits each link on its own line, joining plain words
        // with single spaces.
        if (adresse == null)
            return;
        StringTokenizer stok = new StringTokenizer(adresse," ");
        String token;
        // newline is true while a run of plain words is open on the current line; it tells the
        // next token to skip the indentation and the end of the loop to close the line.
        boolean newline = false;
        while (stok.hasMoreTokens()) {
            token = stok.nextToken();
            // Only tokens beginning exactly with http: become links; a token beginning with https:
            // falls through to the @ test or to plain text.
            if (token.startsWith("http:")) {
                if (!newline) print();
                print("<A href=\"");
                print(token);
                print("\">");
                print(token);
                print("</A><BR>");
                println();
                newline = false;
            }
            else if (token.indexOf("@") >=0) {
                if (!newline) print();
                print("<A href=\"mailto:");
                print(token);
                print("\">");
                print(token);
                print("</A><BR>");
                println();
                newline = false;
            }
            else {
                // For input "Tel 123" the first word gets the indentation, the second does not,
                // and the line reads "Tel 123 " until the final println().
                if (!newline) print();
                print(token);
                newline = true;
            }
            // The trailing space is written after every plain word, including the last one on the
            // line.
            if (newline)
                print(" ");
        }
        // Closes a line left open by plain words; after a link the line is already ended.
        if (newline)
            println();
    }
}
