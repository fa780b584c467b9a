/*
 * Shows a Web Map Service as a background image. It keeps the server's layers, image formats,
 * coordinate systems and query formats in sets that callers fill in. On each unclipped
 * drawBackground it works out the visible area in data coordinates and builds a GetMap URL. It
 * downloads and decodes the image only when that URL changed, then hands painting to the
 * superclass. query and save reuse the path, parameters, bounding box, size, format and system
 * stored by the last draw, so a draw must come before either call.
 */
package de.nordania.kafplot;

import com.sun.jimi.core.Jimi;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IGraphics;
import de.nordania.awt.IProgressElement;
import de.nordania.geom.DPoint;
import de.nordania.kafplot.io.TfwWriter;
import de.nordania.text.IFormat;
import de.nordania.xml.XMLElement;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * 
 * Bildklasse für den Zugriff auf einen WebMapService
 * 
 * <strong> PROTOTYPE </strong>
 * TO-DO List :
 * -------------
 * - Download in einem optimaten KOOSystem
 * - Optimierung (caching etc.)
 */

public class WmsGeoImage extends GeoImage
{
  /**
   * Base name of the file that query writes into the working directory; the extension comes from
   * the matching PRIOR_FORMATS entry.
   */
  private static final String INFO_FILE_NAME="KafPlot.WMS.GetFeatureInfo";
  // Präferenz für zu verwendende Formate beim Abfragen von Informationen
  private static final String PRIOR_FORMATS="gml:xml,wms_xml:xml,xml:xml,html:html,txt:txt";

  /**
   * Capabilities of one server layer, stored in layers under its name.
   */
  private class Layer
  {
    public boolean queryable=false;
    public boolean opaque=false;
    public boolean cascaded=false;
    public boolean isVisible=true;
    public String  name=null;
    public String  title=null;
    public String  abstr=null;
    public String  legend=null;
    public String toString()
    {
      return name + ":" + title + ":" + abstr + ":" + (isVisible ? "visible" : "not visible");
    }
    public Layer(String lName, 
                 String lTitle,
                 String lAbstr, 
                 String lLegend, 
                 boolean lQueryable, 
                 boolean lVisible)
    {
      this.name  =lName;
      this.title =lTitle; 
      this.abstr =lAbstr;
      this.legend=lLegend;
      this.queryable=lQueryable;      
      this.isVisible=lVisible;
    }
  }

  /**
   * Layers keyed by name; adding a layer with an existing name replaces the earlier one.
   */
  private Hashtable layers=new Hashtable();
  /**
   * formats, systems and queryFormats store each string as both key and value, so they act as sets
   * and duplicates collapse.
   */
  private Hashtable formats=new Hashtable();
  private Hashtable systems=new Hashtable();
  private Hashtable queryFormats=new Hashtable();
	/**
	 * True only when setImageLocation was given a location equal to the one already set.
	 */
	boolean isValid=false;
  /**
   * Encoded credentials that getConnection sends as a Basic Proxy-Authorization header; null sends
   * no header.
   */
  String encProxyAuthorization=null;
  
  public void setAuthorization(String encProxyAuthorization)
  {
    this.encProxyAuthorization=encProxyAuthorization;
  }
  
  public String getAuthorization()
  {
    return encProxyAuthorization;
  }
  
  public void addFormat(String form)
  {
    formats.put(form,form);
  }

  public void addQueryFormat(String qForm)
  {
    queryFormats.put(qForm,qForm);
  }
  
  public void addSystem(String sys)
  {
    systems.put(sys,sys);
  }
  
  /**
   * Keys come in Hashtable order, which is not the order they were added.
   */
  public Enumeration systems()
  {
    return systems.keys();
  }

  /**
   * fügt eine <code>Layer</code> in die Liste der unterstützten Layer ein. 
   * 
   * @param lName     Name des Layers
   * @param lTitle    Titel
   * @param lAbstr    Beschreibung
   * @param lLegend   URL für die Legende
   * @param lQueryable wenn true, kann dieser Layer mit GetFeatureInfo abgefragt werden.
   * @param lVisible  
   */
  public void addLayer(String lName, 
                       String lTitle,
                       String lAbstr, 
                       String lLegend, 
                       boolean lQueryable, 
                       boolean lVisible)
  {
    Layer l=new Layer(lName,lTitle,lAbstr,lLegend,lQueryable,lVisible);
    layers.put(lName,l);
  }

