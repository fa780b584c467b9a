package de.nordania.kafplot.io;

import de.nordania.geom.DPoint;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.GeografProperties;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.ObjectDecor;
import de.nordania.kafplot.Oska;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.TopObject;
import de.nordania.kafplot.io.gg.GGIOProperties;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TimeZone;

/**
 * Export für ALK-Daten im GEOgraf-Format.
 */
public class GeografAlkWriter extends GeografOutWriter
{
    /**
     * Titel-String.
     */
    final static public String TITLE = "GeografAlkWriter";

    /**
     * Versions-String.
     */
    final static public String VERSION = "1.0";

    /**
     * Konstruktor.
     */
    public GeografAlkWriter(File outfile, DataBase db)
    {
        // den Konstruktor der Superklasse ausführen
        super(outfile, db);

        // Modus auf OSKA setzen
        oskaIsId = true;
    }

    /**
     * Parameter setzen
     */
    protected void setParameter()
    {
        // Ebenen 
        FOLIE_GEMARKUNG = 2;
        FOLIE_NUTZUNG = 21;
        FOLIE_FLURSTUECKE = 1;

        // Textarten
        TA_GEMARKUNG = 231;
        TA_FLUR = 232;
        TA_FLST = 233;
        TA_FLST_STR = 239;
        TA_NUTZUNG = 241;

        // nicht belegt
        TA_GEB_NAME = 0;

        TA_ONAME_PSNR = 1034;
        TA_ONAME_HSNR = 1031;
        TA_ONAME_LNR = 1032;
        TA_GEB_DECOR = 0;
    }

    protected String getDefaultEncoding()
    {
        return "ISO-8859-1";
    }

