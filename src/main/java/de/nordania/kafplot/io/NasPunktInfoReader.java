/*
 * Runs the NasReader process for point-info files in a narrower form: no parallel threads, no file
 * registration or project defaults, point extents read, model errors reported, and BGU/BBU
 * skipped. parseFeature sorts each feature by its Alkis key, putting points into punkte by GML id
 * and point locations into pOrte. computeData then links the points with the given PunktTable and
 * Hashtable.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.NummerierungsBezirkTable;
import de.nordania.kafplot.PunktTable;
import de.nordania.kataster.model.Alkis;
import de.nordania.xml.readopt.XMLElement;

import java.io.File;
import java.util.Hashtable;

/**
 * Reader für PUNKTINFOEN, die im KafIS auch VB-Punkte haben können.
 */
public class NasPunktInfoReader extends NasReader {

  private   PunktTable              PI = null;
  private   Hashtable               PL = null;
  private   NummerierungsBezirkTable NB = null;

  public NasPunktInfoReader(File dataFile, PunktTable PT, Hashtable PL, NummerierungsBezirkTable NB) {
    this(dataFile,PT,PL,NB,null);
  }

  public NasPunktInfoReader(File dataFile, PunktTable PT, Hashtable PL, NummerierungsBezirkTable NB, IProgressViewer inViewer) {
    super(dataFile,null,inViewer);
    this.PI = PT;
    this.PL = PL;
    this.NB = NB;
  }

  protected void registerNasFile(File nasFile) {
  }

  protected void computeParameterOfFile() {
    threadCount = 0; // kein ParallelProcess
  }

  protected void computeProjectDefaults() {
  }

  protected void setReadParameters() {
    readPunktExtends = true;
    readBGU = false;
    readBBU = false;
    updateDokuUnused = false;
    reportModelError = true;
  }

  protected void computeData() {
    linkPoints(PI, PL, false);
  }

  /**
   * A feature string may start with one digit naming the thread that produced it; the digit is
   * stripped before parsing, so "2<AX…" gives thread 2.
   */
  protected void parseFeature(String feature) {
    try {
      int threadId = WFS_NORMAL;
      if (Character.isDigit(feature.charAt(0))) {
        threadId = Integer.parseInt(feature.substring(0,1));
        feature = feature.substring(1);
      }
      XMLElement featureElem = new XMLElement();
      featureElem.parseString(feature);
      String name = featureElem.getName();
      String gmlID = featureElem.getStringAttribute("gml:id");
      if (threadId != WFS_NORMAL && gmlID != null) // kürze die GML-ID; der ThreadCount ist enthalten
        gmlID = gmlID.substring(0,16);
      int key = Alkis.getOska(name);

      // Keys not listed here are dropped without an error, just like 2350.
      switch (key) {
        case 2350:
          // wird ignoriert
          break;
        case 11003:
        case 13001:
        case 13002:
        case 13003:
        case 19001:
        case 19002:
        case 19003:
        case 19004:
        case 31005:
        case 51011:
        case 61009:
          punkte.put(gmlID, parsePunkt(featureElem, key));
          break;
        case 14002:
        case 14003:
        case 14004:
          pOrte.addElement(parsePunktort(key, featureElem));
          break;
      }
    }
    catch(Exception e) {
      e.printStackTrace();
      addException(e);
    }
  }
}
