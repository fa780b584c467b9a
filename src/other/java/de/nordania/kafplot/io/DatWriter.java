/*
 * Writes the in-memory DataBase to a fixed-section text file: a block of "C!" header lines, then
 * point data grouped by Riss and internal status, then measurement, height, transformation,
 * condition and supplementary sections, each numbered section closed by the -99 marker. write()
 * first builds the PunktTable P of points to output (createPunktTable), then groups and sorts them
 * into the risse table (createSortedPunktList), then streams every section through one PrintWriter
 * from the IFileWriter base while reporting progress. Static KafkaIOProperties flags decide which
 * points, heights and categories appear. isCorrectSaved tells whether the last write call reached
 * its end without an output error.
 */
package de.nordania.kafplot.io;

import de.nordania.geom.DPoint;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DatContainer;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.DataContainer;
import de.nordania.kafplot.DataContainerTable;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.Gemeinde;
import de.nordania.kafplot.Identitaet;
import de.nordania.kafplot.KafDatProperties;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktMove;
import de.nordania.kafplot.PunktTable;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.SortableVector;
import de.nordania.util.sml.Tag;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Writes a .DAT file.
 */
public class DatWriter extends IFileWriter
{
	/**
	 * Reset to false at the start of every write call and set true only after the final checkError
	 * succeeds, so a failed or interrupted write leaves it false.
	 */
	private boolean isCorrectSaved  = false;

	/**
	 * Printed after each numbered section; the leading spaces are part of the line written to the
	 * file.
	 */
	private final static String ENDE_DATEN
		= "              -99";

    /**
     * Static, so one value is shared by every writer; this class only stores and returns it.
     */
    private static String fileVersionDelim = "-";

	/**
	 * Rebuilt by createPunktTable on each write call and then read by createSortedPunktList.
	 */
	protected PunktTable P; /**< beim Schreiben wird die Punktmenge in dieser
							   Tabelle abgespeichert */
	protected DataBase db; /**< Datenbasis, dessen Datensätze geschrieben
							  werden */

	public DatWriter(File outFile, DataBase db)
	{
		super( outFile );

		this.db = db;
	}

    /**
     * Set the delim used when the .dat file version number should be
     * wrote to the file name.
     */
    public static void setFileVersionDelim(String delim)
    { fileVersionDelim = delim; }

    public static String getFileVersionDelim()
    { return fileVersionDelim; }