    /**
     * Datensatz rausschreiben
     */
    public void write()
    throws IFileOutputException
    {
        int ci;

        // Counters restart at zero on every call, so point, line and object numbers in the file
        // always begin at 1.
        pNr = sNr = lNr = tNr = oNr = 0;
        PrintWriter out = null;
        try {
            // PNR and LNR map already written points and line keys to their numbers; clearing them
            // keeps a second write from skipping items or pointing at numbers of an earlier file.
            PNR.clear();
            LNR.clear();

            // PrintWriter erzeugen
            out = createWriter();

            // Header rausschreiben mit Datumsangabe
            writeOutHeader(out);

            // Typzeile rausschreiben
            out.println("TYP: GRAFBAT V8 für GEOgraf für Windows V1");

            // Koordinatensystem, falls vorgegeben, rausschreiben
            String sys = GGIOProperties.getCooSystem();
            if ((sys != null) && (sys.length() > 0))
                out.println("System: " + sys);

            // PAR-Zeile rausschreiben mit den Parametern
            out.println("PAR: " +
                "\"" + GeografProperties.getGrafArtFileName() + "\"" + "," +
                "\"" + GeografProperties.getGrafSymFileName() + "\"" + "," +
                "\"GEOGRAF\"" +","+
                "500");

            // Änderungszähler für Folie und Oska setzen
            eb = -1;
            // Starting at -1 forces the first point or line to write its layer line, since no real
            // OSKA or layer compares equal to it.
            lOska = -1;

            // und jetzt alle P rausschreiben
            int counter = 0;
            setLabelText("ausgegebene Punkte: ");
            setEndValue(db.P.size());
            setProgressBreak();
            setProgress(0);

            // The counter advances for every point, including filtered ones, so progress tracks
            // position in db.P rather than points written.
            for (Enumeration pe = db.P.elements(); pe.hasMoreElements(); counter++) {
                Punkt p = (Punkt)pe.nextElement(); 

                // Punkt nur schreiben, wenn enabled ist
                if (punktFilter.isPunktEnabled(p)) {
                    // Points must be written before lines and objects, because line and object
                    // lines refer to point and line numbers through PNR and LNR.
                    writePunkt(out, p);
                    if (counter % getProgressBreak() == 0) {
                        setLabelValue(pNr);
                        showProgress(counter);
                    }
                }
            }

            // jetzt sollen noch die Linien zu den Objekten geschrieben werden, falls sie schon
            // geschrieben wurden, wird das mit der Hashtable erkannt (LNR .. nr)
            Hashtable LH =  db.getOskaLinien();
            counter = 0;
            setLabelText("ausgegebene Linien: ");
            setEndValue(LH.size());
            setProgressBreak();
            showProgress(lNr);

            // Line end points not yet in PNR, for example ones rejected by the point filter, are
            // written here so every line can refer to numbered points.
            for (Enumeration le = LH.elements(); le.hasMoreElements(); counter++) {
                Linie l = (Linie)le.nextElement();

                // Punkte der Linie behandeln
                if (PNR.get(l.pa) == null)
                    writePunkt(out, l.pa);
                if (PNR.get(l.pe) == null)
                    writePunkt(out, l.pe);

                // Linie selbst behandeln, wenn Linie noch nicht geschrieben wurde
                if (LNR.get(l.getArtEbeneOskaHashKey()) == null) {
                    // Ebene rausschreiben (Features über Oska), falls sich die Ebene geändert hat
                    if (l.getOska() != lOska) {
                        lOska = l.getOska();
                        ci = Oska.getFolie(lOska);
                        // Folie rausschreiben, falls unterschiedlich
                        if (ci != eb) {
                            eb = ci;
                            writeEbene(out, eb);
                        }
                    }
                    // The number is stored under the key before printing, so objects written later
                    // can refer to this line through LNR.
                    LNR.put(l.getArtEbeneOskaHashKey(), new Integer(++lNr));
                    out.println(l.toGeografOutLine(lNr, l.getOska()));
                }

                // Fortschritt nur in Abständen anzeigen
                if (counter % getProgressBreak() == 0) {
                    setLabelValue(lNr);
                    setProgress(counter);
                }
            }


            // jetzt die Fläche rausschreiben;
            // erst die Flurstücke (Folie 1) rausschreiben, die Gemarkungs- und Flurgrenzen
            // einordnen;
            // die Nutzung wird als sofort ausgelesen
            counter = 0;
            setLabelText("ausgegebene Objekte: ");
            setEndValue(db.FLST.size()+db.GEB.size()+db.TOP.size());
            setProgressBreak();
            showProgress(oNr);

            for (Enumeration fste = db.FLST.elements(); fste.hasMoreElements(); counter++) {
                Flurstueck f = (Flurstueck)fste.nextElement();

                // Boundary objects always write layer 2 and reset eb, even if the previous object
                // was already on layer 2.
                if (f.isGemarkung()) {
                    // Gemarkungsgrenze
                    eb = 2;
                    writeEbene(out, 2);

                    // mit Linenverweisen
                    writeFlst(out, f, LNR);

                    // und eventuelle Decor-Texte
                    if (f.hasDecor())
                        writeDecors(out, f);
                }
                else if (f.isFlur()) {
                    // Flurgrenze
                    eb = 2;
                    writeEbene(out, 2);

                    // mit Linenverweisen
                    writeFlst(out, f, LNR);

                    // und eventuelle Decor-Texte
                    if (f.hasDecor())
                        writeDecors(out, f);
                }
                else if (f.isNutzstueck()) {
                    // Nutzungsstück in Ebene 21
                    if (eb != 21) {
                        eb = 21;
                        writeEbene(out, 21);
                    }

                    // die Objektbeschreibung beginnt mit "OA" und einer fortlaufenden Nummer
                    // (OA1, OA2,...  OAn;  n = Anzahl) als generische Objekte
                    if (f.hasLocation())
                        out.print("OA");
                    else
                        out.print("OAX");
                    out.print(Integer.toString(++oNr));
                    out.print(": \"\",");

                    // OSKA
                    out.print(f.getNutzung() * 10);
                    out.print(",");

                    // Mittelpunkt definieren
                    if (f.hasLocation()) {
                        DPoint cc = createObjectPoint(f);
                        // Coordinates are printed y first, then x, with three decimals.
                        out.print(IFormat.f_3.format(cc.y).toString());
                        out.print(",");
                        out.print(IFormat.f_3.format(cc.x).toString());
                    }
                    else
                        out.print(",");
                    out.print(",");

                    // jetzt noch die Rotation
                    out.print(Integer.toString(0)); // Rotation

                    out.println(",");

                    // Text wird nicht realisiert

                    // und jetzt die Linien, die auf das Nutzungsgebiet verweisen
                    writeObjectLinien(out, f, LNR);

                    // Decor-Text für diesen Polygon
                    if (f.hasDecor())
                        writeDecors(out, f);

                    out.println("OE"+oNr+":");
                }
                else {
                // normales Flurstueck
                if ((f.getArt() == 709) || (f.getArt() == 781))
                    continue;

                // Flurstücksfläche in Ebene 1
                if (eb != 1) {
                    eb = 1;
                    writeEbene(out, 1);
                }

                // mit Linien
                writeFlst(out, f, LNR);

                // kann eventuell ein Nutzungsgebiet schaffen
                if (f.getNutzung() != -1) {
                    eb = 21;
                    writeEbene(out, 21);

                    // die Objektbeschreibung beginnt mit "OA" und einer fortlaufenden Nummer
                    // (OA1, OA2,...  OAn;  n = Anzahl) als generische Objekte
                    if (f.hasLocation())
                        out.print("OA");
                    else
                        out.print("OAX");
                    out.print(Integer.toString(++oNr));

                    out.print(": \"\",");

                    // OSKA
                    out.print(f.getNutzung() * 10);
                    out.print(",");

                    // außerdem noch den Mittelpunkt der Fläche definieren, wobei der Decor-Text bevorzugt wird
                    if (f.hasLocation()) {
                        DPoint c = null;
                        // The first decor position is preferred as the object point, so the text
                        // anchor and object point match.
                        if (f.hasDecor()) {
                            ObjectDecor od = f.decorAt(0);
                            c = createObjectPoint(od.y, od.x, f);
                        }
                        else
                            c = createObjectPoint(f);

                        // und ausgeben
                        out.print(IFormat.f_3.format(c.y).toString());
                        out.print(",");
                        out.print(IFormat.f_3.format(c.x).toString());
                    }
                    else
                        out.print(",");
                    out.print(",");

                    // jetzt noch die Rotation
                    out.print(Integer.toString(0)); // Rotation

                    out.println(",");

                    // jetzt noch die Gruppenzeile mit Verweis auf das vorherige Objekt
                    out.print("  OG: ");
                    // The group line refers to oNr - 1, the number before this object; it depends
                    // on the parcel itself having taken that number inside writeFlst.
                    out.println(Integer.toString(oNr - 1));

                    // und Decor-Texte rausgeben, wenn vorhanden
                    out.println("OD:");
                    if (f.hasDecor())
                        writeDecors(out, f);

                    // das Objekt wird mit "OE" beendet, wobei die Nummer wieder benutzt
                    // wird, um das Ende zu erkennen
                    out.println("OE"+oNr+":");
                }
                }

                // Fortschritt nur in Abständen anzeigen
                if (counter % getProgressBreak() == 0) {
                    setLabelValue(oNr);
                    setProgress(counter);
                }
            }

            // jetzt die Gebaeude; Flächen-Erkennung erfolgt über die OSKA
            eb = 11;
            writeEbene(out, eb);

            // counter is not reset, so progress for buildings and tops continues after the
            // parcels, matching the combined end value.
            for (Enumeration gebe = db.GEB.elements(); gebe.hasMoreElements(); counter++) {
                Gebaeude g = (Gebaeude)gebe.nextElement();

                // generisches Objekt, da OSKA vorhanden
                out.print("OA");
                out.print(Integer.toString(++oNr));
                out.print(": \"");

                // evtl. Leitzeichen rausschreiben; ist immer nur 1
                if (g.hasLeitzeichen()) {
                    GebaeudeKennzeichen gk = g.getLeitzeichen();

                    // The reference text is a fixed-width field: 8 municipality, 5 street, 4 house
                    // number, space, 3 suffix, 1 pseudo flag, 2 running number, 24 characters in
                    // all.
                    out.write(IFormat.i08.format(gk.getGemeinde())); // 8 Stellen
                    out.write(IFormat.i05.format(gk.getStrasse())); // 5 Stellen
                    out.write(IFormat.i04.format(gk.getHausNummer())); // 4 Stellen
                    out.write(" ");
                    if (gk.getAdressenZusatz() != null)  // 3 Stellen
                        out.write(IFormat.getRightString(gk.getAdressenZusatz(), 3));
                    else
                        out.write("   ");
                    if (gk.isPseudoNummer()) // 1 Stelle
                        out.write('P');
                    else
                        out.write(" ");
                    out.write(IFormat.i02.format(gk.getLfdNummer())); // 2 Stellen
                }
                out.print('\"');
                out.print(",");

                // OSKA
                out.print(Integer.toString((g.getOska() == 0 ? 1001 : g.getOska())));
                out.print(",");

                // außerdem noch den Mittelpunkt der Fläche definieren
                if (g.hasLocation()) {
                    DPoint c = createObjectPoint(g);
                    out.print(IFormat.f_3.format(c.y).toString());
                    out.print(",");
                    out.print(IFormat.f_3.format(c.x).toString());
                }
                else
                    out.print(",");
                out.print(",");

                // jetzt noch die Rotation
                out.print(Integer.toString(0)); // Rotation

                out.println(",");

                // jetzt ausgewählte Linien rausschreiben
                writeObjectLinien(out, g, LNR);

                // wenn vorhanden, Leitzeichentext rausschreiben
                if (g.hasLeitzeichen())
                    writeGebaeudeKennzeichen(out, g.getLeitzeichen(), g);

                // und Kennzeichentexte rausgeben, wenn es vorhanden sind
                if (g.hasKennzeichen()) {
                    for (Enumeration ge = g.kennzeichen(); ge.hasMoreElements(); ) {
                        GebaeudeKennzeichen gk = (GebaeudeKennzeichen)ge.nextElement();
                        writeGebaeudeKennzeichen(out, gk, g);
                    }
                }

                // Decor-Text für diesen Polygon
                if (g.hasDecor())
                    writeDecors(out, g);

                out.println("OE"+oNr+":");

                // Fortschritt nur in Abständen anzeigen
                if (counter % getProgressBreak() == 0) {
                    setLabelValue(oNr);
                    setProgress(counter);
                }
            }

            // jetzt die Tops; Flächen-Erkennung erfolgt über die OSKA
            for (Enumeration toe = db.TOP.elements(); toe.hasMoreElements(); counter++) {
                // Layer 82 is rewritten for every top object, not only on change.
                eb = 82;
                writeEbene(out, eb);

                TopObject t = (TopObject)toe.nextElement();

                // generisches Objekt, da OSKA vorhanden
                out.print("OA");
                out.print(Integer.toString(++oNr));
                out.print(": \"");

                out.print("\",");

                // OSKA
                out.print(Integer.toString(t.getOska()));
                out.print(",");

                // außerdem noch den Mittelpunkt der Fläche definieren
                if (t.hasLocation()) {
                    DPoint c = createObjectPoint(t);
                    out.print(IFormat.f_3.format(c.y).toString());
                    out.print(",");
                    out.print(IFormat.f_3.format(c.x).toString());
                }
                else
                    out.print(",");
                out.print(",");

                // jetzt noch die Rotation
                out.print(Integer.toString(0)); // Rotation

                out.println(",");

                // und jetzt die Linien, die auf das Objekt verweisen
                writeObjectLinien(out, t, LNR);

                // Decor-Text für diesen Polygon
                if (t.hasDecor())
                    writeDecors(out, t);

                out.println("OE"+oNr+":");

                // Fortschritt nur in Abständen anzeigen
                if (counter % getProgressBreak() == 0) {
                    setLabelValue(oNr);
                    setProgress(counter);
                }
            }

        }
        catch(IOException e) {
            // The original IOException is not carried into the new exception, only the file name.
            throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "+outFile.getName());
        }
        finally {
            // wir muessen die Datei auf jeden Fall schliessen
            try {out.close();} catch(Exception e) {}
            if (out != null && out.checkError())
                throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "+outFile.getName());
        }
    }

