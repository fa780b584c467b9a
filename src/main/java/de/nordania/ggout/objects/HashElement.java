package de.nordania.ggout.objects;

import de.nordania.text.IFormat;
import de.nordania.util.IntegerHashObject;
import de.nordania.util.VoidEnumerator;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Base for keyed out-file objects: packs usage and state bits into one int, holds an optional
 * UUID, a comma-joined list of external keys and a singly linked chain of extended data entries.
 * Bits 1 to 13 are shared by all subclasses; bits from 1048576 (bit 21) upward are reused with
 * different meanings per object kind, so one object kind must never test another kind's
 * FLAG_PK/LI/TE/OO constants.
 */
public abstract class HashElement extends DataElement implements IntegerHashObject {

    /** Satus beim einlesen einer Out-Datei: das Objekt hat sich seit dem letzten Einlesen nicht geändert. */
    public static final int UNCHANGED = 0;
    /** Satus beim einlesen einer Out-Datei: das Objekt hat sich seit dem letzten  Einlesen verändert. */
    public static final int UPDATED = 1;
    /** Satus beim einlesen einer Out-Datei: das Objekt wurde neu angelegt. */
    public static final int CREATED = 2;

    /** maske definiert, ob das Objekt von einer Linie referenziert wird. */
    private static final int FLAG_USED_BY_LINE = 1; // bit: 1
    /**
     * maske definiert, ob das Objekt von einem Text oder einer Bezeichnung
     * referenziert wird. <i>isDescription</i> ist eine alternative Bezeichnung.
     */
    private static final int FLAG_USED_BY_TEXT = 2; // bit: 2
    /**
     * Das Objekt wird von einem Objekt referenziert und es ist die Objektdefinition.
     */
    private static final int FLAG_USED_BY_OBJECT_DEF = 4; // bit: 3
    /**
     * Das Objekt wird von einem Objekt referenziert und es ist NICHT die
     * Objektdefinition.
     */
    private static final int FLAG_USED_BY_OBJECT_AUS = 8; // bit: 4
    /** maske definiert, ob das Objekt von einem Objekt referenziert wird */
    private static final int FLAG_USED_BY_OBJECT = FLAG_USED_BY_OBJECT_DEF
            | FLAG_USED_BY_OBJECT_AUS; // bits: 3, 4
    /** maske definiert, ob das Objekt von einem Zaehlbereich referenziert wird */
    private static final int FLAG_USED_BY_MENGE = 16; // bit: 5
    /** maske definiert, ob das Objekt versteckt werden soll */
    private static final int FLAG_IS_HIDDEN = 32; // bit: 6
    /**
     * Der konstante Teil der UUID kann unterdrueckt werden. Dies ist eine interne
     * Maske.
     */
    private static final int FLAG_UUID_IS_CONST_PART = 32 * 2; // bit: 7
    /** Zusätzliches Flag für temporäre Aufgaben */
    private static final int FLAG_TEMP1 = 32 * 4 * 2; // bit: 9
    /** Zusätzliches Flag für temporäre Aufgaben */
    private static final int FLAG_TEMP2 = 32 * 4 * 2 * 2; // bit: 10
    /**
     * Das Objekt wird nur als Referenz geführt. Es ist KEIN Objekt
     * des Typs, der seinem Schlüssel entspricht.
     */
    private static final int FLAG_IS_ONLY_REFERENCE = 32 * 4 * 2 * 4; // bit: 11
    /** maske definiert, ob das Objekt zu einer Gruppe gehoert */
    private static final int FLAG_HAS_GROUP = 32 * 4 * 2 * 8; // bit: 12
    /** maske definiert, ob das Objekt von einer Gruppe referenziert wird */
    private static final int FLAG_USED_BY_GROUP = 32 * 4 * 2 * 16; // bit: 13
	/** maske definiert, ob das Objekt ueberhaupt benutzt wird */
	private static final int FLAG_USED = FLAG_USED_BY_LINE | FLAG_USED_BY_TEXT | FLAG_USED_BY_OBJECT;

