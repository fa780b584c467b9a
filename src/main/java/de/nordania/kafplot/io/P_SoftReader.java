package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

////////////////////////////////////////////////////////////////////
//          start    end      lenght == datum
// 123456789012345678901234567890123456789012
//     005    Punktnummer
//            X          66 233,92
//            Y         393 079,41
//            Punktcode

public class P_SoftReader extends IPolarReader
{
  /**
   * zählt die Anzahl der Zielpunkte im Richtungssatz mit
   */
  int anzZpk=0;

  /**
   * Wird von Standpunkt-Satz gefuellt
   */
  private PolarMessung standpunkt = new PolarMessung();

  public P_SoftReader(File file, Vector puv) {
	  super(file, puv, null);
  }

  public P_SoftReader(File file, Vector puv, IProgressViewer pv) {
	  super(file, puv, pv);
  }

  /**
   * liest eine Zeile im P-Soft-Format
   * Eine Zeile muss nicht vollständig ausgefüllt sein
   */
  @Override
  protected PolarMessung lineToPolarMessung(final String zeile) throws IOException, IFileInputException {
	  // NULL-Fall: leere Zeile
	  if (zeile.length() < 1) {
		  return null;
	  }

	  // Records that are recognised but not evaluated return this empty measurement instead of
	  // null.
	  PolarMessung p = new PolarMessung();

	  final char first = zeile.charAt(0);
	  if (first == ' ')
	  {
		  /*
		   * evt. Standpunktsatz
		   */
		  try
		  {
			  // A line starting with a blank carries its record type in column 54; a shorter line
			  // throws and is kept whole as text.
			  final char psk = zeile.charAt(53);
			  switch (psk) {
			  // Standpunktsatz
			  case '1':
				  anzZpk = 0;
				  // The station record updates the shared station in place and resets the target
				  // count; it yields no output.
				  standpunkt.pns = Long.parseLong(zeile.substring(0, 15).trim());
				  standpunkt.ih = new Double(zeile.substring(19, 26).trim());
				  standpunkt.rh = new Double(zeile.substring(29, 36).trim());
				  return null; // keine ausgaben

				  // Zielpunktsätze für Richtungsmessung
			  case '2':
			  case '3':
			  {
				  p.pnz = Long.parseLong(zeile.substring(0, 15).trim());
				  p.s = new Double(zeile.substring(19, 26).trim());
				  p.r = new Double(zeile.substring(27, 36).trim());
				  p.z = new Double(zeile.substring(36, 45).trim());
				  // MIN_VALUE marks "no reflector height read", since 0 is a valid height.
				  p.rh = Double.MIN_VALUE;
				  readRH(p, zeile, 54);

				  // wenn Spunkt: dann füge den Standpunkt dazu! (nötig zum Aufsuchen des letzten SPunktes)
				  p.pns = (anzZpk == 0) ? standpunkt.pns : 0;

				  // füge rh und ih an
				  if (p.rh != Double.MIN_VALUE) {
					  // A read height that is not ignored is replaced by the station's height, or
					  // by 1E-5 when that is 0, so a used height never stays exactly 0.
					  if (!isIgnoreR(p.rh)) {
						  if (standpunkt.rh == 0) {
							  p.rh = 1E-5;
						  } else {
							  p.rh = standpunkt.rh;
						  }
					  }
				  } else {
					  p.rh = standpunkt.rh;
				  }

				  p.ih = standpunkt.ih;

				  // Only the first target of a set may have direction 0; later zeros are rejected.
				  if (p.r == 0 && anzZpk > 0) {
					  throw new IFileInputException("Null-Richtung im Richtungssatz");
				  }

				  // prüfe auf: hat irgendein Punkt einen lStpkt
				  if (p.pns == 0 && anzZpk == 0) {
					  throw new IFileInputException("Fehlender Standpunkt");
				  }
				  anzZpk++;

				  return p;
			  }
			  case '4':
			  case '5':
			  case '6':
				  break;
			  case '7':
			  case '8':
				  break;
			  case '9':// Bild messung
				  break;
			  case 'A':
			  case 'a':// Drehwinkel
				  break;
			  case 'B':
			  case 'b':// Messung
				  break;
			  case 'C':
			  case 'c':// Koordinatensatz
				  break;
			  default: // unbekannte Satzart
				  break;
			  }
			  // alle übrigen Satzarten liefern die leere Messung
			  return p;
		  }catch (IFileInputException e)
		  {
			  throw e;
		  }catch (Exception e)
		  { // wenn keine PSatz Kennung: nimm die ganze Zeile
			  // Any other parse or index error in a blank-led line turns the whole line into a text
			  // entry rather than failing the file.
			  return new PolarMessung(zeile);
		  }
	  }else{ // der Satz fängt mit einer Ziffer an

		  int Satzart = 0;
		  try
		  {
			  // The record type is the first two characters, or one if the line has only one; a
			  // non-numeric prefix makes the line a text entry.
			  Satzart = new Integer(zeile.substring(0, ((zeile.length()==1)?1:2)).trim()).intValue();
		  }catch (Exception e)
		  { // wenn keine PSatz Kennung: nimm die ganze Zeile
			  return new PolarMessung(zeile);
		  }
		  switch (Satzart)
		  {
		  // Standpunktsatz
		  case 1:
			  standpunkt = readStandpunkt(standpunkt, zeile);
			  anzZpk = 0;
			  return null; // keine ausgaben

			  // Zielpunktsätze für Richtungsmessung
		  case 2:
		  case 3:
		  {
			  p.rh = Double.MIN_VALUE;
			  p = readMessung(p, zeile);

			  // wenn Spunket: dann füge den Standpunkt dazu! (nötig zum Aufsuchen des letzten SPunktes)
			  p.pns = (anzZpk == 0) ? standpunkt.pns : 0;

			  // füge rh und ih an
			  if (p.rh != Double.MIN_VALUE && ignoreR0()) {
				  if (p.rh != 0) {
					  if (standpunkt.rh == 0) {
						  p.rh = 1E-5;
					  } else {
						  p.rh = standpunkt.rh;
					  }
				  }
			  } else {
				  p.rh = standpunkt.rh;
			  }
			  p.ih = standpunkt.ih;

			  if (p.r == 0 && anzZpk > 0) {
				  throw new IFileInputException("Null-Richtung im Richtungssatz");
			  }

			  // prüfe auf: hat irgendein Punkt einen lStpkt
			  if (p.pns == 0 && anzZpk == 0) {
				  throw new IFileInputException("Fehlender Standpunkt");
			  }
			  anzZpk++;
		  }
		  return p;
		  // keine Messungszeile für Spunket
		  case 4:
		  case 5:
			  p.pns = 0;
			  return null;

		  case 6:
		  case 7:
			  break;
		  case 8:
			  break;
		  case 9:// Dateiformat-Ident
			  // Record 9 keeps the text after the first character as file identifier; record 12
			  // drops two characters.
			  return new PolarMessung(zeile.substring(1, zeile.length()).trim());
		  case 10:// Landeskoordinatensystem
		  case 11:
			  return null;
		  case 12:// Punkt-Ueberschrift
			  return new PolarMessung(zeile.substring(2, zeile.length()).trim());
		  case 13:// Instrumentendaten
		  case 14:
			  return null;
		  case 15:
			  break;
		  default: // unbekannte Satzart
				   break;
		  }
	  }
	  // alle übrigen Satzarten liefern die leere Messung
	  return p;
  }

