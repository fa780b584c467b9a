/*
 * Imports a line-oriented text export into the point, parcel, building and topographic tables
 * passed to the constructors. read() classifies each line with GeografOutLine and fills shared
 * hash tables keyed by each line's key: PK points, LI lines, TA/TF/TE texts and OA objects. A
 * stack of open objects makes later keys land in the innermost one. After the scan, objects are
 * linked to their parents and, depending on the static object-search switch, either typed into
 * parcels, usage pieces, buildings and topographic objects with rebuilt boundary rings, or all
 * turned into topographic objects with leftover lines and texts grouped per layer. Finally,
 * negative point numbers are replaced via getFreeNumber and the collected errors are written to a
 * file named after the input.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.awt.IProgressViewer;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.GeomException;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.Bedingung;
import de.nordania.kafplot.DataContainer;
import de.nordania.kafplot.DataContainerTable;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.FlurstueckArt;
import de.nordania.kafplot.GObject;
import de.nordania.kafplot.GObjectManipulator;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.LinieParameter;
import de.nordania.kafplot.ObjectDecor;
import de.nordania.kafplot.ObjectSymbol;
import de.nordania.kafplot.ObjectText;
import de.nordania.kafplot.ObjectTyp;
import de.nordania.kafplot.Oska;
import de.nordania.kafplot.PolarAufnahme;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.RissInfo;
import de.nordania.kafplot.Symbol;
import de.nordania.kafplot.Text;
import de.nordania.kafplot.TopObject;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystemTable;
import de.nordania.kafplot.io.gg.GGIOConstants;
import de.nordania.kafplot.io.gg.GGKey;
import de.nordania.kafplot.io.gg.GGObject;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.util.LongHashList;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Import von "GRAFBAT V2" folgender Kommandos k\u00f6nnen gelesen werden:
 * <xmp>
 * GRAFBAT V2
 * EB
 * MODELL
 * PK
 * KS
 * LI
 * TA
 * TF
 * TE
 * BE
 * OA
 * OG
 * OE
 * </xmp>
 */
public class GeografOutReader extends IDataReader
{
	/**
	 * Static switch read by read() and every regularArt overload. True types objects and rebuilds
	 * their rings; false makes every object a topographic one and only stamps the current eb as
	 * layer. Being static, it applies to all readers at once.
	 */
	private static boolean OBJEKT_SEARCH=true;
	/**
	 * When true, the parcel containment test in read() uses getMovedPolygon() instead of
	 * getPolygon().
	 */
	private static boolean OBJEKT_SEARCH_OF_DIGIT=false;

	/**
	 * Only set by the third constructor; read() then starts a fresh HP and, at the end, appends
	 * every point of HP to this vector.
	 */
	Vector VP;
	/**
	 * Receives the single Riss created at the first BE line of a read; all later conditions of
	 * that read are added to it.
	 */
	Vector B;
	TrafoSystemTable T;
	DataContainerTable FLST;
	DataContainerTable GEB;
	DataContainerTable TOP;

	/**
	 * Numbered points, looked up by point number for KS, LI, BE and renumbering; with VP set it is
	 * replaced at the start of each read().
	 */
	LongHashList HP;

	/**
	 * Every PK point, numbered or not, keyed by its line key; copyElements uses it for symbols and
	 * LI uses it for endpoints above the number threshold.
	 */
	private final Hashtable GP=new Hashtable();
	/**
	 * LI lines by line key; copyElements marks consumed ones with setOn so the layer collection in
	 * read() skips them.
	 */
	private final Hashtable L=new Hashtable();
	/**
	 * Texts by line key, created by TA or TF and completed by TE; each keeps the eb current when
	 * its TA line was read.
	 */
	private final Hashtable TX=new Hashtable();
	/**
	 * OA objects by line key; OL in read() holds the keys of the objects still open.
	 */
	private final Hashtable O=new Hashtable();

	/**
	 * Last value read from an EB line; stamped on texts and objects, used as layer when object
	 * search is off, and checked in the point rule.
	 */
	int eb;

	/**
	 * Same as the next constructor with no progress viewer.
	 */
	public GeografOutReader(File f, LongHashList hlist, Vector bedeutungen,
		TrafoSystemTable TrafoTab, DataContainerTable FlstTab, DataContainerTable GebTab, DataContainerTable TopTab)
	{
		this(f,hlist,bedeutungen,TrafoTab,FlstTab,GebTab,TopTab,null);
	}
	/**
	 * Points are stored straight into hlist; VP stays null, so read() neither replaces hlist nor
	 * copies points out.
	 */
	public GeografOutReader(File f, LongHashList hlist, Vector bedeutungen,
		TrafoSystemTable TrafoTab, DataContainerTable FlstTab, DataContainerTable GebTab, DataContainerTable TopTab, IProgressViewer pv)
	{
		super(f,pv);
		HP=hlist;
		B=bedeutungen;
		T=TrafoTab;
		FLST=FlstTab;
		GEB=GebTab;
		TOP=TopTab;
	}

	/**
	 * HP stays null here; read() creates it because VP is set.
	 */
	public GeografOutReader(File f, Vector vp, Vector bedeutungen,
		TrafoSystemTable TrafoTab, DataContainerTable FlstTab,
		DataContainerTable GebTab, DataContainerTable TopTab, IProgressViewer pv)
	{
		super(f,pv);
		VP=vp;
		B=bedeutungen;
		T=TrafoTab;
		FLST=FlstTab;
		GEB=GebTab;
		TOP=TopTab;
	}

	/**
	 * Both setters change static state and affect any reader, including one already running.
	 */
	public static void setObjectSearch(boolean b) {OBJEKT_SEARCH=b;}
	public static void setObjectSearchOfDigit(boolean b) {OBJEKT_SEARCH_OF_DIGIT=b;}

	/**
	 * Reads raw bytes and maps each one to a char one-to-one (byte 0xE4 becomes U+00E4), so no
	 * charset decoding takes place. LF (10) ends a line and CR (13) is dropped, so CRLF and LF
	 * files give the same text. An empty line yields "" rather than null, so only end of file with
	 * nothing pending stops the caller.
	 */
	public String readLine(DataInputStream in) throws IOException
	{
		StringBuffer line=new StringBuffer();
		try
		{
			int b;

			while((b=in.readUnsignedByte())>-1)
			{
				if(b==10) return line.toString(); // 10=Newline
				else if(b!=13) line.append((char)b); // 13=Carriage Return
			}

			// This point is reached only if the loop ends without an exception, which
			// readUnsignedByte does not allow; end of file raises EOFException, so a final line
			// without a newline is returned from the catch block and null ends the read loop.
			if(b>1) return line.toString();
		}
		catch(EOFException e)
		{
			if(line.length()>0) return line.toString();
		}
		return null;
	}

	/**
	 * Shared with userAbort so another caller can close the stream; the next read in read() then
	 * throws an IOException that the outer catch records, ending the scan.
	 */
	private DataInputStream in=null;

	/**
	 * Closes the stream read() is using; a failure to close becomes an IFileInputException.
	 */
	public void userAbort()
		throws IFileInputException
	{
		try
		{
			if(in!=null) in.close();
		}
		catch(Exception e)
		{
			throw new IFileInputException(this.getErrorKey()+"Fehler beim Schlie\u00dfen der GeografDatei");
		}
	}