  /**
   * @param layerName Name des Layers
   * @return <code>true</code>, wenn dieser Layer existiert und angezeigt werden soll.
   */
  public boolean isLayerVisible(String layerName)
  {
    boolean res=false;
    Layer l=(Layer)layers.get(layerName);
    if (l!=null) 
    {
      // An unknown layer name gives false.
      res=l.isVisible;
    }
    
    return res;
  }	
  
  /**
   * setzt die Sichtbarkeit des Layers.
   * 
   * @param layerName Name des zu setzenden Layers
   * @param visible <code>true</code>, wenn dieser Layer existiert und voraussichtlich angezeigt werden soll
   * 
   */
  public void setLayerVisible(String layerName, boolean visible)
  {
    Layer l=(Layer)layers.get(layerName);
    if (l!=null) 
    {
      // Unknown names are ignored silently.
      l.isVisible=visible;
    }
  }
  
  /**
   * Wenn ein einzelner Layer nicht sichtbar ist, kann es sein,
   * dass er dennoch abgefragt werden kann, z.B. wenn sein 
   * Max-Scale Faktor überschritten wurde.
   * 
   * @param layerName Name des Layers
   * @return <code>true</code>, wenn dieser Layer abgefragt werden kann.
   */
  public boolean isLayerQueryable(String layerName)
  {
    boolean res=false;
    Layer l=(Layer)layers.get(layerName);
    if (l!=null) 
    {
      // An unknown layer name gives false.
      res=l.queryable;
    }
    
    return res;
  }	
  
  /**
   * @return <code>true</code>, wenn mindestens ein Laer abgefragt werden kann.
   */
  public boolean isQueryable()
  {
    Enumeration le=layers.elements();
    while (le.hasMoreElements())
    {
      // Stops at the first queryable layer, whether it is visible or not.
      if (((Layer)le.nextElement()).queryable) return true;
    }
    return false;
  }
  
  /**
   * Eumeration über alle Layer
   * @return Eumeration über alle Layer
   */
  public Enumeration layers()
  {
    // Hashtable key order, which also fixes the order of names in the LAYERS parameter.
    return layers.keys();
  }

  /**
   * Titel für dien entsprechenden Layer
   * @return Titel für dien entsprechenden Layer
   */
  public String getLayerTitle(String lName)
  {
    String res=null;
    Layer  lau=(Layer)layers.get(lName);
    // Null both for an unknown layer and for a layer stored without a title.
    if (lau != null) res=lau.title;
    return res;
  }

  /**
   * Inhaltsangabe für dien entsprechenden Layer
   * @return Inhaltsangabe für dien entsprechenden Layer
   */
  public String getLayerAbstract(String lName)
  {
    String res=null;
    Layer  lau=(Layer)layers.get(lName);
    if (lau != null) res=lau.abstr;
    return res;
  }

  /**
   * URL für Legene für dien entsprechenden Layer
   * @return URL für Legene für dien entsprechenden Layer
   */
  public String getLayerLegend(String lName)
  {
    String res=null;
    Layer  lau=(Layer)layers.get(lName);
    if (lau != null) res=lau.legend;
    return res;
  }

  public Message getMessage() 
  {
  	return new Message(this,"Bild: "+getName(),
  	                   "Bild: "+getName()+" "+getWidth()+"x"+getHeight()+"px");
  }

	public void setImageLocation(GeoImageLocation loc)
	{
		GeoImageLocation oldLoc=getImageLocation();
		// Must run before the super call, because afterwards getImageLocation already returns the
		// new location.
		isValid=(oldLoc!=null)&&(oldLoc.equals(loc));
		super.setImageLocation(loc);
	}

  public String toString()
  {
    StringBuffer buf=new StringBuffer();
    buf.append("WmsGeoImage: ");
    if (getName() != null) buf.append(getName());
    else buf.append("ohne Namen");
    buf.append(" "+getWidth()+","+getHeight());
    return buf.toString();
  }

  /**
   * Chosen in drawBackground; save reuses them, and either may be null before a usable draw.
   */
  String system;
  String format;
  /**
   * Last GetMap URL that loaded without error; an equal URL skips the download.
   */
  private String lastURL=null;
  /**
   * requestPath is the server path ending so that parameters can follow; requestParam holds the
   * BBOX, FORMAT, WIDTH, HEIGHT, SRS and LAYERS part that query appends to.
   */
  String requestPath=null;
  String requestParam=null;


