package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.NutzungsArt;
import de.nordania.kafplot.io.rtf.RtfIOConstants;
import de.nordania.text.GeoNumberFormat;
import java.io.PrintWriter;

/**
 * RTF writer for the Fortfuehrung report.
 * Writes the table rows for additional notes, the parcel rows before and
 * after a change, the void line and the area difference notes.
 */
public class FortfuehrungBrbWriter extends FortfuehrungWriter {

   /**
    * The \trhdr flag on the header rows makes them repeat on each page. \trkeep keeps the title
    * row from splitting.
    */
   private void writeTable1 (PrintWriter ps) {
      ps.println(
         "\\trowd \\trgaph70\\trleft-70\\trkeep\\trhdr"+
         "\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 "+
         "\\trbrdrr\\brdrs\\brdrw30 \n\\clvertalc\\clbrdrt\\brdrs\\brdrw30 "+
         "\\clbrdrl\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx9498\\pard\\plain "+
         "\\s3\\sb120\\sa120\\keepn\\widctlpar\\intbl\\outlinelevel2\\adjustright \\b\\fs24\\lang1031\\cgrid "+
         "{zus\\'e4tzliche Angaben zum Fortf\\'fchrungsfall\\cell \n}\\pard\\plain \\widctlpar\\intbl\\adjustright "+
         "\\fs18\\lang1031\\cgrid {\\fs24 \\row }\n"+
         "\\trowd \\trgaph70\\trleft-70\\trhdr\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb"+
         "\\brdrs\\brdrw30 \\trbrdrr\\brdrs\\brdrw30 \\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\n"+
         "\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx851\\clvertalc\\clbrdrt\\brdrs\\brdrw10 "+
         "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2835\\clvertalc\\clbrdrt\\brdrs\\brdrw10 "+
         "\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx9498\n"+
         "\\pard \\qc\\widctlpar\\intbl\\adjustright {zu\\line lfd. Nr.\\cell }"+
         "\\pard\\plain \\s4\\qc\\keepn\\widctlpar\\intbl\\outlinelevel3\\adjustright "+
         "\\lang1031\\cgrid {\\fs18 zu Fortf\\'fchr.-Nr.\\cell }\\pard\\plain \\qc\\widctlpar\\intbl\\adjustright "+
         "\\fs18\\lang1031\\cgrid {\nSonstige Angaben (Erl\\'e4uterungen sowie weitere Angaben zu Spalte 24)\\cell }"+
         "\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\row }"
      );
   
      ps.println(
         "\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw30 \\trbrdrl\\brdrs\\brdrw30 \\trbrdrb"+
         "\\brdrs\\brdrw30 \\trbrdrr\\brdrs\\brdrw30 \\clvertalc \\clbrdrt\\brdrs\\brdrw10 "+
         "\\clbrdrl\\brdrs\\brdrw30 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n"+
         "\\cltxlrtb \\cellx851\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 "+
         "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx2835\n"+
         "\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 "+
         "\\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx9498"
      );    
    
      // There is one numbered row per Fall, and the loop below pads with blank rows so the table
      // always has at least five body rows. With 7 Faelle, 7 rows are written and no padding is
      // added.
      for(int i=0; i<FLST.getFaelle(); i++) {
         ps.println ("\\pard \\widctlpar\\intbl\\adjustright {\\fs24 "+(i+1)+"\\cell \\cell \\cell }\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\row }");
      }

      // fill up to at least five rows
      for(int i=FLST.getFaelle(); i<5; i++) {
         ps.println ("\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\cell \\cell \\cell }\\pard "+
                     "\\widctlpar\\intbl\\adjustright {\\fs24 \\row }" );
      }

      // The last row gets a heavier bottom border, brdrw30, to close the table frame. That is why
      // it is written separately after the body rows.
      ps.println(
         "\\trowd \\trgaph70\\trleft-70\\trbrdrt\\brdrs\\brdrw30 "+
         "\\trbrdrl\\brdrs\\brdrw30 \\trbrdrb\\brdrs\\brdrw30 \\trbrdrr "+
         "\\brdrs\\brdrw30 \\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl"+
         "\\brdrs\\brdrw30 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10"
      );
    
      ps.println(
         "\\cltxlrtb \\cellx851\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl"+
         "\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10"+
         " \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx2835\\clvertalc\\clbrdrt"+
         "\\brdrs\\brdrw10 "+
         "\\clbrdrl\\brdrs\\brdrw10"
      );
    
      ps.println( 
         "\\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb "+
         "\\cellx9498"
      );
    
      ps.println (
         "\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\cell \\cell "+
         "\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\row }" 
      );
   }
   
