/*
 * Collects the contents of a DataBase into a GG Data container and writes it to the output file
 * with the library writer. The writer first enables points, then parcels (FLST), NUTZ, GEB and TOP
 * objects, then special data, and each passes through the shared point filter. Subclasses decide
 * how each point, line, object record and special item becomes GG elements. lineHash lives as long
 * as the writer, so a line shared by several objects is stored only once.
 */
package de.nordania.kafplot.io;

import de.nordania.geom.DPoint;
import de.nordania.ggout.Data;
import de.nordania.ggout.objects.SYSTEM;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.GObject;
import de.nordania.kafplot.KafPlotVersion;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.io.gg.GGIOProperties;
import de.nordania.text.IFormat;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Abstract base class to produce a new GEOGRAF(tm) GG file.
 */

public abstract class GgOutWriter extends IFileWriter {

  /** 1/Math.PI * 200. */
  protected static final double RO = 200. / Math.PI;

  protected DataBase db;
  /**
   * Receives every element the store methods create, plus the coordinate system entry from
   * setParameter.
   */
  protected Data data;
  /**
   * Keys of lines already handed to storeLinie, used to skip duplicates.
   */
  protected Hashtable lineHash;

  public GgOutWriter(File file, DataBase db) {
    super(file);
    this.db = db;
    // Data must exist before setParameter runs, because setParameter puts the SYSTEM entry into
    // it.
    data = new Data(true, false);
    setParameter();
    lineHash = new Hashtable();
  }

  /**
   * A non-empty coordinate system from GGIOProperties wins; otherwise only the two DataBase codes
   * handled below add a SYSTEM entry, and any other code adds none. Failures are printed in the
   * first branch and silently dropped in the fallback.
   */
  protected void setParameter() {
    String coo = GGIOProperties.getCooSystem();

    if (coo != null && coo.length() > 0) {
      try { data.put(new SYSTEM(coo)); }
      catch (Exception ex) { ex.printStackTrace(); }
    }
    else {
      try {
        if (DataBase.getKooSystem() == 489) {
          data.put(new SYSTEM(
            "BB:ETRS89_UTM33,proj=utm,zone=33,ellps=GRS80,units=m,towgs84=0;0;0;0;0;0;0,no_defs"));
        }
        else if (DataBase.getKooSystem() == 150) {
          data.put(new SYSTEM(
            "BB:DE_42-83_3GK5,proj=tmerc,lat_0=0,lon_0=15,k=1.000000,x_0=5500000,y_0=0,ellps=krass,units=m,nadgrids=bb3040h.gsb,no_defs"));
        }
      }
      catch (Exception ex) { }
    }
  }

  public void write()
    throws IFileOutputException {
    // GGIOProperties is read again at write time, so the SYSTEM entry reflects the properties as
    // they are now, not only at construction.
    setParameter();

    // die Dateien werden immer neu geschrieben!

    try {
      // Points are stored before any object, and objects are stored in the fixed order parcels,
      // NUTZ, GEB, TOP.
      for (Enumeration e = db.P.elements(); e.hasMoreElements(); ) {
        Punkt p = (Punkt)e.nextElement();
        if (use(p))
          storePunkt(data, p);
      }

      for (Enumeration e = db.FLST.elements(); e.hasMoreElements(); ) {
        GObject obj = (GObject)e.nextElement();
        if (use(obj))
          storeObject(data, obj);
      }

      for (Enumeration e = db.NUTZ.elements(); e.hasMoreElements(); ) {
        GObject obj = (GObject)e.nextElement();
        if (use(obj))
          storeObject(data, obj);
      }

      for (Enumeration e = db.GEB.elements(); e.hasMoreElements(); ) {
        GObject obj = (GObject)e.nextElement();
        if (use(obj))
          storeObject(data, obj);
      }

      for (Enumeration e = db.TOP.elements(); e.hasMoreElements(); ) {
        GObject obj = (GObject)e.nextElement();
        if (use(obj))
          storeObject(data, obj);
      }

      // Runs after all regular objects, so subclasses can add data that depends on what was
      // already stored.
      storeSpecial(data, db);

      de.nordania.ggout.GeografOutWriter gg = new de.nordania.ggout.GeografOutWriter(outFile);
      gg.setCreator(KafPlotVersion.getName(1));
      gg.setData(data);
      gg.write();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
    }
  }


  /**
   * Prüft, ob ein Punkt geschrieben werden darf.
   * @param p Punkt
   * @return boolean
   */
  protected boolean use(Punkt p) {
    // punktFilter comes from IFileWriter and decides alone which points are exported.
    return punktFilter.isPunktEnabled(p);
  }

  protected boolean use(Linie l) {
    // A line counts only when both endpoints exist and pass the point filter.
    return (l.pa != null && use(l.pa) && (l.pe != null && use(l.pe)));
  }

  protected boolean use(GObject obj) {
    // An object is exported when at least one of its lines passes; an object with no lines is
    // never exported.
    for (Enumeration e = obj.elements(); e.hasMoreElements(); ) {
      Linie l = (Linie)e.nextElement();
      if (use(l))
        return true;
    }
    return false;
  }

  protected abstract void storePunkt(Data data, Punkt p)
    throws Exception;

  protected abstract void storeLinie(Data data, Linie l)
    throws Exception;

  protected void storeObject(Data data, GObject obj)
    throws Exception {

    storeObjectGeom(data, obj);
    storeObjectData(data, obj);
  }


  /**
   * Speichert die Geometrie eines Objektes.
   * @param data Data
   * @param o GObject
   * @throws Exception
   */
  protected void storeObjectGeom(Data data, GObject o)
    throws Exception {

    // Only lines with two enabled endpoints are stored. put returns null only the first time a key
    // appears, so a boundary line shared by two parcels is written for the first parcel alone.
    for (Enumeration e = o.elements(); e.hasMoreElements(); ) {
      Linie l = (Linie)e.nextElement();
      if (use(l)) {
        Object key = l.getArtHashKey();
        if (lineHash.put(key, key) == null) 
          storeLinie(data, l);
      }
    }
  }


  /**
   * Speichere Sachdaten eines Objektes.
   * @param data Data
   * @param o GObject
   * @throws Exception
   */
  protected abstract void storeObjectData(Data data, GObject o)
    throws Exception;


  protected abstract void storeSpecial(Data data, DataBase db)
    throws Exception;


  /**
   * Builds a quoted "y,x" label with each ordinate formatted by IFormat.f_4; y comes first.
   */
  protected String createKooName(DPoint pt) {
    return '"' + IFormat.f_4.format(pt.y) + ',' + IFormat.f_4.format(
      pt.x) + '"';
  }


}
