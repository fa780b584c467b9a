/*
 * Holds one text for the map: its string, a position inherited from DPoint, a text kind, a layer,
 * a rotation angle, a centering code, a frame code and an on/off flag. The frame constants are bit
 * flags with seven bits per side, top, right, bottom and left in that order, and the drawing flags
 * use the three bits above them, so codes can be combined by addition or OR without collisions.
 * The angle is kept as a rounded integer in ten-thousandths, and the two short constructors fill
 * the rest with zero or null through the full one.
 */
package de.nordania.kafplot;

import de.nordania.geom.DPoint;

/**
 * Definiert einen Text.
 */
public final class Text extends DPoint {

// Definitionen fuer den Text-Rahmen
  public   static final int VOID         	 =     0;
  /**
   * Within one side, SPACEn and LINEn are separate bits and BORDERn is their sum, e.g. TOP_BORDER1
   * = TOP_SPACE1 4 + TOP_LINE1 8 = 12; SPACE3 has no line bit.
   */
  public   static final int TOP_SPACE0   	 =     1;
  public   static final int TOP_LINE0    	 =     2;
  public   static final int TOP_BORDER0  	 =     3;
  public   static final int TOP_SPACE1   	 =     4;
  public   static final int TOP_LINE1    	 =     8;
  public   static final int TOP_BORDER1  	 =    12;
  public   static final int TOP_SPACE2   	 =    16;
  public   static final int TOP_LINE2    	 =    32;
  public   static final int TOP_BORDER2  	 =    48;
  public   static final int TOP_SPACE3   	 =    64;
  /**
   * The right side repeats the top pattern shifted left by 7 bits, so RIGHT_SPACE0 128 is
   * TOP_SPACE0 1 << 7; bottom uses a shift of 14 and left a shift of 21.
   */
  public   static final int RIGHT_SPACE0 	 =   128;
  public   static final int RIGHT_LINE0  	 =   256;
  public   static final int RIGHT_BORDER0	 =   384;
  public   static final int RIGHT_SPACE1 	 =   512;
  public   static final int RIGHT_LINE1  	 =  1024;
  public   static final int RIGHT_BORDER1	 =  1536;
  public   static final int RIGHT_SPACE2  	 =  2048;
  public   static final int RIGHT_LINE2   	 =  4096;
  public   static final int RIGHT_BORDER2 	 =  6144;
  public   static final int RIGHT_SPACE3  	 =  8192;
  public   static final int BOTTOM_SPACE0 	 = 16384;
  public   static final int BOTTOM_LINE0  	 = 32768;
  public   static final int BOTTOM_BORDER0	 = 49152;
  public   static final int BOTTOM_SPACE1 	 = 65536;
  public   static final int BOTTOM_LINE1  	 =131072;
  public   static final int BOTTOM_BORDER1	 =196608;
  public   static final int BOTTOM_SPACE2  	 =262144;
  public   static final int BOTTOM_LINE2   	 =524288;
  public   static final int BOTTOM_BORDER2 	 =786432;
  public   static final int BOTTOM_SPACE3  	 =1048576;
  public   static final int LEFT_SPACE0   	 =2097152;
  public   static final int LEFT_LINE0    	 =4194304;
  public   static final int LEFT_BORDER0 	 =6291456;
  public   static final int LEFT_SPACE1   	 =8388608;
  public   static final int LEFT_LINE1    	 =16777216;
  public   static final int LEFT_BORDER1	 =25165824;
  public   static final int LEFT_SPACE2    	 =33554432;
  public   static final int LEFT_LINE2     	 =67108864;
  public   static final int LEFT_BORDER2   	 =100663296;
  public   static final int LEFT_SPACE3   	 =134217728;

	//  eine gewisse Vereinfachung:
  public   static final int ALL_SPACE0      = TOP_SPACE0   + RIGHT_SPACE0   + BOTTOM_SPACE0   +LEFT_SPACE0;
  public   static final int ALL_SPACE1      = TOP_SPACE1   + RIGHT_SPACE1   + BOTTOM_SPACE1   +LEFT_SPACE1;
  public   static final int ALL_SPACE2      = TOP_SPACE2   + RIGHT_SPACE2   + BOTTOM_SPACE2   +LEFT_SPACE2;
  public   static final int ALL_SPACE3      = TOP_SPACE3   + RIGHT_SPACE3   + BOTTOM_SPACE3   +LEFT_SPACE3;

