package de.nordania.kafplot;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Klasse zum Verwalten der Nummerierungsbezirke.
 * Alle Nummerierungsbezirke einer Tabelle muessen in demselben
 * Koordinatensystem liegen.
 */
public class NummerierungsBezirkTable extends Vector implements DatContainer
{
  /**
   * Starts at -1 and is set from the first bezirk added to an empty table, so it only means
   * something once the table holds at least one entry.
   */
  private int numSystem = -1; // Das Koordinatensystem, in dem alle NummerierungsBezirke
                              // vorliegen muessen.

  /**
   * Holt die naechste Vorschlagsnummer zu einer NB/Art-Kombination
   *
   * @param nb   der Nummerierungsbezirk
   * @param art  die Punktart
   */
  public long getNextCandidate(int nb, int art)
    throws NummerierungsBezirkException
  {
    return getNextNummer(nb, art,true);
  }

  /**
   * Holt die naechste Punktnummer zu einer NB/Art-Kombination
   *
   * @param nb   der Nummerierungsbezirk
   * @param art  die Punktart
   */
  public long getNextNummer(int nb, int art)
    throws NummerierungsBezirkException
  {
    return getNextNummer(nb,art,false);
  }

  /*
   * @param candidate falls true, wird der Nummernkandidat geholt
   */
  private long getNextNummer(int nb, int art, boolean candidate)
    throws NummerierungsBezirkException
  {
    // Tells a matching but full bezirk apart from no match at all, so the exception can say which
    // case applies.
    boolean exist = false;
    NummerierungsBezirk currentBezirk;
    Enumeration aList = elements();
    while (aList.hasMoreElements())
    {
      currentBezirk = (NummerierungsBezirk) aList.nextElement();
      // A bezirk without an art restriction matches every art; the first matching bezirk in list
      // order that is not full wins.
      if (currentBezirk.getNb() == nb
         && (!currentBezirk.isArtSpec() || currentBezirk.getArt() == art))
      {
        if (!currentBezirk.isFull())
          return (candidate?currentBezirk.getNextCandidate() : currentBezirk.getNextNummer());
        else
        exist = true;
      }
    }
    // Reached only when no matching bezirk had a free number; an empty table always gives the
    // second message.
    if (exist)
      throw new NummerierungsBezirkException(
          "Der Nummerierungsbezirk " + nb + " ist belegt!");
    else
      throw new NummerierungsBezirkException(
        "Für den NummerierungsBezirk " + nb +(art== -1 ?" ":" PA=" + art)+ " sind keine Punktnummer vorgegeben!");
  }

  public void addElement(NummerierungsBezirk nb)
      throws NummerierungsBezirkException
  {
  	// Start and end must both be positive and end must not be below start; an equal pair leaves a
  	// range of exactly one number.
  	if (nb.getStartNummer() <= 0)
  		throw new NummerierungsBezirkException("StartNummer: " + nb.getStartNummer() + " ist ungültig!");
  	if (nb.getEndNummer() <= 0)
  		throw new NummerierungsBezirkException("EndNummer: " + nb.getEndNummer() + " ist ungültig!");
  	if (nb.getEndNummer() < nb.getStartNummer())
  		throw new NummerierungsBezirkException("EndNummer: " + nb.getEndNummer() +
  				"ist kleiner als StartNumerer: " + nb.getStartNummer() + " !");

  	// liegt der NB im Koordinatensystem der Tabelle?
  	int nbNum = KoordinatenSystem.getSystemOf(
  			new Punkt(((nb.getNb()) / 10000) * 1000,
  					  ((nb.getNb()) % 10000) * 1000));
  	// The first element fixes the table's system, so the check below passes for it and binds every
  	// later addElement to it.
  	if (size() == 0)
  	  numSystem =  nbNum;
  	if (nbNum != numSystem)
  	{
  		throw new NummerierungsBezirkException("System: " +
  				KoordinatenSystem.getSystemName(nbNum) + " ist ungleich des Systems der NummerierungsBezirksTabelle: " +
  				KoordinatenSystem.getSystemName(numSystem) + ".\nNur ein Koordinatensystem ist möglich!");
  	}
    // Adding goes through this overload only when the argument is typed as NummerierungsBezirk;
    // other Vector add methods skip the range and system checks.
    super.addElement(nb);
  }

  /**
   * Calls reset on every bezirk in list order.
   */
  public void reset()
    {
    Enumeration aList = elements();
  	while (aList.hasMoreElements())
  	  ((NummerierungsBezirk)aList.nextElement()).reset();
    }

  public int getNumSystem()
  {
  	return numSystem;
  }

  /**
   * Schreibt alle Nummerierungsbezirke als Dateizeilen.
   */
  public void writeDatContainer(PrintWriter writer)
    {
    Enumeration list = elements();
    while (list.hasMoreElements())
      writer.println( ((DatObject)list.nextElement()).toDatLine() );
    }
}