  /**
   * StandpunktParamter Parsen
   * @param obj Polarmessung an der die Standpunktparameter hinzugefügt werden
   * @param zeile Zeile mit den Parametern
   */
  //          start    end      lenght == datum
  // 123456789012345678901234567890123456789012
  //     001    Punktnummer 4-017
  //            Instrumentenhoehe 23-029
  //            Reflektorhoehe    34-Zeilenende
  private PolarMessung readStandpunkt(final PolarMessung obj, final String zeile) throws IFileInputException
  {
	  final PolarMessung p = obj;
	  // Element Stationspunkt (Nr.)
	  try
	  {
		  // Point number from columns 4 to 17; instrument and reflector heights that fail to parse
		  // throw a NumberFormatException, not an IFileInputException.
		  p.pns = new Long(zeile.substring(3, 17).trim());
	  }catch (final Exception e)
	  {
		  throw new IFileInputException("Element Punktnummer");
	  }
	  // Element ih = Instrumentenhöhe
	  p.ih = new Double(zeile.substring(22, 29).trim());
	  // Element rh ab Spalte 33 bis Zeilenende
	  p.rh = new Double(zeile.substring(33, zeile.length()).trim());
	  return p;
  }

  /**
   * MesspkunktParamter Parsen
   * @param obj Polarmessung an der die Messpunktparameter hinzugefügt werden
   * @param zeile Zeile mit den Parametern
   */
  //          start    end      lenght == datum
  // 123456789012345678901234567890123456789012
  //     002    Punktnummer
  //            strecke 20-28
  //            Wingel  30-39
  //            Winkel  40-48
  //  Reflektorhöhe 50-'*'
  private PolarMessung readMessung(final PolarMessung obj, final String zeile) throws IFileInputException
  {
	  final PolarMessung p = obj;

	  // Element Messpunkt (Nr.)
	  try
	  {
		  p.pnz = new Long(zeile.substring(3, 17).trim());
	  }catch (final Exception e)
	  {
		  throw new IFileInputException("Element Punktnummer");
	  }
	  // Element Strecke
	  try
	  {
		  p.s = new Double(zeile.substring(20, 29).trim());
	  }catch (final Exception e)
	  {
		  throw new IFileInputException("Element Strecke");
	  }
	  // Element Richtung
	  try
	  {
		  p.r = (new Double(zeile.substring(30, 39).trim())).doubleValue();
	  }catch (final Exception e)
	  {
		  throw new IFileInputException("Element Richtung");
	  }
	  // Element Zenit
	  try
	  {
		  p.z = new Double(zeile.substring(40, 48).trim());
	  }catch (final Exception e)
	  {
		  throw new IFileInputException("Element Zenit");
	  }
	  // Element h = Reflektorhoehe
	  readRH(p,zeile,50);

	  return p;
  }

