package de.nordania.text;

import de.nordania.awt.IColor;

import java.awt.Color;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
* Static Formathilfe.
*/
public class IFormat extends DecimalFormat {
	/**
	 * Maps upper-case color names to Colors. It is filled once in the static block and then only
	 * read by parseColor.
	 */
	private static final Hashtable colors = new Hashtable();


	// Zeichen
	// =======

	/**
	 * Space.
	 */
    public final static char SPC = ' ';
	
	private final static String COLOR_PREFIX_DARK = "DARK";
    private final static String COLOR_PREFIX_LIGHT = "LIGHT";
    private final static String COLOR_PREFIX_DUNKEL = "DUNKEL";
    private final static String COLOR_PREFIX_HELL = "HELL";

    /**
     * Leerstring.
     */
    public final static String VOID = "";
    
    /**
     * Punkt.
     */
    public final static String POINT = ".";

    /**
     * Plus.
     */
    public final static String PLUS = "+";

    /**
     * Minus.
     */
    public final static String MINUS = "-";

    /**
     * Gleich.
     */
    public final static String GLEICH = "=";

    /**
     * Komma.
     */
    public final static String KOMMA = ",";

    /**
     * Komma mit Leerzeichen.
     */
    public final static String KOMMA_SEPARATOR = " , ";

    /**
     * Semikolon.
     */
    public final static String SEMICOL = ";";

    /**
     * Zeilenende.
     */
    public final static String EOL = 
        System.getProperty("line.separator", "\n");
	

	/**
	 * String mit einem Leerzeichen.
	 */
	public final static String SPACE1 = " ";
	
	/**
	 * String mit 2 Leerzeichen.
	 */
	public final static String SPACE2 = "  ";
	
	/**
	 * String mit 3 Leerzeichen.
	 */
	public final static String SPACE3 = "   ";
	
	/**
	 * String mit 4 Leerzeichen.
	 */
	public final static String SPACE4 = "    ";
	
	/**
	 * String mit 5 Leerzeichen.
	 */
	public final static String SPACE5 = "     ";
	
	/**
	 * String mit 6 Leerzeichen.
	 */
	public final static String SPACE6 = "      ";
	
	/**
	 * String mit 7 Leerzeichen.
	 */
	public final static String SPACE7 = "       ";
	
	/**
	 * String mit 8 Leerzeichen.
	 */
	public final static String SPACE8 = "        ";
	
	/**
	 * String mit 9 Leerzeichen.
	 */
	public final static String SPACE9 = "         ";
	
	/**
	 * String mit 10 Leerzeichen.
	 */
	public final static String SPACE10 = "          ";
	
	/**
	 * String mit 11 Leerzeichen.
	 */
	public final static String SPACE11 = "           ";
	
	/**
	 * String mit 12 Leerzeichen.
	 */
	public final static String SPACE12 = "            ";
	
	/**
	 * String mit 13 Leerzeichen.
	 */
	public final static String SPACE13 = "             ";
	
	/**
	 * String mit 14 Leerzeichen.
	 */
	public final static String SPACE14 = "              ";
	
	/**
	 * String mit 15 Leerzeichen.
	 */
	public final static String SPACE15 = "               ";
	
	/**
	 * String mit 16 Leerzeichen.
	 */
	public final static String SPACE16 = "                ";
	
	/**
	 * String mit 17 Leerzeichen.
	 */
	public final static String SPACE17 = "                 ";
	
	/**
	 * String mit 18 Leerzeichen.
	 */
	public final static String SPACE18 = "                  ";
	
	/**
	 * String mit 19 Leerzeichen.
	 */
	public final static String SPACE19 = "                   ";
	
	/**
	 * String mit 20 Leerzeichen.
	 */
	public final static String SPACE20 = "                    ";
	
	/**
	 * String mit 21 Leerzeichen.
	 */
	public final static String SPACE21 = "                     ";
	
	/**
	 * String mit 22 Leerzeichen.
	 */
	public final static String SPACE22 = "                      ";
	
	/**
	 * String mit 23 Leerzeichen.
	 */
	public final static String SPACE23 = "                       ";
	
	/**
	 * String mit 24 Leerzeichen.
	 */
	public final static String SPACE24 = "                        ";

	/**
	 * String mit einem Leerzeichen.
	 */
	public final static String SPACE = " ";
	
	
	// DecimalFormat
	// =============
	
	// Zahlendarstellung je nach Sprache/Land
	private final static DecimalFormatSymbols fSym = new DecimalFormatSymbols(); // Englisch
	private final static DecimalFormatSymbols fSymK = new DecimalFormatSymbols(); // Deutsch/Kontinentaleuropäisch

	public final static DecimalFormat i = new DecimalFormat("#"); 
	public final static DecimalFormat i1 = new DecimalFormat("#"); 
	public final static DecimalFormat i2 = new DecimalFormat("#"); 
	public final static DecimalFormat i3 = new DecimalFormat("#"); 
	public final static DecimalFormat i4 = new DecimalFormat("#"); 
	public final static DecimalFormat i5 = new DecimalFormat("#"); 
	public final static DecimalFormat i6 = new DecimalFormat("#"); 
	public final static DecimalFormat i7 = new DecimalFormat("#"); 
	public final static DecimalFormat i8 = new DecimalFormat("#"); 
	public final static DecimalFormat i9 = new DecimalFormat("#"); 
	public final static DecimalFormat i10 = new DecimalFormat("#"); 
	public final static DecimalFormat i11 = new DecimalFormat("#"); 
	public final static DecimalFormat i12 = new DecimalFormat("#"); 
	public final static DecimalFormat i13 = new DecimalFormat("#"); 
	public final static DecimalFormat i14 = new DecimalFormat("#"); 
	public final static DecimalFormat i15 = new DecimalFormat("#"); 

	/**
	 * Ganzzahlformat. 
	 * ACHTUNG: Nicht thread-safe.
	 */
	public final static DecimalFormat i01 = new DecimalFormat("0");

	/**
	 * Ganzzahlformat. 
	 * ACHTUNG: Nicht thread-safe.
	 */
	public final static DecimalFormat i02 = new DecimalFormat("00");

	/**
	 * Ganzzahlformat. 
	 * ACHTUNG: Nicht thread-safe.
	 */
	public final static DecimalFormat i03 = new DecimalFormat("000");

	/**
	 * Ganzzahlformat. 
	 * ACHTUNG: Nicht thread-safe.
	 */
	public final static DecimalFormat i04 = new DecimalFormat("0000");

	/**
	 * Ganzzahlformat. 
	 * ACHTUNG: Nicht thread-safe.
	 */
	public final static DecimalFormat i05 = new DecimalFormat("00000");

	/**
	 * Ganzzahlformat. 
	 * ACHTUNG: Nicht thread-safe.
	 */
	public final static DecimalFormat i06 = new DecimalFormat("000000");

	/**
	 * Ganzzahlformat. 
	 * ACHTUNG: Nicht thread-safe.
	 */
	public final static DecimalFormat i07 = new DecimalFormat("0000000");

	/**
	 * Ganzzahlformat. 
	 * ACHTUNG: Nicht thread-safe.
	 */
	public final static DecimalFormat i08 = new DecimalFormat("00000000");

	/**
	 * Ganzzahlformat. 
	 * ACHTUNG: Nicht thread-safe.
	 */
	public final static DecimalFormat i09 = new DecimalFormat("000000000");

	/**
	 * Ganzzahlformat. 
	 * ACHTUNG: Nicht thread-safe.
	 */
	public final static DecimalFormat i010 = new DecimalFormat("0000000000");

	/**
	 * Ganzzahlformat. 
	 * ACHTUNG: Nicht thread-safe.
	 */
	public final static DecimalFormat i011 = new DecimalFormat("00000000000");

	/**
	 * Ganzzahlformat. 
	 * ACHTUNG: Nicht thread-safe.
	 */
	public final static DecimalFormat i012 = new DecimalFormat("000000000000");

	/**
	 * Ganzzahlformat. 
	 * ACHTUNG: Nicht thread-safe.
	 */
	public final static DecimalFormat i013 = new DecimalFormat("0000000000000");

	/**
	 * Ganzzahlformat. 
	 * ACHTUNG: Nicht thread-safe.
	 */
	public final static DecimalFormat i014 = new DecimalFormat("00000000000000");


	/**
	 * Ganzzahlformat. 
	 * ACHTUNG: Nicht thread-safe.
	 */
	public final static DecimalFormat i015 = new DecimalFormat("000000000000000");

	public final static DecimalFormat f_1 = new DecimalFormat("#0.0",fSym); 
	public final static DecimalFormat f_1k = new DecimalFormat("#0.0",fSymK); 
	public final static DecimalFormat f_2 = new DecimalFormat("#0.00",fSym); 
	public final static DecimalFormat f_2k = new DecimalFormat("#0.00",fSymK); 
	public final static DecimalFormat f_3 = new DecimalFormat("#0.000",fSym); 
	public final static DecimalFormat f_3k = new DecimalFormat("#0.000",fSymK); 
	public final static DecimalFormat f_4 = new DecimalFormat("#0.0000",fSym); 
	public final static DecimalFormat f_5 = new DecimalFormat("#0.00000",fSym); 
	public final static DecimalFormat f_6 = new DecimalFormat("#0.000000",fSym); 
	public final static DecimalFormat f_7 = new DecimalFormat("#0.0000000",fSym); 
	public final static DecimalFormat f_8 = new DecimalFormat("#0.00000000",fSym); 
	public final static DecimalFormat f_9 = new DecimalFormat("#0.000000000",fSym); 
	public final static DecimalFormat f_10 = new DecimalFormat("#0.0000000000",fSym); 

	public final static DecimalFormat f0_1 = new DecimalFormat(".0",fSym); 
	public final static DecimalFormat f0_2 = new DecimalFormat(".00",fSym); 
	public final static DecimalFormat f0_3 = new DecimalFormat(".000",fSym); 
	public final static DecimalFormat f0_4 = new DecimalFormat(".0000",fSym); 
	public final static DecimalFormat f0_5 = new DecimalFormat(".00000",fSym); 
	
	public final static DecimalFormat f1_1 = new DecimalFormat("#0.0",fSym); 
	public final static DecimalFormat f1_2 = new DecimalFormat("#0.00",fSym); 
	public final static DecimalFormat f1_3 = new DecimalFormat("#0.000",fSym); 
	public final static DecimalFormat f1_4 = new DecimalFormat("#0.0000",fSym); 
	
	public final static DecimalFormat f2_1 = new DecimalFormat("#0.0",fSym); 
	public final static DecimalFormat f2_2 = new DecimalFormat("#0.00",fSym); 
	public final static DecimalFormat f2_3 = new DecimalFormat("#0.000",fSym); 
	public final static DecimalFormat f2_4 = new DecimalFormat("#0.0000",fSym); 
	
