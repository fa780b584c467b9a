/*
 * Produces RTF area-calculation protocols for changed parcels. write walks the parcel store and
 * opens one output per new Gemarkung/Flur pair. Into each output it writes the fixed RTF header, a
 * title block and the table header, then one block of rows per changed Stammstück. Each block is a
 * list of Line objects: the old record from db.ALB and its parts on the left, the new parts from
 * db.FLST on the right, then a sum row and blank rows. writeLineDef defines either thirteen cells,
 * with each area split into ha, a and m² columns, or seven merged cells for headings, and
 * writeFlurstueckLine must emit exactly the thirteen cells of the split layout.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.Gemarkung;
import de.nordania.kafplot.NutzungsArt;
import de.nordania.kafplot.io.rtf.RtfIOConstants;
import de.nordania.text.IFormat;
import de.nordania.text.StringList;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Schreiben von Daten im RTF-Format.
 */

public class FortfuehrungNrwWriter extends FortfuehrungWriter {

//= Attribut ==================================================================


	/** Position der Zellen*/
	private int[] cellPositions = { 794, 2101, 2782, 3464, 4145, 4943, 6250, 6931, 7613, 8294, 8976, 9657, 10318 };

	/**
	 * One table row: each field is the text of a cell group and null prints as an empty cell; area
	 * fields are plain digit strings that writeFlurstueckLine splits into ha, a and m² cells.
	 */
	class Line {
		String	flurstueckAlt;
		String	nutzungAlt;
		String	flaecheAlt;
		String	flurstueckNeu;
		String	nutzungNeu;
		String	flaecheNeu;
		String	abgleich;
	}


//= Konstanten ================================================================

	/** Zeilenende */
	private static final String EOL = "\n";

	/** RTF-Steuerwort fuer Tabulator */
	private static final String TAB	= "\\tab";

