/*
 * Interprets one line of an ART batch text. The word before the first colon is turned into a
 * numeric code through Constants, and the number before that colon gives the key. getElement uses
 * the code to choose the parser class that builds the matching GGElement from this same line. The
 * line text and its length come from the GeografOutLine superclass.
 */
package de.nordania.ggout;

import de.nordania.ggout.objects.ART_AA;
import de.nordania.ggout.objects.ART_EB;
import de.nordania.ggout.objects.ART_FILE;
import de.nordania.ggout.objects.ART_GR;
import de.nordania.ggout.objects.ART_KATALOG;
import de.nordania.ggout.objects.ART_LF;
import de.nordania.ggout.objects.ART_LL;
import de.nordania.ggout.objects.ART_LM;
import de.nordania.ggout.objects.ART_LP;
import de.nordania.ggout.objects.ART_LS;
import de.nordania.ggout.objects.ART_OA;
import de.nordania.ggout.objects.ART_PA;
import de.nordania.ggout.objects.ART_TA;
import de.nordania.ggout.objects.ART_VIEW;
import de.nordania.ggout.objects.Constants;
import de.nordania.ggout.objects.GGElement;

public class GeografArtLine extends GeografOutLine {

	public GeografArtLine() {
		super();
	}

	public GeografArtLine(String line) {
		super(line);
	}

	/**
	 * Ermittelt den Elementtyp.
	 */
	public int getKennung() {
		
		// Returns 0 for an empty line or a comment line starting with '*'. Otherwise b becomes the
		// first non-blank character and e the first colon, and the text between them is looked up
		// as "ART_" + name, so "  PA: ..." resolves "ART_PA".
		if (length == 0 || line.charAt(0) == '*') return 0;

		int i = 0, e = -1, b = -1;
		boolean c1 = false;
		while (i < length) {
			switch (line.charAt(i)) {
			case ' ':
				break;
			case ':':
				e = i;
				break;
			default:
				if (!c1) {
					c1 = true;
					b = i;
				}
			}
			// The scan stops at the first colon, so later colons in the line's data are never
			// read.
			if (e >= 0) break;
			i++;
		}
		// ohne Kennung vor dem Doppelpunkt kein Element
		if (b < 0 || e < 0) return 0;
		return Constants.getIdentifier("ART_" + line.substring(b, e)); 
	}

	/**
	 * Ermittelt den Schlüssel
	 */
	public int getKey() {
		// The key is taken from the first digit before the colon up to the colon: "LL12:" gives
		// 12, and "FILE:" gives 0. Any non-digit between the first digit and the colon makes
		// Integer.parseInt throw NumberFormatException.
		int i = 0;
		int e = line.indexOf(':');
		if (e < 0) return 0;
		while (i < e && !Character.isDigit(line.charAt(i))) {
			i++;
		}
		if (i == e)  return 0;
		return Integer.parseInt(line.substring(i, e));
	}

	/**
	 * Ermittelt die Elementklasse.
	 */
	public GGElement getElement() {
		GGElement obj = null;

		// Code 0 (comment, empty or unlabelled line) and ART_TYP return null without output. An
		// unrecognised code prints an exception and the line, and also returns null.
		switch (getKennung()) {
		case 0:
		case Constants.ART_TYP:
			break;
		case Constants.ART_KATALOG:
			obj = ART_KATALOG.parseOutLine(this);
			break;
		case Constants.ART_FILE:
			obj = ART_FILE.parseOutLine(this);
			break;
		case Constants.ART_VIEW:
			obj = ART_VIEW.parseOutLine(this);
			break;
		case Constants.ART_EB:
			obj = ART_EB.parseOutLine(this);
			break;
		case Constants.ART_GR:
			obj = ART_GR.parseOutLine(this);
			break;
		case Constants.ART_PA:
			obj = ART_PA.parseOutLine(this);
			break;
		case Constants.ART_LL:
			obj = ART_LL.parseOutLine(this);
			break;
		case Constants.ART_LP:
			obj = ART_LP.parseOutLine(this);
			break;
		case Constants.ART_LS:
			obj = ART_LS.parseOutLine(this);
			break;
		case Constants.ART_LM:
			obj = ART_LM.parseOutLine(this);
			break;
		case Constants.ART_LF:
			obj = ART_LF.parseOutLine(this);
			break;
		case Constants.ART_TA:
			obj = ART_TA.parseOutLine(this);
			break;
		case Constants.ART_AA:
			obj = ART_AA.parseOutLine(this);
			break;
		case Constants.ART_OA:
			obj = ART_OA.parseOutLine(this);
			break;
		default:
			System.out.println(new Exception("Ungueltiger Typ " + getKennung()));
			System.out.println(line);
		}
		return obj;
	}
}
