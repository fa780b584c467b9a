package de.nordania.ggout.objects;

import de.nordania.text.IFormat;
import de.nordania.util.IntegerHashObject;
import de.nordania.util.VoidEnumerator;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Elements are keyed by an int: hashCode(), equals() and intHashKey() all use only the key, so two
 * elements with equal keys count as equal whatever else they hold.
 */
public abstract class HashElement extends DataElement implements IntegerHashObject {

	/**
	 * Change states of an element; none of the code here reads or sets them.
	 */
	public static final int UNCHANGED	= 0;
	public static final int UPDATED 		= 1;
	public static final int CREATED 		= 2;
	
	
	////////////////////////////////////////////////////////////////////////////////
	//                                  Flags                                     //
	////////////////////////////////////////////////////////////////////////////////

	/* zugeordnet */
	private static final int FLAG_USED_BY_LINE		= 0x01;
	/**
	 * The same bit also backs setDescription()/isDescription(), so marking a description marks the
	 * element as used by a text and the reverse.
	 */
	private static final int FLAG_USED_BY_TEXT		= 0x02;
	private static final int FLAG_USED_BY_OBJECT_DEF = 0x04;
	private static final int FLAG_USED_BY_OBJECT_AUS = 0x08;
	private static final int FLAG_USED_BY_MENGE	= 0x10;

	private static final int FLAG_IS_HIDDEN		= 0x20;

	/**
	 * When set, uuid holds only the part after the key, and getUuid() rebuilds the full value from
	 * the key.
	 */
	private static final int FLAG_UUID_IS_CONST_PART = 0x40;
	
	/**
	 * Temporary bits for callers; nothing in this class clears them, so a caller must reset them
	 * before reuse.
	 */
	private static final int FLAG_TEMP1				= 0x100;
	private static final int FLAG_TEMP2				= 0x200;
	
	
	private static final int FLAG_IS_ONLY_REFERENCE	= 0x400;

	
	/* gesetzter Flag, dass das Element eine Gruppe ist */
	private static final int FLAG_HAS_GROUP			= 0x800;
	/* gesetzter Flag, dass das Element einer Gruppe zugeordnet ist */
	private static final int FLAG_USED_BY_GROUP		= 0x1000;
	
	/* zugeordnet durch ein Objekt (Definition oder Ausgestaltung) */
	private static final int FLAG_USED_BY_OBJECT = FLAG_USED_BY_OBJECT_DEF
																						| FLAG_USED_BY_OBJECT_AUS;

	/**
	 * Menge, group, hidden and temp bits are not part of this mask, so isReferenced() ignores
	 * them.
	 */
	private static final int FLAG_USED = FLAG_USED_BY_OBJECT
																			| FLAG_USED_BY_LINE | FLAG_USED_BY_TEXT;

	/**
	 *  gesetztes Flag zur näheren Bestimmung des PUNKT.PUNKTIDENT-Schlüssels als
	 *  Punktname
	 */
	protected static final int FLAG_PK_NAME_NO_UNIQUE			= 0x00100000;
	/** gesetzter Flag zur besseren Ausgabe des PUNKT.SIZE */
	protected static final int FLAG_PK_SIZE_IS_FACTOR	= 0x00200000;

	/* PUNKT */
	protected static final int FLAG_PK_DIG_TRAFO		= 0x00400000;
	/**
	 * Bits from 0x00100000 up are reused with different meanings per subclass (PUNKT, LINIE, TEXT,
	 * objects), so only the owning subclass may interpret them.
	 */
	protected static final int FLAG_PK_DIG_DOT			= 0x00800000;
	protected static final int FLAG_PK_DIG_AUS			= 0x01000000;
	protected static final int FLAG_PK_DIG_RAND			= 0x02000000;
	protected static final int FLAG_PK_DIG_SOLL			= 0x04000000;

	protected static final int FLAG_PK_IS_ANGLE_SET	= 0x08000000;


	/** Änderung der Strichseite in LINIE.STRICH */
	protected static final int FLAG_LI_PAT_SIDE_CHANGE = 0x00100000;
	/** Änderung der Startverschiebung in LINIE.STRICH */
	protected static final int FLAG_LI_PAT_START_CHANGE = 0x00200000;
	/** gesetzter Flag zur besseren Ausgabe des LINIE.SIZE */
	protected static final int FLAG_LI_SIZE_IS_FACTOR = 0x00400000;

	
	/** Durchstreichflag in TEXT.STIL */
	protected static final int FLAG_TE_IS_CROSSOUT = 0x00100000;
	/** gesetzter Flag zur besseren Ausgabe des TEXT.SIZE */
	protected static final int FLAG_TE_SIZE_IS_FACTOR	= 0x00200000;


