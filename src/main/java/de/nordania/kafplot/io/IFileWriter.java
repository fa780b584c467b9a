package de.nordania.kafplot.io;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IException;
import de.nordania.awt.IProgressElement;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.KafPlot;
import de.nordania.kafplot.PunktFilter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Abstrakte Oberklasse für alle Dateischreiber, die Daten z.B. in Rahmennformat
 * exportieren.
 */
public abstract class IFileWriter extends IProgressElement
{
  // Ausgabedatei
  protected File outFile = null;
  // Filter für Schreibmodus
  protected PunktFilter punktFilter = new PunktFilter();
  // Ansammlung der Dateischreibfehler
  private ExceptionList exceptionList = null;

  // Punktnummer nun umnumerieren ?
  private boolean isUmnum = false;
  // flag für Punktnummern-Modus
  private int nummerModus = 0;
  // Punktnummernzuschlag
  private long pnrZuschlag = 0;
  // Hoehe des Punktnummernzuschlags
  private long zuschlagBorder = 0;

  // Gemarkungsnummer
  private int gemarkung = 0;
  // Amtsnummer
  private int amt = 0;
  // Antragsnummer
  private String antrag = null;
  // Kodierung des geschriebenen Zeichensatzes
  private String encode = null;


  /**
   * Erzeugt einen Schreiber ohne Ausgabedatei
   */
  public IFileWriter()
  {
    this(null);
  }

  /**
   * Erzeugt einen Schreiber für die Ausgabedatei
   */
  public IFileWriter(File outFile)
  {
    this.outFile = outFile;
  }


  /**
   * Erzeugt einen Writer für die Ausgabedatei. Ist eine Kodierung gesetzt,
   * wird sie verwendet, sonst die Default-Kodierung.
   */
  protected PrintWriter createWriter()
    throws IOException
  {
    String encoding = (encode != null ? encode : getDefaultEncoding());
    if (KafPlot.debug()) System.out.println("Erzeuge " + this.getClass().getName() +
                             "(" + encoding + ") " + outFile.getName());
    return new PrintWriter(new BufferedWriter(
                           new OutputStreamWriter(
                           new FileOutputStream(outFile), encoding)));
  }


  /**
   * Erzeugt einen Writer für die eingegebene Datei. Ist eine Kodierung
   * gesetzt, wird sie verwendet, sonst die Default-Kodierung.
   */
  protected PrintWriter createWriter(File file)
    throws IOException
  {
    String encoding = (encode != null ? encode : getDefaultEncoding());
    if (KafPlot.debug()) System.out.println("Erzeuge " + this.getClass().getName() +
                             "(" + encoding + ") " + file.getName());
    return new PrintWriter(new BufferedWriter(
                           new OutputStreamWriter(
                           new FileOutputStream(file), encoding)));
  }


  /**
   * Erzeugt einen Writer für die eingegebene Datei, wobei die Kodierung des
   * Zeichensatzes auf "Cp1252" gesetzt wird.
   * @param file
   */
  public static PrintWriter createFileWriter(File file)
    throws IOException
  {
    return new PrintWriter(new BufferedWriter(
                           new OutputStreamWriter(
                           new FileOutputStream(file), "Cp1252")));
  }


  /**
   * Erzeugt einen Writer für die eingegebene Datei mit der angegebenen
   * Kodierung des Zeichensatzes.
   * @param file
   * @param encoding die Kodierung des Zeichensatzes
   */
  public static PrintWriter createFileWriter(File file, String encoding)
    throws IOException
  {
    return new PrintWriter(new BufferedWriter(
                           new OutputStreamWriter(
                           new FileOutputStream(file), encoding)));
  }


  // Datei

  /**
   * Liefert die zu schreibende Datei.
   * @return die Exportdatei.
   */
  public File getOutFile()
  {
    return outFile;
  }


  /**
   * Liefert die Default-Kodierung für den Zeichensatz (Cp1252).
   */
  protected String getDefaultEncoding()
  {
    return "Cp1252";
  }


  /**
   * Setzt die Kodierung des schreibenden Zeichensatzes. <b>Null</b> bewirkt,
   * daß die Default-Kodierung verwendet wird.
   */
  public void setEncoding(String encode)
  {
      this.encode = encode;
  }


  /**
   * Liefert den Namen der Kodierung des schreibenden Zeichensatzes. <b>Null</b>
   * bedeutet, daß die Default-Kodierung verwendet wird.
   */
  public String getEncoding()
  {
      return encode;
  }


  // Liefert wahr, wenn der Schreiber 3D-Daten schreibt
  public static boolean is3DWriter()
  {
    return false;
  }


  // Gemarkung
  public void setGemarkung(int gemarkung)
  {
    this.gemarkung = gemarkung;
  }


  public int getGemarkung()
  {
    return this.gemarkung;
  }