    /**
     * Point-kind flags start at bit 21, above all shared bits, so they never collide with the
     * usage flags.
     */
    protected static final int FLAG_PK_NAME_NO_UNIQUE = 1048576;
    protected static final int FLAG_PK_SIZE_IS_FACTOR = 2097152;
    protected static final int FLAG_PK_DIG_TRAFO = 4194304;
    protected static final int FLAG_PK_DIG_DOT = 8388608;
    protected static final int FLAG_PK_DIG_AUS = 16777216;
    protected static final int FLAG_PK_DIG_RAND = 33554432;
    protected static final int FLAG_PK_DIG_SOLL = 67108864;
    protected static final int FLAG_PK_IS_ANGLE_SET = 134217728;

    /**
     * Same bit values as the FLAG_PK constants; only meaningful on line-kind objects.
     */
    protected static final int FLAG_LI_PAT_SIDE_CHANGE = 1048576;
    protected static final int FLAG_LI_PAT_START_CHANGE = 2097152;
    protected static final int FLAG_LI_SIZE_IS_FACTOR = 4194304;

    /**
     * Same bit values as FLAG_PK_NAME_NO_UNIQUE and FLAG_PK_SIZE_IS_FACTOR; only meaningful on
     * text-kind objects.
     */
    protected static final int FLAG_TE_IS_CROSSOUT = 1048576;
    protected static final int FLAG_TE_SIZE_IS_FACTOR = 2097152;

    /**
     * Same bit values as the first three FLAG_PK constants; only meaningful on object-kind
     * elements.
     */
    protected static final int FLAG_OO_IS_NAME_KEY = 1048576;
    protected static final int FLAG_OO_IS_AREA = 2097152;
    protected static final int FLAG_OO_IS_LINE = 4194304;

    /** Sammlung von Flags */
    protected int flags = 0;
    /** optionale UUID */
    protected String uuid = null;
    /** Aktualitaet des Objektes */
    protected byte topicality = 0;

    /**
     * Liste mit den extenen Schlüsseln. Intern und für alle Objektklassen als
     * String gespeichert, die einzelnen Schlüssel durch Komma getrennt.
     */
    private String extKey = null;

    /**
     * Feld mit Erweiterten Sachdaten
     */
	private Entry firstData;

	protected int key;

    /**
     * Shallow copy: the extended data chain and the strings are shared with obj, so later changes
     * to a shared Entry show in both objects.
     */
    protected void copy(HashElement obj) {
        super.copy(obj);

        this.flags = obj.flags;
        this.uuid = obj.uuid;
        this.topicality = obj.topicality;
        this.extKey = obj.extKey;
		this.firstData = obj.firstData;

        this.key = obj.key;
    }

    /** Prueft, ob das Objekt benutzt wird */
    public boolean isReferenced() {
        // Menge, group, hidden and temp bits do not count; only line, text and the two object bits
        // make an element referenced.
        return (flags & HashElement.FLAG_USED) != 0;
	}

    /** markiert das Element, als von einer Linie benutzt. */
    public void setUsedByLine(boolean value) {
        if (value)
            flags |= HashElement.FLAG_USED_BY_LINE;
        else
            flags &= ~HashElement.FLAG_USED_BY_LINE;
	}

    /** Prueft, ob das Objekt von einer Linie benutzt wird */
    public boolean isUsedByLine() {
        return ((flags & HashElement.FLAG_USED_BY_LINE) != 0);
	}

    /** markiert das Element, als von einem Text benutzt. */
    public void setUsedByText(boolean value) {
        if (value)
            flags |= HashElement.FLAG_USED_BY_TEXT;
        else
            flags &= ~HashElement.FLAG_USED_BY_TEXT;
	}

    /** Prueft, ob das Objekt von einem Text benutzt wird */
    public boolean isUsedByText() {
        return ((flags & HashElement.FLAG_USED_BY_TEXT) != 0);
	}

    /** Markiere das Element, als eine Bezeichnung */
    public void setDescription(boolean value) {
        // Shares FLAG_USED_BY_TEXT with setUsedByText, so marking a description also marks it as
        // used by text and the other way round.
        if (value)
            flags |= HashElement.FLAG_USED_BY_TEXT;
        else
            flags &= ~HashElement.FLAG_USED_BY_TEXT;
	}

    /**
     * Gibt zurueck, ob das Element eine Bezeichnung ist
     * 
     * @return Element ist Bezeichnung
     */
    public boolean isDescription() {
        return ((flags & HashElement.FLAG_USED_BY_TEXT) != 0);
	}