	/// ob Ident oder Name als String der Schlüssel ist
	protected static final int FLAG_OO_IS_NAME_KEY = 0x00100000;
	/// ob die Fläche des Objektes berechnet werden soll
	protected static final int FLAG_OO_IS_AREA = 0x00200000;
	/// ob die Länge des Objektes berechnet werden soll
	protected static final int FLAG_OO_IS_LINE = 0x00400000;



	/**
	 * Holds both the shared low bits and the subclass bits from 0x00100000 up; a subclass must not
	 * reuse a shared bit.
	 */
	protected int flags = 0;
	
	protected String uuid = null;
	
	/**
	 * Stored as a byte, so set values outside -128..127 wrap; 200 reads back as -56.
	 */
	protected byte topicality = 0;

	
	/**
	 * Foreign keys joined by KEY.EXTKEY_DELIM in one string; null means none.
	 */
	private String extKey  = null;
	private Entry firstData;
	protected int key;

	
	/**
	 * firstData is shared, not copied, so adding data to one element after copy() also shows in
	 * the other.
	 */
	protected void copy(HashElement other) {
		super.copy(other);
		flags = other.flags;
		uuid = other.uuid;
		topicality = other.topicality;
		extKey  = other.extKey;
		firstData = other.firstData;
		key = other.key;
	}

	
	/**
	 * Liefert, ob das Element von einer Linie, einem Text oder einem Objekt
	 *  verwendet wird.
	 *  @see #isUsedByLine()
	 *  @see #isUsedByText()
	 *  @see #isUsedByObjectDef()
	 *  @see #isUsedByObjectAus()
	 */
	public boolean isReferenced() {
		return (flags & FLAG_USED) != 0;
	}

	
	public void setUsedByLine(boolean value) {
		if (value) {
			flags |= FLAG_USED_BY_LINE;
		} else {
			flags &= ~FLAG_USED_BY_LINE;
		}
	}

	
	/**
	 * Liefert, ob das Element von einer Linie verwendet wird.
	 */
	public boolean isUsedByLine() {
		return (flags & FLAG_USED_BY_LINE) != 0;
	}

	
	public void setUsedByText(boolean value) {
		if (value) {
			flags |= FLAG_USED_BY_TEXT;
		} else {
			flags &= ~FLAG_USED_BY_TEXT;
		}
	}

	
	/**
	 *  Liefert, ob das Element von einem Text verwendet wird.
	 */
	public boolean isUsedByText() {
		return (flags & FLAG_USED_BY_TEXT) != 0;
	}
	
	// teilt sich das Flag mit setUsedByText()
	public void setDescription(boolean value) {
		if (value) {
			flags |= FLAG_USED_BY_TEXT;
		} else {
			flags &= ~FLAG_USED_BY_TEXT;
		}
	}
	public boolean isDescription() {
		return (flags & FLAG_USED_BY_TEXT) != 0;
	}

	
	public void setUsedByObjectDef(boolean value) {
		if (value) {
			flags |= FLAG_USED_BY_OBJECT_DEF;
		} else {
			flags &= ~FLAG_USED_BY_OBJECT_DEF;
		}
	}

	
	public boolean isUsedByObjectDef() {
		return (flags & FLAG_USED_BY_OBJECT_DEF) != 0;
	}
	

	public void setUsedByObjectAus(boolean value) {
		if (value) {
			flags |= FLAG_USED_BY_OBJECT_AUS;
		} else {
			flags &= ~FLAG_USED_BY_OBJECT_AUS;
		}
	}

	public boolean isUsedByObjectAus() {
		return (flags & FLAG_USED_BY_OBJECT_AUS) != 0;
	}

	public boolean isUsedByObject() {
		return (flags & FLAG_USED_BY_OBJECT) != 0;
	}
	