  /**
   * liest Reflektorhöhe aus dem String
   * @param p Polarmeßsatz in dem die RH gesetzt wird
   * @param zeile zu analysiernde Zeile
   * @param startoff Startoffset von dem aus die Analyse beginnt
   * @throws IFileInputException Wenn ein Fehler bei der Datenkonvertierung auftritt
   */
  private void readRH(final PolarMessung p,final String zeile, final int startoff) throws IFileInputException
  {
	  // Element h = Reflektorhoehe
	  final int end = zeile.indexOf("*");
	  if (end < startoff) return;
	  final String rs = zeile.substring(startoff, end).trim();
	  if (rs.length() > 0)
	  {
		  int x,y;
		  x = y = 0;
		  boolean read_done=false;
		  // Takes the number that follows an 'R' or 'r'; example "R1.60m" gives x 1, y 5 and
		  // height 1.60.
		  for (int i=0;i<rs.length();i++)
		  {
			  switch (rs.charAt(i))
			  {
			  case 'R':case 'r':
				  x=i+1;
				  break;
				  // Entfernung ist meist ein Zahl
			  case '0':  case '1':  case '2':  case '3':  case '4':
			  case '5':  case '6':  case '7':  case '8':  case '9':
			  case '-': case '.':
				  if (x>0) y=i+1;
				  break;
			  default:
				  // Zeichen r wurde gefunden und jetzt ist der Wert abgeschlossen
				  if (x>0) read_done=true;
				  break;
			  }
			  // Stops at the first non-numeric character after the R, so only the first number is
			  // read.
			  if (read_done) break;
		  }
		  // Without an R or without digits after it, p.rh keeps its earlier value.
		  if (x>0 && y>0)
		  {
			  try
			  {
				  p.rh = new Double(rs.substring(x, y));
			  }catch (final Exception e)
			  {
				  throw new IFileInputException("Element Reflektorhöhe");
			  }
		  }
	  }
  }
}