	/**
	 * Starts as an empty box, with min above max, until drawBackground fills it.
	 */
	double ymin			 =Double.MAX_VALUE;
	double xmin			 =Double.MAX_VALUE;
	double ymax			 =-Double.MAX_VALUE;
	double xmax			 =-Double.MAX_VALUE;
	
	/**
	 * Image size in pixels used before the first draw has computed one.
	 */
	int width =500;
	int height=500;
	
  /**
   * Wenn sich die Anfrage-URL geändert hat, wird hier
   * das Raster-Image Objekt entsprechend der Anzeigegröße vorgeladen.
   * @see GeoImage#drawBackground(IGraphics graphics, boolean drawBgr, boolean clip)
   */
	public void drawBackground(IGraphics g,boolean zeichnenKanten,
                             boolean doAlwaysInitBuffer)
	{
    // TO-DO !!!
    // doAlwaysInitBuffer entsprechend der xor-Hinweise beachten!
		if (!g.isClip())
		{
      GeoImageLocation oldLoc=getImageLocation();
      Rectangle        anz   =g.getViewRect();
		
			// The box is built from all four corners, so it covers the whole view whichever data
			// corner each screen corner maps to.
			Point  ul =new Point(anz.x,anz.y);
			Point  ur =new Point(anz.x+anz.width,anz.y);
			Point  ll =new Point(anz.x,anz.y+anz.height);
			Point  lr =new Point(anz.x+anz.width,anz.y+anz.height);

			DPoint uld=g.getDataPoint(ul,new DPoint());
			DPoint urd=g.getDataPoint(ur,new DPoint());
			DPoint lld=g.getDataPoint(ll,new DPoint());
			DPoint lrd=g.getDataPoint(lr,new DPoint());
			
			// Reset before accumulating so the previous draw's box cannot widen this one.
			ymin= Double.MAX_VALUE;
			xmin= Double.MAX_VALUE;
			ymax=-Double.MAX_VALUE;
			xmax=-Double.MAX_VALUE;

			ymin=Math.min(ymin,uld.y);
			ymax=Math.max(ymax,uld.y);
			ymin=Math.min(ymin,urd.y);
			ymax=Math.max(ymax,urd.y);
			ymin=Math.min(ymin,lld.y);
			ymax=Math.max(ymax,lld.y);
			ymin=Math.min(ymin,lrd.y);
			ymax=Math.max(ymax,lrd.y);

			xmin=Math.min(xmin,uld.x);
			xmax=Math.max(xmax,uld.x);
			xmin=Math.min(xmin,urd.x);
			xmax=Math.max(xmax,urd.x);
			xmin=Math.min(xmin,lld.x);
			xmax=Math.max(xmax,lld.x);
			xmin=Math.min(xmin,lrd.x);
			xmax=Math.max(xmax,lrd.x);
					
			// Width comes from the y extent and height from the x extent, matching the y-first
			// order of BBOX; for example a y range of 250 at scale 2 gives 500 pixels.
			width =(int)Math.rint((ymax-ymin)*g.getScale());
			height=(int)Math.rint((xmax-xmin)*g.getScale());
			
      GeoImageLocation newLoc=new GeoImageLocation(this);
			// Anchored at (ymin, xmax); the scale stored is the reciprocal of the graphics scale,
			// that is, data units per pixel.
			newLoc.setLocation(ymin,xmax);
			newLoc.setSize(ymax-ymin,xmax-xmin);
			newLoc.setScale(1/g.getScale());

			
      // Screen point of the box centre, where the loading text and any error text are centred.
      Point quer=g.getGraphicPoint((ymin+ymax)/2,(xmin+xmax)/2,new Point());

      // Kooordinatensystem feststellen, verwenden, wenn es vom WMS Server angeboten wird.
      system=null;
      // An explicitly named system wins; otherwise, only for system code 489, the zone of
      // DataBase.ymin picks "EPSG:3258"+zone if the server offers it, else "EPSG:258"+zone.
      if (DataBase.kooSystemName!=null)
      {
        system=DataBase.kooSystemName;
      }
      else 
      if (DataBase.getKooSystem()==489)
      {
        int zone=KoordinatenSystem.getZone(DataBase.ymin);
        if (systems.get("EPSG:3258"+zone) != null)
        {
          system="EPSG:3258"+zone;
        }
        else
        if (systems.get("EPSG:258"+zone) != null)
        {
          system="EPSG:258"+zone;
          // In this case only the y bounds drop everything above a million, e.g. 3512345.6 becomes
          // 512345.6. newLoc already holds the full values, but BBOX and save use the reduced
          // ones.
          ymin%=1000000;
          ymax%=1000000;
        }
      }
      System.out.println(system);

      format=null;
      // PNG is used when offered; otherwise the first Jimi decoder type, in Jimi's order, that the
      // server also lists; with no match format stays null.
      if (formats.get("image/png")==null)
      {        
  			String impFormats[]=Jimi.getDecoderTypes();
  			for (int i=0; i<impFormats.length;i++)
  			{
  				if (formats.get(impFormats[i])!=null) 
  				{
            format=impFormats[i];
  					break;
  				}
  			}
      }
      else format="image/png";
      
      // With no usable system or no usable format, the image is cleared rather than requested. The
      // draw below then shows no stale picture.
      if (system==null || format==null) setRasterImage(null);
      else
      {
			// Calls the superclass directly, so isValid is not recomputed here.
			super.setImageLocation(newLoc);
			
			StringBuffer sb=new StringBuffer();

      sb.append(getPathName() != null ? getPathName() : "");
      // A "?" is added only when the path lacks one; a null path gives an empty prefix.
      if (getPathName() != null && getPathName().indexOf("?") < 0) sb.append("?");
			
			requestPath =sb.toString();
			
			sb=new StringBuffer();
			sb.append("&BBOX="   +(ymin)+","+(xmin)+","+(ymax)+","+(xmax));
			sb.append("&FORMAT="  +format);
			sb.append("&WIDTH="  +width);
			sb.append("&HEIGHT=" +height);
			sb.append("&SRS="    +system);
			
      // The constructor turns alphaAlternate on, so transparency is normally requested.
      if (alphaAlternate) sb.append("&TRANSPARENT=true");

      sb.append("&LAYERS="	+getVisibleLayersAsString());
						
			requestParam=sb.toString();

				
			String u=requestPath+"SERVICE=WMS&REQUEST=GetMap&Version=1.1.1"+
			         requestParam;

      // Only a changed URL downloads; otherwise the superclass draws the image already held.
      if (!u.equals(lastURL))
      {

			Graphics gr=g.getGraphics();
      Font fnt=new Font("SansSerif",Font.BOLD|Font.ITALIC,16);
      FontMetrics fm=gr.getFontMetrics(fnt);

      final String bildTitle="Lade Bilddaten: "+getName()+" ...";
      gr.setFont(fnt);
			try 
			{

				gr.setColor(KafPlotColor.IMAGE_FG);
        // XOR mode makes a second drawing of the same string at the same spot erase it, which is
        // why the title is drawn again after loading or failing.
        gr.setXORMode(Color.magenta);

        gr.drawString(bildTitle,
                      quer.x-fm.stringWidth(bildTitle)/2,
                      quer.y);

                  
        URL url=new URL(u);
				URLConnection con=getConnection(url);
        
			  BufferedInputStream dataBugi=new BufferedInputStream(con.getInputStream());

			  // The mark lets the stream rewind to read the server's error text if decoding fails;
			  // if more than 1024 bytes were read, reset throws and that exception reaches the
			  // outer catch instead.
			  if (dataBugi.markSupported()) dataBugi.mark(1024);
				try 
				{
				  setRasterImage(Jimi.getRasterImage(dataBugi));
				}
				catch (Exception ex)
				{
		      if (dataBugi.markSupported()) dataBugi.reset();
					// The response is tried as XML, and the content of each top-level child is
					// appended to the message; if parsing fails, the raw lines are appended
					// instead.
					XMLElement xml=new XMLElement();
					StringBuffer sb1=new StringBuffer("Fehler beim Laden "+getName()+"\n");
					try
					{
						xml.parseFromReader((new InputStreamReader(dataBugi)));
						Enumeration nodes =xml.enumerateChildren();
						while (nodes.hasMoreElements())
						{
							XMLElement node=(XMLElement)nodes.nextElement();
							sb1.append(node.getContent());
						}
					}
					catch (Exception ex1)
					{
		        if (dataBugi.markSupported()) dataBugi.reset();
						LineNumberReader lnr=new LineNumberReader(new InputStreamReader(dataBugi));
						String  line=null;
						while ((line=lnr.readLine())!=null) sb1.append(line+"\n");
					}

					// Passed to the outer catch, which paints the text.
					throw new Exception(sb1.toString().trim());
				}
        
        gr.drawString(bildTitle,
                      quer.x-fm.stringWidth(bildTitle)/2,
                      quer.y);
        // Set only after a successful load, so a failed URL is tried again on the next draw.
        lastURL=u;
        gr.setPaintMode();
    	}
			catch (Exception ex)
			{
        gr.drawString(bildTitle,
                      quer.x-fm.stringWidth(bildTitle)/2,
                      quer.y);
        gr.setPaintMode();
        
        String exMsg=ex.getMessage();

        gr.setColor(KafPlotColor.IMAGE_FG);

        Font font=new Font("SansSerif",Font.PLAIN,12);
  		  FontMetrics fontMetrics = gr.getFontMetrics(font);					
        // The message is split at newlines and each line is drawn centred, one font height below
        // the previous one.
        StringTokenizer st=new StringTokenizer(exMsg,"\n");
        int y=quer.y;
        gr.setFont(font);
        while (st.hasMoreTokens())
        {
          String s=st.nextToken();
          gr.drawString(s,quer.x-fontMetrics.stringWidth(s)/2,y);
          y+=fontMetrics.getHeight();
        }
	  		// Returning skips the superclass drawing, so the error text stays visible.
	  		return;
			}
      }
    }
		}
		// Also reached for clipped drawing, on a cache hit, and when the image was cleared for
		// lack of a system or format.
		super.drawBackground(g,zeichnenKanten,doAlwaysInitBuffer);
	}

