/*
 * Writes the whole database as one DXF file. write() emits, in fixed order, a HEADER section of
 * constant drawing variables, a TABLES section (two line types, one layer per Ebene, a STANDARD
 * text style, an ISO-25 dimension style), a BLOCKS section with one block per Symbol, and an
 * ENTITIES section. The entities are point symbols, the non-arc lines, and the measurements from
 * db.MP and db.MM. writeMessungen turns one container of Messung entries into dashed lines,
 * symbols and labels. For an orthogonal line it keeps state from its ORTHO_ANFANG entry until the
 * matching ORTHO_ENDE entry.
 */
package de.nordania.kafplot.io;

import de.nordania.geom.DPoint;
import de.nordania.io.DxfConstants;
import de.nordania.io.DxfFileWriter;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.DataContainer;
import de.nordania.kafplot.Ebene;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.OrthoLinie;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.Symbol;
import de.nordania.text.GeoNumberFormat;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

public class DxfWriter extends IFileWriter
{
  // static
  public static final String TITLE = "DxfWriter";
  public static final String VERSION = "1.0";

  /**
   * Line-type name used for every layer in writeLayer and defined as a solid type in the LTYPE
   * table.
   */
  protected final static String LTYPE_CONTINOUS = "CONTINUOUS";
  /**
   * Dashed type for measurement lines: pattern length 2.0, made of a 1.0 dash and a 1.0 gap.
   */
  protected final static String LTYPE_MESSUNGLINIE = "MESSUNGSLINIE";
  protected final static String LTYPE_POLYGONLINIE = "POLYGONLINIE";

  /**
   * @param file Datei
   * @param db Datenbasis
   */
  public DxfWriter(File file, DataBase db)
  {
    super(file);
    this.db = db;
    // Called after db is set and after the field initializer has set masstab, so an override can
    // read db and change masstab before write().
    setParameter();
  }
  /**
   * Scale denominator: symbol blocks are scaled with it, and every label height is 0.002 *
   * masstab, which gives 1.0 at the default 500.
   */
  protected double masstab = 500.0;

  /**
   * Source of the points (P), lines, and the measurement containers MP and MM.
   */
  protected DataBase db;

  protected void setParameter()
  {
  }

