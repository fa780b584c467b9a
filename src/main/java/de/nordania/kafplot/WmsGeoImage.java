/*
 * Fetches map images from a WMS server for the current view and draws them as a georeferenced
 * background. It also answers GetFeatureInfo queries and exports the view as image files with
 * world files. The add methods fill Hashtables used as sets (formats, systems, query formats) and
 * a name-to-Layer map whose visibility flags decide the LAYERS parameter. drawBackground must run
 * first: it derives the bounding box, pixel size, coordinate system and format, and stores
 * requestPath and requestParam, which query and save then reuse. Every HTTP request goes through
 * getConnection, and readExceptionStream turns server error bodies into message text.
 */
package de.nordania.kafplot;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.util.DataType;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IGraphics;
import de.nordania.awt.IProgressElement;
import de.nordania.awt.image.PassFilter;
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
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.FilteredImageSource;
import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
* WMS Bilder
*/
public class WmsGeoImage extends GeoImage
{
	/**
	 * Name stem of the file in the working directory that query writes the GetFeatureInfo answer
	 * to; the extension comes from PRIOR_FORMATS.
	 */
	private static final String INFO_FILE_NAME = "KafPlot.WMS.GetFeatureInfo";
	/**
	 * Pairs of "substring:file extension" in falling priority; query picks the configured info
	 * format that contains the earliest listed substring, so html beats text, gml and xml.
	 */
	private static final String PRIOR_FORMATS	= "html:html,text:txt,gml:xml,wms_xml:xml,xml:xml";

	/**
	 * Maps layer name to Layer; the other three tables use each value as its own key and so act as
	 * sets, where adding a value twice keeps one entry.
	 */
	private Hashtable layers		= new Hashtable();
	private Hashtable formats		= new Hashtable();
	private Hashtable systems		= new Hashtable();
	private Hashtable queryFormats	= new Hashtable();

	/**
	 * True only when setImageLocation was handed a location equal to the one already held.
	 */
	boolean isValid = false;

	/**
	 * Base64 credentials, sent as Basic headers by getConnection when not null.
	 */
	String encProxyAuthorization  = null;
	String encServerAuthorization = null;

    /**
     * Both parts are built by drawBackground and reused by query, so a GetFeatureInfo uses the
     * bounding box, size, system and layers of the last drawn map.
     */
    String requestPath	= null;
    String requestParam	= null;
    String preferedImageFormat = null;

	/**
	 * These start at the opposite extremes so the first Math.min/Math.max in drawBackground takes
	 * the corner value.
	 */
	double ymin = Double.MAX_VALUE;
	double xmin = Double.MAX_VALUE;
	double ymax = -Double.MAX_VALUE;
	double xmax = -Double.MAX_VALUE;
	/**
	 * Copy of ymin taken before any zone digits are stripped; save uses it as the left edge in the
	 * world files it writes.
	 */
	double dataYmin = 0;

	/**
	 * Factor in (0,1] applied to WIDTH and HEIGHT of the GetMap request; the answer is scaled back
	 * up to width x height.
	 */
	double resolution = 1D;
	/**
	 * Pixel size of the view, recomputed in drawBackground from the data span and the graphics
	 * scale.
	 */
	int width				= 500;
	int height				= 500;

	String system;
	String format;

	/**
	 * Set once a request succeeded only after swapping http and https; from then on getConnection
	 * swaps before the first attempt.
	 */
	boolean changeProtocol = false;

	/**
	* Standardkonstruktor
	*/
	public WmsGeoImage()
	{
		this(null,null);
	}

	/**
	* Konstruktor mit Pfad und Name
	* @param path Pfad (Adresse des WMS Servers - URL)
	* @param name Name
	*/
	public WmsGeoImage(String path, String name)
	{
		setPathName(path);
		setName(name);
		setImageLocation( new GeoImageLocation(this) );
		setAlphaAlternate(true);
	}

	/**
	* Setzt Proxy Authorization Information
	* @param a64_auth Authorization (base64) codiert
	*/
	public void setProxyAuthorization(String a64_auth)
	{
		this.encProxyAuthorization = a64_auth;
	}

	public String getProxyAuthorization()
	{
		return encProxyAuthorization;
	}

