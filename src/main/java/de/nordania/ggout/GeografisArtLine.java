/*
 * Turns one GEOGRAFIS definition line of the form key=values into a GGElement. getKennung maps the
 * text before the first '=' to a numeric identifier, and getElement switches on it and passes the
 * whole line to the matching ART_ class's parseOutLine, which reads the values after the '='.
 */
package de.nordania.ggout;

import de.nordania.ggout.objects.ART_EB;
import de.nordania.ggout.objects.ART_GIS_Kat;
import de.nordania.ggout.objects.ART_GIS_View;
import de.nordania.ggout.objects.ART_LL;
import de.nordania.ggout.objects.ART_LM;
import de.nordania.ggout.objects.ART_LP;
import de.nordania.ggout.objects.ART_OA;
import de.nordania.ggout.objects.ART_PA;
import de.nordania.ggout.objects.ART_TA;
import de.nordania.ggout.objects.Constants;
import de.nordania.ggout.objects.GGElement;

public class GeografisArtLine
extends GeografOutLine
{
  /**
   * Creates a new empty <code>GeografisArtLine</code> instance.
   */
  public GeografisArtLine()
  {
    super();
  }

  /**
   * Creates a new <code>GeografisArtLine</code> instance out of a text line.
   * @param line the text of the line
   */
  public GeografisArtLine(String line)
  {
    super(line);
  }

  /**
   * Empty lines and lines starting with '*' give 0. Otherwise the trimmed text before the first
   * '=' gets the prefix GFIS_ and is looked up in Constants. Such a line must contain '=', since
   * indexOf returns -1 and substring(0, -1) throws.
   */
  public int getKennung()
  {
    if (length == 0 || line.charAt(0) == '*')
      return 0;
    int i = line.indexOf("=");
    return Constants.getIdentifier("GFIS_" + line.substring(0, i).trim());
  }

  /**
   * Without '=', indexOf gives -1, so the whole line is returned; any exception gives an empty
   * string.
   */
  public String getValueString()
  {
    try {
      int i = line.indexOf("=");
      return line.substring(i+1);
    }
    catch (Exception e) {
      return "";
    }
  }

  /**
   * Gives null for empty, comment and ignored lines and for unknown identifiers; unknown ones are
   * also printed with the line text on standard output.
   */
  public GGElement getElement()
  {
    GGElement element = null;
    switch(getKennung())
    {
      case 0:         // empty or comment lines
      case 9001:      // ignored
      case 9051:      // ignored
      case 9052:      // ignored
      case 9711:      // ignored
        break;

      case 9002:      //GFIS_9002
        element = ART_GIS_Kat.parseOutLine(this);
        break;

      case 9201:      //GFIS_9201, Ebene
        element = ART_EB.parseOutLine(this);
        break;

      case 9202:      //GFIS_9202, Ansicht
        element = ART_GIS_View.parseOutLine(this);
        break;

      case 9301:      //GFIS_9301
        element = ART_PA.parseOutLine(this);
        break;

      case 9401:      //GFIS_9401
        element = ART_LL.parseOutLine(this);
        break;

      case 9411:      //GFIS_9411
        element = ART_LP.parseOutLine(this);
        break;

      case 9601:      //GFIS_9601
        element = ART_LM.parseOutLine(this);
        break;

      case 9701:      //GFIS_9701
        element = ART_TA.parseOutLine(this);
        break;

      case 9901:      //GFIS_9901
        element = ART_OA.parseOutLine(this);
        break;

      default:
        System.out.println(new Exception("Ungueltiger Typ " + getKennung()));
        System.out.println(line);
        break;
    }
    return element;
  }
}
