package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;
import de.nordania.text.IFormat;

import java.util.Enumeration;

/**
 * Definition of a data table for an element.
 * 
 * <pre>
 * 
 * 
 * -------------
 *  801:Name[,Typ][,Attribut[,Defwert...]]
 * -------------
 *  801:WALD,8,
 *  
 * -------------
 *  Name=WALD,Typ=8,Attribut=
 * </pre>
 */
public class DDEF extends Table implements ArtDefElement {

	public DDEF() {
		super();
	}

	/**
	 * Constructor for DDEF.
	 * 
	 * @param name
	 *            java.lang.String
	 * @param art
	 *            int
	 */
	public DDEF(String name, int art) {
		super(name, art);
	}

	//
	//***************************************************************************
	//

	/**
	 * Returns elements identifier.
	 */
	public int getIdentifier() {
		return Constants.DDEF;
	}

	/**
	 * Returns the identifier used for data elements of this definition.
	 * 
	 * @return int
	 */
	public final int getMasterKey() {
		return 262144000;
	}

	/**
	 * Returns true, if the object hat more than one object point.
	 * 
	 * @return boolean
	 */
	public boolean hasExtendAttributes() {
		return false;
	}

	//
	//***************************************************************************
	//

	/**
	 * <b> Ddef is special! </b> The key of a Ddef is not part of the out line.
	 * 
	 * @return boolean
	 */
	protected boolean keyIsPartOfOutKey() {
		// The key is not part of the out key; it is written as the Typ column instead.
		return false;
	}

	/**
	 * Creates a typed row element.
	 * 
	 * @return TableRow
	 */
	public TableRow createRow() {
		// Each row takes this table's Art, so its key base matches.
		return new DA(getArt());
	}

	/**
	 * Creates a typed type element.
	 * 
	 * @return TableType
	 */
	public TableType createType() {
		return new DART();
	}

	//
	//***************************************************************************
	//

	/**
	 * Ddef creates no indizes.
	 * 
	 * @param row
	 *            TableRow
	 */
	public void createRowIndex(TableRow row) {
	}

	/**
	 * <p>
	 * Returns true, if the name should be added as attribute to the
	 * table-row-element.
	 * </p>
	 * <p>
	 * Ddef needs no name associated with the data table. So, the method returns
	 * always false.
	 * </p>
	 * 
	 * @param name
	 *            String
	 * @return boolean
	 */
	public boolean isKeyAttributeName(String name) {
		return false;
	}

	//
	//***************************************************************************
	//

	/**
	 * Returns a new table attribute with this tables specific type.
	 * 
	 * @param name
	 *            java.lang.String
	 * @return TableAtt
	 */
	public DDEFAtt createTableAttribute(String name) {
		return new DDEFAtt(name);
	}

	/**
	 * Returns a attribute reference to a element of this table.
	 * 
	 * @param data
	 *            String
	 * @return String
	 */
	public String createLinkValue(String data) {
		// Example: "42" becomes "DBId=42".
		return "DBId=" + data;
	}

	/**
	 * Creates a new data attribute of this tables data type.
	 * 
	 * @param name
	 *            java.lang.String
	 * @param value
	 *            java.lang.String
	 * @return Attribute
	 */
	public Attribute createDataAttribute(String name, String value) {
		// The name is dropped; DA attributes are kept by position only.
		return new DAAtt(value);
	}

	/**
	 * Creates a new data attribute of this tables data type.
	 * 
	 * @param name
	 *            java.lang.String
	 * @param value
	 *            int
	 * @return Attribute
	 */
	public Attribute createDataAttribute(String name, int value) {
		return new DAAtt(Integer.toString(value));
	}

	/**
	 * Creates a new data attribute of this tables data type.
	 * 
	 * @param name
	 *            java.lang.String
	 * @param value
	 *            double
	 * @return Attribute
	 */
	public Attribute createDataAttribute(String name, double value) {
		// Doubles are formatted with the f_6 format.
		return new DAAtt(IFormat.f_6.format(value));
	}

	/**
	 * Creates a new data attribute of this tables data type.
	 * 
	 * @param name
	 *            java.lang.String
	 * @param value
	 *            boolean
	 * @return Attribute
	 */
	public Attribute createDataAttribute(String name, boolean value) {
		// Booleans are stored as the words "ja" and "nein".
		return new DAAtt(value ? "ja" : "nein");
	}

	//
	//***************************************************************************
	//

	/**
	 * Make instance from GGause data.
	 * 
	 * @param line
	 *            GeografOutLine
	 */
	public static GGElement parseOutLine(GeografOutLine line) {

		DDEF ddef = new DDEF();

		int pos = 0;
		String item;
		for (Enumeration e = line.values(); e.hasMoreElements();) {
			item = (String) e.nextElement();

			if (item.length() == 0) {
				pos++;
				continue;
			}

			switch(pos) {
				case 0:
					// Only the name column has its quotes removed.
					if (item.startsWith("\"") && item.endsWith("\""))
						item = item.substring(1, item.length() - 1);
					ddef.setName(item);
					break;
				case 1:
					// Column 1 (Typ) is stored as the key.
					ddef.setKey(Integer.parseInt(item));
					break;
				default:
					// Every column from index 2 on becomes an attribute definition.
					ddef.addAttribute(new DDEFAtt(item));
					break;
			}
			pos++;
		}
		return ddef;
	}

}