	/**
	* Setzt Server Authorization Information
	* @param a64_auth Authorization (base64) codiert
	*/
	public void setServerAuthorization(String a64_auth)
	{
		this.encServerAuthorization = a64_auth;
	}

	public String getServerAuthorization()
	{
		return encServerAuthorization;
	}

	/**
	* @param res Aufloesung (0 &lt; value &lt;= 1 )
	*/
	public void setResolution(double res)
	{
		// Values outside (0,1], such as 0 or 1.5, are ignored and the previous resolution stays.
		if (res > 0 && res <= 1)
			this.resolution = res;
	}

	/**
	* Setzt ein String, der das Gewuenschte Ausgabe-Format beschreibt.<br>
	* Als Standard gilt PNG
	* @param format Das gewuenschte Format
	*/
	public void addFormat(String format)
	{
		formats.put(format,format);
	}

	/**
	* Bevorzugtes WMS Format
	* @param format Bsp. image/png
	*/
	public void setPreferedImageFormat(String format)
	{
		if (format == null)
			return;

		// Only a type Jimi can decode is kept, and an unknown format leaves the previous
		// preference unchanged; drawBackground also requires it to be among the formats added with
		// addFormat.
		String[] wmsFormats = Jimi.getDecoderTypes();

		for (int i=0; i < wmsFormats.length;i++)
		{
			if (wmsFormats[i].equals(format))
			{
				this.preferedImageFormat = format;
			}
		}
	}
	/**
	 * Ein Konfigurationsformat fuer GetFeatureInfo
	 * @param format Format
	 */
	public void addQueryFormat(String format)
	{
		queryFormats.put(format,format);
	}

	public void addSystem(String name)
	{
		systems.put(name,name);
	}
	public Enumeration systems()
	{
		return systems.keys();
	}

	public void addLayer(String name, String title, String abstr, String legend, boolean queryable, boolean isVisible)
	{
		Layer layer = new Layer(name, title, abstr, legend, queryable, isVisible);
		// A second layer with the same name replaces the first one, including its visibility.
		layers.put(name,layer);
	}

	/**
	* Prueft ob Layer momentan eingeschaltet ist
	* @param name Layername
	* @return  True, wenn Layer eingeschaltet ist
	*/
	public boolean isLayerVisible(String name)
	{
		final Layer layer = (Layer)layers.get(name);
		return (layer != null && layer.isVisible);
	}

	public void setLayerVisible(String name, boolean isVisible)
	{
		final Layer layer = (Layer)layers.get(name);
		if (layer != null)
			layer.isVisible = isVisible;
	}

	/**
	* @param name Layername
	* @return True, wenn Layer queryable ist
	*/
	public boolean isLayerQueryable(String name)
	{
		final Layer layer = (Layer)layers.get(name);
		return (layer != null && layer.queryable);
	}

	/**
	 * @return True, wenn mindestens ein Layer queryable ist;
	 */
	public boolean isQueryable()
	{
		// Looks only at the queryable flag, whereas query also requires a layer to be visible.
		Enumeration ef = layers.elements();
		while (ef.hasMoreElements())
		{
			final Layer layer = (Layer)ef.nextElement();
			if (layer.queryable)
				return true;
		}
		return false;
	}

	/**
	* Liefert alle Layer als Enumeration
	* @return Enumeration
	*/
	public Enumeration layers()
	{
		// Hashtable keys come back in no defined order, and the same order feeds the LAYERS
		// parameter.
		return layers.keys();
	}

	/**
	* Titel des Layers
	* @param name Layername
	* @return Titel oder null
	*/
	public String getLayerTitle(String name)
	{
		final Layer layer = (Layer)layers.get(name);
		return (layer != null) ? layer.title : null;
	}

	/**
	* Zusammenfassung des Layers
	* @param name Layername
	* @return Zusammenfassung oder null
	*/
	public String getLayerAbstract(String name)
	{
		final Layer layer = (Layer)layers.get(name);
		return (layer != null) ? layer.abstr : null;
	}

	/**
	* Legende des Layers
	* @param name Layername
	* @return Legende oder null
	*/
	public String getLayerLegend(String name)
	{
		final Layer layer = (Layer)layers.get(name);
		return (layer != null) ? layer.legend : null;
    }

