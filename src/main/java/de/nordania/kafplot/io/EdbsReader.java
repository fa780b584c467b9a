package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.Ebene;
import de.nordania.kafplot.Hoehestatus;
import de.nordania.kafplot.Lagestatus;
import de.nordania.kafplot.Oska;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.kafplot.io.edbs.EdbsIOProperties;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * Liest eine Edbs-Datei ein und liefert die LGA-Punkte aus der Datei zurück.
 * Folgende Kennzeichen werden dabei berücksichtigt:<br>
 * LA, LZ, VA, <br>
 * LS, LG, LK, <br>
 * HS, HG<br>
 */
public class EdbsReader
    extends IKatPunktReader
{
  public EdbsReader(File file, LongHashList punktTable)
  {
    super(file, punktTable, null);
  }

  public EdbsReader(File file, LongHashList punktTable, IProgressViewer p)
  {
    super(file, punktTable, p);
  }

  public EdbsReader(File file, Vector punktTable)
  {
    super(file, punktTable, null);
  }

  public EdbsReader(File file, Vector punktTable, IProgressViewer p)
  {
    super(file, punktTable, p);
  }

  /**
   * Erzeugt aus einer Textzeile des Edbsformats einen Geopunkt
   * zurück. Wenn ein Punkt hier nicht benötigt wird, wird <code>null</code>
   * zurückgegeben. 
   * @param line String Textzeile im Edbsformat.
   * @return Punkt Der Punkt mit den Parametern aus der Zeile.
   */
  protected Punkt lineToPunkt(final String line)
  {
    if (!line.startsWith("EDBS"))
      return null;
    if (line.substring(12, 16).equals("AEND"))
      return null;
    if ( (!line.substring(28, 36).equals("ULPUNN  ")) &&
        (!line.substring(28, 36).equals("ULP8ALK ")))
      return null;

    Punkt p = new Punkt();
    PunktParameterALK pm = new PunktParameterALK();

    int startLa = 52;
    pm.setPa(Integer.parseInt(line.substring(startLa, startLa + 1).trim()));
    p.nr = Long.parseLong(line.substring(startLa + 1, startLa + 6).trim());

    int startLz = 59;
    if (line.charAt(startLz) != ' ')
    {
      pm.setPst(Integer.parseInt(line.substring(startLz, startLz + 1)));
      if (pm.getModPst() != 0)
        p.setOn(false);
    }

    int startVa = 71;
    if (line.charAt(startVa + 2) != ' ')
      pm.setVa(Integer.parseInt(line.substring(startVa, startVa + 3).trim()));
    try
    {
      // A '.' in the 4-character field means an accuracy value, stored times ten; otherwise the
      // field is read as Oska. Parse errors are ignored.
      if (line.charAt(startVa + 3) != ' ')
      {
        String s = line.substring(startVa + 3, startVa + 7);
        if (s.indexOf('.') > 0)
          pm.setVvt( (int) (new Double(s).doubleValue() * 10.0));
        else
          pm.setOska(Integer.parseInt(s.trim()));
      }
    }
    // Kommt bei falschem Format vor, da kann man nicht viel machen.
    catch(Exception e)
    {
    }

    pm.setLs(-1);
    // Anzahl der LS-Sätze.
    final int ALC = Integer.parseInt(line.substring(113, 117).trim());
    int startLs = 117;
    for (int i = 0; i < ALC; i++)
    {
      int LS = Integer.parseInt(line.substring(startLs, startLs + 3).trim());
      // A status is skipped if it is lower than the one already chosen, or if it is not in
      // lstatusTable when that table is set. So the highest allowed status wins, and a later equal
      // one overwrites it.
      if ( (LS < pm.getModLs()) ||
           ( (lstatusTable != null) &&
            (lstatusTable.get(new Lagestatus(LS)) == null)))
      {
        startLs += 45;
        continue;
      }
      pm.setLs(LS);
      p.y = new Double(line.substring(startLs + 3, startLs + 10).trim());
      // The 3 digits are prefixed with a point and added as a fraction. For example "1234567" and
      // "890" give 1234567.89.
      Double h1 = new Double("." + line.substring(
          startLs + 10, startLs + 13).trim());
      p.y += h1;
      p.x = new Double(line.substring(startLs + 13, startLs + 20).trim());
      Double h2 = new Double("." + line.substring(
          startLs + 20, startLs + 23).trim());
      p.x += h2;

      p.a = 0;
      p.b = 0;
      p.t = 0;

      pm.setLg(0);
      char lg = line.charAt(startLs + 23);
      try
      {
        switch (lg)
        {
          // Konstruktion.
          case 'K':
            p.a = (short) (Integer.parseInt(
                line.substring(startLs + 24, startLs + 28).trim()));
            p.b = (short) (Integer.parseInt(
                line.substring(startLs + 28, startLs + 32).trim()));
            break;
            // Standardabweichung.

          case 'P':
          {
            int stdw = Integer.parseInt(
                line.substring(startLs + 24, startLs + 32).trim());
            // The field is in thousandths, so 10 becomes 0.010.
            p.g = (float) (stdw / 1000.0);
            p.lsp = p.g;
            // Splits the standard deviation equally onto both axes: a = b = rint(sqrt(stdw^2 /
            // 2)). For example stdw 10 gives rint(7.07) = 7.
            p.a = (short) (int) Math.rint(Math.sqrt(stdw * stdw / 2.0));
            p.b = p.a;
            pm.setLg(lg);
            break;
          }
          case 'Z':
          {
            int lset = Integer.parseInt(
                line.substring(startLs + 24, startLs + 28).trim());
            p.a = (short) (int) Math.rint(Math.sqrt(lset * lset / 2.0));
            p.b = p.a;
            break;
          }
          default:
            pm.setLg(lg);
        }
      }
      // Kommt bei falschem Format vor, da kann man nicht viel machen.
      catch(Exception e)
      {
      }

      try
      {
        if (line.charAt(startLs + 32) != ' ')
          pm.setLz(Integer.parseInt(
              line.substring(startLs + 32, startLs + 33)));
      }
      // Kommt bei falschem Format vor, da kann man nicht viel machen.
      catch(Exception e)
      {
      }

      startLs += 45;
    } // for

    // Okey, so wenig wie möglich: Koordinaten sollten es schon sein.
    if (pm.getModLs() < 0)
      return null;

    pm.setEb(Ebene.getDefaultEbene(pm.getKafPa()));
    if (EdbsIOProperties.isInGenerateOska())
      pm.setOska(Oska.createOska(pm.getModPa(), pm.getModVa()));

    pm.setHs(-1);
    // Anzahl der HS-Sätze.
    final int AHC = Integer.parseInt(
        line.substring(startLs, startLs + 4).trim());
    int startHh = startLs + 4;
    for (int i = 0; i < AHC; i++)
    {
      if (Integer.parseInt(line.substring(startHh + 3,
          startHh + 11).trim()) == 0)
      {
        startHh += 34;
        continue;
      }

      int HS = Integer.parseInt(line.substring(
          startHh, startHh + 3).trim());
      if ( (HS < pm.getModHs()) ||
           ( (hstatusTable != null) &&
            (hstatusTable.get(new Hoehestatus(HS)) == null)))
      {
        startHh += 34;
        continue;
      }
      pm.setHs(HS);
      // Height is built from 4 integer digits and 4 decimal digits, for example "  12" and "3456"
      // give 12.3456.
      p.h = new Float(line.substring(startHh + 3, startHh + 7).trim()
                      + "." + line.substring(startHh + 7, startHh + 11).trim());

      pm.setHg( -1);
      char h = line.charAt(startHh + 16);
      try
      {
        switch (h)
        {
          case 'H':
            p.hsp = Integer.parseInt(line.substring(startHh + 17,
                                                    startHh + 21).trim()) /
                1000.0f;
            break;
          default:
            pm.setHg(Integer.parseInt(line.substring(startHh + 16,
                                                     startHh + 17).trim()));
            break;
        }
      }
      // Kommt bei falschem Format vor, da kann man nicht viel machen.
      catch(Exception e)
      {
      }

      startHh += 34;
    } // for

    p.initParameter(pm);
    // Neue Schlüsselberechnung.
    p.nr = p.buildKatNr(super.getPnrModus());
    return p;
  }
}
