package de.nordania.kafplot;

import de.nordania.awt.IColor;
import de.nordania.awt.IGraphics;
import de.nordania.geom.DPoint;
import de.nordania.text.IFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class GraphicClip extends Component {

	/** Database.
	 */
	private DataBase db = null;

	private Rectangle drawRect = null;

	// Messungen zeichnen
	private void drawMessungen(IGraphics ip,Vector rv,boolean noClipping) {


		// Counts every Riss in rv, hidden or out of view too, so a Riss keeps its mrhColor index
		// from its place in the vector.
		int		colCount = 0;
		Enumeration ubSe = rv.elements();
		while( ubSe.hasMoreElements() ) {
			Riss	riss = (Riss)ubSe.nextElement();
			// Messung.setDefaultColor is static, so it must be set again before each Riss is
			// drawn. A null in the default case clears the colour left by the previous Riss.
			switch(KafPlotProperties.getColorMessSwitch()) {
				case 2002:
					Messung.setDefaultColor(KafPlotProperties.mrhColor.getColor(colCount));
					break;
				case 2003:
					Messung.setDefaultColor(KafPlotProperties.mnmColor.getColor(riss.getId()));
					break;
				default:
					Messung.setDefaultColor(null);
					break;
			}
			// Remarks are collected below even when the Riss itself is hidden or outside the
			// viewport, because each Messung is checked on its own.
			if( riss.isVisible() && riss.isViewable(ip.getViewport()) ) {
				riss.drawObject(ip,noClipping,false);
			}
			if( KafPlotProperties.isBemerkungVisible() ) {
				Enumeration se = riss.elements();
				while( se.hasMoreElements() ) {
					// An element that raises a NullPointerException is skipped, and the rest of
					// the Riss is still collected.
					try {
						Messung	me = (Messung)se.nextElement();
						if( me.hasText() && me.isVisible() && me.isViewable(ip.getViewport()) ) {
							addBeschriftung(me);
						}
					}
					catch( NullPointerException eNPE ) { }
				}
			}
			// Must stay outside the visibility test, or the colours of the Riss entries after a
			// hidden one would shift.
			++colCount;
		}
	}
	/**
	 * Same loop as drawMessungen, but it calls drawForeground. The colour and remark handling must
	 * match so both passes agree.
	 */
	private void drawMessungenFG(IGraphics ip,Vector rv,boolean noClipping) {


		int		colCount = 0;
		Enumeration ubSe = rv.elements();
		while( ubSe.hasMoreElements() ) {
			Riss	riss = (Riss)ubSe.nextElement();
			switch(KafPlotProperties.getColorMessSwitch()) {
				case 2002:
					Messung.setDefaultColor(KafPlotProperties.mrhColor.getColor(colCount));
					break;
				case 2003:
					Messung.setDefaultColor(KafPlotProperties.mnmColor.getColor(riss.getId()));
					break;
				default:
					Messung.setDefaultColor(null);
					break;
			}
			if( riss.isVisible() && riss.isViewable(ip.getViewport()) ) {
				riss.drawForeground(ip,noClipping,false);
			}
			if( KafPlotProperties.isBemerkungVisible() ) {
				Enumeration se = riss.elements();
				while( se.hasMoreElements() ) {
					try {
						Messung	me = (Messung)se.nextElement();
						if( me.hasText() && me.isVisible() && me.isViewable(ip.getViewport()) ) {
							addBeschriftung(me);
						}
					}
					catch( NullPointerException eNPE ) { }
				}
			}
			++colCount;
		}
	}
	/**
	 * Labels only. Remarks are not collected here, so this pass adds no Beschriftung twice.
	 */
	private void drawMessungenTX(IGraphics ip,Vector rv,boolean noClipping) {
		int		colCount = 0;
		Enumeration ubSe = rv.elements();
		while( ubSe.hasMoreElements() ) {
			Riss	riss = (Riss)ubSe.nextElement();
			switch(KafPlotProperties.getColorMessSwitch()) {
				case 2002:
					Messung.setDefaultColor(KafPlotProperties.mrhColor.getColor(colCount));
					break;
				case 2003:
					Messung.setDefaultColor(KafPlotProperties.mnmColor.getColor(riss.getId()));
					break;
				default:
					Messung.setDefaultColor(null);
					break;
			}
			if( riss.isVisible() && riss.isViewable(ip.getViewport()) ) {
				riss.drawInscription(ip,noClipping,false);
			}
			++colCount;
		}
	}
	/**
	 * Partial labels only. It sets colours like the other passes and collects no remarks.
	 */
	private void drawMessungenTN(IGraphics ip,Vector rv,boolean noClipping) {
		int		colCount = 0;
		Enumeration ubSe = rv.elements();
		while( ubSe.hasMoreElements() ) {
			Riss	riss = (Riss)ubSe.nextElement();
			switch(KafPlotProperties.getColorMessSwitch()) {
				case 2002:
					Messung.setDefaultColor(KafPlotProperties.mrhColor.getColor(colCount));
					break;
				case 2003:
					Messung.setDefaultColor(KafPlotProperties.mnmColor.getColor(riss.getId()));
					break;
				default:
					Messung.setDefaultColor(null);
					break;
			}
			if( riss.isVisible() && riss.isViewable(ip.getViewport()) ) {
				riss.drawPartInscription(ip,noClipping,false);
			}
			++colCount;
		}
	}

	// Höhen zeichnen
	private void drawHoehen(IGraphics ip,Vector rv,boolean noClipping) {
		Enumeration ubRv = rv.elements();
		while( ubRv.hasMoreElements() ){
			Riss	ri = (Riss)ubRv.nextElement();
			if( ri.isVisible() && ri.isViewable(ip.getViewport()) ) {
				ri.drawObject(ip,noClipping,false);
			}
			if( KafPlotProperties.isBemerkungVisible() ) {
				Enumeration se = ri.elements();
				while( se.hasMoreElements() ) {
					// A NullPointerException skips only the current Hoehe.
					try {
						Hoehe	h = (Hoehe)se.nextElement();
						if( h.hasText() && h.isVisible() && h.isViewable(ip.getViewport()) ) {
							addBeschriftung(h);
						}
					}
					catch( NullPointerException eNPE ) { }
				}
			}
		}
	}

	/**
	 * Goes backwards so the first objects in rv are painted last and end up on top.
	 */
	private void drawLinieLength(IGraphics ip,Vector rv) {
		for( int i=rv.size()-1; i>=0; --i ) {// Umgekehrte Reihenfolge
			GObject gob = (GObject)rv.elementAt(i);
			if( gob.isVisible() && gob.isViewable(ip.getViewport()) ) {
				drawLinieLength(ip,gob,false);
			}
		}
	}
	/**
	 * Same as drawLinieLength(IGraphics,Vector) but passes print=true. The per-object method does
	 * not read that flag.
	 */
	private void printLinieLength(IGraphics ip,Vector rv) {
		for( int i=rv.size()-1; i>=0; --i ) {// Umgekehrte Reihenfolge
			GObject gob = (GObject)rv.elementAt(i);
			if( gob.isVisible() && gob.isViewable(ip.getViewport()) ) {
				drawLinieLength(ip,gob,true);
			}
		}
	}
	/**
	 * Shared static scratch objects. mass is overwritten for every line, so these methods must not
	 * run on two threads at once.
	 */
	private final static Text		mass = new Text(1,50);
	private final static TextArt	ta   = TextArt.create(1);
	private final static TextSymbol	sym  = new TextSymbol(ta);

	/**
	 * Codes for the drawing steps. For the Riss, Messung and Flurstück groups the last digit gives
	 * the layer: 0 or 1 background, 2 foreground, 3 labels, 4 partial labels or lengths, as the
	 * comments beside them say.
	 */
	private final static int	DRAW_END			= 0;	// Ende
	private final static int	DRAW_BG_FLST		= 1110;	// Background, Flurst, Fläche,
	private final static int	DRAW_BG_GEB			= 1210;	// Background. Gebäude
	private final static int	DRAW_BG_GEB_SD		= 1211;	// Background. Gebäude, Schattendarstellung
	private final static int	DRAW_BG_NUTZ		= 1310;	// Background, Flurst, Nutzung (Konturen)
	private final static int	DRAW_BG_BODEN		= 1410;	// Background, Flurst, Bodenart (Konturen)
	private final static int	DRAW_BG_TOP			= 1510;	// Background. Topographie

	private final static int	DRAW_FG_FLST		= 1120;	// Foreground. Flurst
	private final static int	DRAW_FG_GEB			= 1220;	// Foreground. Gebäude
	private final static int	DRAW_FG_NUTZ		= 1320;	// Foreground. Flurst, Nutzung (Konturen)
	private final static int	DRAW_FG_BODEN		= 1420;	// Foreground. Flurst, Bodenart (Konturen)
	private final static int	DRAW_FG_TOP			= 1520;	// Foreground. Topographie

	private final static int	DRAW_TX_FLST		= 1130;	// Beschriftung. Flurstk
	private final static int	DRAW_TX_GEB			= 1230;	// Beschriftung. Gebäude
	private final static int	DRAW_TX_NUTZ		= 1330;	// Beschriftung. Flurst, Nutzung (Text)
	private final static int	DRAW_TX_BODEN		= 1430;	// Beschriftung. Flurst, Bodenart (Text)
	private final static int	DRAW_TX_TOP			= 1530;	// Beschriftung. Topographie

	private final static int	DRAW_TL_FLST		= 1140;	// Drawing. Objekte, Länge
	private final static int	DRAW_TL_GEB			= 1240;	// Drawing. Gebäude, Länge
	private final static int	DRAW_TL_TOP			= 1540;	// Foreground. Topographie, Länge

	private final static int	DRAW_BG_RISS_POLAR	= 2111;	// Background. Riss, Polarpunkte
	private final static int	DRAW_BG_RISS_GPS	= 2121;	// Background. Riss, GPS-Punkte
	private final static int	DRAW_BG_RISS_EIGENE	= 2211;	// Background. Riss, Eigene
	private final static int	DRAW_BG_RISS_NACHWEIS= 2221;// Background. Riss, Nachweise
	private final static int	DRAW_BG_RISS_EINRECH= 2231;	// Background. Riss, Einrechnen
	private final static int	DRAW_BG_RISS_VORGABE= 2241;	// Background. Riss, Vorgaben
	private final static int	DRAW_BG_RISS_ZENIT	= 2311;	// Background. Riss, Zenitwinkel
	private final static int	DRAW_BG_RISS_NIV	= 2321;	// Background. Riss, Nivellement-Strecken
	private final static int	DRAW_BG_RISS_HOMOGEN= 2411;	// Background. Riss, Homogenbreiche
	private final static int	DRAW_BG_RISS_BEDING	= 2421;	// Background. Riss, Bedingungen
	private final static int	DRAW_BG_RISS_TRAFO	= 2511;	// Background. Riss, Trafo-Systeme

	private final static int	DRAW_FG_RISS_POLAR	= 2112;	// Foreground. Riss, Polarpunkte
	private final static int	DRAW_FG_RISS_GPS	= 2122;	// Foreground. Riss, GPS-Punkte
	private final static int	DRAW_FG_RISS_EIGENE	= 2212;	// Foreground. Riss, Eigene
	private final static int	DRAW_FG_RISS_NACHWEIS= 2222;	// Foreground. Riss, Nachweise
	private final static int	DRAW_FG_RISS_EINRECH= 2232;	// Foreground. Riss, Einrechnen
	private final static int	DRAW_FG_RISS_VORGABE= 2242;	// Foreground. Riss, Vorgaben
	private final static int	DRAW_FG_RISS_ZENIT	= 2312;	// Foreground. Riss, Zenitwinkel
	private final static int	DRAW_FG_RISS_NIV	= 2322;	// Foreground. Riss, Nivellement-Strecken
	private final static int	DRAW_FG_RISS_HOMOGEN= 2412;	// Foreground. Riss, Homogenbreiche
	private final static int	DRAW_FG_RISS_BEDING	= 2422;	// Foreground. Riss, Bedingungen
	private final static int	DRAW_FG_RISS_TRAFO	= 2512;	// Foreground. Riss, Trafo-Systeme

	private final static int	DRAW_TX_RISS_POLAR	= 2113;	// Beschriftung. Riss, Polarpunkte
	private final static int	DRAW_TX_RISS_GPS	= 2123;	// Beschriftung. Riss, GPS-Punkte
	private final static int	DRAW_TX_RISS_EIGENE	= 2213;	// Beschriftung. Riss, Eigene
	private final static int	DRAW_TX_RISS_NACHWEIS= 2223;// Beschriftung. Riss, Nachweise
	private final static int	DRAW_TX_RISS_EINRECH= 2233;	// Beschriftung. Riss, Einrechnen
	private final static int	DRAW_TX_RISS_VORGABE= 2243;	// Beschriftung. Riss, Vorgaben
	private final static int	DRAW_TX_RISS_ZENIT	= 2313;	// Beschriftung. Riss, Zenitwinkel
	private final static int	DRAW_TX_RISS_NIV	= 2323;	// Beschriftung. Riss, Nivellement-Strecken
	private final static int	DRAW_TX_RISS_HOMOGEN= 2413;	// Beschriftung. Riss, Homogenbreiche
	private final static int	DRAW_TX_RISS_BEDING	= 2423;	// Beschriftung. Riss, Bedingungen
	private final static int	DRAW_TX_RISS_TRAFO	= 2513;	// Beschriftung. Riss, Trafo-Systeme

	private final static int	DRAW_FG_MESS_POLAR	= 3112;	// Foreground. Messung, Polar
	private final static int	DRAW_FG_MESS_GPS	= 3122;	// Foreground. Messung, GPS
	private final static int	DRAW_FG_MESS_EIGENE	= 3212;	// Foreground. Messung, Eigene
	private final static int	DRAW_FG_MESS_NACHWEIS= 3222;// Foreground. Messung, Nachweise
	private final static int	DRAW_FG_MESS_EINRECH= 3232;	// Foreground. Messung, Einrechnen
	private final static int	DRAW_FG_MESS_VORGABE= 3242;	// Foreground. Messung, Vorgaben
	private final static int	DRAW_FG_MESS_ZENIT	= 3312;	// Foreground. Messung, Zenitwinkel
	private final static int	DRAW_FG_MESS_NIV	= 3322;	// Foreground. Messung, Nivellement
	private final static int	DRAW_FG_MESS_HOMOGEN= 3412;	// Foreground. Messung, Homogenbereiche
	private final static int	DRAW_FG_MESS_BEDING	= 3422;	// Foreground. Messung, Bedingungen
	private final static int	DRAW_FG_MESS_MOVE	= 3432;	// Foreground, Messung, Element verschieben
	private final static int	DRAW_FG_MESS_IDENT	= 3442;	// Foreground, Messung, identische Punkte verbinden
	private final static int	DRAW_FG_MESS_TRAFO	= 3512;	// Foreground, Messung, Trafo-Systeme

	private final static int	DRAW_TX_MESS_EIGENE	= 3213;	// Beschriftung. Messung, Eigene
	private final static int	DRAW_TX_MESS_NACHWEIS= 3223;// Beschriftung. Messung, Nachweise
	private final static int	DRAW_TX_MESS_EINRECH= 3233;	// Beschriftung. Messung, Einrechnen
	private final static int	DRAW_TX_MESS_VORGABE= 3243;	// Beschriftung. Messung, Vorgaben
	private final static int	DRAW_TX_MESS_HOMOGEN= 3413;	// Beschriftung. Messung, Homogenkreise
	private final static int	DRAW_TX_MESS_BEDING	= 3423;	// Beschriftung. Messung, Bedingungen

	private final static int	DRAW_TN_MESS_EIGENE	= 3214;	// Teilbeschriftung. Messung, Eigene
	private final static int	DRAW_TN_MESS_NACHWEIS= 3224;// Teilbeschriftung. Messung, Nachweise
	private final static int	DRAW_TN_MESS_EINRECH= 3234;	// Teilbeschriftung. Messung, Einrechnen
	private final static int	DRAW_TN_MESS_VORGABE= 3244;	// Teilbeschriftung. Messung, Vorgaben

	private final static int	DRAW_FG_PUNKT		= 5110;	// Foreground. Punktsymbole
	private final static int	DRAW_FG_PUNKT_ERR	= 5112;	// Foreground. Punktfehler als Ellipseden
	private final static int	DRAW_TX_PUNKT		= 5120;	// Beschriftung. Punktnummern und Höhen
	private final static int	DRAW_TX_PUNKT_VAT	= 5121;	// Beschriftung. Punkte -> verbesserte Beobachtungen
	private final static int	DRAW_TX_PUNKT_ERR	= 5122;	// Beschriftung. Punktfehler als Ellipseden (Text)

	private final static int	DRAW_BG_IMAGE		= 8010;	// Hintergrundgrafik
	private final static int	DRAW_FG_IMAGE		= 8020;	// Vordergrundgrafik
	private final static int	DRAW_TX_IMAGE		= 8030;	// Textgrafik
	private final static int	DRAW_PP_IMAGE		= 8040;	// Vorgrundgrafik (wenn PlotPan aktiv, z.B. bei Orientieren)

	private final static int	DRAW_GITTER		= 8110;	// vertikales Gitter, Tasterposition, verschiebt Riss etc
	private final static int	DRAW_IDENT		= 8120;	// Verbindungslinie bei identischen Punkten
	private final static int	DRAW_MENGE		= 8130;	// Mengenauswahl
	private final static int	DRAW_TEXTFIELD	= 8140;	// Textfeld, Cursor etc
	private final static int	DRAW_PLOTBOX	= 8150;	// PlotBox, Verkleinerungsrechteck
	private final static int	DRAW_VERSION_MSG= 8160;	// Textfeld, Versionsmeldung

	private final static int	HINT			= 9900;	// Hinweis (Textfeld, orientieren-Riss-Zuordnung)
	private final static int	HINT_NONE_NONE	= 9901;	// Hinweis, Keine Linie gefunden
	private final static int	HINT_LINE_NONE	= 9902;	// Hinweis, Neue Linie gefunden
	private final static int	HINT_NONE_TEXT	= 9903;	// Hinweis, Keine Linie gefunden, Alt-Text zeichnen
	private final static int	HINT_LINE_TEXT	= 9904;	// Hinweis, Neue Linie gefunden, Alt-Text zeichnen

	/**
	 * Time estimates in milliseconds for each drawing step.
	 */
	private final static int	TIME_BG_IMAGE   = 500;	// in ms Grafikobjekte
	private final static int	TIME_FG_IMAGE	= 5;	// in ms Grafikobjekte
	private final static int	TIME_TX_IMAGE	= 10;	// in ms Grafikobjekte
	private final static int	TIME_PP_IMAGE	= 5;	// in ms Grafikobjekte

	private final static int	TIME_BG_FLST	= 6;	// in ms Background Flurstücke
	private final static int	TIME_BG_GEB		= 3;	// in ms Background Gebäude
	private final static int	TIME_BG_NUTZ	= 10;	// in ms Background Nutzungen
	private final static int	TIME_BG_BODEN	= 20;	// in ms Background Bodenarten
	private final static int	TIME_BG_TOP		= 2;	// in ms Background Topographie

	private final static int	TIME_FG_FLST	= 13;	// in ms Foreground Flurstücke
	private final static int	TIME_FG_GEB		= 6;	// in ms Foreground Gebäude
	private final static int	TIME_FG_NUTZ	= 25;	// in ms Foreground Nutzungen
	private final static int	TIME_FG_BODEN	= 30;	// in ms Foreground Bodenarten
	private final static int	TIME_FG_TOP		= 7;	// in ms Foreground Topographie

	private final static int	TIME_TX_FLST_NR	= 11;	// in ms Flurstücke/Gebäude Nummern/Namen, inkl. der untergeordneten
	private final static int	TIME_TX_FLST_GB	= 11;	// in ms Flurstücke/Gebäude Gewanne/BLK
	private final static int	TIME_TX_FLST_EN	= 28;	// in ms Flurstücke/Gebäude Entfernungen/Fleche
	private final static int	TIME_TX_FLST_ED	= 37;	// in ms Flurstücke/Gebäude Entfernungen/Fleche (Doppeltext)
	private final static int	TIME_TX_FLST_LS	= 11;	// in ms Flurstücke/Gebäude Strecken/Bogen
	private final static int	TIME_TX_FLST_LB	= 15;	// in ms Flurstücke/Gebäude Strecken/Bogen
	private final static int	TIME_TX_FLST_FF	= 12;	// in ms Flurstücke/Gebäude Flächenfortmatierung


	private final static int	TIME_TX_GEB_NR	= 15;	// in ms Gebäudebezeichnung Nr.
	private final static int	TIME_TX_GEB_NRL	= 40;	// in ms Gebäudebezeichnung mit Länge
	private final static int	TIME_TX_GEB_GZ	= 0;	// in ms Gebäudebezeichnung Gewann + Zuatzbez
	private final static int	TIME_TX_GEB_GN	= 0;	// in ms Gebäudebezeichnung Gewann + Zuatzbez + Nr
	private final static int	TIME_TX_GEB_GS	= 0;	// in ms Gebäudebezeichnung immer Gewann + Zuatzbez
	private final static int	TIME_TX_GEB_GA	= 0;	// in ms Gebäudebezeichnung komplette Gebäudebez inkl Art

	private final static int	TIME_TX_NUTZ_NR	= 0;	// in ms Flurstück Nutzung immer eine
	private final static int	TIME_TX_NUTZ_NT	= 0;	// in ms Flurstück Nutzung immer eine + Text
	private final static int	TIME_TX_NUTZ_NS	= 0;	// in ms Flurstück Nutzung kleingedruckt

	private final static int	TIME_TX_BODEN	= 22;	// in ms Flurstück Bodenart
	private final static int	TIME_TX_TOP		= 11;	// in ms Topographie Text


	private final static int	TIME_TL_FLST	= 600;	// in ms Flurstücks/Gebäudelinienlängen
	private final static int	TIME_TL_GEB		= 600;	// in ms Flurstücks/Gebäudelinienlängen
	private final static int	TIME_TL_TOP		= 300;	// in ms Topographiesymbole

	private final static int	TIME_BG_RISS	= 300;	// in ms Background Riss
	private final static int	TIME_FG_RISS	= 300;	// in ms Foreground Riss
	private final static int	TIME_TX_RISS	= 50;	// in ms Beschriftung Riss
	private final static int	TIME_TN_RISS	= 150;	// in ms Teilbeschriftung Riss

	private final static int	TIME_FG_MESS_AUFNAHME	= 70;	// in ms Foreground Aufnahmemessungen
	private final static int	TIME_FG_MESS_ORTHO	= 20;	// in ms Foreground Orthogonal-  Polarmessungen
	private final static int	TIME_FG_MESS_BEDING	= 8;	// in ms Foreground Messungen in Bedingungen
	private final static int	TIME_FG_MESS_HOEHE	= 25;	// in ms Foreground Nivellements-Höhenmessungen
	private final static int	TIME_FG_MESS_TRAFO	= 3;	// in ms Trafo-System Messungen
	private final static int	TIME_TX_MESS_ORTHO	= 110;	// in ms Beschriftung Orthogonal-  Polarmessungen

	private final static int	TIME_FG_PUNKT		= 6;	// in ms Foreground Punkte
	private final static int	TIME_FG_PUNKT_ERR	= 6;	// in ms Fehlerellipse Punkte
	private final static int	TIME_TX_PUNKT_NR	= 2;	// in ms Punktbeschriftung
	private final static int	TIME_TX_PUNKT_PH	= 1;	// in ms Punktbeschriftung
	private final static int	TIME_TX_PUNKT_VAT	= 2;	// in ms Punktbeschriftung Verbesserungen

	private final static int	TIME_GITTER		= 40;	// in ms Gitter neu zeichnen
	private final static int	TIME_IDENT		= 5;	// in ms Verbinden zweier identischer Punkte
	private final static int	TIME_TEXTFIELD	= 5;	// in ms Textfeld, TextButton Text neu zeichnen
	private final static int	TIME_PLOTBOX	= 20;	// in ms PlotBox minimal zeichnen
	private final static int	TIME_VERSION_MSG	= 5;	// in ms Versionsmeldung am unteren Rand
	private final static int	TIME_HINT		= 1;	// in ms kurze Hinweise

	/**
	 * Time between two thread tasks, in ms.
	 */
	private final static int	TIME_THREAD		= 8000;	// Zeit zwischen zwei Thread-Tasks in ms

	/**
	 * Multipliers for the line time estimates, chosen by line width and dash pattern.
	 */
	private final static float	TIME_FACTOR_LINE_SIMPLE = 0.3f;		// Faktor für Zeitangaben Linien, wenn wenig LineWidth
	private final static float	TIME_FACTOR_LINE_NORMAL = 1.0f;		// Faktor für Zeitangaben Linien, wenn normale LineWidth
	private final static float	TIME_FACTOR_LINE_PATTERN= 2.0f;		// Faktor für Zeitangaben Linien, wenn LineWidth mit Strichelung

	private final static float	TIME_FACTOR_LENGTH_NACHW = 0.4f;	// Faktor für Zeitangaben Längenbeschriftung Nachweis-Linien bei Flächen
	private final static float	TIME_FACTOR_MESS_BEDING_TEXT = 1.3f;	// Faktor für Zeitangaben Bedingungen mit Text bei Messungen


	// Linienlängen eines Objekts beschriften
	private void drawLinieLength(IGraphics ip,GObject gob,boolean print) {
		Graphics g = ip.getGraphics();
		Point	p = new Point();
		// With isFlaecheLengthNachwVisible only the Kataster-Nachweis lines are labelled,
		// otherwise every element of gob.
		Enumeration le = KafPlotProperties.isFlaecheLengthNachwVisible
				? gob.getKatasterNachweisLinien().elements() : gob.elements();
		while( le.hasMoreElements() ) {
			Linie	li = (Linie)le.nextElement();
			// Lines without pe are skipped before getHashPoint is called.
			if( li.pe == null ) {
				continue;
			}
			DPoint	hp = li.getHashPoint();
			mass.y = hp.y;
			mass.x = hp.x;
			// The label anchor, not the line, must lie inside the viewport. A line that crosses
			// the view with its hash point outside gets no label.
			if( !ip.contains(mass) ) {
				continue;
			}
			// Textwinkel auf (0,PI] bringen
			double	w = li.getRichtung() + ip.getRotation();
			while( w <= 0.0 ) {
				w += Math.PI;
			}
			while( w > Math.PI ) {
				w -= Math.PI;
			}
			mass.setTextWinkel(w);
			g.setColor(Ebene.getColor(li.getEb()));
			// The pattern flag adds the bits 0x10 and 0x40000 to the base style.
			int		style = 42011140;
			if( KafPlotProperties.isFlaechePatternVisible ) {
				style = style | 0x10 | 0x40000;
			}
			// An arc paints two texts at the same point, radius at position 1 and length at
			// position 7, so they do not overlap. The values are printed as absolute numbers
			// because radius and arc length can be signed.
			if( li.isBogen() ) {
				TextSymbol.paint(g,"R="+IFormat.f_2k.format(Math.abs(li.getRadius())),
						ip.getGraphicPoint(mass,p),ta,1,style,w,1.0);
				TextSymbol.paint(g,"L="+IFormat.f_2k.format(Math.abs(li.getBogenLaenge())),
						ip.getGraphicPoint(mass,p),ta,7,style,w,1.0);
				// Skips the plain length label for arcs.
				continue;
			}
			TextSymbol.paint(g,IFormat.f_2k.format(DataBase.getStrecke(li)),ip.getGraphicPoint(mass,p),
					ta,1,style,w,1.0);
		}
	}

	// Bedingungen zeichnen
	private void drawBedingungen(IGraphics ip,Vector rv) {
		int		colCount = 0;
		Enumeration ubSe = rv.elements();
		while( ubSe.hasMoreElements() ) {
			Riss	riss = (Riss)ubSe.nextElement();
			// Bedingung.setDefaultColor is static and is reset for every Riss, just like the
			// Messung colour.
			switch(KafPlotProperties.getColorMessSwitch()) {
				case 2002:
					Bedingung.setDefaultColor(KafPlotProperties.mrhColor.getColor(colCount));
					break;
				case 2003:
					Bedingung.setDefaultColor(KafPlotProperties.mnmColor.getColor(riss.getId()));
					break;
				default:
					Bedingung.setDefaultColor(null);
					break;
			}
			if( riss.isVisible() ) {
				Enumeration be = riss.elements();
				while( be.hasMoreElements() ) {
					((Bedingung)be.nextElement()).drawObject(ip,true,false);
				}
			}
			// Counts hidden Riss entries too, like the Messung drawers.
			++colCount;
		}
	}

	// Trafo-System
	private void drawTrafoSysteme(IGraphics ip) {
		Graphics g = ip.getGraphics();
		Point	p = new Point();
		int		colCount = 0;
		float	g1 = Float.MAX_VALUE;
		// 711 draws the Vy/Vx values and 712 the Ry/Rx values. Any other value draws no arrows.
		boolean	shouldDrawDyDx  = (KafPlotProperties.getFehlerSwitch()==711);
		boolean	shouldDrawDyDxRw= (KafPlotProperties.getFehlerSwitch()==712);
		Punkt	pu = null;// Punkt für DxDy einer Messung
		int		cms = KafPlotProperties.getColorMessSwitch();
		Color	co = null;
		Enumeration ts = db.T.elements();
		while( ts.hasMoreElements() ) {
			TrafoSystem tra = (TrafoSystem)ts.nextElement();
			if( tra.isVisible() && tra.isViewable(ip.getViewport()) ) {
				// Base colour for the whole system. Modes 2001, 2004 and above may replace it per
				// point below.
				co = null;
				if( cms == 2003 ) {
					co = KafPlotProperties.mnmColor.getColor(tra.getId());
				}
				else if( cms == 2002 ) {
					co = KafPlotProperties.mrhColor.getColor(colCount);
				}
				else {
					co = KafPlotProperties.mmaColor.getColor(new Integer(40));
				}
				// Reference weight. It is taken from the first point that has weights, even if
				// that point lies outside the view, so the colour scale does not depend on the
				// viewport.
				g1 = Float.MAX_VALUE;		
				for( Enumeration me = tra.elements(); me.hasMoreElements(); ) {
					TrafoPunkt trPu = (TrafoPunkt)me.nextElement();
					pu = trPu.getPunkt();
					if( g1 == Float.MAX_VALUE ) {
						if( trPu.hasGewichte() ){
							g1 = trPu.getGewichte().getG1();
						}
					}
					if( ip.contains(pu) && pu.isVisible() ){
						p = ip.getGraphicPoint(pu,p);
						// drawRect must be set before this method runs.
						if (drawRect.contains(p)) {
							if( cms == 2001 ){
								co = (trPu.isOn() ? KafPlotProperties.mmaColor.getColor(new Integer(40)) : KafPlotColor.OFFLINE_FG);
							}
							else if( cms == 2004 && trPu.hasGewichte()) {
								// Weight ratio relative to the first weighted point. That point
								// gives 1.0, and for g1=4 and G1=2 the ratio is 2.0.
								co = KafPlotProperties.mgwColor.getColor(g1 / trPu.getGewichte().getG1());
							}
							else if( (cms > 2004) && ( trPu.hasStatistik() )) {
								// Points switched off keep the offline colour even in the
								// statistics modes.
								co = (trPu.isOn() ? KafPlotColor.getStatColor(cms,trPu.getStatistik()) : KafPlotColor.OFFLINE_FG);
							}
							if( KafPlotProperties.isPunktVisible(ip.getScale()) ) {
								Punkt.setForeground(co);
								// A filled symbol is drawn only in mode 2001, for digitised points
								// in a status 9 system or Trafo points in a status 8 system. The
								// fill uses a 20% lighter colour.
								if( cms != 2001 || (!( (pu.isDigitPP() && tra.getStatus()==9) || (pu.isTrafoPP() && tra.getStatus()==8))) ) {
								}
								else {
									Punkt.setBackground(IColor.getLighter(co,0.2f));
									pu.fillTrafoSymbol(ip,p,KafPlotProperties.isPunktArtVisible);
								}
								pu.drawTrafoSymbol(ip,p,KafPlotProperties.isPunktArtVisible);
							}
							if( KafPlotProperties.isEllipseVisible ) {
								// The Dy/Dx arrows are drawn only when error ellipses are shown
								// without the area view.
								if( !KafPlotProperties.isEllipseAreaVisible ) {
									g.setColor(co);
									if( shouldDrawDyDx ) {
										drawDyDx(ip,pu,trPu.getVy(),trPu.getVx());
									}
									else if( shouldDrawDyDxRw ) {
										drawDyDx(ip,pu,trPu.getRy(),trPu.getRx());
									}

								}
							}
							// Remarks are collected only for points that passed the viewport and
							// drawRect tests.
							if( KafPlotProperties.isBemerkungVisible() && trPu.hasBemerkung() ) {
								addBeschriftung(trPu);
							}
						}
					}
				}
				// Unlike the Riss loops, this counts only systems that are visible and in view, so
				// their mrhColor index depends on what is on screen.
				++colCount;
			}
		}
	}
}