	/**
	* Gibt Message Objekt mit Name und Breite und Hoehe zurueck
	*/
	public Message getMessage()
	{
		return new Message( this, "Bild: " + getName(), "Bild: " + getName() + " " + getWidth() + "x" + getHeight() + "px");
	}

    /**
    * Setzt die Bildposition (setzt implizit den Rahmen)
    */
	public void setImageLocation(GeoImageLocation loc)
	{
		GeoImageLocation mloc = getImageLocation();

		// Compared before the superclass stores loc, so isValid reports whether the location is
		// unchanged.
		isValid = (mloc != null && mloc.equals(loc));

		super.setImageLocation(loc);
	}

	/**
	* Stringdarstellung
	* @return WmsGeoImage: Bildname Breite,Hoehe
	*/
	public String toString()
	{
		StringBuffer s = new StringBuffer();
		s.append("WmsGeoImage: ");
		if (getName() != null)
			s.append(getName());
		else
			s.append("ohne Namen");
		s.append(" " + getWidth() + "," + getHeight());
		return s.toString();
	}

    /**
     * URL of the last GetMap image that loaded successfully; null makes the next draw fetch again.
     */
    private String lastURL = null;

	/**
	* Zeichnet das Bild
	* @param ig Grafikkontext
	* @param direct Direkte Bildrepaint
	* @param clip True Beim Clipping
	*/
	public void drawBackground( final IGraphics ig, boolean direct, boolean clip )
	{
		// Only the non-clip pass computes and fetches; a clip pass goes straight to the superclass
		// drawing.
		if ( !ig.isClip() )
		{
			getImageLocation();

			// Maps the four corners of the view into data coordinates and keeps their bounding
			// box, so a rotated or mirrored mapping still yields a box covering the whole view.
			Rectangle rec = ig.getViewRect();
			DPoint pmin = ig.getDataPoint(new Point(rec.x, rec.y), new DPoint() );
			DPoint pmax = ig.getDataPoint(new Point(rec.x + rec.width, rec.y), new DPoint() );
			DPoint pmin2 = ig.getDataPoint(new Point(rec.x, rec.y+rec.height), new DPoint() );
			DPoint pmax2 = ig.getDataPoint(new Point(rec.x + rec.width, rec.y+rec.height), new DPoint() );

	   		ymin = Double.MAX_VALUE;
			xmin = Double.MAX_VALUE;
			ymax = -Double.MAX_VALUE;
			xmax = -Double.MAX_VALUE;

			ymin = Math.min(ymin,pmin.y);
			ymax = Math.max(ymax,pmin.y);
			ymin = Math.min(ymin,pmax.y);
			ymax = Math.max(ymax,pmax.y);

			ymin = Math.min(ymin,pmin2.y);
			ymax = Math.max(ymax,pmin2.y);
			ymin = Math.min(ymin,pmax2.y);
			ymax = Math.max(ymax,pmax2.y);

			xmin = Math.min(xmin,pmin.x);
			xmax = Math.max(xmax,pmin.x);
			xmin = Math.min(xmin,pmax.x);
			xmax = Math.max(xmax,pmax.x);

			xmin = Math.min(xmin,pmin2.x);
			xmax = Math.max(xmax,pmin2.x);
			xmin = Math.min(xmin,pmax2.x);
			xmax = Math.max(xmax,pmax2.x);

			// y is the horizontal axis here: width comes from the y span and height from the x
			// span, e.g. a y span of 250 at scale 2 gives 500 pixels.
			this.width = (int)Math.rint((ymax - ymin)*ig.getScale());
			this.height = (int)Math.rint((xmax - xmin)*ig.getScale());

			// Upper left corner is (ymin, xmax), and one pixel covers 1/scale data units, matching
			// the requested bounding box.
			final GeoImageLocation cloc = new GeoImageLocation(this);
    		cloc.setLocation(ymin,xmax);
    		cloc.setScale(1/ig.getScale());

			// Screen centre of the box, where the loading text and error messages are centred.
			Point point = ig.getGraphicPoint( ((ymin+ymax)/2), ((xmin+xmax)/2), new Point() );

            this.system = null;
    		// Taken before the modulo below, so world files keep the full y value.
    		this.dataYmin = ymin;

            // KoordinatenSystem setzen
            if (DataBase.kooSystemName != null)
            {
            	// An explicitly named system wins; otherwise, for system code 489, the zone from
            	// DataBase.ymin picks the first of the two EPSG names the server offers; in any
            	// other case system stays null and no image is fetched.
            	this.system = DataBase.kooSystemName;
			}
			else if (DataBase.getKooSystem() == 489)
			{
				int zone = KoordinatenSystem.getZone(DataBase.ymin);
				if (systems.get("EPSG:3258" + zone) != null)
					this.system = "EPSG:3258" + zone;
				else if (systems.get("EPSG:258" + zone) != null)
				{
					// Only the bounding box fields lose the zone digits, e.g. 32500000 % 1000000 =
					// 500000; width, height, cloc and dataYmin already hold the full values.
					this.system = "EPSG:258" + zone;
					// Rechtswerte ohne fuehrende Zonenkennziffer
					this.ymin %= 1000000;
					this.ymax %= 1000000;
				}
			}

            // Format
            this.format = null;

            // Order of choice: the preferred format if the server lists it, else image/png, else
            // the first Jimi decoder type the server lists; if none matches, format stays null.
            if (this.preferedImageFormat != null && formats.get(this.preferedImageFormat) != null)
            {
                this.format = this.preferedImageFormat;
            }
            else if (formats.get("image/png") != null)
			{
				this.format = "image/png";
			}
			else
			{
				String[] wmsFormats = Jimi.getDecoderTypes();
				for (int i=0; i < wmsFormats.length; i++)
				{
					String frm = wmsFormats[i];
					if (formats.get(frm) != null)
					{
						this.format = frm;
						break;
					}
				}
			}

			// Auf Fehler pruefen
			if (system == null || format == null)
			{
				// Without a system or format the raster image is cleared, though the superclass is
				// still called at the end.
				setRasterImage(null);
			}
			else
			{
				// The new location is stored only when a request can be built.
				super.setImageLocation(cloc);
	            // Neue URL generieren
				StringBuffer buf = new StringBuffer();

				buf.append( (getPathName() != null ? getPathName() : "") );

				// A "?" is added only when the path has none, so the fixed SERVICE part can follow
				// directly.
				if (getPathName() != null && getPathName().indexOf("?") < 0)
					buf.append("?");

				// ParameterBuffer
				requestPath  = buf.toString();
				buf = new StringBuffer();

				buf.append("&FORMAT=" + format);

				// Example: width 800 at resolution 0.5 requests WIDTH=400; the decoded image is
				// scaled back to 800 below.
				if (resolution != 1)
				{
					buf.append("&WIDTH=" 		+ ((int)Math.rint( width*resolution)));
					buf.append("&HEIGHT=" 	+ ((int)Math.rint(height*resolution)));
				}
				else
				{
					buf.append("&WIDTH=" 	+ width);
					buf.append("&HEIGHT=" 	+ height);
				}
				buf.append("&SRS=" 			+ system);

				if (alphaAlternate)
				{
					buf.append("&TRANSPARENT=true");
				}

				buf.append("&LAYERS=" + getVisibleLayersAsString());

				buf.append("&STYLES=");
				// Box order is ymin,xmin,ymax,xmax, with the horizontal y values first.
				buf.append("&BBOX="   	+ ymin +  "," + xmin + "," + ymax + "," + xmax );

				requestParam = buf.toString();

				// Compared with lastURL below; only a successful load records it, so a failed
				// request is retried on the next draw, while an unchanged URL keeps the image
				// already held.
				final String urlStr = requestPath + "SERVICE=WMS&REQUEST=GetMap&Version=1.1.1" + requestParam;

				// Wenn nicht das vorherige Bild:
				if (!urlStr.equals(lastURL))
				{
		            URL url;

		            long start = System.currentTimeMillis();
					final Graphics g2 = ig.getGraphics();

			        Font font = new Font("SansSerif", Font.BOLD | Font.ITALIC,32);
					FontMetrics fm = g2.getFontMetrics(font);
					String name = "Lade Bilddaten: " + getName() + " ...";

		            g2.setFont(font);
        			try
        			{
						g2.setColor(KafPlotColor.IMAGE_FG);
						// The loading text is drawn in XOR mode so that drawing it a second time,
						// after loading or in the error path, erases it again.
						g2.setXORMode(Color.magenta);
						g2.drawString(name, point.x - fm.stringWidth(name)/2, point.y);

	            		url = new URL(urlStr);
	            		URLConnection connection = getConnection(url);

						BufferedInputStream in = new BufferedInputStream(connection.getInputStream());

						// The mark lets readExceptionStream rewind to the start of the answer when
						// decoding fails, since a server error body is not an image; only about
						// the first 1024 bytes stay rewindable.
						if (in.markSupported())
							in.mark(1024);

						try
						{
							if (resolution != 0)
							{
					   			// Area averaging scales whatever size the server returned to the
					   			// view size width x height.
					   			FilteredImageSource smallSource =
					   				new FilteredImageSource( Jimi.getImageProducer( in ), new AreaAveragingScaleFilter(width, height) );

								setRasterImage(Jimi.createRasterImage(new FilteredImageSource(smallSource, new PassFilter(smallSource, 3)), 4));
							}
							else
							{
								setRasterImage( Jimi.getRasterImage(in) );
							}
				        }
				        catch (Exception ex)
				        {
				        	// The server's text or XML answer becomes the message, whose lines the
				        	// outer catch draws.
				        	throw new Exception (readExceptionStream(in) );
				        }

		   	 			System.out.println("RequestTime:" + (System.currentTimeMillis() - start));

				        g2.drawString(name, point.x-fm.stringWidth(name)/2, point.y);
						g2.setPaintMode();

						// Recorded only after decoding succeeded.
						lastURL = urlStr;
	        		}
	        		catch (Exception siex)
	        		{
						// The second XOR draw removes the loading text before the error lines are
						// drawn.
						g2.drawString(name, point.x-fm.stringWidth(name)/2, point.y);
						g2.setPaintMode();

						g2.setColor(KafPlotColor.IMAGE_FG);

						Font fontE = new Font("SansSerif", Font.PLAIN,12);
						FontMetrics fme = g2.getFontMetrics(fontE);
						// Each line of the message is centred at the point, one font height below
						// the last; the return skips the superclass drawing.
						StringTokenizer st = new StringTokenizer(siex.getMessage(),"\n");
						int y = point.y;

						g2.setFont(fontE);

						while(st.hasMoreTokens())
						{
							String str = st.nextToken();
							g2.drawString(str, point.x-fme.stringWidth(str)/2, y);
							y += fme.getHeight();
							System.out.println(str);
						}
						return;
            		}
            	}
 			}
		}
		super.drawBackground(ig,direct, clip);
	}

