package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Gemarkung;
import de.nordania.kafplot.Gemeinde;
import de.nordania.kafplot.io.rtf.RtfIOConstants;
import de.nordania.text.GeoNumberFormat;
import java.io.PrintWriter;

public class FortfuehrungBrbWriter extends FortfuehrungWriter
{
    // *************************************************************************
    // Kopfblock (Angaben für die Fortführungsbearbeitung) schreiben
    // *************************************************************************
    private void writeBelegHeader(PrintWriter pw, int gemarkung, int flur)
    {
        String gemarkungName = null;
        String gemeindeName  = null;

        Gemarkung gem = Gemarkung.getGemarkung(gemarkung);
        if (gem != null)
        {
            gemarkungName = gem.getName();
            Gemeinde gd = gem.getGemeinde();
            gemeindeName = (gd != null) ? gd.getName() : "";
        }

        // falls kein Gemarkungsname gefunden wurde, dann wird auf die Daten
        // der aktuellen DataBase zurückgegriffen
        if (gemarkungName == null)
        {
            // The problem is only recorded through addException and writing continues, so the form
            // is still produced, with either the DataBase values or empty fields.
            this.addException(new IException("keine Gemarkungsname für die " +
                "Gemarkung: " + GeoNumberFormat.nr.format(gemarkung).toString() +
                " gefunden.", "Überprüfen Sie die Einstellungen in der " +
                "Konfigurationsdatei: \"gemarkungen.properties\"."));
            // This fallback runs only when the lookup gave no Gemarkung name, either because none
            // is configured or because getName returned null. It then overwrites any Gemeinde name
            // found above, so both fields come from the same source. If the Gemarkung exists but
            // has no Gemeinde, the Gemeinde stays "" and no exception is added.
            gemarkungName = (DataBase.gemarkung != null) ? DataBase.gemarkung : "";
            gemeindeName  = (DataBase.gemeinde != null)  ? DataBase.gemeinde  : "";
        }

        // This is a single full-width row, 9468 twips, shaded with colour 2. Its note explains
        // that shaded fields are filled in by the Katasterbehörde, so any cell that uses clcbpat2
        // should be one the office completes.
        pw.println(
        "\\trowd\\trql\\trleft-57\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb" +
        "57\\trpaddfr3\\trpaddr57\\clcbpat2\\cellx9468");
        // Non-ASCII letters are written as RTF \'hh escapes, so the Java literals stay plain ASCII
        // and do not depend on the writer's encoding. New German text must be escaped the same
        // way.
        pw.println(
        "\\pard\\intbl\\pard\\plain \\intbl\\ltrpar\\s1\\qc\\aspalpha\\rtlch\\af2\\afs18\\lang1081" +
        "\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang1031 " +
        "{\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 grau hinterlegte Felder werden durch " +
         "die Katasterbeh\\'f6rde erg\\'e4nzt}");
        pw.println(
        "\\cell\\row\\pard");
        pw.println(
        "\\pard\\plain \\ltrpar\\s1\\sl360\\slmult1\\tx4536\\tx9356\\sb240\\sa240\\ql\\rtlch\\af2" +
        "\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18" +
        "\\lang1031");
        // The Katasteramt name is passed through RtfIOConstants.getString, like the other
        // free-text values, before it goes into the RTF stream. If it is null, the field stays
        // empty rather than printing "null".
        pw.println(
        "{\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 Katasterbeh\\'f6rde des/der " +
        "Landkreises/kreisfreien Stadt:\\tab " + (DataBase.katasterAmt != null ?
        RtfIOConstants.getString(DataBase.katasterAmt) : "") +
        " \\tab }\\par");
        // This defines a three-cell row with right edges at 4508, 4968 and 9468 twips, where only
        // the third cell is shaded. It must be followed by exactly three \cell markers before
        // \row. Here those are the \cell at the end of the left column, the empty spacer cell and
        // the shaded right column. Adding or removing a \cell without changing the cellx list
        // breaks the table.
        pw.println(
        "\\trowd\\trql\\trleft-57\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb" +
        "57\\trpaddfr3\\trpaddr57\\cellx4508\\cellx4968\\clcbpat2\\cellx9468 \\pard\\intbl");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx1276\\tx4253\\sb120\\ql\\rtlch\\af2" +
        "\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18" +
        "\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 Gemarkung:\\tab {\\ul\\ulc0 " +
        RtfIOConstants.getString(gemarkungName) + "\\tab }}\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx1276\\tx4253\\ql\\rtlch\\af2\\afs18" +
        "\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang" +
        "1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 Gemeinde:\\tab {\\ul\\ulc0 " +
        RtfIOConstants.getString(gemeindeName) + "\\tab }}\\par");
        // The Flur number is written as a plain decimal integer without RTF escaping, because
        // digits need none.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx1276\\tx4253\\ql\\rtlch\\af2\\afs18" +
        "\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang" +
        "1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 Flur:\\tab {\\ul\\ulc0 " +
        Integer.toString(flur) + "\\tab }}\\par");
        // The fields from here on are left blank on purpose, as underlined tabs only, for
        // handwritten entries.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\tx1276\\tx4253\\ql\\rtlch\\af2\\afs18\\lang1081\\" +
        "ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang1031 " +
        "{\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 aufgestellt:\\tab {\\ul\\ulc0 \\tab }}" +
        "\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\tqc\\tx2835\\ql\\rtlch\\af2\\afs12\\lang1081\\ltrch\\" +
        "dbch\\af2\\langfe1031\\hich\\f2\\fs12\\lang1031\\loch\\f2\\fs12\\lang1031 {\\rtlch \\" +
        "ltrch\\loch\\f2\\fs12\\lang1031\\i0\\b0 \\tab (Datum, Unterschrift, Vermessungsstelle)}" +
        "\\cell");
        // This is the empty middle cell of the row above. It separates the left block from the
        // shaded block filled in by the office.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl360\\slmult1\\tx4253\\tx9356\\ql\\rtlch\\af2\\afs18" +
        "\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang" +
        "1031\\cell");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx1309\\tx4253\\sb120\\ql\\rtlch\\af2" +
        "\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18" +
        "\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 Jahrgang:\\tab {\\ul\\ulc0 " +
        "\\tab }}\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx1309\\tx2665\\tx4253\\ql\\rtlch\\af2" +
        "\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18" +
        "\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 Fortf\\'fchrungsnr.:\\tab " +
        "{\\ul\\ulc0 \\tab } bis: {\\ul\\ulc0 \\tab }}\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx1309\\tx4253\\ql\\rtlch\\af2\\afs18" +
        "\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang" +
        "1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 Antrag-Nr.:\\tab {\\ul\\ulc0 " +
        "\\tab }}\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\tx1309\\tx4253\\ql\\rtlch\\af2\\afs18\\lang1081\\ltrch" +
        "\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang1031 {\\rtlch " +
        "\\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 gepr\\'fcft/erg\\'e4nzt:\\tab {\\ul\\ulc0 " +
        "\\tab }}\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl360\\slmult1\\tx1155\\tx4253\\aspalpha\\ql\\rtlch" +
        "\\af2\\afs12\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs12\\lang1031\\loch\\f2" +
        "\\fs12\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs12\\lang1031\\i0\\b0 \\tab (Datum, " +
        "Unterschrift, Amts- o. Berufsgruppenbezeichnung}\\cell\\row\\pard");
        // The title and the subheading are written after the first table, so they appear below the
        // address block on the printed form.
        pw.println(
        "\\pard\\plain \\ltrpar\\s1\\qc\\sb360\\sa360\\rtlch\\af2\\afs32\\lang1081\\ab\\ltrch\\" +
        "dbch\\af2\\langfe1031\\hich\\f2\\fs32\\lang1031\\b\\loch\\f2\\fs32\\lang1031\\b " +
        "{\\rtlch \\ltrch\\loch\\f2\\fs32\\lang1031\\i0\\b FORTF\\'dcHRUNGSBELEG}\\par");
        pw.println(
        "\\pard\\plain \\ltrpar\\s1\\sa120\\ql\\rtlch\\af2\\afs24\\lang1081\\ab\\ltrch\\dbch\\af2" +
        "\\langfe1031\\hich\\f2\\fs24\\lang1031\\b\\loch\\f2\\fs24\\lang1031\\b {\\rtlch \\ltrch" +
        "\\loch\\f2\\fs24\\lang1031\\i0\\b Angaben der Fortf\\'fchrungsbearbeitung}\\par");
        // This row has the same three-cell layout, but all cells are shaded with colour 2. The
        // three \cell markers are at the end of item 3, the empty spacer and the end of item 4,
        // which is closed with \row.
        pw.println(
        "\\trowd\\trql\\trleft-57\\trpaddft3\\trpaddt57\\trpaddfl3\\trpaddl57\\trpaddfb3\\trpaddb" +
        "57\\trpaddfr3\\trpaddr57\\clcbpat2\\cellx4504\\clcbpat2\\cellx4927\\clcbpat2\\cellx9468" +
        "\\pard\\intbl");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx198\\tx3110\\tx4253\\ql\\rtlch\\" +
        "af2\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2" +
        "\\fs18\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 1.\\tab " +
        "Vermessungsschriften sind zur \\'dcbernahme geeignet.}\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\tx198\\tx4253\\ql\\rtlch\\af2\\afs18\\lang1081\\ltrch" +
        "\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang1031 {\\rtlch " +
        "\\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 \\tab {\\ul\\ulc0 \\tab }}\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl360\\slmult1\\tx198\\tx4253\\ql\\rtlch\\af2" +
        "\\afs12\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs12\\lang1031\\loch" +
        "\\f2\\fs12\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs12\\lang1031\\i0\\b0 \\tab " +
        "(Datum, Unterschrift, Amts- o. Berufsgruppenbezeichnung) }\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx198\\tx3110\\tx4253\\ql\\rtlch" +
        "\\af2\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch" +
        "\\f2\\fs18\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 2.\\tab " +
        "Liegenschaftskarte ist fortgef\\'fchrt.\\tab Gepr\\'fcft:}\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\tx198\\tx3120\\tx4253\\ql\\rtlch\\af2\\afs18\\lang1081" +
        "\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang1031 " +
        "{\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 \\tab {\\ul\\ulc0 \\tab } / " +
        "{\\ul\\ulc0 \\tab }}\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl360\\slmult1\\tx198\\tx4253\\ql\\rtlch\\af2\\afs12" +
        "\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs12\\lang1031\\loch\\f2\\fs12\\lang" +
        "1031 {\\rtlch \\ltrch\\loch\\f2\\fs12\\lang1031\\i0\\b0 \\tab (Datum, Unterschrift, " +
        "Amts- o. Berufsgruppenbezeichnung) }\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx198\\tx3110\\tx4253\\ql\\rtlch" +
        "\\af2\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch" +
        "\\f2\\fs18\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 3.\\tab " +
        "Liegenschaftsbuch ist fortgef\\'fchrt.\\tab Gepr\\'fcft: }\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\tx198\\tx3120\\tx4253\\ql\\rtlch\\af2\\afs18\\lang1081" +
        "\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang1031 " +
        "{\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 \\tab {\\ul\\ulc0 \\tab } / " +
        "{\\ul\\ulc0 \\tab }}\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl360\\slmult1\\tx198\\tx4253\\ql\\rtlch\\af2\\afs12" +
        "\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs12\\lang1031\\loch\\f2\\fs12\\lang" +
        "1031 {\\rtlch \\ltrch\\loch\\f2\\fs12\\lang1031\\i0\\b0 \\tab (Datum, Unterschrift, " +
        "Amts- o. Berufsgruppenbezeichnung)}\\cell");
        // This is the empty middle cell between items 1–3 and item 4, and it needs its own \cell
        // so the cell count stays at three.
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sb120\\sa120\\ql\\rtlch\\af2\\afs18\\lang1081\\ab" +
        "\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\b\\loch\\f2\\fs18\\lang1031" +
        "\\b\\cell");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx198\\tx4253\\ql\\rtlch\\af2\\afs18" +
        "\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2\\fs18\\lang" +
        "1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 4.\\tab Fortf\\'fchrungsmitteilun" +
        "gen abgesandt: }\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx198\\tx624\\tx1814\\tx4253\\ql\\rtlch" +
        "\\af2\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2" +
        "\\fs18\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 \\tab am:\\tab {\\ul" +
        "\\ulc0 \\tab } an das Grundbuchamt }\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx198\\tx624\\tx1814\\tx4253\\ql\\rtlch" +
        "\\af2\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\loch\\f2" +
        "\\fs18\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 \\tab am:\\tab {" +
        "\\ul\\ulc0 \\tab } an das Finanzamt }\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx198\\tx624\\tx1814\\tx2127\\tx4253" +
        "\\ql\\rtlch\\af2\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang" +
        "1031\\loch\\f2\\fs18\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 " +
        "\\tab am:\\tab {\\ul\\ulc0 \\tab } an:\\tab {\\ul\\ulc0 \\tab }}\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\sl480\\slmult1\\tx198\\tx624\\tx1814\\tx2127\\tx4253" +
        "\\ql\\rtlch\\af2\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang" +
        "1031\\loch\\f2\\fs18\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 " +
        "\\tab am:\\tab {\\ul\\ulc0 \\tab } an:\\tab {\\ul\\ulc0 \\tab }}\\par");
        pw.println(
        "\\pard\\plain \\intbl\\ltrpar\\s1\\tx198\\tx624\\tx1814\\tx2127\\tx4253\\aspalpha\\ql\\" +
        "rtlch\\af2\\afs18\\lang1081\\ltrch\\dbch\\af2\\langfe1031\\hich\\f2\\fs18\\lang1031\\" +
        "loch\\f2\\fs18\\lang1031 {\\rtlch \\ltrch\\loch\\f2\\fs18\\lang1031\\i0\\b0 \\tab am:" +
        "\\tab {\\ul\\ulc0 \\tab } an:\\tab {\\ul\\ulc0 \\tab }}\\cell\\row\\pard");
        // These two empty paragraphs end the header with vertical space and reset paragraph
        // formatting with \pard\plain, so text written after this method does not inherit table or
        // bold settings.
        pw.println(
        "\\pard\\plain \\ltrpar\\s1\\sb120\\sa120\\ql\\rtlch\\af2\\afs20\\lang1081\\ab\\ltrch" +
        "\\dbch\\af2\\langfe1031\\hich\\f2\\fs20\\lang1031\\b\\loch\\f2\\fs20\\lang1031\\b\\par");
        pw.println(
        "\\pard\\plain \\ltrpar\\s1\\ql\\rtlch\\af2\\afs16\\lang1081\\ltrch\\dbch\\af2\\langfe1031" +
        "\\hich\\f2\\fs16\\lang1031\\loch\\f2\\fs16\\lang1031\\par");
    }
}