    /**
     * Writes the data base to the file.
     */
	public void write()
		throws IFileOutputException
	{   String version = "2.0";
        // lastInternalPs and lastRiss hold the current point group so group headers are printed
        // only when the group changes; model holds the model of the last model marker written.
        int lastInternalPs, model;
        String lastRiss = null;

		isCorrectSaved = false;
		Punkt punkt, outPunkt;

		PrintWriter out = null;

		// init() runs before the two assignments below, so these forced values hold for this write
		// whatever init() sets.
		KafkaIOProperties.init();

        KafkaIOProperties.datVersion = 3;
		KafkaIOProperties.writeFullParameter = false;

		// Must run before createSortedPunktList, which reads P.
		P = createPunktTable();
		// The stored Menge is what the Umnummerierung loop later tests with getMenge().contains.
		if (KafkaIOProperties.writeMenge)
			KafkaIOProperties.setMenge( DataBase.MENGE );

		// writeHoehe also decides below whether the Nivellement and Polare Höhen lists get any
		// content.
		IOProperties.setHoeheModus( KafkaIOProperties.writeHoehe );

		try
		{
			out = createWriter();
			super.setProgress( 10 );

			out.println( "PROJEKT" );
			// Falls back to the default control data from KafDatProperties when
			// DataBase.steuerDaten is null.
			out.println(DataBase.steuerDaten!=null ? DataBase.steuerDaten.toDatLine() : KafDatProperties.getDefaultSteuerDaten().toDatLine());
            out.println("C         Richtg  Strecke                                         Ziel");
            out.println("C         Messbd                  Prisma  Flucht          Masstab     ");
            out.println("C");
			out.println("C Kafka-Eingabedatei");
			out.println("C!KafDatVersion: "+version);

            // For the Verm-Stelle and the three address lines a DataBase value wins and a
            // KafDatProperties default is used otherwise; the fields after them print empty text
            // when null.
            if (DataBase.vermStelle!=null)
                out.println("C!Verm-Stelle  : " + DataBase.vermStelle);
            else
                out.println("C!Verm-Stelle  : " + KafDatProperties.getVermStelle());

			if (DataBase.adresse_1!=null)
                out.println("C!Adresse1     : " + DataBase.adresse_1);
			else
                out.println("C!Adresse1     : "+KafDatProperties.getAdresse1());
            if (DataBase.adresse_2!=null)
                out.println("C!Adresse2     : " + DataBase.adresse_2);
            else
				out.println("C!Adresse2     : "+KafDatProperties.getAdresse2());
			if (DataBase.adresse_3!=null)
                out.println("C!Adresse3     : " + DataBase.adresse_3);
            else
				out.println("C!Adresse3     : "+KafDatProperties.getAdresse3());

			out.println("C!Bearbeiter   : "+
						(DataBase.bearbeiter!=null? DataBase.bearbeiter : ""));

			out.println("C!Gemeinde     : "+
						(DataBase.gemeinde!=null?DataBase.gemeinde : ""));
			out.println("C!Gemarkung    : "+
						(DataBase.gemarkung!=null?DataBase.gemarkung:""));
			out.println("C!Flur         : "+
						(DataBase.flur!=null?DataBase.flur:""));
			out.println("C!Flurstueck   : "+
						(DataBase.flurstueck!=null?DataBase.flurstueck:""));

			out.println("C!Katasteramt  : "+
						(DataBase.katasterAmt!=null?DataBase.katasterAmt:""));

			out.println("C!Antragsnummer: "+
						(DataBase.antrag!=null?DataBase.antrag:""));

            // A model value of 2 is written as ALKIS and every other value as ALK.
            out.println("C!Modell       : "+
						(DataBase.model.getModel()==2?"ALKIS":"ALK"));

			// One NasImport line per entry of db.nasFiles(), in enumeration order; none when it is
			// empty.
			for(Enumeration enumeration = db.nasFiles();
				enumeration.hasMoreElements();)
			{
				out.println("C!NasImport    : "+
							enumeration.nextElement().toString());
			}

			// The first Daten line is always written, empty when null; a second Daten line appears
			// only when kooSystemName is set.
			out.println( "C!Daten        : "+(DataBase.daten!=null?DataBase.daten:"") );
			if (DataBase.kooSystemName!=null)
				out.println( "C!Daten        : "+DataBase.kooSystemName );

			out.println("C Punktdaten");
			out.println(  "1 (I1,1X,1X,2I4,I1,F5.0,2F13.3,F6.3,F10.4,A)");

			// lastRiss starts as null while punktRiss is never null, so the first point written
			// always produces a group header.
			lastInternalPs = -99;
            createSortedPunktList();
			setProgress(20);

            model = DataBase.model.getModel(); // Default
            // risse is a Hashtable, so groups come out in its enumeration order; only the points
            // inside each group are sorted.
            for (Enumeration enumeration1 = risse.elements();
			   enumeration1.hasMoreElements(); )
			{
               for (Enumeration enum2 = ((Vector)enumeration1.nextElement()).elements();
 				   enum2.hasMoreElements(); )
   	           {
				  punkt = (Punkt)enum2.nextElement();
                  // Points whose identity entry has operation 2 are left out of the point section
                  // entirely.
                  Identitaet identitaet = (Identitaet)DataBase.PI.get(punkt.nr);
                  if (identitaet!=null && identitaet.getOperation()==2) continue;

				  // When a PunktMove exists, a clone is changed so the stored point keeps its
				  // values; otherwise the point is written as it is.
				  PunktMove pm = (PunktMove)DataBase.PM.get(punkt.nr);
                   if (pm!=null)
					{	outPunkt = (Punkt)punkt.clone();
						// Operation 1 shifts the point and stores a PM tag with the status before
						// the move and the offset back to the original position. Example without
						// an earlier tag: original y 100.000, point y 100.000, moveY 2.000 gives y
						// 102.000 and a tag offset of 100.000 - 102.000 = -2.000.
						if (pm.getOperation()==1)
						{   DPoint lfgd_orig = outPunkt.getOriginal();
							PunktMove vorigePM;
							if(outPunkt.getBemerkung()!=null
							   && Tag.hasTag(outPunkt.getBemerkung(),"PM"))
							{   lfgd_orig = new DPoint(lfgd_orig.y,lfgd_orig.x);
								vorigePM = PunktMove.parseTag(Tag.parseTag(
									outPunkt.getBemerkung(), "PM").getValue());
								// Addiere die Verschiebungen vom vorigen PM:
								lfgd_orig.y +=vorigePM.getMoveY();
								lfgd_orig.x +=vorigePM.getMoveX();

								// The status saved in the earlier tag is put back first, so the
								// new tag records the status before any move; the move's own
								// status is set afterwards.
								outPunkt.setPs(vorigePM.getPunktStatus());
								outPunkt.setBemerkung(
									Tag.removeTag(outPunkt.getBemerkung(),"PM") );
							}

							outPunkt.y += pm.getMoveY();
							outPunkt.x += pm.getMoveX();
							outPunkt.addTag(
								Tag.toString("PM",
									outPunkt.getPs()
									+","+ IFormat.f_3.format(lfgd_orig.y- outPunkt.y)
									+","+IFormat.f_3.format(lfgd_orig.x-outPunkt.x)
								)
							);
							outPunkt.setPs(pm.getPunktStatus());

						}else if (pm.getOperation()==3)
						{	outPunkt.setBemerkung(
								Tag.removeTag(outPunkt.getBemerkung(),"PM") );
							// Operation 3 drops any PM tag and applies the move without recording
							// an offset, and dy and dx are cleared. Operation 2 below only removes
							// the PM tag and keeps the coordinates.
							outPunkt.y += pm.getMoveY();
							outPunkt.x += pm.getMoveX();
							outPunkt.dy =	outPunkt.dx	= 0;
							outPunkt.setPs(pm.getPunktStatus());
						}else if (pm.getOperation()==2)
						{	outPunkt.setBemerkung(
								Tag.removeTag(outPunkt.getBemerkung(),"PM") );
						}
					}else
						outPunkt = punkt;

					// A null Riss is treated as empty text when grouping; the header line still
					// prints an empty Riss.
					String punktRiss = outPunkt.getRiss();
					if (punktRiss==null) punktRiss = "";
					// Wenn sich ins oder Riss geändert hat, Header schreiben
                    if (outPunkt.getInternalPs()!=lastInternalPs || punktRiss!=lastRiss )
                    {   lastInternalPs    = outPunkt.getInternalPs();
                        // Internal status 0, 1 and 2 print a Kvz, SAP or Neu line; any other value
                        // gets only the column header.
                        switch(lastInternalPs)
                        {   case 0:
                               out.println("C!Kvz: "+(outPunkt.getRiss()!=null?outPunkt.getRiss():""));
                               break;
                            case 1:
                               out.println("C!SAP: "+(outPunkt.getRiss()!=null?outPunkt.getRiss():""));
                               break;
                            case 2:
                               out.println("C!Neu: "+(outPunkt.getRiss()!=null?outPunkt.getRiss():""));
                               break;
                        }

						out.println("C KS          PKN         Y           X     -KL--  --HOE--  PA--- GST-  GWT-- Z P Q--- ART- ABM- BZA- RHO KST-");
                        lastRiss = punktRiss;
                    }
					/* Dies ist eigentlich nicht korrekt, weil bei 'changeKat'
					   immer auch der Parametertyp geändert wird! */
					if(KafkaIOProperties.changeKat)
					{	outPunkt = (Punkt)outPunkt.createKatasterElement();
						outPunkt.setOldParameter( outPunkt.getParameter() );
					}
                    // model starts at the DataBase model, so a marker appears only when a point
                    // carries a nonzero model that differs from the last one. A point with model 0
                    // never switches it.
                    int punktModel = outPunkt.getParameter().getModel();
                    if (punktModel!=0 && punktModel!=model )
                    {   model = punktModel;
                        if (model==1)
                            out.println("C!ALK:");
                        else if (model==2)
                            out.println("C!ALKIS:");
                    }
                    out.println( outPunkt.toDatLine() );
               }
		   }
		   // Closes the point section.
		   out.println(ENDE_DATEN);

		   setProgress(30);
			out.println("C Messdaten");
			out.println("2 (I1,1X,2(1X,2I4,I1,F5.0),2F11.4,4F6.3)");
			out.println("C$Liste GPS-Basislinien");
			out.println("C             PNS            PNZ      Y          X     GY    GX                                    BEMERKUNG");
			// Each measurement table is written between its $Liste and $Ende lines. When a table
			// is empty, only the two marker lines appear.
			writeDatContainer( out, DataBase.MG );
			out.println("C$Ende GPS-Basislinien");
			out.println("C$Liste Polare Messungen");
			out.println("C             PNS            PNZ      R          S     GR    GS                                    BEMERKUNG");
			writeDatContainer( out, DataBase.MP );
			out.println("C$Ende Polare Messungen");

			setProgress(40);
			out.println("C$Liste Messband-Messungen");
			out.println("C              PN            PNF      A          O     GA    GO    GF    GR                        BEMERKUNG");
			writeDatContainer( out, DataBase.MM );
			out.println("C$Ende Messband-Messungen");

			out.println("C$Liste KatasterNachweis");
			out.println("C              PN            PNF      A          O     GA    GO    GF    GR                        BEMERKUNG");
			writeDatContainer( out, DataBase.MK );
			out.println("C$Ende KatasterNachweis");

			out.println("C$Liste Vorgaben");
			out.println("C              PN            PNF      A          O     GA    GO    GF    GR                        BEMERKUNG");
			writeDatContainer( out, DataBase.MV );
			out.println("C$Ende Vorgaben");

			out.println("C$Liste Einrechnung");
			out.println("C              PN                                                  GF                              BEMERKUNG");
			writeDatContainer( out, DataBase.ME );
			out.println("C$Ende Einrechnung");

			out.println(ENDE_DATEN);

			setProgress(50);
			out.println("C Hoehen");
			out.println("3 (I1,1X,2(1X,2I4,I1,F5.0),2F11.4,3F8.3)");
			out.println("C$Liste Nivellement");
			// The Nivellement and Polare Höhen markers are always written; their contents only
			// when writeHoehe is set.
			if (KafkaIOProperties.writeHoehe)
				writeDatContainer( out, DataBase.HN );
			out.println("C$Ende Nivellement");
			out.println("C$Liste Polare Höhen");
			if (KafkaIOProperties.writeHoehe)
				writeDatContainer( out, DataBase.HP );
			out.println("C$Ende Polare Höhen");

			out.println(ENDE_DATEN);

			out.println("C Transformationen");
			out.println("4 (I1,1X,1X,2I4,I1,F5.0,2F13.3,2F8.3)");
			out.println("C S            PN         Y           X       GL      GN                                           BEMERKUNG");
			writeDatContainer( out, DataBase.T );
			out.println(ENDE_DATEN);

			setProgress(60);
			out.println("C Bedingungen");
			out.println("6 (I1,1X,3(1X,2I4,I1,F5.0),F6.3,F11.4)");
			out.println("C$Liste Homogenisierung");
			writeDatContainer( out, DataBase.BH );
			out.println("C$Ende Homogenisierung");
			out.println("C$Liste Bedingungen");
			writeDatContainer( out, DataBase.BB );
			out.println("C$Ende Bedingungen");

			out.println(ENDE_DATEN);

			setProgress(70);

			try{ Thread.sleep(100); }catch(Exception e){}
			out.println("C Zusaetzliche Angaben");
			out.println("5 (I1,1X,2(1X,2I4,I1,F5.0))");
			out.println("C$Liste Flurstuecke");
			// ALB and FLST parcels are merged into one ordered list; see writeFlurstuecke.
			writeFlurstuecke(out);
			out.println("C$Ende Flurstuecke");
			setProgress(80);
			out.println("C$Liste Bestand");
			DataBase.BUCH.writeDatContainer(out);
			out.println("C$Ende Bestand");
			out.println("C$Liste Nutzung");
			DataBase.NUTZ.writeDatContainer(out);
			out.println("C$Ende Nutzung");
			out.println("C$Liste Boden");
			DataBase.BODEN.writeDatContainer(out);
			out.println("C$Ende Boden");
			out.println("C$Liste Gebaeude");
			DataBase.GEB.writeDatContainer(out);
			out.println("C$Ende Gebaeude");

			setProgress(90);
			out.println("C$Liste Topographie");
			DataBase.TOP.writeDatContainer( out );
			out.println("C$Ende Topographie");

			out.println("C$Liste Katalog");
			// The Katalog list has content only for model 2, ALKIS; otherwise just its markers are
			// written.
			if (DataBase.model.getModel()==2)
				Gemeinde.writeDatContainerTable( out );
			out.println("C$Ende Katalog");

			out.println("C$Liste Bemerkungen");
			out.println("C             PNA            PNE BEM");
			DataBase.BEM.writeDatContainer(out);
			out.println("C$Ende Bemerkungen");

			out.println("C$Liste NummerierungsBezirk");
			out.println("C             PNA            PNE       NB A");
			DataBase.NB.writeDatContainer(out);
			out.println("C$Ende NummerierungsBezirk");

			out.println("C$Liste Punktidentitaet");
			out.println("C             PNI            PNS Ist-Bem ; Soll-Bem;");
			DataBase.P_IDENT.writeDatContainer(out);

			out.println("C$Ende Punktidentitaet");

			out.println("C$Liste Umnummerierung");
			out.println("C            PKNA           PKNN  PA-F- GST- GWT--- Z P Q--- ART- ABM- BZA- RHO ABMV KST-          BEMERKUNG");
			// With writeMenge, renumbered points outside the Menge are skipped. With changeKat, a
			// point that has a Bemerkung is written as a new Punkt holding only its number and
			// Bemerkung.
			for (Enumeration enumeration = DataBase.UMNUM.elements();
				 enumeration.hasMoreElements();)
			{   punkt = ((Punkt)enumeration.nextElement());
				if (KafkaIOProperties.writeMenge
					&&!KafkaIOProperties.getMenge().contains( punkt ))
						continue;

                if (KafkaIOProperties.changeKat && punkt.hasBemerkung())
				{	Punkt p2 = new Punkt();
					p2.nr = punkt.getNr();
					p2.setBemerkung( punkt.getBemerkung() );
					out.println( p2.toUmnumLine() );
                }else
					out.println( punkt.toUmnumLine() );
			}
			out.println("C$Ende Umnummerierung");

			out.println(ENDE_DATEN);

			// The final "0" line and the closing text end the file.
			out.println("0");
			out.println("ENDE DER AUFTRAGSDATEI");
			setProgress(100);

			// PrintWriter does not throw on write errors; checkError flushes and reports them, and
			// the IOException sends the failure to the same catch as other I/O errors.
			if (out.checkError())
				throw new IOException();
			isCorrectSaved = true;

		}  catch (IOException e)
		{	throw new IFileOutputException(
				"Schreibfehler beim Erzeugen der Datei: "+outFile.getName() );
		}
		finally{
			// Exceptions from close are swallowed so they cannot replace an IFileOutputException
			// already being thrown.
			try{ out.close(); }catch(Exception e){}
		}
    }

