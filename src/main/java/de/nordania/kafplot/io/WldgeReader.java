/*
 * Reads a fixed-column text file line by line and turns its records into Flurstueck parcels,
 * Grundbuchblatt sheets, Name owners and lookup tables for Gemeinde, Gemarkung and Strasse
 * entries. The first character of each line selects the record type, and a fixed column then
 * selects the sub-kind. Consecutive lines are folded into shared current objects (stammstueck,
 * buch, name, TEILE). The current parcel is flushed through saveCurrentFlst when a line with
 * another parcel key arrives, and once more after the last line. After reading, street names fill
 * empty location texts, the collected tables are merged into the Gemeinde registry, and any
 * collected problems are written to an error file.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.awt.IProgressViewer;
import de.nordania.geodata.AbstractLage;
import de.nordania.geodata.AbstractLageEntry;
import de.nordania.geodata.FeatureVector;
import de.nordania.geom.DPoint;
import de.nordania.geom.GeomException;
import de.nordania.io.IFileInputException;
import de.nordania.io.unix.UnixIOConstants;
import de.nordania.kafplot.Buchungsstelle;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.FlurstueckArt;
import de.nordania.kafplot.Gemarkung;
import de.nordania.kafplot.Gemeinde;
import de.nordania.kafplot.Grundbuchblatt;
import de.nordania.kafplot.LageEntry;
import de.nordania.kafplot.Name;
import de.nordania.kafplot.Strasse;
import de.nordania.kafplot.io.wldge.WldgeIOProperties;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;


public class WldgeReader extends IDataReader {

    
    /**
     * Target vectors supplied by the caller. saveCurrentFlst uses
     * WldgeIOProperties.getImportOption to decide, per parcel, whether it goes into ALB, goes into
     * FLST, or is matched against a parcel already held in FLST.
     */
    protected FeatureVector FLST;
    protected FeatureVector ALB;
    /**
     * Every Grundbuchblatt is put here by saveCurrentBuch as soon as it is created; later lines
     * keep filling the same object.
     */
    protected FeatureVector BUCH;

    /**
     * Parcel being assembled. All type 3 and 4 lines with the same four-part key update it until a
     * line with a different key flushes it.
     */
    protected Flurstueck   stammstueck = null;
    /**
     * Current sheet and owner. Z lines and type 2 lines reuse them while the Kennzeichen (and, for
     * names, the number) stays the same.
     */
    protected Grundbuchblatt buch = null;
    protected Name             name = null;
    /**
     * Parts created by K lines whose area differs from the book area of the current parcel. They
     * are cleared after every flush.
     */
    protected Vector          TEILE = new Vector();
        
    /**
     * Tables filled by type 7 lines and read only after the whole file is read. GMK keys are
     * gmd*1000000+gmk, GMD keys are the gmd number, and STRASSEN keys are gmd*10000000+street key.
     */
    protected Hashtable STRASSEN = new Hashtable();
    protected Hashtable       GMD = new Hashtable();
    protected Hashtable       GMK = new Hashtable();

    
    public WldgeReader(File inFile,
                       FeatureVector alb, FeatureVector flst, FeatureVector buch) {
        // Delegates with a null progress viewer.
        this(inFile, alb, flst, buch, null);
    }
    
    public WldgeReader(File inFile,
                       FeatureVector alb, FeatureVector flst, FeatureVector buch,
                       IProgressViewer progress) {
        // Only stores the targets; nothing is read until read() is called.
        super(inFile, progress);
        this.ALB  = alb;
        this.FLST = flst;
        this.BUCH = buch;
    }
    
    
    /**
     * Puts buch into BUCH. If a parcel is current, it also gives the parcel a Buchungsstelle with
     * the sheet's Kennzeichen and a null number. It is called right after a new sheet is assigned,
     * so the fresh sheet is stored first and filled afterwards. Failures are printed to the
     * console, not collected.
     */
    protected void saveCurrentBuch() {
        if (buch != null) { 
            try { 
                BUCH.put(buch); 
                if (stammstueck != null)
                    stammstueck.addBuchung(new Buchungsstelle(buch.getKennzeichen(), null, 0));
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
    
    /**
     * Attaches the current name to the current sheet. It needs both to be non-null, and any
     * failure is silently dropped.
     */
    protected void saveCurrentName() {
        if (buch != null && name != null) {
            try { buch.addElement(name); }
            catch (Exception e) { }
        }
    }
    
    protected void saveCurrentFlst() {
        if (stammstueck != null) {
            // Option 0 sends every parcel and its parts to ALB, and option 1 sends them to FLST.
            // Any other value matches the parcel against the FLST parcel that FLST.get returns for
            // stammstueck.
            switch (WldgeIOProperties.getImportOption()) {
            case 0 :
                saveCurrentFlst(ALB);
                break;
            case 1 : 
                saveCurrentFlst(FLST);
                break;
            default :
                Flurstueck f = (Flurstueck) FLST.get(stammstueck);
                // No counterpart in FLST: the parcel is stored in ALB only if isImportAll is set;
                // otherwise it is dropped.
                if (f == null) {
                    if (WldgeIOProperties.isImportAll())
                        saveCurrentFlst(ALB);
                }
                else if (equalsFlst(f, stammstueck)) {
                    matchCurrent(f, true);
                }
                else { 
                    // Counterpart found but not in agreement: the read parcel is kept in ALB, and
                    // the FLST parcel still receives area, location, book and other header data,
                    // but not the use values.
                    saveCurrentFlst(ALB);
                    matchCurrent(f, false);
                }
                break;
            }
        }
        // Runs even when no parcel is current, so parts never carry over to the next parcel key.
        TEILE.removeAllElements();
    }
    
    /**
     * Copies the read data of stammstueck into the FLST parcel flst. When nullBuchFlaeche is true
     * (the equalsFlst result), it also merges use codes and distributes the per-part data.
     */
    protected void matchCurrent(Flurstueck flst, boolean nullBuchFlaeche) {
        flst.setBuchFlaeche(stammstueck.getBuchFlaeche());
        flst.setFlaecheRead(true);
        
        if (nullBuchFlaeche)
            flst.setNutzung(getNutzung(flst.getNutzung(), stammstueck.getNutzung()));

        flst.setTeil(stammstueck.getTeil());
        flst.setPruefzeichen(stammstueck.getPruefzeichen());
        flst.setAktualitaet(stammstueck.getAktualitaet());
        flst.setLage(stammstueck.getLage());
        flst.setKlasse(stammstueck.getKlasse());
        
        flst.setBerechnungsArt(stammstueck.getBerechnungsArt());
        
        flst.addBuchung(stammstueck.getBuchung());

        if (nullBuchFlaeche) {
            // Rebuilds the art value from its own art and teil components, with the third
            // component set to 1.
            int a = flst.getArt();
            flst.setArt(FlurstueckArt.getArt(FlurstueckArt.getArt(a),
                                             FlurstueckArt.getTeil(a), 
                                             1));

            // Each FLST part claims the closest unused TEILE entry. The flag array is sized from
            // the FLST parts, which relies on equalsFlst having already confirmed that both counts
            // are equal.
            Vector nutzstuecke = FLST.getFeatureParts(flst);
            boolean[] flag = new boolean[nutzstuecke.size()];
            Enumeration e = nutzstuecke.elements();
            while (e.hasMoreElements()) {
                Flurstueck dest = (Flurstueck) e.nextElement();
                int index = getBestEqualsIndex(dest, flag);
                if (index >= 0) {
                    Flurstueck src = (Flurstueck) TEILE.elementAt(index);
                    dest.setNutzung(getNutzung(dest.getNutzung(), src.getNutzung()));
                    dest.setTeil(dest.getTeil());
                    dest.setBerechnungsArt(src.getBerechnungsArt());
                    // The part area is copied only when NutzungFlaecheArt is non-zero. With option
                    // 0 the K branch marks parts as not read, so there would be no area to take
                    // over.
                    if (WldgeIOProperties.getNutzungFlaecheArt() != 0) {
                        dest.setBuchFlaeche(src.getFlaeche());
                        dest.setFlaecheRead(src.isFlaecheRead());
                    }
                }
                else {
                    // Reached only if no unused TEILE entry fits, which equalsFlst should have
                    // ruled out. It is recorded, not thrown.
                    addException(new IException("Interner Fehler beim Abgleich. Bitte den KafPlot-Support informieren"));
                }
            }
        }
    }
    
    /**
     * Decides whether the FLST parcel matchObj agrees with the read parcel. Every mismatch is
     * added to the exception list with the parcel's position and polygon, and the first mismatch
     * returns false.
     */
    protected boolean equalsFlst(Flurstueck matchObj, Flurstueck stamm) {
        Vector nutzstuecke = FLST.getFeatureParts(matchObj);
        // Counts must agree: e.g. three FLST parts against two K parts fails here before any
        // pairing.
        if (nutzstuecke.size() != TEILE.size()) {
            addException(new GeomException(new DPoint(matchObj.y,matchObj.x), matchObj.getPolygon(),
                                           "Flurstück: "+matchObj.toMiniString()+" hat unterschiedliche Anzahl von Nutzungsarten. ("+TEILE.size()+"!="+nutzstuecke.size()+")"));
            return false;
        }
         
        // Without parts, only the single use code of the parcel is compared, under the same
        // equalsNutzung rules.
        if (nutzstuecke.size() == 0) {
            if (!equalsNutzung(matchObj.getNutzung(), stamm.getNutzung())) {
                addException(new GeomException(new DPoint(matchObj.y,matchObj.x), matchObj.getPolygon(),
                                               "Flurstück: "+matchObj.toMiniStringWithNutzung()+" hat unterschiedliche  Nutzungsarten. ("+matchObj.getNutzung()+"!="+stamm.getNutzung()+")"));
                return false;
            }
        }
        else {
            boolean[] flag = new boolean[nutzstuecke.size()];
            Enumeration e = nutzstuecke.elements();
            while (e.hasMoreElements()) {
                Flurstueck src = (Flurstueck) e.nextElement();
                // Pairs each FLST part with the closest unused TEILE entry of matching use; the
                // flags prevent one entry from serving two parts.
                int index = getBestEqualsIndex(src, flag);
                if (index < 0) {
                    addException(new GeomException(new DPoint(src.y,src.x), src.getPolygon(),
                                                   "Für Nutzungsart: "+src.toMiniStringWithNutzung()+" wurde keine Übereinstimmung gefunden."));
                    return false;
                }
                else {
                    Flurstueck dest = (Flurstueck) TEILE.elementAt(index);
                    double dp = Math.abs(src.getFlaeche() - dest.getFlaeche());
                    // Tolerance is |add + area*percent/100| of the read part. E.g. add 5, percent
                    // 2, read area 1000 gives 25, so an FLST part of 1030 (difference 30) fails.
                    if (dp > Math.abs(WldgeIOProperties.getAddDifferenz()+dest.getFlaeche()*WldgeIOProperties.getPercentDifferenz()/100.0)) {
                        addException(new GeomException(new DPoint(src.y,src.x), src.getPolygon(),
                                                       "Für Nutzungsart: "+src.toMiniStringWithNutzung()+" wurde die zulässige Flächendifferenz überschritten. (d="+IFormat.f_1.format(dp)+")"));
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Returns the index of the unflagged TEILE entry whose use matches src and whose area is
     * closest to src, or -1. flag must be at least TEILE.size() long.
     */
    protected int getBestEqualsIndex(Flurstueck src, boolean[] flag) {
        double dmin = Double.MAX_VALUE;
        double dp;
        int index = -1;
        for (int i=0 ; i < TEILE.size(); i++) {
            if (!flag[i]) {
                Flurstueck dest = (Flurstueck) TEILE.elementAt(i);
                if (equalsNutzung(src.getNutzung(), dest.getNutzung())) {
                    dp = Math.abs(src.getFlaeche() - dest.getFlaeche());
                    if (dp < dmin) {
                        dmin = dp;
                        index = i;
                    }
                }
            }
        }
        // The chosen entry is marked used so later parts cannot pick it; on -1 the flags stay
        // unchanged.
        if (index >= 0) flag[index] = true;
        return index;
    }
    
    /**
     * Compares two use codes with a coarseness chosen by getNutzungSpec. A code ending in 00
     * stands for its hundreds group and one ending in 0 for its tens group. Groups 1 and 2 count
     * as one group.
     */
    protected boolean equalsNutzung(int src, int dest) {
        int s = src / 100;
        int d = dest / 100;
        switch (WldgeIOProperties.getNutzungSpec()) {
        // Mode 1 lets only src be coarse. E.g. src 200 and dest 150 give s=2, d=1, so true; src
        // 210 and dest 213 compare 21 with 21, so true; src 213 and dest 210 need exact equality,
        // so false.
        case 1:
            if (src%100 == 0) { 
                switch (s) { 
                case 1: case 2: 
                    return (d == 1 || d == 2 );
                default: 
                    return (s == d);
                }
            }
            else if (src%10 == 0) {
                return (src/10 == dest/10);
            }
            else return src == dest;
        // Mode 2 is the mirror of mode 1: the zeros of dest decide the coarseness, while the group
        // test still uses both hundreds digits.
        case 2:
            if (dest%100 == 0) { 
                switch (s) { 
                case 1: case 2: 
                    return (d == 1 || d == 2 );
                default: 
                    return (s == d);
                }
            }
            else if (dest%10 == 0) {
                return (src/10 == dest/10);
            }
            else return src == dest;
        // Mode 3 lets either side be coarse. E.g. 213 against 210 compares tens (21=21), so true;
        // 300 against 350 compares hundreds, so true.
        case 3:
            if (src%100 != 0 && dest%100 != 0) {
                if (src%10 != 0 && dest%10 != 0) {
                    return src == dest;
                }
                else return src/10 == dest/10;
            }
            else {
                switch (s) { 
                case 1: case 2: 
                    return (d == 1 || d == 2 );
                default: 
                    return (s == d);
                }
            }
        default:
            // Any other mode needs exact equality.
            return (src == dest);
        }
    }
    
    /**
     * Returns the more detailed of two codes, preferring mod. E.g. (210, 213) gives 213; (200,
     * 210) gives 210 because mod is only a hundreds group; (210, 200) gives 210; (213, 210) gives
     * 213.
     */
    protected int getNutzung(int mod, int src) {
        if (mod%10 != 0) return mod;
        else if (src%10 != 0) return src;
        else {
            if (mod%100 == 0) return src;
            else return mod;
        }
    }
    
    /**
     * Puts the current parcel, then each of its parts, into the given vector. The first failure
     * skips the remaining puts and is recorded.
     */
    protected void saveCurrentFlst(FeatureVector flst) {
        try {
            flst.put(stammstueck);  
            Enumeration e = TEILE.elements();
            while (e.hasMoreElements()) {
                flst.put((Flurstueck)e.nextElement());
            }
        }
        catch (Exception ex) { addException(ex); }
    }
    
    /**
     * Opened by read() and closed at its end or by userAbort().
     */
    private LineNumberReader in = null;
    
    /**
     * Closes the open reader; a close failure is reported as an IFileInputException naming the
     * file.
     */
    public void userAbort() throws IFileInputException {
        try { 
            if (in != null) in.close(); 
        } 
        catch (Exception e) { 
            throw new IFileInputException(getErrorKey()+"Fehler beim Schließen der Datei: "+inFile.getName()); 
        }
    }
    
    /**
     * Reads the whole file and then runs the post-processing. Only a failure to open the file is
     * thrown. Every later problem is collected through addException and written to an error file
     * at the end.
     */
    public void read() throws IFileInputException {
        try {
            in = createReader();
        } catch (Exception e){
            throw new IFileInputException("Fehler beim Öffnen der Datei: "+inFile.getName());
        }
        
        // Sum of line length plus one for each line processed without error, fed to
        // setFileProgress.
        long de_pos = 0;
        String line;
        int art;
        
        while (true) {
            try {
                // Each line has its own try block, so a bad line is recorded with its line number
                // and reading carries on with the next one.
                line = in.readLine();
                if (line == null) break;

                // A non-digit first character raises NumberFormatException, which the per-line
                // catch reports.
                art = Integer.parseInt(line.substring(0,1));
                switch (art) {
                case 4 :
                case 3 :
                    
                    
                    // Parcel key fields from fixed columns 1-6, 8-10, 12-16 and 18-20 (zero-based,
                    // end exclusive).
                    int gemarkungsnummer = Integer.parseInt(line.substring(1,7));
                    int flurnummer = Integer.parseInt(line.substring(8,11));
                    int zaehler = Integer.parseInt(line.substring(12,17));
                    int nenner = Integer.parseInt(line.substring(18,21));
                    
                    // A new key flushes the previous parcel with its parts and starts a new one,
                    // so lines of one parcel must be consecutive.
                    if (stammstueck == null 
                        || !stammstueck.equals(gemarkungsnummer,flurnummer,zaehler,nenner)) {
                        saveCurrentFlst();  
                        stammstueck = new Flurstueck(701,gemarkungsnummer,flurnummer,zaehler,nenner); 
                    }
                    
                    // The sub-kind letter sits at column 26; letters without a case throw, and the
                    // line is reported.
                    switch ((int)line.charAt(26)) {
                    // Book data: teil 0, check digit from column 24, book area from columns 83-91
                    // and aktualitaet from columns 94-95.
                    case 'B' :
                        stammstueck.setTeil(0);
                        stammstueck.setPruefzeichen(Integer.parseInt(line.substring(24,25)));
                        stammstueck.setBuchFlaeche(Integer.parseInt(line.substring(83,92)));
                        stammstueck.setFlaecheRead(true);
                        if (WldgeIOProperties.isStammstueckSoll()) 
                            stammstueck.setBerechnungsArt(Flurstueck.BERECHNUNG_SOLL);
                        stammstueck.setAktualitaet(Integer.parseInt(line.substring(94,96)));
                        
                        break;
                      
                       
                        
                     
                    // These sub-kinds are accepted without taking any data.
                    case 'U' : { break; }
                     
                    case 'M' : { break; }
                     
                    case 'D' : {
                        // Each field is parsed only if it contains characters, so blank columns
                        // keep the earlier value. A parse failure becomes an IException for this
                        // line.
                        try { if (IFormat.hasChars(line.substring(71,79))) stammstueck.y = new Double(line.substring(71,79)).doubleValue(); }
                        catch (Exception e) { throw new IException("Ungültiger Rechtswert"); }
                        try { if (IFormat.hasChars(line.substring(80, 88))) stammstueck.x = new Double(line.substring(80, 88)).doubleValue(); }
                        catch (Exception e) { throw new IException("Ungültiger Hochwert"); }
                        break;
                    }
                       
                    case 'G' : {
                        // Location entry parsed from the trimmed text starting at column 30.
                        LageEntry entry = LageEntry.parseWldgeString(line.substring(30).trim());
                        stammstueck.addLageEntry(entry);
                        break;
                    }
                    
                    case 'H' : {
                        // Columns 30-31 hold a sequence number: 1 starts a new location text, and
                        // any other value appends to it with a space.
                        if (Integer.parseInt(line.substring(30,32)) == 1) stammstueck.setLageBezeichnung(UnixIOConstants.unix2Java(line.substring(33).trim()));
                        else stammstueck.setLageBezeichnung(stammstueck.getLageBezeichnung()+" "+UnixIOConstants.unix2Java(line.substring(33).trim()));
                        break;
                    }
                     
                    case 'F' : { break; }
                     
                    case 'W' : { break; }
                     
                    case 'R' : { break; }
                     
                    case 'P' : { break; }
                     
                    case 'V' : { break; }
                     
                    case 'N' : {
                        break;
                    }
                     
                    // Use code from columns 36-38 and area from columns 40-46.
                    case 'K' : {
                        int nutzung = Integer.parseInt(line.substring(36,39));
                        int flaeche = Integer.parseInt(line.substring(40,47));
                        
                        // If the area equals the (int) book area, the parcel has a single use.
                        // E.g. book area 1200 with a K area of 1200 sets the use directly, while a
                        // K area of 800 turns the parcel into art 791 and adds an 800 part to
                        // TEILE.
                        if ((int)stammstueck.getBuchFlaeche() == flaeche) {
                            stammstueck.setNutzung(nutzung);
                        } 
                        else {
                            stammstueck.setArt(791);
                            Flurstueck e = stammstueck.createNutzstueck(nutzung, flaeche);
                            // NutzungFlaecheArt 1 or 2 marks the part's area as read with book or
                            // target computation; any other value marks it as not read.
                            switch (WldgeIOProperties.getNutzungFlaecheArt()) {
                            case 1 :
                                e.setBerechnungsArt(Flurstueck.BERECHNUNG_BUCH);
                                e.setFlaecheRead(true);
                                break;
                            case 2 :
                                e.setBerechnungsArt(Flurstueck.BERECHNUNG_SOLL);
                                e.setFlaecheRead(true);
                                break;
                            default : 
                                e.setBerechnungsArt(Flurstueck.BERECHNUNG_OHNE);
                                e.setFlaecheRead(false);
                                break;
                            }
                            TEILE.addElement(e); 
                        }
                        break;
                    }
                     
                    case 'X' : {
                        // Book reference built from the sheet fields in columns 32-37 and 39-44,
                        // with the running number from columns 46-49.
                        int x_buch_amt      = Integer.parseInt(line.substring(32,38));
                        int x_buch_von      = Integer.parseInt(line.substring(39,45).trim());
                        int x_buch_lfd      = Integer.parseInt(line.substring(46,50).trim());
                        stammstueck.addBuchung(new Buchungsstelle(Grundbuchblatt.createKennzeichen(x_buch_amt, x_buch_von), 
                                                                  Integer.toString(x_buch_lfd), 0));
                        break;
                    }
                    
                    case 'Z' : {
                        // Same sheet fields as X, but the line also updates the current sheet and
                        // may carry owner data.
                        String kennzBuch = Grundbuchblatt.createKennzeichen(Integer.parseInt(line.substring(32,38)), Integer.parseInt(line.substring(39,45).trim()));
                        int buchLfd = Integer.parseInt(line.substring(46,50).trim());
                        
                        // A new sheet is created, and stored through saveCurrentBuch, only when
                        // the Kennzeichen differs from the current one.
                        if (buch == null || !buch.getKennzeichen().equals(kennzBuch)) {
                            buch = new Grundbuchblatt(kennzBuch);
                            saveCurrentBuch();
                        }
                        
                        stammstueck.addBuchung(new Buchungsstelle(kennzBuch, Integer.toString(buchLfd), 0));
                        
                        // Owner sub-kind at column 56; a short line or a blank there leaves 0,
                        // which skips owner handling.
                        int nameArt = 0;
                        if (line.length() >= 57 && line.charAt(56) != ' ')
                            nameArt = Integer.parseInt(line.substring(56,57));    
                        
                        switch(nameArt) {
                        case 1 : {
                            
                            // Five numeric fields combined into one number. E.g. 0012, 03, 04, 05
                            // and 06 give 1200000000+3000000+40000+500+6 = 1203040506.
                            long namNr = Long.parseLong(line.substring(57,61))*100000000L;
                            namNr += Long.parseLong(line.substring(62,64))*1000000L;
                            namNr += Long.parseLong(line.substring(65,67))*10000L;
                            namNr += Long.parseLong(line.substring(68,70))*100L;
                            namNr += Long.parseLong(line.substring(71,73));
                            
                            // A new Name is made only when the sheet or number changes.
                            // saveCurrentName attaches it to buch at once, and later lines fill
                            // that same object.
                            if (this.name == null
                                || !this.name.getGrundbuchblatt().equals(kennzBuch)
                                || this.name.getNummer() != namNr) {
                                this.name = new Name(kennzBuch, namNr);
                                saveCurrentName();
                            }
                            
                            String tmp;
                            // Column 76 selects which owner field the rest of the line holds.
                            switch (Integer.parseInt(line.substring(76,77))) {
                                
                            case 0 : 
                                // Art is read only when column 79 is not blank; anteil is set only
                                // when non-empty, and aktualitaet comes from columns 98-101.
                                if (line.charAt(79) != ' ')
                                    this.name.setArt(Integer.parseInt(line.substring(78,80).trim()));
                                tmp = line.substring(81,97).trim();
                                if (tmp.length() > 0) this.name.setAnteil(UnixIOConstants.unix2Java(tmp));
                                this.name.setAktualitaet(Integer.parseInt(line.substring(98,102)));
                                break;
                                
                            case 1 :
                                tmp = UnixIOConstants.unix2Java(parseUnstruct(line, 77, line.length()));
                                // Trailing commas are cut: "A, B,," becomes "A, B".
                                if (tmp.endsWith(",")) {
                                    int sl;
                                    for (sl=tmp.length()-1; sl>=0 && tmp.charAt(sl)==','; sl--);
                                    tmp = tmp.substring(0,sl+1);
                                }
                                this.name.setName(tmp);
                                break;
                                
                            case 2 :
                                // The text before '*' is the birth name and the digits after it
                                // the date. indexOfDateEnd returns -1 when the date is rejected,
                                // which makes the first test fail.
                                int sternpos = line.indexOf('*', 77);
                                int datumEnd = sternpos > 0 
                                    ? indexOfDateEnd(line, sternpos+1)
                                    : -1;
                                if (datumEnd > sternpos) {
                                    this.name.setGeburtName(UnixIOConstants.unix2Java(parseUnstruct(line, 77, sternpos)));
                                    this.name.setGeburtDatum(UnixIOConstants.unix2Java(line.substring(sternpos+1, datumEnd)));
                                }
                                else if (sternpos > 77) {
                                    // asterisk without a valid date: birth name stays unchanged
                                }
                                else {
                                    // Reached when there is no '*' after column 77: the whole text
                                    // is the birth name.
                                    this.name.setGeburtName(UnixIOConstants.unix2Java(parseUnstruct(line, 77, line.length())));
                                }
                                break;
                                
                            case 3 :
                                this.name.setAdresse(UnixIOConstants.unix2Java(parseUnstruct(line, 77, line.length())));
                                break;
                                
                            case 4 :
                                tmp = parseUnstruct(line, 77, line.length());
                                // A space at index 5 after five digits splits off the postal code.
                                // E.g. "12345 Ort" sets 12345 and "Ort", while "A1234 Ort" or
                                // "Ort" go wholly into the place field.
                                if (tmp.indexOf(' ') == 5) {
                                    String plz = tmp.substring(0,5);
                                    if (IFormat.hasOnlyNumbers(plz)) {
                                        this.name.setPostleitzahl(Integer.parseInt(plz));
                                        this.name.setOrt(UnixIOConstants.unix2Java(tmp.substring(6)));
                                    }
                                    else {
                                        this.name.setOrt(UnixIOConstants.unix2Java(tmp));
                                    }
                                }
                                else {
                                    this.name.setOrt(UnixIOConstants.unix2Java(tmp));
                                }
                                break;
                            }
                            break;
                        }
                        
                        case 2 : {
                            // Columns 60-61 hold a sequence number: 1 replaces the sheet's
                            // additional text, and any other value appends to it.
                            if (Integer.parseInt(line.substring(60,62)) == 1) 
                                buch.setZusatz(UnixIOConstants.unix2Java(parseUnstruct(line, 63, line.length())));
                            else
                                buch.appendZusatz(UnixIOConstants.unix2Java(parseUnstruct(line, 63, line.length())));
                            break;
                            
                        }
                        }
                        break;
                    }
                    
                    default : throw new IException("ungültige Satzart: "+line.charAt(26));   
                    }

                    break;
                    
                    
              
                    
                    
                case 2 : {
                    // Register line: the sheet key comes from columns 1-6 and 8-13, and a new
                    // sheet is stored only when the key changes.
                    String kennzBuch = Grundbuchblatt.createKennzeichen(Integer.parseInt(line.substring(1,7)),
                                                                        Integer.parseInt(line.substring(8,14).trim()));
                    
                    if (buch == null || !buch.getKennzeichen().equals(kennzBuch)) {
                        buch = new Grundbuchblatt(kennzBuch);
                        saveCurrentBuch();
                    }
                      
                    // Column 26 selects the content; the owner branch mirrors the Z branch but at
                    // other columns.
                    switch (Integer.parseInt(line.substring(26,27))) {
                        
                    case 1 :
                            
                        // Same five-part number scheme as in the Z branch, taken from columns
                        // 27-42.
                        long namNr = Long.parseLong(line.substring(27,31))*100000000L;
                        namNr += Long.parseLong(line.substring(32,34))*1000000L;
                        namNr += Long.parseLong(line.substring(35,37))*10000L;
                        namNr += Long.parseLong(line.substring(38,40))*100L;
                        namNr += Long.parseLong(line.substring(41,43));
                            
                        if (this.name == null 
                            || !this.name.getGrundbuchblatt().equals(kennzBuch)
                            || this.name.getNummer() != namNr) {
                            this.name = new Name(kennzBuch, namNr);
                            saveCurrentName();
                        }
                        
                        String    tmp;
                        switch (Integer.parseInt(line.substring(47,48))) {
                            
                        case 0 :
                            if (line.charAt(50) != ' ') 
                                this.name.setArt(Integer.parseInt(line.substring(49,51).trim()));
                            tmp = line.substring(52,68).trim();
                            if (tmp.length() > 0) this.name.setAnteil(UnixIOConstants.unix2Java(tmp));
                            this.name.setAktualitaet(Integer.parseInt(line.substring(69,73)));
                            break;
                        case 1 :
                            tmp = UnixIOConstants.unix2Java(parseUnstruct(line, 48, line.length()));
                            	
                            if (tmp.endsWith(",")) {
                                int sl;
                                for (sl=tmp.length()-1; sl>=0 && tmp.charAt(sl)==','; sl--);
                                tmp = tmp.substring(0,sl+1);
                            }
                            this.name.setName(tmp);
                            break;
                        case 2 :
                            int sternpos = line.indexOf('*', 48);
                            int datumEnd = sternpos > 0 
                                ? indexOfDateEnd(line, sternpos+1)
                                : -1;
                            // Unlike the Z branch, any text whose date is not accepted is stored
                            // whole as the birth name, whether or not it contains '*'.
                            if (datumEnd > sternpos) {
                                this.name.setGeburtName(UnixIOConstants.unix2Java(parseUnstruct(line, 48, sternpos)));
                                this.name.setGeburtDatum(UnixIOConstants.unix2Java(line.substring(sternpos+1, datumEnd)));
                            }
                            else {
                                this.name.setGeburtName(UnixIOConstants.unix2Java(parseUnstruct(line, 48, line.length())));
                            }
                            break;
                        case 3 :
                            this.name.setAdresse(UnixIOConstants.unix2Java(parseUnstruct(line, 48, line.length())));
                            break;
                        case 4 :
                            tmp = parseUnstruct(line, 48, line.length());
                            if (tmp.indexOf(' ') == 5) {
                                String plz = tmp.substring(0,5);
                                if (IFormat.hasOnlyNumbers(plz)) {
                                    this.name.setPostleitzahl(Integer.parseInt(plz));
                                    this.name.setOrt(UnixIOConstants.unix2Java(tmp.substring(6)));
                                }
                                else {
                                    this.name.setOrt(UnixIOConstants.unix2Java(tmp));
                                }
                            }
                            else {
                                this.name.setOrt(UnixIOConstants.unix2Java(tmp));
                            }
                            break;
                        }
                        break;
                       
                    case 2 :
                        // Columns 30-31 hold a sequence number: 1 replaces the additional text,
                        // and any other value appends to it.
                        if (Integer.parseInt(line.substring(30,32)) == 1) 
                            buch.setZusatz(UnixIOConstants.unix2Java(parseUnstruct(line, 33, line.length())));
                        else
                            buch.appendZusatz(UnixIOConstants.unix2Java(parseUnstruct(line, 33, line.length())));
                        break;
                       
                    case 3 : { break; }
                      
                    case 5 :
                    case 6 :
                        
                        Integer.parseInt(line.substring(15,19).trim());
                        break;
                    }
                    break;
                }
                
                
                
                    
                    
                // These record types are accepted and skipped.
                case 1 :
                case 5 :
                case 8 :
                case 9 :
                    break;
                   
                    
                case 7 : {
                    // Table lines: B names a Gemarkung, D a Gemeinde and E a street; the name is
                    // columns 29-58, or up to the line's end if shorter.
                    switch ((int)line.charAt(26)) {
                    
                    case 'B' : {
                        long gmk_nr = Long.parseLong(line.substring(1,7).trim());
                        long gmd_nr = Long.parseLong(line.substring(8,16).trim());
                        String name = UnixIOConstants.unix2Java(line.substring(29, Math.min(59,line.length())).trim());
                        // E.g. gmd 1234 and gmk 567 give the key 1234000567, which saveGemeinden
                        // splits again by dividing by 1000000.
                        GMK.put(new Long(1000000*gmd_nr + gmk_nr), name);
                        break;
                    }
                    case 'D' : {
                        long gmd_nr = Long.parseLong(line.substring(1,13).trim());
                        String name = UnixIOConstants.unix2Java(line.substring(29, Math.min(59,line.length())).trim());
                        GMD.put(new Long(gmd_nr), name);
                        break;
                    }
                    case 'E' : {
                       
                        long gmd_nr = Long.parseLong(line.substring(1,13).trim());
                        long str_nr = Strasse.parseKey((int)gmd_nr, line.substring(13,18));
                        String name = UnixIOConstants.unix2Java(line.substring(29, Math.min(59,line.length())).trim());
                        // Street key gmd*10000000 plus the Strasse.parseKey value, the same scheme
                        // createEntLage uses to look names up.
                        STRASSEN.put(new Long(10000000*gmd_nr + str_nr), name);
                        break;
                    }
                    }  
                   
                    break;
                    
                }
                
                // Any other digit is reported for this line and reading continues.
                default : throw new IException("ungültige Dateikennung: "+art);
                }

                // Adds one character per line for the line end.
                de_pos += line.length()+1;
                setFileProgress(de_pos);
            } 
            catch (Exception ex) {
                ex.printStackTrace();
                addException(new IException("Lesefehler in Zeile: "+in.getLineNumber(), ex.getMessage())); 
            }
        }
        
        // Flushes the last parcel, which no following key change would otherwise store.
        saveCurrentFlst();
        
        // Runs only after all lines so every street table entry is known.
        createEntLage(ALB);
        createEntLage(FLST);
            
        saveGemeinden();
        
        super.setProgress(100);
        
        try { in.close(); } catch (Exception ex) {  }
        
        // The error file takes the input name without its last extension plus ".Import.err", e.g.
        // "abc.wld" gives "abc.Import.err" relative to the working directory; it is written only
        // if problems were collected.
        String name = inFile.getName();
        int end = name.lastIndexOf(".");
        if (end >= 0) name = name.substring(0, end);
        if (getExceptionList().size() > 0) {
            ErrorWriter ew = new ErrorWriter(new File(name+".Import.err"), getExceptionList());
            ew.setHeader("#Wldge-Import am "+(new Date().toString()));
            try { ew.write(); } catch (Exception e) { }
        }
    }
    
    /**
     * Merges the tables read from the file into the Gemeinde registry. A Gemarkung or street is
     * handled only inside the loop of the Gemeinde its key encodes, so entries whose Gemeinde had
     * no D line are never applied. Changes are reported as exceptions with code 3 and set the
     * flags used for writing the property files.
     */
    private void saveGemeinden() {
        Enumeration e = GMD.keys();
        Long l;
        String name;
        int id, id2;
        Gemeinde g;
        boolean gchanged = false;
        boolean schanged = false;
        while (e.hasMoreElements()) {
            l = (Long)e.nextElement();
            name = (String)GMD.get(l);
            id = (int) l.longValue();
            g = Gemeinde.getGemeinde(id);
            if (g == null) {
                g = new Gemeinde(id, name);
                Gemeinde.putGemeinde(g);
                gchanged = true;
            }
            else {
                if (!g.getName().equals(name)) {
                    addException(new GeomException(3,
                                                   "Für die Gemeinde "+id+" wurde der Name geändert: "+g.getName()+" >> "+name));
                    g.setName(name);
                    gchanged = true;
                }
            }
            
            Enumeration f = GMK.keys();
            while (f.hasMoreElements()) {
                l = (Long)f.nextElement();
                // Keys are split back as gmd = key/1000000 and gmk = key%1000000, the reverse of
                // the B-line scheme.
                if ((int)(l.longValue() / 1000000L) != id) continue;
                name = (String)GMK.get(l);
                id2 = (int)(l % 1000000L);
                Gemarkung gg = Gemarkung.getGemarkung(id2);
                if (gg == null) {
                    g.addGemarkung(new Gemarkung(id2, name, g));
                    gchanged = true;;
                }
                else {
                    if (!gg.getName().equals(name)) {
                        addException(new GeomException(3,
                                                       "Für die Gemarkung "+id2+" wurde der Name geändert: "+gg.getName()+" >> "+name));
                        gg.setName(name);
                        gchanged = true;
                    }
                    else if (gg.getGemeinde().getNummer() != id) {
                        addException(new GeomException(3,
                                                       "Für die Gemarkung "+id2+" wurde die Gemeindezuordnung geändert: "+gg.getGemeinde().getName()+" >> "+g.getName()));
                        gg.getGemeinde().removeGemarkung(gg);
                        g.addGemarkung(gg);
                        gchanged = true;
                    }
                }
            }
            
            f = STRASSEN.keys();
            while (f.hasMoreElements()) {
                l = (Long)f.nextElement();
                // Splits street keys by 10000000, the reverse of the E-line scheme.
                if ((int)(l.longValue() / 10000000) != id) continue;
                name = (String)STRASSEN.get(l);
                id2 = (int)(l % 10000000);
                Strasse ss = g.getStrasse(id2);
                if (ss == null) {
                    g.addStrasse(new Strasse(id2, name, g));
                    schanged = true;
                }
                else {
                    if (!ss.getName().equals(name)) {
                        addException(new GeomException(3,
                                                       "Für die Straße "+id+"-"+id2+" wurde der Name geändert: "+ss.getName()+" >> "+name));
                        ss.setName(name);
                        schanged = true;
                    }
                }
            }
        }
        
        // Files are written to the working directory only when the option is on and something
        // changed; write failures are ignored.
        if (WldgeIOProperties.saveGemeinden()) {
            PrintWriter pw;
            if (gchanged) {
                try {
                    pw = IFileWriter.createFileWriter(new File("gemarkungen.properties"));
                    Gemeinde.saveGemarkungen(pw, "# Aktualisierte Gemarkungsliste aus Wldge-Import am "+(new Date().toString()));
                    pw.close();
                    addException(new GeomException(3,
                                                   "Gemarkungen in Datei gemarkungen.properties gesichert"));
                }
                catch (Exception ex2) { }
            }
            if (schanged) {
                try {
                    pw = IFileWriter.createFileWriter(new File("strassen.properties"));
                    Gemeinde.saveStrassen(pw, "# Aktualisierte Straßenliste aus Wldge-Import am "+(new Date().toString()));
                    pw.close();
                    addException(new GeomException(3,
                                                   "Straßen in Datei strassen.properties gesichert"));
                }
                catch (Exception ex2) { }
            }
        }
    }
    
    /**
     * For each parcel whose location has entries but no text, builds the text from the street
     * names of its chained entries. E.g. a street named "Weg" with house number 5 and suffix "a"
     * gives "Weg 5a", and several entries are joined by ", ".
     */
    protected final void createEntLage(FeatureVector vec) {
        Enumeration e = vec.elements();
        Flurstueck flst;
        AbstractLage lage;
        AbstractLageEntry le;
        StringBuffer b;
        String name;
        
        while (e.hasMoreElements()) { 
            flst = (Flurstueck)e.nextElement();
            if (flst.hasLage()) {
                lage = flst.getLage();
                if (!lage.hasBezeichnung() && lage.hasEntries()) {
                    b = new StringBuffer();
                    le = lage.getEntry();
                    while  (le != null) {
                        // Entries whose street key is missing from STRASSEN are skipped; the text
                        // is set only if at least one street is found.
                        name = (String)STRASSEN.get(new Long((long)le.getGemeinde()*10000000L+(long)le.getStrasse()));
                        if (name != null) {
                            if (b.length() > 0) b.append(", ");
                            b.append(name); 
                            if (le.hasHausNummer()) {
                                b.append(" ");
                                b.append(le.getHausNummer());
                            }
                            if (le.hasAdressenZusatz()) {
                                b.append(le.getAdressenZusatz());
                            }
                        }
                        le = le.getNext();
                    }
                    if (b.length() > 0) lage.setBezeichnung(b.toString());
                }
            }
        }
    }
    
    /**
     * Copies line[beginIndex, endIndex) with runs of spaces collapsed to one and leading and
     * trailing spaces dropped. E.g. "  Am   Weg 3 " gives "Am Weg 3". endIndex is clamped to the
     * line length, and null is returned when nothing remains.
     */
    private final static String parseUnstruct(String line, int beginIndex, int endIndex) {
        endIndex = Math.min(endIndex, line.length());
        
        StringBuffer b = new StringBuffer(Math.max(0, endIndex - beginIndex));
        char c;
        boolean space = false;
        
        for (int i=beginIndex; i < endIndex; i++) {
            c = line.charAt(i);
            // A colon exactly at the start position is skipped.
            if (i == beginIndex && c == ':') continue;
            // A space only sets a flag (and only after some text), so the single space is written
            // before the next non-space character and trailing spaces vanish.
            if (c == ' ') space = b.length() > 0;
            else {
                if (space) { 
                    b.append(' '); 
                    space = false; 
                }
                b.append(c);
            }
        }
        if (b.length() == 0) return null;
        else return b.toString();
    }
    
    /**
     * Scans from beginIndex over digits and dots and checks the collected text. It returns the
     * position just past the character that stopped the scan, or the line length, and -1 when the
     * text is rejected.
     */
    private final static int indexOfDateEnd(String line, int beginIndex) {
        StringBuffer b = new StringBuffer();
        int len = line.length();
        boolean finish = false;
        boolean dp = false;
        char c;
        
        while (beginIndex < len && !finish) {
            c = line.charAt(beginIndex);
            switch (c) {
            case '.' : 
            case '0' : case '1' : case '2' : case '3' : case '4' : 
            case '5' : case '6' : case '7' : case '8' : case '9' :  
                dp = true;
                b.append(c);
                break;
            case ' ' :
                // A space ends the scan only after a digit or dot has been seen, so leading spaces
                // are passed over; any other character ends it at once.
                if (dp) finish = true;
                break;
            default :
                finish = true;
                break;
            }
            beginIndex++;
        }

        String dummy = b.toString();
        int p,dp2,dp3,pos;
        char dc;
        
        dc = '.';
        dp3 = IFormat.countChar(dummy, dc);
        // More than two dots rejects the text; with no dot, no range check runs and the scan end
        // is returned.
        if (dp3 > 2) return -1;
        
        dp2 = 0;
        p=0; 
        
        try {
            int tmp;
            // checks year, month and day from the end of the date string
            while (p<dp3) {
                // E.g. "12.03.1950": p=0 takes 1950 after the last dot (allowed 1800 to 2006), and
                // p=1 takes "03" between the dots (allowed 1 to 12). The loop then stops because p
                // reaches the dot count of 2.
                pos = 0;
                if (p == 0) {
                    pos = dummy.lastIndexOf(dc);
                    tmp = Integer.parseInt(dummy.substring(pos+1));
                    if (tmp < 1800 || tmp > 2006) return -1;
                }
                else if (p == 1) {
                    pos = dummy.lastIndexOf(dc, dp2-1);
                    tmp = Integer.parseInt(dummy.substring(pos+1, dp2));
                    if (tmp < 1 || tmp > 12) return -1;
                }
                else if (p == 2) {
                    tmp = Integer.parseInt(dummy.substring(0, dp2));
                    if (tmp < 1 || tmp > 31) return -1;
                }
                dp2 = pos;
                p++;
            }
            
        } catch (Exception e) {
            // A field that does not parse, such as an empty part in "12..1950", rejects the text.
            return -1;
        }
        // The scan position has already moved past the stopping character when this value is
        // returned.
        return beginIndex;
    } 
}