	public void setUsedByMenge(boolean value) {
		if (value) {
			flags |= FLAG_USED_BY_MENGE;
		} else {
			flags &= ~FLAG_USED_BY_MENGE;
		}
	}

	
	/**
	 * Liefert, ob das Element von einer Menge verwendet wird.
	 */
	public boolean isUsedByMenge() {
		return (flags & FLAG_USED_BY_MENGE) != 0;
	}
	
	
	/**
	 * Liefert, ob das Element als nicht angezeigt markiert ist.
	 */
	public boolean isHidden() {
		return (flags & FLAG_IS_HIDDEN) != 0;
	}

	
	/**
	 * Markiert das Element als nicht angezeigt.
	 */
	public void setHidden(boolean value) {
		if (value) {
			flags |= FLAG_IS_HIDDEN;
		} else {
			flags &= ~FLAG_IS_HIDDEN;
		}
	}
	
	
	/**
	 * Liefert, ob das Element eine Gruppe ist.
	 * @see #isUsedByGroup()
	 */
	public boolean hasGroup() {
		return (flags & FLAG_HAS_GROUP) != 0;
	}

	
	/**
	 * Setzt, ob das Element eine Gruppe ist.
	 * @see #hasGroup()
	 */
	public void setGroup(boolean value) {
		if (value) {
			flags |= FLAG_HAS_GROUP;
		} else {
			flags &= ~FLAG_HAS_GROUP;
		}
	}

	
	/**
	 * Liefert, ob das Element einer Gruppe zugeordnet ist.
	 * @see #hasGroup()
	 */
	public boolean isUsedByGroup() {
		return (flags & FLAG_USED_BY_GROUP) != 0;
	}

	
	public void setUsedByGroup(boolean value) {
		if (value) {
			flags |= FLAG_USED_BY_GROUP;
		} else {
			flags &= ~FLAG_USED_BY_GROUP;
		}
	}
	
	
	/**
	 * Setzt ein temporäres Bit.
	 */
	public void setTempFlag1(boolean value) {
		if (value) {
			flags |= FLAG_TEMP1;
		} else {
			flags &= ~FLAG_TEMP1;
		}
	}

	
	/**
	 * Liefert ein temporäres Bit (default: false).
	 */
	public boolean isTempFlag1() {
		return (flags & FLAG_TEMP1) != 0;
	}
	
	
	/**
	 * Setzt ein temporäres Bit.
	 */
	public void setTempFlag2(boolean value) {
		if (value) {
			flags |= FLAG_TEMP2;
		} else {
			flags &= ~FLAG_TEMP2;
		}
	}
	

	/**
	 * Liefert ein temporäres Bit (default: false).
	 */
	public boolean isTempFlag2() {
		return (flags & FLAG_TEMP2) != 0;
	}
	
	
	/**
	 * Setzt die Information, ob das Objekt als reine Verweisinformation geführt wird.
	 */
	public void setOnlyReference(boolean value) {
		if (value) {
			flags |= FLAG_IS_ONLY_REFERENCE;
		} else {
			flags &= ~FLAG_IS_ONLY_REFERENCE;
		}
	}
	
	
	/**
	 * Liefert die Information, ob das Objekt als reine Verweisinformation geführt wird.
	 */
	public boolean isOnlyReference() {
		return (flags & FLAG_IS_ONLY_REFERENCE) != 0;
	}
	
	
		/**
		 * Setzt Flag, ob der konstante Teil in der UUID gesetzt ist.
		 * @param value	true, wenn konstanter Teil der UUID gesetzt ist
		 */
		private void setUuidIsConstPart (boolean value) {
			if (value) {
				flags |= FLAG_UUID_IS_CONST_PART;		// ist gesetzt
			} else {
 				flags &= ~FLAG_UUID_IS_CONST_PART;	// ist nicht gesetzt
			}
		}
	
	
	/**
	 * Offset added to sub keys in setKey() and removed in getSubKey(); it should be 0x01000000 or
	 * more, or sub keys and full keys overlap.
	 */
	public abstract int getMasterKey();

	
	/** */
	public final void setKey(int schluessel) {
		/// Wenn Subschlüssel, korrigiere den Schlüssel um das Master-Offset
		if ((schluessel >= 0x00000000) && (schluessel < 0x01000000)) {
			// A value in 0..0xFFFFFF is taken as a sub key; with a master key of 0x05000000,
			// setKey(0x12) stores 0x05000012. Negative and larger values are stored as given.
			schluessel += getMasterKey();
		}
		this.key = schluessel;
	}
		
	
	/** */
	public final int getKey() {
		return key;
	}
		
	
	/** */
	public final Integer getKeyObject() {
		return key;
	}