    /** markiert das Element, als ein Objektdefinition. */
    public void setUsedByObjectDef(boolean value) {
        if (value)
            flags |= HashElement.FLAG_USED_BY_OBJECT_DEF;
        else
            flags &= ~HashElement.FLAG_USED_BY_OBJECT_DEF;
	}

    /** Prueft, ob das Objekt von einer Objektdefinition benutzt wird */
    public boolean isUsedByObjectDef() {
        return ((flags & HashElement.FLAG_USED_BY_OBJECT_DEF) != 0);
	}

    /** markiert das Element, als ein Objekt-Element (aber keine Objektdefinition). */
    public void setUsedByObjectAus(boolean value) {
        if (value)
            flags |= HashElement.FLAG_USED_BY_OBJECT_AUS;
        else
            flags &= ~HashElement.FLAG_USED_BY_OBJECT_AUS;
	}

    /** Prueft, ob das Objekt von einem Objekt-Element benutzt wird */
    public boolean isUsedByObjectAus() {
        return ((flags & HashElement.FLAG_USED_BY_OBJECT_AUS) != 0);
	}

    /** Prueft, ob <i>einer</i> der Objekt-Flag gesetzt sind. */
    public boolean isUsedByObject() {
        // True if either the definition bit or the non-definition bit is set.
        return ((flags & HashElement.FLAG_USED_BY_OBJECT) != 0);
	}

    /** Markiere das Element, als ob es von einem Zaehlbereich benutzt wird */
    public void setUsedByMenge(boolean value) {
        if (value)
            flags |= HashElement.FLAG_USED_BY_MENGE;
        else
            flags &= ~HashElement.FLAG_USED_BY_MENGE;
	}

    /**
     * Prueft, ob das Element von einem Zaehlbereich benutzt wird.
     * 
     * @return das Element hat ein Flag fuer Zaehlbereiche
     */
    public boolean isUsedByMenge() {
        return ((flags & HashElement.FLAG_USED_BY_MENGE) != 0);
	}

    /**
     * Prueft, ob das Element fuer den Anwender nicht sichtbar ist.
     */
    public boolean isHidden() {
        return ((flags & HashElement.FLAG_IS_HIDDEN) != 0);
	}

    /** Setze das Element auf nicht sichtbar */
    public void setHidden(boolean value) {
        if (value)
            flags |= HashElement.FLAG_IS_HIDDEN;
        else
            flags &= ~HashElement.FLAG_IS_HIDDEN;
	}

    /**
     * Prueft, ob das Element zu einer Gruppe gehoert.
     */
    public boolean hasGroup() {
        return ((flags & HashElement.FLAG_HAS_GROUP) != 0);
	}

    /** Das Element gehoert zu einer Gruppe, gehoert NICHT mehr zu einer Gruppe. */
    public void setGroup(boolean value) {
        if (value)
            flags |= HashElement.FLAG_HAS_GROUP;
        else
            flags &= ~HashElement.FLAG_HAS_GROUP;
	}

    /**
     * Prueft, ob das Element von einem Gruppenelement benutzt wird.
     */
    public boolean isUsedByGroup() {
        return ((flags & HashElement.FLAG_USED_BY_GROUP) != 0);
	}

    /** Das Element wird von einem Gruppenelement benutzt, wird NICHT mehr benutzt. */
    public void setUsedByGroup(boolean value) {
        if (value)
            flags |= HashElement.FLAG_USED_BY_GROUP;
        else
            flags &= ~HashElement.FLAG_USED_BY_GROUP;
	}

    /**
     * Setze das Element auf den temporeren Status 1.<br/>
     * <b>Es kann kein globalle Aussage getroffen werden!</b> (zeitliche
     * Abhaengigkeit!)
     * 
     * @param value
     *            temporaerer Status 1 gesetzt.
     */
    public void setTempFlag1(boolean value) {
        if (value)
            flags |= HashElement.FLAG_TEMP1;
        else
            flags &= ~HashElement.FLAG_TEMP1;
    }

    /**
     * Prueft, ob das Element den temporeren Status 1 hat.<br/>
     * <b>Es kann kein globalle Aussage getroffen werden!</b> (zeitliche
     * Abhaengigkeit!)
     * 
     * @return temporaerer Status 1 gesetzt.
     */
    public boolean isTempFlag1() {
        return ((flags & HashElement.FLAG_TEMP1) != 0);
    }

