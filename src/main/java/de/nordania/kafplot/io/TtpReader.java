/*
 * Reads *.TTP point lines, which are fixed-column records, into Punkt objects. The constructors
 * pass the target container (a LongHashList or a Vector) and an optional progress viewer on to the
 * base reader. This class only adds lineToPunkt, which turns one line into a point.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.kafplot.Ebene;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * Katasterpunktreader *.TTP: DBL-Punktblock
 *
 */

public class TtpReader extends IKatPunktReader
{

    public TtpReader(File inFile, LongHashList hp)
    {
	this(inFile, hp, null);
    }

    public TtpReader(File inFile, LongHashList hp, IProgressViewer pViewer)
    {
	super(inFile, hp, pViewer);
    }

    public TtpReader(File inFile, Vector vp)
    {
	this(inFile, vp, null);
    }

    public TtpReader(File inFile, Vector vp, IProgressViewer pViewer)
    {
	super(inFile, vp, pViewer);
    }


    /**
     * Y and X must parse, and so must the point number in columns 2-10. A failure there, or a line
     * shorter than 61 characters, throws to the caller. If height, PA or PS are missing or
     * malformed they fall back to 0.0, -1 and -9. LS, VA, LG and LZ are simply left unset in that
     * case.
     */
    protected Punkt lineToPunkt(String line)
    {
	Punkt p = new Punkt();
	// The level (EB) is derived from the PA parsed into pk, so the PA step must run before it.
	// initParameter applies pk to the point only at the end.
	PunktParameterALK pk = new PunktParameterALK();

	long hauptnummer = 0;
	long pnn = new Long(line.substring(1, 10).trim()).longValue();
	String n = line.substring(56, 61).trim();
	if (n.length() > 0) hauptnummer = Long.parseLong(n);
	// The two numbers combine into one key. For example, main number 45 and point number 123 give
	// 45000000123. A blank main-number field leaves hauptnummer at 0, so the key is then just the
	// point number.
	p.nr = pnn + 1000000000 * hauptnummer;

	/* PA */
	try { pk.setPa(new Integer(line.substring(4, 5))); } catch (Exception e) { pk.setPa(-1); }

	/* Y */
	p.y = (new Double(line.substring(13, 24).trim())).doubleValue();

	/* X */
	p.x = (new Double(line.substring(27, 38).trim())).doubleValue();

	/* H */
	try { p.h = (float) (new Double(line.substring(41, 52).trim())).doubleValue(); } catch (Exception e) { p.h = 0.0f; }

	/* LS */
	try { pk.setLs(new Integer(line.substring(82, 85).trim())); } catch (Exception e) { }

	/* VA */
	try { pk.setVa(new Integer(line.substring(86, 89).trim())); } catch (Exception e) { }

	/* PS */
	try { p.setPs(Integer.parseInt(line.substring(93, 94))); } catch (Exception e) { p.setPs(-9); }

	/* LG */
	try { pk.setLg(line.charAt(95)); } catch (Exception e) { }

	/* LZ */
	try { pk.setLz(new Integer(line.substring(97, 98))); } catch (Exception e) { }

	/* EB */
	pk.setEb(Ebene.getDefaultEbene(pk.getKafPa()));

	/* Parameterwerte initialisieren */
	p.initParameter(pk);

	return p;
    }

}