	public final static DecimalFormat f3_1 = new DecimalFormat("#0.0",fSym); 
	public final static DecimalFormat f3_2 = new DecimalFormat("#0.00",fSym); 
	public final static DecimalFormat f3_3 = new DecimalFormat("#0.000",fSym); 
	public final static DecimalFormat f3_4 = new DecimalFormat("#0.0000",fSym); 
	public final static DecimalFormat f3_6 = new DecimalFormat("#0.000000",fSym); 

	public final static DecimalFormat f03_1 = new DecimalFormat("000.0",fSym); 
	public final static DecimalFormat f03_2 = new DecimalFormat("000.00",fSym); 
	public final static DecimalFormat f03_3 = new DecimalFormat("000.000",fSym); 
	public final static DecimalFormat f03_4 = new DecimalFormat("000.0000",fSym); 

	public final static DecimalFormat f4_0 = new DecimalFormat("#0.",fSym); 
	public final static DecimalFormat f4_1 = new DecimalFormat("#0.0",fSym); 
	public final static DecimalFormat f4_2 = new DecimalFormat("#0.00",fSym); 
	public final static DecimalFormat f4_3 = new DecimalFormat("#0.000",fSym); 
	public final static DecimalFormat f4_4 = new DecimalFormat("#0.0000",fSym); 
	public final static DecimalFormat f4_6 = new DecimalFormat("#0.000000",fSym); 
	public final static DecimalFormat f4_7 = new DecimalFormat("#0.0000000",fSym); 
	public final static DecimalFormat f4_10 = new DecimalFormat("#0.0000000000",fSym); 

	public final static DecimalFormat f5_0 = new DecimalFormat("#0.",fSym); 
	public final static DecimalFormat f5_1 = new DecimalFormat("#0.0",fSym); 
	public final static DecimalFormat f5_2 = new DecimalFormat("#0.00",fSym); 
	public final static DecimalFormat f5_3 = new DecimalFormat("#0.000",fSym); 
	public final static DecimalFormat f5_4 = new DecimalFormat("#0.0000",fSym); 
	
	public final static DecimalFormat f6_1 = new DecimalFormat("#0.0",fSym); 
	public final static DecimalFormat f6_2 = new DecimalFormat("#0.00",fSym); 
	public final static DecimalFormat f6_3 = new DecimalFormat("#0.000",fSym); 
	public final static DecimalFormat f6_4 = new DecimalFormat("#0.0000",fSym); 
	
	public final static DecimalFormat f7_1 = new DecimalFormat("#0.0",fSym); 
	public final static DecimalFormat f7_2 = new DecimalFormat("#0.00",fSym); 
	public final static DecimalFormat f7_3 = new DecimalFormat("#0.000",fSym); 
	public final static DecimalFormat f7_4 = new DecimalFormat("#0.0000",fSym); 

	public final static DecimalFormat f8_3 = new DecimalFormat("#0.000",fSym); 

	public final static DecimalFormat f9_3 = new DecimalFormat("#0.000",fSym); 

	public final static DecimalFormat f10_1 = new DecimalFormat("#0.0",fSym); 
	public final static DecimalFormat f10_2 = new DecimalFormat("#0.00",fSym); 
	public final static DecimalFormat f10_3 = new DecimalFormat("#0.000",fSym); 
	public final static DecimalFormat f10_4 = new DecimalFormat("#0.0000",fSym); 

	/**
	 * Scientific notation with five decimals and a signed two-digit exponent, always using '.'.
	 */
	public final static DecimalFormat e1 = new DecimalFormat("0.00000E+00",fSym); 

	/**
	 * The wildcard characters used by hasPattern, isPattern and equalsPattern: '?' matches one
	 * character inside a token, '#' exactly one character, and '*' any run of characters.
	 */
	private static char UNEQUAL_CHAR = '?';
	private static char UNEQUAL_STRING = '#';
	private static char XOR_STRING = '*';

	/** Farbformat: Farbname. */
	public final static int COLOR_TEXT = 0;
	/** Farbformat: RGB-Werte. */
	public final static int COLOR_RGB = 1;
	/** Farbformat: Hex-Wert. */
	public final static int COLOR_HEX = 2;
	
	static {
		// The English symbols use '.' and the continental ones use ','. The f formats were built
		// in the field initialisers, before this block set the separators.
		fSym.setDecimalSeparator('.');
		fSymK.setDecimalSeparator(',');

		i1.setFormatWidth(1);
		i1.setMaximumIntegerDigits(1);
		
		i2.setFormatWidth(2);
		i2.setMaximumIntegerDigits(2);
		
		i3.setFormatWidth(3);
		i3.setMaximumIntegerDigits(3);
		
		i4.setFormatWidth(4);
		i4.setMaximumIntegerDigits(4);
		
		i5.setFormatWidth(5);
		i5.setMaximumIntegerDigits(5);
		
		i6.setFormatWidth(6);
		i6.setMaximumIntegerDigits(6);
		
		i7.setFormatWidth(7);
		i7.setMaximumIntegerDigits(7);
		
		i8.setFormatWidth(8);
		i8.setMaximumIntegerDigits(8);
		
		i9.setFormatWidth(9);
		i9.setMaximumIntegerDigits(9);

		i10.setFormatWidth(10);
		i10.setMaximumIntegerDigits(10);
		
		i11.setFormatWidth(11);
		i11.setMaximumIntegerDigits(11);

		i12.setFormatWidth(12);
		i12.setMaximumIntegerDigits(12);

		i13.setFormatWidth(13);
		i13.setMaximumIntegerDigits(13);

		i14.setFormatWidth(14);
		i14.setMaximumIntegerDigits(14);

		i15.setFormatWidth(15);
		i15.setMaximumIntegerDigits(15);

		i01.setFormatWidth(1);
		i01.setMaximumIntegerDigits(1);
		
		i02.setFormatWidth(2);
		i02.setMaximumIntegerDigits(2);
		
		i03.setFormatWidth(3);
		i03.setMaximumIntegerDigits(3);
		
		i04.setFormatWidth(4);
		i04.setMaximumIntegerDigits(4);
		
		i05.setFormatWidth(5);
		i05.setMaximumIntegerDigits(5);
		
		i06.setFormatWidth(6);
		i06.setMaximumIntegerDigits(6);
		
		i07.setFormatWidth(7);
		i07.setMaximumIntegerDigits(7);
		
		i08.setFormatWidth(8);
		i08.setMaximumIntegerDigits(8);
		
		i09.setFormatWidth(9);
		i09.setMaximumIntegerDigits(9);

		i010.setFormatWidth(10);
		i010.setMaximumIntegerDigits(10);
		
		i011.setFormatWidth(11);
		i011.setMaximumIntegerDigits(11);

		i012.setFormatWidth(12);
		i012.setMaximumIntegerDigits(12);

		i013.setFormatWidth(13);
		i013.setMaximumIntegerDigits(13);

		i014.setFormatWidth(14);
		i014.setMaximumIntegerDigits(14);

		
		// Applies fSym and fSymK again now that their separators are set.
		f_1k.setDecimalFormatSymbols(fSymK);
		f_2k.setDecimalFormatSymbols(fSymK);
		f_3k.setDecimalFormatSymbols(fSymK);
		f_1.setDecimalFormatSymbols(fSym);
		f_2.setDecimalFormatSymbols(fSym);
		f_3.setDecimalFormatSymbols(fSym);
		f_4.setDecimalFormatSymbols(fSym);
		f_5.setDecimalFormatSymbols(fSym);
		f_6.setDecimalFormatSymbols(fSym);
		f_7.setDecimalFormatSymbols(fSym);
		f_8.setDecimalFormatSymbols(fSym);
		f_9.setDecimalFormatSymbols(fSym);
		f_10.setDecimalFormatSymbols(fSym);

		f0_1.setDecimalFormatSymbols(fSym);
		f0_2.setDecimalFormatSymbols(fSym);
		f0_3.setDecimalFormatSymbols(fSym);
		f0_4.setDecimalFormatSymbols(fSym);
		f0_5.setDecimalFormatSymbols(fSym);

		f1_1.setDecimalFormatSymbols(fSym);
		f1_2.setDecimalFormatSymbols(fSym);
		f1_3.setDecimalFormatSymbols(fSym);
		f1_4.setDecimalFormatSymbols(fSym);

		f2_1.setDecimalFormatSymbols(fSym);
		f2_2.setDecimalFormatSymbols(fSym);
		f2_3.setDecimalFormatSymbols(fSym);
		f2_4.setDecimalFormatSymbols(fSym);

		f3_1.setDecimalFormatSymbols(fSym);
		f3_2.setDecimalFormatSymbols(fSym);
		f3_3.setDecimalFormatSymbols(fSym);
		f3_4.setDecimalFormatSymbols(fSym);
		f3_6.setDecimalFormatSymbols(fSym);

		f03_1.setDecimalFormatSymbols(fSym);
		f03_2.setDecimalFormatSymbols(fSym);
		f03_3.setDecimalFormatSymbols(fSym);
		f03_4.setDecimalFormatSymbols(fSym);

		f4_0.setDecimalFormatSymbols(fSym);
		f4_1.setDecimalFormatSymbols(fSym);
		f4_2.setDecimalFormatSymbols(fSym);
		f4_3.setDecimalFormatSymbols(fSym);
		f4_4.setDecimalFormatSymbols(fSym);
		f4_6.setDecimalFormatSymbols(fSym);
		f4_7.setDecimalFormatSymbols(fSym);
		f4_10.setDecimalFormatSymbols(fSym);

		f5_0.setDecimalFormatSymbols(fSym);
		f5_1.setDecimalFormatSymbols(fSym);
		f5_2.setDecimalFormatSymbols(fSym);
		f5_3.setDecimalFormatSymbols(fSym);
		f5_4.setDecimalFormatSymbols(fSym);

		f6_1.setDecimalFormatSymbols(fSym);
		f6_2.setDecimalFormatSymbols(fSym);
		f6_3.setDecimalFormatSymbols(fSym);
		f6_4.setDecimalFormatSymbols(fSym);

		f7_1.setDecimalFormatSymbols(fSym);
		f7_2.setDecimalFormatSymbols(fSym);
		f7_3.setDecimalFormatSymbols(fSym);
		f7_4.setDecimalFormatSymbols(fSym);

		f8_3.setDecimalFormatSymbols(fSym);

		f9_3.setDecimalFormatSymbols(fSym);

		f10_1.setDecimalFormatSymbols(fSym);
		f10_2.setDecimalFormatSymbols(fSym);
		f10_3.setDecimalFormatSymbols(fSym);
		f10_4.setDecimalFormatSymbols(fSym);

		// The widths here follow integer digits plus point plus decimals. Example: f1_1 is 1+1+1 =
		// 3, and f1_4 is 1+1+4 = 6.
		f1_1.setFormatWidth(3);
		f1_2.setFormatWidth(4);
		f1_3.setFormatWidth(5);
		f1_4.setFormatWidth(6);
		
		f2_1.setFormatWidth(4);
		f2_2.setFormatWidth(5);
		f2_3.setFormatWidth(6);
		f2_4.setFormatWidth(7);
		
		f3_1.setFormatWidth(5);
		f3_2.setFormatWidth(6);
		f3_3.setFormatWidth(7);
		f3_4.setFormatWidth(8);
		f3_6.setFormatWidth(10);

		// f03_x pairs the "000." pattern with at most 3 integer digits. The width is 3+1+x, so
		// f03_1 is 5.
		f03_1.setFormatWidth(5);
		f03_1.setMaximumIntegerDigits(3);
		
		f03_2.setFormatWidth(6);
		f03_2.setMaximumIntegerDigits(3);
		
		f03_3.setFormatWidth(7);
		f03_3.setMaximumIntegerDigits(3);
		
		f03_4.setFormatWidth(8);
		f03_4.setMaximumIntegerDigits(3);
		
		// f4_x is 4 integer digits plus point plus x decimals. Example: f4_3 is 4+1+3 = 8, and
		// f4_0 is 4+1 = 5.
		f4_0.setFormatWidth(5);
		f4_1.setFormatWidth(6);
		f4_2.setFormatWidth(7);
		f4_3.setFormatWidth(8);
		f4_4.setFormatWidth(9);
		f4_6.setFormatWidth(11);
		f4_7.setFormatWidth(12);
		f4_10.setFormatWidth(15);
		
		f5_0.setFormatWidth(6);
		f5_1.setFormatWidth(7);
		f5_2.setFormatWidth(8);
		f5_3.setFormatWidth(9);
		f5_4.setFormatWidth(10);
		
		// f6_1 is 6+1+1 = 8, and this pattern holds up to f10_4, which is 10+1+4 = 15.
		f6_1.setFormatWidth(8);
		f6_2.setFormatWidth(9);
		f6_3.setFormatWidth(10);
		f6_4.setFormatWidth(11);
		
		f7_1.setFormatWidth(9);
		f7_2.setFormatWidth(10);
		f7_3.setFormatWidth(11);
		f7_4.setFormatWidth(12);
		
		f8_3.setFormatWidth(12);
		
		f9_3.setFormatWidth(13);
		
		f10_1.setFormatWidth(12);
		f10_2.setFormatWidth(13);
		f10_3.setFormatWidth(14);
		f10_4.setFormatWidth(15);
		
		e1.setDecimalFormatSymbols(fSym);
		
		// The keys are upper case and free of umlauts, which matches what parseColor builds before
		// the lookup. Each color has English and German names that point to an equal Color.
		colors.put("BLACK",Color.black);
		colors.put("SCHWARZ",Color.black);
		colors.put("BLUE",Color.blue);
		colors.put("BLAU",Color.blue);
		colors.put("CYAN",Color.cyan);
		colors.put("TUERKIS",Color.cyan);
		colors.put("GRAY",Color.gray);
		colors.put("GRAU",Color.gray);
		colors.put("GREEN",Color.green);
		colors.put("GRUEN",Color.green);
		colors.put("MAGENTA",Color.magenta);
		colors.put("ORANGE",Color.orange);
		colors.put("PINK",Color.pink);
		colors.put("ROSA",Color.pink);
		colors.put("RED",Color.red);
		colors.put("ROT",Color.red);
		colors.put("WHITE",Color.white);
		colors.put("WEISS",Color.white);
		colors.put("YELLOW",Color.yellow);
		colors.put("GELB",Color.yellow);
		// Brown and purple have no constant in java.awt.Color, so they are given as RGB values.
		colors.put("BROWN",new Color(165,42,42)); // brown
		colors.put("BRAUN",new Color(165,42,42)); // brown
		colors.put("PURPLE",new Color(128,0,128)); // purple
		colors.put("VIOLETT",new Color(128,0,128)); // purple
		colors.put("LILA",new Color(128,0,128)); // purple
	}
	