    /**
     * Setze das Element auf den temporeren Status 2.<br/>
     * <b>Es kann kein globalle Aussage getroffen werden!</b> (zeitliche
     * Abhaengigkeit!)
     * 
     * @param value
     *            temporaerer Status 2 gesetzt.
     */
    public void setTempFlag2(boolean value) {
        if (value)
            flags |= HashElement.FLAG_TEMP2;
        else
            flags &= ~HashElement.FLAG_TEMP2;
    }

    /**
     * Prueft, ob das Element den temporeren Status 2 hat.<br/>
     * <b>Es kann kein globalle Aussage getroffen werden!</b> (zeitliche
     * Abhaengigkeit!)
     * 
     * @return temporaerer Status 2 gesetzt.
     */
    public boolean isTempFlag2() {
        return ((flags & HashElement.FLAG_TEMP2) != 0);
    }

    /**
     * Markiere das Element als Referenzobjekt.<br/>
     * Das Objekt ist Referenzobjekt, es hat aber nicht den Typ, welcher seinem
     * Schluessel eineutig entspricht.
     * 
     * @param value
     *            Das Objekt ist rein referenz
     */
    public void setOnlyReference(boolean value) {
        if (value)
            flags |= HashElement.FLAG_IS_ONLY_REFERENCE;
        else
            flags &= ~HashElement.FLAG_IS_ONLY_REFERENCE;
	}

    /** Prüft, ob das Objekt nur als Referenz geführt wird. */
    public boolean isOnlyReference() {
        return ((flags & HashElement.FLAG_IS_ONLY_REFERENCE) != 0);
	}

    private void setUuidIsConstPart(boolean newFlagValue) {
        if (newFlagValue)
            flags |= HashElement.FLAG_UUID_IS_CONST_PART;
        else
            flags &= ~HashElement.FLAG_UUID_IS_CONST_PART;    
    }

    // **************************************************************************

	public abstract int getMasterKey();

	/** Schluessel unterhalb von 0x1000000 werden um den Master-Schluessel ergaenzt. */
	public final void setKey(int key) {
        // Keys 0 to 16777215 (0xFFFFFF) are sub keys and get the master key added; negative keys
        // and keys already at or above 0x1000000 are stored unchanged. Example with a master key
        // of 218103808 (0xD000000): setKey(5) stores 218103813.
        if ((key >= 0) && (key < 16777216))
            key += getMasterKey();
		this.key = key;
	}

	public final int getKey() {
		return key;
	}

    public final Integer getKeyObject() {
        return Integer.valueOf(key);
    }

    public final String getHexKey() {
		return Integer.toHexString(key);
	}

    public final String getMaskedHexKey() {
		return "#" + Integer.toHexString(key) + "#";
	}

    public final int getSubKey() {
        // Inverse of setKey for full keys: 218103813 minus 218103808 gives 5. A negative key is
        // returned unchanged since it is below 16777216.
        return (key < 16777216) ? key
				: key - getMasterKey();
	}

    /** Liefert den (eigenen) eineutigen Schlüssel des Objektes. */
    public final int intHashKey() {
        return getKey();
    }

    /**
     * Equality and hash both rest only on the full key, so two elements of different classes with
     * the same key compare equal.
     */
    public final int hashCode() {
        return getKey();
    }

    public boolean equals(Object o) {
        return ((o instanceof HashElement) && (((HashElement) o).hashCode() == hashCode()));
    }

    /**
     * Fuegt dem Objekt einen externen Schluessel hinzu. Der neue Schlüssel wird
     * als letztes in die Liste eingefügt
     * 
     * @param extKey
     *            Der hinzuzufuegende externe Schluessel. Ist der Wert
     *            <tt>null</tt>, wird diese Methode ignoriert.
     */
	public final void addExtKey(String extKey) {
        if (extKey == null) return;
		// No duplicate check; adding the same key twice stores it twice and extKeyCount counts
		// both.
		if (this.extKey == null)
			this.extKey = extKey;
        else
            this.extKey += ',' + extKey;
    }

