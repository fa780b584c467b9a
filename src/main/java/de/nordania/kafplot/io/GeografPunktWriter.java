/*
 * Formats each point as one line of a Geograf point file for the IPunktWriter base, which is set
 * to sort mode 1; getHeader and getEndOfFile return null.
 */
package de.nordania.kafplot.io;

import de.nordania.kafplot.ArtKey;
import de.nordania.kafplot.GeografProperties;
import de.nordania.kafplot.Oska;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameter;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * Schreibt eine Punktdatei im Geograf-Format.
 */
public class GeografPunktWriter extends IPunktWriter {

  public GeografPunktWriter(File outFile, LongHashList pl) {
    super(outFile, pl);
    setParameter();
  }

  public GeografPunktWriter(File outFile, Vector pl) {
    super(outFile, pl);
    setParameter();
  }

  protected void setParameter() {
    super.setSortModus(1);
  }

  protected void initValues() {
  }

  protected String punktToLine(Punkt p) {
    p.getParameter();
    PunktParameter alk = p.getParameter(1);
    ArtKey grafKey = null;

    // mit Defs einfach ausgeben
    if (GeografProperties.hasAlkisDefs()) {
      return p.toGeografLine();
      
    } else {

      // Es wird kein ALKIS-Katalog verwendet

      if (GeografProperties.getArtExport() || GeografProperties.getEbeneExport()) {
        if (GeografProperties.isOskaModus()) {
          grafKey = new ArtKey(Oska.getFolie(alk.getOska()), alk.getOska());
        } else {
          grafKey = GeografProperties.getGrafKey(alk);
        }
      }
      return p.toGeografLine(
    			  GeografProperties.getEbeneExport() ?
    			  grafKey.getEbene() :
    			  GeografProperties.getDefaultEbene(),
    			  GeografProperties.getArtExport() ?
    			  grafKey.getArt() :
    			  GeografProperties.getDefaultPunktArt());
    }
  }

  protected String getHeader() {
    return null;
  }
  
  protected String getEndOfFile() {
	  return null;
  }
}