	/**
	 * Format für Fließkommawerte.
	 * @param totalDigits Anzahl der Ziffern
	 * @param decimalDigits Nachkommastellen
	 * @return Format
	 */
	public final static DecimalFormat floatFormat(int totalDigits, int decimalDigits) {
		// Each call creates a new instance, so the result is not shared like the static fields.
		// The fraction digits are fixed at decimalDigits for both minimum and maximum.
		DecimalFormat fFormat = new DecimalFormat("0.0",fSym); 
		fFormat.setFormatWidth(totalDigits);
		fFormat.setMinimumFractionDigits(decimalDigits);
		fFormat.setMaximumFractionDigits(decimalDigits);
		fFormat.setDecimalFormatSymbols(fSym);
		return fFormat;
	}
	
	/**
	 * Format für Ganzzahlwerte.
	 * @param totalDigits Anzahl der Ziffern
	 * @return Format
	 */
	public final static DecimalFormat intFormat(int totalDigits) {
		// Each call creates a new instance, which is unlike i1..i15 but set up the same way.
		DecimalFormat iFormat = new DecimalFormat("#");
		iFormat.setFormatWidth(totalDigits);
		iFormat.setMaximumIntegerDigits(totalDigits);
		return iFormat;
	}
	
	/**
	 * Linksbündige Auffüllung mit Leerzeichen.
	 * @param text Text; darf null sein
	 * @param fieldLength Länge des Strings
	 * @return String mit Länge
	 */
	public final static String getLeftString(String text, int fieldLength) {
		return IFormat.getLeftString(text,fieldLength,' ');
	}

	/**
	 * Linksbündige Auffüllung.
	 * @param text Text; darf null sein
	 * @param fieldLength Länge des Strings
	 * @param fillChar Füllzeichen
	 * @return String mit Länge
	 */
	public final static String getLeftString(String text, int fieldLength,char fillChar) {
		if ( text == null ) text = "";
		// Overlong text is cut to keep its left end.
		if ( text.length() > fieldLength) return text.substring(0,fieldLength); 
		StringBuffer buff = new StringBuffer(fieldLength);
		buff.append(text);
		int len = text.length();
		while ( len < fieldLength ) {
			buff.append(fillChar);
			len++;
		}
		return buff.toString();
	}

	/**
	 * Rechtsbündige Auffüllung mit Leerzeichen.
	 * @param text Text; darf null sein
	 * @param fieldLength Länge des Strings
	 * @return String mit Länge
	 */
	public final static String getRightString(String text, int fieldLength) {
		return IFormat.getRightString(text,fieldLength,' ');
	}

	/**
	 * Rechtsbündige Auffüllung.
	 * @param text Text; darf null sein
	 * @param fieldLength Länge des Strings
	 * @param fillChar Füllzeichen
	 * @return String mit Länge
	 */
	public final static String getRightString(String text, int fieldLength, char fillChar) {
		if ( text == null ) text = "";
		int len = text.length();
		// Overlong text keeps its right end. Example: "12345" in width 3 gives "345".
		if ( len > fieldLength) return text.substring(len-fieldLength); 
		StringBuffer buff = new StringBuffer(fieldLength);
		buff.append(getChars(fillChar,Math.max(fieldLength-len, 0)));
		buff.append(text);
		return buff.toString();
	}
	
	/**
	 * Zenrierte Auffüllung mit Leerzeichen.
	 * @param text Text
	 * @param fieldLength Länge des Strings
	 * @return String mit Länge
	 */
	public final static String getCenterString(String text, int fieldLength) {
		return IFormat.getCenterString(text,fieldLength,' ');
	}

	/**
	 * Zenrierte Auffüllung.
	 * @param text Text
	 * @param fieldLength Länge des Strings
	 * @param fillChar Füllzeichen
	 * @return String mit Länge
	 */
	public final static String getCenterString(String text, int fieldLength,char fillChar) {
		// text must not be null here, unlike getLeftString and getRightString. Overlong text keeps
		// its right end, as in getRightString.
		int len = text.length();
		if ( len > fieldLength) return text.substring(len-fieldLength);  
		StringBuffer buff = new StringBuffer(fieldLength);
		// The odd fill character goes to the right. Example: "ab" in width 5 gets 1 fill on the
		// left and 2 on the right, giving " ab  ".
		buff.append(getChars(fillChar,Math.max((fieldLength-len)/2,0)));
		buff.append(text);
		len = buff.length();
		while ( len < fieldLength ) {
			buff.append(fillChar);
			len++;
		}
		return buff.toString();
	}

	/**
	 * Liefert einen String mit Leerzeichen.
	 * @param length Anzahl der Leerzeichen
	 * @return String mit Leerzeichen
	 */
	public final static String getSpaces(int length) {
		StringBuffer buff = new StringBuffer(length);
		for ( int i=0; i<length; i++) buff.append(' ');
		return buff.toString();
	}


	/**
	 * Entfernt aus dem übergebenen String alle Leerzeichen.
	 * @param str String
	 * @return String ohne Leerzeichen
	 */
	public final static String removeSpaces(String str) {
		char ch;
		int len = str.length();
		StringBuffer buff = new StringBuffer(len);
		for ( int i=0; i<len; i++) {
			if ( (ch=str.charAt(i)) != SPC ) buff.append(ch);
		}
		return buff.toString();
	}
	
	/**
	 * Entfernt aus dem übergebenen String alle Whitespaces (speziell Tabs etc.).
	 * @param str String
	 * @return String ohne Leerzeichen
	 */
	public final static String removeWhiteSpaces(String str) {
		char ch;
		int len = str.length();
		StringBuffer buff = new StringBuffer(len);
		for ( int i=0; i<len; i++) {
			ch = str.charAt(i);
			if ( !Character.isWhitespace(ch) ) buff.append(ch);
		}
		return buff.toString();
	}


	/**
	 * Entfernt aus dem übergebenen String alle Zeichen.
	 * @param str String
	 * @param removeChar Zeichen zu entfernen
	 * @return String ohne Zeichen
	 */
	public final static String removeChar(String str, char removeChar) {
		char ch;
		int len = str.length();
		StringBuffer buff = new StringBuffer(len);
		for ( int i=0; i<len; i++) {
			if ( (ch=str.charAt(i)) != removeChar ) buff.append(ch);
		}
		return buff.toString();
	}

	/**
	 * Liefert einen String, der aus anz mal das übergeben Zeichen besteht.
	 * @param ch Zeichen
	 * @param anz Länge des Strings
	 * @return String mit n Zeichen
	 */
	public final static String getChars(char ch, int anz) {
		StringBuffer buff = new StringBuffer(anz);
		for ( int i=0; i<anz; i++) buff.append(ch);
		return buff.toString();
	}

	/**
	 * Prüft, ob das Zeichen enthalten ist.
	 * @param s String
	 * @param ch Zeichen
	 * @return true oder false
	 */
	public final static boolean hasChar(String s, char ch) {
		return ( s.indexOf(ch) >= 0 );
	}