	/** RTF-Header */
	private static final String RTF_HEADER =
		"{\\rtf1\\ansi\\ansicpg1252\\uc1 \\deff0\\deflang1033\\deflangfe1031" + EOL +
		"{\\fonttbl{\\f0\\froman\\fcharset0\\fprq2 Times New Roman;}}" + EOL +
		"{\\colortbl;" +
		"\\red0\\green0\\blue0;" +
		"\\red0\\green0\\blue255;" +
		"\\red0\\green255\\blue255;" +
		"\\red0\\green255\\blue0;" +
		"\\red255\\green0\\blue255;" +
		"\\red255\\green0\\blue0;" +
		"\\red255\\green255\\blue0;" +
		"\\red255\\green255\\blue255;" +
		"\\red0\\green0\\blue128;" +
		"\\red0\\green128\\blue128;" +
		"\\red0\\green128\\blue0;" +
		"\\red128\\green0\\blue128;" +
		"\\red128\\green0\\blue0;" +
 		"\\red128\\green128\\blue0;" +
 		"\\red128\\green128\\blue128;" +
 		"\\red192\\green192\\blue192;}" + EOL +
 		"{\\stylesheet" + EOL +
		"{\\nowidctlpar\\adjustright \\cf1\\lang255 \\snext0 Normal;}" + EOL +
		"{\\*\\cs10 \\additive Default Paragraph Font;}" + EOL +
		"{\\s15\\sa120\\nowidctlpar\\adjustright \\cf1\\lang255 \\sbasedon0 \\snext15 Body Text;}" + EOL +
		"{\\s16\\sa120\\nowidctlpar\\adjustright \\cf1\\lang255 \\sbasedon15 \\snext16 Tabellen Inhalt;}" + EOL +
		"{\\s17\\qc\\sa120\\nowidctlpar\\adjustright \\b\\i\\cf1\\lang255 \\sbasedon16 \\snext17 " +
		"Tabellen \\'dcberschrift;}" + EOL +
		"{\\s18\\nowidctlpar\\tqc\\tx4818\\tqr\\tx9637\\adjustright \\sbasedon0 \\snext18 header;}" + EOL +
		"{\\s19\\nowidctlpar\\tqc\\tx4818\\tqr\\tx9637\\adjustright \\sbasedon0 \\snext19 footer;}}" + EOL +
		"{\\info{\\author Beispielbuero}{\\version2}{\\edmins0}{\\nofpages1}{\\nofwords50}" +
		"{\\nofchars288}{\\nofcharsws353}{\\vern113}}" + EOL +
 	 	"\\paperw11906\\paperh16838\\margl1134\\margr454\\margt1134\\margb1406 \\deftab1250" +
 	 	"\\widowctrl\\ftnbj\\aenddoc\\hyphhotz425\\hyphcaps0\\viewkind1\\viewscale150 \\fet0 " +
 	 	"\\sectd \\sbknone\\linex0\\headery709\\footery709\\colsx709\\sectdefaultcl" + EOL +
 	 	"{\\header \\pard\\plain \\s18\\nowidctlpar\\tqc\\tx4818\\tqr\\tx9637\\adjustright " +
 	 	"{\\par }}" + EOL +
 	 	"{\\footer \\pard\\plain \\s19\\nowidctlpar\\tqc\\tx4818\\tqr\\tx9637\\adjustright " +
 	 	"{\\par }}" + EOL +
 	 	"{\\*\\pnseclvl1\\pnucrm\\pnstart1\\pnindent720\\pnhang" +
 	 	"{\\pntxta .}}" + EOL +
 	 	"{\\*\\pnseclvl2\\pnucltr\\pnstart1\\pnindent720\\pnhang" +
 	 	"{\\pntxta .}}" + EOL +
 	 	"{\\*\\pnseclvl3\\pndec\\pnstart1\\pnindent720\\pnhang" +
 	 	"{\\pntxta .}}" + EOL +
 	 	"{\\*\\pnseclvl4\\pnlcltr\\pnstart1\\pnindent720\\pnhang" +
 	 	"{\\pntxta )}}" + EOL +
 	 	"{\\*\\pnseclvl5\\pndec\\pnstart1\\pnindent720\\pnhang" +
 	 	"{\\pntxtb (}{\\pntxta )}}" + EOL +
 	 	"{\\*\\pnseclvl6\\pnlcltr\\pnstart1\\pnindent720\\pnhang" +
 	 	"{\\pntxtb (}{\\pntxta )}}" + EOL +
 	 	"{\\*\\pnseclvl7\\pnlcrm\\pnstart1\\pnindent720\\pnhang" +
 	 	"{\\pntxtb (}{\\pntxta )}}" + EOL +
 	 	"{\\*\\pnseclvl8\\pnlcltr\\pnstart1\\pnindent720\\pnhang" +
 	 	"{\\pntxtb (}{\\pntxta )}}" + EOL +
 	 	"{\\*\\pnseclvl9\\pnlcrm\\pnstart1\\pnindent720\\pnhang" +
 	 	"{\\pntxtb (}{\\pntxta )}}";


	/**
	 * Left and bottom single borders of width 5 in colour 1, the same cell border text that
	 * writeLineDef prints inline.
	 */
	private static final String CELL_RAHMEN =
			"\\clvertalt\\clbrdrl\\brdrs\\brdrw5\\brdrcf1 " +
			"\\clbrdrb\\brdrs\\brdrw5\\brdrcf1 ";

	/**
	 * Ends the document with an empty paragraph and the brace that closes the group opened at the
	 * start of RTF_HEADER, so it must be the last text written to each file.
	 */
	private static final String END_OF_FILE =
		"\\pard \\nowidctlpar\\adjustright {\\fs20 \\par }}" + EOL;


//= Konstruktoren =============================================================


	public FortfuehrungNrwWriter( File f, DataBase db){
    super( f, db);
  }

//= Methoden ==================================================================

