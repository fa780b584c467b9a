/*
 * Writes a six-line world file in the order m, r, r, -m, y, x. This matches what TflReader reads:
 * TflReader negates the fourth value, so -m comes back as +m. Each value is written with 14
 * fraction digits.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.text.DecimalFormat;
import de.nordania.text.DecimalFormatSymbols;

import java.io.File;
import java.io.PrintWriter;

/**
 * FileWriter für *.TFW/NFW/EFW - Dateien.
 *
 */
public class TfwWriter extends IFileWriter {

    public final static String TITLE = "TfwWriter";

    public final static String VERSION = "1.0";

    private double y;
    private double x;
    private double m;
    private double r;


    /**
     * The extension is built from the first and last character plus "w", so "tif" gives "tfw" and
     * "jpg" gives "jgw". An empty string throws StringIndexOutOfBoundsException.
     */
    public static String createFileExtension(String s)
    {
	return ""+s.charAt(0)+""+s.charAt(s.length()-1)+"w";
    }

    /**
     * Punktdaten und entsprechendes File für Write-Vorgang.
     */
    public TfwWriter(File outFile, double y, double x, double m, double r)
    {
	super(outFile);
	this.y = y;
	this.x = x;
	this.m = m;
	this.r = r;
	setParameter();
    }

    protected void setParameter()
    {
    }

    public void write() throws IFileOutputException
    {
	super.setProgress(0);
	try
	{
	    PrintWriter out = createWriter();
	    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
	    // The separator is set explicitly to '.', whatever the default symbols are.
	    dfs.setDecimalSeparator('.');
	    DecimalFormat df = new DecimalFormat("#0.00000000000000", dfs);
	    df.setDecimalFormatSymbols(dfs);
	    df.setFormatWidth(35);

	    out.println(df.format(m));
	    out.println(df.format(r));
	    out.println(df.format(r));
	    out.println(df.format(-m));
	    out.println(df.format(y));
	    out.println(df.format(x));
	    out.close();
	}
	catch (Exception e)
	{
	    // Any failure, including while writing, becomes an IFileOutputException naming the file.
	    // Progress reaches 100 only on success.
	    throw new IFileOutputException("Fehler beim Erzeugen der Datei: "+outFile.getName());
	}
	super.setProgress(100);
    }
}
