/*
 * Holds a georeferenced raster image together with its placement (a GeoImageLocation), its display
 * filter settings and its control-point options, and draws all of these into a map view. Placement
 * and settings round-trip through a text file: saveProperties writes six world-file style numbers
 * followed by key/value lines and control point lines, and loadProperties reads them back,
 * rebuilds angle and scale, and then calls the location's transform. drawObject is the paint entry
 * point and calls the background, outline, label and control drawing steps according to global
 * display flags. drawBackground crops the visible part of the raster and runs it through gray,
 * colour, sharpen, rotate and scale filters. It caches the result in viewImage together with the
 * parameters used, so repaints with unchanged settings reuse it. width and height must be set
 * through the constructor, setRasterImage or setSize before drawing, because the visible crop is
 * clamped to them.
 */
package de.nordania.kafplot;

import com.sun.jimi.core.filters.Rotate;
import com.sun.jimi.core.raster.JimiRasterImage;
import com.sun.jimi.core.util.GraphicsUtils;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.awt.image.ColorFilter;
import de.nordania.awt.image.GrayFilter;
import de.nordania.awt.image.PassFilter;
import de.nordania.geom.DDimension;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.DRectangle;
import de.nordania.text.DecimalFormat;
import de.nordania.text.DecimalFormatSymbols;
import de.nordania.text.IFormat;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.ReplicateScaleFilter;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;

/**
 *  Erzeugt und verwaltet ein Georaumbild.
 *
 */
public class GeoImage implements PaintObject, Messager {
   /**
    *  Standard Erweiterung für lokale property Dateien.
    */
   public static final String PROPERTIES_EXTENSION = "properties";

   /**
    * Colour for the marks of disabled control points. HIGHLIGHT_COLOR below is painted first and
    * with a thicker stroke underneath each mark, as a halo, when highlighting is on.
    */
   private static final Color DISABLE_COLOR = Color.darkGray;
   private static final Color HIGHLIGHT_COLOR = KafPlotColor.BACKGROUND;

   /**
    *  Referenz auf das georeferenzierte Bild.
    */
   protected JimiRasterImage raster;

   /**
    *  Anzeigebild.
    */
   private Image viewImage;

   /**
    *  Information zur Lage von Bild, Orientierung und Maßstab.
    */
   private GeoImageLocation loc;

   /**
    *  Name des Bildes.
    */
   private String name, propName, pathName;

   /**
    *  Breite des Basisbildes.
    */
   private int width;

   /**
    *  Höhe des Basisbildes.
    */
   private int height;

   /**
    * Builds the world file name that sits next to an image by replacing its extension with the one
    * from createWldExt, e.g. "map.tif" gives "map.tfw". The dot must come after position 0. A name
    * without a dot, or one whose only dot is its first character such as ".tif", keeps the full
    * string as base and gets ".wld".
    */
   public static final String createWorldFileName(String s) {
      int i = s.lastIndexOf(".");
      String base = s;
      String ext = null;
      if (i > 0) {
         base = s.substring(0, i);
         ext = s.substring(i + 1);
      }
      return base + "." + createWldExt(ext);
   }

   /**
    * Returns only the extension part of that world file name: "tfw" for "a.tif", and "wld" for
    * "a.gz" or for a name without an extension.
    */
   public static final String createWorldFileExtension(String s) {
      int i = s.lastIndexOf(".");
      return createWldExt(i > 0 ? s.substring(i + 1) : null);
   }

   /**
    * Fixed-extension variant: "map.tif" becomes "map.wld", and a name without a usable dot simply
    * gets ".wld" appended.
    */
   public static final String createDefaultWorldFileName(String s) {
      int i = s.lastIndexOf(".");
      if (i > 0)
         return s.substring(0, i) + ".wld";
      return s + ".wld";
   }

   /**
    *  Erstes und drittes Zeichen der Bilderweiterung plus "w", sonst "wld".
    */
   private static final String createWldExt(String ext) {
      // Examples: "tif" gives "tfw" and "png" gives "pgw"; "jpeg" gives "jew" because only
      // characters 0 and 2 are taken.
      if (ext != null && ext.length() >= 3)
         return "" + ext.charAt(0) + ext.charAt(2) + "w";
      return "wld";
   }

   /**
    *  Routine zum setzen der Location und des RasterImages. Name und Pfad
    *  werden aus dem Namen extrahiert. Ohne Parameter wird GeoImage als
    *  reines Beziehungsobjekt aufgebaut.
    *
    */
   public GeoImage() {
   }

   /**
    * Splits name at the last platform separator, and pathName keeps the trailing separator;
    * saveProperties() relies on this when it appends the name directly. If the separator is at
    * index 0 or absent, pathName stays null and the whole string becomes the name. The location is
    * created last, after width and height have been taken from the raster; a null raster leaves
    * both at zero.
    */
   public GeoImage(JimiRasterImage r, String name) {
      setRasterImage(r);
      if (name != null) {
         int i = name.lastIndexOf(File.separator);
         if (i > 0) {
            this.pathName = name.substring(0, i + 1);
            this.name = name.substring(i + 1);
         } else
            this.name = name;
      }
      loc = new GeoImageLocation(this);
   }

   public void setImageLocation(GeoImageLocation loc) {
      this.loc = loc;
   }

   public GeoImageLocation getImageLocation() {
      return loc;
   }

   public boolean hasRasterImage() {
      return raster != null;
   }

   /**
    *  Liefert das Basisbild.
    */
   public JimiRasterImage getRasterImage() {
      return raster;
   }

   /**
    *  Setzt die Referenz auf das RasterImage.
    */
   public void setRasterImage(JimiRasterImage raster) {
      // A null raster resets the size to zero; otherwise the size is copied from the raster, so
      // width and height describe the image just set.
      if (raster == null) {
         this.raster = null;
         width = 0;
         height = 0;
      } else {
         this.raster = raster;
         width = raster.getWidth();
         height = raster.getHeight();
      }
   }

   /**
    *  Entfernt die Referenz auf das Basisbild.
    *
    */
   public void removeRasterImage() {
      // Only the raster reference is dropped. width, height, the cached viewImage and the location
      // stay, so the object keeps its size and placement.
      raster = null;
   }