    /**
     * Fuegt dem Objekt einen externen Schluessel hinzu.
     * 
     * @param extKey
     *            Der hinzuzufuegende externe Schluessel. Ist der Wert
     *            <tt>null</tt>, wird diese Methode ignoriert.
     */
	public final void insertExtKey(String extKey) {
        // Same as addExtKey but puts the new key first in the list.
        if (extKey == null) return;
		if (this.extKey == null)
			this.extKey = extKey;
        else
            this.extKey = extKey + ',' + this.extKey;
	}

    /** Prueft, ob das Objekt einen externen Schluessel besitzt. */
    public boolean hasExtKeys() {
        // An empty string set by addExtKey counts as no external key here, while extKeyCount still
        // returns 1 for it.
        return (extKey != null) && (extKey.length() > 0);
    }

    /** Liefert die Anzahl der externen Schluessel */
	public final int extKeyCount() {
        // Counts separators plus one, so "a,b,c" gives 3; empty entries between commas are counted
        // too.
        return (extKey == null) ? 0 : IFormat.countChar(extKey, ',') + 1;
    }

    /**
     * Liefert eine Enumeration ueber externen Schluessel. Die Elemente sind
     * vom Typ String.
     */
	public final Enumeration extKeys() {
        // StringTokenizer skips empty tokens, so for "a,,b" this yields two elements while
        // extKeyCount reports 3.
        return (extKey == null) ? VoidEnumerator.instance()
				: new StringTokenizer(extKey, Character.toString(','));
	}

    /**
     * Prueft, ob der konstante Teil der UUID unterdrueckt werden soll.
     * 
     * @return der konstante Teile ist vorhanden.
     */
    private boolean isUuidIsConstPart() {
        return ((flags & HashElement.FLAG_UUID_IS_CONST_PART) != 0);
    }

    /**
     * Setzt eine UUID im Objekt.
     * 
     * @param anUuid
     *            Die neue UUID als Hexadezimal uebertragen.
     */
    public void setUuid(String anUuid) {
        // anUuid must not be null; stored upper case so that getUuid always returns upper-case hex
        // when set this way.
        uuid = anUuid.toUpperCase();
        setUuidIsConstPart(false);
    }

    /**
     * Liefert eine UUID, wenn diese gesetzt wurde, sonst null. Die Hex-Zeichen
     * werden in Großbuchstaben dargestellt.
     * 
     * @return eine UUID als Hexadezimal kodiert.
     */
    public String getUuid() {
        // When the const-part flag is set, the stored uuid is only the tail and the first eight
        // hex digits are rebuilt from the key, left-padded with '0'. Example: key 0xD000005 gives
        // "0D000005-" followed by the stored tail.
        if (isUuidIsConstPart()) { // Die Groesse des Schluessels bestimmt uns
                                    // fuer den konst. Teil der UUID
            return IFormat.getRightString(getHexKey().toUpperCase(), 8, '0')
                        + '-' + uuid;
        } else
            return uuid;
    }

    /**
     * Liefert zurueckt, ob eine UUID gesetzte wurde
     * 
     * @return UUID ist NICHT null.
     */
    public boolean hasUuid() {
        return (uuid != null) && (uuid.length() > 0);
    }

    /**
     * Trimmt den konstanten Teil der UUID (sofern dieser gesetzt ist), wenn man
     * eine externe UUID kennt.
     * 
     * @param externUuid
     *            UUID als Hex-Zahl
     */
    public void trimUuid(String externUuid) {
        try {
            if (externUuid != null) {
                // Only a 36-character uuid whose first eight hex digits equal the key and whose
                // remainder after the dash matches externUuid is shortened; any other uuid is left
                // alone.
                if ((uuid != null) && (uuid.length() == 36)
                        && (Integer.parseInt(uuid.substring(0, 8), 16) == getKey())
                        && uuid.substring(9).equalsIgnoreCase(externUuid)) {
                    // Keeps just the external part and sets the flag so getUuid can rebuild the
                    // full value from the key.
                    uuid = externUuid;
                    setUuidIsConstPart(true);
                }
            }
        } catch (Exception ex) { // intentionale Ignorierung
        }
    }

    /**
     * Setzt die Aktualitaet im Objekt.
     * 
     * @param value
     *            neue Aktualitaet.
     */
    public void setTopicality(int value) {
        // Narrowed to a byte, so values outside -128 to 127 wrap, for example 200 becomes -56.
        topicality = (byte) value;
    }