  /**
   * Each ALL_BORDERn equals the four BORDERn flags of its level together, spaces plus lines.
   */
  public   static final int ALL_BORDER0    = ALL_SPACE0 + TOP_LINE0     + RIGHT_LINE0   + BOTTOM_LINE0  + LEFT_LINE0;
  public   static final int ALL_BORDER1    = ALL_SPACE1 + TOP_LINE1     + RIGHT_LINE1   + BOTTOM_LINE1  + LEFT_LINE1;
  public   static final int ALL_BORDER2    = ALL_SPACE2 + TOP_LINE2     + RIGHT_LINE2   + BOTTOM_LINE2  + LEFT_LINE2;

 /*
  * Definitionen fuer die Art des Zeichnens
  */
  public   static final int LINE_HORIZONTAL =0x10000000;
  public   static final int LINE_VERTICAL    =0x20000000;
  public   static final int LINE_CIRCLE     =0x40000000;

 /*
  * Definitionen der Rahmentypen
  */
  public   static final int RAHMEN_OHNE    =0;
  public   static final int RAHMEN_KASTEN  =160638540;
  public   static final int RAHMEN_KREIS   = LINE_CIRCLE;
  public   static final int RAHMEN_EINFACH =42404356;
  public   static final int RAHMEN_DOPPELT =43977220;
  public   static final int RAHMEN_SPACE   =42011140;
  public   static final int RAHMEN_DURCH   = LINE_HORIZONTAL;

 /*
  * Definitionen für den Startpunkt des Textes und seine Mittigkeit.
  */
  public   static final int CENTER_UL=0;
  public   static final int CENTER_UM=1;
  public   static final int CENTER_UR=2;
  public   static final int CENTER_ML=3;
  public   static final int CENTER_MM=4;
  public   static final int CENTER_MR=5;
  public   static final int CENTER_OL=6;
  public   static final int CENTER_OM=7;
  public   static final int CENTER_OR=8;


  /**
	 * Textart.
	 */
  public int ta;

  /**
	 * Darstellungsebene des Texts.
	 */
  public int eb;


  /**
	 * Y-Koordinate
	 */
  public double yt;

  /**
	 * X-Koordinate
	 */
  public double xt;

  /**
 	 * Text.
 	 */
  public String text;

  /**
   * Angle in ten-thousandths, rounded; only setTextWinkel writes it and getTextWinkel converts it
   * back.
   */
  private int angle;

  /**
	 * Mittigkeit .
	 */
  public int center;
  /**
	 * Rahmentyp.
	 */
  public int rahmen;

  private boolean isOn = false;


  public		Text() {
  }

  public		Text(int ta, int eb) {
  		this(ta, eb, null, (double)0, (double)0, (double)0, 0, 0);
  }

  public		Text(String t) {
  		this(0, 0, t, (double)0, (double)0, (double)0, 0, 0);
  }

  /**
   * The given position goes into the inherited y and x; the angle passes through setTextWinkel and
   * is rounded there.
   */
  public		Text(int ta, int eb, String text, double yt, double xt, double angle, int ca, int frart) {
  		this.ta = ta;
  		this.eb = eb;
  		this.y = yt;
  		this.x = xt;
  		this.text = text;
  		setTextWinkel(angle);
  		center = ca;
		rahmen = frart;
  }

  public void setText(String t) { text = t; }
  public String getText() { return text; }

  public void setOn(boolean state) {
  	isOn = state;
  }
  public boolean isOn() {
  	return isOn;
  }


  /**
   * Math.rint rounds to the nearest integer, e.g. 1.23456 becomes 12346 and reads back as 1.2346,
   * so four decimals survive; the int cast clamps values beyond about ±214748.36 to the int range.
   */
  public void setTextWinkel(double w) { angle = (int) Math.rint(w*10000); }
  public double getTextWinkel() { return (double)angle/10000.0; }

}