	/**
	 * Errors are collected with addException instead of being thrown. A bad line is recorded with
	 * its number and the scan continues. The post-processing after the scan runs even when the
	 * file could not be opened or read to the end.
	 */
	public void read()
		throws IFileInputException
	{
		// A fresh list per read keeps points from an earlier read out of VP.
		if(VP!=null) HP=new LongHashList();

		eb=0;
		int linenr=0;
		String tempstr=new String();
		int temp=0;
		Riss r=null;
		GGObject obj=null;
		int og=0;
		int item=0;
		// Keys of open OA objects; the top entry is the object that receives the keys of following
		// lines.
		Vector OL=new Vector(); // Stack
		try
		{
			in=new DataInputStream(new BufferedInputStream(new FileInputStream(inFile)));

			// Counts one byte per character plus the newline; it feeds the progress bar only.
			long filepointer=0L;
			GeografOutLine line=new GeografOutLine();
			// Last numbered PK point, the target of following KS lines; an unnumbered PK resets it
			// so a KS after it is ignored.
			Punkt akt_pk=null;
			String tText;
			while((tText=readLine(in))!=null)
			{
				try
				{
					linenr++;
					line.setLine(tText);

					item=line.getKennung();
					// Unknown lines are skipped before the progress update below.
					if(item==GGIOConstants.NODEF) continue;

					// Lines with values define data; key-only lines, handled in the else branch,
					// refer to data already defined.
					if(line.hasValues()) // folgende Kommandos haben Werte
					{
						switch(item)
						{
							case GGIOConstants.TYP: // GrafBatVersion pruefen
								tempstr=line.getValueString().trim();
								// A wrong version is only reported; the rest of the file is still
								// read.
								if(tempstr==null || !tempstr.equals("GRAFBAT V2"))
									addException(new IException("Nicht unterstützte GrafBatVersion: "+tempstr+"\nSoll: GRAFBAT V2"));
								break;
							case GGIOConstants.EB: // EB=Geografische Datenseite
								eb=line.readEB();
								break;
							case GGIOConstants.MODEL: // MODELL=Trafomodell
								T.addElement(line.readMODEL());
								break;

							// Geometrietabelle:
							case GGIOConstants.PK: // PK=Punkt oder Symbol
								Punkt pk=line.readPK();
								// Points with number 0 go only into GP; numbered ones also go into
								// HP via savePunkt.
								if(pk.nr!=0) // nur Punkte mit Nummer werden gespeichert
								{
									savePunkt(pk,HP);
									akt_pk=pk;
								}
								else akt_pk=null;

								// Point style is fixed before the point is stored in GP. If the
								// parameter cast in regularArt fails, the line is reported and the
								// point stays out of GP.
								regularArt(pk);

								GP.put(new Integer(line.getKey()),pk);

								// The PK key is recorded in the innermost open object so
								// copyElements can later turn it into a symbol.
								if(obj!=null) obj.addElement(new GGKey(item,line.getKey()));

								break;

							case GGIOConstants.KS: // KS=Trafopunkt zum letzten PK
								// The KS coordinates give the offset of the stored point. For
								// example, stored x=100.0, y=200.0 and KS x=99.5, y=200.2 give
								// dx=0.5 and dy=-0.2. The KS point is handed to T as a
								// transformation point together with its sw value.
								Punkt p=line.readKS();
								if(akt_pk!=null)
								{
									Punkt akt_p=(Punkt)HP.get(akt_pk.nr);
									akt_p.dx=(float)(akt_p.x -p.x);
									akt_p.dy=(float)(akt_p.y-p.y);
									T.addPunkt(new TrafoPunkt(akt_p,p.y,p.x),p.sw);
									akt_p.setUsed(true);
									p.setPs(0);
								}
								break;
							case GGIOConstants.LI: // LI=Linienzug/Grenzzug
								// readLI returns placeholder endpoints that carry only a number;
								// they are replaced by the stored Punkt objects because
								// createPolygon compares endpoints by identity (==). Numbers above
								// the threshold are looked up in GP under the int cast of the
								// threshold minus the number, the others in HP. A missed lookup
								// leaves the endpoint null.
								Linie l=line.readLI();
								if(l.pa.nr>1000000000000000L)
									l.pa=(Punkt)GP.get(new Integer((int)(1000000000000000L-l.pa.nr)));
								else
									l.pa=(Punkt)HP.get(l.pa.nr);
								if(l.pe.nr>1000000000000000L)
									l.pe=(Punkt)GP.get(new Integer((int)(1000000000000000L-l.pe.nr)));
								else
									l.pe=(Punkt)HP.get(l.pe.nr);

								L.put(new Integer(line.getKey()),l);

								if(obj!=null) obj.addElement(new GGKey(item,line.getKey()));

								break;

							// A text already created by TF or an earlier TA with this key is
							// completed in place, so a TE after it sees the combined data.
							case GGIOConstants.TA: // TA=Beschriftungsdaten
								temp=line.getKey();
								Text t2=(Text)TX.get(new Integer(temp));
								Text t;
								if(t2==null) t=line.readTA();
								else t=line.readTA(t2);
								t.eb=eb;
								TX.put(new Integer(line.getKey()),t);
								break;

							case GGIOConstants.TF: // TF=Leerbeschriftungsdaten
								temp=line.getKey();
								Text t3=(Text)TX.get(new Integer(temp));
								// TF only creates an empty text, and only if none exists yet, so a
								// later TE with this key has a target.
								if(t3==null) TX.put(new Integer(line.getKey()),new Text());
								break;

							case GGIOConstants.TE: // TE=Beschriftungstextbeschreibung
								temp=line.getKey();

								Text t4=(Text)TX.get(new Integer(temp));
								// A TE without an earlier TA or TF fails here and is reported with
								// its line number.
								if(t4==null) throw new Exception("TE ohne zugehöriges TA,TF gefunden");

								line.readTE(t4);

								if(obj!=null) obj.addElement(new GGKey(item,line.getKey()));

								break;

							// Creates the object, makes it a child of the current one and pushes
							// it. og=1 sends following OG lines to the definition geometry until
							// an OD line resets og to 0.
							case GGIOConstants.OA: // OA=Objektart
								GGObject g=line.readOA();
								g.setEb(eb);
								OL.addElement(new Integer(line.getKey()));
								if(obj!=null) g.setOberObject(obj);
								O.put(new Integer(line.getKey()),g);
								obj=g;
								og=1;
								break;
							case GGIOConstants.OG: // OG=Objektgeometriebeschreibung
								// readOG yields the key of an earlier object whose geometry is
								// copied into the current object; with no open object the copy
								// fails and the line is reported.
								GGObject g2=(GGObject)O.get(line.readOG());
								if(g2==null) throw new Exception("Objekt mit dem Schlüssel "+line.readOG()+" nicht gefunden");
								obj.copyGeom(g2,(og!=0)?GObject.DEFINITIONS_GEOM:GObject.AUSGESTALTUNG_GEOM);
								break;
							case GGIOConstants.BE: // BE=Objektbedingungen
								// One Riss per read: created at the first BE and added to B once;
								// later BE lines reuse it.
								if(r==null)
								{
									r=new Riss(RissInfo.BEDINGUNGEN,RissInfo.LISTE_HOMOGENISIERUNG);
									B.addElement(r);
								}
								Bedingung b2=line.readBE();
								// Condition points are swapped for the stored HP points and marked
								// used. A number missing from HP makes setUsed fail, so that
								// condition is reported and not added.
								if(b2.p1!=null)
								{
									b2.p1=(Punkt)HP.get(b2.p1.nr);
									b2.p1.setUsed(true);
								}
								if(b2.p2!=null)
								{
									b2.p2=(Punkt)HP.get(b2.p2.nr);
									b2.p2.setUsed(true);
								}
								if(b2.p3!=null)
								{
									b2.p3=(Punkt)HP.get(b2.p3.nr);
									b2.p3.setUsed(true);
								}
								r.addElement(b2);
								// A parallel-reference condition carries a second condition;
								// readBE2 reads it from the same line object, and it gets the same
								// point resolution.
								if(b2.ba==Bedingung.BEZUG_PARALLELE) // zweite Zeile lesen
								{
									b2=line.readBE2();
									if(b2.p1!=null)
									{
										b2.p1=(Punkt)HP.get(b2.p1.nr);
										b2.p1.setUsed(true);
									}
									if(b2.p2!=null)
									{
										b2.p2=(Punkt)HP.get(b2.p2.nr);
										b2.p2.setUsed(true);
									}
									if(b2.p3!=null)
									{
										b2.p3=(Punkt)HP.get(b2.p3.nr);
										b2.p3.setUsed(true);
									}
									r.addElement(b2);
								}
								break;
						}
					}
					else
					{
						keys:
						{
							switch(item)
							{
								case GGIOConstants.OA: // OA=Objektart
									// A key-only OA reopens an object defined earlier and pushes
									// it again, so following keys go to it.
									GGObject g=(GGObject)O.get(new Integer(line.getKey()));
									OL.addElement(new Integer(line.getKey()));
									if(obj!=null) g.setOberObject(obj);
									obj=g;
									break keys;
								case GGIOConstants.OD: // Geometrie Key
									// After og=0 the plain break leaves only the switch, so the OD
									// key is still recorded below; copyElements uses it as the
									// geometry mark.
									og=0;
									break;
								case GGIOConstants.OE: // OE=Objektende
									// After the pop, obj becomes the object now on top of the
									// stack.
									OL.removeElementAt(OL.size()-1);
									// An OE with an empty stack fails on removeElementAt(-1) and
									// is reported as a read error.
									if(OL.size()>0)
									{
										obj=(GGObject)O.get((Integer)OL.lastElement());
									}
									else
										obj=null;
									break keys;
							}
							// Every other key-only line, and OD, becomes a reference in the
							// innermost open object; with no open object it is dropped.
							if(obj!=null) obj.addElement(new GGKey(item,line.getKey()));
						}
					}
				}
				catch(Exception e)
				{
					// A failing line only adds an error; the loop goes on with the next line.
					addException(new IException("Lesefehler in Zeile: "+linenr,e.getMessage()));
				}

				filepointer+=tText.length()+1;

				super.setFileProgress(filepointer);
			}
			in.close();

			super.setProgress(100);
		}
		catch(Exception e)
		{
			// Reached when the file cannot be opened or a read fails; linenr shows the last line
			// counted.
			addException(new IException("Lesefehler in Zeile: "+linenr,e.getMessage()));
		}
		finally
		{
			// in is still null if opening failed; the resulting exception is ignored.
			try { in.close(); } catch(Exception e){}
		}
		// Nun kommt die Verarbeitung der Daten in der Tabelle:

		// Hierarchische Objekte miteinander verknuepfen:
		{
			// Parent links are set again from the OA keys stored in each object, overriding the
			// links set during the scan.
			Enumeration e_o=O.elements();
			while(e_o.hasMoreElements())
			{
				GGObject g=(GGObject)e_o.nextElement();

				Enumeration e_k=g.elements();
				while(e_k.hasMoreElements())
				{
					GGKey k=(GGKey)e_k.nextElement();
					if(k.getTyp()==GGIOConstants.OA) // Beziehung zum Unterobjekt
					{
						((GGObject)O.get(new Integer(k.getKey()))).setOberObject(g);
					}
				}
			}
		}

		if(OBJEKT_SEARCH)
		{
			Vector abstFlurstuecke=new Vector();

			Enumeration e=O.elements();
			while(e.hasMoreElements())
			{
				try
				{
					GGObject g=(GGObject)e.nextElement();

					// The type comes from art and eb together; object types not listed here are
					// not imported.
					switch(ObjectTyp.getObjectTyp(g.getArt(),g.getEb()))
					{
						case ObjectTyp.FLURSTUECK: // Flurstueck
							{
								Flurstueck f=g.toFlurstueck();
								copyElements(g,f,true);
								// The polygon area is signed by orientation, so its absolute value
								// is stored.
								f.setAktFlaeche(Math.abs(f.getPolygonFlaeche()));
								FLST.put(f);
							} break;
						case ObjectTyp.NUTZUNG: // abstraktes Flurstueck
							{
								Flurstueck f=g.toFlurstueck();
								copyElements(g,f,true);
								f.setArt(FlurstueckArt.getArt(FlurstueckArt.NUTZUNG,0,0));
								f.setAktFlaeche(Math.abs(f.getPolygonFlaeche()));
								// Usage pieces are held back until they are matched to parcels
								// below.
								abstFlurstuecke.addElement(f);
							} break;
						case ObjectTyp.GEBAEUDE: // Gebaeude
							{
								Gebaeude gb=g.toGebaeude();
								copyElements(g,gb,true);
								// The building's lead label takes the direction of the boundary
								// line nearest to the building's reference point.
								if(gb.hasLeitzeichen()) gb.getLeitzeichen().setAngle(getObjectTextOrientation(gb));
								GEB.put(gb);
							} break;
						case ObjectTyp.TOPOBJECT: // topografisches Objekt
							{
								TopObject to=g.toTopObject();
								copyElements(g,to,false);
								TOP.put(to);
							} break;
					}
				}
				catch(Exception ex)
				{
					addException(ex);
				}
			}// while

			// Each parcel in FLST, including any that were there before this read, is tested if
			// isAbstractFlurstueck holds. Usage pieces whose reference point lies in its polygon
			// take over its identification, and a positive oska divided by 10 (integer division)
			// becomes their usage, e.g. 2310 gives 231.
			if(abstFlurstuecke.size()>0)
			{
				Vector nutzung_flurstuecke=new Vector();
				Vector neueFlst=new Vector();

				Enumeration e2=FLST.elements();
				while(e2.hasMoreElements())
				{
					Flurstueck f=(Flurstueck)e2.nextElement();

					if(!f.isAbstractFlurstueck()) continue;

					DPolygon poly=(OBJEKT_SEARCH_OF_DIGIT)?f.getMovedPolygon():f.getPolygon();
					if(poly==null) continue;

					Enumeration e3=abstFlurstuecke.elements();
					while(e3.hasMoreElements())
					{
						Flurstueck f2=(Flurstueck)e3.nextElement();
						if(poly.contains(f2.y,f2.x))
						{
							f2.setGemarkung(f.getGemarkung());
							f2.setFlur(f.getFlur());
							f2.setZaehler(f.getZaehler());
							f2.setNenner(f.getNenner());
							f2.setTeil(f.getTeil());
							if(f2.getOska()>0) f2.setNutzung(f2.getOska()/10);
							nutzung_flurstuecke.addElement(f2);
						}
					}

					// No piece inside: only an error is recorded and the parcel is left as it is.
					if(nutzung_flurstuecke.size()==0)
					{
						addException(new GeomException(f.getHashPoint(),f.getPolygon(),
							"Für das Flurstück: "+f.toMiniString()+" wurde keine Nutzung gefunden"));
					}
					else if(nutzung_flurstuecke.size()==1)
					{
						Flurstueck f2=(Flurstueck)nutzung_flurstuecke.firstElement();
						// With one piece, areas are compared. For example, 512.34 against 512.30
						// gives df=0.04, at most 0.1, so the usage is copied directly. A
						// difference above 0.1 builds a remainder parcel with usage 999.
						double df=Math.abs(f.getAktFlaeche()-f2.getAktFlaeche());
						int np1=f.getPunkte().size();
						int np2=f2.getPunkte().size();

						if(df>0.1)
						{
							addException(new GeomException(f.getHashPoint(),f.getPolygon(),
								"Dem Flurstück: "+f.toMiniString()+
								" wurde die Nutzung "+f2.getNutzung()+" zugeordnet,\n"+
								"die Flächedifferenz beträgt: "+GeoNumberFormat.m02.format(df).toString()+
								"; es wird eine weitere Nutzung=999 angehängt"));

							Flurstueck f3=new Flurstueck();
							f3.setGemarkung(f.getGemarkung());
							f3.setFlur(f.getFlur());
							f3.setZaehler(f.getZaehler());
							f3.setNenner(f.getNenner());
							f3.setTeil(f.getTeil());
							f3.setNutzung(999);
							f3.setOska(999);

							// Alle Linien, welche NICHT mit f2 uebereinstimmen uebernehmen:
							Vector myL=new Vector();
							// The remainder ring is made of the lines the parcel and the piece do
							// not share, taken from both sides.
							Enumeration e_linie=f.elements();
							while(e_linie.hasMoreElements())
							{
								Linie l=(Linie)e_linie.nextElement();
								// Lines without an end point cannot be chained, so they are left
								// out.
								if(l.pe==null) continue; // nur richtig aufgenommen Linien

								if(!f2.contains(l)) myL.addElement(l);
							}
							// und auch von f2
							e_linie=f2.elements();
							while(e_linie.hasMoreElements())
							{
								Linie l=(Linie)e_linie.nextElement();
								if(l.pe==null) continue; // nur richtig aufgenommen Linien

								if(!f.contains(l)) myL.addElement(l);
							}

							// searchStartLinie returns null when no line has a free end; the clone
							// keeps the later skip() from changing the returned line.
							Linie start=(Linie)searchStartLinie(myL).clone();
							createPolygon(myL,f3,start);
							// If the first pass does not use all lines, the ring is built again
							// from the reversed start line. f3 is cleared first.
							if(f3.size()<myL.size())
							{
								f3.removeAllElements();
								createPolygon(myL,f3,start.skip());
							}

							f3.setArt(FlurstueckArt.getArt(FlurstueckArt.NUTZUNG,0,0));

							// The parcel and the remainder get different arts so that both stay in
							// FLST as separate entries.
							f.setArt(FlurstueckArt.getArt(FlurstueckArt.FLURSTUECK,9,0));

							neueFlst.addElement(f3);
						}
						else
						{
							if(np2!=np1)
							{
								addException(new GeomException(f.getHashPoint(),f.getPolygon(),
									"Dem Flurstück: "+f.toMiniString()+
									" wurde die Nutzung "+f2.getNutzung()+" zugeordnet,\n"+
									"die Nutzung enthält "+Math.abs(np1-np2)+((np1>np2)?" weniger":" mehr")+" Umringspunkte"));
							}
							f.setNutzung(f2.getNutzung());
							f.setArt(FlurstueckArt.getArt(FlurstueckArt.FLURSTUECK,0,0));

							// Kennzeichen uebertragen
							if(f2.hasDecor())
							{
								// Decor of the piece moves to the parcel; without decor a VOID
								// symbol with art 9999 at the piece's point is added instead.
								Enumeration decors=f2.decors();
								while(decors.hasMoreElements())
								{
									f.addDecor((ObjectDecor)decors.nextElement());
								}
							}
							else
							{
								f.addDecor(new ObjectSymbol(
									Symbol.VOID,9999,f2.y,f2.x,0f));
							}
							// Art 0 is set after the piece has been merged into the parcel.
							f2.setArt(0); // zum loeschen markieren
						}
					}
					else // 2 oder mehr Nutzungen
					{
						// With several pieces no usage is copied; only the parcel's art changes.
						f.setArt(FlurstueckArt.getArt(FlurstueckArt.FLURSTUECK,9,0));
					}
					// The vector is reused for the next parcel, so it must be emptied here.
					nutzung_flurstuecke.removeAllElements();
				}
				// Nutzungsstuecke in die Flurstueckstabelle uebernehmen:
				e2=abstFlurstuecke.elements();
				while(e2.hasMoreElements())
				{
					Flurstueck f=(Flurstueck)e2.nextElement();
					try
					{
						// Only pieces for which isNutzstueck holds enter FLST; a GeomException
						// from put is recorded and the loop goes on.
						if(f.isNutzstueck()) FLST.put(f);
					}
					catch(GeomException ge)
					{
						addException(ge);
					}
				}
				// die konstruierten Flurstuecke nachtragen:
				e2=neueFlst.elements();
				while(e2.hasMoreElements())
				{
					Flurstueck f=(Flurstueck)e2.nextElement();
					try
					{
						FLST.put(f);
					}
					catch(GeomException ge)
					{
						addException(ge);
					}
				}
			}

			// Verschiebungen der Symbolpunkte zuruecksetzen
			Enumeration e2=GP.elements();
			while(e2.hasMoreElements())
			{
				Punkt p=(Punkt)e2.nextElement();
				p.dx=0;
				p.dy=0;
			}
		}
		else
		{
			// Topografische Objekte:
			Enumeration e=O.elements();
			// Without object search every object becomes a topographic object, whatever its type.
			while(e.hasMoreElements())
			{
				try
				{
					GGObject g=(GGObject)e.nextElement();

					TopObject to=g.toTopObject();
					copyElements(g,to,false);
					TOP.put(to);

				}
				catch(Exception ex){addException(ex);}
			}// while

			// Linien und Texte aufsammeln
			Hashtable foloObjects=new Hashtable();
			// The layer object is looked up again only when the layer changes; -99 forces a lookup
			// for the first line.
			int act_ebene=-99;
			TopObject toObj=null;
			Enumeration e2=L.elements();
			while(e2.hasMoreElements())
			{
				Linie l=(Linie)e2.nextElement();
				// Lines and texts consumed by copyElements carry setOn(true) and are skipped; the
				// rest are grouped under one object per layer.
				if(l.isOn()) continue;
				l.setLinie();

				if((temp=l.getFolie())!=act_ebene)
				{
					act_ebene=temp;
					toObj=getFoloObject(act_ebene,foloObjects);
				}
				toObj.addElement(l);
			}
			e2=TX.elements();
			while(e2.hasMoreElements())
			{
				Text t=(Text)e2.nextElement();
				if(t.isOn()) continue;

				// Texts are grouped by the eb stored when their TA line was read.
				if((temp=t.eb)!=act_ebene)
				{
					act_ebene=temp;
					toObj=getFoloObject(act_ebene,foloObjects);
				}
				toObj.addDecor(new ObjectText(t.getText(),t.ta,t.y,t.x,(float)t.getTextWinkel()));
			}
		}// if OBJEKT_SEARCH

		// min and max start at the opposite extremes so the first renumbered point sets both.
		long min=Long.MAX_VALUE;
		long max=Long.MIN_VALUE;
		int np=0;

		Enumeration e2=HP.elements();
		while(e2.hasMoreElements())
		{
			Punkt p=(Punkt)e2.nextElement();
			// Negative numbers are replaced through getFreeNumber, with the point removed from HP
			// and added again under its new number. For example, three such points give np=3 and a
			// header naming the first and last new number.
			if(p.nr<0L)
			{
				HP.remove(p);

				p.nr=getFreeNumber(HP);

				HP.put(p);

				min=Math.min(min,p.nr);
				max=Math.max(max,p.nr);
				np++;
			}
		}

		if(VP!=null)
		{
			// All points, renumbered ones included, are handed to the caller's vector.
			e2=HP.elements();
			while(e2.hasMoreElements())
			{
				VP.addElement(e2.nextElement());
			}
		}
		{
			// Only the file name is used, so the error file is created relative to the working
			// directory. For example, /data/a.out gives a.Import.err; a name without a dot keeps
			// its whole name.
			String errName = inFile.getName();
			int p = errName.lastIndexOf(".");
			if ( p >= 0 ) errName = errName.substring(0,p);

			ErrorWriter ew = new ErrorWriter(new File(errName+".Import.err"),getExceptionList());
			ew.setHeader("#Geograf-Import am "+(new Date()).toString()+"\n#"+
				((np>0)?np+" Punkte ohne Punktnummer, neue Nummern von "+min+" bis "+max:""));
			// A failure to write the error file is ignored.
			try { ew.write(); } catch(Exception ew_e) {}
		}
	}