	/**
	 * Returns a connected HttpURLConnection for the URL, retrying once with the other scheme when
	 * the status is 300 or more.
	 */
	private URLConnection getConnection(URL url) throws IOException
	{
		// After an earlier swap succeeded, the other scheme is tried first.
		if (changeProtocol)
		{
			String uStr = url.toString();
			if (uStr.startsWith("http:"))
				uStr = "https:" + uStr.substring(5);
			else if (uStr.startsWith("https:"))
				uStr = "http:" + uStr.substring(6);

			url = new URL(uStr);
		}

		HttpURLConnection connection = (HttpURLConnection)url.openConnection();

		connection.setRequestProperty(
			"User-Agent",
			KafPlotVersion.getUserAgent()
		);

		if (getProxyAuthorization() != null)
			connection.setRequestProperty("Proxy-Authorization", "Basic " + getProxyAuthorization());

		if (getServerAuthorization() != null)
			connection.setRequestProperty("Authorization", "Basic " + getServerAuthorization());

		// Connecting and reading the response code happen here, so an error status is seen before
		// callers read the stream.
		connection.connect();

		int responseCode = connection.getResponseCode();

		// Bei Fehler mit dem jeweils anderen Protokoll versuchen
		if (responseCode >= 300)
		{
			// Any status of 300 or more triggers one retry with the other scheme; a URL with
			// neither scheme fails at once with the status in the message.
			String uStr = url.toString();

			if (uStr.startsWith("http:"))
				uStr = "https:" + uStr.substring(5);
			else if (uStr.startsWith("https:"))
				uStr = "http:" + uStr.substring(6);
			else
				throw new IOException("Keine Verbindung zu " + uStr + " , ResponseCode: " + responseCode);


			url = new URL(uStr);
			connection = (HttpURLConnection)url.openConnection();

			connection.setRequestProperty(
				"User-Agent",
				KafPlotVersion.getUserAgent()
			);

			if (getProxyAuthorization() != null)
				connection.setRequestProperty("Proxy-Authorization", "Basic " + getProxyAuthorization());

			if (getServerAuthorization() != null)
				connection.setRequestProperty("Authorization", "Basic " + getServerAuthorization());

			connection.connect();

			// A second failure throws, and changeProtocol is set only after the retry was
			// accepted.
			if (connection.getResponseCode() > 300)
				throw new IOException("Keine Verbindung zu " + uStr + " , ResponseCode: " + responseCode);

			changeProtocol = true;
		}

		return connection;
	}

