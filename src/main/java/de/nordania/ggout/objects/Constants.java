/*
 * Holds the shared code tables and static helpers used to read and write this package's element
 * text format. The static initializer fills the Hashtables once. They map record codes to text
 * identifiers and back, attribute names to numeric attribute codes, and font file names to small
 * keys; a further table maps UuidKey objects to element numbers registered through
 * putUuidReference. Numeric element keys are a master key, a multiple of MIN_MASTER_KEY, plus a
 * sub key; parseKey, toKeyString and getMasterKey build and split them. The other helpers convert
 * coordinates, colors, art strings, numbers and text values, and the text decode steps run in the
 * reverse order of the encode steps. All state is static, so UUID references and any font keys
 * added at runtime are shared by all callers of this class.
 */
package de.nordania.ggout.objects;

import de.nordania.text.DecimalFormat;
import de.nordania.text.IFormat;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***************************************************/
/**
klasse: Constants
*/
/***************************************************/

	public class Constants
	{
		// round Factor, from Meter to 1/10 mm
		public static final double COO_ROUND_FACTOR = 10000;
		// round function, from Meter to 1/10 mm
		public static final long roundCoo(double x)
		{
			// Multiplies by COO_ROUND_FACTOR and rounds half up. For example, 1.23456 m gives
			// 12345.6 and then 12346 tenths of a millimetre, and -0.00005 m gives -0.5, which
			// Math.round turns into 0.
			return Math.round(x * COO_ROUND_FACTOR);
		}
		
		// stellvertreter fuer Unterstrich (unterstreichen)
		public static final char UNDERLINE_CHAR = '\u02FD';
		// Unterstrich
		public static final char UNDERSCORE_CHAR = '_';
		// stellvertreter fuer Unbekannteten Zeichen
		public static final char REPLACEMENT_CHAR = '\uFFFD';
		
		// stellvertreter fuer Unterstrich (unterstreichen)
		public static final String UNDERLINE_STRING = Character.toString(UNDERLINE_CHAR);
		// liste ds schlüssel zu identifiern
		private static final Hashtable IDENTIFIERS = new Hashtable();
		// liste ds identifiern zu schlüssel
		private static final Hashtable KEYS = new Hashtable();
		// liste ds attributen zu ihren schlüssel
		private static final Hashtable ATTS = new Hashtable();
		// liste ds stz-fonts zu ihren schlüssel
		private static final Hashtable<String, Integer> STZ_FILE_KEYS = new Hashtable<String, Integer>();
		// letzter stzfontschlüssel
		private static int STZ_LAST_FILE_KEY = 0;
		// liste ds uuids zu elemente
		private static final Hashtable<UuidKey, Integer> UUIDS = new Hashtable<UuidKey, Integer>();
		
		// DecimalFormat
		private static DecimalFormat doubleFormat = IFormat.f_4;

		// UUID-Parameter
		public static final int UUID_TOTAL_LENGTH  = 36;  // alle UUIDs haben diese Laenge
		/**
		 * isUnquotedUuid uses this as the index of the first delimiter: eight local characters sit
		 * at indices 0 to 7, so the '-' must be at index 8.
		 */
		public static final int UUID_LOCAL_LENGTH  = 8;   // per definition
		/**
		 * The 36 characters less the 8 local ones and their delimiter leave 36 - 9 = 27
		 * characters.
		 */
		public static final int UUID_CONST_LENGTH  = UUID_TOTAL_LENGTH - (UUID_LOCAL_LENGTH + 1); // 27

		public static final int PLT_KAT_OFFSET = 100000;
		public static final char UUID_PART_DELIM = '-'; // trennzeichen zwischen uuid-teile

		// attributen globaldef konstanten
		public static final int PARAMETER  =  1;
		public static final int VARIABLE   =  2;
		public static final int SUB        =  3;
		public static final int STACK      =  4;
		public static final int SINGLE     =  5;
		public static final int SUPER      =  6;
		public static final int ARTDEF     = 10;
		public static final int DATA       = -2;
		public static final int NODEF      = -1;
		
		// auftrag konstanten
		public static final int COMMENT  = 0;
		/**
		 * COMMENT and HIDDEN_CMD have no entry in IDENTIFIERS or KEYS, so getIdentifierString
		 * returns null for them and no string maps back to them through getIdentifier.
		 */
		public static final int HIDDEN_CMD  = 1;
		public static final int OPT = 11;
		public static final int TYP = 12;
		public static final int PAR = 13;
		public static final int BLATT = 14;
		public static final int AUFID = 15;
		public static final int PRJ = 16;
		public static final int SYSTEM = 17;
		public static final int ARTPLUS = 18;
		public static final int LAND = 19;
		public static final int BBOX = 20;
		public static final int RECH = 31;
		public static final int POLAR = 32;
		public static final int POLZUG = 33;
		public static final int PLOT = 40;
		public static final int AMT = 41;
		public static final int STEMPEL = 42;
		public static final int LEGENDE = 43;
		public static final int ARTEN = 44;
		public static final int ATTR = 45;
		public static final int KATALOG = 50;
		public static final int APP = 51;
		public static final int EB = 52;
		public static final int KEY = 61;
		public static final int ELNUM = 62;
		public static final int REF = 63;
		public static final int DEL = 64;
		public static final int PKNUM = 65;
		public static final int PB = 81;
		public static final int MODEL = 82;
		public static final int HNR = 91;
		public static final int PK = 100;
		public static final int KO = 111;
		public static final int KS = 112;
		public static final int PA = 113;
		public static final int LI = 200;
		public static final int TE = 300;
		public static final int TA = 301;
		public static final int TF = 302;
		public static final int TX = 303;
		public static final int TT = 304;
		public static final int TR = 305;
		public static final int TB = 306;
		public static final int TP = 307;
		public static final int SC = 400;
		public static final int SU = 401;
		public static final int BO = 410;
		public static final int BN = 411;
		public static final int SCH = 415;
		public static final int POS = 416;
		public static final int PNR = 417;
		public static final int SP = 420;
		public static final int SPZ = 421;
		public static final int SPL = 422;
		public static final int SI = 432;
		public static final int SIZ = 433;
		public static final int SN = 444;
		public static final int SNZ = 445;
		public static final int DG = 500;
		public static final int OO = 600;
		public static final int OOX = 601;
		public static final int OR = 602;
		public static final int OS = 603;
		public static final int OA = 690;
		public static final int OAX = 691;
		public static final int OD = 692;
		public static final int OT = 693;
		public static final int OE = 699;
		public static final int BE = 700;
		public static final int DA = 800;
		public static final int DDEF = 801;
		public static final int DART = 802;
		public static final int DTXT = 803;
		public static final int DE = 809;
		public static final int FINFO = 810;
		public static final int FTABLE = 811;
		public static final int FTYPES = 812;
		public static final int FTEXT = 813;
		public static final int FATTR = 814;
		public static final int MA = 850;
		public static final int MR = 851;
		public static final int ME = 859;
		public static final int GA = 860;
		public static final int GR = 861;
		public static final int RA = 900;
		public static final int DOC = 910;
		
		// kartencode konstanten
		public static final int ART_TYP   = 1001;
		public static final int ART_KATALOG   = 1002;
		public static final int ART_FILE  = 1003;
		public static final int ART_VIEW  = 1004;
		public static final int ART_EB    = 1101;
		public static final int ART_GR    = 1201;
		public static final int ART_PA   = 1301;
		public static final int ART_LL    = 1401;
		public static final int ART_LP   = 1411;
		public static final int ART_LS    = 1501;
		public static final int ART_LM    = 1601;
		public static final int ART_LF    = 1611;
		public static final int ART_TA    = 1701;
		public static final int ART_AA    = 1801;
		public static final int ART_OA   = 1901;
		public static final int ART_GRAF   = 1998;
		public static final int ART_STYLE  = 1999;
		public static final int SYM_TYP   = 2100;
		public static final int SYM_PAR   = 2101;
		public static final int SYM_SA    = 2110;
		public static final int SYM_FA   = 2111;
		public static final int SYM_GRAF   = 2112;
		public static final int SYM_TS  = 2113;
		public static final int SYM_FE   = 2198;
		public static final int SYM_SE   = 2199;
		public static final int ART_FA   = 3001;
		public static final int ART_PEN   = 3002;
		public static final int ART_COL   = 3101;
		public static final int ART_LVL   = 3201;
		public static final int ART_STZ   = 3301;

		/**
		 * PLT_CMD is written as "PLT" by getIdentifierString but read back only from "PLT_CMD";
		 * PLT_DATA has no entry in either table.
		 */
		public static final int PLT_CMD	  = 6001;
		public static final int PLT_DATA  = 6002;

		/**
		* gfis
		*/
		public static final int G_TYP = 9001;
		public static final int G_ART_KAT = 9002;
		public static final int G_ART_PEN = 9051;
		public static final int G_ART_COL = 9052;
		public static final int G_ART_EBENE = 9201;
		public static final int G_ART_VIEW = 9202;
		public static final int G_ART_DOT = 9301;
		public static final int G_ART_LIN = 9401;
		public static final int G_ART_LIN_PAR = 9411;
		public static final int G_ART_LFORM = 9601;
		public static final int G_ART_TXT = 9701;
		public static final int G_ART_TFORM = 9711;
		public static final int G_ART_OBJ = 9901;

		// interne schlüssel-konstanten
		public static final int MIN_MASTER_KEY		= 16777216;				//0x1000*0x1000;

		/**
		 * Each master key is a whole multiple of MIN_MASTER_KEY (2^24), which leaves the low 24
		 * bits for the sub key. For example, L_KEY + 5 = 33554437 splits into master L_KEY and sub
		 * key 5 through % MIN_MASTER_KEY.
		 */
		public static final int P_KEY 				= 16777216;				//0x01*0x1000*0x1000;
		public static final int L_KEY 				= 33554432;				//0x02*0x1000*0x1000;
		public static final int T_KEY 				= 50331648;				//0x03*0x1000*0x1000;
		public static final int S_KEY 				= 67108864;				//0x04*0x1000*0x1000;
		public static final int F_KEY 				= 83886080;				//0x05*0x1000*0x1000;
		public static final int H_KEY 				= 100663296;			//0x06*0x1000*0x1000;
		public static final int G_KEY 				= 117440512;			//0x07*0x1000*0x1000;
		public static final int R_KEY 				= 134217728;			//0x08*0x1000*0x1000;
		public static final int B_KEY 				= 150994944;			//0x09*0x1000*0x1000;
		public static final int O_KEY 				= 167772160;			//0x0A*0x1000*0x1000;
		public static final int M_KEY 				= 184549376;			//0x0B*0x1000*0x1000;
		public static final int D_KEY 				= 201326592;			//0x0C*0x1000*0x1000;
		public static final int X_KEY 				= 218103808;			//0x0D*0x1000*0x1000;
		public static final int ART_KATALOG_KEY 	= 234881024;			//0x0E*0x1000*0x1000;
		/**
		 * These keys are steps of 0x100000 inside the range of ART_KATALOG_KEY, so getMasterKey
		 * returns ART_KATALOG_KEY for every one of them. ART_FILE_KEY, for example, is 234881024 +
		 * 1048576.
		 */
		public static final int ART_FILE_KEY 		= 235929600;			//0x0E*0x1000*0x1000 + 0x100000;
		public static final int ART_VIEW_KEY 		= 236978176;			//0x0E*0x1000*0x1000 + 0x100000*0x2;
		public static final int ART_FA_KEY 			= 238026752;			//0x0E*0x1000*0x1000 + 0x100000*0x3;
		public static final int ART_PEN_KEY 		= 239075328;			//0x0E*0x1000*0x1000 + 0x100000*0x4;
		public static final int ART_COL_KEY 		= 240123904;			//0x0E*0x1000*0x1000 + 0x100000*0x5;
		public static final int ART_LVL_KEY 		= 241172480;			//0x0E*0x1000*0x1000 + 0x100000*0x6;
		public static final int ART_EB_KEY 			= 242221056;			//0x0E*0x1000*0x1000 + 0x100000*0x7;
		public static final int ART_GR_KEY 			= 243269632;			//0x0E*0x1000*0x1000 + 0x100000*0x8;
		public static final int ART_PA_KEY 			= 244318208;			//0x0E*0x1000*0x1000 + 0x100000*0x9;
		public static final int ART_LL_KEY 			= 245366784;			//0x0E*0x1000*0x1000 + 0x100000*0xA;
		public static final int ART_LS_KEY 			= 246415360;			//0x0E*0x1000*0x1000 + 0x100000*0xB;
		public static final int ART_LM_KEY 			= 247463936;			//0x0E*0x1000*0x1000 + 0x100000*0xC;
		public static final int ART_TA_KEY 			= 248512512;			//0x0E*0x1000*0x1000 + 0x100000*0xD;
		public static final int ART_AA_KEY 			= 249561088;			//0x0E*0x1000*0x1000 + 0x100000*0xE;
		public static final int ART_OA_KEY 			= 250609664;			//0x0E*0x1000*0x1000 + 0x100000*0xF;
		public static final int ART_STZ_KEY 		= 251658240;			//0X0F*0x1000*0x1000;
		/**
		 * SYM_SA_KEY lies 1048576 above ART_STZ_KEY inside the same 2^24 range, so getMasterKey
		 * maps it to ART_STZ_KEY.
		 */
		public static final int SYM_SA_KEY 			= 252706816;			//0x0F*0x1000*0x1000 + 0x100000;
		/**
		 * 262144000 - 251658240 = 10485760, which is below 2^24, so getMasterKey maps DD_KEY
		 * through DP_KEY to the value of ART_STZ_KEY as well.
		 */
		public static final int DD_KEY 				= 262144000;			//0xFA*0x100000;
		public static final int DA_KEY 				= 263192576;			//0xFA*0x100000 + 0x100000;
		public static final int DT_KEY 				= 264241152;			//0xFA*0x100000 + 0x100000*0x2;
		public static final int DX_KEY 				= 265289728;			//0xFA*0x100000 + 0x100000*0x3;
		public static final int DP_KEY 				= 266338304;			//0xFA*0x100000 + 0x100000*0x4;




		public static final int ART_FILE_SYM_KEY	= 0;
		public static final int ART_FILE_PEN_KEY	= 1;
		public static final int ART_FILE_COL_KEY	= 2;
		public static final int ART_FILE_LVL_KEY	= 3;
		public static final int ART_FILE_MDE_KEY	= 4;
		
		/**
		 * These numeric attribute codes are what getAttributeKey returns for the attribute name
		 * strings below. I_KATALOG has no name entry in ATTS, so getAttributeName returns null for
		 * it.
		 */
		static final int I_HASHKEY    = 1000;
		static final int I_SUBKEY     = 1001;
		static final int I_UUID       = 1050;
		static final int I_UUID_FLAG  = 1051;
		static final int I_NAME       = 1100;
		static final int I_NAME1      = 1101;
		static final int I_NAME2      = 1102;
		static final int I_NAME3      = 1103;
		static final int I_NAME4      = 1104;
		static final int I_TEXT       = 1200;
		static final int I_ALL_TEXT   = 1201;
		static final int I_KATALOG      = 1501;
		static final int I_EBENE      = 1502;
		static final int I_ART        = 1503;
		static final int I_EXT_KEY    = 1511;
		static final int I_TYP        = 1521;
		static final int I_X          = 2001;
		static final int I_Y          = 2002;
		static final int I_XLU        = 2011;
		static final int I_YLU        = 2012;
		static final int I_XRU        = 2021;
		static final int I_YRU        = 2022;
		static final int I_X_BEZ      = 2051;
		static final int I_Y_BEZ      = 2052;
		static final int I_X_OFF      = 2101;
		static final int I_Y_OFF      = 2102;
		static final int I_X_VER      = 2201;
		static final int I_Y_VER      = 2202;
		static final int I_L_STAT     = 2501;
		static final int I_L_GEW      = 2601;
		static final int I_L_CTRL     = 2602;
		static final int I_L_GEN      = 2603;
		static final int I_L_ENT      = 2604;
		static final int I_DIG_GEW    = 2701;
		static final int I_DIG_TRAFO  = 2901;
		static final int I_DIG_DOT    = 2902;
		static final int I_DIG_AUS    = 2903;
		static final int I_DIG_RAND   = 2904;
		static final int I_DIG_SOLL   = 2905;
		static final int I_DIG_FLAG   = 2911;
		static final int I_OFF_FLAG   = 2912;
		static final int I_Z          = 3001;
		static final int I_Z_OFF      = 3101;
		static final int I_Z_VER      = 3201;
		static final int I_H_STAT     = 3501;
		static final int I_H_GEW      = 3601;
		static final int I_H_CTRL     = 3602;
		static final int I_H_ENT      = 3604;
		static final int I_ANGLE      = 4001;
		static final int I_SIZE       = 4011;
		static final int I_R1         = 4101;
		static final int I_R2         = 4102;
		static final int I_A          = 4151;
		static final int I_ANGLE_OFF  = 4201;
		static final int I_GEO_LUX    = 4301;
		static final int I_GEO_LUY    = 4302;
		static final int I_GEO_ROX    = 4311;
		static final int I_GEO_ROY    = 4312;
		static final int I_DOC_LUX    = 4321;
		static final int I_DOC_LUY    = 4322;
		static final int I_DOC_ROX    = 4331;
		static final int I_DOC_ROY    = 4332;
		static final int I_PAT_SIDE   = 5001;
		static final int I_PAT_START  = 5002;
		static final int I_PAT_DIST   = 5004;
		static final int I_RAHMEN     = 5011;
		static final int I_FREI       = 5012;
		static final int I_POSI       = 5013;
		static final int I_SUB_TYP    = 5021;
		static final int I_COLOR      = 5031;
		static final int I_PEN        = 5032;
		static final int I_ANSATZ     = 9001;
		static final int I_HOR        = 9002;
		static final int I_DATUM      = 9011;
		static final int I_AKT        = 9012;
		static final int I_DATA_KEY   = 9013;
		static final int I_OBEROBJEKT = 9021;
		static final int I_LINK       = 9022;
		static final int I_N1         = 9031;
		static final int I_N2         = 9032;
		static final int I_N3         = 9033;

		/**
		 * These attribute names are the strings stored in ATTS. Several differ from their constant
		 * names, for example OFF_FLAG is "relFlag", ANGLE_OFF is "angleRel", POSI is "pos", ITYP
		 * is "typ" and OBEROBJEKT is "ober". Lookups match these exact strings, case included.
		 */
		public static final String HASHKEY    = "key";
		public static final String SUBKEY     = "subkey";
		public static final String UUID       = "uuid";
		public static final String UUID_FLAG  = "uuidFlag";
		public static final String NAME       = "name";
		public static final String NAME1      = "name1";
		public static final String NAME2      = "name2";
		public static final String NAME3      = "name3";
		public static final String NAME4      = "name4";
		public static final String TEXT       = "text";
		public static final String ALL_TEXT   = "allText";
		public static final String EBENE      = "ebene";
		public static final String ART        = "art";
		public static final String EXT_KEY    = "extKey";
		public static final String ITYP        = "typ";
		public static final String X          = "x";
		public static final String Y          = "y";
		public static final String XLU        = "xlu";
		public static final String YLU        = "ylu";
		public static final String XRU        = "xru";
		public static final String YRU        = "yru";
		public static final String X_BEZ      = "xBez";
		public static final String Y_BEZ      = "yBez";
		public static final String X_OFF      = "xOff";
		public static final String Y_OFF      = "yOff";
		public static final String X_VER      = "xVer";
		public static final String Y_VER      = "yVer";
		public static final String L_STAT     = "lStat";
		public static final String L_GEW      = "lGew";
		public static final String L_CTRL     = "lCtrl";
		public static final String L_GEN      = "lGen";
		public static final String L_ENT      = "lEnt";
		public static final String DIG_GEW    = "digGew";
		public static final String DIG_TRAFO  = "digTrafo";
		public static final String DIG_DOT    = "digDot";
		public static final String DIG_AUS    = "digAus";
		public static final String DIG_RAND   = "digRand";
		public static final String DIG_SOLL   = "digSoll";
		public static final String DIG_FLAG   = "digFlag";
		public static final String OFF_FLAG   = "relFlag";
		public static final String Z          = "z";
		public static final String Z_OFF      = "zOff";
		public static final String Z_VER      = "zVer";
		public static final String H_STAT     = "hStat";
		public static final String H_GEW      = "hGew";
		public static final String H_CTRL     = "hCtrl";
		public static final String H_ENT      = "hEnt";
		public static final String ANGLE      = "angle";
		public static final String SIZE       = "size";
		public static final String R1         = "r1";
		public static final String R2         = "r2";
		public static final String A          = "a";
		public static final String ANGLE_OFF  = "angleRel";
		public static final String GEO_LUX    = "geoLUx";
		public static final String GEO_LUY    = "geoLUy";
		public static final String GEO_ROX    = "geoROx";
		public static final String GEO_ROY    = "geoROy";
		public static final String DOC_LUX    = "docLUx";
		public static final String DOC_LUY    = "docLUy";
		public static final String DOC_ROX    = "docROx";
		public static final String DOC_ROY    = "docROy";
		public static final String PAT_SIDE   = "patSide";
		public static final String PAT_START  = "patStart";
		public static final String PAT_DIST   = "patDist";
		public static final String RAHMEN     = "rahmen";
		public static final String FREI       = "frei";
		public static final String POSI       = "pos";
		public static final String SUB_TYP    = "subTyp";
		public static final String COLOR      = "color";
		public static final String PEN        = "pen";
		public static final String ANSATZ     = "ansatz";
		public static final String HOR        = "hor";
		public static final String DATUM      = "datum";
		public static final String AKT        = "akt";
		public static final String DATA_KEY   = "dataKey";
		public static final String OBEROBJEKT = "ober";
		public static final String LINK       = "link";
		public static final String N1         = "n1";
		public static final String N2         = "n2";
		public static final String N3         = "n3";

		 //
		// ---- Bereitstellen der bidirektionalen Listen zum (Ent-)Verschlüsseln ----------------------------------------
		//

		static
		{

			/**
			* attributen zu ihren schlüssel
			*/
			ATTS.put(Constants.HASHKEY, new Integer(I_HASHKEY));
			// Each name is put once with its own distinct code, so getAttributeName's reverse scan
			// finds at most one match for a code.
			ATTS.put(Constants.SUBKEY, new Integer(I_SUBKEY));
			ATTS.put(Constants.UUID, new Integer(I_UUID));
			ATTS.put(Constants.UUID_FLAG, new Integer(I_UUID_FLAG));
			ATTS.put(Constants.NAME, new Integer(I_NAME));
			ATTS.put(Constants.NAME1, new Integer(I_NAME1));
			ATTS.put(Constants.NAME2, new Integer(I_NAME2));
			ATTS.put(Constants.NAME3, new Integer(I_NAME3));
			ATTS.put(Constants.NAME4, new Integer(I_NAME4));
			ATTS.put(Constants.TEXT, new Integer(I_TEXT));
			ATTS.put(Constants.ALL_TEXT, new Integer(I_ALL_TEXT));
			ATTS.put(Constants.EBENE, new Integer(I_EBENE));
			ATTS.put(Constants.ART, new Integer(I_ART));
			ATTS.put(Constants.EXT_KEY, new Integer(I_EXT_KEY));
			ATTS.put(Constants.ITYP, new Integer(I_TYP));
			ATTS.put(Constants.X, new Integer(I_X));
			ATTS.put(Constants.Y, new Integer(I_Y));
			ATTS.put(Constants.XLU, new Integer(I_XLU));
			ATTS.put(Constants.YLU, new Integer(I_YLU));
			ATTS.put(Constants.XRU, new Integer(I_XRU));
			ATTS.put(Constants.YRU, new Integer(I_YRU));
			ATTS.put(Constants.X_BEZ, new Integer(I_X_BEZ));
			ATTS.put(Constants.Y_BEZ, new Integer(I_Y_BEZ));
			ATTS.put(Constants.X_OFF, new Integer(I_X_OFF));
			ATTS.put(Constants.Y_OFF, new Integer(I_Y_OFF));
			ATTS.put(Constants.X_VER, new Integer(I_X_VER));
			ATTS.put(Constants.Y_VER, new Integer(I_Y_VER));
			ATTS.put(Constants.L_STAT, new Integer(I_L_STAT));
			ATTS.put(Constants.L_GEW, new Integer(I_L_GEW));
			ATTS.put(Constants.L_CTRL, new Integer(I_L_CTRL));
			ATTS.put(Constants.L_GEN, new Integer(I_L_GEN));
			ATTS.put(Constants.L_ENT, new Integer(I_L_ENT));
			ATTS.put(Constants.DIG_GEW, new Integer(I_DIG_GEW));
			ATTS.put(Constants.DIG_TRAFO, new Integer(I_DIG_TRAFO));
			ATTS.put(Constants.DIG_DOT, new Integer(I_DIG_DOT));
			ATTS.put(Constants.DIG_AUS, new Integer(I_DIG_AUS));
			ATTS.put(Constants.DIG_RAND, new Integer(I_DIG_RAND));
			ATTS.put(Constants.DIG_SOLL, new Integer(I_DIG_SOLL));
			ATTS.put(Constants.DIG_FLAG, new Integer(I_DIG_FLAG));
			ATTS.put(Constants.OFF_FLAG, new Integer(I_OFF_FLAG));
			ATTS.put(Constants.Z, new Integer(I_Z));
			ATTS.put(Constants.Z_OFF, new Integer(I_Z_OFF));
			ATTS.put(Constants.Z_VER, new Integer(I_Z_VER));
			ATTS.put(Constants.H_STAT, new Integer(I_H_STAT));
			ATTS.put(Constants.H_GEW, new Integer(I_H_GEW));
			ATTS.put(Constants.H_CTRL, new Integer(I_H_CTRL));
			ATTS.put(Constants.H_ENT, new Integer(I_H_ENT));
			ATTS.put(Constants.ANGLE, new Integer(I_ANGLE));
			ATTS.put(Constants.SIZE, new Integer(I_SIZE));
			ATTS.put(Constants.R1, new Integer(I_R1));
			ATTS.put(Constants.R2, new Integer(I_R2));
			ATTS.put(Constants.A, new Integer(I_A));
			ATTS.put(Constants.ANGLE_OFF, new Integer(I_ANGLE_OFF));
			ATTS.put(Constants.GEO_LUX, new Integer(I_GEO_LUX));
			ATTS.put(Constants.GEO_LUY, new Integer(I_GEO_LUY));
			ATTS.put(Constants.GEO_ROX, new Integer(I_GEO_ROX));
			ATTS.put(Constants.GEO_ROY, new Integer(I_GEO_ROY));
			ATTS.put(Constants.DOC_LUX, new Integer(I_DOC_LUX));
			ATTS.put(Constants.DOC_LUY, new Integer(I_DOC_LUY));
			ATTS.put(Constants.DOC_ROX, new Integer(I_DOC_ROX));
			ATTS.put(Constants.DOC_ROY, new Integer(I_DOC_ROY));
			ATTS.put(Constants.PAT_SIDE, new Integer(I_PAT_SIDE));
			ATTS.put(Constants.PAT_START, new Integer(I_PAT_START));
			ATTS.put(Constants.PAT_DIST, new Integer(I_PAT_DIST));
			ATTS.put(Constants.RAHMEN, new Integer(I_RAHMEN));
			ATTS.put(Constants.FREI, new Integer(I_FREI));
			ATTS.put(Constants.POSI, new Integer(I_POSI));
			ATTS.put(Constants.SUB_TYP, new Integer(I_SUB_TYP));
			ATTS.put(Constants.COLOR, new Integer(I_COLOR));
			ATTS.put(Constants.PEN, new Integer(I_PEN));
			ATTS.put(Constants.ANSATZ, new Integer(I_ANSATZ));
			ATTS.put(Constants.HOR, new Integer(I_HOR));
			ATTS.put(Constants.DATUM, new Integer(I_DATUM));
			ATTS.put(Constants.AKT, new Integer(I_AKT));
			ATTS.put(Constants.DATA_KEY, new Integer(I_DATA_KEY));
			ATTS.put(Constants.OBEROBJEKT, new Integer(I_OBEROBJEKT));
			ATTS.put(Constants.LINK, new Integer(I_LINK));
			ATTS.put(Constants.N1, new Integer(I_N1));
			ATTS.put(Constants.N2, new Integer(I_N2));
			ATTS.put(Constants.N3, new Integer(I_N3));

			// Identifier: Objekt -> String
			IDENTIFIERS.put(new Integer(OPT),"OPT");
			IDENTIFIERS.put(new Integer(TYP),"TYP");
			IDENTIFIERS.put(new Integer(PAR),"PAR");
			IDENTIFIERS.put(new Integer(BLATT),"BLATT");
			IDENTIFIERS.put(new Integer(AUFID),"AUFID");
			IDENTIFIERS.put(new Integer(PRJ),"PRJ");
			// The identifier written for SYSTEM, BBOX and the F* codes is mixed case, and the KEYS
			// entries further down use the same spelling, so reading back is case sensitive.
			IDENTIFIERS.put(new Integer(SYSTEM),"System");
			IDENTIFIERS.put(new Integer(ARTPLUS),"ARTPLUS");
			IDENTIFIERS.put(new Integer(LAND),"LAND");
			IDENTIFIERS.put(new Integer(BBOX),"BBox");
			IDENTIFIERS.put(new Integer(RECH),"RECH");
			IDENTIFIERS.put(new Integer(POLAR),"POLAR");
			IDENTIFIERS.put(new Integer(POLZUG),"POLZUG");
			IDENTIFIERS.put(new Integer(PLOT),"PLOT");
			IDENTIFIERS.put(new Integer(AMT),"AMT");
			IDENTIFIERS.put(new Integer(STEMPEL),"STEMPEL");
			IDENTIFIERS.put(new Integer(LEGENDE),"LEGENDE");
			IDENTIFIERS.put(new Integer(ARTEN),"ARTEN");
			IDENTIFIERS.put(new Integer(ATTR),"ATTR");
			IDENTIFIERS.put(new Integer(KATALOG),"KATALOG");
			IDENTIFIERS.put(new Integer(APP),"APP");
			IDENTIFIERS.put(new Integer(EB),"EB");
			IDENTIFIERS.put(new Integer(KEY),"KEY");
			IDENTIFIERS.put(new Integer(ELNUM),"ELNUM");
			IDENTIFIERS.put(new Integer(REF),"REF");
			IDENTIFIERS.put(new Integer(DEL),"DEL");
			IDENTIFIERS.put(new Integer(PKNUM),"PKNUM");
			IDENTIFIERS.put(new Integer(DG),"DG");
			IDENTIFIERS.put(new Integer(PB),"PB");
			IDENTIFIERS.put(new Integer(MODEL),"MODEL");
			IDENTIFIERS.put(new Integer(HNR),"HNR");
			// This second put for HNR replaces the "HNR" entry from the line above, so
			// getIdentifierString(HNR) returns "HORDEF". KEYS accepts both spellings and maps both
			// to HNR.
			IDENTIFIERS.put(new Integer(HNR),"HORDEF");
			IDENTIFIERS.put(new Integer(PK),"PK");
			IDENTIFIERS.put(new Integer(KO),"KO");
			IDENTIFIERS.put(new Integer(KS),"KS");
			IDENTIFIERS.put(new Integer(PA),"PA");
			IDENTIFIERS.put(new Integer(LI),"LI");
			IDENTIFIERS.put(new Integer(TA),"TA");
			IDENTIFIERS.put(new Integer(TX),"TX");
			IDENTIFIERS.put(new Integer(TF),"TF");
			IDENTIFIERS.put(new Integer(TT),"TT");
			IDENTIFIERS.put(new Integer(TR),"TR");
			IDENTIFIERS.put(new Integer(TB),"TB");
			IDENTIFIERS.put(new Integer(TP),"TP");
			IDENTIFIERS.put(new Integer(TE),"TE");
			IDENTIFIERS.put(new Integer(SP),"SP");
			IDENTIFIERS.put(new Integer(SPZ),"SPZ");
			IDENTIFIERS.put(new Integer(SPL),"SPL");
			IDENTIFIERS.put(new Integer(SI),"SI");
			IDENTIFIERS.put(new Integer(SIZ),"SIZ");
			IDENTIFIERS.put(new Integer(SN),"SN");
			IDENTIFIERS.put(new Integer(SNZ),"SNZ");
			IDENTIFIERS.put(new Integer(SC),"SC");
			IDENTIFIERS.put(new Integer(SU),"SU");
			IDENTIFIERS.put(new Integer(SCH),"SCH");
			IDENTIFIERS.put(new Integer(POS),"POS");
			IDENTIFIERS.put(new Integer(PNR),"PNR");
			IDENTIFIERS.put(new Integer(BO),"BO");
			IDENTIFIERS.put(new Integer(BN),"BN");
			IDENTIFIERS.put(new Integer(OO),"OO");
			IDENTIFIERS.put(new Integer(OOX),"OOX");
			IDENTIFIERS.put(new Integer(OR),"OR");
			IDENTIFIERS.put(new Integer(OS),"OS");
			IDENTIFIERS.put(new Integer(OA),"OA");
			IDENTIFIERS.put(new Integer(OAX),"OAX");
			IDENTIFIERS.put(new Integer(OD),"OD");
			IDENTIFIERS.put(new Integer(OT),"OT");
			IDENTIFIERS.put(new Integer(OE),"OE");
			// REF was already put with the same string, so this put leaves the table unchanged.
			IDENTIFIERS.put(new Integer(REF),"REF");
			IDENTIFIERS.put(new Integer(BE),"BE");
			IDENTIFIERS.put(new Integer(DA),"DA");
			IDENTIFIERS.put(new Integer(DDEF),"DDEF");
			IDENTIFIERS.put(new Integer(DART),"DART");
			IDENTIFIERS.put(new Integer(DTXT),"DTXT");
			IDENTIFIERS.put(new Integer(DE),"DE");
			IDENTIFIERS.put(new Integer(FINFO),"FInfo");
			IDENTIFIERS.put(new Integer(FTABLE),"FTable");
			IDENTIFIERS.put(new Integer(FTYPES),"FTypes");
			IDENTIFIERS.put(new Integer(FATTR),"FAttr");
			IDENTIFIERS.put(new Integer(FTEXT),"FText");
			IDENTIFIERS.put(new Integer(MA),"MA");
			IDENTIFIERS.put(new Integer(MR),"MR");
			IDENTIFIERS.put(new Integer(ME),"ME");
			IDENTIFIERS.put(new Integer(GA),"GA");
			IDENTIFIERS.put(new Integer(GR),"GR");
			IDENTIFIERS.put(new Integer(RA),"RA");
			IDENTIFIERS.put(new Integer(DOC),"DOC");
			// ART_TYP and SYM_TYP are written as "TYP", the same string as TYP. Through KEYS,
			// "TYP" reads back as TYP (12), and only "ART_Typ" and "SYM_Typ" reach these codes.
			// The same sharing holds for "KATALOG", "EB", "GR", "PA", "TA", "OA" and "PAR".
			IDENTIFIERS.put(new Integer(ART_TYP),"TYP");
			IDENTIFIERS.put(new Integer(ART_KATALOG),"KATALOG");
			IDENTIFIERS.put(new Integer(ART_FILE),"FILE");
			IDENTIFIERS.put(new Integer(ART_VIEW),"VIEW");
			IDENTIFIERS.put(new Integer(ART_GR),"GR");
			IDENTIFIERS.put(new Integer(ART_EB),"EB");
			IDENTIFIERS.put(new Integer(ART_PA),"PA");
			IDENTIFIERS.put(new Integer(ART_LL),"LL");
			IDENTIFIERS.put(new Integer(ART_LP),"LP");
			IDENTIFIERS.put(new Integer(ART_LS),"LS");
			IDENTIFIERS.put(new Integer(ART_LM),"LM");
			IDENTIFIERS.put(new Integer(ART_LF),"LF");
			IDENTIFIERS.put(new Integer(ART_TA),"TA");
			IDENTIFIERS.put(new Integer(ART_AA),"AA");
			IDENTIFIERS.put(new Integer(ART_OA),"OA");
			IDENTIFIERS.put(new Integer(ART_STYLE),"STYLE");
			// ART_FA and SYM_FA are both written as "FA", but KEYS maps "FA" to SYM_FA, so ART_FA
			// reads back only from "ART_FA".
			IDENTIFIERS.put(new Integer(ART_FA),"FA");
			IDENTIFIERS.put(new Integer(ART_PEN),"PEN");
			IDENTIFIERS.put(new Integer(ART_COL),"COL");
			IDENTIFIERS.put(new Integer(ART_LVL),"LVL");
			IDENTIFIERS.put(new Integer(ART_STZ),"STZ");
			// The written identifier is "PLT", while KEYS holds this code only under "PLT_CMD".
			IDENTIFIERS.put(new Integer(PLT_CMD),"PLT");
			IDENTIFIERS.put(new Integer(SYM_TYP),"TYP");
			IDENTIFIERS.put(new Integer(SYM_PAR),"PAR");
			IDENTIFIERS.put(new Integer(SYM_SA),"SA");
			IDENTIFIERS.put(new Integer(SYM_FA),"FA");
			IDENTIFIERS.put(new Integer(SYM_GRAF),"GRAF");
			IDENTIFIERS.put(new Integer(SYM_TS),"TS");
			IDENTIFIERS.put(new Integer(SYM_FE),"FE");
			IDENTIFIERS.put(new Integer(SYM_SE),"SE");
			// G_ codes are written without a prefix, but KEYS reaches them only through the
			// "GFIS_" forms; the unprefixed "Typ" maps to TYP instead.
			IDENTIFIERS.put(new Integer(G_TYP),"Typ");
			IDENTIFIERS.put(new Integer(G_ART_KAT),"ArtKat");
			IDENTIFIERS.put(new Integer(G_ART_PEN),"ArtPen");
			IDENTIFIERS.put(new Integer(G_ART_COL),"ArtCol");
			IDENTIFIERS.put(new Integer(G_ART_EBENE),"ArtEbene");
			IDENTIFIERS.put(new Integer(G_ART_VIEW),"ArtView");
			IDENTIFIERS.put(new Integer(G_ART_DOT),"ArtDot");
			IDENTIFIERS.put(new Integer(G_ART_LIN),"ArtLin");
			IDENTIFIERS.put(new Integer(G_ART_LIN_PAR),"ArtLinPar");
			IDENTIFIERS.put(new Integer(G_ART_LFORM),"ArtLForm");
			IDENTIFIERS.put(new Integer(G_ART_TXT),"ArtTxt");
			IDENTIFIERS.put(new Integer(G_ART_TFORM),"ArtTForm");
			IDENTIFIERS.put(new Integer(G_ART_OBJ),"ArtObj");

			// Keys: String -> Objekt
			KEYS.put("OPT",new Integer(OPT));
			KEYS.put("TYP",new Integer(TYP));
			// Both "TYP" and "Typ" read as TYP, so the "Typ" written for G_TYP reads back as TYP.
			KEYS.put("Typ",new Integer(TYP));
			KEYS.put("PAR",new Integer(PAR));
			KEYS.put("BLATT",new Integer(BLATT));
			KEYS.put("AUFID",new Integer(AUFID));
			KEYS.put("PRJ",new Integer(PRJ));
			KEYS.put("System",new Integer(SYSTEM));
			KEYS.put("ARTPLUS",new Integer(ARTPLUS));
			KEYS.put("LAND",new Integer(LAND));
			KEYS.put("BBox",new Integer(BBOX));
			KEYS.put("RECH",new Integer(RECH));
			KEYS.put("POLAR",new Integer(POLAR));
			KEYS.put("POLZUG",new Integer(POLZUG));
			KEYS.put("PLOT",new Integer(PLOT));
			KEYS.put("AMT",new Integer(AMT));
			KEYS.put("STEMPEL",new Integer(STEMPEL));
			KEYS.put("LEGENDE",new Integer(LEGENDE));
			KEYS.put("ARTEN",new Integer(ARTEN));
			KEYS.put("ATTR",new Integer(ATTR));
			KEYS.put("KATALOG",new Integer(KATALOG));
			KEYS.put("APP",new Integer(APP));
			KEYS.put("EB",new Integer(EB));
			KEYS.put("MODEL",new Integer(MODEL));
			KEYS.put("KEY",new Integer(KEY));
			KEYS.put("ELNUM",new Integer(ELNUM));
			KEYS.put("REF",new Integer(REF));
			KEYS.put("DEL",new Integer(DEL));
			KEYS.put("PKNUM",new Integer(PKNUM));
			KEYS.put("HNR",new Integer(HNR));
			KEYS.put("HORDEF",new Integer(HNR));
			KEYS.put("DG",new Integer(DG));
			KEYS.put("PB",new Integer(PB));
			KEYS.put("PK",new Integer(PK));
			KEYS.put("KO",new Integer(KO));
			KEYS.put("KS",new Integer(KS));
			KEYS.put("PA",new Integer(PA));
			KEYS.put("LI",new Integer(LI));
			KEYS.put("TA",new Integer(TA));
			KEYS.put("TX",new Integer(TX));
			KEYS.put("TF",new Integer(TF));
			KEYS.put("TT",new Integer(TT));
			KEYS.put("TR",new Integer(TR));
			KEYS.put("TB",new Integer(TB));
			KEYS.put("TP",new Integer(TP));
			KEYS.put("TE",new Integer(TE));
			KEYS.put("SP",new Integer(SP));
			KEYS.put("SPZ",new Integer(SPZ));
			KEYS.put("SPL",new Integer(SPL));
			KEYS.put("SI",new Integer(SI));
			KEYS.put("SIZ",new Integer(SIZ));
			KEYS.put("SN",new Integer(SN));
			KEYS.put("SNZ",new Integer(SNZ));
			KEYS.put("SC",new Integer(SC));
			KEYS.put("SU",new Integer(SU));
			KEYS.put("SCH",new Integer(SCH));
			KEYS.put("POS",new Integer(POS));
			KEYS.put("PNR",new Integer(PNR));
			KEYS.put("BO",new Integer(BO));
			KEYS.put("BN",new Integer(BN));
			KEYS.put("OO",new Integer(OO));
			KEYS.put("OOX",new Integer(OOX));
			KEYS.put("OR",new Integer(OR));
			KEYS.put("OS",new Integer(OS));
			KEYS.put("OA",new Integer(OA));
			KEYS.put("OAX",new Integer(OAX));
			KEYS.put("OD",new Integer(OD));
			KEYS.put("OT",new Integer(OT));
			KEYS.put("OE",new Integer(OE));
			KEYS.put("BE",new Integer(BE));
			KEYS.put("DA",new Integer(DA));
			KEYS.put("DDEF",new Integer(DDEF));
			KEYS.put("DART",new Integer(DART));
			KEYS.put("DTXT",new Integer(DTXT));
			KEYS.put("DE",new Integer(DE));
			KEYS.put("FInfo",new Integer(FINFO));
			KEYS.put("FTable",new Integer(FTABLE));
			KEYS.put("FTypes",new Integer(FTYPES));
			KEYS.put("FAttr",new Integer(FATTR));
			KEYS.put("FText",new Integer(FTEXT));
			KEYS.put("MA",new Integer(MA));
			KEYS.put("MR",new Integer(MR));
			KEYS.put("ME",new Integer(ME));
			KEYS.put("GA",new Integer(GA));
			KEYS.put("GR",new Integer(GR));
			KEYS.put("RA",new Integer(RA));
			KEYS.put("DOC",new Integer(DOC));
			// These unprefixed strings let the symbol parts be read as written by
			// getIdentifierString; "STYLE" maps to ART_STYLE and the others to the SYM_ codes.
			KEYS.put("STYLE",new Integer(ART_STYLE));
			KEYS.put("SA",new Integer(SYM_SA));
			KEYS.put("FA",new Integer(SYM_FA));
			KEYS.put("GRAF",new Integer(SYM_GRAF));
			KEYS.put("TS",new Integer(SYM_TS));
			KEYS.put("FE",new Integer(SYM_FE));
			KEYS.put("SE",new Integer(SYM_SE));

			// These prefixed forms are the only way to reach the ART_ codes whose written
			// identifier collides with an auftrag code. Note the mixed-case "ART_Typ" and
			// "SYM_Typ".
			KEYS.put("ART_Typ",new Integer(ART_TYP));
			KEYS.put("ART_KATALOG",new Integer(ART_KATALOG));
			KEYS.put("ART_FILE",new Integer(ART_FILE));
			KEYS.put("ART_VIEW",new Integer(ART_VIEW));
			KEYS.put("ART_GR",new Integer(ART_GR));
			KEYS.put("ART_EB",new Integer(ART_EB));
			KEYS.put("ART_PA",new Integer(ART_PA));
			KEYS.put("ART_LL",new Integer(ART_LL));
			KEYS.put("ART_LP",new Integer(ART_LP));
			KEYS.put("ART_LS",new Integer(ART_LS));
			KEYS.put("ART_LM",new Integer(ART_LM));
			KEYS.put("ART_LF",new Integer(ART_LF));
			KEYS.put("ART_TA",new Integer(ART_TA));
			KEYS.put("ART_AA",new Integer(ART_AA));
			KEYS.put("ART_OA",new Integer(ART_OA));
			KEYS.put("ART_FA",new Integer(ART_FA));
			KEYS.put("ART_PEN",new Integer(ART_PEN));
			KEYS.put("ART_COL",new Integer(ART_COL));
			KEYS.put("ART_LVL",new Integer(ART_LVL));
			KEYS.put("ART_STZ",new Integer(ART_STZ));
			KEYS.put("PLT_CMD",new Integer(PLT_CMD));
			KEYS.put("SYM_Typ",new Integer(SYM_TYP));
			KEYS.put("SYM_PAR",new Integer(SYM_PAR));
			KEYS.put("SYM_SA",new Integer(SYM_SA));
			KEYS.put("SYM_FA",new Integer(SYM_FA));
			KEYS.put("SYM_GRAF",new Integer(SYM_GRAF));
			KEYS.put("SYM_TS",new Integer(SYM_TS));
			KEYS.put("SYM_FE",new Integer(SYM_FE));
			KEYS.put("SYM_SE",new Integer(SYM_SE));

			KEYS.put("GFIS_Typ",new Integer(G_TYP));
			KEYS.put("GFIS_ArtKat",new Integer(G_ART_KAT));
			KEYS.put("GFIS_ArtPen",new Integer(G_ART_PEN));
			KEYS.put("GFIS_ArtCol",new Integer(G_ART_COL));
			KEYS.put("GFIS_ArtEbene",new Integer(G_ART_EBENE));
			KEYS.put("GFIS_ArtView",new Integer(G_ART_VIEW));
			KEYS.put("GFIS_ArtDot",new Integer(G_ART_DOT));
			KEYS.put("GFIS_ArtLin",new Integer(G_ART_LIN));
			KEYS.put("GFIS_ArtLinPar",new Integer(G_ART_LIN_PAR));
			KEYS.put("GFIS_ArtLForm",new Integer(G_ART_LFORM));
			KEYS.put("GFIS_ArtTxt",new Integer(G_ART_TXT));
			KEYS.put("GFIS_ArtTForm",new Integer(G_ART_TFORM));
			KEYS.put("GFIS_ArtObj",new Integer(G_ART_OBJ));

			// Keys der STZ-Fonts
			STZ_FILE_KEYS.put("zeichen.stz", ++STZ_LAST_FILE_KEY);
			STZ_FILE_KEYS.put("riss.stz", ++STZ_LAST_FILE_KEY);
			STZ_FILE_KEYS.put("fixed.stz", ++STZ_LAST_FILE_KEY);
			STZ_FILE_KEYS.put("script.stz", ++STZ_LAST_FILE_KEY);
			STZ_FILE_KEYS.put("roman.stz", ++STZ_LAST_FILE_KEY);
		}


		/**
		 * This placeholder character exists only inside decodeUnderscore. It hides escaped
		 * underscores while plain underscores are turned into UNDERLINE_CHAR.
		 */
		private static final char TEMP_UNDERSCORE_CHAR = '\u02F7';
	  /**
	   * The Java literal holds three characters: two backslashes and an underscore. That is the
	   * escaped form of a real underscore in text values.
	   */
	  private static final String OUT_UNDERSCORE_STRING = "\\\\_";
		private static final String TEMP_UNDERSCORE_STRING = Character.toString(TEMP_UNDERSCORE_CHAR);
	  private static final String UNDERSCORE_STRING = Character.toString(UNDERSCORE_CHAR);

		/**
		 * This pattern matches a backslash, 'u' and exactly four hex digits in either case; group
		 * 1 holds the digits that decodeANSI converts.
		 */
		private static final Pattern UNICODE_PATTERN = Pattern.compile("\\\\u([0-9A-Fa-f]{4})");


	//
	// ---- Verwaltung der identifier und attribute -----------------------------------
	//

  /**
  * liefert identifier zum int
  */
	public static final String getIdentifierString(int iKey)
	{
		// Returns null for a code with no entry, for example COMMENT or PLT_DATA.
		return (String)IDENTIFIERS.get(new Integer(iKey));
	}

  /**
  * liefert schlüssel zum identifier, -1 wenn unbekannt
  */
	public static final int getIdentifier(String sKey)
	{
		// Hashtable.get throws NullPointerException for a null name, so callers must pass a
		// non-null string.
		Integer iKey = (Integer)KEYS.get(sKey);
		if (iKey == null)
		{ 
			// -1 does not collide with any code in KEYS, because all of them are positive.
			return -1;
		}
		return iKey.intValue();
	}
	
  /**
  * liefert schlüssel zum attribut
  */
	public static final int getAttributeKey(String key)
	{
		// An unknown name makes get return null, and intValue then throws NullPointerException, so
		// only names listed in ATTS may be passed.
		return ((Integer)ATTS.get(key)).intValue();
	}
	
  /**
  * liefert attribut zum schlüssel
  */
	public static final String getAttributeName(int key)
	{
		// This is a linear scan over all entries, because ATTS is keyed by name only. Hashtable
		// enumeration order is unspecified, but codes are unique, so the result does not depend on
		// it.
		Enumeration k = ATTS.keys();
		while(k.hasMoreElements())
		{
			String attName = (String)k.nextElement();
			Object attKey = ATTS.get(attName);
			if (((Integer)attKey).intValue() == key)
			{
				return attName;
			}
		}
		// An unknown code gives null.
		return null;
	}
	
  /**
  * erzeugt ein objekt der klasse mit dem übergebenen namen aus diesem paket
  */
	public static Object createElement(String clName) throws Exception
	{
		// Variablen fuer die Objekte
		String className;
		Class newClass;
		Object newObject;

		// Klassennamen zusammenbauen
		className="de.nordania.ggout.objects."+clName;
			// The name is appended as given, so clName must be a simple class name from this
			// package, in exact case.
			try
			{
			// Klasse und Objekt erzeugen
			newClass = Class.forName(className);
			// newInstance needs an accessible no-argument constructor. Its checked exceptions are
			// caught below.
			newObject = newClass.newInstance();
		}
		catch (InstantiationException i)
		{
			// The catch order matters: InstantiationException must come before the general
			// Exception, and NoClassDefFoundError before Error, or the compiler rejects them as
			// unreachable.
			throw new Exception("Die Klasse '" + className + "' ist kein erzeugbares Objekt");
		}
		catch (NoClassDefFoundError ne)
		{
			// NoClassDefFoundError can occur when the file is found but the class name inside
			// differs, for example in case; the message therefore points to upper and lower case.
			throw new Exception("Die Klasse '" + className + "' wurde nicht gefunden, "+
									 "Gro\u00df- und Kleinschreibung beachten");
		}
		catch (Exception e)
		{
			// ClassNotFoundException and IllegalAccessException land here, so every failure
			// surfaces as a plain Exception with a message only.
			throw new Exception("Die Klasse '" + className + "' wurde nicht gefunden");
		}
		catch (Error e)
		{
			// Any other Error raised while loading or constructing the class is also turned into a
			// checked Exception.
			throw new Exception("Ein Objekt der Klasse '" + className + "' konnte nicht erzeugt werden");
		}

		return newObject;
	}
	
	/**
	* liefert StzFileKey zum dateinamen des fonts, unbekannte namen erhalten einen neuen schlüssel
	*/
	public static int getStzFileKey(String fileName)
	{
		// Lowercasing makes lookups case-insensitive, so "Zeichen.STZ" finds key 1. A null
		// fileName throws NullPointerException here.
		fileName = fileName.toLowerCase();
		Integer key = STZ_FILE_KEYS.get(fileName);
		if (key == null)
		{
			// A new name takes the next counter value, for example 6 for the first unknown font.
			// It is stored under the lowercased name, so getStzFileName later returns the
			// lowercased spelling.
			key = new Integer(++STZ_LAST_FILE_KEY);
			STZ_FILE_KEYS.put(fileName, key);
			key = new Integer(STZ_LAST_FILE_KEY);
		}
		return key.intValue();
	}

	/**
	* liefert den dateinamen des fonts zum StzFileKey
	*/
	public static String getStzFileName(int key)
	{
		// This is a linear reverse scan over the name table. A key never handed out returns null.
		Enumeration keys = STZ_FILE_KEYS.keys();
		while(keys.hasMoreElements())
		{
			String attName = (String)keys.nextElement();
			Object attKey = STZ_FILE_KEYS.get(attName);
			if (((Integer)attKey).intValue() == key)
			{
				return attName;
			}
		}
		return null;
	}

	//
	// ---- Verwaltung von UUIDs ---------------------------------------------
	//
  /**
  * prüft, ob die zeichenkette in geschweiften klammern steht.
  */
	public static boolean isQuotedUuid(String uuid)
	{
		// Only the first and last characters are checked, not the length or the content, so "{}"
		// also counts as quoted. Null gives false.
		return ((uuid != null) && uuid.startsWith("{") && uuid.endsWith("}"));
	}
	
  /**
  * liefert die uuid ohne die klammern "{" und "}".
  */
	public static String getUnquotedUuid(String quUuid)
	{
		// The argument must have at least two characters, as checked by isQuotedUuid; it strips
		// exactly one character from each end, so "{}" gives "".
		return quUuid.substring(1, quUuid.length()-1);
	}

  /**
  * prüft, ob die zeichenkette die länge einer uuid und einen bindestrich an der stelle 9
	* hat.
  */
	public static boolean isUnquotedUuid(String uuid)
	{
		// For example, a 36-character string with '-' at index 8 is accepted. No other delimiter
		// position or character class is checked.
		return ((uuid != null) && (uuid.length() == UUID_TOTAL_LENGTH) && (uuid.charAt(UUID_LOCAL_LENGTH) == UUID_PART_DELIM));
	}


  /**
  * merkt die elementnummer zur uuid und liefert den vorherigen eintrag.
  */
	public static Integer putUuidReference(UuidKey uk, int eno)
	{
		// The int is autoboxed. Hashtable.put returns the element number previously stored for an
		// equal key, or null the first time; a later put for the same UuidKey replaces the earlier
		// number.
		return UUIDS.put(uk, eno);
	}

  /**
  * liefert die elementnummer zur uuid, 0 wenn unbekannt.
  */
	public static int getUuidReference(UuidKey uk)
	{
		// Missing references are reported on standard output and then mapped to 0, so an element
		// number of 0 cannot be told apart from "not registered".
		Integer eno = UUIDS.get(uk);
		if (eno == null)
		{
System.out.println("Element zu Uuid " + uk + " nicht gefunden!");
		}
		return (eno == null) ? 0 : eno.intValue();
	}
	
  /**
  * liefert die elementnummer zur uuid, 0 wenn unbekannt.
  */
	public static int getUuidReference(String uuid)
	{
		// The string is wrapped in a UuidKey so that it looks up the same entries as the UuidKey
		// overload.
		return getUuidReference(new UuidKey(uuid));
	}


  /**
  * prüft, ob für das übergebene objekt texte anzubringen sind.
  */
	public static boolean isTextable(GGElement element)
	{
		// Only HashElement instances can answer true, based on their master key. T_KEY is absent
		// here, unlike in isObjectable, so text elements take no further texts.
		if (element instanceof HashElement)
		{
			switch (((HashElement)element).getMasterKey())
			{
				case P_KEY:
				case L_KEY:
				case S_KEY:
				case O_KEY:
					return true;
			}
		}
		return false;
	}

	
  /**
  * prüft, ob das übergebene objekt attribute, texte und OA-strukturen haben kann.
  */
	public static boolean isObjectable(GGElement element)
	{
		// This is the same test as isTextable, with T_KEY added.
		if (element instanceof HashElement)
		{
			switch (((HashElement)element).getMasterKey())
			{
				case P_KEY:
				case L_KEY:
				case T_KEY:
				case S_KEY:
				case O_KEY:
					return true;
			}
		}
		return false;
	}

	
		  /**
	* zerlegt den artenstring in katalog, ebene und art.
	*/
	public static void parseArts(String arts, KatalogEbeneArtElement artElement)
	{
		// Fields are read from the right. 3 sets only art, 2.3 sets ebene 2 and art 3, and 1.2.3
		// also sets katalog 1. An empty field keeps its place and sets nothing, so 1..3 (as
		// toArtsString writes katalog 1 without ebene) gives katalog 1 and art 3. A field that is
		// not a number throws NumberFormatException.
		String[] st = arts.split("\\.", -1);
		int numToks = st.length;
		if (numToks == 3 && st[0].length() > 0)
		{
			artElement.setKatalog(Integer.parseInt(st[0]));
		}
		if (numToks >= 2 && st[numToks - 2].length() > 0)
		{
			artElement.setEbene(Integer.parseInt(st[numToks - 2]));
		}
		if (numToks >= 1 && st[numToks - 1].length() > 0)
		{
			artElement.setArt(Integer.parseInt(st[numToks - 1]));
		}
	}

	/**
	 * Reads the last two dot-separated fields as ebene and art. "2.3" sets ebene 2 and art 3,
	 * "1.2.3" gives the same result, and ".3" sets art only. A non-numeric field throws
	 * NumberFormatException.
	 */
	public static void parseArts(String arts, EbeneArtElement artElement)
	{
		// katalog (erstes von drei Feldern) wird übersprungen
		String[] st = arts.split("\\.", -1);
		int numToks = st.length;
		if (numToks >= 2 && st[numToks - 2].length() > 0)
		{
			artElement.setEbene(Integer.parseInt(st[numToks - 2]));
		}
		if (numToks >= 1 && st[numToks - 1].length() > 0)
		{
			artElement.setArt(Integer.parseInt(st[numToks - 1]));
		}
	}

	static String toArtsString(KatalogEbeneArtElement artElement)
	{
		// Builds katalog.ebene.art, where a katalog or ebene of zero or less leaves its field
		// empty but keeps the dot. Katalog 1, ebene 0 and art 3 give "1..3", and all zeros give
		// "..0". The parseArts overload above reads both forms back.
		StringBuffer sb = new StringBuffer(15);
		if (artElement.getKatalog() > 0)
		{
			sb.append(Math.max(0, artElement.getKatalog()));
		}
		// The two dots are always written, so parseArts sees three fields and the art stays last.
		sb.append('.');
		if (artElement.getEbene() > 0)
		{
			sb.append(Math.max(0, artElement.getEbene()));
		}
		sb.append('.');
		// Art is always written, and a negative art becomes 0 through Math.max.
		sb.append(Math.max(0, artElement.getArt()));
		return sb.toString();
	}
	
	static String toArtsString(EbeneArtElement artElement)
	{
		// Writes ebene.art: ebene 2 and art 3 give "2.3", and ebene 0 gives ".3", whose empty
		// first field parseArts skips.
		StringBuffer sb = new StringBuffer(10);
		
		if (artElement.getEbene() > 0)
		{
			sb.append(Math.max(0, artElement.getEbene()));
		}
		sb.append('.');
		sb.append(Math.max(0, artElement.getArt()));
		return sb.toString();
	}


  /**
  * wandelt einen punktstring in eine koordinate "(x,y)", eine referenz ("#hex#", "XX=n" oder
	* "{uuid}") oder lässt ihn als string.
  */
	public static final Object parsePNR(String str)
	{
		// The order of the tests decides the result. Length comes first because the later tests
		// read index 2 and the last character.
		int komma = str.indexOf(",");
		int length = str.length();
		// Strings of one or two characters are returned unchanged, which also guarantees that
		// charAt(2) below is in range.
		if (length < 3)
		{
			return str;
		}
		else if (komma > 0)
		{
			// A comma after the first character means a coordinate wrapped in one character on
			// each side. For example, "(1.5,2.5)" gives Coo2D(1.5, 2.5). A non-numeric part throws
			// NumberFormatException.
			return new Coo2D(Double.parseDouble(str.substring(1, komma)),
					Double.parseDouble(str.substring(komma+1, length-1)));
		}
		// hex-schlüssel: selbstreferenz
		else if ((str.charAt(0) == '#') && (str.charAt(length - 1) == '#'))
		{
			// The hex text between the hashes becomes the referenced key, for example "#1a#"
			// refers to 26. This is the form toKeyString writes for keys without a letter prefix.
			return new Referenz((Integer.parseInt(str.substring(1, length - 1), 16)));
		}
		// schlüsselstring: selbstreferenz
		else if (str.charAt(2) == '=')
		{
			// A two-letter prefix followed by '=', as in "PK=12", is kept as a string reference.
			return new Referenz(str);
		}
		// uuid-reference
		else if (isQuotedUuid(str))
		{
			// The element number comes from the UUID table, and an unregistered UUID gives
			// Referenz(0).
			return new Referenz(Constants.getUuidReference(str));
		}
		else
		{
			// Anything else, such as a plain point number, stays a String.
			return str;
		}
	}

  /**
  * prüft, ob ein string eine gültige punktnummer ist.
  */
	public static boolean isValidPointNumber(String pNr)
	{
		// A valid number has 1 to 15 characters; nothing about its content is checked.
		if (pNr == null || pNr.length() <= 0 || pNr.length() > 15)
		{
			return false;
		}
		return true;
	}

  /**
  * wandelt einen hex-string in eine farbe um
  */
	public static int parseColor(String hexColor)
	{
		int color = 0;
		if (hexColor != null)
		{
			try
			{
				// The hex value is read as BGR: the low byte moves to the red position, the middle
				// byte stays and the high byte moves to blue, and alpha is forced to 0xff. For
				// example, "0000FF" gives 0xFFFF0000.
				color = Integer.parseInt(hexColor, 16);
				// bgr zu argb
				color = 0xff000000 | (((color >> 0) & 0xff) & 0xff) << 16 |
														 (((color >> 8) & 0xff) & 0xff) <<  8 |
														 (((color >> 16) & 0xff) & 0xff) <<  0;
			}
			catch (Exception e)
			{
				// Unparsable text, like a null argument, yields 0, which has alpha 0 and so
				// differs from any successfully parsed color.
				color = 0;
			}
		}
		// Any bits above the low 24 are discarded by the byte masks.
		return color;
	}

  /**
  * liefert die farbe als hex-string zurück
  */
	public static String toColorString(int color)
	{
		// argb zu bgr
		color = (((color >> 0) & 0xff) & 0xff) << 16 |
						(((color >> 8) & 0xff) & 0xff) <<  8 |
						(((color >> 16) & 0xff) & 0xff) <<  0;
		// This is the inverse of parseColor, with alpha dropped. 0xFFFF0000 gives 0x0000ff, whose
		// hex string "ff" goes to IFormat.getRightString with width 6 and fill '0'.
		return IFormat.getRightString(Integer.toHexString(color), 6, '0');
	}


  /**
  * wandelt einen schlüsselstring in einen schlüssel um
  */
	public static int parseKey(String str)
	{
		int key = 0;
		// The first character picks the form: '{' is a UUID, an uppercase letter is a prefixed key
		// such as "LI=5", and anything else is read as hex, so "1a" gives 26. An empty string
		// throws StringIndexOutOfBoundsException.
		char c = str.charAt(0);
		// uuid-reference
		if (c == '{')
		{
			// An unregistered UUID yields 0 through getUuidReference.
			key = Constants.getUuidReference(new UuidKey(str));
		}
		else if (Character.isUpperCase(c))
		{
			if (c == 'P')
			{
				// The letter tests match the prefixes that toKeyString writes: "PK", "LI", "TE",
				// "SCH" and "OO" are told apart by their first letter alone.
				key = P_KEY;
			}
			else if (c == 'L')
			{
				key = L_KEY;
			}
			else if (c == 'T')
			{
				key = T_KEY;
			}
			else if (c == 'S')
			{
				key = S_KEY;
			}
			else if (c == 'O')
			{
				key = O_KEY;
			}
			else if (str.startsWith("DG"))
			{
				// "DG" must be tested before the single 'D' test, because "DOC" also starts with
				// 'D' and maps to R_KEY.
				key = G_KEY;
			}
			else if (c == 'D')
			{
				key = R_KEY;
			}
			else if (c == 'B')
			{
				key = B_KEY;
			}
			else
			{
				// An unrecognized capital letter only prints a stack trace. The key stays 0, and
				// the number below is still added.
				new Exception("unbekannter KeyString:" + str).printStackTrace();
			}
			// The sub key is the decimal text after '=', so "LI=5" gives L_KEY + 5 = 33554437. A
			// non-numeric tail throws NumberFormatException.
			key += Integer.parseInt(str.substring(str.indexOf("=")+1));
		}
		else
		{
			// hex-schlüssel
			key = Integer.parseInt(str, 16);
		}

		return key;
	}
	
  /**
  * liefert den schlüssel als string mit "=" zurück
  */
	public static String toKeyString(int key)
	{
		// Writes the form read by parseKey and parsePNR, for example "LI=5" for L_KEY + 5.
		return toKeyString(key, true);
	}
	
  /**
  * liefert den schlüssel als string ohne "=" zurück
  */
	public static String toFileKeyString(int key)
	{
		// Writes the prefix directly followed by the sub key, for example "LI5".
		return toKeyString(key, false);
	}
	
  /**
  * liefert den schlüssel als string zurück
  */
	private static String toKeyString(int key, boolean fill)
	{
		StringBuffer sbKey = new StringBuffer(10);
		// With MIN_MASTER_KEY as 2^24, the remainder is the sub key and the difference is the
		// master key. For example, 33554437 splits into 5 and L_KEY.
		int subKey = key % MIN_MASTER_KEY;
		int code = key - subKey;
		// Only the eight masters listed get a letter prefix. Any other master, for example
		// ART_KATALOG_KEY, falls to the hex form, which holds only the sub key: ART_KATALOG_KEY +
		// 16 gives "#10#".
		if (code == P_KEY)	    {sbKey.append("PK");}
		else if (code == L_KEY)  {sbKey.append("LI");}
		else if (code == T_KEY) {sbKey.append("TE");}
		else if (code == S_KEY) {sbKey.append("SCH");}
		else if (code == G_KEY) {sbKey.append("DG");}
		else if (code == O_KEY) {sbKey.append("OO");}
		else if (code == B_KEY) {sbKey.append("BE");}
		else if (code == R_KEY) {sbKey.append("DOC");}
		else
		{
			// hex-schlüssel: selbstreferenz
			return "#" + Integer.toString(subKey, 16) + "#";
		}

		// The fill flag alone decides whether '=' separates the prefix from the number.
		if (fill)
		{
			sbKey.append("=");
		}
		// The sub key is written in decimal, matching the Integer.parseInt in parseKey.
		sbKey.append(subKey);
		return sbKey.toString();
	}
	
  /**
  * liefert den hauptschlüssel zum schlüssel zurück
  */
	public static int getMasterKey(int key)
	{
		// Clears the low 24 bits by subtraction, for example 33554437 - 5 = L_KEY.
		return (key - (key % MIN_MASTER_KEY));
	}
	
  /**
  * liefert den string ohne umschliessende anführungszeichen
  */
	static String parseString(Object o)
	{
		// Any object is accepted through its toString. One pair of surrounding double quotes is
		// removed.
		String str = o.toString();
		// Only a value that both starts and ends with a quote is stripped, so an opening quote
		// alone stays.
		if (str.startsWith("\"") && str.endsWith("\""))
		{
			str = str.substring(1, str.length()-1);
		}
		return str;
	}
	
  /**
  * dekodiert einen gelesenen textstring (anführungszeichen, unicode, unterstriche, backslashes)
  */
	static String parseTextString(Object o)
	{
		String str = o.toString();
		// Quotes are removed only when the opening quote is followed by a space. That matches
		// toTextString, which quotes only values that begin with a space.
		if (str.startsWith("\" ") && str.endsWith("\""))
		{
			str = str.substring(1, str.length()-1);
		}
		// Escapes are decoded first, because encodeANSI ran last when the value was written.
		if (str.indexOf("\\u") >= 0)
		{
			str = decodeANSI(str);
		}
		// Escaped underscores become real underscores, and plain underscores become
		// UNDERLINE_CHAR.
		if (str.indexOf(UNDERSCORE_CHAR) >= 0)
		{
			str = decodeUnderscore(str);
		}
		// Backslashes are undone last. If this ran earlier, doubled backslashes would collapse and
		// the underscore escape could no longer be told apart.
		if (str.indexOf("\\\\") >= 0)
		{
			str = decodeBackslash(str);
		}
		return str;
	}
	
  /**
  * liefert den kodierten textstring zurück, bei führendem leerzeichen in anführungszeichen
  */
	static String toTextString(Object o)
	{
		String str = o.toString();
		// Quoting keeps the leading space, and parseTextString strips these quotes again.
		if(str.startsWith(" "))
		{
			str = "\"" + str + "\"";
		}
		// The order is backslashes, then underscores, then escapes of characters above 0xFF. For
		// example, "a_b" becomes "a", two backslashes, "_b", and UNDERLINE_CHAR becomes a plain
		// underscore before encodeANSI, so it is never escaped.
		return encodeANSI(encodeUnderscore(encodeBackslash(str)));
	}
	
  /**
  * liefert den string in anführungszeichen oder, bei uebergabe keines strings, einen leeren string zurück
  */
	static String quotedString(String str)
	{
		// Null gives an empty string rather than a quoted "null".
		if (str == null)
		{
			return "";
		}
		// A value already wrapped in quotes is returned as it is, so the quotes are not doubled.
		if (str.startsWith("\"") && str.endsWith("\""))
		{
			return str;
		}
		else
		{
			return "\"" + str + "\"";
		}
	}
	
  /**
  * liefert einen boolean für einen stringwert oder eine zahl zurück.
  */
	static boolean parseBoolean(Object o) throws NumberFormatException
	{
		if (o instanceof Number)
		{
			// Numbers count as true when their int value is non-zero, so a Double 0.4 truncates to
			// 0 and gives false.
			return (((Number)o).intValue() != 0);
		}
		// Boolean parsing gives true only for "true" in any case; every other text gives false.
		return new Boolean(o.toString()).booleanValue();
	}
	
  /**
  * liefert einen int aus einem stringwert oder einer zahl
  */
	static int parseInt(Object o) throws NumberFormatException
	{
		if (o instanceof Number)
		{
			// intValue truncates, so a Double 2.9 gives 2.
			return ((Number)o).intValue();
		}
		// Text must be a plain decimal integer, or NumberFormatException is thrown.
		return Integer.parseInt(o.toString());
	}
	
  /**
  * liefert einen double aus einem stringwert oder einer zahl
  */
	static double parseDouble(Object o) throws NumberFormatException
	{
		if (o instanceof Number)
		{
			return ((Number)o).doubleValue();
		}
		// Text goes through Double parsing, which throws NumberFormatException for non-numeric
		// input.
		return new Double(o.toString()).doubleValue();
	}
	
  /**
  * liefert das erste zeichen des Wertes
  */
	static char parseChar(Object o)
	{
		// An empty value throws StringIndexOutOfBoundsException.
		return o.toString().charAt(0);
	}
	
  /**
  * liefert den formatierten doublewert zurück
  */
	static String doubleString(double d)
	{
		// Every double written through this class shares the one static doubleFormat instance from
		// IFormat.
		return doubleFormat.format(d);
	}
	
	/**
   * HEX-Unicode
   */
  public static String decodeANSI(String encoded) {
	  // Each escape made of a backslash, 'u' and four hex digits is replaced by the single
	  // character with that code. Text with no escape is copied unchanged through appendTail.
	  Matcher matcher = UNICODE_PATTERN.matcher(encoded);
	  StringBuffer sb = new StringBuffer();

	  while (matcher.find()) {
	    // Group 1 holds exactly four hex digits, so the value fits in a char. Upper and lower case
	    // digits are both accepted.
	    matcher.appendReplacement(sb, String.valueOf((char) Integer.parseInt(matcher.group(1), 16)));
	  }

	  // appendTail copies the text after the last match, without which the tail would be lost.
	  matcher.appendTail(sb);
	  return sb.toString();
	}
	
	public static String encodeANSI(String input) {
	  StringBuffer sb = new StringBuffer();

	  for (int i = 0; i < input.length(); i++) {
	    char ch = input.charAt(i);
	    // Only characters above 0xFF are escaped; Latin-1 characters such as 0xE9 stay as they
	    // are. Each UTF-16 unit is handled on its own, so a surrogate pair becomes two escapes.
	    if (ch > 0xFF) {
	      sb.append(String.format("\\u%04x", (int) ch));
	    } else {
	      sb.append(ch);
	    }
	  }
	  return sb.toString();
	}
	
	public static char encodeASCII(char ch) {
		// Characters below 0x7F or above 0x9F pass unchanged, except those above 255, which become
		// REPLACEMENT_CHAR. For example, 'A' stays 'A' and U+0100 becomes U+FFFD.
		if (ch < 0x7f || ch > 0x9F) {
		    // The range 0x7F to 0x9F is mapped through the table below, for example 0x80 becomes
		    // U+20AC.
		    if (ch > 255) {
	    	ch = '\uFFFD';
	    }
	    return ch;
		} else {
	  // Every value from 0x7F to 0x9F has its own case, so the default branch is only a fallback.
	  switch (ch) {
	  case 0x7f:
	  	ch = '\uFFFD';
	  	break; // DEL
	  case 0x80:
	  	ch = '\u20AC';
	  	break; // EURO SIGN
	  case 0x81:
	  	ch = '\uFFFD';
	  	break; // UNDEFINED
	  case 0x82:
	  	ch = '\u201A';
	  	break; // SINGLE LOW-9 QUOTATION MARK
	  case 0x83:
	  	ch = '\u0192';
	  	break; // LATIN SMALL LETTER F WITH HOOK
	  case 0x84:
	  	ch = '\u201E';
	  	break; // DOUBLE LOW-9 QUOTATION MARK
	  case 0x85:
	  	ch = '\u2026';
	  	break; // HORIZONTAL ELLIPSIS
	  case 0x86:
	  	ch = '\u2020';
	  	break; // DAGGER
	  case 0x87:
	  	ch = '\u2021';
	  	break; // DOUBLE DAGGER
	  case 0x88:
	  	ch = '\u02C6';
	  	break; // MODIFIER LETTER CIRCUMFLEX ACCENT
	  case 0x89:
	  	ch = '\u2030';
	  	break; // PER MILLE SIGN
	  case 0x8A:
	  	ch = '\u0160';
	  	break; // LATIN CAPITAL LETTER S WITH CARON
	  case 0x8B:
	  	ch = '\u2039';
	  	break; // SINGLE LEFT-POINTING ANGLE QUOTATION 
	  case 0x8C:
	  	ch = '\u0152';
	  	break; // LATIN CAPITAL LIGATURE OE
	  case 0x8D:
	  	ch = '\u2075';
	  	break; // SUPERSCRIPT FIVE
	  case 0x8E:
	  	ch = '\u017D';
	  	break; // LATIN CAPITAL LETTER Z WITH CARON
	  case 0x8F:
	  	ch = '\u2264';
	  	break; // LESS-THAN OR EQUAL TO
	  case 0x90:
	  	ch = '\u2265';
	  	break; // GREATER-THAN OR EQUAL TO
	  case 0x91:
	  	ch = '\u2018';
	  	break; // LEFT SINGLE QUOTATION MARK
	  case 0x92:
	  	ch = '\u2019';
	  	break; // RIGHT SINGLE QUOTATION MARK
	  case 0x93:
	  	ch = '\u201C';
	  	break; // LEFT DOUBLE QUOTATION MARK
	  case 0x94:
	  	ch = '\u201D';
	  	break; // RIGHT DOUBLE QUOTATION MARK
	  case 0x95:
	  	ch = '\u2022';
	  	break; // BULLET
	  case 0x96:
	  	ch = '\u2013';
	  	break; // EN DASH
	  case 0x97:
	  	ch = '\u2014';
	  	break; // EM DASH
	  case 0x98:
	  	ch = '\u02DC';
	  	break; // SMALL TILDE
	  case 0x99:
	  	ch = '\u2122';
	  	break; // TRADE MARK SIGN
	  case 0x9A:
	  	ch = '\u0161';
	  	break; // LATIN SMALL LETTER S WITH CARON
	  case 0x9B:
	  	ch = '\u203A';
	  	break; // SINGLE RIGHT-POINTING ANGLE QUOTATION
	  case 0x9C:
	  	ch = '\u0153';
	  	break; // LATIN SMALL LIGATURE OE
	  case 0x9D:
	  	ch = '\u221E';
	  	break; // INFINITY
	  case 0x9E:
	  	ch = '\u017E';
	  	break; // LATIN SMALL LETTER Z WITH CARON
	  case 0x9F:
	  	ch = '\u0178';
	  	break; // LATIN CAPITAL LETTER Y WITH DIAERESIS
	  default:
	  	break;
	}
	}	
		return ch;	
	}
	
	public static char encodeVisibleASCII(char ch) {
		// All control characters below 32 become REPLACEMENT_CHAR, tab and line feed included,
		// before the range mapping of encodeASCII.
		return ((ch < 32) ) ? '\uFFFD' : encodeASCII(ch);
	}

	public static String _decodeASCII(String encoded) {
	    char[] ca = encoded.toCharArray();
	    for (int c = 0; c < ca.length; c++) {
	      // decodeASCII is applied to each char in place, and the array is copied into a new
	      // String.
	      ca[c] = decodeASCII(ca[c]);
	    }
	    return new String(ca);
	  }
	
	public static char decodeASCII(char ch) {
		// Characters up to 255 are returned unchanged. Above that, the table maps characters back
		// to the byte values from 0x80 to 0x9F, the inverse of encodeASCII for those values.
		if (ch > 255) {
			  switch (ch) {
			  case '\u20AC':
			    ch = '\u0080';
			  	break; // EURO SIGN
			  case '\u0081':
			    ch = '\u0081';
			  	break; // UNDEFINED
			  case '\u201A':
			    ch = '\u0082';
			  	break; // SINGLE LOW-9 QUOTATION MARK
			  case '\u0192':
			    ch = '\u0083';
			  	break; // LATIN SMALL LETTER F WITH HOOK
			  case '\u201E':
			    ch = '\u0084';
			  	break; // DOUBLE LOW-9 QUOTATION MARK
			  case '\u2026':
			    ch = '\u0085';
			  	break; // HORIZONTAL ELLIPSIS
			  case '\u2020':
			    ch = '\u0086';
			  	break; // DAGGER
			  case '\u2021':
			    ch = '\u0087';
			  	break; // DOUBLE DAGGER
			  case '\u02C6':
			    ch = '\u0088';
			  	break; // MODIFIER LETTER CIRCUMFLEX ACCENT
			  case '\u2030':
			    ch = '\u0089';
			  	break; // PER MILLE SIGN
			  case '\u0160':
			    ch = '\u008A';
			  	break; // LATIN CAPITAL LETTER S WITH CARON
			  case '\u2039':
			    ch = '\u008B';
			  	break; // SINGLE LEFT-POINTING ANGLE QUOTATION 
			  case '\u0152':
			    ch = '\u008C';
			  	break; // LATIN CAPITAL LIGATURE OE
			  case '\u2075':
			    ch = '\u008D';
			  	break; // SUPERSCRIPT FIVE
			  case '\u017D':
			    ch = '\u008E';
			  	break; // LATIN CAPITAL LETTER Z WITH CARON
			  case '\u2264':
			    ch = '\u008F';
			  	break; // LESS-THAN OR EQUAL TO
			  case '\u2265':
			    ch = '\u0090';
			  	break; // GREATER-THAN OR EQUAL TO
			  case '\u2018':
			    ch = '\u0091';
			  	break; // LEFT SINGLE QUOTATION MARK
			  case '\u2019':
			    ch = '\u0092';
			  	break; // RIGHT SINGLE QUOTATION MARK
			  case '\u201C':
			    ch = '\u0093';
			  	break; // LEFT DOUBLE QUOTATION MARK
			  case '\u201D':
			    ch = '\u0094';
			  	break; // RIGHT DOUBLE QUOTATION MARK
			  case '\u2022':
			    ch = '\u0095';
			  	break; // BULLET
			  case '\u2013':
			    ch = '\u0096';
			  	break; // EN DASH
			  case '\u2014':
			    ch = '\u0097';
			  	break; // EM DASH
			  case '\u02DC':
			    ch = '\u0098';
			  	break; // SMALL TILDE
			  case '\u2122':
			    ch = '\u0099';
			  	break; // TRADE MARK SIGN
			  case '\u0161':
			    ch = '\u009A';
			  	break; // LATIN SMALL LETTER S WITH CARON
			  case '\u203A':
			    ch = '\u009B';
			  	break; // SINGLE RIGHT-POINTING ANGLE QUOTATION
			  case '\u0153':
			    ch = '\u009C';
			  	break; // LATIN SMALL LIGATURE OE
			  case '\u221E':
			    ch = '\u009D';
			  	break; // INFINITY
			  case '\u017E':
			    ch = '\u009E';
			  	break; // LATIN SMALL LETTER Z WITH CARON
			  case '\u0178':
			    ch = '\u009F';
			  	break; // LATIN CAPITAL LETTER Y WITH DIAERESIS
			  default:
			  	// Any other character above 255, for example U+4E00, becomes '?'.
			  	ch = '?';
			  	break;
			}
		}
		return ch;
	}
	

  /**
  * wandelt maskierte unterstriche ("\\_") in unterstriche und einfache unterstriche in
	* unterstreichungszeichen um.
  */
  public static String decodeUnderscore(String x) {
    // There are three passes. Escaped underscores are hidden in TEMP_UNDERSCORE_CHAR, the
    // remaining underscores become UNDERLINE_CHAR, and the hidden ones come back as real
    // underscores. Without the placeholder, the second pass would turn escaped underscores into
    // underline marks as well.
    return x.replace(OUT_UNDERSCORE_STRING, TEMP_UNDERSCORE_STRING).replace(UNDERSCORE_CHAR, UNDERLINE_CHAR).replace(TEMP_UNDERSCORE_CHAR, UNDERSCORE_CHAR);
	}

  /**
  * maskiert unterstriche als "\\_" und schreibt unterstreichungszeichen als einfache unterstriche.
  */
  public static String encodeUnderscore(String x) {
    // Real underscores are escaped first and UNDERLINE_CHAR becomes a plain underscore second. The
    // reverse order would escape the converted underline marks too.
    return x.replace(UNDERSCORE_STRING, OUT_UNDERSCORE_STRING).replace(UNDERLINE_CHAR, UNDERSCORE_CHAR);
  }
	
	private static String decodeBackslash(String x) {
		// Every doubled backslash is collapsed to one, the inverse of encodeBackslash.
		return x.replace("\\\\", "\\");
	}

	private static String encodeBackslash(String x) {
		// Every backslash is doubled. This runs before the other encoders, so the backslashes they
		// add are not doubled.
		return x.replace("\\", "\\\\");
	}

}	// end of class