    /**
     * Liefert die Art des Flst-Textes.
     */
    protected int getFlstTextArt(Flurstueck f)
    {
        // die OSKA wird als Parameter für die Text-Art benutzt
        return f.getOska();
    }

    /**
     * Punkt in den GeografOutWriter rausschreiben.
     */
    private void writePunkt(PrintWriter out, Punkt p)
    {
        int ci, oska = p.getOska();

        // For OSKA 151, 118 and 119 without a KAF Pa (value -1 or below) the point moves to OSKA
        // plus 8000 on layer 85, for example 118 becomes 8118.
        switch (oska) {
            case 151:
            case 118:
            case 119:
                if (p.getKafPa() <= -1) {
                    // Oska auf Ebene 85 verschieben
                    oska += 8000;
                    if (eb != 85) {
                        eb = 85;
                        writeEbene(out, eb);
                    }
                    // lOska takes the shifted OSKA, so the next ordinary point or line writes its
                    // layer line again.
                    lOska = oska;
                    break;
                }
                // wenn Pa, dann weiter ins nächste Case
            default:
                // nachgucken, ob sich die OSKA geändert hat
                if (oska != lOska) {
                    lOska = oska;
                    ci = de.nordania.kafplot.Oska.getFolie(oska);
                    // Folie rausschreiben, falls unterschiedlich
                    if (ci != eb) {
                        eb = ci;
                        writeEbene(out, eb);
                    }
                }
        }
        // The point is registered before printing so later lines find its number.
        PNR.put(p, new Integer(++pNr));
        out.println(p.toGeografOutLine(pNr, oska));
    }

    /**
     * Headerkommentar schreiben
     */
    protected void writeOutHeader(PrintWriter out)
    {
        GregorianCalendar gc = new GregorianCalendar();
        // Date is computed in time zone ECT and printed as day/month/year; Calendar months start
        // at 0, hence the plus one.
        gc.setTimeZone(TimeZone.getTimeZone("ECT"));

        out.println("* ");
        out.println("* GRAFBAT - D A T E I  GEOgraf");
        out.println("* ");
        out.println("* erstellt mit GeografAlkWriter 1.0");
        out.println("* Datum: " + gc.get(Calendar.DATE) + "/" + (gc.get(Calendar.MONTH) + 1) + "/" +
            gc.get(Calendar.YEAR));
        out.println("* ");
    }
}
