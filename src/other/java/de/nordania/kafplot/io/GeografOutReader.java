/*
 * Reads a Geograf text export line by line and fills caller-supplied tables: main points, one Riss
 * of conditions, transformation systems, parcels, buildings and other map objects. GeografOutLine
 * splits each line into a record code, a record key and values, and read first collects points,
 * line segments, texts and objects in four key-indexed tables while tracking object nesting on a
 * stack. Afterwards, depending on the static OBJEKT_SEARCH switch, copyElements turns objects into
 * Flurstueck, Gebaeude or TopObject entries, building boundary rings with searchStartLinie,
 * createPolygon and testPolygon, or loose lines and texts are grouped per layer. Collected errors
 * are written to an error file.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.awt.IProgressViewer;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.GeomException;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.Bedingung;
import de.nordania.kafplot.DataContainer;
import de.nordania.kafplot.DataContainerTable;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.FlurstueckArt;
import de.nordania.kafplot.GObject;
import de.nordania.kafplot.GObjectManipulator;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.LinieParameter;
import de.nordania.kafplot.ObjectDecor;
import de.nordania.kafplot.ObjectSymbol;
import de.nordania.kafplot.ObjectText;
import de.nordania.kafplot.ObjectTyp;
import de.nordania.kafplot.PolarAufnahme;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.Symbol;
import de.nordania.kafplot.Text;
import de.nordania.kafplot.TopObject;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystemTable;
import de.nordania.kafplot.io.gg.GGKey;
import de.nordania.kafplot.io.gg.GGObject;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.util.LongHashList;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  diese Klasse liest eine Datei im Geograf-Format (out-Format)
 */
