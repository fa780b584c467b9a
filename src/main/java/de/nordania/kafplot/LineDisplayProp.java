/*
 * Holds how one kind of line is drawn (key art, color, width and pattern id). It also keeps two
 * static registries, one for objects and one for lines, which load fills from a text file and
 * getObjectProp and getLineProp read. load also hands dash patterns over to LinieForm. Entries are
 * keyed, compared and tested for equality by art alone.
 */
package de.nordania.kafplot;

import de.nordania.util.IntegerHashList;
import de.nordania.util.IntegerHashObject;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.util.StringTokenizer;

public class LineDisplayProp
	implements IntegerHashObject
{
	private int art;
	private Color color;
	private int width;
	private int pattern;

	private static IntegerHashList oList = new IntegerHashList();
	private static IntegerHashList lList = new IntegerHashList();

	/**
	 * The copy shares the Color instance, which is immutable.
	 */
	public LineDisplayProp(LineDisplayProp old) {
		this(old.art, old.color, old.width, old.pattern);
	}
	public LineDisplayProp(int art, Color color, int width, int pattern) {
		this.art = art;
		this.color = color;
		this.width = width;
		this.pattern = pattern;
	}
	public final int intHashKey() {
		return art;
	}
	/**
	 * Compares art with the key e by comparisons rather than subtraction, returning -1, 0 or 1.
	 */
	public int compareTo(int e) {
		return art < e ? (-1) : art > e ? (1) : 0;
	}
	public String toString() {
			return "LineDisplayProp"
					+ ": " + art + "," + color.getRed() + ":" + color.getGreen() + ":" + color.getBlue() + "," + width + "," + pattern;
	} 
	/**
	 * Looks at art only, so entries with different colors or widths are equal if their art
	 * matches.
	 */
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof LineDisplayProp) {
			return this.art == ((LineDisplayProp) obj).art;
		}
		return false;
	}

	public void setArt(int art) {
		this.art = art;
	}
	public int getArt() {
		return art;
	}

	public void setColor(Color color) {
		this.color = color;
	}
	public Color getColor() {
		return color;
	}

	public int getWidth() {
		return width;
	}
	public int getPattern() {
		return pattern;
	}

	public static LineDisplayProp getObjectProp(int art) {
		return (LineDisplayProp) oList.get(art);
	}
	public static LineDisplayProp getLineProp(int art) {
		return (LineDisplayProp) lList.get(art);
	}


	public static int PATTERN = 1;
	public static int OBJECT  = 2;
	public static int LINE    = 3;

	public static void load(InputStream in) throws IOException {
		// Both registries are cleared before parsing, so after a failing line they hold only the
		// entries read before it.
		oList.clear();
		lList.clear();

		int state = 0;
		LineNumberReader reader = null;
		try {
			reader = PropertyLoader.createReader(in);
			String line;

			while ((line = reader.readLine()) != null) {
				// The comment test runs before trim, so only a '#' in the first column starts a
				// comment.
				if (line.length() == 0 || line.charAt(0) == '#') continue;

				line = line.trim();

				if (line.startsWith("[")) {
					// An unknown header aborts the load; the catch below turns it into an
					// IOException with the line number.
					if (line.equals("[pattern]"))
						state = PATTERN;
					else if (line.equals("[object]"))
						state = OBJECT;
					else if (line.equals("[line]"))
						state = LINE;
					else
						throw new Exception("Unbekannte Variable: " + line);
					continue;
				}

				// Spaces, '=' and ',' all separate tokens, so "12 = 255,0,0, 1, 3" reads as six
				// numbers.
				StringTokenizer st = new StringTokenizer(line, " =,");

				// lines before any section header are read as object entries
				if (state == 0 || state == OBJECT || state == LINE) {
					// Expects art, red, green, blue, width and pattern in that order; tokens
					// beyond six are ignored, while fewer throw and end the load.
					int art     = Integer.parseInt(st.nextToken());
					int red     = Integer.parseInt(st.nextToken());
					int green   = Integer.parseInt(st.nextToken());
					int blue    = Integer.parseInt(st.nextToken());
					int width   = Integer.parseInt(st.nextToken());
					int pattern = Integer.parseInt(st.nextToken());
					if (state == LINE)
						lList.put(new LineDisplayProp(art, new Color(red, green, blue), width, pattern));
					else
						oList.put(new LineDisplayProp(art, new Color(red, green, blue), width, pattern));
				}
				else if (state == PATTERN) {
					// The first token is the pattern key and the rest are its values. Every second
					// value gets 2 added, so "5 = 4,1,2,1" stores {4,3,2,3} under key 5.
					int i = st.countTokens() - 1;
					int key = Integer.parseInt(st.nextToken());
					int[] pat = new int[i];
					int e = 0;
					
					while (st.hasMoreTokens()) {
						int value = Integer.parseInt(st.nextToken());
						if (e % 2 == 1) value += 2;
						pat[e] = value;
						e++;
					}

					LinieForm.putForm(key, pat);
				}
			}
		} catch (NullPointerException e) {
			// A NullPointerException passes through unchanged. Every other failure, including bad
			// numbers and color parts outside 0 to 255, becomes an IOException naming the current
			// line.
			throw e;
		} catch (Exception e) {
			throw new IOException("Fehler in Zeile: " + (reader != null ? reader.getLineNumber() : 0) + "\n" + e.getMessage());
		}
	}
}