	public boolean isCorrectSaved()
	{
		return isCorrectSaved;
	}

	/**
	 * Every element of the table is cast to DatContainer and writes itself, in the table's
	 * enumeration order.
	 */
	private void writeDatContainer(	PrintWriter out,
									DataContainerTable table )
		throws IOException
	{
		for(Enumeration enumeration = table.elements();
			enumeration.hasMoreElements();)
		{
			((DatContainer)enumeration.nextElement()).writeDatContainer( out );
		}
	}

    /**
	 * Send all elements to print to <tt>out</tt>. In contrast to
     * {@link #writeDatContainer(PrintWriter,DataContainerTable)},
	 * this method merges the Flurstueck of ALB and FLST in sorting order.
	 */
	private void writeFlurstuecke(PrintWriter out)
		throws IOException
	{
		// Merges the two parcel enumerations as in a merge sort, by Flurstueck.compareTo. The
		// result is ordered only if both sources are. Example: ALB 1, 3 and FLST 2, 3 give 1
		// (ALB), 2 (FLST), 3 (ALB), 3 (FLST), because on a tie the ALB parcel goes first.
		Enumeration alb_e = DataBase.ALB.elements();
		Enumeration flst_e = DataBase.FLST.elements();

		Flurstueck alb = getNextFlst(alb_e);
		Flurstueck flst = getNextFlst(flst_e);

		while (alb!=null || flst!=null)
		{   if (alb!=null && (flst==null || alb.compareTo(flst)<=0 ))
			{	KafkaIOProperties.flstAsAlb=true;
				DataBase.ALB.writeFlurstueck(out, alb);
				alb = getNextFlst(alb_e);
				KafkaIOProperties.flstAsAlb=false;
			}
			else
			{	DataBase.FLST.writeFlurstueck(out, flst);
				flst = getNextFlst(flst_e);
			}
		}
	}
	/**
	 * Find the next elemnt that is neither Teilfläche nor Nutzstueck.
	 * @param e The enumerator to search in.
	 * @return The next element, or <tt>null</tt> if the enumerator is
	 * empty.
	 */
	private Flurstueck getNextFlst(Enumeration e)
	{
		// Each element is cast to Flurstueck; parcels marked as Teilstueck or Nutzstueck are
		// passed over, so the merge writes neither kind.
		Flurstueck f;
		while( e.hasMoreElements() )
			if( !(f=(Flurstueck)e.nextElement()).isTeilstueck()
				&& !f.isNutzstueck())
					return f;
		return null;
	}

