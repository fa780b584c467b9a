/*
 * Value object for the SICAD parameters of a line (la, eb, oska, sig1, sig2), with a static pool
 * that lets equal instances be shared. The static block seeds the pool with the predefined
 * constants. intern returns the pooled object equal to its argument when there is one.
 * writeObjects writes the whole pool as a counted table and readObjects reads such a table. Both
 * register each entry in KpvIOProperties under a 1-based index, so later records can refer to
 * parameters by number. equals and hashCode use all five fields, which pooling relies on.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.util.ClearList;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;

/**
 * Standard SICAD-Linie
 * Liniensegment mit SicadParametern
 */
public
final class LinieParameter
implements Cloneable
{
	/**
	 * Shared pool behind intern and writeObjects; its enumeration order fixes the indices that
	 * writeObjects assigns.
	 */
	private static final ClearList list = new ClearList(1.0F);

	/**
	 * Eigene Objekte werden in einem ClearList gesammelt, um interne Objekte
	 * verwenden zu koennen.
	 */
	public static LinieParameter intern (LinieParameter b)
	{
		if (b == null)
			throw new NullPointerException();

		// When put yields an object already in the pool, that instance is returned in place of b.
		Object o = list.put(b);
		if (o != null)
			b = (LinieParameter)o;
		return b;
	}



	/**
	 * Holds the default field values (la -2, eb -1, oska 0, sig1 and sig2 0); isVoid compares
	 * against it.
	 */
	public static final LinieParameter VOID     = new LinieParameter();

	public static final LinieParameter FLST     = new LinieParameter( 2,  1,11001,1001);
	public static final LinieParameter FLST_NEU = new LinieParameter( 2, 48,11001,1001);
	public static final LinieParameter GEB      = new LinieParameter( 3,  2,31001,2001);
	public static final LinieParameter GEB_NEU  = new LinieParameter( 3, 42,31001,2001);
	public static final LinieParameter GEB_HHS  = new LinieParameter( 3,  2,31001,2002);

	public static final LinieParameter GEB_HHS_OIRD = new LinieParameter( 3,  2,31001,2003);
	public static final LinieParameter GEB_OIRD     = new LinieParameter( 3,  2,31001,2004);
	public static final LinieParameter GEB_UIRD     = new LinieParameter( 3,  2,31001,2005);
	public static final LinieParameter GEB_ABBR     = new LinieParameter( 3,  2,31001,2006);

	public static final LinieParameter GEBT     = new LinieParameter( 3,  2,31002,2011);
	public static final LinieParameter GEBT_OIRD = new LinieParameter( 3,  2,31002,2014);
	public static final LinieParameter GEBT_UIRD = new LinieParameter( 3,  2,31002,2015);
	public static final LinieParameter GEBT_HHS = new LinieParameter( 3,  2,31002,2012);
	public static final LinieParameter GEBT_HHS_OIRD = new LinieParameter( 3,  2,31002,2013);

	public static final LinieParameter GEB_BLIN = new LinieParameter( 3,  2,31003,2001);
	public static final LinieParameter GEB_FLIN = new LinieParameter( 3,  2,31004,2001);

	public static final LinieParameter NUTZ     = new LinieParameter( 5, 47,40001,3001);
	public static final LinieParameter BODEN    = new LinieParameter( 5, 61,72001,3101);
	public static final LinieParameter TOP      = new LinieParameter( 4, -1,    0,   0);

	static
	{
		// Static initializers run in textual order, so all constants above already exist when they
		// are added here.
		list.put(VOID);
		list.put(FLST);
		list.put(FLST_NEU);
		list.put(GEB);
		list.put(GEB_NEU);
		list.put(GEB_HHS);

		list.put(GEB_HHS_OIRD);
		list.put(GEB_OIRD);
		list.put(GEB_UIRD);
		list.put(GEB_ABBR);

		list.put(GEBT);
		list.put(GEBT_OIRD);
		list.put(GEBT_UIRD);
		list.put(GEBT_HHS);
		list.put(GEBT_HHS_OIRD);
		list.put(GEB_BLIN);
		list.put(GEB_FLIN);
		list.put(NUTZ);
		list.put(BODEN);
		list.put(TOP);

	}

	// Sicad Linienparameter
	private byte  la  = -2; // Linienart
	private byte  eb  = -1; // Ebene
	private int  oska =  0; // Objektartenschlüsselnummer
	private short sig1;     // Signaturnummer in der Objektartengruppe
	private short sig2;     // Signaturnummer in der Objektartengruppe


	public
	LinieParameter()
	{
	}

	/**
	 * sig2 is not set here and keeps its default of 0.
	 */
	public
	LinieParameter(int la, int eb, int oska, int sig1)
	{
		setLa(la);
		setEb(eb);
		setOska(oska);
		setSig1(sig1);
	}

	/**
	 * Erzeuge eine Kopie des Objekts.
	 */
	public Object
	clone()
	{
		try
		{
			// Shallow copy; every field is primitive, so the clone is fully independent.
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
		}
		return null;
	}


	public void
	setLa(int la)
	{
		// Only the low 8 bits are kept, so setLa(300) stores 44; the same narrowing applies to eb
		// (byte) and to sig1 and sig2 (short).
		this.la = (byte)la;
	}

	public int
	getLa()
	{
		return this.la;
	}

	public void
	setEb(int eb)
	{
		this.eb = (byte)eb;
	}

	public int
	getEb()
	{
		return this.eb;
	}

	public void
	setOska(int oska)
	{
		this.oska = oska;
	}

	public int
	getOska()
	{
		return this.oska;
	}

	public void
	setFolie(int folie)
	{
		// Writes the same field as setSig1, so folie and sig1 are aliases.
		this.sig1 = (short)folie;
	}

	public int
	getFolie()
	{
		return this.sig1;
	}

	public void
	setSig1(int sig1)
	{
		this.sig1 = (short)sig1;
	}

	public int
	getSig1()
	{
		return this.sig1;
	}

	public void
	setSig2(int sig2)
	{
		this.sig2 = (short)sig2;
	}

	public int
	getSig2()
	{
		return this.sig2;
	}

	public int
	hashCode()
	{
		// Computed in int arithmetic, so large oska values wrap around. TOP gives 0 + 4*100 + (-1)
		// + 0 + 0 = 399, and objects that are equal always give the same value.
		return oska*1000000 + la*100 + eb + sig1 + sig2;
	}

	public boolean
	equals(Object o)
	{
		if (o instanceof LinieParameter)
		{
			LinieParameter op = (LinieParameter)o;
			return (la==op.la) && (eb==op.eb) && (oska==op.oska)
					&& (sig1==op.sig1) && (sig2==op.sig2);
		}
		return false;
	}

	public boolean
	isVoid()
	{
		return this.equals(VOID);
	}

	public String
	toString()
	{
		return "LinieParameter: la=" + la
		       + " eb="  + eb
		       + " os="  + oska
		       + " sig1=" + sig1
		       + " sig2=" + sig2;
	}


	/**
	 * Schreibe die LinienParameter-Objekte aus dem singleton Objekt-Pool
	 * in den Datenstrom.
	 * Alle nachfolgenden IO-Operationen erhalten als Index der benutzen
	 * LinienParameter, diejenigen des Pools, beginnend mit der Index-Zaehlung
	 * da 1.
	 */
	public static void
	writeObjects(DataOutput out)
	throws IOException
	{
		// Marker byte ahead of the table; readObjects starts with the count, so its caller must
		// already have consumed this byte.
		out.write(93);

		int n = list.size();
		if (n > Short.MAX_VALUE)
			throw new IOException("overflow LinieParameter");
		out.writeShort(n);

		// Indices start at 1 and follow the pool's enumeration order.
		int i = 1;
		Enumeration en = list.elements();
		while (en.hasMoreElements())
		{
			LinieParameter lp = (LinieParameter)en.nextElement();
			lp.writeObject(out);

			KpvIOProperties.setLinieParameter(i,lp);
			i++;
		}
	}

	/**
	 * Lade alle linienParameter-Objekte aus dem Datenstrom in das Pool.
	 * Nachfolgende IO-Operaionen koennen sich auf die Objekte des
	 * internen Pools beziehen.
	 */
	public static void
	readObjects(DataInput in)
	throws IOException
	{
		// Read as a signed short, so a zero or negative count reads no entries.
		int n = in.readShort();

		for(int i=0; i<n; i++)
		{
			// Read entries are registered only in KpvIOProperties; they are not added to the pool.
			LinieParameter lp = readObject(in);
			KpvIOProperties.setLinieParameter(i+1,lp);
		}
	}

	private void
	writeObject(DataOutput out)
	throws IOException
	{
		// Each record takes 10 bytes: la and eb as bytes, oska as int, sig1 and sig2 as shorts.
		out.writeByte(this.la);
		out.writeByte(this.eb);
		out.writeInt(this.oska);
		out.writeShort(this.sig1);
		out.writeShort(this.sig2);
	}

	private static LinieParameter
	readObject(DataInput in)
	throws IOException
	{
		LinieParameter lp = new LinieParameter();

		lp.la = in.readByte();
		lp.eb = in.readByte();
		// When RVER is below 200, oska is read as a short and sig2 is absent, so sig2 stays 0;
		// writeObject always writes the longer layout.
		lp.oska = KpvIOProperties.RVER>=200 ? in.readInt() : (int)in.readShort();
		lp.sig1 = in.readShort();
		if (KpvIOProperties.RVER >= 200)
			lp.sig2 = in.readShort();
		return lp;
	}
}