	private TopObject getFoloObject(int fol, Hashtable foloObjects)
	{
		// One object per layer number, created on first use with art 9999 and the name "Ebene n".
		// It is added to TOP once, and a failed put is ignored while the object is still cached
		// and returned.
		TopObject toObj=(TopObject)foloObjects.get(new Integer(fol));
		if(toObj==null)
		{
			toObj=new TopObject();
			toObj.setOska(9999);
			toObj.setFolie(fol);
			toObj.setBezeichnung("Ebene "+fol);
			foloObjects.put(new Integer(fol),toObj);
			try { TOP.put(toObj); } catch(Exception ed) {}
		}
		return toObj;
	}


	// Richtung der Linie mit dem geringsten Abstand zum Objektpunkt,
	// auf den Bereich 0..PI gebracht:
	private final double getObjectTextOrientation(DataContainer c)
	{
		// Uses the absolute inner distance of each line to the container's reference point and
		// keeps the direction of the closest line. A negative direction is shifted by PI, e.g.
		// -0.5 becomes about 2.64. With no lines the result is 0.
		double minDist=Double.MAX_VALUE;
		double ori=0;
		DPoint mp=new DPoint(c.y,c.x);

		Enumeration e=c.elements();
		while(e.hasMoreElements())
		{
			Linie l=(Linie)e.nextElement();
			double dist=Math.abs(l.getInnerDistance(mp));
			if(dist!=Double.NaN)
			{
				if(dist<minDist)
				{
					minDist=dist;
					ori=l.getRichtung();
				}
			}
		}
		return (ori<0)?ori+Math.PI:ori;
	}