	/**
	 * Keys are the Riss text joined with the internal status, e.g. Riss "A" with status 2 gives
	 * "A2", and a null Riss with status 2 gives "2".
	 */
	private Hashtable risse = new Hashtable(); // mit Vector gefüllt, wobei jeder Vector-Eintrag
	                                           // einen Riss enthält
	/**
	 * Creates the sorted point list in the elements of the hashtable risse.
	 * The class SortableVector is used for sorting.
	 */
	private void createSortedPunktList( ) // Objekte von risse sind Vector; dort sind die Punkte nach Rissen und Punktnamen geordnet enthalten
	{
		// The start values differ from the first point's, so the first point always looks up or
		// creates its group. Later points reuse vList until Riss or status changes.
		String Riss, lastRiss = "DieserRissSollteNichtVorkommen";
		int intPS, lastIntPS = -1;
		Punkt punkt;
		SortableVector vList = null;

        for (Enumeration enumeration1 = P.elements();
		   enumeration1.hasMoreElements(); )
		{   punkt = getKatPunkt((Punkt)enumeration1.nextElement());
			// Points with a negative status are written only when writeNeupunkte is set.
			if (punkt.getPs()<0 && !KafkaIOProperties.writeNeupunkte) continue;
			/* Jeder Vektor wird aufsteigend nach dem Namen der Punkte geordnet */
            Riss=punkt.getRiss();
			intPS =  punkt.getInternalPs();
			if (Riss==null) Riss = "";
			if (Riss!=lastRiss || intPS!=lastIntPS)  // neuer Riss
			{   vList = (SortableVector)risse.get(Riss+intPS);
				if (vList==null)
					risse.put(Riss+intPS,
							  vList=new SortableVector(200) );
				lastRiss = Riss; lastIntPS = intPS;
			}
			vList.addElement(punkt);
        }
		// Each group is then sorted by SortableVector.sort.
		for (Enumeration enumeration1 = risse.elements();
		   enumeration1.hasMoreElements(); )
		{((SortableVector)enumeration1.nextElement()).sort();}
	}