   /**
    * Drops both the base raster and the cached display image, then asks the JVM for a garbage
    * collection. drawBackground returns early while raster is null.
    */
   public void removeImageData() {
      raster = null;
      viewImage = null;
      System.gc();
   }

   /**
    * Display filter settings. They are written to and read from the property file, handed to
    * GrayFilter, ColorFilter and PassFilter in drawBackground, and compared with the last* fields
    * to decide whether the cached image must be rebuilt. A value of zero skips the filter; the one
    * exception is alphaAlternate, which on its own also turns on the colour filter.
    */
   protected int alpha = 0;
   protected int bright = 0;
   protected int contrast = 0;
   protected int sharp = 0;
   protected int gray = 0;
   protected boolean alphaAlternate = false;
   /**
    * Control point display options; saveProperties writes each of them as 0 or 1.
    */
   protected boolean isControlsVisible = false,
         isDigitVisible = true,
         isControlVisible = true,
         isGapVisible = true,
         isHighlight = true;
   /**
    * Size passed to drawOval for image-point circles in drawControl. It also chooses the stroke (2
    * above 10), the mark size ro (4 at 10 or more) and the minimum cross size, and it offsets the
    * gap label.
    */
   private int digitWidth = 15;
   private Color controlColor = Color.red;
   private boolean isVisible = true;

   // Sections der Property Datei
   private static final int UNKNOWN = 0;
   /**
    * Section codes for the key/value part of the property file. loadProperties maps each key word
    * to one of them and then dispatches the following tokens on it, so the values only need to be
    * distinct.
    */
   private static final int ALPHA = 1;
   private static final int BRIGHT = 2;
   private static final int CONTRAST = 3;
   private static final int SHARP = 4;
   private static final int ALPHAALT = 5;
   private static final int GRAY = 6;
   private static final int CLIP = 51;
   private static final int PP = 101;
   private static final int DIGIT = 102;
   private static final int CONTROL = 103;
   private static final int GAP = 104;
   private static final int HIGHLIGHT = 105;
   private static final int COLOR = 106;
   private static final int WIDTH = 107;

   public int getAlpha() {
      return alpha;
   }

   public void setAlpha(int a) {
      alpha = a;
   }

   public void setAlphaAlternate(boolean a) {
      alphaAlternate = a;
   }

   public boolean isAlphaAlternate() {
      return alphaAlternate;
   }

   public int getBright() {
      return bright;
   }

   public void setBright(int b) {
      bright = b;
   }

   public int getSharp() {
      return sharp;
   }

   public void setSharp(int b) {
      sharp = b;
   }

   public int getContrast() {
      return contrast;
   }

   public void setContrast(int b) {
      contrast = b;
   }

   public int getGray() {
      return gray;
   }

   public void setGray(int b) {
      gray = b;
   }

   /**
    *  Liefere grau abgestuften Wert.
    *
    */
   public Color getGrayColor(int value) {
      // Runs a single pixel value, black, through GrayFilter with the given strength and wraps the
      // filtered RGB as a Color. The pixel position passed is 0,0.
      return new Color(new GrayFilter(value).filterRGB(0, 0, Color.black.getRGB()));
   }

   /**
    * Same as above, but with a caller-supplied colour; a null colour throws NullPointerException
    * at getRGB.
    */
   public Color getGrayColor(int value, Color color) {
      return new Color(new GrayFilter(value).filterRGB(0, 0, color.getRGB()));
   }

   public boolean isVisible() {
      return isVisible;
   }

