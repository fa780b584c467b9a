/*
 * Collects the program's drawing colours as public static Color fields, which are not final, so
 * any code can assign a different colour at runtime. getStatColor maps a statistics view id and a
 * Stat to a colour by scaling one Stat value and looking it up in the matching colour scale in
 * KafPlotProperties. For some views it falls back to a value held in DataBase when getMidEv is
 * zero. parseColor builds a Color from a text such as "255,128,0".
 */
package de.nordania.kafplot;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.StringTokenizer;

public class KafPlotColor extends Color {

	public static Color BACKGROUND = Color.white;

	public static Color UNDEF = new Color(160, 160, 160);

	public static Color OFFLINE = new Color(215, 215, 215);
	public static Color OFFLINE_FG = new Color(176, 176, 176);
	public static Color OFFLINE_BG = new Color(235, 235, 235);

	public static Color HOEHE = new Color(160, 64, 0);
	public static Color PNR_LOKAL = new Color(0, 0, 0);
	public static Color PNR_UMNUM = new Color(255, 0, 0);

	public static Color BEMERKUNG_FG = SystemColor.infoText;
	public static Color BEMERKUNG_BEM_BG = SystemColor.info;
	public static Color BEMERKUNG_ERR_BG = new Color(255, 224, 224);
	public static Color BEMERKUNG_ERR_ERROR_BG = new Color(255, 224, 224);
	public static Color BEMERKUNG_ERR_WARNING_BG = new Color(255, 240, 224);
	public static Color BEMERKUNG_ERR_MESSAGE_BG = new Color(255, 252, 224);
	public static Color BEMERKUNG_ERR_PROCESSED_BG = new Color(224, 255, 224);
	public static Color BEMERKUNG_ERR_DBCONFIRM_BG = new Color(161, 251, 140);
	public static Color BEMERKUNG_ERR_DBREPLACE_BG = new Color(251, 223, 140);
	public static Color BEMERKUNG_ERR_DBINSERT_BG = new Color(251, 162, 140);
	public static Color BEMERKUNG_ERR_DBDELETE_BG = new Color(140, 158, 251);
	public static Color BEMERKUNG_ERR_DBOBJECT_BG = new Color(209, 140, 251);
	public static Color BEMERKUNG_RAISED_FG = Color.red;
	public static Color BEMERKUNG_RAISED_BG = Color.yellow;

	public static Color IMAGE_FG = new Color(255, 128, 64);

	/**
	 * red, blue and black here are Color's inherited static fields, which the subclass can name
	 * without a prefix.
	 */
	public static Color FEHLER_ELLIPSE = red;
	public static Color FEHLER_VEKTOR = red;
	public static Color GITTER = blue;
	public static Color IDENT = red;

	public static Color GP_VORHANDEN = black;
	public static Color GP_NEU = red;

	public static Color GRUNDBUCHBLATT = new Color(157, 0, 157);
	public static Color EIGENTUM = new Color(87, 87, 87);
	public static Color LAGE = new Color(87, 87, 87);

	public static Color RAISED_BG = Color.white;
	public static Color RAISED = Color.magenta;

	public static Color LIGHT_SHADOW = new Color(116, 166, 166);
	public static Color DARK_SHADOW = new Color(100, 100, 100);

	public static Color FLAECHE_BUCH = new Color(100, 100, 100);
	public static Color FLAECHE_KOO = new Color(200, 100, 100);
	public static Color FLAECHE_DIFF = new Color(200, 32, 32);
	public static Color GRENZE_NICHT_FESTGESTELLT = new Color(180, 0, 180);

	public static Color NUTZUNG_FG = new Color(80, 176, 176);
	public static Color BODENSCHAETZUNG_FG = new Color(120, 175, 75);
	public static Color BODENSCHAETZUNG_BG = new Color(190, 220, 175);
	public static Color BODENSCHAETZUNG_FG_ACKER = new Color(255, 128, 128);
	public static Color BODENSCHAETZUNG_FG_GRUEN = BODENSCHAETZUNG_FG;
	public static Color TOP_FG = new Color(208, 0, 208);
	public static Color TOP_BG = new Color(255, 200, 255);