  /**
   * Sends GetFeatureInfo for pixel p of the last drawn map and opens the saved answer with the
   * system's file handler.
   */
  public void query(Point p)
  {
    StringBuffer qStr=new StringBuffer();
    		
    // The position goes out under both I/J and X/Y, the names used by different WMS versions.
    qStr.append("&I="+p.x);
    qStr.append("&X="+p.x);
    qStr.append("&J="+p.y);
    qStr.append("&Y="+p.y);

    qStr.append("&QUERY_LAYERS=");

    int anz=0;
    Enumeration le=layers.keys();
    while (le.hasMoreElements())
    {
      String layerName=le.nextElement().toString();
      // Only layers that are both visible and queryable are asked; with none, no request is sent.
      if (isLayerVisible(layerName) && isLayerQueryable(layerName)) 
      {
        if (anz>0) qStr.append(",");
        qStr.append(layerName);
        anz++;
      }
    }
    if (anz==0) return;

    String infoFormat=null;
    String extension="txt";

    // Lower level is better. For each server query format, every PRIOR_FORMATS entry it contains
    // is checked, and the earliest matching entry overall wins. Example: "text/html" matches html
    // at level 3 and "application/vnd.ogc.gml" matches gml at level 0, so GML with extension xml
    // is used. Ties keep the format seen first.
    int level=99;
    Enumeration le1=queryFormats.elements();
    while (le1.hasMoreElements())
    {
      String qFormat=le1.nextElement().toString();
      StringTokenizer st1=new StringTokenizer(PRIOR_FORMATS,",");
      int qLevel=0;
      while (st1.hasMoreElements())
      {
        String el=st1.nextToken();
        int    index=el.indexOf(":");
        String subel=el.substring(0,index);
        String ext  =el.substring(index+1);
        index=qFormat.indexOf(subel);
        if (index>=0)
        {
          if (qLevel<level)
          {
            level=qLevel;
            infoFormat=qFormat;
            extension=ext;
          }
        }
        qLevel++;
      }
    }
    // No server format matched any preferred entry, so nothing is requested.
    if (infoFormat==null) return;

    qStr.append("&INFO_FORMAT="+infoFormat);

    String fn=INFO_FILE_NAME+"."+extension;

    // Reuses the path and parameters of the last draw, so the query refers to the map currently
    // shown.
    String u=requestPath+"SERVICE=WMS&REQUEST=GetFeatureInfo&Version=1.1.1"+
                         requestParam+qStr.toString();
    try
    {
      URL url=new URL(u);
      URLConnection con=getConnection(url);
      BufferedInputStream dataBugi=new BufferedInputStream(con.getInputStream());


      LineNumberReader lnr=new LineNumberReader(new InputStreamReader(dataBugi));
      // The answer is copied line by line into the file, replacing any earlier one.
      PrintWriter out=new PrintWriter(new BufferedWriter(new FileWriter(new File(fn))));
      String line=null;
      while ((line=lnr.readLine())!=null) out.println(line);
      out.close();
      try
      {
        // Starte html oder xml viewer
        Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler "+fn);
      }
      catch (Exception e)
      {
      }
    }
    catch (Exception ex)
    {
      // Failures are only printed; the caller learns nothing.
      ex.printStackTrace();
    }

  }