	// Elemente des Geograf-Objektes in das Zielobjekt uebernehmen
	private final void copyElements(GGObject g, GObject dc, boolean calcPoln)
	{
		// Walks the object's keys in order, turning PK keys into symbols and TE keys into texts.
		// LI keys before the OD mark are collected as ring lines, and the OD key marks where
		// geometry begins. Afterwards the boundary ring is built and checked, and lines after the
		// mark are appended, or merged in when the ring needs them. Missing lines lead to a repair
		// unless the object is a Gemarkung.
		Vector myLi=new Vector();
		// Holds the index of the OD mark, -1 without one, -2 once post-mark lines were tried in
		// the ring, and 0 when fewer than two ring lines exist.
		int startIdx=-1;
		boolean beforeGeom=true;

		for(int i=0;i<g.size();i++)
		{
			GGKey key=(GGKey)g.elementAt(i);
			switch(key.getTyp())
			{
				case GGIOConstants.PK: // Symbol(punkt)
					Punkt akt_p=(Punkt)GP.get(new Integer(key.getKey()));
					if(akt_p!=null)
					{
						try
						{
							// The point's art, written as text, names the symbol; an unknown art
							// throws IException and is handled by the switch below.
							Symbol s=Symbol.getSymbol(Integer.toString(akt_p.getOska()));

							dc.addDecor(new ObjectSymbol(
								s,akt_p.getOska(),akt_p.y,akt_p.x,(float)akt_p.getSymbolWinkel()));
						}
						catch(IException e)
						{
							switch(akt_p.getOska())
							{
								case 6900: // Brachland
									// For art 6900 a text is placed instead, turned by a quarter
									// turn against the symbol angle.
									dc.addDecor(new ObjectText("Brachland",akt_p.getOska(),
										akt_p.y,akt_p.x,(float)(akt_p.getSymbolWinkel()+Math.PI/2)));
									break;
								default:
									addException(new GeomException(dc.getHashPoint(),dc.getPolygon(),
										"Ein Objekt enthält einen Punkt mit ungültiger Art: "+akt_p.nr+" O="+akt_p.getOska()));
							}
						}
					}
					break;
				case GGIOConstants.LI:
					// Lines after the mark are only added after the ring has been built.
					if(beforeGeom) // nur Linien vor der Geometriemarke
					{
						try
						{
							Linie l=(Linie)L.get(new Integer(key.getKey()));
							// The original line is marked consumed, while a clone is changed and
							// chained, so the shared line in L keeps its geometry.
							l.setOn(true); // als verarbeitet markieren
							Linie l2=(Linie)l.clone();
							l2.setMitte();
							myLi.addElement(l2);
						}
						catch(Exception e){}
					}
					break;
				case GGIOConstants.TE: // Plain Text
					Text txt=(Text)TX.get(new Integer(key.getKey()));
					txt.setOn(true); // als verarbeitet markieren
					if(txt!=null)
					{
						// Parcel texts of art 231, 232 or 1232 become decor unless they sit on the
						// parcel's reference point. Art 233 or 239 moves the parcel label to the
						// text position, unless the text sits on the reference point or neither of
						// its yt/xt matches it.
						if(dc instanceof Flurstueck)
						{
							switch(txt.ta)
							{
								case 231:
								case 232:
								case 1232:
									if(txt.y==dc.y && txt.x==dc.x) break;
									dc.addDecor(new ObjectText(txt.getText(),txt.ta,txt.y,txt.x,(float)txt.getTextWinkel()));
									break;
								case 233:
								case 239:
									if((txt.y==dc.y && txt.x==dc.x) ||
										(txt.yt!=dc.y && txt.xt!=dc.x)) break;

									dc.yt=txt.y;
									dc.xt=txt.x;
									break;
							}

							// Any art other than the parcel's oska or oska+1000 is reported; e.g.
							// oska 231 accepts 231 and 1231. The text is handled above even when
							// reported.
							if(txt.ta!=dc.getOska() && (txt.ta!=dc.getOska()+1000)) addException(
								new GeomException(dc.getHashPoint(),dc.getPolygon(),
									"Das Flurstück: "+((Flurstueck)dc).toMiniString()+" enthält eine ungültige Textart: '"+txt.getText()+"' O="+txt.ta));
						}
						else if(dc instanceof Gebaeude)
						{
							Gebaeude gebaeude=(Gebaeude)dc;
							switch(txt.ta)
							{
								case 1031: // Gebaeudekennzeichen
								case 1034:
								case 1035:
									// Label texts are used only if the building already has a lead
									// label; otherwise they are dropped.
									if(gebaeude.hasLeitzeichen())
									{
										try
										{
											GebaeudeKennzeichen gk=gebaeude.getLeitzeichen();
											GebaeudeKennzeichen label=GebaeudeKennzeichen.parseOutTextFormat(txt.getText());
											// Gemeinde and Strasse are copied from the lead label
											// before equals, so only the parsed parts decide
											// whether the text describes the lead label.
											label.setGemeinde(gk.getGemeinde());
											label.setStrasse(gk.getStrasse());

											if(label.equals(gk))
											{
												// Beschriftungslabel bestimmen
												if((txt.y!=gk.y || txt.x!=gk.x) && // ist das richtige leitzeichen...
													(txt.yt==gk.y || txt.xt==gk.x)) // ...aber irgendwie verschoben
												{
													gk.yt=txt.y;
													gk.xt=txt.x;
												}
												gk.setAngle(txt.getTextWinkel());
											}
											else
											{
												// When yt/xt equal y/x the text has no offset;
												// otherwise y/x is the text position and yt/xt the
												// anchor, so they are swapped into the label.
												if(txt.yt==txt.y && txt.xt==txt.x)
												{
													label.y=txt.y;
													label.x=txt.x;
												}
												else
												{
													label.yt=txt.y;
													label.y=txt.yt;
													label.xt=txt.x;
													label.x=txt.xt;
												}
												label.setAngle(txt.getTextWinkel());

												gebaeude.addKennzeichen(label);
											}
										}
										catch(Exception e)
										{
											addException(
												new GeomException(dc.getHashPoint(),dc.getPolygon(),
													"Das Gebäude: "+dc.getObjectName()+" enthält einen ungültigen Text: '"+txt.getText()+"'"));
										}
									}
									break;
								case 1032: // laufende Nummer
									String numberStr=IFormat.getLetterAndDigit(txt.getText());
									// A leading P or p is stripped before the number is parsed,
									// e.g. "P12" becomes "12" and is compared with 12. A parse
									// failure is reported as an invalid text.
									if(! Character.isDigit(numberStr.charAt(0)))
									{
										if(numberStr.charAt(0)=='P' || numberStr.charAt(0)=='p')
										{
											numberStr=numberStr.substring(1);
										}
									}

									try
									{
										if(gebaeude.hasLeitzeichen() && Integer.parseInt(numberStr)!=gebaeude.getLeitzeichen().getLfdNummer())
										{
											addException(
												new GeomException(dc.getHashPoint(),dc.getPolygon(),
													"Das Gebäude: "+dc.getObjectName()+" enthält eine ungültige laufende Nummer: '"+txt.getText()+"'"));
										}
									}
									catch(Exception e)
									{
										addException(
											new GeomException(dc.getHashPoint(),dc.getPolygon(),
												"Das Gebäude: "+dc.getObjectName()+" enthält eine ungültigen Text: '"+txt.getText()+"'"));
									}
									break;
								default:
									dc.addDecor(new ObjectText(txt.getText(),txt.ta,txt.y,txt.x,(float)txt.getTextWinkel()));
									break;
							}
						}
						else if(dc instanceof TopObject)
						{
							dc.addDecor(new ObjectText(txt.getText(),txt.ta,txt.y,txt.x,(float)txt.getTextWinkel()));
						}
					}
					break;

				case GGIOConstants.OD: // Geometriemarke
					beforeGeom=false;
					startIdx=i;
					break;
			}
		}// Ende der Schleife
		// A ring needs at least two lines. Each attempt is retried from the reversed start line,
		// and a still invalid ring is rebuilt with the lines after the mark added.
		if(myLi.size()>1)
		{
			Linie start=searchStartLinie(myLi);

			dc=createPolygon(myLi,dc,start);

			if(!testPolygon(myLi,dc))
			{
				dc.removeAllElements();
				dc=createPolygon(myLi,dc,start.skip());
			}

			if(!testPolygon(myLi,dc))
			{
				// Linien nach der Geometriemarke hinzunehmen und Umring neu erzeugen:
				Vector myL2=(Vector)myLi.clone();
				// If startIdx is still -1 (no mark), there are no lines after a mark and the loop
				// is skipped.
				for(int i=(startIdx<0)?g.size():startIdx;i<g.size();i++)
				{
					GGKey key=(GGKey)g.elementAt(i);
					if(key.getTyp()==GGIOConstants.LI)
					{
						myL2.addElement(L.get(new Integer(key.getKey())));
					}
				}
				// -2 tells the code below to add only those lines of the object that are not yet
				// in the ring.
				startIdx=-2;

				start=searchStartLinie(myL2);
				dc.removeAllElements();
				createPolygon(myL2,dc,start);
				if(!testPolygon(myL2,dc))
				{
					dc.removeAllElements();
					createPolygon(myL2,dc,start.skip());
				}
			}
		}
		else startIdx=0;

		// Counts collected lines that did not end up in the ring; any miss triggers the repair
		// below.
		int missed=0;
		for(int i=0;i<myLi.size();i++)
		{
			Linie l=(Linie)myLi.elementAt(i);
			boolean found=false;
			for(int j=0;j<dc.size();j++)
			{
				Linie l2=(Linie)dc.elementAt(j);

				if(l2.equals(l))
				{
					found=true;
					break;
				}
			}
			if(!found) missed++;
		}

		// Lines from the mark onward are appended as plain lines. With startIdx 0 (fewer than two
		// ring lines) every LI key of the object is appended this way.
		if(startIdx>-1)
		{
			for(int i=startIdx;i<g.size();i++)
			{
				GGKey key=(GGKey)g.elementAt(i);

				if(key.getTyp()==GGIOConstants.LI)
				{
					Linie l=(Linie)L.get(new Integer(key.getKey()));
					l.setLinie();
					dc.addElement(l);
				}
			}
		}
		else if(startIdx==-2)
		{
			for(int i=0;i<g.size();i++)
			{
				GGKey key=(GGKey)g.elementAt(i);

				if(key.getTyp()==GGIOConstants.LI)
				{
					Linie l=(Linie)L.get(new Integer(key.getKey()));
					boolean found=false;
					for(int j=0;j<dc.size();j++)
					{
						Linie l2=(Linie)dc.elementAt(j);

						if(l2.equals(l))
						{
							found=true;
							break;
						}
					}
					if(!found)
					{
						l.setLinie();
						dc.addElement(l);
					}
				}
			}
		}

		// Line styles are set from the object's art once all lines are in place.
		regularArt(dc);

		if(missed>0)
		{
			switch(dc.getOska())
			{
				// Objects of art GEMARKUNG are left unrepaired even with missing lines.
				case Oska.GEMARKUNG: break;
				default: // Umring reparieren
				{
					// Geometry is reset before GObjectManipulator repairs the ring; if the repair
					// fails, an error naming the object is recorded and the object is kept.
					dc.initGeom();
					GObjectManipulator import_manager=new GObjectManipulator(dc);
					try
					{
						import_manager.repair();
					}
					catch(Exception ex)
					{
						addException(
							new GeomException(dc.getHashPoint(),dc.getPolygon(),
								"Fehler bei der Linienzuordnung zum Objekt: "+
								dc.getObjectName()+". "+
								"Es konnten nicht alle Linien des Objektumringes verarbeitet werden"));
					}
				}
			}
		}
	}