	// item: statistics view id (2011..2019)
	public static Color getStatColor(int item, Stat stat) {
		// A missing Stat always gives the OFFLINE colour.
		if (stat == null) {
			return OFFLINE;
		}

		// Read once. A value of zero makes the EP, GRZW and EGK views use values from DataBase,
		// and makes the NV and GF views return OFFLINE.
		int mev = stat.getMidEv();

		if (item == KafPlotProperties.COLOR_MESS_STAT_VERB) {
			double v = stat.getSumV();
			// The sum is scaled by 0.001 before the lookup, so a sum of 2500 picks the scale
			// colour for 2.5.
			return KafPlotProperties.mvaColor.getColor(v * 0.001);
		}
		else if (item == KafPlotProperties.COLOR_MESS_STAT_SAVA) {
			double v = stat.getMaxSaV();
			return KafPlotProperties.msaColor.getColor(v * 0.001);
		}
		else if (item == KafPlotProperties.COLOR_MESS_STAT_V_SA) {
			double v = stat.getSumV() - stat.getSumSaV();
			return KafPlotProperties.mvsColor.getColor(v * 0.001);
		}
		else if (item == KafPlotProperties.COLOR_MESS_STAT_EV) {
			int v = stat.getMidEv();
			// The EV view is the only one that passes its value to the scale without scaling.
			return KafPlotProperties.mevColor.getColor(v);
		}
		else if (item == KafPlotProperties.COLOR_MESS_STAT_EP) {
			if (mev == 0) {
				int p = DataBase.maxStat.getEp(3);
				return KafPlotProperties.mepColor.getColor(p * 0.001);
			}
			else {
				int p = stat.getSumEp();
				return KafPlotProperties.mepColor.getColor(p * 0.001);
			}
		}
		else if (item == KafPlotProperties.COLOR_MESS_STAT_NV) {
			if (mev == 0) {
				return OFFLINE;
			}
			else {
				int m = stat.getMaxNv();
				// Scaled by 0.1 rather than 0.001, so a value of 35 looks up 3.5.
				return KafPlotProperties.mnvColor.getColor(m * 0.1);
			}
		}
		else if (item == KafPlotProperties.COLOR_MESS_STAT_GF) {
			if (mev == 0) {
				return OFFLINE;
			}
			else {
				int g = stat.getSumGf();
				return KafPlotProperties.mgfColor.getColor(g * 0.001);
			}
		}
		else if (item == KafPlotProperties.COLOR_MESS_STAT_GRZW) {
			if (mev == 0) {
				int f = DataBase.maxStatGrzw;
				return KafPlotProperties.mefColor.getColor(f * 0.001);
			}
			else {
				int f = stat.getMaxGrzw();
				return KafPlotProperties.mefColor.getColor(f * 0.001);
			}
		}
		else if (item == KafPlotProperties.COLOR_MESS_STAT_EGK) {
			if (mev == 0) {
				int k = DataBase.maxStatEgk;
				return KafPlotProperties.mekColor.getColor(k * 0.001);
			}
			else {
				int k = stat.getMaxEgk();
				return KafPlotProperties.mekColor.getColor(k * 0.001);
			}

		}
		// Any view id not matched above gives OFFLINE.
		return OFFLINE;
	}

	public KafPlotColor(int r, int g, int b) {
		super(r, g, b);
	}

	public KafPlotColor(int rgb) {
		super(rgb);
	}

	public KafPlotColor(float r, float g, float b) {
		super(r, g, b);
	}

	/**
	 * Farben werden im RGB-Farbraum als drei durch Komma getrennte int-Werte
	 * angegeben: 0-255, 0-255, 0-255
	 */
	public static Color parseColor(String s) throws Exception {
		int r = 0, g = 0, b = 0;
		// Spaces and commas both separate tokens, so "255, 128,0" and "255 128 0" give the same
		// colour. Components that are not given stay 0, for example "200" gives (200, 0, 0), and
		// tokens after the third are ignored.
		StringTokenizer st = new StringTokenizer(s, " ,");
		if (st.hasMoreTokens()) {
			r = Integer.parseInt(st.nextToken());
		}
		if (st.hasMoreTokens()) {
			g = Integer.parseInt(st.nextToken());
		}
		if (st.hasMoreTokens()) {
			b = Integer.parseInt(st.nextToken());
		}
		// A non-numeric token has already thrown NumberFormatException above. A value outside 0 to
		// 255 makes the Color constructor throw IllegalArgumentException.
		return new Color(r, g, b);
	}

}