	/** */
	public final String getHexKey() {
		return Integer.toHexString(key);
	}

	
	/** */
	public final String getMaskedHexKey() {
		return "#" + Integer.toHexString(key) + '#';
	}

	
	/**
	 * 	Liefert den Subschlüssel, also den Schlüssel ohne das Masterkey-Offset.
	 */
	public final int getSubKey() {
		// Keys below 0x01000000 are returned unchanged, matching the sub-key range in setKey().
		return (key < 0x01000000) ? key : (key - getMasterKey());
	}

	
	public final int intHashKey() {
		return getKey();
	}
	
	
	public final int hashCode() {
		return getKey();
	}

	
	public boolean equals(Object obj) {
		// Compares only keys, so elements of different subclasses with the same key are equal.
		return (obj instanceof HashElement) && (((HashElement)obj).hashCode() == hashCode());
	}


	/**
	 * Fügt die gegebene fremde Schlüsselinformation diesem Objekt hinzu.
	 *  Trennzeichen ist ',' (EXTKEY_DELIM).
	 * @see #insertExtKey(String)
	 * @see #hasExtKeys()
	 * @see #extKeyCount()
	 * @see #extKeys()
	 * @see KEY#EXTKEY_DELIM
	 */
	public final void addExtKey(String extra) {
		if (extra == null) {
			return;
		}
		if (extKey == null) {
			extKey = extra;
		} else {
			// The delimiter is not escaped; a value that contains ',' is later counted and split
			// as several keys.
			extKey += KEY.EXTKEY_DELIM + extra;
		}
	}


		/**
		 * Fügt die gegebene fremde Schlüsselinformation vor die vorhandenen ein.
		 *  Trennzeichen ist ',' (EXTKEY_DELIM).
		 * @see #addExtKey(String)
		 * @see KEY#EXTKEY_DELIM
		 */
		public final void insertExtKey(String extra) {
			if (extra == null) {
				return;
			}
			if (extKey == null) {
				extKey = extra;
			} else {
				extKey = extra + KEY.EXTKEY_DELIM + extKey;
			}
		}


	/**
	 * Prüft, ob dem Objekt fremde Schlüsselinformationen zugeordnet sind.
	 * @see #addExtKey(String)
	 * @see #extKeys()
	 * @see #extKeyCount()
	 */
	public boolean hasExtKeys() {
		// An empty string counts as no keys here, while extKeyCount() still returns 1 for it.
		return extKey != null && extKey.length() > 0;
	}

	
	/**
	 * Liefert die Anzahl der von addExtKey() verarbeiteten Schlüssel.
	 * @see #addExtKey(String)
	 * @see #extKeys()
	 * @see #hasExtKeys()
	 */
	public final int extKeyCount() {
		// Number of delimiters plus one; "a,b,c" gives 3.
		return extKey == null ? 0 : (IFormat.countChar (extKey, KEY.EXTKEY_DELIM) + 1);
	}
	

	/**
	 * Liefert einen Iterator über die von addExtKey() verarbeiteten Schlüssel.
	 * @see #addExtKey(String)
	 * @see #extKeyCount()
	 * @see #hasExtKeys()
	 */
	public final Enumeration extKeys() {
		// StringTokenizer skips empty tokens, so for "a,,b" this yields 2 items while
		// extKeyCount() says 3.
		return extKey == null ? VoidEnumerator.instance() : new StringTokenizer(extKey, Character.toString(KEY.EXTKEY_DELIM));
	}
	

	/**
	 *  Prüft, ob das Objekt das Flag "konstanter Teil in der UUID" gesetzt hat.
	 */
	private boolean isUuidIsConstPart() {
		return (flags & FLAG_UUID_IS_CONST_PART) != 0;
	}
	

	/** */
	public void setUuid(String uuid) {
		// Throws NullPointerException for null; the value is stored in upper case.
		this.uuid = uuid.toUpperCase();
		setUuidIsConstPart(false);
	}
	
	
	/** 
	 *  Liefert die UUID. Ist nur der konstante Teil gespeichert, wird der
	 *  Schlüssel als 8-stelliger Hex-Wert mit Bindestrich vorangestellt.
	 */
	public String getUuid() {
		if (isUuidIsConstPart()) {
			// Key padded to 8 hex digits in front; key 0x1A2B gives "00001A2B-" followed by the
			// stored part.
			return IFormat.getRightString(getHexKey().toUpperCase(), 8, '0') + '-' + uuid;
		}
		return uuid;
	}
	
	
	/** */
	public boolean hasUuid() {
		return uuid != null && uuid.length() > 0;
	}
	
	
	/**
	 * Kürzt die UUID auf den konstanten Teil, wenn deren erster Teil dem Schlüssel
	 *  und deren Rest dem gegebenen Wert entspricht.
	 */
	public void trimUuid(String uuidRight) {
		try {
			// 36 is the length of the 8-4-4-4-12 form; the first 8 characters must be the key in
			// hex.
			if ((uuidRight != null) && (uuid != null) && (uuid.length() == 36)) {
				// parseInt fails for keys whose hex form has the top bit set, so such UUIDs are
				// never shortened.
				int rxKey = Integer.parseInt(uuid.substring(0, 8), 16);
				if ((rxKey == getKey()) && uuid.substring(9).equalsIgnoreCase(uuidRight)) {
					// Stores the given value as it was passed, not the upper-case form held
					// before.
					uuid = uuidRight;
					setUuidIsConstPart(true);
				}
			}
		} catch(Exception ex) {
			/// ungültiges UUID-Format wird ignoriert
		}
	}


