package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

import java.util.Enumeration;

/**
 * Diese Object repräsentiert den Inhalt der Blatt.dat.
 * 
 * Synopsis:<br>
 * %14:"Name","Arten","Symbole","Stift","Macro",Massstab,Rahmennr,"RahmenBem","Legende1","Legende2","Farbe",Bogenbreite,Bogenhoehe,Kartenbreite,Kartenhoehe,Lauf2D,Grob2D<br>
 */
public final class BLATT extends OutFileParameterElement {

	//
	//***************************************************************************
	//

	private String name;

	// Zeiger auf die Attributspezifikation
	private String arten;

	// Zeiger auf die Symbolspezifikation
	private String symbol;

	// Zeiger auf die Stiftspezifikation
	private String stift;

	// Zeiger auf die Makrospezifikation
	private String macro;

	/**
	 * Also holds the frame remark (RahmenBem), the first legend and the colour file name.
	 */
	private String rahmen, legende, farbe;

	/**
	 * Masstab des Blatts
	 */
	private int masstab;

	/**
	 * Nummer des Rahmens aus Macro.dat
	 */
	private int rahmennr;

	/**
	 * Gibt den Maßstab dieses Blattes zurück.
	 * 
	 * @return int
	 */
	public int getMasstab() {
		return masstab;
	}

	/**
	 * Gibt den Namen der Artenbatei des Blattes zurück.
	 * 
	 * @return String
	 */
	public String getArtFileName() {
		return arten;
	}

	/**
	 * @return boolean
	 */
	public boolean hasSymFileName() {
		// Whitespace-only names count as absent.
		return symbol != null && symbol.trim().length() > 0;
	}

	/**
	 * Gibt den Namen der Symbolbatei des Blattes zurück.
	 * 
	 * @return String
	 */
	public String getSymFileName() {
		return symbol;
	}

	/**
	 * @return boolean
	 */
	public boolean hasPenFileName() {
		return stift != null && stift.trim().length() > 0;
	}

	/**
	 * Gibt den Namen der Stiftbatei des Blattes zurück.
	 * 
	 * @return String
	 */
	public String getPenFileName() {
		return stift;
	}

	/**
	 * @return boolean
	 */
	public boolean hasColFileName() {
		return farbe != null && farbe.trim().length() > 0;
	}

	/**
	 * Gibt den Namen der Farbbatei des Blattes zurück.
	 * 
	 * @return String
	 */
	public String getColFileName() {
		return farbe;
	}

	//
	//***************************************************************************
	//

	/**
	 * @param newName
	 *            java.lang.String
	 * @param newArten
	 *            java.lang.String
	 * @param newSymbol
	 *            java.lang.String
	 * @param newStift
	 *            java.lang.String
	 * @param newMacro
	 *            java.lang.String
	 * @param newMasstab
	 *            int
	 * @param newRahmennr
	 *            int
	 * @param newRahmen
	 *            java.lang.String
	 * @param newLegende
	 *            java.lang.String
	 * @param newFarbe
	 *            java.lang.String
	 */
	public void setContent(String newName, String newArten, String newSymbol,
			String newStift, String newMacro, int newMasstab, int newRahmennr,
			String newRahmen, String newLegende, String newFarbe) {
		name = newName;
		arten = newArten;
		symbol = newSymbol;
		stift = newStift;
		macro = newMacro;

		masstab = newMasstab;
		rahmennr = newRahmennr;

		rahmen = newRahmen;
		farbe = newFarbe;
		legende = newLegende;
	}

	//
	//***************************************************************************
	//

	/**
	 * Returns elements identifier.
	 */
	public final int getIdentifier() {
		return Constants.BLATT;
	}

	/**
	 * Only the first eleven synopsis columns are written. The second legend is always written
	 * empty, and columns after Farbe are never written.
	 */
	public String toOutLine() {
		StringBuffer sb = new StringBuffer(50);
		sb.append(getOutKey());
		sb.append(Constants.quotedString(name));
		sb.append(',');
		sb.append(Constants.quotedString(arten));
		sb.append(',');
		sb.append(Constants.quotedString(symbol));
		sb.append(',');
		sb.append(Constants.quotedString(stift));
		sb.append(',');
		sb.append(Constants.quotedString(macro));
		sb.append(',');
		sb.append(Integer.toString(masstab));
		sb.append(',');
		sb.append(Integer.toString(rahmennr));
		sb.append(',');
		sb.append(Constants.quotedString(rahmen));
		sb.append(',');
		sb.append(Constants.quotedString(legende));
		sb.append(',');
		// Leaves the Legende2 slot empty, so that Farbe stays in column 10 where parseOutLine
		// expects it.
		sb.append(',');	// Legende 2
		sb.append(Constants.quotedString(farbe));
		sb.append(',');
		return sb.toString();
	}

	public static GGElement parseOutLine(GeografOutLine line) {

		BLATT blatt = new BLATT();

		int pos = 0;
		String item;
		for (Enumeration e = line.values(); e.hasMoreElements();) {

			item = (String) e.nextElement();

			// Empty columns are skipped but still counted by the position increment below. This
			// keeps the column indices aligned.
			if (item.length() != 0) {

				switch(pos) {
					case 0:
						blatt.name = Constants.parseString(item);
						break;
					case 1:
						blatt.arten = Constants.parseString(item);
						break;
					case 2:
						blatt.symbol = Constants.parseString(item);
						break;
					case 3:
						blatt.stift = Constants.parseString(item);
						break;
					case 4:
						blatt.macro = Constants.parseString(item);
						break;
					case 5:
						blatt.masstab = Integer.parseInt(item);
						break;
					case 6:
						blatt.rahmennr = Integer.parseInt(item);
						break;
					case 7:
						blatt.rahmen = Constants.parseString(item);
						break;
					case 8:
						blatt.legende = Constants.parseString(item);
						break;
					// 9 = Legende2
					case 10:
						blatt.farbe = Constants.parseString(item);
						break;
					// 11 = Bogenbreite
					// 12 = Bogenhoehe
				}

			}
			// The position advances for every column, empty or not.
			pos++;
		}
		return blatt;
	}

	public String getContentString() {
		return name;
	}

}