	private Point queryPoint = null;

	/**
	 * Speichert einen festen Point, bei dem GetFeatureInfo abgeschickt wird,
	 * bei Nutzung von query() ohne Parameter
	 * @param point Bildschirmposition
	 */
	public void setQueryPoint(Point point)
	{
		// Stored for query calls made with null.
		this.queryPoint = point;
	}

	/**
	* Abfragen der Eigenschaften
	* @param point Bildschirmposition
	*/
    public void query(Point point)
    {
    	// An explicit point wins over the stored one; with neither, nothing is sent.
    	if (point == null)
    		point = queryPoint;

    	if (point == null)
    	{
			return;
		}
		StringBuffer buf = new StringBuffer();
		// The pixel position is sent under both the I/J and the X/Y names, so servers reading
		// either pair find it.
		buf.append("&I=" + point.x);
		buf.append("&X=" + point.x);
		buf.append("&J=" + point.y);
		buf.append("&Y=" + point.y);
		buf.append("&QUERY_LAYERS=");

		int cnt = 0;
		Enumeration ef = layers.keys();

		while (ef.hasMoreElements())
		{
			String layer = ef.nextElement().toString();
			if (isLayerVisible(layer) && isLayerQueryable(layer))
			{
				if (cnt > 0)
					buf.append(",");
				buf.append(layer);
				cnt++;
			}
		}
		// Without a layer that is both visible and queryable, no request is made.
		if (cnt == 0)
			return;

		// Example: with "text/plain" and "text/html" configured, "text/html" contains "html" at
		// priority 0 and is chosen with extension html, even though both contain "text" at
		// priority 1; on equal priority the first format enumerated wins.
		int minPrior = 99;
		String queryFormat = null;
		String ext = "txt";

		ef = queryFormats.elements();
		while (ef.hasMoreElements())
		{
			String format = ef.nextElement().toString();

			StringTokenizer st = new StringTokenizer(PRIOR_FORMATS, ",");
			cnt = 0;
			while (st.hasMoreElements())
			{
				String ftoken = st.nextToken();
				int pos = ftoken.indexOf(":");

				String form = ftoken.substring(0, pos);
				String fext = ftoken.substring(pos+1);

				if (format.indexOf(form) >= 0)
				{
					if (cnt < minPrior)
					{
						queryFormat = format;
						ext = fext;
						minPrior = cnt;
					}
				}
				cnt++;
			}
		}

		// If no configured format contains a listed substring, no request is sent.
		if (queryFormat == null)
			return;

		buf.append("&INFO_FORMAT=" + queryFormat);

		String tmpFile = INFO_FILE_NAME + "." + ext;

		buf.append("&FEATURE_COUNT=99");

		// Reuses the last GetMap path and parameters, so the bounding box and size in which the
		// pixel lies match the drawn map.
		final String urlStr = requestPath + "SERVICE=WMS&REQUEST=GetFeatureInfo&Version=1.1.1" + requestParam + buf.toString();

		try
		{
		   URL url = new URL(urlStr);

		   BufferedInputStream in = new BufferedInputStream( getConnection(url).getInputStream() );

		   LineNumberReader reader = new LineNumberReader( new InputStreamReader(in) );
		   // The answer is copied line by line into the working directory, overwriting the
		   // previous query's file; line ends become the platform's.
		   PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(new File(tmpFile))));