   /**
    * Writes a "zusätzliche Angaben" line to print file.
    */
   private void writeZusatz (PrintWriter ps, int nummer, String beschreibung) {
      // Only a positive nummer is printed, so 0 or a negative value yields a blank first cell for
      // continuation lines.
      ps.print (
         "\\pard \\widctlpar\\intbl\\adjustright {\\fs24 "+
         (nummer > 0? new Integer(nummer).toString() : " ")+" \\cell \\cell "
      );
   
      // A null beschreibung leaves the third cell empty. The text is written as given, so it must
      // already be valid RTF.
      if (beschreibung != null)
         ps.print (beschreibung);
   
      ps.print (" \\cell }\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\row }");
   }
   
   
   /**
    * Writes Flurstueck record before changes to print file.
    */
   private void writeVorFortf (PrintWriter ps, Flurstueck flurstueck, int nummer) {
      // A nummer of 0 prints a blank. The nine empty cells skip the columns of the before-change
      // table that precede the Kennzeichen.
      ps.print (
         "\\pard\\plain \\s15\\qc\\widctlpar\\intbl\\tx1134\\adjustright "+
         "\\fs20\\lang1031\\cgrid {\\fs24 "+(nummer!=0? new Integer(nummer).toString() : " ")+
         "\\cell \\cell \\cell \\cell \\cell \\cell \\cell \\cell \\cell "+
         (flurstueck.getNenner() != -1? flurstueck.getLongKennzeichen() : " ")+
         "\\cell "+
         (flurstueck.getPruefzeichen() != -1? flurstueck.getPruefzeichenAsString() : " ")+
         "\\cell "+
         (flurstueck.getAktualitaet() != -1? flurstueck.getAktualitaetAsString() : " ")+
         "\\cell "
      );

      ps.println (
         (flurstueck.getBuchFlaeche() != 0? flurstueck.getBuchFlaecheAsString() : " ")+
         "\\cell "
      );
    
      ps.println(
         " } \\pard\\plain \\widctlpar\\intbl\\adjustright \\fs20\\lang1031\\cgrid "+
         "{\\row }"
      );
   }	
   
   
   /**
    * Writes Flurstueck record after changes to print file.
    */
   private void writeNachFortf (PrintWriter ps, Flurstueck flurstueck, String endNummerVon, String endNummerBis, int nummer, boolean zeigeNummer, int flaechenOffset) {
      ps.print (
         "\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs24 "+
         (zeigeNummer? new Integer(nummer).toString(): " ")+"\\cell "+(zeigeNummer? flurstueck.getKennzeichen() : " ")+"\\cell }{"
      );
    
      // With Teile, the end-number cells are left empty. Both branches must emit the same number
      // of \cell marks, so the column layout matches the header.
      if (flurstueck.hasTeile()) {
         ps.print(" \\cell }{\\fs24 \\cell ");
      }
      else {
         if (FortfuehrungIOProperties.writeEndNummer()) {
            ps.print ((endNummerVon != null? endNummerVon : " ")+"\\cell }{\\fs24 "+(endNummerBis != null? endNummerBis : " ")+"\\cell ");
         }
         else {
            // When only one end-number cell is written, the Bis number takes priority over Von.
            if (endNummerBis != null)
               ps.print (endNummerBis);
            else 
               if (endNummerVon != null)
                  ps.print (endNummerVon);
               else
                  ps.print(" ");
            ps.print("\\cell }{\\fs24 \\cell ");
         }
      }
    
      // The underline control word must come before the area text in the same group so that only
      // this cell is underlined. A Stammteilstueck gets a single underline, and a Stammstueck with
      // Teile gets a double one.
      if (flurstueck.isStammTeilstueck())
         ps.print ("\\ul ");
      else
         if (flurstueck.isStammstueck() &&  flurstueck.hasTeile())
            ps.print ("\\uldb ");
    
      if (FortfuehrungIOProperties.writeEndArea()) {
         if (flurstueck.getGeoFlaeche() > 0) {
            // flaechenOffset is added only here, to a positive geometric area. For example, geo
            // 812.6 with offset -3 prints 810. With no geometric area the rounded area prints
            // without the offset.
            ps.println ((int)Math.rint(flurstueck.getGeoFlaeche())+flaechenOffset);
         }
         else {
            ps.println(flurstueck.getRoundedFlaecheAsString());
         }
      }
      else {
         ps.println(flurstueck.getRoundedFlaecheAsString());
      }
      ps.println("\\cell }");
    
      ps.print (
         "\\pard \\widctlpar\\intbl\\adjustright {\\fs24 "+
         RtfIOConstants.getString(flurstueck.getLageBezeichnungAsString())+"\\cell }"
      );
    
      ps.print(
         "\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs24 "+
         (flurstueck.hasStrasse()? flurstueck.getStrasseAsString() : " ")+"\\cell "
      );
    
      // An unknown or invalid Nutzung only records an exception. The raw value is still printed
      // below so the row stays complete.
      if (flurstueck.getNutzung() != -1) {
         NutzungsArt nutzungsArt=NutzungsArt.getNutzungsArt(flurstueck.getNutzung());
         if (nutzungsArt == null) {
            addException(new IException ("Ung\u00fcltige Nutzungsart "+flurstueck.getNutzungAsString()+" in Fl\u00e4che "+flurstueck.getExceptionableName())); 
         }
         else {
            if (!nutzungsArt.isValid())
               addException(new IException ("Unzul\u00e4ssige Nutzungsart "+flurstueck.getNutzungAsString()+" in Fl\u00e4che "+flurstueck.getExceptionableName()));
         }
      }
    
      ps.print(
         (flurstueck.getNutzung() != -1? flurstueck.getNutzungAsString() : " ")+"\\cell "
      );
      ps.println(
         (flurstueck.getKlasse() != null? flurstueck.getKlasse() : " ")+"\\cell "
      );
    
      if (flurstueck.isStammTeilstueck())
         ps.print ("\\ul ");
      else
         if (flurstueck.isStammstueck() &&  flurstueck.hasTeile())
            ps.print ("\\uldb ");
    
      // When neither end area nor end number is enabled, this cell is left empty but the \cell is
      // still written, so the row keeps its column count.
      if (FortfuehrungIOProperties.writeEndArea() || FortfuehrungIOProperties.writeEndNummer())
         ps.println (flurstueck.getRoundedFlaecheAsString());
      ps.println ("\\cell }");
      
      // A rounded area of 0 would show an empty-looking value, so the unrounded area is shown with
      // two decimals as "Fl=...m²".
      if(flurstueck.getRoundedFlaeche() == 0) {
         ps.print ("Fl="+GeoNumberFormat.m02.format(flurstueck.getFlaeche()).toString()+"m\\'b2 ");
      }
      
      if (flurstueck.isStammstueck() && FortfuehrungIOProperties.writeEndArea()) {
         writeAreaDiff(ps, (int)Math.rint(flurstueck.getBuchFlaeche()), flurstueck.getRoundedFlaeche());
      }
      else {
         // This applies only to a Nutzstueck with a book area and BerechnungsArt 6. It prints the
         // inline difference without the percentage check that writeAreaDiff applies.
         if (flurstueck.isNutzstueck() && flurstueck.getBuchFlaeche() != 0 && flurstueck.getBerechnungsArt() == 6) {
            int differenz = flurstueck.getRoundedFlaeche() - (int)Math.rint(flurstueck.getBuchFlaeche());
            if (differenz != 0) {
               ps.print ((differenz > 0 ? "(+" : "(")+differenz+"m\\'b2)");
            }
         }
      }
      
      // This branch can run after the Stammstueck branch above. A Stammstueck with BerechnungsArt
      // 10 or more can then print two bracketed differences, book to rounded and rounded to
      // geometric.
      if (FortfuehrungIOProperties.writeEndArea() && (flurstueck.getBerechnungsArt() >= 10)) {
         // The difference runs from the rounded area to the geometric area rounded half-even. For
         // example, geo 500.5 gives 500, so with a rounded area of 500 nothing extra prints.
         int differenz = (int)Math.rint(flurstueck.getGeoFlaeche()) - flurstueck.getRoundedFlaeche();
         if (!FortfuehrungIOProperties.writeEndNummer() && differenz != 0) {
            ps.print (RtfIOConstants.getString("Istfl\u00e4che: ") + flurstueck.getGeoFlaecheAsString() + "m\\'b2 ");
         }
         writeAreaDiff (ps, flurstueck.getRoundedFlaeche(), (int)Math.rint(flurstueck.getGeoFlaeche()));
      }
    
      ps.println (
         "\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\cell }"+
         "\\pard \\widctlpar\\intbl\\adjustright {\\row }"
      );
   }
   
   
   /**
    * Writes an empty row of the table after changes to print file.
    */
   private void writeNachFortfVoidLine (PrintWriter ps) {
      // The empty row must have the same number of cells as a row from writeNachFortf, or RTF
      // readers will misalign the columns.
      ps.print ("\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs24 \\cell \\cell }{ "+
                "\\cell}{\\fs24 \\cell \\cell }");
      
      ps.print (
         "\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\cell }"
      );
      
      ps.print(
         "\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs24 "+
         "\\cell \\cell \\cell \\cell }"
      );
      
      ps.println ("\\pard \\widctlpar\\intbl\\adjustright {\\fs24 \\cell }"+
                  "\\pard \\widctlpar\\intbl\\adjustright {\\row }");
   }
   
   
   