   public void setVisible(boolean v) {
      isVisible = v;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getName() {
      return name;
   }

   public String getPropertyName() {
      return propName;
   }

   public void setPathName(String path) {
      pathName = path;
   }

   public String getPathName() {
      return pathName;
   }

   public String getFilePath() {
      return pathName != null ? pathName + File.separator + name : name;
   }

   /**
    * Overrides the base image size without touching the raster. drawBackground clamps its pixel
    * crop to these values.
    */
   public void setSize(int width, int height) {
      this.width = width;
      this.height = height;
   }

   public void setWidth(int w) {
      width = w;
   }

   public int getWidth() {
      return width;
   }

   public void setHeight(int h) {
      height = h;
   }

   public int getHeight() {
      return height;
   }

   public boolean isControlsVisible() {
      return isControlsVisible;
   }

   public void setControlsVisible(boolean visible) {
      isControlsVisible = visible;
   }

   public void setDigitVisible(boolean visible) {
      isDigitVisible = visible;
   }

   public boolean isDigitVisible() {
      return isDigitVisible;
   }

   public boolean isControlVisible() {
      return isControlVisible;
   }

   public void setControlVisible(boolean visible) {
      isControlVisible = visible;
   }

   public boolean isGapVisible() {
      return isGapVisible;
   }

   public void setGapVisible(boolean visible) {
      isGapVisible = visible;
   }

   public boolean isHighlight() {
      return isHighlight;
   }

   public void setHighlight(boolean val) {
      isHighlight = val;
   }

   public Color getControlColor() {
      return controlColor;
   }

   public void setControlColor(Color color) {
      controlColor = color;
   }

   public int getDigitWidth() {
      return digitWidth;
   }

   public void setDigitWidth(int w) {
      digitWidth = w;
   }

   /**
    *  Liefert die Messager Info zum GeoImage.
    *
    * @return   das Message Objekt
    *
    * @see        de.nordania.kafplot.Message
    */
   public Message getMessage() {
      // The first text is the short form and the second adds the pixel size, e.g. "Bild: a.tif
      // 800x600px". A null name appears as "null".
      return new Message(this,
            "Bild: " + getName(),
            "Bild: " + getName()
             + " " + width + "x" + height + "px");
   }

   public String toString() {
      // Example: "GeoImage: a.tif 800,600", or "GeoImage: ohne Namen 800,600" when there is no
      // name.
      StringBuffer sb = new StringBuffer();
      sb.append("GeoImage: ");
      if (name != null)
         sb.append(name);
      else
         sb.append("ohne Namen");
      sb.append(" " + width + "," + height);
      return sb.toString();
   }

   /**
    *  Speichert die Informationen der Locator Klasse.
    */
   public void saveProperties()
      throws IOException {
      // Builds the file name by plain concatenation, so pathName must end with a separator, as the
      // constructor leaves it. With a null pathName the file is resolved relative to the working
      // directory.
      saveProperties((getPathName() != null ? getPathName() : "")
            + getName()
            + ".properties");
   }

   /**
    *  Speichert die Eigenschaften des Bildes. Eigenschaften sind a/b/c/d und
    *  die Lage wie in einer worldfile, floating point format mit 14
    *  Nachkommastellen. Dann Filter- und Passpunkteinstellungen.
    *
    */
   public void saveProperties(String file)
      throws IOException {
      saveProperties(file, true);
   }

   public void saveProperties(String file, boolean filter)
      throws IOException {
      // The decimal separator is forced to '.', so the file is written the same way in every
      // locale, and loadProperties can read the numbers with Double.valueOf, which accepts only
      // '.'.
      DecimalFormatSymbols dfs = new DecimalFormatSymbols();
      dfs.setDecimalSeparator('.');
      DecimalFormat df = new DecimalFormat("#0.00000000000000", dfs);
      df.setDecimalFormatSymbols(dfs);
      df.setFormatWidth(35);
      try {
         PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(new File(file))));
         //Konstanten
         //raw	digit	skalierung*cos(beta)
         //dicy  digit	-skalierung*sin(beta)
         //ralq	digit	-skalierung*sin(beta)
         //ralb	digit	-skalierung*cos(beta)
         //ra0	digit	uly
         //de0	digit	ulx
         double r = loc.getScale() * Math.cos(loc.getAngle());
         double t = r * Math.tan(-loc.getAngle());
         pw.println(df.format(r));
         pw.println(df.format(t));
         pw.println(df.format(t));
         pw.println(df.format(-r));
         pw.println(df.format(loc.getLocation().y));
         pw.println(df.format(loc.getLocation().x));
         // Without filter only the six numbers are written. loadProperties accepts such a file,
         // and all later settings keep their current values.
         if (filter) {
            pw.println("# Filtereinstellungen");
            pw.println("alpha = " + alpha);
            pw.println("alpha_alternate = " + (alphaAlternate ? 1 : 0));
            pw.println("bright = " + bright);
            pw.println("contrast = " + contrast);
            pw.println("sharp = " + sharp);
            pw.println("gray = " + gray);
            // A clip line is written only when the location has a clip, so loading a file without
            // one leaves any clip that is already set.
            if (loc.hasClip()) {
               pw.println("# Ausschnitt");
               Rectangle r1 = loc.getClipRect();
               pw.println("clip = " + r1.x + " " + r1.y + " " + r1.width + " " + r1.height);
            }
            pw.println("# Passpunkte");
            pw.println("digit = " + (isDigitVisible() ? 1 : 0));
            pw.println("control = " + (isControlVisible() ? 1 : 0));
            pw.println("gap = " + (isGapVisible() ? 1 : 0));
            pw.println("highlight = " + (isHighlight() ? 1 : 0));
            pw.println("color = " + IFormat.colorString(getControlColor()));
            pw.println("width = " + getDigitWidth());
            // Each valid control point becomes a line "P <point number> <image x> <image y>
            // <0|1>", which the PP section of loadProperties parses back. Invalid points are left
            // out.
            Enumeration e = loc.trafoElements();
            while (e.hasMoreElements()) {
               ImageControlPoint cp = (ImageControlPoint) e.nextElement();
               if (cp.isValid()) {
                  Punkt p = cp.getPunkt();
                  DPoint p1 = cp.getImagePoint();
                  pw.println("P " + IFormat.i14.format(p.nr)
                         + " " + IFormat.f7_2.format(p1.x)
                         + " " + IFormat.f7_2.format(p1.y)
                         + " " + (cp.isEnabled() ? 1 : 0));
               }
            }
         }
         pw.close();
      } catch (Exception ex) {
         // Any exception, including a failure to open the file, is turned into an IOException that
         // names the file; the cause is printed only in debug mode. PrintWriter itself signals
         // write errors through checkError, not through exceptions.
         if (KafPlot.debug())
            ex.printStackTrace();
         throw new IOException("Fehler beim Schreiben der Datei: " + file);
      }
   }

   /**
    *  Liest Zeilen eines Property Files als Eigenschaften ein. Z.Z. sind
    *  nur die Speicheroptionen von saveProperties gültig.
    *
    */
   public void loadProperties(String fullPath)
      throws IOException {
      LineNumberReader in = null;
      try {
         in = new LineNumberReader(new BufferedReader(new FileReader(fullPath)));
         //Name des Property Files
         propName = new File(fullPath).getName();
         String zeile;
         //GlobaleKonstanten
         int i = 0;
         double drawWidth = 0;
         double drawHeight = 0;
         double ra = 0;
         double de = 0;
         double ps = 0;
         double ralq = 0;
         double ralb = 0;
         double dicy = 0;
         // Empty lines and lines starting with '#' are skipped without being counted, so i counts
         // only data lines. The first six data lines are the world file numbers; every later line
         // is a key/value line or a control point line.
         while ((zeile = in.readLine()) != null) {
            if (zeile.length() == 0 || zeile.charAt(0) == '#')
               continue;
            switch (i) {
               case 0:
                  //a
                  ps = Double.valueOf(zeile.trim()).doubleValue();
                  drawWidth = Math.abs(ps) * width;
                  break;
               case 1:
                  //b
                  ra = Double.valueOf(zeile.trim()).doubleValue();
                  break;
               case 2:
                  //c
                  de = Double.valueOf(zeile.trim()).doubleValue();
                  break;
               // d is negated when read, so a file value of -0.5 gives dicy 0.5; the angle logic
               // below tests the sign of dicy.
               case 3:
                  //d
                  dicy = -Double.valueOf(zeile.trim()).doubleValue();
                  drawHeight = Math.abs(dicy) * height;
                  break;
               case 4:
                  //y
                  ralq = Double.valueOf(zeile.trim()).doubleValue();
                  break;
               case 5:
                  //x
                  ralb = Double.valueOf(zeile.trim()).doubleValue();
                  break;
               default:
                  try {
                     // Tokens are split on whitespace, so "alpha = 5" gives "alpha", "=" and "5".
                     // ec counts consumed tokens, and the first token picks the section. An
                     // unknown key word leaves the line without effect through the break.
                     StringTokenizer st = new StringTokenizer(zeile);
                     int ec = 0;
                     int section = 0;
                     ImageControlPoint trafoPunkt = null;
                     Rectangle r1 = null;
                     while (st.hasMoreTokens()) {
                        String token = st.nextToken();
                        if (ec == 0) {
                           //Section bestimmen
                           if (token.equalsIgnoreCase("alpha"))
                              section = ALPHA;
                           else if (token.equalsIgnoreCase("alpha_alternate"))
                              section = ALPHAALT;
                           else if (token.equalsIgnoreCase("bright"))
                              section = BRIGHT;
                           else if (token.equalsIgnoreCase("contrast"))
                              section = CONTRAST;
                           else if (token.equalsIgnoreCase("sharp"))
                              section = SHARP;
                           else if (token.equalsIgnoreCase("gray"))
                              section = GRAY;
                           else if (token.equalsIgnoreCase("clip"))
                              section = CLIP;
                           else if (token.equalsIgnoreCase("digit"))
                              section = DIGIT;
                           else if (token.equalsIgnoreCase("control"))
                              section = CONTROL;
                           else if (token.equalsIgnoreCase("gap"))
                              section = GAP;
                           else if (token.equalsIgnoreCase("highlight"))
                              section = HIGHLIGHT;
                           else if (token.equalsIgnoreCase("color"))
                              section = COLOR;
                           else if (token.equalsIgnoreCase("width"))
                              section = WIDTH;
                           else if (token.equalsIgnoreCase("p"))
                              section = PP;
                           else
                              break;
                           ec++;
                           continue;
                        }
                        //Parameterliste der Section
                        switch (section) {
                           // In single-value sections every token after the key increments ec, but
                           // only a token made of digits is assigned. So "=" is passed over and
                           // the last numeric token wins.
                           case ALPHA:
                              if (IFormat.hasOnlyDigits(token))
                                 alpha = Integer.parseInt(token);
                              ec++;
                              break;
                           case ALPHAALT:
                              if (IFormat.hasOnlyDigits(token))
                                 alphaAlternate = Integer.parseInt(token) == 1;
                              ec++;
                              break;
                           case BRIGHT:
                              if (IFormat.hasOnlyDigits(token))
                                 bright = Integer.parseInt(token);
                              ec++;
                              break;
                           case CONTRAST:
                              if (IFormat.hasOnlyDigits(token))
                                 contrast = Integer.parseInt(token);
                              ec++;
                              break;
                           case SHARP:
                              if (IFormat.hasOnlyDigits(token))
                                 sharp = Integer.parseInt(token);
                              ec++;
                              break;
                           case GRAY:
                              if (IFormat.hasOnlyDigits(token))
                                 gray = Integer.parseInt(token);
                              ec++;
                              break;
                           // Clip values advance ec only when a token is all digits, so "=" is
                           // skipped without using up a slot. The clip is applied to the location
                           // only once the fourth number arrives: "clip = 10 20 300 200" sets x
                           // 10, y 20, width 300 and height 200.
                           case CLIP:
                              if (ec == 1) {
                                 if (IFormat.hasOnlyDigits(token)) {
                                    r1 = new Rectangle();
                                    r1.x = Integer.parseInt(token);
                                    ec++;
                                 }
                              } else if (ec == 2) {
                                 if (IFormat.hasOnlyDigits(token)) {
                                    r1.y = Integer.parseInt(token);
                                    ec++;
                                 }
                              } else if (ec == 3) {
                                 if (IFormat.hasOnlyDigits(token)) {
                                    r1.width = Integer.parseInt(token);
                                    ec++;
                                 }
                              } else if (ec == 4) {
                                 if (IFormat.hasOnlyDigits(token)) {
                                    r1.height = Integer.parseInt(token);
                                    loc.setClip(r1.x, r1.y, r1.width, r1.height);
                                    ec++;
                                 }
                              }
                              break;
                           // ec stays at 1 until a token resolves to a point in DataBase.P; only
                           // then is a new ImageControlPoint added to the location. Image x, image
                           // y and the enabled flag then fill that point in order. A line in which
                           // no token resolves to a point adds nothing.
                           case PP:
                              if (ec == 1) {
                                 Punkt p = null;
                                 if (IFormat.hasOnlyDigits(token))
                                    p = (Punkt) DataBase.P.get(Long.parseLong(token));
                                 if (p != null) {
                                    trafoPunkt = new ImageControlPoint(null, p);
                                    loc.addTrafoPoint(trafoPunkt);
                                    ec++;
                                 }
                              } else if (ec == 2) {
                                 if (IFormat.hasOnlyFloats(token)) {
                                    trafoPunkt.setImageX(Double.parseDouble(token));
                                    ec++;
                                 }
                              } else if (ec == 3) {
                                 if (IFormat.hasOnlyFloats(token)) {
                                    trafoPunkt.setImageY(Double.parseDouble(token));
                                    ec++;
                                 }
                              } else if (ec == 4) {
                                 if (IFormat.hasOnlyDigits(token)) {
                                    trafoPunkt.setEnabled(Integer.parseInt(token) > 0);
                                    ec++;
                                 }
                              }
                              break;
                           case DIGIT:
                              if (IFormat.hasOnlyDigits(token))
                                 isDigitVisible = Integer.parseInt(token) == 1;
                              ec++;
                              break;
                           case CONTROL:
                              if (IFormat.hasOnlyDigits(token))
                                 isControlVisible = Integer.parseInt(token) == 1;
                              ec++;
                              break;
                           case GAP:
                              if (IFormat.hasOnlyDigits(token))
                                 isGapVisible = Integer.parseInt(token) == 1;
                              ec++;
                              break;
                           case HIGHLIGHT:
                              if (IFormat.hasOnlyDigits(token))
                                 isHighlight = Integer.parseInt(token) == 1;
                              ec++;
                              break;
                           // Every token after the key, including "=", is handed to
                           // IFormat.parseColor, and the last result is kept. An exception there
                           // is caught below and ends only this line.
                           case COLOR:
                              controlColor = IFormat.parseColor(token);
                              ec++;
                              break;
                           case WIDTH:
                              if (IFormat.hasOnlyDigits(token))
                                 digitWidth = Integer.parseInt(token);
                              ec++;
                              break;
                        }
                     }
                  } catch (Exception ex) {
                     // Errors in a key/value line are swallowed and printed only in debug mode, so
                     // one bad setting does not abort the load, and the line counter still
                     // advances.
                     if (KafPlot.debug())
                        ex.printStackTrace();
                  }
                  ;
            }
            i++;
         }
         //Position setzen und Transformation berechnen
         loc.setLocation(KoordinatenSystem.regularY(ralq, DataBase.getKooSystem()), ralb);
         // The location was set just above from the last two world file numbers. The local alpha
         // here is the rotation angle and hides the transparency field. Averaging |b| and |c|
         // against |a| and |d| gives the angle's size, and the signs then pick the quadrant: a
         // negative dicy adds a half turn, and a positive b negates the angle. Example: scale 2
         // and angle 0.3 were saved as a 1.9107, b = c -0.5910, d -1.9107; atan2(0.5910, 1.9107) =
         // 0.3, dicy is positive and b negative, so 0.3 stays.
         double alpha = Math.atan2(
               (Math.abs(ra) + Math.abs(de)) / 2,
               (Math.abs(ps) + Math.abs(dicy)) / 2);
         if (dicy < 0)
            alpha = -alpha + Math.PI;
         if (ra > 0)
            alpha = -alpha;
         loc.setAngle(alpha);
         // The scale is the averaged diagonal term divided by |cos(angle)|; continuing the
         // example, 1.9107 / 0.9553 = 2. transform() is called last, once location, angle and
         // scale are all set.
         loc.setScale((Math.abs(ps) + Math.abs(dicy)) / 2 / Math.abs(Math.cos(alpha)));
         loc.transform();
         in.close();
      } catch (Exception ex) {
         // Any exception, including a bad number among the first six lines, becomes an IOException
         // carrying the path and the line number reached. The reader is closed only on success.
         throw new IOException("Fehler in Datei: " + fullPath + " in Zeile: " + (in != null ? in.getLineNumber() : 0));
      }
   }

   /**
    *  Liefert die Wahren Grenzen des Bildes. Keine Rotation!
    *
    */
   public DRectangle getBounds() {
      return loc.getImageBounds();
   }

   /**
    *  Abmessungen des Bildes. Keine Rotation!
    *
    */
   public DDimension getSize() {
      // Width and height of the unrotated bounds.
      DRectangle r1 = getBounds();
      return new DDimension(r1.width, r1.height);
   }

   /**
    *  Zentralpunkt des Bildes. Keine Rotation!
    *
    */
   public DPoint getHashPoint() {
      DRectangle r1 = getBounds();
      // Centre of the bounds with the axes swapped: the horizontal centre, from y and width, goes
      // into the DPoint's x, and the vertical centre, from x and height, into its y. This matches
      // xc and yc in drawInscription.
      return new DPoint(r1.y + r1.width / 2, r1.x + r1.height / 2);
   }

   public DPoint getCatchPoint() {
      return getHashPoint();
   }

   /**
    *  Sichtbar im Viewport.
    *
    */
   public boolean isViewable(IViewport r) {
      // Uses the unrotated bounds, so a rotated image counts as visible whenever its bounding box
      // touches the viewport.
      return r.intersects(getBounds());
   }

   /**
    *  Zeichnet das Bild in den Graphik Context des Entwurfbereites im
    *  DataCanvas.
    *
    * @param  g             Graphik Context des Ausgabegeräts
    */
   public void drawObject(IGraphics g, boolean profile, boolean selected) {
      // The global image flag gates every step, control points included. The steps run in painting
      // order: the raster first, then outline and name over it, and control points last on top.
      if (!KafPlotProperties.isImgVisible)
         return;
      if (KafPlotProperties.isImgFillVisible && !selected)
         //Markierte Elemente werden ohne Hintergrund gezeichnet
         drawBackground(g, profile, selected);
      if (KafPlotProperties.isImgPolyVisible || selected)
         //Markierte Elemente werden IMMER gezeichnet
         drawForeground(g, profile, selected);
      if (KafPlotProperties.isImgTextVisible || selected)
         //Markierte Elemente werden IMMER gezeichnet
         drawInscription(g, profile, selected);
      // Controls are always drawn with selected false, and drawControls checks isControlsVisible
      // again.
      if (isControlsVisible)
         drawControls(g, profile, false);
   }

   /**
    * Parameters of the last image built by drawBackground: the cropped pixel rectangle, the map
    * scale, the total angle, the filter settings and the half-pixel shifted origin. A repaint
    * rebuilds viewImage only when one of them differs from the current value.
    */
   protected Rectangle lastArea = new Rectangle();
   double lastScale, lastAngle;
   int lastAlpha, lastBright, lastContrast, lastSharp, lastGray;
   boolean lastAlphaAlt;
   double lastY, lastX;

   /**
    *  Zeichnet das Begrenzungspolygon in den Graphik Context des
    *  Entwurfbereites im DataCanvas.
    *
    */
   public void drawForeground(IGraphics g, boolean profile, boolean selected) {
      // The polygon's y values are passed as the first coordinate of each point and its x values
      // as the second, the same axis order used elsewhere in this class. The fourth edge closes
      // the outline from corner 3 back to corner 0.
      if (!isViewable(g.getViewport()))
         return;
      g.getGraphics().setColor(KafPlotColor.IMAGE_FG);
      DPolygon p = loc.getImagePolygon();
      g.drawLine(p.ypoints[0], p.xpoints[0], p.ypoints[1], p.xpoints[1]);
      g.drawLine(p.ypoints[1], p.xpoints[1], p.ypoints[2], p.xpoints[2]);
      g.drawLine(p.ypoints[2], p.xpoints[2], p.ypoints[3], p.xpoints[3]);
      g.drawLine(p.ypoints[3], p.xpoints[3], p.ypoints[0], p.xpoints[0]);
   }

   /**
    * Shared text style for the image names drawn by drawInscription.
    */
   private static final TextArt TA = TextArt.create(10);

   /**
    *  Zeichnet Beschriftung in den Graphik Context des
    *  Entwurfbereites im DataCanvas.
    *
    */
   public void drawInscription(IGraphics g, boolean profile, boolean selected) {
      // The name is drawn only if the image centre lies inside the graphics area. It is centred
      // there and turned by the image angle, plus the view rotation, plus a quarter turn.
      if (name == null)
         return;
      if (!isViewable(g.getViewport()))
         return;
      DRectangle bounds = getBounds();
      double xc = bounds.y + (bounds.width / 2.0d);
      double yc = bounds.x + (bounds.height / 2.0d);
      if (!g.contains(xc, yc))
         return;
      Graphics gc = g.getGraphics();
      gc.setColor(KafPlotColor.IMAGE_FG);
      TextSymbol.paint(gc, name,
                       g.getGraphicPoint(xc, yc, new Point()), TA,
                       Text.CENTER_MM, Text.RAHMEN_OHNE,
                       loc.getAngle() + g.getRotation() + (Math.PI / 2),
                       1.0);
   }

   /**
    * Maps the four corners of the screen view rectangle to data coordinates and returns their
    * bounding box, so under view rotation the result still covers the whole visible area. The
    * corners are added around the rectangle in order (top-left, top-right, bottom-right,
    * bottom-left) so the polygon does not cross itself.
    */
   private DRectangle getDataViewRect(IGraphics g, Rectangle viewRect) {
      DPoint p1 = g.getDataPoint(new Point(viewRect.x, viewRect.y), new DPoint());
      DPoint p2 = g.getDataPoint(new Point(viewRect.x + viewRect.width, viewRect.y), new DPoint());
      DPoint p3 = g.getDataPoint(new Point(viewRect.x, viewRect.y + viewRect.height), new DPoint());
      DPoint p4 = g.getDataPoint(new Point(viewRect.x + viewRect.width, viewRect.y + viewRect.height), new DPoint());
      //Grad berechnen
      DPolygon polygon = new DPolygon(4);
      polygon.addPoint(p1);
      polygon.addPoint(p2);
      polygon.addPoint(p4);
      polygon.addPoint(p3);
      return polygon.getBounds();
   }

   /**
    *  Zeichnet das Bild in den Graphik Context des
    *  Entwurfbereites im DataCanvas.
    *
    */
   public void drawBackground(IGraphics g, boolean profile, boolean selected) {
      // Without a raster there is nothing to draw, e.g. after removeImageData.
      if (raster == null)
         return;
      if (!isViewable(g.getViewport()))
         return;
      try {
         // y0 and x0 shift the image location by half a pixel size on each axis. They are the
         // origin for all pixel/data conversions below and part of the cache key.
         double y0 = loc.getLocation().y - loc.getScale() / 2.0;
         double x0 = loc.getLocation().x + loc.getScale() / 2.0;
         loc.getWidth();
         loc.getHeight();
         double scale = loc.getScale();
         double bta = loc.getAngle();
         // mapscale is screen pixels per data unit and scale is data units per image pixel, so one
         // image pixel covers scale*mapscale screen pixels.
         Rectangle r1 = g.getViewRect();
         double rotation = g.getRotation();
         double mapscale = g.getScale();
         DRectangle dataViewRect = getDataViewRect(g, r1);
         double sinB = Math.sin(bta);
         double cosB = Math.cos(bta);
         DRectangle b = getBounds();
         if (!dataViewRect.intersects(b))
            return; // Bild nicht im Ausschnitt
         // rs is the on-screen part of the image bounds, in data coordinates.
         DRectangle rs = dataViewRect.intersect(b);
         // Sichtbaren Ausschnitt in Bildpixel umrechnen
         Polygon p1 = new Polygon();
         // Each corner of rs is taken relative to the origin (horizontal offset x00, downward
         // offset y00), rotated back by the image angle and divided by scale to give a pixel
         // position. Example: angle 0, scale 2, y0 100 and x0 500; a corner at y 110, x 490 gives
         // x00 10, y00 10 and pixel (5, 5). The bounding box of the four results is the pixel area
         // needed, even when the image is rotated.
         double x00 = rs.y - y0;
         double y00 = x0 - (rs.x + rs.height);
         p1.addPoint(
            (int) Math.rint((cosB * x00 + sinB * y00) / scale),
            (int) Math.rint((cosB * y00 - sinB * x00) / scale));
         x00 = rs.y + rs.width - y0;
         y00 = x0 - (rs.x + rs.height);
         p1.addPoint(
            (int) Math.rint((cosB * x00 + sinB * y00) / scale),
            (int) Math.rint((cosB * y00 - sinB * x00) / scale));
         x00 = rs.y - y0;
         y00 = x0 - rs.x;
         p1.addPoint(
            (int) Math.rint((cosB * x00 + sinB * y00) / scale),
            (int) Math.rint((cosB * y00 - sinB * x00) / scale));
         x00 = rs.y + rs.width - y0;
         y00 = x0 - rs.x;
         p1.addPoint(
            (int) Math.rint((cosB * x00 + sinB * y00) / scale),
            (int) Math.rint((cosB * y00 - sinB * x00) / scale));
         // The pixel area is limited to the clip rectangle and then to the image, and the +1 keeps
         // the last partly visible row and column. Example: with x 5, width 99 and an image 100
         // wide, min(100, 105) gives 100, so the crop is 95 pixels wide starting at 5.
         Rectangle r2 = p1.getBoundingBox().intersection(loc.getClipRect());
         int r2x = Math.max(0, r2.x);
         int r2y = Math.max(0, r2.y);
         int r2width = Math.min(width, r2.x + r2.width + 1);
         int r2height = Math.min(height, r2.y + r2.height + 1);
         // pp is the screen position of the crop's top-left pixel corner, converted forward with
         // the same rotation; the image is drawn there.
         Point pp = g.getGraphicPoint(
               y0 + (cosB * r2x - sinB * r2y) * scale,
               x0 - (sinB * r2x + cosB * r2y) * scale,
               new Point());
         int dx = pp.x;
         int dy = pp.y;
         r2 = new Rectangle(r2x, r2y, r2width - r2x, r2height - r2y);
         // adA is the image's total turn on screen, view rotation plus image angle. r3 is the
         // crop's size on screen. With a turn, Rotate (in degrees, opposite sign) resizes r3 to
         // the turned area, and its x and y move the drawing origin to match.
         double adA = rotation + bta;
         Rotate rotater = null;
         Rectangle r3 = new Rectangle(0, 0,
               (int) Math.rint(r2.width * scale * mapscale),
               (int) Math.rint(r2.height * scale * mapscale));
         // rotater stays null only when adA is 0. In that case ar is 0 and cos(adA) is 1, so the
         // rotate filter, the only user of rotater, is never added.
         if (adA != 0) {
            rotater = new Rotate(-(adA * 180 / Math.PI));
            rotater.transformSpace(r3);
            dx += r3.x;
            dy += r3.y;
         }
         // WMS Bilder ohne alternativen Alphawert
         boolean color = alphaAlternate && !(this instanceof WmsGeoImage);
         // The colour filter runs when any colour setting is set; the change check compares each
         // setting on its own.
         boolean colorfilter = alpha != 0 || color || bright != 0 || contrast != 0;
         // The filter chain runs again only when something in the cache key has changed; otherwise
         // the existing viewImage is drawn at the new offset. The old image is flushed first to
         // release its pixel data.
         if (viewImage == null
                || !r2.equals(lastArea)
                || mapscale != lastScale
                || adA != lastAngle
                || alpha != lastAlpha || color != lastAlphaAlt
                || bright != lastBright || contrast != lastContrast
                || sharp != lastSharp
                || gray != lastGray
                || y0 != lastY
                || x0 != lastX) {
            if (viewImage != null)
               viewImage.flush();
            ImageProducer ip;
            // Only the cropped pixel area is taken from the raster, so filters and scaling work on
            // the visible part alone.
            ip = raster.getCroppedImageProducer(
                  (int) Math.rint(r2.x), (int) Math.rint(r2.y),
                  (int) Math.rint(r2.width), (int) Math.rint(r2.height));
            // Skalieren oder rotieren einrechnen
            double ar = Math.abs(2 * Math.sin(adA / 2) * Math.max(r3.width, r3.height));
            // ar is the distance, in screen pixels, that a corner at max(width, height) from the
            // pivot travels under rotation adA. Example: adA 0.001 and a 500 pixel area give
            // 2*sin(0.0005)*500 ≈ 0.5, so no rotate filter is added. Above 1, one image pixel
            // covers more than one screen pixel, and filtering happens before the image is rotated
            // and then scaled to r3, the turned size.
            if (mapscale * scale > 1) {
               // Vergrößerung: erst filtern, dann skalieren
               if (gray != 0)
                  ip = new FilteredImageSource(ip, new GrayFilter(gray));
               if (colorfilter)
                  ip = new FilteredImageSource(ip,
                        new ColorFilter(alpha, bright, contrast, color));
               if (sharp != 0) {
                  // sharp / 20 is integer division: values up to 19 give 0, and 45 gives 2.
                  ip = new FilteredImageSource(ip, new PassFilter(ip, sharp / 20));
               }
               // Rotation is applied when the rotated edge moves at least a pixel or the image is
               // turned by more than a right angle; below that the Rotate filter is skipped.
               if (ar > 1 || Math.cos(adA) < 0)
                  ip = new FilteredImageSource(ip, rotater);
               ip = new FilteredImageSource(ip,
                     new ReplicateScaleFilter(r3.width, r3.height));
            } else {
               // Verkleinerung: erst skalieren, dann filtern
               ip = new FilteredImageSource(ip,
                     new ReplicateScaleFilter((int) Math.rint(r2.width * scale * mapscale),
                     (int) Math.rint(r2.height * scale * mapscale)));
               if (gray != 0)
                  ip = new FilteredImageSource(ip, new GrayFilter(gray));
               if (colorfilter)
                  ip = new FilteredImageSource(ip,
                        new ColorFilter(alpha, bright, contrast, color));
               if (sharp != 0)
                  ip = new FilteredImageSource(ip, new PassFilter(ip, sharp / 20));
               if (ar > 1 || Math.cos(adA) < 0)
                  ip = new FilteredImageSource(ip, rotater);
            }
            // The last* values are stored only after the image has been built, so a failure
            // earlier leaves the cache key unchanged and the next paint rebuilds.
            viewImage = Toolkit.getDefaultToolkit().createImage(ip);
            GraphicsUtils.waitForImage(viewImage);
            lastArea = r2;
            lastAngle = adA;
            lastAlpha = alpha;
            lastAlphaAlt = color;
            lastBright = bright;
            lastContrast = contrast;
            lastSharp = sharp;
            lastGray = gray;
            lastScale = mapscale;
            lastY = y0;
            lastX = x0;
         }
         Graphics gg = g.getGraphics();
         gg.drawImage(viewImage, dx, dy, null);
      } catch (Exception ex) {
         // Any failure ends this paint without drawing the image; details are printed only in
         // debug mode.
         if (KafPlot.debug())
            ex.printStackTrace();
      }
   }

   /**
    * Copies an image into an ARGB buffer and writes it as "<name>.png". An image whose size is not
    * yet known reports -1, which makes the BufferedImage constructor throw. That error, like any
    * write error, is printed and otherwise ignored.
    */
   private void _writeImage(Image img, String name) {
      try {
         BufferedImage buf =
               new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
         Graphics2D g = buf.createGraphics();
         g.drawImage(img, 0, 0, null);
         g.dispose();
         ImageIO.write(buf, "png", new File(name + ".png"));
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Strokes: 2 when digitWidth is above 10, 1 otherwise, and 4 for the highlight halo underneath.
    */
   private static final BasicStroke CONTROL_LINE_2 = new BasicStroke(2f);
   private static final BasicStroke CONTROL_LINE_1 = new BasicStroke(1f);
   private static final BasicStroke HIGHLIGHT_LINE = new BasicStroke(4f);

   /**
    *  Zeichnet die Paßpunkte
    *
    */
   public void drawControls(IGraphics g, boolean profile, boolean selected) {
      // Only control points that are both valid and used are drawn.
      if (!isControlsVisible || !isViewable(g.getViewport()))
         return;
      Enumeration e = loc.trafoElements();
      while (e.hasMoreElements()) {
         ImageControlPoint cp = (ImageControlPoint) e.nextElement();
         if (cp.isValid() && cp.isUsed()) {
            drawControl(g, cp, profile, selected);
         }
      }
   }

   public void drawControl(IGraphics g, ImageControlPoint cp, boolean profile, boolean selected) {
      Graphics gc = g.getGraphics();
      // When selected, drawing switches to XOR mode, so painting the same marks again removes
      // them; highlight halos are skipped in that case.
      if (selected)
         gc.setXORMode(KafPlotColor.RAISED);
      else
         gc.setPaintMode();
      Punkt punkt = cp.getPunkt();
      DPoint orgImagePoint = cp.getImagePoint();
      // rplImagePoint is where the point's image position lands in data coordinates after the
      // location transform, and punkt is the point's own position. The control is skipped when
      // neither of them is inside the graphics area.
      DPoint rplImagePoint = loc.transform(orgImagePoint.x, orgImagePoint.y);
      if (punkt == null || orgImagePoint == null || rplImagePoint == null)
         return;
      if (!g.contains(punkt) && !g.contains(rplImagePoint))
         return;
      // Examples: digitWidth 15 gives stroke 2 and ro 4; digitWidth 10 gives stroke 1 and ro 4;
      // digitWidth 8 gives stroke 1 and ro 2.
      BasicStroke stroke = digitWidth > 10 ? CONTROL_LINE_2 : CONTROL_LINE_1;
      int ro = digitWidth >= 10 ? 4 : 2;
      // With digit marks on, the point gets a small filled dot and a line to its image position;
      // without them it gets an open circle of size ro*2. Disabled points use DISABLE_COLOR.
      if (isControlVisible()) {
         if (isDigitVisible()) {
            if (isHighlight() && !selected) {
               gc.setColor(HIGHLIGHT_COLOR);
               g.drawOval(punkt, ro, HIGHLIGHT_LINE, false);
            }
            gc.setColor(cp.isEnabled() ? controlColor : DISABLE_COLOR);
            g.fillOval(punkt, ro, stroke, false);
            //Verbindung Punktlage - Punktort
            g.drawLine(rplImagePoint, punkt);
         } else {
            if (isHighlight() && !selected) {
               gc.setColor(HIGHLIGHT_COLOR);
               g.drawOval(punkt, ro * 2, HIGHLIGHT_LINE, false);
            }
            gc.setColor(cp.isEnabled() ? controlColor : DISABLE_COLOR);
            g.drawOval(punkt, ro * 2, stroke, false);
         }
      }
      // The circle around the image position needs a digitWidth of 10 or more, but the cross is
      // always drawn. tickSize converts screen pixels into image pixels so the cross keeps its
      // on-screen size: digitWidth 15 gives 11.25 px, and with map scale 2 and image scale 0.5
      // that is 11.25 / 2 / 0.5 = 11.25 image pixels each way. Each arm end goes through
      // loc.transform, so the cross turns with the image.
      if (isDigitVisible()) {
         if (digitWidth >= 10) {
            if (isHighlight() && !selected) {
               gc.setColor(HIGHLIGHT_COLOR);
               g.drawOval(rplImagePoint, digitWidth, HIGHLIGHT_LINE, false);
            }
            gc.setColor(cp.isEnabled() ? controlColor : DISABLE_COLOR);
            g.drawOval(rplImagePoint, digitWidth, stroke, false);
         }
         // Minimum of 8 pixel and 75% of digit width
         // zoom factor: bild/objekt pixel per dataUnit
         double tickSize = Math.max(8d, (0.75d * digitWidth)) / g.getScale() / loc.getScale();
         // draw cross
         g.drawLine(loc.transform(orgImagePoint.x - tickSize, orgImagePoint.y),
               loc.transform(orgImagePoint.x + tickSize, orgImagePoint.y),
               stroke, false, false);
         g.drawLine(loc.transform(orgImagePoint.x, orgImagePoint.y - tickSize),
               loc.transform(orgImagePoint.x, orgImagePoint.y + tickSize),
               stroke, false, false);
      }
      // The label shows cp.getRs() with two decimals, centred horizontally on the image position.
      // With digit marks off it is centred on the point instead, with offset ro*3.
      if (isGapVisible()) {
         Font f = KafPlotProperties.getPeFont();
         FontMetrics fm = gc.getFontMetrics(f);
         gc.setFont(f);
         Point pnt = new Point();
         Point pnp = new Point();
         String rs = IFormat.f1_2.format(cp.getRs());
         int o = digitWidth + 2;
         //gap-offset
         pnt = g.getGraphicPoint(punkt, pnt);
         if (isDigitVisible()) {
            pnp = g.getGraphicPoint(rplImagePoint, pnp);
         } else {
            pnp = pnt;
            o = ro * 3;
         }
         int cw = fm.stringWidth(rs);
         pnp.x -= cw / 2;
         // The label is placed away from the point: below the mark when the point lies higher on
         // screen, above it otherwise, o pixels beyond the mark. Adding height minus descent moves
         // the baseline down so the text starts below the offset; subtracting o plus descent keeps
         // the bottom of the text above it. The highlight box spans ascent plus descent and
         // extends 2 pixels on each side.
         if (pnt.y < pnp.y) {
            pnp.y += o + fm.getHeight() - fm.getDescent();
         } else {
            pnp.y -= o + fm.getDescent();
         }
         if (isHighlight() && !selected) {
            gc.setColor(HIGHLIGHT_COLOR);
            gc.fillRect(pnp.x - 2, pnp.y - fm.getAscent(), cw + 4, fm.getAscent() + fm.getDescent());
         }
         gc.setColor(cp.isEnabled() ? controlColor : DISABLE_COLOR);
         gc.drawString(rs, pnp.x, pnp.y);
      }
   }
}