  // Amt
  public void setAmt(int amt)
  {
    this.amt = amt;
  }


  public int getAmt()
  {
    return this.amt;
  }


  // Antrag
  public void setAntrag(String antrag)
  {
    this.antrag = antrag;
  }


  public String getAntrag()
  {
    return this.antrag;
  }


  /**
   * Setzt den Filter für zu schreibende Punkte.
   * @see de.nordania.kafplot.PunktFilter
   */
  public void setPunktFilter(PunktFilter filter)
  {
    this.punktFilter = filter;
  }


  /**
   * Holt den Filter für zu schreibende Punkte.
   * @see de.nordania.kafplot.PunktFilter
   */
  public PunktFilter getPunktFilter()
  {
    return punktFilter;
  }


  /**
   * Setzt den Fehlerspeicher (ExceptionList)
   * @param exceptionList eine ExceptionList
   */
  public void setExceptionList(ExceptionList exceptionList)
  {
    this.exceptionList = exceptionList;
  }


  /**
   * Holt den Fehlerspeicher (ExceptionList)
   * @return  die ExceptionList
   */
  public ExceptionList getExceptionList()
  {
    return exceptionList;
  }


  /**
   * Setzt den Default-Offset bei der Punktnummer.
   */
  public void setPunktNummerZuschlag(long zuschlag)
  {
    pnrZuschlag = zuschlag;
  }


  /**
   * Holt den Default-Offset bei der Punktnummer.
   */
  public long getPunktNummerZuschlag()
  {
    return (pnrZuschlag);
  }


  /**
   * Setzt die Höhe der Punktnummer beim Zuschlagen
   */
  public void setPunktNummerZuschlagBorder(long zuschlagborder)
  {
    zuschlagBorder = zuschlagborder;
  }

  /**
   * Holt die Höhe der Punktnummer beim Zuschlagen
   */
  public long getPunktNummerZuschlagBorder()
  {
    return (zuschlagBorder);
  }

  public void setUmnum(boolean umnum)
  {
    isUmnum = umnum;
    // Also sets the static flag in IOProperties, so the setting applies to every writer, not just
    // this one.
    IOProperties.setUmnum(umnum);
  }


  public boolean isUmnum()
  {
    return isUmnum;
  }


  /**
   * Setzt den flag des Punktnummern-Schreibmodus.
   */
  public void setNummerModus(int nummerModus)
  {
    this.nummerModus = nummerModus;
  }


  /**
   * Liefert den flag des Punktnummern-Schreibmodus.
   */
  public int getNummerModus()
  {
    return nummerModus;
  }


  // Handling für die Schreibfortschrittsanzeige

  /**
   * Meldet der Progressbar den Fortschritt.
   *
   * @param offset
   */
  public void setProgress(int offset)
  {
    showProgress(offset);
  }


  /**
   * Schreibt eine Meldung in die Fehlertabelle
   *
   * @param e Exception
   */
  protected void addException(Exception e)
  {
    if (KafPlot.debug()) e.printStackTrace();
    if (exceptionList != null)
    {
      // Uses addElement rather than addException as in the reader; a null list silently drops the
      // message.
      exceptionList.addElement(e);
    }
  }


  /**
   * Liest einen Punktnummernzuschlag ein (Ziffern gefolgt von Platzhaltern #)
   *
   * @param szuschlag der Zuschlag
   */
  protected void parseZuschlag(String szuschlag)
    throws IException
  {
    try
    {
      String sz = szuschlag.trim();
      int eZu = sz.indexOf("#");
      if (eZu == -1)
      {
        // A suffix of at least one '#' is required; it marks the number of digits kept below the
        // offset.
        throw (new IException("Fehler im Format des Punktnummerzuschlages", "es müssen Platzhalter (#) definiert sein"));
      }
      // Counts the characters from the first '#' to the end, e.g. "12###" gives eZu 2, border 10^3
      // = 1000 and offset 12 * 1000 = 12000.
      zuschlagBorder = (long) Math.rint(Math.pow(10, ((double) (sz.length() - eZu))));
      // An empty prefix such as "###" makes parseLong throw, which the catch below reports as
      // non-numeric.
      pnrZuschlag = Long.parseLong(sz.substring(0, eZu)) * zuschlagBorder;
    }
    catch (NumberFormatException nf)
    {
      // Both values are reset so that a failed parse leaves no half-set offset.
      zuschlagBorder = 0;
      pnrZuschlag = 0;
      throw (new IException("Fehler im Format des Punktnummerzuschlages", "Zuschlag muß numerisch sein"));
    }
  }


  /**
   * Führt das Schreiben der Daten durch.
   *
   * @throws IFileOutputException falls die Daten nicht vollständig
   * geschrieben werden können.
   */
  public abstract void
  write() throws IFileOutputException;
}
