/*
 * Starts one WebService on a free local port and sends it real HTTP requests. Its Service
 * describes a single queryable layer, finds no features and returns no map. The tests check the
 * GetCapabilities XML, the exception text for an empty feature query, the failure of a second
 * start on the same port, the answer to a request line without an HTTP version, and URL decoding.
 * All tests share the server started before them and closed after them.
 */
package de.nordania.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Requests to the web map service over HTTP on localhost, answered through a Service. GetMap and
 * GetFeatureInfo with the data of KafPlot's own service: KafPlotStartTest.
 */
class WebServiceTest {

  private static WebService server;
  /**
   * Set once in start and read both by the request helper and by getCapability, so the capability
   * names the port actually in use.
   */
  private static int port;

  private static final Service SERVICE = new Service() {
    public Capability getCapability() {
      Capability cap = new Capability();
      // getCapability runs when a request comes in, after start has chosen the port.
      cap.setOnlineResource("127.0.0.1", port);
      cap.sName = "OGC:WMS";
      cap.sTitle = "Test";
      Srs srs = new Srs("EPSG:25833");
      cap.addSRS(srs);
      cap.addBox(new BoundingBox(srs, 350000, 5800000, 351000, 5801000));
      Layer layer = new Layer("Flurstuecke", "Flurstücke", "alle Flurstücke");
      layer.setQueryable(true);
      cap.addLayer(layer);
      return cap;
    }

    public Map getMap(String bbox, String width, String height, String layers,
                      String transparent, String bgcolor) {
      // No test asks for a map.
      return null;
    }

    /** Finds nothing. */
    public FeatureInfo getFeatureInfo(String bbox, String width, String height, String x,
                                      String y, String layers, String count) {
      // An empty FeatureInfo is what leads the server to answer with the "no Feature found"
      // exception checked below.
      return new FeatureInfo();
    }
  };

  @BeforeAll
  static void start() throws IOException {
    // Opening a ServerSocket on port 0 makes the system pick a free port, which is read and then
    // released for the WebService to bind.
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    // The constructor binds the port itself, as the BindException test shows; the thread serving
    // requests may start listening a moment later.
    server = new WebService("OGC:WMS", port, SERVICE);
  }

  @AfterAll
  static void stop() throws IOException {
    server.close();
  }

  private static HttpURLConnection get(String query) throws Exception {
    // Retries up to 51 times, 100 ms apart, which is about five seconds. getResponseCode sends the
    // request and waits for the answer, so a refused connection shows up as an IOException.
    for (int i = 0; ; i++) {
      HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/?" + query).openConnection();
      try {
        c.getResponseCode();
        return c;
      } catch (IOException e) {
        if (i == 50) throw e;   // server thread not listening yet
        Thread.sleep(100);
      }
    }
  }

  private static String body(HttpURLConnection c) throws IOException {
    try (InputStream in = c.getInputStream()) {
      // ISO-8859-1 maps each byte to one char, so getBytes with the same charset gives the parser
      // the original bytes back.
      return new String(in.readAllBytes(), "ISO-8859-1");
    }
  }

  @Test
  void getCapabilitiesDescribesLayersAndRequests() throws Exception {
    HttpURLConnection c = get("SERVICE=WMS&REQUEST=GetCapabilities&VERSION=1.1.1");

    assertEquals("text/xml", c.getContentType());
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // Turns off loading of any external DTD the answer names, so parsing needs no network access.
    f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body(c).getBytes("ISO-8859-1")));
    NodeList getMap = doc.getElementsByTagName("GetMap");
    assertEquals(1, getMap.getLength());
    assertTrue(getMap.item(0).getTextContent().contains("image/gif"));
    // Layer elements are counted in document order. The one at index 1 must be the layer from
    // getCapability, and its ü must survive the byte round trip.
    Element layer = (Element) doc.getElementsByTagName("Layer").item(1);
    assertEquals("Flurstücke", layer.getElementsByTagName("Title").item(0).getTextContent());
    assertEquals("EPSG:25833", ((Element) doc.getElementsByTagName("BoundingBox").item(0)).getAttribute("SRS"));
  }

  @Test
  void aRequestWithoutFeatureIsAnsweredWithAServiceException() throws Exception {
    // Gebaeude is not even a layer of the capability. body uses getInputStream, which
    // HttpURLConnection refuses for error status codes, so the exception text must come with a
    // success status.
    HttpURLConnection c = get("REQUEST=GetFeatureInfo&BBOX=0,0,10,10&WIDTH=4&HEIGHT=3&QUERY_LAYERS=Gebaeude&X=1&Y=2");

    assertTrue(body(c).contains("<ServiceException>java.lang.Exception no Feature found</ServiceException>"));
  }

  @Test
  void aPortInUseFailsTheStartItself() {
    // KafPlot reports a failed start in its error dialog; the thread alone would only print it
    assertThrows(BindException.class, () -> new WebService("OGC:WMS", port, SERVICE));
  }

  @Test
  void aRequestLineThatIsNotHttpIsAnsweredWithBadRequest() throws Exception {
    get("REQUEST=GetCapabilities");   // server is listening
    // The raw socket sends "GET /" with no HTTP version. readAllBytes only returns once the server
    // closes the connection after its 400 answer.
    try (Socket socket = new Socket("127.0.0.1", port)) {
      socket.getOutputStream().write("GET /\r\n\r\n".getBytes("ISO-8859-1"));
      String answer = new String(socket.getInputStream().readAllBytes(), "ISO-8859-1");
      assertTrue(answer.startsWith("HTTP/1.0 400 "), answer);
    }
  }

  @Test
  void aPercentSignThatStartsNoEscapeStaysAsItIs() {
    // "%zz" is not two hex digits and stays as it is, as does a final "%" with nothing after it;
    // the "+" becomes a blank.
    assertEquals("a%zz b=5%", HTTPConst.decodeURL("a%zz+b=5%"));
  }
}
