package de.nordania.awt;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.TextEvent;

/**
 * Ein Texteingabefeld (TextField), in das nur bestimmte Zeichen eingegeben
 * werden dürfen (nicht erlaubte Zeichen werden ignoriert). Ausserdem kann
 * das Textfeld deaktiviert werden, dabei wird der Text gelöscht und
 * beim erneuten Aktivieren wiederhergestellt.
 */
public class ITextField extends TextField
{
	private boolean	autoMark		= true;		// Automatische Markierung des Textes beim erhalten des Fokus
  private boolean	isTextEnabled  		= true;     	// Enabled Flag für das Textfeld
	private boolean absoluteLength = false;       // Flag auf feste Länge einschränken
  private String parseChars = null; 		// zulässige Zeichen
	private String replaceChars = null;             // Paarweise Ersetzung der Zeichen
  private String buffer = null;         	// Puffer falls das Textfeld disabled/enabled wird

	/**
	 * Konstruktor Textfeld erzeugen
	 */
	public ITextField ()
	{
		this ("", 0, true);
	}

	/**
	 * Konstruktor Textfeld erzeugen
	 * @param columns Anzahl der Spalten (Zeichenbreite)
	 */
  public ITextField (int columns)
	{
		this ("", columns, true);
	}

	/**
	 * Konstruktor Textfeld ohne Anzahl der Spalten erzeugen
	 * @param text   Text des Feldes 
	 */
  public ITextField (String text)
	{
		// A null text throws here because its length is read before the super call.
		this (text, text.length (), true);
	}

	/**
	 * Konstruktor Textfeld erzeugen
	 * @param text   Text des Feldes
	 * @param columns Anzahl der Spalten (Zeichenbreite)
	 */
	public ITextField (String text, int columns)
	{
    this (text, columns, true);
	}

	/**
	 * Konstruktor Textfeld erzeugen
	 * @param text   Text des Feldes
	 * @param columns Anzahl der Spalten (Zeichenbreite)
	 * @param mark Automatische Markierung bei Fokuserhalt
	 */
	public ITextField (String text, int columns, boolean mark)
	{
		super (text, columns);
		this.autoMark = mark;
		// These masks make processTextEvent and processFocusEvent run even with no listener
		// registered.
		enableEvents (TextEvent.TEXT_EVENT_MASK);
  	enableEvents (FocusEvent.FOCUS_EVENT_MASK);
  	enableEvents (AWTEvent.MOUSE_EVENT_MASK);
	}

	/**
	 * Setzt Maximale Länge
	 */
  public void setAbsoluteLength (boolean aLength)
	{
    this.absoluteLength = aLength;
  }
        
	/**
	 * Prüft ob eine Maximale Länge vorgesehen ist
	 */
  public boolean isAbsoluteLength ()
  {
    return this.absoluteLength;
  }

	/**
	 * Setzt die Akzeptierbaren Zeichen
	 * @param aChars Zeichen aus denen der Text bestehen darf
	 */
  public void setAkceptChars (String aChars)
	{
		parseChars = aChars;
	}

	/**
	 * Liefert Akzeptierbare Zeichen
	 */
  public String getAkceptChars ()
	{
		return parseChars;
	}

	/**
	 * Setzt die Ersetzungszeichen
	 * @param rChars Zeichenpaare aus altem und neuem Zeichen
	 */
	public void setReplaceChars (String rChars)
	{
		replaceChars = rChars;
	}

	/**
	 * Liefert Ersetzungszeichen
	 */
	public String getReplaceChars ()
	{
		return replaceChars;
	}

	/**
	 * Setzen der automarkierung
	 * @param automark   Mark
	 */
  public void setAutoMark (boolean automark)
	{
		this.autoMark = automark;
	}

	/**
	 * Liefert automarkierung
	 */
  public boolean isAutoMark ()
	{
		return autoMark;
	}

	/**
	 * Bevorzugte Fenstergröße
	 */
	public Dimension getPreferredSize ()
	{
		return getPreferredSize (getColumns ());
	}

	/**
	 * Setzt Enabling und Editierbarkeit des Feldes
	 * @param enabled   Zustand
	 */
	public void setEnabled (boolean enabled)
	{
    // Editable is coupled to enabled so a disabled field also rejects keyboard input.
    super.setEnabled (enabled);
    super.setEditable (enabled);
  }

	/**
	 * Abfrage ob Text existiert
   * Anmerkung: Dient zur Erkennung ob ein Enabled Text vorhanden ist
	 *            oder nicht
	 */
  private boolean hasText ()
  {
    //
    // Ohne Text kann dies Null sein aber auch "" oder nur aus Blanks
    //    " ", "  " ...
    //
    String s = super.getText ();
    // A field with only blanks counts as empty, so re-enabling it restores the buffer over those
    // blanks.
    if (s == null || s.length () == 0)
      return false;
    for (int i=0; i < s.length (); i++)
    {
      char c = s.charAt (i);
      if (c != ' ')
        return true;
    }
    return false;
	}