	/**
	 * Prüft, ob s andere Zeichen als Leerzeichen enthält.
	 * @param s String
	 * @return true oder false
	 */
	public final static boolean hasChars(String s) {
		int i, len;
		len = s.length();
		for (i=len-1; i>=0; i--) {
			// Character.isSpace only counts ' ', tab, line feed, form feed and carriage return as
			// blanks.
			if ( !Character.isSpace(s.charAt(i)) ) return true;
		}
		return false;
	}

	/**
	 * Prüft, ob alle Zeichen in s enthalten sind.
	 * @param s Der Zeichenstring
	 * @param toCheck Der String mit den Zeichen, die geprüft werden
	 * @return true oder false
	 */
	public final static boolean hasChars(String s, String toCheck) {
		int i,len;
		boolean ok = false;
		len = toCheck.length();
		for (i=len-1; i>=0; i--) {
			// Every character of toCheck must occur in s. If toCheck is empty, ok stays false, so
			// the result is false.
			if ( s.indexOf(toCheck.charAt(i)) < 0 ) return false;
			ok = true;
		}
		return ok;
	}

	/**
	 * Prüft, ob sLetters nur Zeichen aus toCheck enthält.
	 * @param sLetters Der Zeichenstring
	 * @param toCheck String mit den Zeichen, die geprüft werden
	 * @return true oder false
	 */
	public final static boolean hasOnlyChars(String sLetters, String toCheck) {
		int i,len;
		len = sLetters.length();
		for (i=len-1; i>=0; i--) { 
			if ( toCheck.indexOf(sLetters.charAt(i)) < 0 ) return false;
		}
		// An empty sLetters is true for any toCheck.
		return true;
	}

	/**
	 * Prüft, ob genau eines der Zeichen von toCheck in s enthalten ist.
	 * @param s Der Zeichenstring
	 * @param toCheck Der String mit den Zeichen, die geprüft werden
	 * @return true oder false
	 */
	public final static boolean hasOneOfChars(String s, String toCheck) {
		boolean hasSome = false;
		int i,len;
		len = toCheck.length();
		for (i=len-1; i>=0; i--) {
			if ( s.indexOf(toCheck.charAt(i)) >= 0 ) {
				// The result is true only if exactly one character of toCheck occurs in s. A
				// character listed twice in toCheck counts twice: toCheck "aa" against s "a" gives
				// false.
				if ( hasSome ) return false;
				hasSome = true;
			}
		}
		return hasSome;
	}