    /**
     * Inserts the point into the vector, keeping it ascending by point number.
     */
	private void insert(Vector vector, Punkt punkt)
	{
		// Adds one point in order of nr, like one step of insertion sort: the last element is
		// duplicated and larger entries shift right by one. Example: [1,4,7] with 5 becomes
		// [1,4,7,7], then index 3 gets 7 and index 2 gets 5, giving [1,4,5,7]. A point with the
		// same nr as existing ones goes before them.
		if (vector.size()>0)
		{	Punkt P1 = (Punkt)vector.lastElement();
			if (punkt.nr>P1.nr)
				vector.addElement(punkt);
			else {
				vector.addElement(P1);
				for(int i=vector.size()-2;i>=0;i--)
				{   P1 = (Punkt)vector.elementAt(i);
					if (punkt.nr>P1.nr)
					{   vector.setElementAt(punkt,i+1 );
						return;
					}else
						vector.setElementAt(P1,i+1 );
				}
				vector.setElementAt(punkt,0);
			}
		}else
			vector.addElement(punkt);
	}
	/**
	 * Creates the hash table <tt>P</tt>, used internally in
	 * {@link #write()}. <tt>P</tt> is a hash table with all points to write.
	 * If <tt>{@link de.nordania.kafplot.io.dat.KafkaIOProperties}.writeMenge</tt>
	 * is set, only the points set in the menge will be written.
	 */
	protected PunktTable createPunktTable( )
	{   Punkt punkt;
		// The base set is either the Menge or all points, and unused points are left out unless
		// writeOffline is set.
		PunktTable punktTable = new PunktTable();

		if (KafkaIOProperties.writeMenge)
		{	for (Enumeration enumeration1 = DataBase.MENGE.elements();
			   enumeration1.hasMoreElements(); )
			{   punkt = (Punkt)enumeration1.nextElement();
				if ( KafkaIOProperties.writeOffline || punkt.isUsed() )
					punktTable.put( punkt );
			}
		}else
		{
			for (Enumeration enumeration1 = DataBase.P.elements();
			   enumeration1.hasMoreElements(); )
			{   punkt = (Punkt)enumeration1.nextElement();
				if ( KafkaIOProperties.writeOffline || punkt.isUsed() )
					punktTable.put( punkt );
			}
		}
        // With writeMenge or writeOffline, the points of the data objects are added too. Objects
        // that are switched off are skipped unless writing offline. Under writeMenge an object
        // counts only if its points meet the Menge: all of them with writeFullMengeObjects,
        // otherwise at least one.
        if (KafkaIOProperties.writeMenge
			|| KafkaIOProperties.writeOffline )
        {   for (Enumeration enumeration1 = DataBase.objekte();
 				   enumeration1.hasMoreElements(); )
   	        {   DataContainer container = (DataContainer)enumeration1.nextElement();
			    if ( !KafkaIOProperties.writeOffline && !container.isOn())
					continue;
				PunktTable pt = container.getPunkte();

				// Punkte der Teilstücke mit aufnehmen:
				if (container instanceof Flurstueck )
				{	Flurstueck f = (Flurstueck)container;
					if (f.hasTeile())
						for(Enumeration en =
							DataBase.FLST.getTeileFrom(f).elements();
							en.hasMoreElements();)
								pt.insert( ((Flurstueck)en.nextElement()).getPunkte() );
				}

                if (KafkaIOProperties.writeMenge
                    && !DataBase.MENGE.intersect(pt,
						KafkaIOProperties.writeFullMengeObjects?
							PunktTable.INTERSECT_ALL
							: PunktTable.INTERSECT_ONE ) )
						continue;

                punktTable.insert( pt );
			}

        }
		return punktTable;
	}
	private Punkt getKatPunkt(Punkt punkt)
	{
		// With changeKat, a new point that is a kataster element is cloned, so the stored point
		// stays unchanged, and the clone gets status 2, internal status 0 and the request number
		// as its Riss. In the point section it therefore falls into a Kvz group named after the
		// request.
		if(KafkaIOProperties.changeKat && punkt.getInternalPs()==2
		   && punkt.isKatasterElement())
		{
		    //Hier muss unbedingt ein neuer Punkt erzeugt werden!:
			punkt = (Punkt)punkt.clone();
			punkt.setPs( 2 );
			punkt.setInternalPs(0);
			punkt.setRiss( DataBase.antrag );
		}
		return punkt;
	}

}