		   String line = null;

			while ( (line = reader.readLine()) != null )
			{
				writer.println(line);
			}
			writer.close();

			try
			{
				// Hands the file to rundll32's FileProtocolHandler to open it; a failing launch is
				// ignored.
				Runtime.getRuntime().exec( "rundll32 url.dll,FileProtocolHandler " + tmpFile );
			}
			catch (Exception ex)
			{
			}
		}
		catch (Exception ex)
		{
			// Other failures are only printed.
			ex.printStackTrace();
		}
	}

	/**
	 * Speichert den Bildausschnitt als Bilddateien mit TFW Dateien.<p>
	 * 2 Modi:<br>
	 * Bei divisions <= 1 wird nur NAME.EXT + NAME.TFW gespeichert.<br>
	 * Bei divisions > 1 werden "divisions" x "divisions" Dateien NAME_NN_NN.EXT + NAME_NN_NN.TFW gespeichert,
	 * nummeriert ab 01.
	 * @param divisions Kachelanzahl pro Achse
	 * @param pe ProgressElement
	 * @param el Fehlerspeicher
	 */
	public void save(int divisions, IProgressElement pe, ExceptionList el)
	{
		// Genutzte ImageExtension aufgrund des Formats bestimmen
		String ext 	 = DataType.getFileExtension(format);
		// TFW - Extension entsprechend setzen
		String extTFW = TfwWriter.createFileExtension(ext);
		// UserPath aufbauen mit File.separator
		String path = System.getProperty("user.dir") + File.separator;
		// Sicherstellen, dass nicht mehr als 99x99 Kacheln geladen werden
		divisions = Math.min(Math.max(divisions,1),99);

		// divisions was clamped just above, e.g. 0 becomes 1 and 150 becomes 99, so the end value
		// lies between 1 and 9801.
		pe.setEndValue(divisions*divisions);
		pe.showProgress(0);

        // A single division saves the image already held from the last draw instead of requesting
        // it again.
        if (divisions == 1)
        {
            try
            {
	            // Bildnamen aufbauen
    	        String nameImg 	= getName();
        	    // Bild speichern
            	Jimi.putImage(getRasterImage(),nameImg + "." + ext);
	            // TFW speichern
    	        TfwWriter tfw =
        	    	new  TfwWriter(new File(nameImg + "." + extTFW), dataYmin, xmax,
           	    	((ymax - ymin)/width + (xmax - xmin)/height)/2D, 0D);
            	// The world file gets dataYmin and xmax, the upper left corner with the full y
            	// value, and the mean of the two per-pixel spans, e.g. 500/500 and 250/250 give 1.
            	tfw.write();
        	}
	        catch (Exception ex)
    	    {
        	    // A failure is collected in el rather than thrown.
        	    el.addException(ex);
        	}
        }
        else
        {
        	StringBuffer buf = new StringBuffer();
        	// Parameter aufbauen
	    	buf.append("&FORMAT=" + format);

			// Each tile is requested at the full view size, so per axis the tiles together have
			// divisions times the view's pixels; no TRANSPARENT or resolution factor is added.
			buf.append("&WIDTH=" + width);
			buf.append("&HEIGHT=" + height);

			buf.append("&SRS=" + system);

			buf.append("&LAYERS=" + getVisibleLayersAsString());

			buf.append("&STYLES=");

			String param = buf.toString();

			// Intervalle bestimmen
			double dely = (ymax - ymin) / divisions;
			// Example: a 1000 by 600 box with 2 divisions gives tiles of 500 by 300 units.
			double delx = (xmax - xmin) / divisions;

			// Anfangspunkt holen
			double y = ymin;
			double x = xmin;
			// ryn follows y but starts at dataYmin, so world files keep the full y value even when
			// ymin lost its zone digits.
			double ryn = dataYmin;

			// The outer loop steps x and resets y and ryn after each row; the inner loop steps y,
			// so tile xi,yi covers y..y+dely and x..x+delx.
			for (int xi = 0; xi < divisions; xi++, y=ymin, x+=delx, ryn = dataYmin)
            {
    		    for (int yi = 0; yi < divisions; yi++, y+=dely, ryn+=dely)
                {
    				// Bounding box in the same y-first order as drawBackground.
    				final String urlStr = requestPath + "SERVICE=WMS&REQUEST=GetMap&Version=1.1.1" + param + "&BBOX="   	+ y +  "," + x + "," + (y+dely) + "," + (x+delx)
                    		;

                    try
    	            {
    					// Names count from 01 with two digits, e.g. NAME_01_03.
    					String nameImg = getName() + "_" + IFormat.i02.format(xi+1) + "_" + IFormat.i02.format(yi+1);

					   	URL url = new URL(urlStr);

				   		// Each tile overwrites the raster image held for drawing.
				   		BufferedInputStream in = new BufferedInputStream( getConnection(url).getInputStream() );

    					if (in.markSupported())
    						in.mark(1024);

						try
						{
							// Bild ermitteln
							setRasterImage( Jimi.getRasterImage( in ) );
				        }
				        catch (Exception ex)
				        {
				        	throw new Exception (readExceptionStream(in) );
				        }

		            	// Bild speichern
            			Jimi.putImage(getRasterImage(),nameImg + "." + ext);
    	        		// TFW speichern
    	        		TfwWriter tfw =
        	        		new  TfwWriter(new File(nameImg + "." + extTFW), ryn, x+delx,
        	        			(dely/width + delx/height)/2, 0D);
            		   	tfw.write();

            		   	// Example: with 3 divisions, tile xi=1, yi=2 reports 1*3+2+1 = 6 of 9.
            		   	pe.showProgress(xi*divisions + yi + 1,"Speichere " + nameImg + "." + ext);
    	            }
	        		catch (Exception exc)
    	    		{
        				// A failed tile is recorded, and the loop goes on with the next.
        				el.addException(exc);
		       		}
    	    	}
	    	}
			// Cleared because the tiles replaced the raster image, so the next drawBackground
			// fetches the view again.
			lastURL = null;
    	}

    	pe.showProgress(100);
	}

	private String readExceptionStream(BufferedInputStream in) throws Exception
	{
		// Rewinds to the mark set after the stream was opened, so the answer is read from its
		// start.
		if (in.markSupported())
			in.reset();

		XMLElement retXML = new XMLElement();
		// The first line names the image; the server text follows.
		StringBuffer retStr = new StringBuffer("Fehler beim Laden " + getName() + "\n");

		try
		{
			retXML.parseFromReader(new InputStreamReader(in));

			// For an XML answer the content of each top-level child is appended, with no
			// separator.
			Enumeration efx = retXML.enumerateChildren();
			while (efx.hasMoreElements())
				retStr.append( ((XMLElement)efx.nextElement()).getContent() );
		}
		catch (Exception exx)
		{
			// manuelles Parsen (keine XML Daten)
			if (in.markSupported())
				in.reset();

			// Parsing failed, so after another rewind the raw text is appended line by line.
			LineNumberReader reade = new LineNumberReader( new InputStreamReader(in) );
			String errorLine;

			while ( (errorLine = reade.readLine() ) != null)
				retStr.append(errorLine + "\n");
		}
		// Trimming removes the trailing newline of the last line.
		return retStr.toString().trim();
	}

	/**
	 * Comma-joined names of the visible layers, in Hashtable key order; empty when none is
	 * visible, which yields an empty LAYERS parameter.
	 */
	private String getVisibleLayersAsString()
	{
	    StringBuffer result = new StringBuffer();
		int cnt = 0;
		Enumeration ef = layers.keys();
		while (ef.hasMoreElements())
		{
			String layer = ef.nextElement().toString();

			if (isLayerVisible(layer))
			{
				if (cnt > 0)
					result.append(",");
				result.append(layer);
				cnt++;
			}
		}
		return result.toString();
	}

	/**
	 * Holds what addLayer receives for one server layer; only isVisible changes afterwards,
	 * through setLayerVisible.
	 */
	private class Layer
	{
		public boolean queryable = false;
		public boolean opaque = false;
		public boolean cascaded = false;

		public boolean isVisible = true;
		public String name = null;
		public String title	= null;
		public String abstr = null;
		public String legend = null;

		public Layer(String name, String title, String abstr, String legend, boolean queryable, boolean visible)
		{
			this.name = name;
			this.title = title;
			this.abstr = abstr;
			this.legend = legend;
			this.queryable = queryable;
			this.isVisible = visible;
		}

		public String toString()
		{
			// Shows name, title, abstract and visibility, separated by colons.
			return name + ":" + title + ":" + abstr + ":" + (isVisible ? "visible" : "not visible");
		}
	}
}