	/**
	 * Prüft, ob mindestens eines der Zeichen in s enthalten ist.
	 * @param s Der Zeichenstring
	 * @param toCheck Der String mit den Zeichen, die geprüft werden
	 * @return true oder false
	 */
	public final static boolean hasPartOfChars(String s, String toCheck) {
		int i,len;
		len = toCheck.length();
		for (i=len-1; i>=0; i--) {
			if ( s.indexOf(toCheck.charAt(i)) >= 0 ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Zählt, wie oft ch in s enthalten ist.
	 * @param s Der Zeichenstring
	 * @param ch Zeichen, das gezählt wird.
	 */
	public final static int countChar(String s, char ch) {
		int count = 0;
		int len = s.length();
		for (int i=len-1; i>=0; i--) {
			if ( s.charAt(i) == ch ) count++;
		}
		return count;
	}
	
	/**
	 * Liefert nur die Zahlen aus dem Übergebenen String.
	 * @param str Zeichenstring
	 * @return String mit Zahlen oder Leerzeichen
	 */
	public final static String getNumbers(String str){
		char ch;
		int len = str.length();
		StringBuffer buff = new StringBuffer(len);
		for ( int i=0; i<len; i++) {
			if ( isNumber(ch=str.charAt(i)) ) {
				buff.append(ch);
			}
		}
		return buff.toString();
	}
	
	/**
	 * Liefert nur die Zahlenzeichen am Anfang des Strings.
	 * @param str Zeichenstring
	 * @return String mit Zahlenzeichen
	 */
	public final static String getFirstNumbers(String str){
		char ch;
		int len = str.length();
		StringBuffer buff = new StringBuffer(len);
		for ( int i=0; i<len;) {
			if ( isNumber(ch=str.charAt(i)) ) {
				buff.append(ch);
			} else {
				break;
			}
			i++;
		}
		return buff.toString();
	}
	

	/**
	 * Sucht im String die erste Ziffer und liefert deren Position.
	 * @param str Der String.
	 * @return Position (0 ==> Byteindex) oder -1
	 */
	public final static int getFirstNumberIndex(String str){
		int len = str.length();
		for ( int i=0; i<len; i++) {
			if ( isNumber(str.charAt(i)) ) return i;
		}
		return -1;
	}

	/**
	 * Sucht im String die erste Ziffer und liefert deren Position.
	 * @param str Der String.
	 * @param ab Ab dieser Position (0 ==> Byteindex)
	 * @return Position (0 ==> Byteindex) oder -1
	 */
	public final static int getFirstNumberIndex(String str, int ab){
		int len = str.length();
		// ab must not be negative, or charAt throws.
		for ( int i=ab; i<len; i++) {
			if ( isNumber(str.charAt(i)) ) return i;
		}
		return -1;
	}


	/**
	 * Liefert nur die Zahlenzeichen am Ende des Strings.
	 * @param str Zeichenstring
	 * @return String mit Zahlenzeichen
	 */
	public final static String getLastNumbers(String str){
		char ch;
		int len = str.length();
		StringBuffer buff = new StringBuffer(len);
		for ( int i=len-1; i>=0; i--) {
			ch = str.charAt(i);
			if ( isNumber(ch) ) {
				// Inserts at the front so that the digits keep their order, as in getFirstNumbers.
				buff.insert(0,ch);
			} else {
				break;
			}
		}
		return buff.toString();
	}
	
	/**
	 * Sucht im String die letzte Ziffer und liefert deren Position.
	 * @param str Der String.
	 * @return Position (0 ==> Byteindex) oder -1
	 */
	public final static int getLastNumberIndex(String str){
		int len = str.length();
		for ( int i=len-1; i>=0; i--) {
			if ( isNumber(str.charAt(i)) ) return i;
		}
		return -1;
	}


	/**
	 * Überprüft, ob im Übergebenen String eine Ziffer enthalten ist.
	 * @param str String
	 * @return True, falls mind. eine Ziffer enthalten ist
	 */
	public final static boolean hasNumbers(String str){
		char ch;
		int len = str.length();
		for ( int i=0; i<len; i++) {
			if ( isNumber(ch=str.charAt(i)) ) return true;
		}
		return false;
	}
	
	/**
	 * Überprüft, ob im Übergebenen String nur Ziffern enthalten sind.
	 * @param str String zum Prüfen
	 * @return Boolescher Wert
	 */
	public final static boolean hasOnlyNumbers(String str){
		char ch;
		int len = str.length();
		for ( int i=0; i<len; i++) {
			if ( !isNumber(ch=str.charAt(i)) ) return false;
		}
		// An empty string is true, so isNumber("") is true as well.
		return true;
	}
	
	/**
	 * Überprüft, ob im Übergebenen String nur Ziffern enthalten sind.
	 * @param str String zum Prüfen
	 * @param ab Ab dieser Position (0 ==> Byteindex)
	 * @return Boolescher Wert
	 */
	public final static boolean hasOnlyNumbersFrom(String str,int ab){
		char ch;
		int len = str.length();
		// Checks from the end down to ab. If ab is at or past the end, nothing is checked and the
		// result is true.
		for ( int i=len-1; i>=ab; i--) {
			if ( !isNumber(ch=str.charAt(i)) ) return false;
		}
		return true;
	}
	
	/**
	 * Überprüft, ob sNumber nur aus Ziffern besteht.
	 * @param sNumber String
	 * @return True oder False
	 */
	public final static boolean isNumber(String sNumber){
		return IFormat.hasOnlyNumbers(sNumber);
	}
	
	/**
	 * Sucht im übergebenen String das erste Zeichen, das keine Ziffer ist.
	 * @param str String
	 * @return Index des ersten Zeichens, das keine Ziffer ist; -1, wenn nur Ziffern enthalten
	 */
	
	public final static int indexOfNotNumber(String str){
		int len = str.length();
		for ( int i=0; i<len; i++) {
			// Character.isDigit also accepts non-ASCII digits, as isNumber does.
			if ( !Character.isDigit(str.charAt(i)) ) return i;
		}
		return -1;
	}

	private final static boolean isNumber(char ch) {
		return Character.isDigit(ch);
	}
	


	/**
	 * Liefert nur die Zahlen mit Vorzeichen aus dem Übergebenen String.
	 * @param str String
	 * @return String mit Zahlen und evtl. Vorzeichen oder Leerzeichen
	 */
	public final static String getDigits(String str){
		char ch;
		int len = str.length();
		StringBuffer buff = new StringBuffer(len);
		for ( int i=0; i<len; i++) {
			ch = str.charAt(i);
			// Signs are kept wherever they occur, so "a-1b+2" gives "-1+2".
			if ( Character.isDigit(ch) || ch == PLUS.charAt(0) || ch == MINUS.charAt(0) ) {
				buff.append(ch);
			}
		}
		return buff.toString();
	}
	
	/**
	 * Liefert die ersten Ziffern aus dem Übergebenen String.
	 * @param str String
	 * @return String mit Zahlen und evtl. Vorzeichen
	 */
	public final static String getFirstDigits(String str){
		char ch;
		int len = str.length();
		StringBuffer buff = new StringBuffer(len);
		for ( int i=0; i<len; i++) {
			ch = str.charAt(i);
			if ( Character.isDigit(ch) || ch == PLUS.charAt(0) || ch == MINUS.charAt(0) ) {
				buff.append(ch);
			} else {
				break;
			}
		}
		return buff.toString();
	}
	
	/**
	 * Liefert nur die letzten Zahlen aus dem Übergebenen String.
	 * @param str String
	 * @return String mit Zeichen und evtl. Vorzeichen
	 */
	public final static String getLastDigits(String str){
		char ch;
		int len = str.length();
		StringBuffer buff = new StringBuffer(len);
		for ( int i=len-1; i>=0; i--) {
			ch = str.charAt(i);
			if ( Character.isDigit(ch) || ch == PLUS.charAt(0) || ch == MINUS.charAt(0) ) {
				buff.insert(0,ch);
			} else {
				break;
			}
		}
		return buff.toString();
	}
	
	/**
	 * Überprüft, ob im Übergebenen String mindestens eine Ziffer enthalten ist.
	 * @param str String
	 * @return true oder false
	 */
	public final static boolean hasDigits(String str){
		char ch;
		int len = str.length();
		for ( int i=len-1; i>=0; i--) {
			ch = str.charAt(i);
			// A lone sign also counts, so "-" is true.
			if ( Character.isDigit(ch) || ch == PLUS.charAt(0) || ch == MINUS.charAt(0) ) return true;
		}
		return false;
	}
		
	/**
	 * Überprüft, ob im Übergebenen String nur Ziffern (und Vorzeichen) enthalten sind.
	 * @param s String
	 * @return true oder false
	 */
	public final static boolean hasOnlyDigits(String s){
		char ch;
		int len = s.length();
		for ( int i=len-1; i>=0; i--) {
			ch = s.charAt(i);
			// An empty string is true.
			if ( !Character.isDigit(ch) && ch != PLUS.charAt(0) && ch != MINUS.charAt(0)) return false;
		}
		return true;

	}
	

	
	
	/**
	 * Liefert nur die Zahlen mit Vorzeichen, Punkt oder Komma (werden immer als Punkt, 
	 * also Englisch gewandelt) aus dem Übergebenen String.
	 * @param str String
	 * @return String mit Zeichen und evtl. Vorzeichen, Punkt oder Komma (immer als Punkt)
	 */
	public final static String getFloats(String str){
		char ch;
		int len = str.length();
		StringBuffer buff = new StringBuffer(len);
		for ( int i=0; i<len; i++) {
			ch = str.charAt(i);
			if ( Character.isDigit(ch)|| ch == POINT.charAt(0) || ch == PLUS.charAt(0) || ch == MINUS.charAt(0) ) {
				buff.append(ch);
			} else {
				// A comma is always turned into a point. Text with both, such as "1.234,5",
				// becomes "1.234.5" with two points. Other characters are dropped, so separated
				// numbers run together.
				if ( ch == KOMMA.charAt(0) ) buff.append(POINT.charAt(0)); // KOMMA wird immer als Punkt geliefert
			}
		}
		return buff.toString();
	}
	
	/**
	 * Liefert die ersten Zahlen mit Vorzeichen, Punkt oder Komma (werden immer als Punkt, 
	 * also Englisch gewandelt) aus dem Übergebenen String.
	 * @param str String
	 * @return String mit Zeichen und evtl. Vorzeichen, Punkt oder Komma (immer als Punkt)
	 */
	public final static String getFirstFloats(String str){
		char ch;
		int len = str.length();
		StringBuffer buff = new StringBuffer(len);
		for ( int i=0; i<len; i++) {
			ch = str.charAt(i);
			// Collects characters until the first one that is not a digit, sign, point or comma.
			if ( Character.isDigit(ch)|| ch == POINT.charAt(0) || ch == PLUS.charAt(0) || ch == MINUS.charAt(0) ) {
				buff.append(ch);
			} else 
				if ( ch == KOMMA.charAt(0) ) {
					buff.append(POINT.charAt(0)); // KOMMA wird immer als Punkt geliefert
				} else {
					break;
				}
		}
		return buff.toString();
	}
	
	/**
	 * Liefert die letzten Zahlen mit Vorzeichen, Punkt oder Komma (werden immer als Punkt, 
	 * also Englisch gewandelt) aus dem Übergebenen String.
	 * @param str String
	 * @return String mit Zeichen und evtl. Vorzeichen, Punkt oder Komma (immer als Punkt)
	 */
	public final static String getLastFloats(String str){
		char ch;
		int len = str.length();
		StringBuffer buff = new StringBuffer(len);
		for ( int i=len-1; i>=0; i--) {
			ch = str.charAt(i);
			if ( Character.isDigit(ch)|| ch == POINT.charAt(0) || ch == PLUS.charAt(0) || ch == MINUS.charAt(0) ) {
				// Inserts at the front so that the trailing run keeps its original order.
				buff.insert(0,ch);
			} else {
				if ( ch == KOMMA.charAt(0) ) {
					buff.insert(0,POINT.charAt(0)); // KOMMA wird immer als Punkt geliefert
				} else {
					break;
				}
			}
		}
		return buff.toString();
	}
	
	/**
	 * Überprüft, ob im Übergebenen String mind. eine Fließkommazahl oder ein Komma enthalten ist.
	 * @param str String
	 * @return true oder false
	 */
	public final static boolean hasFloats(String str){
		char ch;
		int len = str.length();
		for ( int i=len-1; i>=0; i--) {
			ch = str.charAt(i);
			// Also true for text that holds only a sign, point or comma and no digit.
			if ( Character.isDigit(ch) || ch == POINT.charAt(0) || ch == KOMMA.charAt(0) || ch == PLUS.charAt(0) || ch == MINUS.charAt(0) ) return true;
		}
		return false;
	}
		
	/**
	 * Überprüft, ob im übergebenen String nur Fließkommazahlen oder Kommas (ersetzen Punkt)und Vorzeichen enthalten sind.
	 * @param str String
	 * @return true oder false
	 */
	public final static boolean hasOnlyFloats(String str){
		char ch;
		int len = str.length();
		for ( int i=len-1; i>=0; i--) {
			ch = str.charAt(i);
			// An empty string counts as floats only (true).
			if ( !Character.isDigit(ch) && ch != KOMMA.charAt(0) && ch != POINT.charAt(0) && ch != PLUS.charAt(0) && ch != MINUS.charAt(0) ) return false;
		}
		return true;
	}
	
	
	/**
	 * Liefert nur die Buchstaben aus dem übergebenen String.
	 * @param str String
	 * @return String mit Zeichen
	 */
	public final static String getLetters(String str){
		char ch;
		int len = str.length();
		StringBuffer buff = new StringBuffer(len);
		for ( int i=0; i<len; i++) {
			ch = str.charAt(i);
			if ( Character.isLetter(ch) ) {
				buff.append(ch);
			}
		}
		return buff.toString();
	}
	
	/**
	 * Liefert nur die ersten Buchstaben aus dem Übergebenen String.
	 * @param str String
	 * @return String mit Zeichen
	 */
	public final static String getFirstLetters(String str){
		char ch;
		int len = str.length();
		StringBuffer buff = new StringBuffer(len);
		for ( int i=0; i<len; i++) {
			ch = str.charAt(i);
			if ( Character.isLetter(ch) ) {
				buff.append(ch);
			} else {
				break;
			}
		}
		return buff.toString();
	}
	
	/**
	 * Liefert nur die letzten Buchstaben aus dem Übergebenen String.
	 * @param str String
	 * @return String mit Zeichen
	 */
	public final static String getLastLetters(String str){
		char ch;
		int len = str.length();
		StringBuffer buff = new StringBuffer(len);
		for ( int i=len-1; i>=0; i--) {
			ch = str.charAt(i);
			if ( Character.isLetter(ch) ) {
				buff.insert(0,ch);
			} else {
				break;
			}
		}
		return buff.toString();
	}
	
	/**
	 * Überprüft, ob im übergebenen String mind. ein Buchstabe enthalten ist.
	 * @param str String
	 * @return true oder false
	 */
	public final static boolean hasLetters(String str){
		int len = str.length();
		for ( int i=len-1; i>=0; i--) {
			if ( Character.isLetter(str.charAt(i)) ) return true;
		}
		return false;
	}
	
	/**
	 * Überprüft, ob im übergebenen String ausschließlich Buchstaben enthalten sind.
	 * @param str String
	 * @return true oder false
	 */
	public final static boolean hasOnlyLetters(String str){
		int len = str.length();
		for ( int i=len-1; i>=0; i--) {
			if ( !Character.isLetter(str.charAt(i)) ) return false;
		}
		return true;
	}
		
	/**
	 * Liefert nur Buchstaben und Ziffern aus dem Übergebenen String.
	 * @param str String
	 * @return String mit Zeichen und evtl. Vorzeichen
	 */
	public final static String getLetterAndDigit(String str){
		char ch;
		int len = str.length();
		StringBuffer buff = new StringBuffer(len);
		for ( int i=0; i<len; i++) {
			ch = str.charAt(i);
			if ( Character.isLetterOrDigit(ch) || ch == PLUS.charAt(0) || ch == MINUS.charAt(0) ) {
				buff.append(ch);
			}
		}
		return buff.toString();
	}

	/**
	 * Liefert nur Buchstaben und Ziffern aus dem Übergebenen String.
	 * @param str String
	 * @return String mit Buchstaben und Ziffern
	 */
	public final static String getLetterAndNumber(String str){
		char ch;
		int len = str.length();
		StringBuffer buff = new StringBuffer(len);
		for ( int i=0; i<len; i++) {
			ch = str.charAt(i);
			if ( Character.isLetterOrDigit(ch) ) {
				buff.append(ch);
			}
		}
		return buff.toString();
	}
	
	/**
	 * Trimmen (links) eines Strings in Abhängigkeit eines Zeichens.
	 * @param str Eingangsstring
	 * @param trimChar Zeichen
	 */
	public final static String trimLeft(String str, char trimChar){
		String s = str;
		int sLen = s.length();
		if ( sLen == 0 ) return s;
		// This returns early when there is nothing to trim. If every character is trimChar, the
		// loop ends and "" is returned.
		if ( s.charAt(0) != trimChar ) return s;
		for (int i=0;i<sLen;i++){
			if ( s.charAt(i) != trimChar ) {
				s = s.substring(i);
				return s;
			}
		}
		return "";
	}

	/**
	 * Trimmen (rechts) eines Strings in Abhängigkeit eines Zeichens.
	 * @param str Eingangsstring
	 * @param trimChar Zeichen
	 */
	public final static String trimRight(String str, char trimChar){
		String s = str;
		int sLen = s.length();
		if ( sLen == 0 ) return s;
		// If every character is trimChar, "" is returned after the loop.
		if ( s.charAt(sLen-1) != trimChar ) return s;
		for (int i=sLen-1;i>=0;i--){
			if ( s.charAt(i) != trimChar ) {
				s = s.substring(0,i+1);
				return s;
			}
		}
		return "";
	}
	
	/**
	 * Trimmt einen String (beidseitig).
	 * @param str Quelle
	 * @param trimChars Zeichen, die getrimmt werden sollen
	 * @return Gecrimmte Zeichenkette
	 */
	public final static String trim(String str, String trimChars) {
		// Every character listed in trimChars is cut from both ends. The start < end guard stops
		// at the middle when everything is trimmed.
		int start=0;
		int end = str.length();
		while ( start<end && trimChars.indexOf(str.charAt(start)) >= 0 ) start++;
		while ( end>start && trimChars.indexOf(str.charAt(end-1)) >= 0) end--;
		return str.substring(start, end);
	} 
	
	/**
	 * Trimmt einen String rechts seitig.
	 * @param str Quelle
	 * @param trimChars Zeichen, die getrimmt werden sollen
	 * @return Gecrimmte Zeichenkette
	 */
	public final static String trimRight(String str, String trimChars) {
		int start=0;
		int end = str.length();
		while ( end>start && trimChars.indexOf(str.charAt(end-1)) >= 0) end--;
		return str.substring(start, end);
	} 
	
	/**
	 * Trimmt einen String links seitig.
	 * @param str Quelle
	 * @param trimChars Zeichen, die getrimmt werden sollen
	 * @return Gecrimmte Zeichenkette
	 */
	public final static String trimLeft(String str, String trimChars) {
		int start=0;
		int end = str.length();
		while ( start<end && trimChars.indexOf(str.charAt(start)) >= 0 ) start++;
		return str.substring(start, end);
	} 

    /**
     * Reduziert mehrfache Spactes auf eines.
     * @param text Text
     * @return aufbereiteter Text
     */
    public final static String removeMultiSpaces(String text) {
    	boolean lastWasSpace=false;
    	int i, len = text.length();
    	StringBuffer buff = new StringBuffer(len);
    	char ch;
    	for (i=0;i<len;i++) {
    		ch = text.charAt(i);
    		// Only ' ' runs are merged. Tabs and other whitespace stay as they are.
    		if ( ch == ' ' ) {
    			if ( lastWasSpace ) continue;
    			lastWasSpace = true;
    		} else lastWasSpace = false;
    		buff.append(ch);
    		
    	}
    	return buff.toString();
    }

    /**
     * Wandelt einen Int-Wert in einen römischen Zahlenwert (max. 3999).
     * IllegalArgumentException bei invalid Value
     * @param i Zahl
     * @return römischer Zahlenwert
     */
    public static String intToRoman(int i) {
    	// 0 maps to the empty string rather than an error. romanToInt("") also returns 0, so both
    	// directions agree.
    	if ( i == 0 ) return "";
    	if ( i < 0 ) throw new IllegalArgumentException("Ungültiger Wert zur Umwandlung in römische Zahl");
    	// 3999 is the largest value that fits, because a fourth M is never needed below 4000.
    	if ( i > 3999 ) throw new IllegalArgumentException("Ungültiger Wert zur Umwandlung in römische Zahl");
    	StringBuffer buff = new StringBuffer(10);
		// Takes the values from largest to smallest, using the subtractive pairs 900, 400, 90, 40,
		// 9 and 4 at most once each. Example 1994: M (994), CM (94), XC (4), IV, giving "MCMXCIV".
		while(i/1000>=1) {buff.append("M"); i = i-1000;}
		if (i/900>=1) {buff.append("CM"); i = i-900;}
		if (i/500>=1) {buff.append("D"); i = i-500;}
		if (i/400>=1) {buff.append("CD"); i = i-400;}
		while(i/100>=1) {buff.append("C"); i = i-100;}
		if (i/90>=1) {buff.append("XC"); i = i-90;}
		if (i/50>=1) {buff.append("L"); i = i-50;}
		if (i/40>=1) {buff.append("XL"); i = i-40;}
		while(i/10>=1) {buff.append("X"); i = i-10;}
		if (i/9>=1) {buff.append("IX"); i = i-9;}
		if (i/5>=1) {buff.append("V"); i = i-5;}
		if (i/4>=1) {buff.append("IV"); i = i-4;}
		while(i>=1) {buff.append("I"); i--;}
		return buff.toString();
    }

    /**
     * Wandelt einen römischen Zahlenwert in einen Int-Wert.
     * IllegalArgumentException bei invalid Value
     * @param r römischer Zahlenwert
     * @return Zahl
     */
    public static int romanToInt(String r) {
    	// Only the seven numeral letters are accepted, all upper case. Their order is not checked,
    	// so "IIII" gives 4. An empty string passes and yields 0.
    	if ( isRoman(r) ) {
    		int value=0;
    		char[] ca = r.toCharArray();
    		char last=' ';
    		for ( int i=ca.length-1; i>=0; i-- ) {
    			switch (ca[i]) {
    			case 'I': if ((last == 'X') || (last == 'V')) value--; else value++; 
    				break;
    			case 'V': value += 5; 
    			break;
    			case 'X': if ((last == 'C') || (last == 'L')) value -= 10; else value += 10;
    			break;
    			case 'L': value += 50;
    			break;
    			case 'C': if ((last == 'M') || (last == 'D')) value -= 100; else value += 100;
    			break;
    			case 'D': value += 500;
    			break;
    			case 'M': value += 1000;
    			break;
    			}
    			last = ca[i];
    		}
    		return value;
    	}
    	throw new IllegalArgumentException("Ungültiges Zeichen in römische Zahl");
    }
    
    public static boolean isRoman(String r) {
    	char chs[] = r.toCharArray();
    	for ( int i=0; i<chs.length; i++) {
    		switch (chs[i]) {
    		case 'I': break;
    		case 'V': break;
    		case 'X': break;
    		case 'L': break;
    		case 'C': break;
    		case 'D': break;
    		case 'M': break;
    		default: return false;
    		}
    	}
    	return true;
    }
    
    /**
     * Prüft, ob toCheck Datumswerte enthält; nur einfache Analyse.
     * @param toCheck Zu prüfender String
     * @param beginYear Anfangsjahr
     * @param endYear Endjahr
     * @return true oder false
     */
    public final static boolean isDate(String toCheck, int beginYear,int endYear) {
		int value;
		int tokens;
		// StringTokenizer skips empty tokens, so "1..2.2000" is read as three tokens and accepted.
		// Exactly three tokens are required, in the order day, month, year. The day is only
		// checked against 1..31, not against the month.
		StringTokenizer tokenizer = new StringTokenizer(toCheck,".");
		tokens=0; 
		while ( tokenizer.hasMoreTokens() ) {
			toCheck = tokenizer.nextToken();
			value=0;
			try {
				value = Integer.parseInt(toCheck);
			} catch ( Exception ex ) {
				return false;
			} 
			if ( tokens==0 ){
				if ( value<1 || value>31 ) return false;
			}else if ( tokens==1 ){
				if ( value<1 || value>12 ) return false;
			} else if ( tokens==2 ){
				if ( value<beginYear || value > endYear ) return false;
			} else return false;
			tokens++;
		}
		if ( tokens==3 ) return true;
		return false;
    }

    /**
     * Fügt den Text an der Position (Breite) ein; Begrenzung über Buffer-Breite;
     * Vorsicht beim Lage einer breiten Spalte, wenn die folgende eine andere Breite
     * hat --> vorher anpassen.
     */
    public final static void append(StringBuffer buffer, int position, String text) {
    	while ( buffer.length() < position ) buffer.append(' ');
		buffer.append(text);
    }
    
    /**
     * Ersetzt Umlaute und ß
     */
    public final static String convertUmlaut(String quelle) {
    	// Each replacement inserts one character. The loop rereads buff.length() so that it covers
    	// the growing buffer. The inserted 'e' or 's' is plain and is passed over unchanged on the
    	// next step. Example: "Müß" becomes "Muess".
    	final StringBuffer buff = new StringBuffer(quelle);
    	for ( int i=0; i<buff.length(); i++ ) { 
    		switch ( buff.charAt(i) ) {
			case 'ß': buff.setCharAt(i,'s'); buff.insert(i+1,'s'); break;
			case 'ä': buff.setCharAt(i,'a'); buff.insert(i+1,'e'); break;
			case 'ö': buff.setCharAt(i,'o'); buff.insert(i+1,'e'); break;
			case 'ü': buff.setCharAt(i,'u'); buff.insert(i+1,'e'); break;
			case 'Ä': buff.setCharAt(i,'A'); buff.insert(i+1,'e'); break;
			case 'Ö': buff.setCharAt(i,'O'); buff.insert(i+1,'e'); break;
			case 'Ü': buff.setCharAt(i,'U'); buff.insert(i+1,'e'); break;
			}
			
    	}
    	return buff.toString();
    }
    
    /**
     * Überprüft, ob im Übergebenen String ein Suchstring für 
     * <code>equalsPattern(</code>) mit ?, # oder * enthalten ist.
     * @param str String
     * @return True, falls eines der Sonderzeichen enthalten ist
     */
    public final static boolean hasPattern(String str){
		char ch;
		int len = str.length();
		for ( int i=len-1; i>=0; i--) {
			ch = str.charAt(i);
			if ( ch == UNEQUAL_CHAR || ch == UNEQUAL_STRING || ch == XOR_STRING ) return true;
		}
		return false;
	}

    /**
     * Ist das übergebene Zeichen ein Wildcard
     * @param ch Zeichen
     * @return True oder False
     */
    public final static boolean isPattern(char ch){
		return ( ch == UNEQUAL_CHAR || ch == UNEQUAL_STRING || ch == XOR_STRING );
	}

    /**
     * Prüft auf Flexible-Pattern; Steuerzeichen: # = genau ein beliebiges Zeichen; * = beliebig viele Zeichen; ? = ein beliebiges Zeichen innerhalb eines Tokens
     * @param pattern zu prüfender Text
     * @param mask der Text mit Flexible-Pattern Zeichen
     * @return true oder false
     */
    public static final boolean equalsPattern(String pattern, String mask){
    	// Splits the mask at '#' and '*' and returns them as tokens of their own, so "ab*cd" gives
    	// "ab", "*", "cd". A '?' stays inside a plain token and is matched later by
    	// equalsCPattern. An empty mask yields no tokens, and the final nextToken then throws
    	// NoSuchElementException, so the mask must not be empty.
    	final StringTokenizer tokenizer = new StringTokenizer(mask,UNEQUAL_STRING+""+XOR_STRING,true); 
    	// i is the next unmatched position in pattern. Every branch below moves it forward and
    	// never back, so each token is searched for only after the previous one.
    	int i = 0; // Pattern-Position
    	String s;
    	// patternMode switches on after the first '#' or '*'. floating is set by a '*' and cleared
    	// by the next plain token; only while it is set may a plain token float to a later
    	// position instead of having to sit exactly at i.
    	boolean patternMode = false;
    	boolean floating = false;
    	final int countTokens = tokenizer.countTokens();
    	// All tokens except the last are handled here. The last one decides whether the pattern
    	// end matches and is checked after the loop. Example: mask "ab*cd" with pattern "abxxcd".
    	// "ab" matches at 0 and i becomes 2. Then "*" sets patternMode, and "cd" is left for the
    	// tail check.
    	for ( int f = 0; f < countTokens-1; f++) {
    		s = tokenizer.nextToken();
    		if ( s.equals(UNEQUAL_STRING+"") ) { // Flexible
    			patternMode = true;
    			// A '#' uses up exactly one character, so at least one must still be left at i.
    			if ( i >= pattern.length() ) return false; // Patternausgang
    			i++;
    		} else if ( s.equals(XOR_STRING+"") ) { // Flexible
    			patternMode = true;
    			floating = true;
    			// A '*' can match zero characters, so i may equal the pattern length here. It does
    			// not advance i; the following token search skips the characters instead.
    			if ( i > pattern.length() ) return false; // Patternausgang
    		} else {
    			if ( floating ) {
    				// This takes the first place at or after i where the token fits. It does not
    				// backtrack, so a later, better fit for this token is never tried.
    				int index = indexOfCPattern(i,pattern,s); // prüft, ob das Token nachfolgend vorliegt
    				if ( index < 0 ) return false;
    				i = index+s.length();
    				floating = false;
    			} else {
    				// The token must fit between i and the pattern end, so equalsCPattern stays
    				// in range.
    				if ( pattern.length() < i + s.length() ) return false; // pattern ist eigentlich nicht länger
    				if ( !equalsCPattern(i,pattern,s) ) return false;
    				i += s.length();
    			}
    		}
    	}
    	// jetzt muss noch der Rest geprüft werden
    	s = tokenizer.nextToken();
		// A trailing '#' needs exactly one more character. After a '*', at least one more
		// character suffices.
		if ( s.equals(UNEQUAL_STRING+"") ) { // Flexible
			if ( floating ) return ( i < pattern.length() ); // Patternausgang 
			return ( i == pattern.length() - 1 ); // Patternausgang 
		} else if ( s.equals(XOR_STRING+"") ) { // Flexible
			// A trailing '*' accepts any rest of the pattern, including none.
			return ( i <= pattern.length() ); // Patternausgang 
		}
		if ( patternMode ) {
			// With a wildcard before it, the last plain token must sit flush at the pattern end
			// and must not overlap what is already matched. Example: "ab*cd" against "abxxcd"
			// gives i=2 and 2 <= 6-2, so "cd" is compared at 4 and matches.
			if ( i > pattern.length() - s.length() ) return false; // prüft, ob das Token nachfolgend vorliegt
			if ( !floating && i != pattern.length() - s.length() ) return false;
			return equalsCPattern(pattern.length()-s.length(),pattern,s);
		} 
		// pattern muss exakt Länge s haben
		if ( pattern.length() != s.length() ) return false;
		return equalsCPattern(0,pattern,s);
    }
    
    /**
     * Compares c against text starting at index, and a '?' in c matches any character. The caller
     * must ensure that index + c.length() <= text.length().
     */
    private static boolean equalsCPattern(int index, String text, String c) throws StringIndexOutOfBoundsException {
		char f,s;
		int len = c.length();
		for ( int i=len-1; i >= 0; i--) {
			f = c.charAt(i);
			if ( f != UNEQUAL_CHAR ) { 
				s = text.charAt(index+i);
				if ( f != s ) return false;
			}
		}
	    return true;
	}

    /**
     * @param i Pattern-Position
     * @param text Referenz
     * @param c Pattern
     * @return Position oder -1
     * @throws StringIndexOutOfBoundsException
     */
    private static int indexOfCPattern(int i,String text, String c) throws StringIndexOutOfBoundsException {
        // last is the first start position at which c no longer fits. Example: text length 6 and c
        // length 2 give last 5, so starts 0 to 4 are tried.
        int last = text.length()-c.length()+1;
        for (  ; i < last; i++) if ( equalsCPattern(i,text,c) ) return i;
        return -1;
    }



    /**
     * Sucht rückwärts, ob das Token in text liegt, und liefert dessen Position.
     * 
     * @param i Pattern-Position (Ende)
     * @param text Referenz
     * @param c Pattern
     * @return Position oder -1
     * @throws StringIndexOutOfBoundsException
     */
	private static int lastIndexOfCPattern(int i,String text, String c) throws StringIndexOutOfBoundsException {
        int len = c.length();
        int last = Math.min(i,text.length()-len);
        for (  ; last >= 0; last--) if ( equalsCPattern(last,text,c) ) return last;
        return -1;
    }

	/**
	 * Liefert die Farbe aus der uebergebenen Farbe; es wird versucht,
	 * Farben aus deutsch und englisch zu verwenden.
	 * Format für RGB sind die drei numerischen Werte und ein Zeichen (Komman, .);
	 * für Hex ist der String #RRGGBB
	 * @param colorString Formatierter String mit Farbdaten
	 * @return Farbe
	 */
	public final static Color parseColor(String colorString) {
		// The first character chooses the format: '#' means hex without the '#', a digit means
		// RGB, and anything else is a name. An empty string throws StringIndexOutOfBoundsException
		// here.
		char c = colorString.charAt(0);
		if ( c == '#' ) return parseColor(colorString.substring(1),COLOR_HEX);
		if (Character.isDigit(c)) return parseColor(colorString,COLOR_RGB);
		return parseColor(colorString,COLOR_TEXT);
	}


	/**
	 * Liefert die Farbe aus der uebergebenen Farbe; es wird versucht,
	 * Farben aus deutsch und englisch zu verwenden.
	 * Format für RGB sind die drei numerischen Werte und ein Zeichen (Komman, .);
	 * für Hex ist der String RRGGBB
	 * @param colorString Formatierter String mit Farbdaten
	 * @param format Format des Color-Strings COLOR_TEXT, COLOR_RGB, COLOR_HEX
	 * @return Farbe
	 * @throws NumberFormatException, wennn nicht geparst werden kann
	 */
	public final static Color parseColor(String colorString, int format) {
		Color color = null;
		if ( format == COLOR_TEXT ) {
			// Names are compared in upper case, because all keys in colors are upper case.
			colorString = colorString.toUpperCase();
			boolean isDunkel = false;
			boolean isHell = false;
			// The prefixes are tried in this order and only one is stripped. "DARKRED" becomes
			// RED, darkened. "HELLBLAU" becomes BLAU, lightened.
			if ( colorString.startsWith(COLOR_PREFIX_DARK) ) {
				isDunkel = true;
				colorString = colorString.substring(COLOR_PREFIX_DARK.length());
			} else 
				if ( colorString.startsWith(COLOR_PREFIX_LIGHT) ) {
					isHell = true;
					colorString = colorString.substring(COLOR_PREFIX_LIGHT.length());
				} else if ( colorString.startsWith(COLOR_PREFIX_DUNKEL) ) {
					isDunkel = true;
					colorString = colorString.substring(COLOR_PREFIX_DUNKEL.length());
				} else if ( colorString.startsWith(COLOR_PREFIX_HELL) ) {
					isHell = true;
					colorString = colorString.substring(COLOR_PREFIX_HELL.length());
				} 
			// The keys are spelled with AE, OE, UE and SS, so "WEIß" is turned into "WEISS" to
			// find its key. This runs after the upper-casing, so lower-case umlauts are already
			// capital letters.
			colorString =  colorString.replace("\u00c4","AE").replace("\u00d6","OE").replace("\u00dc","UE")
					.replace("\u00df","SS");
			color = (Color) colors.get(colorString);
			// If there is no exact key, the key with the smallest StringDistance wins. When two
			// keys are equally close, the first one the Hashtable enumerates is kept, and that
			// order is not fixed.
			if ( color == null ) {
				// ähnlichsten Farbnamen suchen
				int distance = Integer.MAX_VALUE;
				Enumeration keys = colors.keys(); 
				String key;
				while ( keys.hasMoreElements() ) {
					key = (String) keys.nextElement();
					int d = StringDistance.distance(key,colorString);
					if ( d < distance ) {
						distance = d;
						color = (Color) colors.get(key);
					}
				}
				// Up to a distance of 15 the nearest name is still accepted. Beyond that no color
				// is returned, which leads to the NumberFormatException below.
				if ( distance > 15 ) color = null;
			}
			if ( color == null ) throw new NumberFormatException();
			// If darkening or lightening fails, the exception is swallowed and the base color is
			// returned unchanged.
			try {
				if ( isDunkel ) color = IColor.getDarker(color,0.6f);
				else if ( isHell ) color = IColor.getLighter(color,0.6f);
			} catch (Exception ex) { }
			return color;
		}
		if ( format == COLOR_HEX ) {
			// The hex digits are read as one int and passed to the single-value Color constructor.
			// Example: "FF8000" gives red 255, green 128, blue 0.
			return new Color(Integer.parseInt(colorString,16));
		}
		// End Hex
		// Start RGB
		
		int[] rgb = new int[3];
		// '.', ',', ';' and '-' all separate the components, so "255.128.0" and "255,128,0" are
		// both read. A minus sign can never reach parseInt as a sign.
		StringTokenizer tokenizer = new StringTokenizer(colorString,",;.-"); 
		// Components that are missing stay 0, so "255" gives pure red. Values outside 0..255 make
		// the Color constructor throw IllegalArgumentException.
		for ( int i=0; i<3; i++) {
			if ( tokenizer.hasMoreTokens() ) {
				rgb[i] = Integer.parseInt(tokenizer.nextToken().trim());
			}
		}
		return new Color(rgb[0],rgb[1],rgb[2]);
		
		 
	}
	
	/**
	 * liefert einen String mit den Farbwerten durch Komma getrennt.
	 * 
	 * @param color
	 * @return String "R,G,B"
	 */
	public static final String colorString(Color color) {
		// Gives "R,G,B", which the RGB branch of parseColor reads back. The alpha value is
		// dropped.
		return color.getRed()+","+
		  	   color.getGreen()+","+
		  	   color.getBlue();
		
	}
	
	/**
	 * Wandelt Strings in Boolean
	 * @param text
	 * @return boolescher Wert oder Exception falls die Wandelung nicht gemacht werden kann
	 * @throws NumberFormatException
	 */
	public final static boolean parseBoolean(String text) throws NumberFormatException {
		// Trims and lower-cases first, so " JA " is read as true.
		text = text.trim().toLowerCase();
		if ( text.equals("1") ) {
			return true;
		}
		if ( text.equals("0") ) {
			return false;
		}
    	if ( text.equals("true") ) {
    		return true;
    	}
    	if ( text.equals("false") ) {
    		return false;
    	}
    	if ( text.equals("yes") ) {
    		return true;
    	}
    	if ( text.equals("no") ) {
    		return false;
    	}
    	// Alternative Schreibweisen für deutsche Anwender
    	if ( text.equals("ja") ) {
    		return true;
    	}
    	if ( text.equals("nein") ) {
    		return false;
    	}
    	if ( text.equals("j") ) {
    		return true;
    	}
    	if ( text.equals("n") ) {
    		return false;
    	}
    	if ( text.equals("richtig") ) {
    		return true;
    	}
    	if ( text.equals("falsch") ) {
    		return false;
    	}
    	if ( text.equals("on") ) {
    		return true;
    	}
    	if ( text.equals("off") ) {
    		return false;
    	}
    	// Empty or blank text counts as false. Any unknown word throws NumberFormatException with
    	// the text in lower case.
    	if ( text.equals("") ) {
    		return false;
    	}
		throw new NumberFormatException(text);
	}
	
	/**
	 * Liefert ein Datum numerisch.
	 * Datum als String: 01.01.2005 oder 25.3.1920 oder 2015 (nur Jahr)
	 * Datum als Long: 20050101 oder 19200325 oder 20150000
	 * @param datumString
	 * @return Datum als JJJJMMTT
	 */
	public static final int parseDateKey(String datumString) throws Exception {
		if ( datumString == null ) throw new Exception("Datum leer");
		int anz, tag=0,monat=0,jahr=0;
		String tagS=null, monatS=null,jahrS=null;
		// One token is taken as the year, two as month and year, three as day, month and year.
		// Missing parts stay 0 in the key.
		StringTokenizer tokenizer = new StringTokenizer(datumString,"."); 
		anz = tokenizer.countTokens();
		if ( anz == 0 ) throw new Exception("Datum leer");
		if ( anz > 3 ) throw new Exception("Datum ungültig");
		if ( anz == 3 ) {
			tagS = tokenizer.nextToken();
			monatS = tokenizer.nextToken();
			jahrS = tokenizer.nextToken();
		} else if ( anz == 2 ) {
			monatS = tokenizer.nextToken();
			jahrS = tokenizer.nextToken();
		} else if ( anz == 1 ) {
			jahrS = tokenizer.nextToken();
		}

		if ( tagS != null ) {
			try {
				tag = Integer.parseInt(tagS);
			} catch (Exception ex) {
				throw new Exception("Ungültige Tagesangabe "+tagS);
			}
		}
		if ( monatS != null ) {
			try {
				monat = Integer.parseInt(monatS);
			} catch (Exception ex) {
				throw new Exception("Ungültige Monatsangabe "+monatS);
			}
		}
		if ( jahrS != null ) {
			try {
				jahr = Integer.parseInt(jahrS);
			} catch (Exception ex) {
				throw new Exception("Ungültige Jahresangabe "+jahrS);
			}
		}
		// A day or month of 0 is allowed, so that year-only and month-only keys are possible.
		if ( tag<0 || tag>31 ) throw new Exception("Ungültige Tagesangabe "+tag);
		if ( monat < 0 || monat > 12 ) throw new Exception("Ungültige Monatsangabe "+monat);
		if ( jahr < 1000 || jahr > 2100 ) throw new Exception("Ungültige Jahresangabe "+jahr);
		// Packs the date as yyyymmdd. Example: "25.3.1920" gives 1920*10000 + 3*100 + 25 =
		// 19200325, and "2015" gives 20150000.
		return (jahr*10000+monat*100+tag);
	}
	
	/**
	 * Setzt ein Datum ISO mit Anstrich in D um.
	 * @param text Datum im Format 2003-01-31
	 * @return 31.01.2003 ; bei Fehler Eingabedatum
	 */
	public static final String parseDateToDE(String text) {
		// ISO parts arrive in the order year, month, day and are written out in reverse with '.'
		// between them. Example: "2003-01-31" gives "31.01.2003". A blank or separator-only text
		// has 0 tokens and is returned as it is.
		StringTokenizer tokenizer = new StringTokenizer(text,"-");
		int anz = tokenizer.countTokens();
		String day=null,month=null,year=null;
		if ( anz == 3 ) {
			year = tokenizer.nextToken();
			month = tokenizer.nextToken();
			day = tokenizer.nextToken();
		} else if ( anz == 2 ) {
			month = tokenizer.nextToken();
			day = tokenizer.nextToken();
		} else if ( anz == 1 ) {
			day = tokenizer.nextToken();
		} else return text;
		StringBuffer buff = new StringBuffer(10);
		if ( day != null ) {
			buff.append(day);
		}
		if ( month != null ) {
			if ( buff.length() >0 ) buff.append(".");
			buff.append(month);
		}
		if ( year != null ) {
			if ( buff.length() >0 ) buff.append(".");
			buff.append(year);
		}
		return buff.toString();
	}
	

	/**
	 * Liefert einen long-Wert aus einem Datum-/Zeitstempel YYYY-MM-DDThh:mm:ssZ.
	 * In der Zeichenkette sind die Position der Zeichen nicht flexibel. Das Format ist
	 * für ISO 8601 gedacht und in andere Formaten nicht zu benutzen! 
	 * @param text Zeitstempel als String
	 * @return Zeitstempel in Millisekunden
	 * @throws NumberFormatException
	 */
	public static final long parseDateTimeISO(String text) throws NumberFormatException {
		// Reads fixed positions only: year 0-3, month 5-6, day 8-9, hour 11-12, minute 14-15,
		// second 17-18. The characters at the separator positions are not checked. The time is
		// read as UTC, as the "Z" says, and the month is passed 0-based.
		GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		cal.clear();
		cal.set(
				Integer.parseInt(text.substring(0,4)),
				Integer.parseInt(text.substring(5,7))-1,
				Integer.parseInt(text.substring(8,10)),
				Integer.parseInt(text.substring(11,13)),
				Integer.parseInt(text.substring(14,16)),
				Integer.parseInt(text.substring(17,19)));
		return cal.getTimeInMillis(); 
	}
	
	/**
	 * Liefert einen Datum-/Zeitstempel YYYY-MM-DDThh:mm:ssZ aus einem long-Wert.
	 * @param timeMills
	 * @return Zeitstempel
	 */
	public static final String toDateTimeISO(long timeMills) {
		// Writes with the '-' and ':' separators.
		return toDateTimeISO(timeMills,true);
	}
	
	public static final String toDateTimeISO(long timeMills,boolean isSeparators) {
		// Writes the time in UTC, which the "Z" says. This shares the static i04 and i02 formats,
		// which are marked as not thread-safe.
		GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		cal.setTimeInMillis(timeMills);
		
		// 22 covers the 20 characters "yyyy-MM-ddTHH:mm:ssZ" with separators.
		StringBuffer sb = new StringBuffer(22);
		
		sb.append(i04.format(cal.get(Calendar.YEAR)));
		if ( isSeparators ) sb.append("-");
		// Calendar months are 0-based, so 1 is added to get 01..12.
		sb.append(i02.format(cal.get(Calendar.MONTH) +1));
		if ( isSeparators ) sb.append("-");
		sb.append(i02.format(cal.get(Calendar.DATE)));

		sb.append("T");
		sb.append(i02.format(cal.get(Calendar.HOUR_OF_DAY)));
		if ( isSeparators ) sb.append(":");
		sb.append(i02.format(cal.get(Calendar.MINUTE)));
		if ( isSeparators ) sb.append(":");
		sb.append(i02.format(cal.get(Calendar.SECOND)));
		sb.append("Z");
		return sb.toString();
	}



	
	/**
	 * Liest aus dem String von bis einen int-Wert; es wird ein Punkt-Format erwartet.
	 * Liegt ein Fehler vor, so wird der defaultwert geliefert.
	 * 
	 * @param wkzs Char-String
	 * @param von Anfangsposition
	 * @param bis Endposition
	 * @param defaultwert
	 * @return Wert oder defaultwert
	 */
	 public static final int parseInt(String wkzs, int von, int bis, int defaultwert) {
		try {
			int wkzl = wkzs.length();
			// hole entsprechende Daten aus der String-Zeile
			if (von >= wkzl)
				return defaultwert;

			// bis is clamped to the string length, so a field that runs past the end is read as
			// far as it goes. If von is greater than bis, substring throws, and that is caught as
			// the default value.
			int l = Math.min(bis, wkzl);
			if (von == l)
				return defaultwert;

			String teil = wkzs.substring(von, l);
			teil = teil.trim();
			if (teil.length() == 0)
				return defaultwert;

			// Any text that cannot be parsed, including a decimal point, falls back to
			// defaultwert.
			return (Integer.parseInt(teil));
		} catch (Exception ex) {
			return defaultwert;
		}
	}
	 
	 /**
	  * Liest aus dem String von bis einen int-Wert; es wird ein Punkt-Format erwartet.
	  * Liegt ein Fehler vor, so wird der defaultwert geliefert.
	  * Der Wert wird mit faktor multipliziert
	  * 
	  * @param wkzs Char-String
	  * @param von Anfangsposition
	  * @param bis Endposition
	  * @param faktor Faktor
	  * @param defaultwert
	  * @return Wert oder defaultwert
	  */
		 public static final int parseInt(String wkzs, int von, int bis, double faktor, int defaultwert) {
			try {
				int wkzl = wkzs.length();
				// hole entsprechende Daten aus der String-Zeile
				if (von >= wkzl)
					return defaultwert;

				int l = Math.min(bis, wkzl);
				if (von == l)
					return defaultwert;

				String teil = wkzs.substring(von, l);
				teil = teil.trim();
				if (teil.length() == 0)
					return defaultwert;

				// Math.rint rounds halves to the even neighbour. Example: "2.5" with faktor 1
				// gives 2, and "12.5" with faktor 100 gives 1250.
				return (int)Math.rint((new Double(teil)).doubleValue() * faktor);
			} catch (Exception ex) {
				return defaultwert;
			}
		}
		 
		 /**
		  * Liest aus dem String von bis einen float-Wert; es wird ein Punkt-Format erwartet.
		  * Liegt ein Fehler vor, so wird der defaultwert geliefert.
		  * Der Wert wird mit faktor multipliziert
		  * 
		  * @param wkzs Char-String
		  * @param von Anfangsposition
		  * @param bis Endposition
		  * @param faktor Faktor
		  * @param defaultwert
		  * @return Wert oder defaultwert
		  */
			 public static final float parseFloat(String wkzs, int von, int bis, double faktor, float defaultwert) {
				try {
					int wkzl = wkzs.length();
					// hole entsprechende Daten aus der String-Zeile
					if (von >= wkzl)
						return defaultwert;

					int l = Math.min(bis, wkzl);
					if (von == l)
						return defaultwert;

					String teil = wkzs.substring(von, l);
					teil = teil.trim();
					if (teil.length() == 0)
						return defaultwert;

					// The double product is narrowed to float, so precision beyond float is lost.
					return (float)((new Double(teil)).doubleValue() * faktor);
				} catch (Exception ex) {
					return defaultwert;
				}
			}
	 
	 
	 /**
	  * Liest aus dem String von bis einen double-Wert; es wird ein Punkt-Format erwartet.
	  * Liegt ein Fehler vor, so wird der defaultwert geliefert.
	  * Der Wert wird mit faktor multipliziert
	  * 
	  * @param wkzs Char-String
	  * @param von Anfangsposition
	  * @param bis Endposition
	  * @param faktor Faktor
	  * @param defaultwert
	  * @return Wert oder defaultwert
	  */
		 public static final double parseDouble(String wkzs, int von, int bis, double faktor, double defaultwert) {
			try {
				int wkzl = wkzs.length();
				// hole entsprechende Daten aus der String-Zeile
				if (von >= wkzl)
					return defaultwert;

				int l = Math.min(bis, wkzl);
				if (von == l)
					return defaultwert;

				String teil = wkzs.substring(von, l);
				teil = teil.trim();
				if (teil.length() == 0)
					return defaultwert;

				// Double parsing also accepts forms such as "1e3", and these are multiplied like
				// any other value.
				return (new Double(teil)).doubleValue() * faktor;
			} catch (Exception ex) {
				return defaultwert;
			}
		}
}