    /**
     * Liefert die Aktualitaet des Objektes.
     * 
     * @return Aktualitaet
     */
    public int getTopicality() {
        return topicality;
    }

    /** Prueft, ob das Objekt eine erweiterten Daten besitzt */
    public abstract boolean hasExtendAttributes();

    // ***** Feld mit den Sachdaten *****

	public boolean hasData() {
		return firstData != null;
	}

    /** Liefert die Anzahl der Sachdaten */
    public final int dataCount() {
		int count = 0;
		Entry entrys = firstData;
		while (entrys != null) {
			entrys = entrys.getNext();
			count++;
		}
		return count;
	}

    /** Fuegt ein neues Datenelement (am Ende) ein. */
    public final void addData(DataEntryElement data) {
		// Appending walks the whole chain, so adding n entries costs quadratic time; order of
		// insertion is kept.
		Entry entrys = new Entry(data);

		if (firstData == null)
			firstData = entrys;
        else {
			Entry last = firstData;
			while (last.getNext() != null)
				last = last.getNext();
            last.setNext(entrys);
		}

	}

    /** Liefert das Datenelement am Index. */
    public final DataEntryElement dataAt(int index)
            throws NoSuchElementException {
		Entry entrys = firstData;
		// Walks at most index steps; a negative index returns the first entry and an index past
		// the end throws.
		for (int i = 0; i < index && entrys != null; i++, entrys = entrys
                .getNext())
			;
        if (entrys == null)
            throw new NoSuchElementException("Keine Sachdaten am Index " + index
                    + " vorhanden");
		return (DataEntryElement) entrys.getObject();
	}
    
    /** Liefert das Datenelement ueber die Art. */
    public final DataEntryElement getData(int art) {
		// Returns the first entry whose art matches; later entries with the same art are not
		// reachable here.
		Entry entrys = firstData;
		while (entrys != null) {
			DataEntryElement entry = (DataEntryElement) entrys.getObject();
			if (entry.getArt() == art)
				return entry;
            else
				entrys = entrys.getNext();
		}
		return null;
	}

    /** Liefert eine Enumeration ueber alle Sachdaten. */
    public final Enumeration datas() {
		return new EntryEnumerator(firstData);
	}

    /** Entfernt alle Sachdaten des Objektes. */
    public final void removeAllData() {
		Entry next;

		// Unlinks every entry so shared Entry objects copied by copy() lose their successors as
		// well.
		for (Entry entrys=firstData; entrys != null; entrys=next)
		{
			next = entrys.getNext();
			entrys.setNext(null);
		}
		firstData = null;		
	}

    // *************************************************************************

    /** Liefert Schluessel, Unterschluessel, UUID und Aktualitaet */
    public Object getAttribute(int id) throws AttributeNotAvailableException {
        switch (id) {
        // Ids 1051 and 9012 both map to topicality.
        case Constants.I_HASHKEY:
            return new Integer(getKey());
        case Constants.I_SUBKEY:
            return new Integer(getSubKey());
        case Constants.I_UUID:
            return getUuid();
        case Constants.I_UUID_FLAG:
            return new Integer(getTopicality());
        case Constants.I_AKT:
            return new Integer(getTopicality());
        default:
            return super.getAttribute(id);
        }
    }

    /** Setzt Schluessel, UUID und Aktualitaet */
    public void setAttribute(int id, Object attribut)
            throws AttributeNotAvailableException {
        switch (id) {
        case Constants.I_HASHKEY:
            // Routed through setKey so a sub key gets the master key added, unlike the direct
            // field writes below.
            setKey(Constants.parseInt(attribut));
            break;
        case Constants.I_UUID:
            // Written directly, bypassing setUuid, so the value is not upper-cased here.
            uuid = Constants.parseString(attribut);
            setUuidIsConstPart(false);
            break;
        case Constants.I_UUID_FLAG:
            topicality = (byte) Constants.parseInt(attribut);
            break;
        case Constants.I_AKT:
            topicality = (byte) Constants.parseInt(attribut);
            break;
        default:
            break;
        }
        // Called for every id, including those handled above, so the superclass also sees each
        // value.
        super.setAttribute(id, attribut);
    }

}