	/**
	 * Setzt das Enabling im Textfeld und greift entsprechend in den Text ein
	 */
  public void setText (boolean enabled)
	{
		if (enabled == true)
		{
			if (hasText() == false)
    	    super.setText (buffer);
		}
		else
		{
      // Blank text is not saved, so the previous buffer survives a disable of an already empty
      // field.
      if (hasText () == true)
				buffer = super.getText();			// Text im Puffer speichern
			super.setText (null);      //  Text im Feld löschen
		}
	}
	
	/**
	 * Setzt die Anzeige des Textes ins Feld
	 * @param enabled Freigabe/Sperre von Text ins Feld
	 */
	public void setTextEnabled (boolean enabled)
	{
		setEnabled (enabled);
		// setEnabled must run first; the text swap reads the current field contents.
		setText (enabled);
		isTextEnabled = enabled;							// Zustand speichern
	}

	/**
	 * Abfrage ob Text freigegeben
	 */
	public boolean isTextEnabled ()
	{
		return isTextEnabled;
	}

	/**
	 * Eingegebene Zeichen filtern, ersetzen und Länge begrenzen
	 * @param evt Datenereignis
	 */
  public void processTextEvent (TextEvent evt)
	{
    // Only the character just before the caret is checked, so pasted text is validated only at its
    // last character.
    String  text       = getText ();
		boolean isModified = false;
    int cP = getCaretPosition ();
    int cL = getColumns ();

    //
    // Puffer für Änderungen
    StringBuffer s = new StringBuffer (cL);
                
		if ( text != null && text.length () > 0 )          // Behandlung überflüssig wenn es keinen Text gibt
		{
      //
      // Parse
      //	
      // Prüfen ob Zeichen zulässig
      if (parseChars != null && cP > 0)       // es gibt ein Zeichen
      {
        char c = getText ().charAt (cP - 1);
        if (parseChars.indexOf (c) < 0)
        {
          if (cP >= text.length ())
          {
            s.append (text.substring (0, cP-1));
          }
          else
          {
            s.append (text.substring (0, cP-1));
            s.append (text.substring (cP));
          }
          text = s.toString ();
          cP--;
          isModified= true;
        }
      }
           
	    //
			// Replace
			//
			if (replaceChars != null && cP > 0)          // es gibt ein Zeichen
			{
		  	// The character is read from the field again, not from the filtered text, so a
		  	// rejected character can still be replaced.
		  	char c = getText ().charAt (cP - 1);             // Letztes Zeichen (vor der Position)
				int  p = replaceChars.indexOf (c);               // Platz im Array, Kennung von c
				// replaceChars holds pairs like "ab": an old character at an even index maps to
				// the one after it. A missing character gives -1, whose remainder is -1 and so is
				// skipped.
				if ((p%2) == 0)          	                       // bei geradem Index Zeichen ersetzen
			  {
          s.setLength (0);
          if (cP >= text.length ())
          {
            s.append (text.substring (0, cP-1));
		        s.append (replaceChars.charAt (p + 1));
          }
          else
          {
            s.append (text.substring (0,cP - 1));
		      	s.append (replaceChars.charAt (p + 1));
            s.append (text.substring (cP));
          }
          text = s.toString ();
					isModified= true;
				}
			}
        
	    //
			// Überprüfe maximale Länge
			//
      if (absoluteLength == true && text.length () > cL)
      {
        s.setLength (0);
        // A caret past the column limit drops the character before it; otherwise the one after the
        // caret is removed.
        if (cP > cL)
        {
          s.append (text.substring (0, cP-1));
        }
        else
        {
          s.append (text.substring (0, cP));
          s.append (text.substring (cP + 1));
        }
        isModified = true;
        cP--;
      }

			if (isModified == true)
			{
        // Writing the text back fires another text event, which is handled again by this method.
        setText (s.toString ());
        setCaretPosition (cP);
			}
		}
    super.processTextEvent (evt);
	}

  //
  // Die Methode wird beim Verlassen des Fokus aufgerufen
  //
  protected void formatText  ()
  {
  }
        
	/**
	 * Automarkierung bei Fokuswechsel und Setzen des Fokus
	 * @param evt
	 */
	protected void processFocusEvent (FocusEvent evt)
	{
		if (autoMark && isEditable ())
		{		
			if (evt.getID () == FocusEvent.FOCUS_GAINED)			// Focus erhalten
			{ 
				if (getText() != null)
					selectAll();
			} 
			else if (evt.getID () == FocusEvent.FOCUS_LOST)
			{
        // Subclasses override formatText to normalise input when focus leaves.
        formatText ();												// repariere falsche eingaben
				if (getText() != null)
					select (0, 0);
			}
		}
		super.processFocusEvent (evt);
	}

}; // <-- End-Class: ITextField