  public void save(int saveFactor, IProgressElement pe, ExceptionList thrEx)
  {
    // saveFactor is clamped to 1..99, e.g. 0 gives 1 and 150 gives 99. Progress runs to f*f, the
    // tile count.
    int f=Math.min(Math.max(saveFactor,1),99);

    pe.setEndValue(f*f);
    pe.showProgress(0);

    if (f!=1)
    {
    StringBuffer sb=new StringBuffer();
    
    sb.append("&FORMAT="        +format);
    sb.append("&WIDTH="         +width);
    sb.append("&HEIGHT="        +height);
    sb.append("&SRS="           +system);
    sb.append("&LAYERS="        +getVisibleLayersAsString());

    String param=sb.toString();

    // Tile size in data units; with f=2 and a y range of 1000, dy is 500. Each tile is requested
    // at the full width and height, so resolution rises f times.
    double dy=(ymax-ymin)/f;
    double dx=(xmax-xmin)/f;
    double x=xmin;
    for (int i=0; i<f;i++)
    {
      double y=ymin;
      for (int j=0; j<f;j++)
      {
        String u=requestPath+"SERVICE=WMS&REQUEST=GetMap&Version=1.1.1"+param+
                 "&BBOX=" +(y)+","+(x)+","+(y+dy)+","+(x+dx);
        try
        {
          URL url=new URL(u);
          URLConnection con=getConnection(url);
          
          BufferedInputStream dataBugi=new BufferedInputStream(con.getInputStream());

      	  if (dataBugi.markSupported()) dataBugi.mark(1024);
    		  setRasterImage(Jimi.getRasterImage(dataBugi));
          // i counts steps along x and j along y, both from 1 with two digits, e.g. name_01_02.
          String name=getName()+"_"+IFormat.i02.format(i+1)+"_"+IFormat.i02.format(j+1);
          Jimi.putImage(getRasterImage(),name+".png");
          // The world file puts the tile origin at (y, x+dx) and averages the two pixel sizes;
          // dy=500, width=500, dx=500 and height=500 give 1.
          TfwWriter tfw=new TfwWriter(new File(name+".pgw"),y,x+dx,(dy/width+dx/height)/2,0);
          tfw.write();
          pe.showProgress((i+1)*(j+1),"Speichere "+name+".png");
        }
        catch (Exception ex)
        {
          // A failed tile is recorded and the loop goes on with the next one.
          thrEx.addException(ex);
        }
        y+=dy;
      }
      x+=dx;
    }
    // Each tile replaced the held raster image, so clearing lastURL forces the next draw to reload
    // the view.
    lastURL=null;
    }
    else 
    {
      try
      {
        String name=getName();
        Jimi.putImage(getRasterImage(),name+".png");     
        // Saves the image already loaded, anchored at (ymin, xmax) with the averaged pixel size.
        TfwWriter tfw=new TfwWriter(new File(name+".pgw"),ymin,xmax,((ymax-ymin)/width+(xmax-xmin)/height)/2,0);
        tfw.write();
      }
      catch (Exception ex)
      {
        thrEx.addException(ex);
      }
    }
    pe.showProgress(100);
  }