	/**
	 * A ring fails if it has fewer elements than input lines, no polygon, or fewer than three
	 * points. Otherwise its angle sum must match PI within npoints·1e-8. A positive area divides
	 * the sum by n-2, so a square with angle sum 2PI gives 2PI/2=PI and passes. A non-positive
	 * area subtracts (n+1)·PI instead.
	 */
	private boolean testPolygon(Vector myLi, GObject o)
	{
		if(o.size()<myLi.size()) return false;

		DPolygon test=o.getPolygon();
		if(test==null || test.npoints<3) return false;

		// Summe muss ca. PI sein:
		double angleSum=test.getAngleSum();
		double summe;
		if(test.getArea()>0) summe=angleSum/(test.npoints-2.0); // (n-2)*pi innen
		else summe=angleSum-(test.npoints+1)*Math.PI;

		double range=test.npoints*1e-8;
		if(Math.abs(summe-Math.PI)>range) return false;

		return true;
	}

	/**
	 * For each line it counts the lines from that index on that touch its start point (u) and its
	 * end point (v), the line itself included. A free start (u==1) returns a clone; a free end
	 * (v==1) returns the clone reversed. For the closed ring A-B, B-C, C-A the first line gets u=2
	 * and v=2, but B-C finds no earlier line, so it is returned. An empty vector returns null.
	 */
	private Linie searchStartLinie(Vector myLi)
	{
		Linie start=null;
		OL:for(int o=0;o<myLi.size();o++)
		{
			Linie l=((Linie)myLi.elementAt(o));
			Linie l2=(Linie)l.clone();
			int u=0;
			int v=0;
			for(int i=o;i<myLi.size();i++)
			{
				Linie l_2=(Linie)myLi.elementAt(i);
				if(l2.pa.equals(l_2.pa) || l2.pa.equals(l_2.pe)) u++;
				if(l2.pe.equals(l_2.pa) || l2.pe.equals(l_2.pe)) v++;
			}
			if(u==1)
			{
				start=l2;
				break OL;
			}
			else if(v==1)
			{
				start=l2.skip();
				break OL;
			}
		}
		return start;
	}