	public void write() throws IFileOutputException {

		// The first progress range covers the whole parcel store; it is replaced for each output
		// file further down.
		super.setEndValue( db.FLST.size());
		super.setProgressBreak();

		try{
			String fname = outFile.getAbsolutePath();
			File f;
			PrintWriter adapter = null;

			// Start values of -1 make the first qualifying entry open a file as long as its
			// Gemarkung or Flur number is at least zero.
			int nrGemarkung = -1;
			int nrFlur = -1;

			// Running number used both in the numbered file name and in the progress label; it is
			// incremented after every qualifying entry, not only when a file is opened.
			int nr = 0;

			// More than one Flur means numbered file names; otherwise the single output comes from
			// the base class's no-argument createWriter.
			int anzFluren = db.FLST.countFluren();

			for( Enumeration f1 = db.FLST.elements(); f1.hasMoreElements() ; ){

			  Flurstueck flut = (Flurstueck)f1.nextElement();

				// Only changed Stammstücke drive the grouping; parts and the other parcels of the
				// Flur are reached through the per-Flur lookups below.
				if( !flut.isFortfuehrung() || !flut.isStammstueck())
					continue;

				  // A file is opened only when the Gemarkung or Flur number exceeds the last one
				  // seen; a qualifying entry whose numbers are not larger opens nothing, since the
				  // whole Flur is fetched at once via getStammstueckeFrom.
				  if( flut.getGemarkung() > nrGemarkung || flut.getFlur() > nrFlur ){

					  nrGemarkung = flut.getGemarkung();
					  nrFlur = flut.getFlur();

					  // With several Fluren, the running number nr+1 is inserted before the last
					  // dot of the output name, e.g. "beleg.rtf" becomes "beleg1.rtf"; a name
					  // without a dot gets the number appended at its end.
					  if( anzFluren > 1 ){
						  StringBuffer buf = new StringBuffer( fname);
						  // Example with nr 0: in "/data/v1.0/beleg" the last dot lies before the
						  // last separator, so pos moves to the end and the result is
						  // "/data/v1.0/beleg1".
						  int pos = fname.lastIndexOf( ".");
						  if( pos <= fname.lastIndexOf( File.separatorChar) )
							  pos = fname.length();
				  	  buf.insert( pos, nr+1);
				  	  f = new File( buf.toString());
				  	  adapter = createWriter(f);
					  }
					  else  // falls nur eine Flur gedruckt wird
							adapter = createWriter();

				  	adapter.println( RTF_HEADER);

					  // All Stammstücke of this Gemarkung and Flur; the list is walked twice,
					  // first to collect calculation methods, then to write rows.
					  Vector vs = db.FLST.getStammstueckeFrom( nrGemarkung, nrFlur);
					  int size = 0;

						super.setLabelText("Fortf\u00fchrungsbeleg(" + (nr+1) + ") erstellen...");
						// Twice the list size because size is advanced in both passes over vs.
						super.setEndValue( vs.size() * 2);
						super.setProgressBreak();

				  // Keyed by Berechnungsart; only which keys are present matters, so later parcels
				  // with the same method simply replace earlier ones.
				  Hashtable hsh = new Hashtable();

				  for( Enumeration e = vs.elements(); e.hasMoreElements() ; ){
					  Flurstueck fs = (Flurstueck)e.nextElement();

					  if( fs.isFortfuehrung() && fs.isStammstueck() ){

							// Both the Stammstück's own method and those of all its Teilstücke are
							// collected.
							hsh.put( new Integer(fs.getBerechnungsArt()), fs);

							db.FLST.getTeilstueckeFrom( fs);
							Enumeration en = db.FLST.getTeilstueckeFrom( fs).elements();
							while( en.hasMoreElements()){
								Flurstueck x = (Flurstueck)en.nextElement();
								hsh.put( new Integer(x.getBerechnungsArt()), x);
							}

						// Progress is reported only when size is a multiple of the base class's
						// progress break.
						if( size % super.getProgressBreak() == 0 )
							super.setProgress( size);
						}
						size++;
					}  // end of for-Schleife

					// Method codes 6, 5, 4 and 3 become P, F, FK and K, in that order, for the
					// title's Berechnungsart field; other codes add nothing.
					StringList sl = new StringList();
					if( hsh.get( new Integer(6)) != null)
							sl.append( "P");

					if( hsh.get( new Integer(5)) != null)
							sl.append( "F");

					if( hsh.get( new Integer(4)) != null)
							sl.append( "FK");

					if( hsh.get( new Integer(3)) != null)
						sl.append( "K");

					writeTitel( adapter, Gemarkung.getGemarkung( nrGemarkung), nrFlur, sl.toString());
					writeTableHeader( adapter);

					// Switches to the 13-cell row layout for all parcel rows of this file.
					writeLineDef( adapter, "\\trowd \\trqc", true);

					for( Enumeration e = vs.elements(); e.hasMoreElements() ; ){
						int fsSum = 0;
						int altFs = 0;

					  Flurstueck fs = (Flurstueck)e.nextElement();

					  if( fs.isFortfuehrung() && fs.isStammstueck() ){

						  // Old record for this parcel in db.ALB; when it is missing, the current
						  // parcel's own number and area fill the old side.
						  Flurstueck alt = (Flurstueck)db.ALB.get( fs);

							db.FLST.getTeileFrom( fs);

					  	Vector vLines = new Vector();
					  	// Row 0 of the block holds the old parcel; the new side fills the same
					  	// rows from index 0 onward.
					  	Line l = new Line();
					  	
					  	if( alt != null ){
			  				  // A denominator above zero gives a fraction number such as 12/3;
			  				  // otherwise only the numerator is shown.
			  				  if( alt.getNenner() > 0 )  // Bruchnummer
		  					  	l.flurstueckAlt = alt.getZaehler() + "/" + alt.getNenner();
		  					  else
		  					  	l.flurstueckAlt = Integer.toString( alt.getZaehler());
			  				  if( alt.getNutzung() != -1){
	  					  		l.nutzungAlt = getNutzungString( alt.getNutzung() );
			  				  }

		  					  // Areas are rounded to whole square metres with Math.rint, so 1234.5
		  					  // becomes 1234 because rint rounds halves to even.
		  					  l.flaecheAlt = Integer.toString( (int)Math.rint( alt.getBuchFlaeche()));

		  					  // Only the old parcel's own area enters the old sum; the areas of
		  					  // its parts are listed but not added.
		  					  altFs += (int)Math.rint( alt.getBuchFlaeche());
		  					  vLines.addElement( l);
		  					  
		  					  // Each old part adds a row holding just its use and area, beneath
		  					  // the old parcel row.
		  					  if( alt.hasTeile()){
		  					  	Enumeration f2 = db.ALB.getTeileFrom( alt).elements();

		  	  					while( f2.hasMoreElements() ){
		  	  						Flurstueck f0 = (Flurstueck)f2.nextElement();

    				  				l = new Line();
    	  					  		l.nutzungAlt = getNutzungString( f0.getNutzung() );

			  	  					  l.flaecheAlt = Integer.toString( (int)Math.rint( f0.getBuchFlaeche()));

    										vLines.addElement( l);
		  					  	}
		  					  }
					  	}
					  	else{

				  			if( fs.getNenner() > 0 )  // Bruchnummer
			  					l.flurstueckAlt = fs.getZaehler() + "/" + fs.getNenner();
			  				else
			  					l.flurstueckAlt = Integer.toString( fs.getZaehler());

	  						l.flaecheAlt = Integer.toString( (int)Math.rint( fs.getBuchFlaeche()));
					    	altFs += (int)Math.rint( fs.getBuchFlaeche());
	  						vLines.addElement( l);
					  	}

					  	// Five blank rows follow the old entries and also serve as the gap after
					  	// the first new entry.
					  	for( int x = 0; x < 5; x++)
					  		vLines.addElement( new Line());

					  	Vector v;
					  	// Teile vorhanden?
					  	if( fs.hasTeile()){
							  v = db.FLST.getTeileFrom( fs);
					  	}
					  	else{
					  		// Without parts, the Stammstück itself is the single new entry.
					  		v = new Vector();
					  		v.addElement( fs);
					  	}

					  	// anz is the row index for the next new entry; existing rows get their
					  	// right side filled, and further rows are appended.
					  	int anz = 0;
		  					for( Enumeration f0 = v.elements(); f0.hasMoreElements() ; ){

		  					Flurstueck nut = (Flurstueck)f0.nextElement();

					  		// Example: with one old row plus five blank rows (six in all), the
					  		// first part goes into row 0 beside the old parcel, the gap loop moves
					  		// anz to 6, and the second part is appended as row 6.
					  		if( anz < vLines.size() )
					  			l = (Line)vLines.elementAt( anz);
					  		else
					  			vLines.addElement( l = new Line());

					  		anz++;
					  		// Nutzstücke show only use and area; only other entries get a number
					  		// and count toward the new sum.
					  		if( !nut.isNutzstueck() ){

						  		// A preset number takes priority, then the Stammstück's own
						  		// number, and for a Teilstück the text from getTeilAsString.
						  		if( nut.hasVorgabeNummer() )
	  					  			l.flurstueckNeu = nut.getVorgabeNummer();
	  					  		else
	  					  			if( nut.isStammstueck() )
		  					  			if( nut.getNenner() > 0 )  // Bruchnummer
			  	  					  		l.flurstueckNeu = nut.getZaehler() + "/" + nut.getNenner();
					  					  	else
		  	  					  			l.flurstueckNeu = Integer.toString( nut.getZaehler());
	  			  					  	else  // TeilNummer
	  					  					l.flurstueckNeu = nut.getTeilAsString();

	  	  					  		// The sum uses getRoundedFlaeche, while the displayed cell
	  	  					  		// text comes from getRoundedFlaecheAsString.
	  	  					  		fsSum += nut.getRoundedFlaeche();
	  		  					}

						  		if( nut.getNutzung() != -1)
	  					  			l.nutzungNeu = getNutzungString( nut.getNutzung());

					  			l.flaecheNeu = nut.getRoundedFlaecheAsString();

					  			// leere Zeilen einfuegen
									for( int y = 0; y < 5; y++){
										// Advances anz by five, appending a blank Line only once
										// anz has passed the current row count, so blank rows
										// separate consecutive new entries.
										if( anz > vLines.size() )
											vLines.addElement( new Line());
										anz++;
							  	}

							}

					  	// Summe bilden
					  	l = new Line();
					  	// Sum row: altFs on the old side and fsSum on the new side, with no number
					  	// or use.
					  	l.flaecheAlt = Integer.toString( altFs);
					  	l.flaecheNeu = Integer.toString( fsSum);
					  	vLines.addElement( l);

					  	// leere Zeilen einfuegen
					  	for( int y = 0; y < 5; y++){
		  					// Five trailing blank rows separate this block from the next
		  					// Stammstück's block.
		  					vLines.addElement( new Line());
					  		anz++;
					  	}

					  	// Rows are written in list order; null fields become empty cells.
					  	for( Enumeration e2 = vLines.elements(); e2.hasMoreElements() ; ){
					  		writeFlurstueckLine( adapter, (Line)e2.nextElement());
					  	}
					  }

					 size++;

				  }

				  // Closes the RTF group and the writer once the whole Flur is written, before the
				  // next file can be opened.
				  adapter.print( END_OF_FILE);
				  adapter.close();
				  }

				  nr++;
		  }  // end of for-Schleife
		}
		catch( IOException e ){
			// Any IOException while creating or writing a file aborts the whole run, reporting the
			// output file's name.
			throw new IFileOutputException( "Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
		}

	}

	/**
	 * Builds the NutzungsArt abbreviation, a space and the code formatted by IFormat.i03 in
	 * parentheses; an unknown code gives only the parenthesised part, and -1 gives the bare
	 * formatted value.
	 */
	private String getNutzungString( int nutzung){

		if( nutzung == -1)
			return IFormat.i03.format( nutzung).toString();
		else{
			StringBuffer buf = new StringBuffer();

			NutzungsArt nut = NutzungsArt.getNutzungsArt( nutzung);

			if( nut != null ){
				buf.append( nut.getAbkuerzung());
				buf.append( " ");
			}
			buf.append( "(");
			buf.append( IFormat.i03.format( nutzung));
			buf.append( ")");
			return buf.toString();
		}

	}

	/**
	 * Writes the title block: right-aligned tab stops with dotted leaders at 4935 and 9921 twips
	 * lay out up to two label/value pairs per line, followed by the heading in bold 14-point type,
	 * since \fs28 counts half-points.
	 */
	private void writeTitel( PrintWriter pw, Gemarkung g, int flurNr, String ber){

  	pw.print(
			"\\pard\\plain \\s15\\sa120\\nowidctlpar\\tqr\\tldot\\tx4935\\tx5295\\tqr\\tldot\\tx9921\\adjustright " +
			"\\cf1\\lang255 {Vermessungsstelle" + TAB + " ");
  	// A null value leaves its field empty after the tab, so the layout keeps its shape.
  	if( db.vermStelle != null )
				pw.print( RtfIOConstants.getString( db.vermStelle));
  	pw.print( TAB + " Katasteramt" + TAB + " ");
  	if( db.katasterAmt != null )
			pw.print( RtfIOConstants.getString( db.katasterAmt));

  	pw.print( "\\par Gemarkung (Nr.)" + TAB + " ");
  	if( g != null ){
	  	pw.print( RtfIOConstants.getString( g.getName()) + " (" +
  	          IFormat.i06.format( g.getNummer()) + ")");
  	}

  	pw.print( "\\par Flur" + TAB + " ");
  	// A Flur number of zero or less is left blank.
  	if( flurNr > 0 )
  		pw.print( Integer.toString( flurNr));
  	pw.print( TAB + " Antrag-Nr." + TAB + " ");
  	if( db.antrag != null )
  		pw.print( RtfIOConstants.getString( db.antrag));

  	pw.print( "\\par Berechnungsart (P,F,FK,K)" + TAB + " ");
  	if( ber != null )
  		pw.print( RtfIOConstants.getString( ber));
  	// The running number of the change is printed without a value.
  	pw.print( TAB + " lfd. Nr. d. Fortf\\'fchrung" + TAB + " ");
  	pw.print( "\\par }");
  	pw.println(	"\\pard \\s15\\sb1247\\sa119\\nowidctlpar\\tqr\\tldot\\tx4935\\tx5295\\tqr\\tldot\\tx9921\\adjustright " +
  	  				"{\\b\\fs28 Fl\\'e4chenberechnungsprotokoll\\par }");
	}

	/**
	 * Writes one row of 13 cells matching writeLineDef with key true: number and use, three area
	 * cells, number and use, three area cells, and three cells for abgleich.
	 */
	private void writeFlurstueckLine( PrintWriter acp, Line line){

  		acp.print( "\\pard \\qc\\nowidctlpar\\intbl\\adjustright " +
		  					    "{\\fs20\\cf0 ");
		  if( line.flurstueckAlt != null )
  		   acp.print( line.flurstueckAlt);
  		acp.print( "\\cell ");
		  if( line.nutzungAlt != null )
  		   acp.print( line.nutzungAlt);
  		acp.print( "\\cell }");

  		acp.print( "\\pard \\qr\\ri227\\nowidctlpar\\intbl\\adjustright " +
		  					    "{\\fs20\\cf0 ");
  		// Areas split by digit position into hectares, ares and square metres: "123456" prints as
  		// 12, 34 and 56, and "345" as an empty ha cell, 3 and 45.
  		if ( line.flaecheAlt != null && line.flaecheAlt.length() > 4 ){
  		  acp.print( line.flaecheAlt.substring( 0, line.flaecheAlt.length() - 4 ));
  		}
  		acp.print( "\\cell ");
  		if ( line.flaecheAlt != null && line.flaecheAlt.length() > 2 ){
  	  	  acp.print( line.flaecheAlt.substring( Math.max(0, line.flaecheAlt.length() - 4),
  	  	  																		line.flaecheAlt.length() - 2 ));
  		}
		  acp.print( "\\cell ");
  		if( line.flaecheAlt != null )
		    acp.print( line.flaecheAlt.substring( Math.max(0, line.flaecheAlt.length() - 2 )));
  		acp.print( "\\cell }");

  		// The new parcel number uses colour 16, the last colour table entry (192,192,192) in
  		// RTF_HEADER.
  		acp.print( "\\pard \\qc\\nowidctlpar\\intbl\\adjustright " +
		  					    "{\\fs20\\cf16 ");
  		if( line.flurstueckNeu != null )
  		  acp.print( line.flurstueckNeu);
  		acp.print( "\\cell }");

  		acp.print( "\\pard \\qc\\nowidctlpar\\intbl\\adjustright " +
		  					    "{\\fs20\\cf0 ");
  		if( line.nutzungNeu != null )
  		  acp.print( line.nutzungNeu);
  		acp.print( "\\cell }");

  		acp.print( "\\pard \\qr\\ri227\\nowidctlpar\\intbl\\adjustright " +
		  					    "{\\fs20\\cf0 ");
  		if ( line.flaecheNeu != null && line.flaecheNeu.length() > 4 ){
  		  acp.print( line.flaecheNeu.substring( 0, line.flaecheNeu.length() - 4 ));
  		}
  		acp.print( "\\cell ");
  		if ( line.flaecheNeu != null && line.flaecheNeu.length() > 2 ){
  	  	  acp.print( line.flaecheNeu.substring( Math.max(0, line.flaecheNeu.length() - 4),
  	  																			line.flaecheNeu.length() - 2 ));
  		}
		  acp.print( "\\cell ");
  		if( line.flaecheNeu != null )
		    acp.print( line.flaecheNeu.substring( Math.max(0, line.flaecheNeu.length() - 2 )));
		  acp.print( "\\cell ");

  		if( line.abgleich != null && line.abgleich.length() > 4 ){
	  		  acp.print( line.abgleich.substring( 0, line.abgleich.length() - 4));
	  	}
  		acp.print( "\\cell ");
	  	if( line.abgleich != null && line.abgleich.length() > 2 ){
	  	  acp.print( line.abgleich.substring( Math.max(0, line.abgleich.length() - 4),
	  							  												  line.abgleich.length() - 2 ));
	  	}
		  acp.print( "\\cell ");
		  if( line.abgleich != null )
	  	  acp.print( line.abgleich.substring( Math.max(0, line.abgleich.length() - 2 )));
	  	acp.println( "\\cell }");

	  	// Ends the row; its cells follow the row definition last printed by writeLineDef.
	  	acp.println( "\\pard \\widctlpar\\intbl\\adjustright {\\fs20\\cf0 \\row }");

	}

	/**
	 * Prints the row definition l, then one \cellx entry per column with left and bottom borders;
	 * columns 4 and 12 also get a thick right border, one after the old area and one at the
	 * table's right edge.
	 */
	private void writeLineDef( PrintWriter acp, String l, boolean key){
		acp.println( l);

		for( int x = 0; x < cellPositions.length; x++ ){
			switch( x ){
				 case 2: case 3:
				 case 7: case 8:
				 case 10: case 11: // Teilspalten ha und a

				 	// With key true the ha and a columns fall through to default and get cells of
				 	// their own; with key false they are skipped, so the cell at the m² position
				 	// spans the whole area group, leaving seven cells (indexes 0, 1, 4, 5, 6, 9,
				 	// 12).
				 	if( !key )
				 		break;		// ohne Trennung keine eigene Zelle
				 default:
					acp.print( "\\clvertalt\\clbrdrl\\brdrs\\brdrw5\\brdrcf1 " +
										 "\\clbrdrb\\brdrs\\brdrw5\\brdrcf1 ");
		    	if( x == 4 || x == 12)	// dicke linie (Trennlinie)
		    		acp.print( "\\clbrdrr\\brdrs\\brdrw20\\brdrcf1");
		    	acp.print( "\\cltxlrtb \\cellx");
					acp.println( cellPositions[x]);
			}
		}
	}

  /**
   * Writes a row of 13 empty cells, which fits only the key-true layout.
   */
  private void writeLine( PrintWriter acp) {
    acp.println( "\\pard \\qc\\nowidctlpar\\intbl\\adjustright {\\fs20\\cf0 \\cell" +
    			       " \\cell \\cell \\cell \\cell \\cell \\cell \\cell \\cell \\cell \\cell \\cell " +
      		     "\\cell }");
    acp.println( "\\pard \\widctlpar\\intbl\\adjustright {\\fs20\\cf0 \\row }");
  }

  /**
   * Writes four heading rows marked \trhdr, which RTF repeats at the top of each page: Alter/Neuer
   * Bestand split at 4145, the seven column titles, the ha/a/m² units, and the column numbers 1 to
   * 7.
   */
  private void writeTableHeader( PrintWriter acp){

    acp.println( "\\trowd \\trqc\\trhdr " +
    		 "\\clvertalt\\clbrdrt\\brdrs\\brdrw5\\brdrcf1 \\clbrdrl\\brdrs\\brdrw5\\brdrcf1 \\clbrdrb\\brdrs\\brdrw5\\brdrcf1 \\clbrdrr\\brdrs\\brdrw20\\brdrcf1 \\cltxlrtb \\cellx4145" +
    		 "\\clvertalt\\clbrdrt\\brdrs\\brdrw5\\brdrcf1 \\clbrdrl\\brdrs\\brdrw5\\brdrcf1 \\clbrdrb\\brdrs\\brdrw5\\brdrcf1 \\clbrdrr\\brdrs\\brdrw5\\brdrcf1 \\cltxlrtb \\cellx10318" + EOL +
  	             "\\pard\\plain \\qc\\nowidctlpar\\intbl\\adjustright " +
                 		 "\\cf1\\lang255 {\\fs22\\cf0 Alter Bestand\\cell " +
				 				 					"Neuer Bestand\\cell }" + EOL +
		             "\\pard \\widctlpar\\intbl\\adjustright {\\fs22\\cf0 \\row }");

		// \trrh-567 fixes this row at exactly 567 twips, one centimetre, because a negative row
		// height means an exact height.
		writeLineDef( acp, "\\trowd \\trqc\\trrh-567\\trhdr", false);

    acp.println( "\\pard \\qc\\nowidctlpar\\intbl\\adjustright " +
 			       "{\\fs22\\cf0 Flur-st\\'fcck\\cell " +
 	           "Nutzungsart\\cell " +
   		       "Fl\\'e4che\\cell " +
 	           "Flur-st\\'fcck\\cell " +
 	           "Nutzungsart\\cell " +
             "Fl\\'e4che\\cell " +
 		         "Abgleich Eng\\'fcltige Fl\\'e4che\\cell }" + EOL +
                 "\\pard \\widctlpar\\intbl\\adjustright {\\fs22\\cf0 \\row }");

		// The units row needs the 13-cell layout so that ha, a and m² each sit in their own cell.
		writeLineDef( acp, "\\trowd \\trqc\\trhdr", true);

	 	acp.println( "\\pard \\qc\\nowidctlpar\\intbl\\adjustright " +
	 			         "{\\fs22\\cf0 \\cell " +
	 	             "\\cell " +
	 			         "ha" + "\\cell " +
	 	             "a" + "\\cell }{\\fs22\\cf0 m}{\\fs22\\cf0\\super 2}{\\fs22\\cf0 " +
	 	             "\\cell \\cell \\cell " +
	 	             "ha" + "\\cell " +
	 	             "a" + "\\cell }{\\fs22\\cf0 m}{\\fs22\\cf0\\super 2}{\\fs22\\cf0 " +
				 				 "\\cell " +
				 	       "ha" + "\\cell " +
				 	       "a" + "\\cell }{\\fs22\\cf0 m}{\\fs22\\cf0\\super 2}{\\fs22\\cf0 \\cell }" + EOL +
		             "\\pard \\widctlpar\\intbl\\adjustright {\\fs22\\cf0 \\row }");

		// Spaltennummern
		writeLineDef( acp, "\\trowd \\trqc\\trhdr", false);

		// Seven numbers, one for each merged cell of the key-false layout.
		acp.println( "\\pard \\qc\\nowidctlpar\\intbl\\adjustright " +
				         "{\\fs16\\cf0 1\\cell " +
				         "2\\cell " +
                 "3\\cell " +
                 "4\\cell " +
				         "5\\cell " +
				         "6\\cell " +
				         "7\\cell }" + EOL +
		             "\\pard \\widctlpar\\intbl\\adjustright {\\fs16\\cf0 \\row }");

  }
}