	/**
	 * Setzt die Aktualität des Objektes/Elementes.
	 */
	public void setTopicality(int value) {
		topicality = (byte)value;
	}


	/**
	 * Liefert die Aktualität des Objektes/Elementes.
	 */
	public int getTopicality() {
		return topicality;
	}


	/**
	 *  Liefert, ob das Objekt erweiterte Attribute besitzt.
	 */
	public abstract boolean hasExtendAttributes();
	
	
	/** */
	public boolean hasData() {
		return firstData != null;
	}

	/** */
	public final int dataCount() {
		// Walks the whole list; cost grows with the number of entries.
		int count = 0;
		Entry node = firstData;
		while (node != null) {
			node = node.getNext();
			count++;
		}
		return count;
	}
	
	/** */
	public final void addData(DataEntryElement data) {
		// Appends at the end, so the list keeps insertion order; each add walks the whole list.
		Entry newNode = new Entry(data);
		if (firstData == null) {
			firstData = newNode;
		} else {
			Entry node = firstData;
			while (node.getNext() != null) {
				node = node.getNext();
			}
			node.setNext(newNode);
		}
	}
	
	/** */
	public final DataEntryElement dataAt(int index) throws NoSuchElementException {
		Entry node = firstData;
		int i = 0;
		// A negative index returns the first entry instead of throwing.
		while ((i < index) && (node != null)) {
			node = node.getNext();
			i++;
		}
		if (node == null) {
			throw new NoSuchElementException("Keine Sachdaten am Index " + index + " vorhanden");
		}
		return (DataEntryElement)(node).getObject();
	}

	/**
	 *  Liefert die ersten Sachdaten mit der spezifizierten Art,
	 *  oder <code>null</code>, wenn keine vorhanden sind.
	 */
	public final DataEntryElement getData(int art) {
		Entry node = firstData;
		while (node != null) {
			DataEntryElement data = (DataEntryElement)node.getObject();
			// Assumes every entry holds a DataEntryElement; another type raises
			// ClassCastException.
			if (data.getArt() == art) {
				return data;
			}
			node = node.getNext();
		}
		return null;
	}
	
	/** */
	public final Enumeration datas() {
		return new EntryEnumerator(firstData);
	}

	/** */	
	public final void removeAllData() {
		Entry node = firstData;
		Entry nextNode;
		while (node != null) {
			nextNode = node.getNext();
			// Unlinks every node, so an element that shares the list through copy() loses
			// everything after its first entry.
			node.setNext(null);
			node = nextNode;
		}
		firstData = null;
	}
	
	public Object getAttribute(int number) throws AttributeNotAvailableException {
		switch (number) {
		case 1000:
			return new Integer(getKey());
			
		case 1001:
			return new Integer(getSubKey());
			
		case 1050:
			return getUuid();
			
		case 1051:
			return new Integer(getTopicality());
			
		// 9012 is read as an alias for 1051; both give the topicality.
		case 9012:
			return new Integer(getTopicality());
		
		default:
			return super.getAttribute(number);
		}
	}
	
	public void setAttribute(int number, Object object) throws AttributeNotAvailableException {
		switch (number) {
		case 1000:
			setKey(Constants.parseInt(object));
			break;
			
		case 1050:
			// Sets the field directly, so unlike setUuid() the value is not upper-cased and a null
			// does not throw.
			uuid = Constants.parseString(object);
			setUuidIsConstPart(false);
			break;
			
		case 1051:
			topicality = (byte)Constants.parseInt(object);
			break;
			
		case 9012:
			topicality = (byte)Constants.parseInt(object);
			break;
			
		default:
			super.setAttribute(number, object);
		}
	}
	
}