	/**
	 * Adds the start line, then repeatedly picks a line whose start or end is the same object as
	 * the current end, reversing it when needed. A line equal to the current one, ignoring art, is
	 * skipped. From a frame line, lines already in the ring are skipped; otherwise the first
	 * candidate that is a frame line is taken at once. Among other candidates, the one with the
	 * smaller l1 from a polar setup at the current end is kept. The walk stops at the start point,
	 * with no candidate, or past three times the line count, then appends a closing Linie(9, last
	 * end, null).
	 */
	private GObject createPolygon(Vector myLi, GObject o, Linie start)
	{
		Linie next=start;
		Linie gefunden=null;
		Linie test=null;

		start.setStart();
		o.addElement(start);

		boolean fipoly=false;

		do
		{
			gefunden=null;
			test=null;
			fipoly=(next.getOska()==Oska.OBJEKTDEF || next.getOska()==Oska.OBJEKTDEFGR); // Rahmenlinie

			for(int i=0;i<myLi.size();i++)
			{
				test=(Linie)myLi.elementAt(i);

				if(test.equalsIgnoreArt(next)) continue;

				// Richtung des Linienzuges bestimmen:
				Linie ctmp=null;
				if(test.pa==next.pe)
				{
					ctmp=(Linie)test.clone();
				}
				else if(test.pe==next.pe)
				{
					ctmp=(Linie)test.clone();
					ctmp.skip();
				}

				if(ctmp==null) continue;

				if(fipoly)
				{
					if(o.contains(ctmp)) continue;
				}
				else if(ctmp.getOska()==Oska.OBJEKTDEF || ctmp.getOska()==Oska.OBJEKTDEFGR) // Erster fuehrt in einen Rahmen -> nehmen
				{
					gefunden=ctmp;
					break;
				}

				if(gefunden!=null)
				{
					PolarAufnahme ptest=new PolarAufnahme();
					ptest.setStandPunkt(next.pe);
					ptest.setAnschlussPunkt(next.pa);

					if(ptest.getMessungOf(gefunden.pe).l1<ptest.getMessungOf(ctmp.pe).l1)
						gefunden=ctmp;
					// sonst nehme das bisherige
				}
				else gefunden=ctmp;
			}// for
			if(gefunden==null) break;

			next=gefunden;

			gefunden.setMitte();
			o.addElement(gefunden);
		}
		while(next.pe!=start.pa && o.size()<=myLi.size()*3);

		gefunden=(Linie)o.lastElement();
		test=new Linie(9,gefunden.pe,null);

		o.addElement(test); // Abschlusslinie
		return o;
	}