  /**
   * Schreibt eine Datei im Dxf-Format.
   *
   * @throws IFileOutputException
   */
  public void write()
      throws IFileOutputException
  {
    DxfFileWriter writer = null;
    try
    {
      // The writer is closed only after EOF is written; an IOException on the way is reported as
      // an IFileOutputException naming the output file.
      writer = new DxfFileWriter(createWriter());
      // In the header, group code 9 names a variable and the next pair gives its value, with code
      // 70 for integers and 40 for reals.
      writer.writeVar(0, "SECTION");
      writer.writeVar(2, "HEADER");
      writer.writeVar(9, "$ATTMODE");
      writer.writeVar(70, 1);
      writer.writeVar(9, "$FILLMODE");
      writer.writeVar(70, 1);
      writer.writeVar(9, "$LTSCALE");
      writer.writeVar(40, 1.0);
      writer.writeVar(9, "$PDMODE");
      writer.writeVar(70, 0);
      writer.writeVar(9, "$PDSIZE");
      writer.writeVar(40, 0.0);
      writer.writeVar(9, "$PSLTSCALE");
      writer.writeVar(70, 0);
      writer.writeVar(9, "$QTEXTMODE");
      writer.writeVar(70, 0);
      writer.writeVar(9, "$SPLFRAME");
      writer.writeVar(70, 0);
      writer.writeVar(9, "$TILEMODE");
      writer.writeVar(70, 1);
      writer.writeVar(9, "$VISRETAIN");
      writer.writeVar(70, 0);
      writer.writeVar(0, "ENDSEC");

      writer.writeVar(0, "SECTION");
      writer.writeVar(2, "TABLES");
      writer.writeVar(0, "TABLE");
      // VPORT, VIEW and UCS tables are written with their headers only and no entries.
      writer.writeVar(2, "VPORT");
      writer.writeVar(70, 2);
      writer.writeVar(0, "ENDTAB");
      writer.writeVar(0, "TABLE");
      writer.writeVar(2, "LTYPE");
      writer.writeVar(70, 1);

      //LTYPES
      //Ltype continues
      writer.writeVar(0, "LTYPE");
      writer.writeVar(2, LTYPE_CONTINOUS);
      writer.writeVar(70, 0);
      writer.writeVar(3, "Solid line");
      // 72/65 is the alignment code 'A'; 73 gives the number of dash elements (0 for solid, 2 for
      // the dashed type); 40 is the total pattern length.
      writer.writeVar(72, 65);
      writer.writeVar(73, 0);
      writer.writeVar(40, 0.0);

      writer.writeVar(0, "LTYPE");
      writer.writeVar(2, LTYPE_MESSUNGLINIE);
      writer.writeVar(70, 0);
      writer.writeVar(3, "_ _");
      writer.writeVar(72, 65);
      writer.writeVar(73, 2);
      writer.writeVar(40, 2.0);
      // Code 49 lists the dash elements: positive values are drawn and negative values are gaps.
      writer.writeVar(49, 1.0);
      writer.writeVar(49, -1.0);
      writer.writeVar(0, "ENDTAB");

      //LAYER
      writer.writeVar(0, "TABLE");
      writer.writeVar(2, "LAYER");
      writer.writeVar(70, 1);
      // One LAYER entry per Ebene; entities later use names converted the same way through
      // getDxfString(getEbeneName(...)), so their names match these entries.
      for (Enumeration be = Ebene.ebenen(); be.hasMoreElements();)
        writeLayer(writer, ((Ebene) be.nextElement()).getNummer());
      writer.writeVar(0, "ENDTAB");

      //STYLE
      writer.writeVar(0, "TABLE");
      writer.writeVar(2, "STYLE");
      writer.writeVar(70, 1);
      // Single text style: height 0 leaves height to each text, width factor 1, last used height
      // 2.5, font file "txt".
      writer.writeVar(0, "STYLE");
      writer.writeVar(2, "STANDARD");
      writer.writeVar(70, 0);
      writer.writeVar(40, 0.0);
      writer.writeVar(41, 1.0);
      writer.writeVar(50, 0.0);
      writer.writeVar(71, 0);
      writer.writeVar(42, 2.5);
      writer.writeVar(3, "txt");
      writer.writeVar(4, "");
      writer.writeVar(0, "ENDTAB");

      writer.writeVar(0, "TABLE");
      writer.writeVar(2, "VIEW");
      writer.writeVar(70, 0);
      writer.writeVar(0, "ENDTAB");

      writer.writeVar(0, "TABLE");
      writer.writeVar(2, "UCS");
      writer.writeVar(70, 0);
      writer.writeVar(0, "ENDTAB");

      //APPID
      writer.writeVar(0, "TABLE");
      writer.writeVar(2, "APPID");
      writer.writeVar(70, 1);
      // Registers the application name ACAD, which the APPID table holds.
      writer.writeVar(0, "APPID");
      writer.writeVar(2, "ACAD");
      writer.writeVar(70, 0);
      writer.writeVar(0, "ENDTAB");

      //DIMSTYLE
      writer.writeVar(0, "TABLE");
      writer.writeVar(2, "DIMSTYLE");
      writer.writeVar(70, 1);

      // One fixed dimension style; the values below are constants and do not depend on the
      // database.
      writer.writeVar(0, "DIMSTYLE");
      writer.writeVar(2, "ISO-25");
      writer.writeVar(70, 0);
      writer.writeVar(3, "");
      writer.writeVar(4, "");
      writer.writeVar(5, "");
      writer.writeVar(6, "");
      writer.writeVar(7, "");
      writer.writeVar(40, 1.0);	//Overall scale, 1.00
      writer.writeVar(41, 2.5);
      writer.writeVar(42, 0.625);
      writer.writeVar(43, 3.75);
      writer.writeVar(44, 1.25);
      writer.writeVar(45, 0.0);
      writer.writeVar(46, 0.0);
      writer.writeVar(47, 0.0);
      writer.writeVar(48, 0.0);
      writer.writeVar(140, 2.5);
      writer.writeVar(141, 2.5);
      writer.writeVar(142, 0.0);
      writer.writeVar(143, 0.3937007874016);
      writer.writeVar(144, 1.0);
      writer.writeVar(145, 0.0);
      writer.writeVar(146, 1.0);
      writer.writeVar(147, 0.625);
      writer.writeVar(71, 0);
      writer.writeVar(72, 0);
      writer.writeVar(73, 0);
      writer.writeVar(74, 0);
      writer.writeVar(75, 0);
      writer.writeVar(76, 0);
      writer.writeVar(77, 1);
      writer.writeVar(78, 8);
      writer.writeVar(170, 0);
      writer.writeVar(171, 3);
      writer.writeVar(172, 1);
      writer.writeVar(173, 0);
      writer.writeVar(174, 0);
      writer.writeVar(175, 0);
      writer.writeVar(176, 0);
      writer.writeVar(177, 0);
      writer.writeVar(178, 0);
      writer.writeVar(0, "ENDTAB");
      writer.writeVar(0, "ENDSEC");

      writer.writeVar(0, "SECTION");
      //Blocks
      writer.writeVar(2, "BLOCKS");
      // Blocks must be complete before the ENTITIES section; each Symbol writes its own block,
      // scaled by masstab.
      for (Enumeration se = Symbol.elements(); se.hasMoreElements(); )
        ((Symbol)se.nextElement()).writeAsDxfBlock(writer, masstab);
      writer.writeVar(0, "ENDSEC");

      writer.writeVar(0, "SECTION");
      writer.writeVar(2, "ENTITIES");
      //...Hier kommt alles rein...

      //Punkte
      for (Enumeration p = db.P.elements(); p.hasMoreElements(); )
        ((Punkt)p.nextElement()).writeSymbol(writer);

      //Leitlinier ohne Bogen
      for (Enumeration l = db.getLinien().elements(); l.hasMoreElements(); )
      {
        Linie line = (Linie) l.nextElement();
        // Arcs are skipped, so only straight lines are drawn, each from pa to pe on the layer of
        // its Ebene.
        if (line.isBogen())
          continue;
        writer.writeLine(line.pa, line.pe,
            DxfConstants.getDxfString(Ebene.getEbeneName(line.getEb())));
      }

      //Polygonlinien
      for (Enumeration e = db.MP.elements(); e.hasMoreElements(); )
        writeMessungen(writer, (DataContainer) e.nextElement());

      // MM containers get the same drawing as MP containers.
      for (Enumeration e = db.MM.elements(); e.hasMoreElements(); )
        writeMessungen(writer, (DataContainer) e.nextElement());

      writer.writeVar(0, "ENDSEC");
      // The EOF marker must follow the closing ENDSEC of the entities.
      writer.writeVar(0, "EOF");

      writer.close();
    }
    catch (IOException e)
    {
      throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: " +
          outFile.getName());
    }
  }

  /**
   * Draws one container on the layer of Ebene 50. For each entry, the text angle is derived from
   * the direction from ps to pz: -180·r/π + 90 turns the direction r (radians) into degrees
   * counted the other way round, e.g. r = 0 gives 90° and r = π/2 gives 0°. Entries with a kind
   * not handled in the switch draw nothing.
   */
  private void writeMessungen(DxfFileWriter w, DataContainer messungen)
  {
    double angle = 0.0;
    String layerName = DxfConstants.getDxfString(Ebene.getEbeneName(50));
    // Zustand
    int stateIndex = 0;
    OrthoLinie gerade = null;
    for (int i = 0; i < messungen.size(); i++)
    {
      Messung m = (Messung) messungen.elementAt(i);
      // Reset for each entry, so an entry without pz keeps angle 0 instead of inheriting the
      // previous angle.
      angle = 0.0;
      if (m.pz != null)
      {
        // An entry without its own ps takes the start point of its reference measurement.
        Linie lineStart = new Linie((m.ps != null) ? m.ps : m.getReferenz().ps, m.pz);
        angle = (-180.0 * lineStart.getRichtung()) / Math.PI + 90.0;
      }
      switch (m.getMessungsArt(false))
      {
        case Messung.STRECKE:
        case Messung.BOGENSCHLAG:
          w.writeLine(m.ps, m.pz, layerName, LTYPE_MESSUNGLINIE);
          // Length l1 is printed with format m02 at the midpoint of ps and pz, with height 0.002 *
          // masstab.
          w.writeText(GeoNumberFormat.m02.format(m.l1).toString(),
              // Text in der Mitte halten.
              new DPoint((m.ps.y + m.pz.y) / 2.0, (m.ps.x + m.pz.x) / 2.0),
              1, 0.002 * masstab, angle, layerName);
          break;
        case Messung.POLARAUFNAHME:
          m.writeSymbol(w, masstab);
          break;
        case Messung.STREBE:
          // Struts get only the dashed line and no label.
          w.writeLine(m.ps, m.pz, layerName, LTYPE_MESSUNGLINIE);
          break;
        case Messung.ORTHO_ENDE:
          gerade.addElement((m.pz != null) ? m.pz : m.ps);
          Linie l = new Linie(gerade.getAnfangsPunkt(), gerade.getEndPunkt());
          // The added π/2 cancels the +90, so orthoAngle equals -r in degrees: a base line with r
          // = 0 gives 0°, a quarter turn from the 90° the plain formula would give.
          double orthoAngle = (-180.0 * (l.getRichtung() + (Math.PI / 2.0))) / Math.PI + 90.0;
          // Revisits every entry from the opening ORTHO_ANFANG through this ORTHO_ENDE, both
          // included.
          for (int j = stateIndex; j <= i; j++)
          {
            Messung mOrtho = (Messung) messungen.elementAt(j);
            int div = mOrtho.getMessungsArt(false);
            // Entries with a nonzero offset l2 (struts excluded) get a symbol, a dashed
            // perpendicular from ps to pz, and the offset printed without its sign.
            if (div != Messung.STREBE && mOrtho.l2 != 0.0)
            {
              mOrtho.writeSymbol(w, masstab);
              w.writeLine(mOrtho.ps, mOrtho.pz, layerName, LTYPE_MESSUNGLINIE);
              w.writeText(GeoNumberFormat.m02.format(Math.abs(mOrtho.l2)).toString(),
                  new DPoint((mOrtho.ps.y + mOrtho.pz.y) / 2.0, (mOrtho.ps.x + mOrtho.pz.x) / 2.0),
                  1,
                  0.002 * masstab, orthoAngle, layerName);
            }
            // The l1 value goes at pz (or ps when pz is null); its third argument is -10 or 10,
            // chosen by the sign of l2.
            if (mOrtho.getWerteBelegung() > 0)
              w.writeText(GeoNumberFormat.m02.format(mOrtho.l1).toString(),
                  (mOrtho.pz != null) ? mOrtho.pz : mOrtho.ps,
                  (mOrtho.l2 < 0.0) ? -10 : 10,
                  0.002 * masstab, orthoAngle,
                  layerName);
          }

          // The base line from the first to the last point is drawn after its labelled entries.
          w.writeLine(gerade.getAnfangsPunkt(), gerade.getEndPunkt(), layerName, LTYPE_MESSUNGLINIE);
          break;
        case Messung.ORTHO_ANFANG:
          // A second ORTHO_ANFANG before an ORTHO_ENDE replaces the open line, and the earlier one
          // is never drawn.
          gerade = new OrthoLinie();
          gerade.addElement((m.pz != null) ? m.pz : m.ps);
          stateIndex = i;
          break;
      }
    }
  }

  private void writeLayer(DxfFileWriter w, int eb)
  {
    w.writeVar(0, "LAYER");
    w.writeVar(2, DxfConstants.getDxfString(Ebene.getEbeneName(eb)));
    w.writeVar(70, 0);
    // The colour of the Ebene is mapped to a DXF colour index; each layer refers to CONTINUOUS,
    // which the LTYPE table defines earlier in the file.
    w.writeVar(62, DxfConstants.getDxfColor(Ebene.getColor(eb)));
    w.writeVar(6, LTYPE_CONTINOUS);
  }
}