  /**
   * Adds the User-Agent always and Proxy-Authorization only when credentials are set, then opens
   * the connection before returning it.
   */
  private URLConnection getConnection(URL url) throws IOException
  {
    URLConnection con=url.openConnection();
    con.setRequestProperty("User-Agent",KafPlotVersion.getUserAgent());
    if (getAuthorization() != null) con.setRequestProperty("Proxy-Authorization","Basic "+getAuthorization());
    con.connect();
    return con;
  }

  private String getVisibleLayersAsString()
  {
    // Comma-joined names of visible layers in Hashtable key order; empty when no layer is visible.
    StringBuffer sb=new StringBuffer();
    
    int anz=0;
    Enumeration le=layers.keys();
    while (le.hasMoreElements())
    {
      String layerName=le.nextElement().toString();
      if (isLayerVisible(layerName)) 
      {
        if (anz>0) sb.append(",");
        sb.append(layerName);
        anz++;
      }
    }
    return sb.toString();
  }

  public WmsGeoImage() 
  {
    this(null,null);
  }

  public WmsGeoImage(String pathName,String name) 
  {
    super();
    setPathName(pathName);
    setName(name);
    // Goes through the overriding setImageLocation; with no earlier location, isValid ends up
    // false.
    setImageLocation(new GeoImageLocation(this));
    setAlphaAlternate(true);
  }
  
}