	/**
	 * Applies the per-object rule to every element of the table.
	 */
	private void regularArt(DataContainerTable dc)
	{
		Enumeration e=dc.elements();
		while(e.hasMoreElements()) regularArt((GObject)e.nextElement());
	}
	/**
	 * With object search on, every line of the object is restyled from the object's art; with it
	 * off, the object only gets the current eb as layer.
	 */
	private GObject regularArt(GObject dc)
	{
		if(OBJEKT_SEARCH)
		{
			int modOska=dc.getOska();
			Enumeration e=dc.elements();
			while(e.hasMoreElements()) regularArt((Linie)e.nextElement(),modOska);
		}
		else dc.setFolie(eb);
		return dc;
	}
	// Linienart und Darstellung anhand der Objektart setzen
	private Linie regularArt(Linie l, int modOska)
	{
		// Both endpoints are marked used, whatever the mode.
		if(l.pa!=null) l.pa.setUsed(true);
		if(l.pe!=null) l.pe.setUsed(true);

		LinieParameter lp=l.getParameter();
		// Without object search only the layer changes and the art stays as read.
		if(!OBJEKT_SEARCH)
		{
			lp.setFolie(eb);
			l.setParameter(lp);
			return l;
		}

		// Case groups that end with break topo leave the whole block, so the later 241 mapping
		// applies only to the topographic list, which breaks out of the switch alone. For example,
		// object 1001 with line art 500 gives 1013 (style 3/2), while object 1100 with line art
		// 1013 ends as 241 (style 4/47).
		int LiArt=lp.getOska();
		topo:
		{
			switch(modOska)
			{
				// Art 231 and 232 force the line art to match the object.
				case 231: LiArt=231; break topo;
				case 232: LiArt=232; break topo;

				// For 233 and 239 objects, listed line arts stay and any other becomes 233; e.g.
				// line art 300 in a 233 object gives 233, then style 2/1.
				case 233:
					switch(LiArt)
					{
						case 233: case 235: case 242: case 245: case 292: case 294:
							break;
						default: LiArt=233; break;
					}
					break topo;
				case 239:
					switch(LiArt)
					{
						case 233: case 235: case 239: case 242:
							break;
						default: LiArt=233; break;
					}
					break topo;

				// topografische Objektarten, Linienart wird unten festgelegt:
				case 999: case 1000: case 1100: case 1110: case 1120: case 1130: case 1140: case 1150:
				case 1160: case 1170: case 1180: case 1190: case 1210: case 1220: case 1230: case 1300:
				case 1310: case 1320: case 1330: case 1340: case 1350: case 1360: case 1390: case 1400:
				case 1410: case 1420: case 1430: case 1440: case 1450: case 1460: case 1470: case 1480:
				case 1490: case 1700: case 1710: case 1720: case 1730: case 1740: case 1750: case 1760:
				case 1770: case 1780: case 1790: case 2100: case 2110: case 2120: case 2130: case 2140:
				case 2150: case 2160: case 2190: case 2300: case 2310: case 2320: case 2330: case 2340:
				case 2350: case 2360: case 2390: case 2500: case 2510: case 2520: case 2540: case 2550:
				case 2570: case 2580: case 2590: case 2600: case 2610: case 2620: case 2690: case 2700:
				case 2710: case 2720: case 2730: case 2740: case 2790: case 2800: case 2810: case 2820:
				case 2830: case 2840: case 2850: case 2860: case 2870: case 2880: case 2890: case 2900:
				case 2910: case 2920: case 2990: case 3000: case 3100: case 3110: case 3120: case 3130:
				case 3140: case 3150: case 3160: case 3170: case 3180: case 3190: case 3200: case 3210:
				case 3220: case 3230: case 3240: case 3290: case 3300: case 3310: case 3320: case 3330:
				case 3340: case 3350: case 3360: case 3390: case 3400: case 3410: case 3430: case 3440:
				case 3460: case 3470: case 3480: case 3490: case 3500: case 3510: case 3520: case 3530:
				case 3590: case 3600: case 3610: case 3620: case 4000: case 4100: case 4110: case 4120:
				case 4130: case 4140: case 4150: case 4160: case 4170: case 4180: case 4190: case 4200:
				case 4210: case 4220: case 4230: case 4240: case 4250: case 4260: case 4270: case 4280:
				case 4290: case 4300: case 5000: case 5110: case 5120: case 5130: case 5140: case 5150:
				case 5160: case 5200: case 5210: case 5220: case 5230: case 5240: case 5250: case 5260:
				case 5300: case 5310: case 5320: case 5330: case 5340: case 5390: case 5400: case 5410:
				case 5430: case 5450: case 5480: case 5490: case 5500: case 5510: case 5520: case 5530:
				case 5590: case 5600: case 5610: case 5620: case 5650: case 5690: case 5800: case 5900:
				case 5910: case 5920: case 5930: case 5940: case 6000: case 6100: case 6110: case 6120:
				case 6130: case 6140: case 6200: case 6210: case 6220: case 6300: case 6310: case 6320:
				case 6400: case 6500: case 6600: case 6700: case 6710: case 6720: case 6800: case 6900:
				case 6910: case 6920: case 6930: case 6940: case 6950: case 6960: case 6970: case 7000:
				case 7100: case 7200: case 7300: case 7400: case 7600: case 8000: case 8100: case 8110:
				case 8120: case 8130: case 8200: case 8210: case 8220: case 8300: case 8310: case 8320:
				case 8400: case 8500: case 8600: case 8610: case 8620: case 8640: case 8650: case 8690:
				case 8800: case 8900: case 9000: case 9100: case 9110: case 9120: case 9130: case 9190:
				case 9200: case 9220: case 9230: case 9240: case 9250: case 9260: case 9290: case 9300:
				case 9310: case 9320: case 9330: case 9340: case 9350: case 9360: case 9390: case 9400:
				case 9410: case 9420: case 9430: case 9500: case 9510: case 9520: case 9530: case 9590:
					break;

				case 1001: case 1003: case 1004: case 1005: case 1006: case 1135: case 1144: case 1152:
				case 1162: case 1178: case 1179: case 1211: case 1221: case 1231: case 1301: case 1311:
				case 1321: case 1331: case 1341: case 1361: case 1372: case 1373: case 1374: case 1378:
				case 1379: case 1381: case 1399: case 1401: case 1411: case 1421: case 1431: case 1441:
				case 1442: case 1443: case 1444: case 1445: case 1448: case 1449: case 1461: case 1468:
				case 1469: case 1471: case 1472: case 1474: case 1478: case 1479: case 1481: case 1482:
				case 1483: case 1484: case 1488: case 1489: case 1499: case 1701: case 1711: case 1721:
				case 1731: case 1741: case 1742: case 1743: case 1744: case 1748: case 1749: case 1751:
				case 1761: case 1778: case 1779: case 1781: case 1799: case 1911: case 1913: case 2101:
				case 2111: case 2121: case 2131: case 2151: case 2161: case 2199: case 2301: case 2312:
				case 2313: case 2318: case 2319: case 2321: case 2322: case 2323: case 2324: case 2328:
				case 2329: case 2332: case 2338: case 2339: case 2341: case 2342: case 2343: case 2344:
				case 2348: case 2349: case 2351: case 2358: case 2359: case 2399: case 2501: case 2515:
				case 2518: case 2519: case 2528: case 2529: case 2541: case 2548: case 2549: case 2551:
				case 2561: case 2599: case 2601: case 2612: case 2619: case 2623: case 2628: case 2629:
				case 2699: case 2701: case 2711: case 2721: case 2723: case 2724: case 2725: case 2726:
				case 2727: case 2728: case 2729: case 2731: case 2737: case 2738: case 2741: case 2748:
				case 2799: case 2801: case 2841: case 2842: case 2848: case 2849: case 2851: case 2861:
				case 2862: case 2863: case 2869: case 2871: case 2872: case 2873: case 2874: case 2878:
				case 2879: case 2881: case 2882: case 2883: case 2888: case 2889: case 2894: case 2899:
					switch(LiArt)
					{
						case 242: case 292: case 295:
						case 1011: case 1012: case 1013: case 1014: case 1016: case 1018:
						case 1041: case 1042: case 1043: case 1044: case 1045: case 1046: case 1047: case 1049:
							break;
						default: LiArt=1013; break;
					}
					break topo;

				case 1101: case 1116: case 1118: case 1119: case 1122: case 1123: case 1128: case 1129:
				case 1131: case 1132: case 1137: case 1138: case 1139: case 1145: case 1148: case 1149:
				case 1158: case 1159: case 1165: case 1168: case 1169: case 1188: case 1189: case 1198:
				case 1199: case 1451: case 2141: case 2812: case 2818: case 2819: case 2822: case 2828:
				case 2829: case 2831:
					switch(LiArt)
					{
						case 242: case 292: case 295:
						case 1011: case 1012: case 1013: case 1014: case 1016: case 1018:
						case 1041: case 1042: case 1043: case 1045: case 1046: case 1047: case 1049:
							break;
						default: LiArt=1012; break;
					}
					break topo;

				case 1111: case 1112: case 1113: case 1114: case 1115: case 1121: case 1124: case 1133:
				case 1134: case 1136: case 1151: case 1161: case 1163: case 1164: case 1171: case 1172:
				case 1173: case 1174: case 1175: case 1181: case 1182: case 1191: case 1197: case 2811:
				case 2821: case 2891:
					switch(LiArt)
					{
						case 242: case 292: case 295:
						case 1011: case 1012: case 1013: case 1014: case 1016: case 1018:
						case 1041: case 1042: case 1043: case 1044: case 1045: case 1046: case 1047: case 1049:
							break;
						default: LiArt=1012; break;
					}
					break topo;

				case 1141: case 1142: case 1143: case 1194: case 1195: case 2302: case 2361: case 2362:
				case 2363: case 2368: case 2369:
					switch(LiArt)
					{
						case 242: case 292: case 295:
						case 1011: case 1012: case 1013: case 1014: case 1016: case 1018:
						case 1041: case 1042: case 1043: case 1044: case 1045: case 1046: case 1047: case 1049:
							break;
						default: LiArt=1012; break;
					}
					break topo;

				case 1371: case 1462: case 1463: case 1473: case 1774: case 2311: case 2364: case 2365:
				case 2366: case 2367: case 2511: case 2512: case 2513: case 2514: case 2521: case 2522:
				case 2571: case 2572: case 2581: case 2591: case 2611: case 2621: case 2622: case 2736:
				case 2742: case 2921:
					switch(LiArt)
					{
						case 242: case 292: case 295:
						case 1011: case 1012: case 1013: case 1014: case 1016: case 1018:
						case 1041: case 1042: case 1043: case 1044: case 1045: case 1046: case 1047: case 1049:
							break;
						default: LiArt=1013; break;
					}
					break topo;

				case 1771: case 1772: case 1773: case 2523:
					switch(LiArt)
					{
						case 242: case 292: case 295:
						case 1011: case 1012: case 1013: case 1014: case 1016: case 1018:
						case 1041: case 1042: case 1043: case 1044: case 1045: case 1046: case 1047: case 1049:
							break;
						default: LiArt=1013; break;
					}
					break topo;

				// Object arts not listed keep the line art and skip the 241 mapping.
				default: // LiArt bleibt unveraendert !
					break topo;
			}// switch modOska

			// alle anderen Linienarten werden zu 241:
			switch(LiArt)
			{
				case 231: case 232: case 233: case 235: case 239: case 242: case 245: case 292: case 294:
					break;
				default: LiArt=241; break;
			}
		}

		// Art 241 gets style 4/47, art 242 gets 0/0 and the rest of 200..300 gets 2/1. Art outside
		// both ranges keeps the la and eb it was read with.
		if((LiArt>=200 && LiArt<=300))
		{
			// Hartkodiert !
			if(LiArt==241)
			{
				lp.setLa(4);
				lp.setEb(47);
			}
			else if(LiArt==242)
			{
				lp.setLa(0);
				lp.setEb(0);
			}
			else
			{
				lp.setLa(2);
				lp.setEb(1);
			}
		}
		else if((LiArt>=1000 && LiArt<3000) || LiArt==915) // Folgende Arten sind topographische:
		{
			lp.setLa(3);
			lp.setEb(2);
		}
		lp.setOska(LiArt);
		l.setParameter(lp);
		return l;
	}