   /**
    * Writes area difference message to print file.
    */
   private void writeAreaDiff (PrintWriter ps, int altFlaeche, int neuFlaeche) {
      // The sign is new minus old. A positive difference gets an explicit "+", while a negative
      // one already carries its own "-".
      int differenz = neuFlaeche - altFlaeche;
      if (differenz != 0) { 
         ps.print ("(");
         if (differenz > 0)
            ps.print ("+");
         ps.print (differenz+"m\\'b2");
      
         if (FortfuehrungIOProperties.writeAreaDiffMessage()) {
            // When altFlaeche is 0, the division gives Infinity or NaN. NaN fails the threshold
            // test and prints no percentage. Infinity passes it, and (int)Math.rint then prints
            // Integer.MAX_VALUE or MIN_VALUE, because the cast saturates.
            double prozent = (100.0*differenz)/altFlaeche;
            // The threshold compares the absolute percentage. For example, old 1000 and new 1012
            // give 1.2%, which prints as " : +1%" only when getAreaDiff() is below 1.2.
            if (Math.abs(prozent) > FortfuehrungIOProperties.getAreaDiff()) 
               ps.print((differenz > 0.5 ? " : +" : " : ")+(int)Math.rint(prozent)+"%");
         } 
         ps.print (")");
      }
   }	
   
   

}