public
class GeografOutReader
extends IDataReader
{
    /**
     * Static, so the setting holds for every reader in the process and must be set through
     * setObjectSearch before read. When true, read classifies objects into parcels, usages,
     * buildings and other objects, and regularArt normalizes point and line kinds. When false,
     * every object becomes a TopObject and regularArt only stamps the current layer.
     */
    private static boolean OBJEKT_SEARCH = true;
    /**
     * Only consulted in the usage assignment of read. When true, the parcel's moved polygon is
     * tested for containing each usage's reference point; otherwise its plain polygon is tested.
     */
    private static boolean OBJEKT_SEARCH_OF_DIGIT = false;

    public static
    void setObjectSearch (boolean search)
    {
        OBJEKT_SEARCH = search;
    }

    public static
    void setObjectSearchOfDigit (boolean digit_search)
    {
        OBJEKT_SEARCH_OF_DIGIT = digit_search;
    }

    /**
     * Set only by the constructor taking a Vector. When it is non-null, read creates its own
     * hauptPunkte table and at the end appends every main point to this vector.
     */
    Vector vpoints;

    /**
     * Each call of read appends at most one new Riss here, created when the first code 180 record
     * arrives.
     */
    Vector risse;

    /**
     * Receives transformation systems from code 20 records and control points from code 112
     * records.
     */
    TrafoSystemTable trafo;

    DataContainerTable flurstuecke;

    DataContainerTable gebaeude;

    DataContainerTable topObjects;

    /**
     * Points with a nonzero number, looked up by number to resolve line endpoints, condition
     * points and the main point for a following code 112 record.
     */
    LongHashList hauptPunkte;

    /**
     * Current layer from the latest code 10 record, stamped on texts and objects read after it.
     * regularArt also reads it, both while reading and afterwards, when it holds the last layer of
     * the file.
     */
    int ebene;

    /**
     *  Tabelle der mittels PK eingelesenen Punkte, Schlüssel ist der Satzschlüssel
     */
    private final Hashtable punkte = new Hashtable ();

    /**
     *  Tabelle der mittels LI eingelesenen Liniensegmente
     */
    private final Hashtable linien = new Hashtable ();

    /**
     *  Tabelle der mittels TA/TF/TE eingelesenen Textobjekte
     */
    private final Hashtable texte = new Hashtable ();

    /**
     *  Tabelle der mittels OA eingelesenen Objekte
     */
    private final Hashtable objekte = new Hashtable ();

    /**
     * Reads one line byte by byte, turning each byte into the char with the same code from 0 to
     * 255 and dropping carriage returns, so CRLF and LF files give the same text. An empty line
     * yields an empty string, which keeps read's loop going.
     */
    public
    String readLine (DataInputStream in)
    throws IOException
    {
        StringBuffer buf = new StringBuffer ();
        try
        {

            int b, cnt = 0;
            // readUnsignedByte never yields -1; the end of the stream arrives as an EOFException
            // and is reported as null when no text was collected.
            while ((b = in.readUnsignedByte()) > -1)
            {
                if (b == '\n')
                    return buf.toString ();
                else
                if (b != '\r')
                    buf.append ((char)b);
            }
            if (b > 1)
                return buf.toString ();
            else
                return null;
        }
        catch (EOFException e)
        {
            // A last line without a newline still comes back: a file ending in "AB" yields "AB",
            // and the next call returns null.
            return buf.length() > 0 ? buf.toString () : null;
        }
    } // end of readLine

    /**
     * Parses the whole file first, then post-processes the collected tables. A failing line does
     * not stop reading: its exception becomes an IException with the row number, and the next line
     * follows. Post-processing runs even when opening or reading the file failed, working on
     * whatever was collected.
     */
    public
    void read ()
    throws IFileInputException
    {
        int line_r = 0;

        // With the Vector constructor hauptPunkte starts out null, so a fresh table is created
        // here. With the LongHashList constructor vpoints is null and the caller's table is filled
        // directly.
        if (vpoints != null)
            hauptPunkte = new LongHashList ();

        ebene = 0;

        int row = 0;
        DataInputStream file_r = null;
        // Byte count of the lines read so far, handed to setFileProgress for the progress display.
        long streamOfs = 0;

        String text = new String ();

        int art = 0, kz = 0;
        Riss riss = null;
        // The object currently open. Point, line, text and other child records are added to it as
        // GGKey entries so that copyElements can later find them by key.
        GGObject parentObject = null;
        int arrayPos = 0;
        // Set to 1 by a code 170 record with values and back to 0 by a code 172 record. It selects
        // whether a code 175 record passes mode 1 or mode 2 to copyGeom.
        int linienMode = 0;

        // Keys of the open objects, innermost last. Code 170 records push, code 179 records pop,
        // and after a pop the parent becomes the object on top.
        Vector objectStack = new Vector ();

        try
        {
            file_r = new DataInputStream (new BufferedInputStream (new FileInputStream (inFile)));

            GeografOutLine line_i = new GeografOutLine ();
            // Last point read with a nonzero number, so that a following code 112 record can
            // attach to it. A point with number 0 clears it, and a 112 record after such a point
            // is ignored.
            Punkt lastMPk = null, tempPk;

            while ((text = readLine (file_r)) != null)
            {
                try
                {
                    row++;

                    line_i.setLine (text);

                    // Lines for which GeografOutLine reports code -1 are skipped without an error.
                    if ((art = line_i.getKennung()) == -1)
                        continue;

                    // Code 170 means different things in the two switches: with values it defines
                    // a new object, without values it reopens an object already defined under the
                    // same key.
                    if (line_i.hasValues())
                        switch (art)
                        {
                            case 1:                             /* GrafBat Version Datei-Kennung */
                                String version = line_i.getValueString().trim();
                                // A wrong version is only reported; reading goes on with the rest
                                // of the file.
                                if (!(version != null && version.equals("GRAFBAT V2")))
                                    addException (
                                            new IException ("Nicht unterstützte GrafBatVersion: "+version+"\nSoll: GRAFBAT V2")
                                    );
                            break;
                            case 10:                            /* aktive Ebene */
                                ebene = line_i.readEB();
                            break;

                            case 20:                            /* Transformationssystem */
                                trafo.addElement (line_i.readMODEL());
                            break;

                            /*
                             * Punkt
                             *
                             * Punkte mit Nummer werden in 'hauptPunkte' gespeichert, alle Punkte
                             * zusätzlich über ihren Schlüssel in 'punkte'.
                             * Ein folgender KS-Satz bezieht sich auf den zuletzt gelesenen Hauptpunkt.
                             */
                            case 100:
                                tempPk = line_i.readPK();
                                if (tempPk.nr != 0)
                                {
                                    // Only numbered points enter hauptPunkte and can be referenced
                                    // by number. Every point, numbered or not, is also stored by
                                    // record key in punkte, where a later record with the same key
                                    // replaces the earlier point.
                                    savePunkt (tempPk, hauptPunkte);
                                    lastMPk = tempPk;
                                }
                                else
                                    lastMPk = null;

                                regularArt (tempPk);
                                punkte.put (new Integer(line_i.getKey()), tempPk);
                                
                                if (parentObject != null)
                                    parentObject.addElement (new GGKey (art, line_i.getKey()));
                            break;

                            case 112:
                                /*
                                 *  die Koordinatendifferenz wird am Hauptpunkt gespeichert
                                 *  und der Punkt als TrafoPunkt übernommen
                                 */
                                tempPk = line_i.readKS();
                                if (lastMPk != null)
                                {
                                    // The stored main point receives the difference between its
                                    // own coordinates and the record's; for example, x 100.50 and
                                    // 100.20 give dx 0.30 as a float. The pair goes to trafo as a
                                    // TrafoPunkt with the record's coordinates in y, x order,
                                    // together with the record's sw value. The record's own point
                                    // is not stored in punkte.
                                    Punkt mpk = (Punkt)hauptPunkte.get (lastMPk.nr);
                                    mpk.dx = (float)(mpk.x - tempPk.x);
                                    mpk.dy = (float)(mpk.y - tempPk.y);
                                    trafo.addPunkt (new TrafoPunkt (mpk, tempPk.y, tempPk.x), tempPk.sw);
                                    mpk.setUsed (true);
                                    
                                    tempPk.setPs (0);
                                }
                            break;

                            case 120:
                                Linie tempLi = line_i.readLI();

                                // Each endpoint is replaced by a shared Punkt object from punkte
                                // or hauptPunkte. createPolygon relies on this, because it
                                // compares endpoints by identity.
                                if (tempLi.pa.nr > 1000000000000000L)    /* Verweis über den Punktschlüssel */
                                    tempLi.pa = (Punkt)punkte.get (new Integer ((int)(1000000000000000L - tempLi.pa.nr)));
                                else
                                    tempLi.pa = (Punkt)hauptPunkte.get (tempLi.pa.nr);

                                if (tempLi.pe.nr > 1000000000000000L)    /* Verweis über den Punktschlüssel */
                                    tempLi.pe = (Punkt)punkte.get (new Integer ((int)(1000000000000000L - tempLi.pe.nr)));
                                else
                                    tempLi.pe = (Punkt)hauptPunkte.get (tempLi.pe.nr);

                                // Lines are kept by record key. copyElements later clones them for
                                // rings and marks the originals used with setOn.
                                linien.put (new Integer(line_i.getKey()), tempLi);

                                if (parentObject != null)
                                    parentObject.addElement (new GGKey (art, line_i.getKey()));
                            break;

                            /*
                             *  TextObjekt: die Texte werden über ihren Schlüssel in 'texte' gesammelt,
                             *              TA legt an oder ergänzt, TE liest den Text
                             */
                            case 130:
                                // A code 130 record either creates a new Text or completes the one
                                // already registered under its key, for example an empty one left
                                // by a code 131 record. In both cases the text takes the current
                                // layer.
                                Text tempText, keyText = (Text)texte.get (new Integer(line_i.getKey()));
                                if (keyText == null)
                                    tempText = line_i.readTA();
                                else
                                    tempText = line_i.readTA (keyText);

                                tempText.eb = ebene;
                                texte.put (new Integer(line_i.getKey()), tempText);
                            break;
                            case 131:
                                keyText = (Text)texte.get (new Integer(line_i.getKey()));
                                // Only registers an empty Text under the key if none exists yet,
                                // so that later code 130 and 139 records with that key have an
                                // object to fill.
                                if (keyText == null)
                                    texte.put (new Integer(line_i.getKey()), new Text());
                            break;

                            case 139:
                                keyText = (Text)texte.get (new Integer(line_i.getKey()));
                                // A code 139 record needs a Text from an earlier 130 or 131
                                // record. Otherwise the line is reported as an error with its row
                                // and skipped.
                                if (keyText == null)
                                    throw new Exception ("TE ohne zugehöriges TA,TF gefunden");

                                line_i.readTE (keyText);

                                if (parentObject != null)
                                    parentObject.addElement (new GGKey (art, line_i.getKey()));
                            break;
                            case 170:
                                // A code 170 record with values opens a new object: its key is
                                // pushed, it is linked to the enclosing object, stored by key, and
                                // it becomes the parent for the following records.
                                GGObject tempObject = line_i.readOA();
                                tempObject.setEb (ebene);
                                objectStack.addElement (new Integer(line_i.getKey()));

                                /* übergeordnetes Objekt setzen, falls vorhanden */
                                if (parentObject != null)
                                    tempObject.setOberObject (parentObject);

                                objekte.put (new Integer(line_i.getKey()), tempObject);
                                parentObject = tempObject;
                                linienMode = 1;
                            break;
                            case 175:
                                // Copies the geometry of the object named by the record into the
                                // current parent. Mode 1 is used while linienMode is set, that is,
                                // between the opening record and a code 172 record, and mode 2
                                // after that. An unknown key is reported as an error.
                                tempObject = (GGObject)objekte.get (line_i.readOG());
                                if (tempObject != null)
                                    parentObject.copyGeom (tempObject, linienMode != 0 ? 1 : 2);
                                else
                                    throw new Exception("Objekt mit dem Schlüssel " + line_i.readOG() + " nicht gefunden");
                            break;
                            case 180:
                                // All conditions of one file go into a single Riss, created on the
                                // first code 180 record and appended to risse at once.
                                if (riss == null)
                                {
                                    riss = new Riss (6, 601);
                                    risse.addElement (riss);
                                }
                                // Each referenced point is replaced by the main point with the
                                // same number and marked used, so the condition shares the Punkt
                                // objects of the lines.
                                Bedingung tempBe = line_i.readBE();

                                /* referenzierte Punkte übernehmen */
                                if (tempBe.p1 != null)
                                {
                                    tempBe.p1 = (Punkt)hauptPunkte.get (tempBe.p1.nr);
                                    tempBe.p1.setUsed (true);
                                }
                                if (tempBe.p2 != null)
                                {
                                    tempBe.p2 = (Punkt)hauptPunkte.get (tempBe.p2.nr);
                                    tempBe.p2.setUsed (true);
                                }
                                if (tempBe.p3 != null)
                                {
                                    tempBe.p3 = (Punkt)hauptPunkte.get (tempBe.p3.nr);
                                    tempBe.p3.setUsed (true);
                                }

                                riss.addElement (tempBe);

                                // When the first condition's ba is 3, the same line carries a
                                // second condition, read by readBE2 and resolved the same way.
                                if (tempBe.ba == 3)
                                {
                                    tempBe = line_i.readBE2();
                                    /* referenzierte Punkte übernehmen */
                                    if (tempBe.p1 != null)
                                    {
                                        tempBe.p1 = (Punkt)hauptPunkte.get (tempBe.p1.nr);
                                        tempBe.p1.setUsed (true);
                                    }
                                    if (tempBe.p2 != null)
                                    {
                                        tempBe.p2 = (Punkt)hauptPunkte.get (tempBe.p2.nr);
                                        tempBe.p2.setUsed (true);
                                    }
                                    if (tempBe.p3 != null)
                                    {
                                        tempBe.p3 = (Punkt)hauptPunkte.get (tempBe.p3.nr);
                                        tempBe.p3.setUsed (true);
                                    }

                                    riss.addElement (tempBe);
                                }
                            break;
                        } // end of switch
                        else // Satz ohne Werte
                        switch (art)
                        {
                            case 170:
                                // Reopening reuses the object stored under the key, pushes the key
                                // and makes the object the parent again; linienMode is left as it
                                // is.
                                GGObject subObject = (GGObject)objekte.get (new Integer(line_i.getKey()));
                                objectStack.addElement (new Integer(line_i.getKey()));
                                if (parentObject != null)
                                    subObject.setOberObject (parentObject);
                                parentObject = subObject;
                            break;
                            case 172:
                                // Ends linienMode and records a marker key in the parent.
                                // copyElements takes the marker's position as the end of the lines
                                // that form the boundary ring.
                                linienMode = 0;
                                if (parentObject != null)
                                    parentObject.addElement (new GGKey (art, line_i.getKey()));
                            break;
                            case 179:
                                // Closes the innermost object. For example, stack [5, 9] becomes
                                // [5] and object 5 is the parent again; a further close empties
                                // the stack and the parent becomes null.
                                objectStack.removeElementAt (objectStack.size()-1);
                                if (objectStack.size() > 0)
                                {
                                    // The new parent is the object now on top of the stack.
                                    parentObject = (GGObject)objekte.get ((Integer)objectStack.lastElement());
                                }
                                else
                                    parentObject = null;
                            break;
                            // Every other record without values becomes a child key of the open
                            // object and is dropped when no object is open.
                            default:
                                /* untergeordnetes Objekt */
                                if (parentObject != null)
                                    parentObject.addElement (new GGKey (art, line_i.getKey()));
                            break;
                        }

                }
                catch (Exception e)
                {
                    addException (
                        new IException ("Lesefehler in Zeile: "+row, e.getMessage())
                    );
                }

                /* +1 für das von readLine entfernte Zeilenende */
                streamOfs += text.length()+1;
                super.setFileProgress (streamOfs);

            } // end of while (text...)

            file_r.close();
            // Progress reaches 100 only after a complete read; after an error it keeps the last
            // file offset.
            super.setProgress (100);
        } // end of try
        catch (Exception e)
        {
            // Errors outside the per-line handling, such as failing to open the file, end reading.
            // The row is 0 when the file could not be opened.
            addException (
                new IException ("Lesefehler in Zeile: "+row, e.getMessage())
            );
        } // end of catch
        finally
        {
            try
            {
                file_r.close();
            }
            catch (Exception e) {}
        }

        /*
         *  den Unterobjekten wird ihr übergeordnetes Objekt zugeordnet
         */
        GGObject tempObject;
        // Links each child listed under a code 170 key to the object that lists it, replacing any
        // link set while reading.
        Enumeration oe = objekte.elements ();
        while (oe.hasMoreElements())
        {
            tempObject = (GGObject)oe.nextElement ();
            for (Enumeration e2 = tempObject.elements (); e2.hasMoreElements();)
            {
                GGKey key = (GGKey)e2.nextElement ();
                if (key.getTyp() == 170)
                {
                    ((GGObject)objekte.get (new Integer(key.getKey()))).setOberObject (tempObject);
                }
            }
        }

        if (OBJEKT_SEARCH)
        {
            // Objects classified as type 2 are usage areas. They get art 9,0,0 and are kept apart
            // here until they are matched to parcels.
            Vector nutzungFlst = new Vector ();
            for (Enumeration e = objekte.elements(); e.hasMoreElements();)
            {
                try
                {
                    Object next = e.nextElement();
                    tempObject = (GGObject)next;
                    // A result of 1 yields a parcel, 2 a usage, 3 a building and 4 another object;
                    // any other result leaves the object unconverted. An exception for one object
                    // is reported and the loop continues with the next.
                    switch (ObjectTyp.getObjectTyp (tempObject.getArt(), tempObject.getEb()))
                    {
                        case 1:
                            Flurstueck flst = tempObject.toFlurstueck ();
                            copyElements (tempObject, flst, true);
                            // The absolute value is taken because the sign of a polygon area
                            // depends on the direction of the ring.
                            flst.setAktFlaeche (Math.abs(flst.getPolygonFlaeche()));
                            flurstuecke.put (flst);
                        break;
                        case 2:
                            flst = tempObject.toFlurstueck ();
                            copyElements (tempObject, flst, true);
                            flst.setArt (FlurstueckArt.getArt (9,0,0));
                            flst.setAktFlaeche (Math.abs(flst.getPolygonFlaeche()));
                            nutzungFlst.addElement (flst);
                        break;
                        case 3:
                            Gebaeude geb = tempObject.toGebaeude();
                            copyElements (tempObject, geb, true);
                            // The building label is turned to the direction of the boundary line
                            // nearest the building's reference point.
                            if (geb.hasLeitzeichen())
                                geb.getLeitzeichen().setAngle (getObjectTextOrientation (geb));
                            gebaeude.put (geb);
                        break;
                        case 4:
                            TopObject topObj = tempObject.toTopObject();
                            copyElements (tempObject, topObj, false);
                            topObjects.put (topObj);
                        break;
                    }
                }
                catch (Exception e2)
                {
                    addException (e2);
                } // end of try/catch
            }

            // Matches usages to abstract parcels: each usage whose reference point lies inside the
            // parcel polygon takes over the parcel's cadastral designation. No match is reported,
            // one match is checked against the parcel, and several mark the parcel as generalized.
            // A usage inside several parcels ends with the designation of the last parcel visited.
            if (nutzungFlst.size() > 0)
            {
                Vector internalVector = new Vector ();
                Vector classifyVector = new Vector ();

                for (Enumeration e = flurstuecke.elements(); e.hasMoreElements();)
                {
                    Flurstueck f1 = (Flurstueck)e.nextElement ();
                    if (!f1.isAbstractFlurstueck())
                        continue;

                    DPolygon p1 = OBJEKT_SEARCH_OF_DIGIT ? (DPolygon)f1.getMovedPolygon() :
                            (DPolygon)f1.getPolygon();

                    if (p1 == null)
                        continue;

                    /* Alle Nutzungen dem Flurstück zuordnen, das sie innerhalb enthalten */
                    for (Enumeration e2 = nutzungFlst.elements(); e2.hasMoreElements();)
                    {
                        Flurstueck f2 = (Flurstueck)e2.nextElement();
                        if (p1.contains (f2.y, f2.x))
                        {
                            f2.setGemarkung (f1.getGemarkung());
                            f2.setFlur (f1.getFlur());
                            f2.setZaehler (f1.getZaehler());
                            f2.setNenner (f1.getNenner());
                            f2.setTeil (f1.getTeil());
                            // The Nutzung comes from the usage's oska by integer division; for
                            // example, 2341 gives 234. An oska of 0 or less leaves it unchanged.
                            if (f2.getOska() > 0)
                                f2.setNutzung (f2.getOska() / 10);
                            internalVector.addElement (f2);
                        }
                    }

                    if (internalVector.size() == 0)
                    {
                        addException (
                            new GeomException (f1.getHashPoint(), f1.getPolygon(), "Für das Flurstück: " + f1.toMiniString() + " wurde keine Nutzung gefunden")
                        );
                    }
                    else
                    if (internalVector.size() == 1)
                    {
                        /* Es handelt sich um eine Nutzung */
                        Flurstueck nutzung = (Flurstueck)internalVector.firstElement();

                        // Both areas were set from absolute polygon areas. A difference above 0.1
                        // counts as a mismatch, and the point counts of the two rings are compared
                        // only when the areas agree.
                        double flaecDiff = Math.abs (f1.getAktFlaeche() - nutzung.getAktFlaeche());
                        int p1size = f1.getPunkte().size();
                        int p2size = nutzung.getPunkte().size();
                        if (flaecDiff > 0.1)
                        {
                            addException (
                                new GeomException (
                                    f1.getHashPoint(), f1.getPolygon(),
                                    "Dem Flurstück: " + f1.toMiniString() + " wurde die Nutzung " + nutzung.getNutzung() +
                                    " zugeordnet,\n" + "die Flächedifferenz beträgt: " + GeoNumberFormat.m02.format (flaecDiff).toString() +
                                    "; es wird eine weitere Nutzung=999 angehängt"
                                )
                            );

                            /*
                             *  für die Flächendifferenz wird eine Nutzung=999 aus den nicht
                             *  gemeinsamen Linien von Flurstück und Nutzung gebildet
                             */
                            Flurstueck nutzung999 = new Flurstueck ();
                            nutzung999.setGemarkung (f1.getGemarkung());
                            nutzung999.setFlur (f1.getFlur());
                            nutzung999.setZaehler (f1.getZaehler());
                            nutzung999.setNenner (f1.getNenner());
                            nutzung999.setTeil (f1.getTeil());
                            nutzung999.setNutzung (999);
                            nutzung999.setOska (999);

                            Vector poly = new Vector ();
                            Linie tempLi;

                            Enumeration e3 = f1.elements();
                            while (e3.hasMoreElements())
                            {
                                tempLi = (Linie)e3.nextElement();
                                // Skips the closing element with a null end point that
                                // createPolygon appends after each ring.
                                if (tempLi.pe == null)
                                    continue;

                                if (!nutzung.contains (tempLi))
                                    poly.addElement (tempLi);
                            }

                            e3 = nutzung.elements();
                            while (e3.hasMoreElements())
                            {
                                tempLi = (Linie)e3.nextElement();
                                if (tempLi.pe == null)
                                    continue;

                                if (!f1.contains (tempLi))
                                    poly.addElement (tempLi);
                            }

                            // Starts the ring at a line with a free end. If the built ring holds
                            // fewer elements than the collected lines, it is rebuilt once from the
                            // reversed start line. The parcel is then marked 7,9,0, the same as a
                            // generalized one.
                            tempLi = (Linie)searchStartLinie (poly).clone();
                            createPolygon (poly, nutzung999, tempLi);
                            if (nutzung999.size() < poly.size())
                            {
                                nutzung999.removeAllElements ();
                                createPolygon (poly, nutzung999, ((Linie)tempLi.clone()).skip());
                            }

                            nutzung999.setArt (FlurstueckArt.getArt (9,0,0));
                            f1.setArt (FlurstueckArt.getArt (7,9,0));

                            classifyVector.addElement (nutzung999);
                        }
                        else
                        {
                            // With matching areas the usage is taken over, and a differing number
                            // of ring points only produces a warning. For example, 12 parcel
                            // points and 10 usage points report 2 fewer points.
                            if (p2size != p1size)
                                addException (
                                    new GeomException (
                                        f1.getHashPoint(), f1.getPolygon(),
                                        "Dem Flurstück: " + f1.toMiniString() + " wurde die Nutzung " + nutzung.getNutzung() +
                                        " zugeordnet,\n" + "die Nutzung enthält " + Math.abs(p1size - p2size) +
                                        (p1size > p2size ? " weniger" : " mehr") + " Umringspunkte"
                                    )
                                );

                            f1.setNutzung (nutzung.getNutzung());
                            f1.setArt (FlurstueckArt.getArt (7,0,0));

                            // The usage's decors move to the parcel. Without any, an invisible
                            // symbol of kind 9999 at the usage's position is inserted at index 0.
                            if (nutzung.hasDecor())
                            {
                                for (Enumeration e3 = nutzung.decors(); e3.hasMoreElements();)
                                    f1.addDecor ((ObjectDecor)e3.nextElement());
                            }
                            else
                                f1.insertDecorAt (new ObjectSymbol (Symbol.VOID, 9999, nutzung.y, nutzung.x, 0), 0);

                            // The usage's art is reset to 0 before the isNutzstueck check below,
                            // which decides which usages are stored.
                            nutzung.setArt (0);
                        } // end of if
                    }
                    else // end of if
                    {
                        /* Es handelt sich um generalisiertes Flurstück */
                        f1.setArt (FlurstueckArt.getArt (7,9,0));
                    } // end of else

                    // Emptied so that the next parcel starts with no matches.
                    internalVector.removeAllElements();
                }

                for (Enumeration e = nutzungFlst.elements(); e.hasMoreElements();)
                    try
                    {
                        Flurstueck nutzung = (Flurstueck)e.nextElement ();
                        // Only usages that pass isNutzstueck are stored. A GeomException from put
                        // is reported, and the remaining usages are still processed.
                        if (nutzung.isNutzstueck())
                            flurstuecke.put (nutzung);
                    }
                    catch (GeomException e2)
                    {
                        addException (e2);
                    }

                for (Enumeration e = classifyVector.elements(); e.hasMoreElements();)
                    try
                    {
                        Flurstueck flst = (Flurstueck)e.nextElement ();
                        flurstuecke.put (flst);
                    }
                    catch (GeomException e2)
                    {
                        addException (e2);
                    }
            } // end of if (nutzungFlst.size() > 0)

            // The coordinate differences stored by code 112 records stay on the points throughout
            // object processing and are zeroed only here. When OBJEKT_SEARCH is false they are
            // kept.
            for (Enumeration e = punkte.elements(); e.hasMoreElements();)
            {
                Punkt punkt = (Punkt)e.nextElement ();
                punkt.dx = 0;
                punkt.dy = 0;
            }
        }
        else
        {
            // Without object search every object becomes a TopObject. copyElements marks the lines
            // and texts it uses, and the unmarked ones are grouped below into one TopObject per
            // layer.
            for (Enumeration e = objekte.elements(); e.hasMoreElements();)
                try
                {
                    Object o = e.nextElement();
                    tempObject = (GGObject)o;
                    TopObject topObj = tempObject.toTopObject();
                    copyElements (tempObject, topObj, false);
                    topObjects.put (topObj);
                }
                catch (Exception e2)
                {
                    addException (e2);
                }

            int lastEbene = -99;
            TopObject topObj = null;
            // layerObjects caches one TopObject per layer, so lines and texts of the same layer
            // end up in the same object.
            Hashtable layerObjects = new Hashtable ();
            for (Enumeration e = linien.elements(); e.hasMoreElements();)
            {
                Linie tempLi = (Linie)e.nextElement();
                // Lines already used by an object are skipped. The rest get status 20, the same
                // status copyElements gives to lines outside the boundary ring.
                if (tempLi.isOn())
                    continue;
                else
                    tempLi.setLinieStatus (20);

                if (tempLi.getFolie() != lastEbene)
                    topObj = getFoloObject (tempLi.getFolie(), layerObjects);

                topObj.addElement (tempLi);
            }

            for (Enumeration e = texte.elements(); e.hasMoreElements();)
            {
                Text keyText = (Text)e.nextElement();
                if (keyText.isOn())
                    continue;

                if (keyText.eb != lastEbene)
                    topObj = getFoloObject (keyText.eb, layerObjects);

                // Each unused text becomes a text decor of its layer's object, keeping its kind,
                // position and angle.
                topObj.addDecor (new ObjectText (keyText.getText(), keyText.ta, keyText.y, keyText.x, keyText.getTextWinkel()));
            }
        } // end of else

        // Start and end begin at the extreme long values so that min and max take the first
        // assigned number.
        long nummerIntervallStart = Long.MAX_VALUE;
        long nummerIntervallEnd = Long.MIN_VALUE;
        int fehlendePkNr = 0;

        /* Punkte ohne Punktnummer erhalten eine freie Nummer */
        for (Enumeration e = hauptPunkte.elements(); e.hasMoreElements();)
        {
           Punkt punkt = (Punkt)e.nextElement();
           // A point with a negative number is removed before getFreeNumber is asked and
           // reinserted under its new number. If two points get 5001 and 5002, the header reports
           // 2 points with new numbers from 5001 to 5002.
           if (punkt.nr < 0)
           {
               hauptPunkte.remove (punkt);

               punkt.nr = getFreeNumber (hauptPunkte);
               hauptPunkte.put (punkt);

               nummerIntervallStart = Math.min (nummerIntervallStart, punkt.nr);
               nummerIntervallEnd = Math.max (nummerIntervallEnd, punkt.nr);
               fehlendePkNr++;
           }
        }

        if (vpoints != null)
            for (Enumeration e = hauptPunkte.elements(); e.hasMoreElements();)
                vpoints.addElement (e.nextElement());

        // The error file is named after the input up to its first dot; for example, "map.v1.out"
        // gives "map.Import.err". The path holds no directory, so the file is created in the
        // current working directory.
        String fname = inFile.getName();
        int pos = fname.indexOf (".");
        if (pos >= 0)
            fname = fname.substring (0, pos);

        ErrorWriter err = new ErrorWriter (new File (fname+".Import.err"), getExceptionList());
        err.setHeader (
            "#Geograf-Import am " + new Date().toString() + "\n" +
            "#" + ((fehlendePkNr > 0) ?
                    fehlendePkNr + " Punkte ohne Punktnummer, neue Nummern von " +
                        nummerIntervallStart + " bis " + nummerIntervallEnd :
                    "")
        );

        // A failure to write the error file ends read without any report.
        try
        {
            err.write ();
        }
        catch (Exception e)
        {
            return;
        }
    }

    /**
     * Returns the TopObject for a layer, creating it on first use with oska 9999, the layer as
     * folie and the name "Ebene n". A failing put into topObjects is ignored, and the object is
     * still cached and returned.
     */
    private
    TopObject getFoloObject (int ebene, Hashtable layerObjects)
    {
        TopObject topObj = (TopObject)layerObjects.get (new Integer (ebene));
        if (topObj == null)
        {
            topObj = new TopObject ();
            topObj.setOska (9999);
            topObj.setFolie (ebene);
            topObj.setBezeichnung ("Ebene "+ebene);

            layerObjects.put (new Integer (ebene), topObj);
            try
            {
                topObjects.put (topObj);
            } catch (Exception e) {}
        }
        return (topObj);
    }

    /**
     * Picks the line whose inner distance to the object's reference point is smallest in absolute
     * value and returns its direction. A negative direction is shifted by π; for example, -π/4
     * becomes 3π/4. An object without lines gives 0.
     */
    private
    final double getObjectTextOrientation (DataContainer cont)
    {
        double minDistance = Double.MAX_VALUE;
        double orientation = 0;
        DPoint center = new DPoint (cont.y, cont.x);

        for (Enumeration e = cont.elements(); e.hasMoreElements();)
        {
            Linie li = (Linie)e.nextElement();
            double dist = Math.abs (li.getInnerDistance (center));
            if (dist != Double.NaN && dist < minDistance)
            {
                minDistance = dist;
                orientation = li.getRichtung();
            }
        }

        return (orientation < 0 ? orientation + Math.PI : orientation);
    }

    /**
     *  überträgt Punkte, Linien und Texte eines eingelesenen Objektes in das Zielobjekt
     *  und bildet aus den Linien den Umring
     */
    private
    final void copyElements (GGObject tempObject, GObject flst, boolean regular_type)
    {
        {
            // Walks the object's child keys in file order. Lines before the code 172 marker are
            // cloned into vPoly as ring candidates, and firstPolyIndex keeps the marker's
            // position, or -1 while there is none.
            GGKey key;
            Punkt tempPk;
            Vector vPoly = new Vector ();
            boolean bBeforePolygon = true;
            int firstPolyIndex = -1;

            for (int j=0; j<tempObject.size(); j++)
            {
                key = (GGKey)tempObject.elementAt (j);
                switch (key.getTyp())
                {
                    // Point children become symbols looked up by the point's oska.
                    // Symbol.getSymbol throws IException for an unknown kind; in that case kind
                    // 6900 becomes the text "Brachland" turned by π/2, and any other kind is
                    // reported.
                    case 100:
                        tempPk = (Punkt)punkte.get (new Integer(key.getKey()));
                        if (tempPk != null)
                            try
                            {
                                Symbol sym = Symbol.getSymbol (Integer.toString (tempPk.getOska()));
                                flst.addDecor (new ObjectSymbol (sym, tempPk.getOska(), tempPk.y, tempPk.x, tempPk.getSymbolWinkel()));
                            }
                            catch (IException e)
                            {
                                switch (tempPk.getOska())
                                {
                                    case 6900: // Brachland
                                        flst.addDecor (new ObjectText ("Brachland", tempPk.getOska(), tempPk.y, tempPk.x, tempPk.getSymbolWinkel()+Math.PI/2));
                                    break;
                                    default:
                                        addException (
                                            new GeomException (
                                                flst.getHashPoint(), flst.getPolygon(),
                                                "Ein Objekt enthält einen Punkt mit ungültiger Art: " + tempPk.nr + " O=" + tempPk.getOska()
                                            )
                                        );
                                    break;
                                } // end of switch (tempPk.getOska())
                            } // end of catch

                    break;
                    // The stored line is marked used, and a clone with status 0 joins the ring
                    // candidates. A key without a line ends in the empty catch and is skipped.
                    // Lines after the marker are handled after the ring is built.
                    case 120:
                        Linie li;
                        if (bBeforePolygon)
                            try
                            {
                                // Linie als genutzt markieren
                                li = (Linie)linien.get (new Integer(key.getKey()));
                                li.setOn (true);

                                li = (Linie)li.clone();
                                li.setLinieStatus (0);

                                vPoly.addElement (li);
                            }
                            catch (Exception e) {}
                    break;
                    case 139:
                        // The text is marked used so that the per-layer grouping in read leaves it
                        // out.
                        Text text = (Text)texte.get (new Integer(key.getKey()));

                        if (text != null)
                        {
                            text.setOn (true);

                            if (flst instanceof Flurstueck)
                            {
                                // Texts of kinds 231, 232 and 1232 placed away from the parcel's
                                // reference point become decors. Kinds 233 and 239 placed away
                                // from it move the parcel's label position when their anchor
                                // shares y or x with the reference point. Other kinds are not
                                // stored.
                                switch (text.ta)
                                {
                                    case 231:
                                    case 232:
                                    case 1232:
                                        if (!(text.y == flst.y && text.x == flst.x))
                                            flst.addDecor (
                                                new ObjectText (
                                                    text.getText(), text.ta, text.y, text.x, text.getTextWinkel()
                                                )
                                            );
                                    break;
                                    case 233:
                                    case 239:
                                        if (!(text.y == flst.y && text.x == flst.x) &&
                                                (text.yt == flst.y || text.xt == flst.x))
                                        {
                                            flst.yt = text.y;
                                            flst.xt = text.x;
                                        }
                                    break;
                                    // alles andere wird ignoriert
                                } // end of switch text.ta

                                // A text whose kind is neither the parcel's oska nor oska plus
                                // 1000 is reported; for oska 232, only 232 and 1232 pass.
                                if (text.ta != flst.getOska() && text.ta != (flst.getOska()+1000))
                                    addException (
                                        new GeomException (
                                            flst.getHashPoint(), flst.getPolygon(),
                                            "Das Flurstück: " + ((Flurstueck)flst).toMiniString() + " enthält eine ungültige Textart: '" + text.getText() +
                                            "' O=" + text.ta
                                        )
                                    );
                            } // end of if flst instanceof Flurstueck
                            else
                            if (flst instanceof Gebaeude)
                            {
                                Gebaeude geb = (Gebaeude)flst;
                                switch (text.ta)
                                {
                                    // A leading P or p is dropped before parsing, so "P12" is
                                    // compared as 12 with the label's running number. A mismatch
                                    // or an unparsable number is reported.
                                    case 1032: // lfd Nummer
                                        String s = IFormat.getLetterAndDigit (text.getText());
                                        if (!Character.isDigit (s.charAt (0)) && (s.charAt (0) == 'P' || s.charAt (0) == 'p'))
                                            s = s.substring (1);

                                        try
                                        {
                                            if (geb.hasLeitzeichen() && Integer.parseInt (s) != geb.getLeitzeichen().getLfdNummer())
                                                addException (
                                                    new GeomException (
                                                        geb.getHashPoint(), geb.getPolygon(),
                                                        "Das Gebäude: " + geb.getObjectName() + " enthält eine ungültige laufende Nummer: '" + text.getText() + "'"
                                                    )
                                                );
                                        }
                                        catch (Exception e)
                                        {
                                            addException (
                                                new GeomException (
                                                    geb.getHashPoint(), geb.getPolygon(),
                                                    "Das Gebäude: " + geb.getObjectName() + " enthält eine ungültigen Text: '" + text.getText() + "'"
                                                )
                                            );
                                        }
                                    break;
                                    case 1031:
                                    case 1034:
                                    case 1035:
                                        // Only buildings that already have a label are handled.
                                        // The text is parsed into a label carrying the existing
                                        // label's municipality and street. If it then equals the
                                        // existing label, that label only takes the text position
                                        // and angle, and continue moves on to the next child key.
                                        if (geb.hasLeitzeichen())
                                        {
                                            try
                                            {
                                                GebaeudeKennzeichen gk = geb.getLeitzeichen();
                                                GebaeudeKennzeichen gk2 = GebaeudeKennzeichen.parseOutTextFormat (text.getText());
                                                gk2.setGemeinde (gk.getGemeinde());
                                                gk2.setStrasse (gk.getStrasse());

                                                if (gk2.equals (gk))
                                                {
                                                    if (!(text.y == gk.y && text.x == gk.x) &&
                                                            (text.yt == gk.y || text.xt == gk.x))
                                                    {
                                                        gk.yt = text.y;
                                                        gk.xt = text.x;
                                                    }
                                                    gk.setAngle (text.getTextWinkel());
                                                    continue;
                                                }
                                                else // end of {gk2.equals(...)}
                                                if (!(text.yt == text.y && text.xt == text.x))
                                                {
                                                    // Otherwise a further label is added. When the
                                                    // text's anchor differs from its position, the
                                                    // anchor becomes the label's reference point and the
                                                    // position becomes its text point; when they
                                                    // coincide, both come from the text position.
                                                    gk2.yt = text.y;
                                                    gk2.y = text.yt;
                                                    gk2.xt = text.x;
                                                    gk2.x = text.xt;
                                                }
                                                else
                                                {
                                                    gk2.y = text.y;
                                                    gk2.x = text.x;
                                                }

                                                gk2.setAngle (text.getTextWinkel());
                                                geb.addKennzeichen (gk2);
                                            }
                                            catch (Exception e)
                                            {
                                                addException (
                                                    new GeomException (
                                                        geb.getHashPoint(), geb.getPolygon(),
                                                        "Das Gebäude: " + geb.getObjectName() + " enthält einen ungültigen Text: '" + text.getText() + "'"
                                                    )
                                                );
                                            }
                                        }
                                    break;
                                    // Building texts of other kinds become plain text decors.
                                    default:
                                        flst.addDecor (new ObjectText (text.getText(), text.ta, text.y, text.x, text.getTextWinkel()));
                                    break;
                                }
                            } // end of if (flst instanceof Gebaeude)
                            else
                            if (flst instanceof TopObject)
                            {
                                TopObject topObj = (TopObject)flst;
                                // Texts of other objects become text decors without any kind
                                // check.
                                flst.addDecor (new ObjectText (text.getText(), text.ta, text.y, text.x, text.getTextWinkel()));
                            } // end of if (flst instanceof TopObject)
                        } // end of if (text != null)
                    break;
                    case 172:
                        bBeforePolygon = false;
                        firstPolyIndex = j;
                    break;
                    default:
                        /* nix */
                    break;
                } // end of switch (key.typ)
            } // end of For key

            // Builds the ring with up to four attempts: from the start line, then from it
            // reversed, and, if testPolygon still fails, twice more with the lines after the
            // marker added. firstPolyIndex -2 records this last case. createPolygon returns the
            // object it was given, so the reassignments keep the same object.
            if (vPoly.size() > 1)
            {
                Linie li_l = searchStartLinie (vPoly);
                flst = createPolygon (vPoly, flst, li_l);
                if (!testPolygon (vPoly, flst))
                {
                    // skip is called on the start line itself, so the rebuild begins with that
                    // line's direction reversed.
                    li_l.skip();
                    flst.removeAllElements();
                    flst = createPolygon (vPoly, flst, li_l);
                }

                if (!testPolygon (vPoly, (GObject)flst))
                {
                    Vector newVector = (Vector)vPoly.clone();
                    for (int j=firstPolyIndex; j>=0 && j<tempObject.size(); j++)
                    {
                        key = (GGKey)tempObject.elementAt (j);
                        if (key.getTyp() == 120)
                            newVector.addElement (linien.get (new Integer(key.getKey())));
                    }
                    firstPolyIndex = -2;

                    li_l = searchStartLinie (newVector);
                    flst.removeAllElements ();
                    flst = createPolygon (newVector, flst, li_l);
                    if (!testPolygon (newVector, (GObject)flst))
                    {
                        li_l.skip();
                        flst.removeAllElements ();
                        flst = createPolygon (newVector, flst, li_l);
                    }
                }
            } // end of if (vPoly.size() > 1)
            else
                firstPolyIndex = 0; // alle Linienelemente werden übernommen

            // cnt counts ring candidates that did not end up in the object, compared by equals. A
            // positive count later triggers a repair.
            Linie tempLi = null;
            int cnt = 0;
            for (int i=0; i<vPoly.size(); i++)
            {
                tempLi = (Linie)vPoly.elementAt (i);
                boolean equal = false;
                for (int j=0; j<flst.size(); j++)
                    if (((Linie)flst.elementAt (j)).equals (tempLi))
                    {
                        equal = true;
                        break;
                    }

                if (!equal)
                    cnt++;
            }

            // Lines from the marker on are added with status 20, taking the originals from linien
            // rather than clones. With no ring candidate or only one, firstPolyIndex 0 makes this
            // loop cover every line child.
            if (firstPolyIndex > -1)
            {
                /* die übrigen Linien werden zugeordnet */
                for (int i=firstPolyIndex; i<tempObject.size(); i++)
                {
                    key = (GGKey)tempObject.elementAt (i);
                    if (key.getTyp() == 120)
                    {
                        tempLi = (Linie)linien.get (new Integer(key.getKey()));
                        tempLi.setLinieStatus (20);
                        flst.addElement (tempLi );
                    }
                }
            }
            else
            if (firstPolyIndex == -2)
            {
                /* alle noch nicht zugeordneten Linien werden zugeordnet */
                for (int i=0; i < tempObject.size(); i++)
                {
                    // Each line child not already in the object by equals is added with status 20,
                    // so lines already in the ring are not duplicated.
                    key = (GGKey)tempObject.elementAt (i);
                    if (key.getTyp() == 120)
                    {
                        Linie li = (Linie)linien.get (new Integer(key.getKey()));
                        boolean equal = false;
                        for (int j=0; j<flst.size(); j++)
                            if (((Linie)flst.elementAt (j)).equals (li))
                            {
                                equal = true;
                                break;
                            }
                        if (!equal)
                        {
                            li.setLinieStatus (20);
                            flst.addElement (li);
                        }
                    }
                }
            }

            // Normalizes the kinds and drawing parameters of the object's lines for its oska, or
            // only stamps the layer when object search is off.
            regularArt ((GObject)flst);

            /* nicht in den Umring übernommene Linien nachträglich zuordnen */
            if (cnt > 0)
            {
                // Objects with oska 231 keep their lines as they are. Others get their geometry
                // initialized, and GObjectManipulator.repair tries to fit the remaining lines,
                // with a failure reported.
                switch (flst.getOska())
                {
                    case 231:
                    break;
                    default:
                        // Versuche die verbleibenden Linien zuzuordnen
                        flst.initGeom ();
                        GObjectManipulator manip = new GObjectManipulator (flst);
                        try
                        {
                            manip.repair ();
                        }
                        catch (Exception e)
                        {
                            addException (
                                new GeomException (
                                    flst.getHashPoint(), flst.getPolygon(),
                                    "Fehler bei der Linienzuordnung zum Objekt: " + flst.getObjectName() +
                                     ". Es konnten nicht alle Linien des Objektumringes verarbeitet werden"
                                )
                            );
                        }
                    break;
                } // end of switch (flst.getOska())
            } // end of if (cnt > 0)
        }
    }

    /**
     * Accepts a built ring only if it holds at least as many elements as there were candidates and
     * its polygon has 3 or more points. With n points the angle sum must equal (n-2)π for a
     * positive area, or (n+2)π otherwise. For a square that is 2π or 6π, and both give π in the
     * formula below.
     */
    private
    boolean testPolygon (Vector vLinien, GObject flst)
    {
        if (flst.size() < vLinien.size())
            return (false);
        else
        {
            DPolygon newPoly = flst.getPolygon();
            if (newPoly == null || newPoly.npoints < 3)
                return (false);
            double angleSum = newPoly.getAngleSum();

            double angle = newPoly.getArea() > 0 ? angleSum / (newPoly.npoints - 2) : // innere Winkelsumme
                                                   angleSum - (newPoly.npoints + 1) * Math.PI; // äußere Winkelsumme

            // The tolerance grows with the point count at 1e-8 radians per point; for a square it
            // is 4e-8.
            double maxError = newPoly.npoints * 0.00000001;

            return (!(Math.abs (angle - Math.PI) > maxError));
        }
    }

    /** liefert eine Linie am Umringsanfang */
    private
    Linie searchStartLinie (Vector vObject)
    {
        // For each line, counts the lines from it onward, itself included, that share its start
        // point and those that share its end point, using equals. A start point met once returns
        // that line as a clone, and an end point met once returns the reversed clone. On the ring
        // A-B, B-C, C-A, A-B fails both tests, and B-C is returned because A-B is no longer
        // counted. Returns null when no line qualifies.
        Linie li1, li2a;
        Linie li_l = null;
        int cnt = 0, cnt1;

        for (int i=0; i<vObject.size(); i++)
        {
            li1 = (Linie)((Linie)vObject.elementAt (i)).clone ();
            cnt = 0; cnt1 = 0;
            for (int j=i; j<vObject.size(); j++)
            {
                li2a = (Linie)vObject.elementAt (j);
                if (li1.pa.equals (li2a.pa) || li1.pa.equals (li2a.pe))
                    cnt++;

                if (li1.pe.equals (li2a.pa) || li1.pe.equals (li2a.pe))
                    cnt1++;
            }
            if (cnt == 1)
                return (li1);
            else
            if (cnt1 == 1)
                return (li1.skip());
        }
        return (null);
    }

    /** Baut ein polygonales Objekt aus gegebenen Liniensegmenten fortlaufend auf */
    private
    GObject createPolygon (Vector vObject, GObject flst, Linie li_l)
    {
        // Starting from li_l with status 10, repeatedly looks for a line that begins or ends at
        // the very same Punkt object (==) as the current end, reversing a clone when needed and
        // skipping the current line itself. A line of kind 242 or 243 is taken at once; after such
        // a line, lines already in the object are passed over. Among other candidates, the one
        // whose end gives the larger l1 in a PolarAufnahme at the current end, oriented to the
        // current start, wins.
        Linie li1,err = null;
        Linie keyLi = li_l;

        li_l.setLinieStatus (10);
        flst.addElement (li_l);

        while (true)
        {
            li1 = null;
            boolean calculate_angel = (li_l.getOska() == 242 || li_l.getOska() == 243);
            for (int j=0; j<vObject.size(); j++)
            {
                Linie li2a = null;
                Linie li3 = (Linie)vObject.elementAt (j);

                if (li3.equalsIgnoreArt (li_l))
                    continue;
                else
                if (li3.pa == li_l.pe)
                    li2a = (Linie)li3.clone();
                else
                if (li3.pe == li_l.pe)
                    li2a = (Linie)((Linie)li3.clone()).skip();

                if (li2a != null)
                {
                    if (calculate_angel)
                    {
                        if (flst.contains ((Linie)li2a))
                            continue;
                    }
                    else
                    if (li2a.getOska() == 242 || li2a.getOska() == 243)
                    {
                        li1 = li2a;
                        break; // Vorrang für Linien der Art 242/243
                    }

                    if (li1 != null)
                    {
                        PolarAufnahme pa = new PolarAufnahme ();
                        pa.setStandPunkt (li_l.pe);
                        pa.setAnschlussPunkt (li_l.pa);

                        if (pa.getMessungOf (li1.pe).l1 < pa.getMessungOf (li2a.pe).l1)
                            li1 = li2a;
                    }
                    else
                        li1 = li2a;
                }
            } // end of for j

            if (li1 == null)
            {
                Linie lastLi = (Linie)flst.lastElement();
                // With no continuation the ring ends open: a closing element of kind 90 with a
                // null end is appended. The usage code in read recognizes these elements by their
                // null end.
                flst.addElement (new Linie (90, lastLi.pe, null));
                return (flst);
            }
            else
            {
                li1.setLinieStatus (0);
                flst.addElement (li_l = li1);
                // The ring closes when the newest line ends at the point object where the start
                // line begins. The limit of three times the candidate count, for example 15
                // elements for 5 lines, ends a ring that never closes.
                if (li1.pe == keyLi.pa || flst.size() > (vObject.size() * 3))
                {
                    Linie lastLi = (Linie)flst.lastElement();
                    flst.addElement (new Linie (90, lastLi.pe, null));
                    return (flst);
                }
                else
                    continue;
            } // end of if (li1)
        } // end of while (true)
    }

    /** Artregulierung */

    private
    void regularArt (DataContainerTable geoObjects)
    {
        // Applies the object rule to each object of the table.
        for (Enumeration e = geoObjects.elements(); e.hasMoreElements();)
        {
            GObject linienObject = (GObject)e.nextElement();
            regularArt (linienObject);
        }
    }

    private
    GObject regularArt (GObject flst)
    {
        // With object search each line is normalized against the object's oska. Without it, only
        // the object's folie is set to the current layer.
        if (OBJEKT_SEARCH)
        {
            int flstOska = flst.getOska();

            for (Enumeration e = flst.elements(); e.hasMoreElements();)
                regularArt ((Linie)e.nextElement(), flstOska);
        }
        else
            flst.setFolie (ebene);
        return (flst);
    }

    private
    Linie regularArt (Linie li, int objektOska)
    {
        // Both endpoints are marked used before anything else, also when object search is off.
        if (li.pa != null)
            li.pa.setUsed (true);
        if (li.pe != null)
            li.pe.setUsed (true);

        LinieParameter lparam = li.getParameter();
        if (!OBJEKT_SEARCH)
        {
            lparam.setFolie (ebene);
            li.setParameter (lparam);
            return (li);
        }

        // An object of oska 1230 passes a line of kind 1013 to the final check below, which turns
        // it into 241. An object of 1001 turns a line of kind 500 into 1013 but keeps 242, and
        // these mapped values skip the final check.
        int newOska = lparam.getOska();

        /* nur bestimmte Objektarten führen zur abschließenden Linienart-Prüfung */
        objektArt:
        {
            switch (objektOska)
            {
                case     231:
                    // Objects of kind 231 or 232 force every line to their own kind.
                    newOska = 231;
                    break objektArt;
                case     232:
                    newOska = 232;
                    break objektArt;
                case     233:
                    // For 233 the listed line kinds stay and all others become 233; 239 does the
                    // same with its own list.
                    switch (newOska)
                    {
                        case     233:
                        case     235:
                        case     242:
                        case     245:
                        case     292:
                        case     294:
                        break;
                        default:
                            newOska = 233;
                        break;
                    }
                    break objektArt;
                case     239:
                    switch (newOska)
                    {
                        case     233:
                        case     235:
                        case     239:
                        case     242:
                        break;
                        default:
                            newOska = 233;
                        break;
                    }
                    break objektArt;
                case  999: case 1000: case 1100: case 1110: case 1120: case 1130: case 1140: case 1150: case 1160:
                case 1170: case 1180: case 1190: case 1210: case 1220: case 1230: case 1300: case 1310: case 1320:
                case 1330: case 1340: case 1350: case 1360: case 1390: case 1400: case 1410: case 1420: case 1430:
                case 1440: case 1450: case 1460: case 1470: case 1480: case 1490: case 1700: case 1710: case 1720:
                case 1730: case 1740: case 1750: case 1760: case 1770: case 1780: case 1790: case 2100: case 2110:
                case 2120: case 2130: case 2140: case 2150: case 2160: case 2190: case 2300: case 2310: case 2320:
                case 2330: case 2340: case 2350: case 2360: case 2390: case 2500: case 2510: case 2520: case 2540:
                case 2550: case 2570: case 2580: case 2590: case 2600: case 2610: case 2620: case 2690: case 2700:
                case 2710: case 2720: case 2730: case 2740: case 2790: case 2800: case 2810: case 2820: case 2830:
                case 2840: case 2850: case 2860: case 2870: case 2880: case 2890: case 2900: case 2910: case 2920:
                case 2990: case 3000: case 3100: case 3110: case 3120: case 3130: case 3140: case 3150: case 3160:
                case 3170: case 3180: case 3190: case 3200: case 3210: case 3220: case 3230: case 3240: case 3290:
                case 3300: case 3310: case 3320: case 3330: case 3340: case 3350: case 3360: case 3390: case 3400:
                case 3410: case 3430: case 3440: case 3460: case 3470: case 3480: case 3490: case 3500: case 3510:
                case 3520: case 3530: case 3590: case 3600: case 3610: case 3620: case 4000: case 4100: case 4110:
                case 4120: case 4130: case 4140: case 4150: case 4160: case 4170: case 4180: case 4190: case 4200:
                case 4210: case 4220: case 4230: case 4240: case 4250: case 4260: case 4270: case 4280: case 4290:
                case 4300: case 5000: case 5110: case 5120: case 5130: case 5140: case 5150: case 5160: case 5200:
                case 5210: case 5220: case 5230: case 5240: case 5250: case 5260: case 5300: case 5310: case 5320:
                case 5330: case 5340: case 5390: case 5400: case 5410: case 5430: case 5450: case 5480: case 5490:
                case 5500: case 5510: case 5520: case 5530: case 5590: case 5600: case 5610: case 5620: case 5650:
                case 5690: case 5800: case 5900: case 5910: case 5920: case 5930: case 5940: case 6000: case 6100:
                case 6110: case 6120: case 6130: case 6140: case 6200: case 6210: case 6220: case 6300: case 6310:
                case 6320: case 6400: case 6500: case 6600: case 6700: case 6710: case 6720: case 6800: case 6900:
                case 6910: case 6920: case 6930: case 6940: case 6950: case 6960: case 6970: case 7000: case 7100:
                case 7200: case 7300: case 7400: case 7600: case 8000: case 8100: case 8110: case 8120: case 8130:
                case 8200: case 8210: case 8220: case 8300: case 8310: case 8320: case 8400: case 8500: case 8600:
                case 8610: case 8620: case 8640: case 8650: case 8690: case 8800: case 8900: case 9000: case 9100:
                case 9110: case 9120: case 9130: case 9190: case 9200: case 9220: case 9230: case 9240: case 9250:
                case 9260: case 9290: case 9300: case 9310: case 9320: case 9330: case 9340: case 9350: case 9360:
                case 9390: case 9400: case 9410: case 9420: case 9430: case 9500: case 9510: case 9520: case 9530:
                case 9590:
                break;
                case 1001: case 1003: case 1004: case 1005: case 1006: case 1135: case 1144: case 1152: case 1162:
                case 1178: case 1179: case 1211: case 1221: case 1231: case 1301: case 1311: case 1321: case 1331:
                case 1341: case 1361: case 1372: case 1373: case 1374: case 1378: case 1379: case 1381: case 1399:
                case 1401: case 1411: case 1421: case 1431: case 1441: case 1442: case 1443: case 1444: case 1445:
                case 1448: case 1449: case 1461: case 1468: case 1469: case 1471: case 1472: case 1474: case 1478:
                case 1479: case 1481: case 1482: case 1483: case 1484: case 1488: case 1489: case 1499: case 1701:
                case 1711: case 1721: case 1731: case 1741: case 1742: case 1743: case 1744: case 1748: case 1749:
                case 1751: case 1761: case 1778: case 1779: case 1781: case 1799: case 1911: case 1913: case 2101:
                case 2111: case 2121: case 2131: case 2151: case 2161: case 2199: case 2301: case 2312: case 2313:
                case 2318: case 2319: case 2321: case 2322: case 2323: case 2324: case 2328: case 2329: case 2332:
                case 2338: case 2339: case 2341: case 2342: case 2343: case 2344: case 2348: case 2349: case 2351:
                case 2358: case 2359: case 2399: case 2501: case 2515: case 2518: case 2519: case 2528: case 2529:
                case 2541: case 2548: case 2549: case 2551: case 2561: case 2599: case 2601: case 2612: case 2619:
                case 2623: case 2628: case 2629: case 2699: case 2701: case 2711: case 2721: case 2723: case 2724:
                case 2725: case 2726: case 2727: case 2728: case 2729: case 2731: case 2737: case 2738: case 2741:
                case 2748: case 2799: case 2801: case 2841: case 2842: case 2848: case 2849: case 2851: case 2861:
                case 2862: case 2863: case 2869: case 2871: case 2872: case 2873: case 2874: case 2878: case 2879:
                case 2881: case 2882: case 2883: case 2888: case 2889: case 2894: case 2899:
                    switch (newOska)
                    {
                        case  242: case  292: case  295: case 1011: case 1012: case 1013: case 1014: case 1016:
                        case 1018: case 1041: case 1042: case 1043: case 1044: case 1045: case 1046: case 1047:
                        case 1049:
                        break;
                        default:
                            newOska = 1013;
                        break;
                    }
                    break objektArt;
                case 1101: case 1116: case 1118: case 1119: case 1122: case 1123: case 1128: case 1129: case 1131:
                case 1132: case 1137: case 1138: case 1139: case 1145: case 1148: case 1149: case 1158: case 1159:
                case 1165: case 1168: case 1169: case 1188: case 1189: case 1198: case 1199: case 1451: case 2141:
                case 2812: case 2818: case 2819: case 2822: case 2828: case 2829: case 2831:
                    switch (newOska)
                    {
                        case  242: case  292: case  295: case 1011: case 1012: case 1013: case 1014: case 1016:
                        case 1018: case 1041: case 1042: case 1043: case 1045: case 1046: case 1047: case 1049:
                        break;
                        default:
                            newOska = 1012;
                        break;
                    }
                    break objektArt;
                case 1111: case 1112: case 1113: case 1114: case 1115: case 1121: case 1124: case 1133: case 1134:
                case 1136: case 1151: case 1161: case 1163: case 1164: case 1171: case 1172: case 1173: case 1174:
                case 1175: case 1181: case 1182: case 1191: case 1197: case 2811: case 2821: case 2891:
                    switch (newOska)
                    {
                        case  242: case  292: case  295: case 1011: case 1012: case 1013: case 1014: case 1016:
                        case 1018: case 1041: case 1042: case 1043: case 1044: case 1045: case 1046: case 1047:
                        case 1049:
                        break;
                        default:
                            newOska = 1012;
                        break;
                    }
                    break objektArt;
                case 1141: case 1142: case 1143: case 1194: case 1195: case 2302: case 2361: case 2362: case 2363:
                case 2368: case 2369:
                    switch (newOska)
                    {
                        case  242: case  292: case  295: case 1011: case 1012: case 1013: case 1014: case 1016:
                        case 1018: case 1041: case 1042: case 1043: case 1044: case 1045: case 1046: case 1047:
                        case 1049:
                        break;
                        default:
                            newOska = 1012;
                        break;
                    }
                    break objektArt;
                case 1371: case 1462: case 1463: case 1473: case 1774: case 2311: case 2364: case 2365: case 2366:
                case 2367: case 2511: case 2512: case 2513: case 2514: case 2521: case 2522: case 2571: case 2572:
                case 2581: case 2591: case 2611: case 2621: case 2622: case 2736: case 2742: case 2921:
                    switch (newOska)
                    {
                        case  242: case  292: case  295: case 1011: case 1012: case 1013: case 1014: case 1016:
                        case 1018: case 1041: case 1042: case 1043: case 1044: case 1045: case 1046: case 1047:
                        case 1049:
                        break;
                        default:
                            newOska = 1013;
                        break;
                    }
                    break objektArt;
                case 1771: case 1772: case 1773: case 2523:
                    switch (newOska)
                    {
                        case  242: case  292: case  295: case 1011: case 1012: case 1013: case 1014: case 1016:
                        case 1018: case 1041: case 1042: case 1043: case 1044: case 1045: case 1046: case 1047:
                        case 1049:
                        break;
                        default:
                            newOska = 1013;
                        break;
                    }
                    break objektArt;
                // Object kinds not listed keep their line's kind, because breaking out of the
                // block skips the final check.
                default:
                    break objektArt;
            }

            // Reached only for the long list of object kinds above: any line kind outside this set
            // becomes 241.
            switch (newOska)
            {
                case     231:
                case     232:
                case     233:
                case     235:
                case     239:
                case     242:
                case     245:
                case     292:
                case     294:
                break;
                default:
                    newOska = 241;
                break;
            }
        }

        /* Linienart  Linienfarbe*/
        if (newOska >= 200 && newOska <= 300)
            if (newOska == 241)
            {
                // Kinds 200 to 300 get la/eb 4/47 for 241, 0/0 for 242 and 2/1 for every other
                // kind in that range.
                lparam.setLa (4);
                lparam.setEb (47);
            }
            else
            if (newOska == 242)
            {
                lparam.setLa (0);
                lparam.setEb (0);
            }
            else
            {
                lparam.setLa (2);
                lparam.setEb (1);
            }
        else
        if ((newOska >= 1000 && newOska < 3000) || newOska == 915)
        {
            // Kinds 1000 to 2999 and 915 get 3/2, so a 1013 or 1012 from the mappings above ends
            // as 3/2. All other kinds keep their la and eb.
            lparam.setLa (3);
            lparam.setEb (2);
        }

        // The kind and parameters are written back to the same line object, which is returned.
        lparam.setOska (newOska);
        li.setParameter (lparam);
        return (li);
    }

    /** Artregulierung */
    private
    void regularArt (Punkt punkt)
    {
        // Without object search only the layer is stamped. Otherwise kind 0 is styled only on
        // layer 57 and elsewhere returns before setParameter. Kinds 5117 to 5119 and 8117 to 8119
        // are reduced to 117 to 119 with pa -2; for example, 5118 becomes 118. They do not receive
        // the eb/pa pair given to 117 to 119 read directly.
        PunktParameter pParam = punkt.getParameter();
        if (!OBJEKT_SEARCH)
            pParam.setFolie (ebene);
        else
        switch (pParam.getOska())
        {
            case     0:
                if (ebene == 57)
                {
                    pParam.setEb (50);
                    pParam.setPa (7);
                }
                else
                    return;
            break;
            case     117:
            case     118:
            case     119:
                pParam.setEb (1);
                pParam.setPa (2);
            break;
            case     122:
            case     123:
                pParam.setEb (19);
                pParam.setPa (1);
            break;
            case     148:
                pParam.setEb (18);
                pParam.setPa (9);
            break;
            case     151:
                pParam.setEb (2);
                pParam.setPa (3);
            break;
            case     152:
                pParam.setEb (3);
                pParam.setPa (4);
            break;
            case     161:
            case     162:
            case     164:
            case     165:
            case     966:
                pParam.setEb (19);
                pParam.setPa (0);
            break;
            case     5117:
            case     5118:
            case     5119:
                pParam.setOska (pParam.getOska() - 5000);
                pParam.setPa (-2);
            break;
            case     8117:
            case     8118:
            case     8119:
                pParam.setOska (pParam.getOska() - 8000);
                pParam.setPa (-2);
            break;
            default:
                // Any other kind keeps its eb and only gets pa -2.
                pParam.setPa (-2);
            break;
        }
        punkt.setParameter (pParam);
    }

    public GeografOutReader (File file, LongHashList pointArray, Vector pRisse, TrafoSystemTable pTrafo,
            DataContainerTable pFlst, DataContainerTable pGeb, DataContainerTable pDecor)
    {
        // Same as the constructor below without a progress observer.
        this (file, pointArray, pRisse, pTrafo, pFlst, pGeb, pDecor, null);
    }

    public GeografOutReader (File file, LongHashList pointArray, Vector pRisse, TrafoSystemTable pTrafo,
            DataContainerTable pFlst, DataContainerTable pGeb, DataContainerTable pDecor, IProgressViewer observer)
    {
        super (file, observer);
        // The caller's table becomes hauptPunkte and is filled directly; vpoints stays null.
        hauptPunkte = pointArray;
        risse = pRisse;
        trafo = pTrafo;
        flurstuecke = pFlst;
        gebaeude = pGeb;
        topObjects = pDecor;
    }

    /**
     * The parameter punkte shadows the field of the same name and goes into vpoints. hauptPunkte
     * stays null until read creates it, and all main points are appended to the vector at the end.
     */
    public GeografOutReader (File file, Vector punkte, Vector pRisse, TrafoSystemTable pTrafo,
            DataContainerTable pFlst, DataContainerTable pGeb, DataContainerTable pDecor, IProgressViewer observer)
    {
        super (file, observer);
        vpoints = punkte;
        risse = pRisse;
        trafo = pTrafo;
        flurstuecke = pFlst;
        gebaeude = pGeb;
        topObjects = pDecor;
    }

}