	// ALK-Punktattribute regeln
	private void regularArt(Punkt p)
	{
		// The cast requires ALK point parameters. Otherwise it fails, and during the scan the PK
		// line is reported as an error.
		PunktParameterALK pp=(PunktParameterALK)p.getParameter();

		if(OBJEKT_SEARCH)
		{
			int pk_art=pp.getModOska();
			switch(pk_art)
			{
				case 117: case 118: case 119: // Hartkodiert
					pp.setEb(1);
					pp.setPa(2);
					break;
				case 5117: case 5118: case 5119: // Hartkodiert
					// Arts 5117-5119 and 8117-8119 drop their thousands prefix, e.g. 5118 becomes
					// 118, and get pa -1.
					pp.setOska(pp.getModOska()-5000);
					pp.setPa(-1);
					break;
				case 8117: case 8118: case 8119: // Hartkodiert
					pp.setOska(pp.getModOska()-8000);
					pp.setPa(-1);
					break;
				case 151: // Hartkodiert
					pp.setEb(2);
					pp.setPa(3);
					break;
				case 152: // Hartkodiert
					pp.setEb(3);
					pp.setPa(4);
					break;

				case 161: case 162: case 164: case 165: case 966: // Hartkodiert
					pp.setEb(19);
					pp.setPa(0);
					break;

				case 122: case 123: // Hartkodiert
					pp.setEb(19);
					pp.setPa(1);
					break;

				case 148: // Hartkodiert
					pp.setEb(18);
					pp.setPa(9);
					break;

				// Art 0 is styled only when eb is 57; otherwise the method returns before
				// initParameter, so the parameters are not applied.
				case 0:
					if(eb==57)
					{
						pp.setEb(50);
						pp.setPa(7);
					}
					else return;
					break;
				default:
					pp.setPa(-1);
					break;
			}
		}
		else pp.setFolie(eb);

		// The adjusted parameters take effect only through this call.
		p.initParameter(pp);
	}
}// class
