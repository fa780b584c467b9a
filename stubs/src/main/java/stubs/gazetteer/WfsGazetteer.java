/*
 * Serves WFS GetFeature requests over HTTP from places read out of a text file. The constructor
 * parses the file into Place objects, and handle parses each request body as XML and passes its
 * GetFeature element to getFeature. getFeature selects places by type name and by recursive filter
 * matching, sorts them, counts them against maxFeatures and builds the GML answer as a string. Any
 * exception on the way becomes an ExceptionReport with status 400.
 */
package stubs.gazetteer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the WFS gazetteer (WFS 1.1.0, feature types of the namespace
 * http://www.deegree.org/app) that Bearbeiten &gt; suche im WWW (SearchWwwDialog) asks by HTTP POST.
 * It answers GetFeature requests from a data file of its own: the Query's typeName picks the places
 * of that type, its ogc:Filter (And, Or, Not, PropertyIsLike, PropertyIsEqualTo) is applied to their
 * properties, SortBy orders them and maxFeatures cuts the list. The answer is a wfs:FeatureCollection
 * of gml:featureMember (GML 3.1.1): boundedBy, geographicIdentifier, position and the other
 * properties of each place. Coordinates stay in the data file's system (Gauss-Krueger, "y x").
 *
 * Data file (UTF-8): a line "Type y x r" starts a place (r: half the side of its box in metres),
 * the indented lines below it are its properties "name = value"; # starts a comment.
 *
 * Start: java -cp target/kafplot-2.1.jar stubs.gazetteer.WfsGazetteer &lt;port&gt; &lt;data file&gt;
 * KafPlot reaches it through its proxy setting: -Dhttp.proxyHost=localhost -Dhttp.proxyPort=&lt;port&gt;
 * (every path is answered, so the gazetteer address in the code stays as it is).
 */
public class WfsGazetteer implements HttpHandler {

  static final String WFS = "http://www.opengis.net/wfs";
  static final String GML = "http://www.opengis.net/gml";

  static class Place {
    String type;
    double y, x, r;
    Map<String, String> props = new LinkedHashMap<>();
  }

  private final List<Place> places = new ArrayList<>();

  public WfsGazetteer(Path data) throws IOException {
    Place p = null;
    for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
      if (line.trim().isEmpty() || line.trim().startsWith("#")) {
        continue;
      }
      if (!Character.isWhitespace(line.charAt(0))) {
        String[] t = line.trim().split("\\s+");
        p = new Place();
        p.type = t[0];
        p.y = Double.parseDouble(t[1]);
        p.x = Double.parseDouble(t[2]);
        p.r = Double.parseDouble(t[3]);
        places.add(p);
      } else {
        int eq = line.indexOf('=');
        p.props.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
      }
    }
  }

  public static void main(String[] args) throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
    server.createContext("/", new WfsGazetteer(Path.of(args[1])));
    server.start();
    System.out.println("WFS gazetteer on port " + args[0] + ", data " + args[1]);
  }

  public void handle(HttpExchange ex) throws IOException {
    int status = 200;
    String answer;
    try (InputStream in = ex.getRequestBody()) {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      Element root = f.newDocumentBuilder().parse(in).getDocumentElement();
      // Only an XML body with a GetFeature root is answered. A WFS 1.1.0 server also serves
      // GetCapabilities, DescribeFeatureType and key-value GET requests, which fail here with
      // status 400.
      if (!"GetFeature".equals(root.getLocalName())) {
        throw new IllegalArgumentException("only GetFeature is served, not " + root.getLocalName());
      }
      answer = getFeature(root);
    } catch (Exception e) {
      status = 400;
      answer = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ows:ExceptionReport"
          + " xmlns:ows=\"http://www.opengis.net/ows\" version=\"1.1.0\"><ows:Exception><ows:ExceptionText>"
          + esc(String.valueOf(e.getMessage())) + "</ows:ExceptionText></ows:Exception></ows:ExceptionReport>";
    }
    byte[] body = answer.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "text/xml; subtype=gml/3.1.1; charset=UTF-8");
    ex.sendResponseHeaders(status, body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }

  private String getFeature(Element request) {
    String max = request.getAttribute("maxFeatures");
    StringBuilder members = new StringBuilder();
    double[] box = null;
    String appNs = "http://www.deegree.org/app";
    int n = 0;
    for (Element query : children(request, "Query")) {
      String typeName = query.getAttribute("typeName");
      int colon = typeName.indexOf(':');
      if (colon > 0 && query.lookupNamespaceURI(typeName.substring(0, colon)) != null) {
        appNs = query.lookupNamespaceURI(typeName.substring(0, colon));
      }
      String type = typeName.substring(colon + 1);
      List<Element> filter = children(query, "Filter");
      List<Place> hits = new ArrayList<>();
      for (Place p : places) {
        if (p.type.equals(type) && (filter.isEmpty() || matches(firstChild(filter.get(0)), p))) {
          hits.add(p);
        }
      }
      for (Element sortBy : children(query, "SortBy")) {
        List<Element> props = children(sortBy, "SortProperty");
        for (int i = props.size() - 1; i >= 0; i--) {
          String name = property(props.get(i));
          Comparator<Place> c = Comparator.comparing(p -> p.props.getOrDefault(name, ""));
          List<Element> order = children(props.get(i), "SortOrder");
          hits.sort(!order.isEmpty() && order.get(0).getTextContent().trim().equals("DESC") ? c.reversed() : c);
        }
      }
      for (Place p : hits) {
        if (!max.isEmpty() && n >= Integer.parseInt(max)) {
          break;
        }
        n++;
        box = box == null ? new double[] {p.y - p.r, p.x - p.r, p.y + p.r, p.x + p.r}
            : new double[] {Math.min(box[0], p.y - p.r), Math.min(box[1], p.x - p.r),
                            Math.max(box[2], p.y + p.r), Math.max(box[3], p.x + p.r)};
        members.append("<gml:featureMember><app:").append(type).append(" gml:id=\"")
            .append(type).append('_').append(places.indexOf(p)).append("\">")
            .append(envelope(p.y - p.r, p.x - p.r, p.y + p.r, p.x + p.r));
        if (p.props.containsKey("geographicIdentifier")) {
          members.append(element("geographicIdentifier", p.props.get("geographicIdentifier")));
        }
        members.append("<app:position><gml:Point><gml:pos>").append(p.y).append(' ').append(p.x)
            .append("</gml:pos></gml:Point></app:position>");
        for (Map.Entry<String, String> e : p.props.entrySet()) {
          if (!e.getKey().equals("geographicIdentifier")) {
            members.append(element(e.getKey(), e.getValue()));
          }
        }
        members.append("</app:").append(type).append("></gml:featureMember>");
      }
    }
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><wfs:FeatureCollection xmlns:wfs=\"" + WFS
        + "\" xmlns:gml=\"" + GML + "\" xmlns:app=\"" + esc(appNs) + "\" numberOfFeatures=\"" + n + "\">"
        + (box == null ? "<gml:boundedBy><gml:Null>missing</gml:Null></gml:boundedBy>"
                       : envelope(box[0], box[1], box[2], box[3]))
        + members + "</wfs:FeatureCollection>";
  }

  /** Applies one filter operator to a place; properties it lacks match nothing. */
  private boolean matches(Element op, Place p) {
    switch (op.getLocalName()) {
      case "And":
        for (Element c : children(op, null)) {
          if (!matches(c, p)) {
            return false;
          }
        }
        return true;
      case "Or":
        for (Element c : children(op, null)) {
          if (matches(c, p)) {
            return true;
          }
        }
        return false;
      case "Not":
        return !matches(firstChild(op), p);
      case "PropertyIsLike":
      case "PropertyIsEqualTo": {
        String value = p.props.get(property(op));
        String literal = children(op, "Literal").get(0).getTextContent();
        boolean matchCase = !op.getAttribute("matchCase").equals("false");
        if (value == null) {
          return false;
        }
        if (op.getLocalName().equals("PropertyIsEqualTo")) {
          return matchCase ? value.equals(literal) : value.equalsIgnoreCase(literal);
        }
        return like(literal, op.getAttribute("wildCard"), op.getAttribute("singleChar"),
            op.getAttribute("escape"), matchCase).matcher(value).matches();
      }
      default:
        // Operators beyond these five, such as the comparison and spatial operators of the Filter
        // Encoding standard, end the request here with status 400.
        throw new IllegalArgumentException("filter operator not served: " + op.getLocalName());
    }
  }

  /** The pattern of a PropertyIsLike literal: wildCard is any text, singleChar one character, escape makes the next one plain. */
  static Pattern like(String literal, String wild, String single, String escape, boolean matchCase) {
    StringBuilder re = new StringBuilder();
    for (int i = 0; i < literal.length(); i++) {
      String c = literal.substring(i, i + 1);
      if (c.equals(escape) && i + 1 < literal.length()) {
        re.append(Pattern.quote(literal.substring(++i, i + 1)));
      } else if (c.equals(wild)) {
        re.append(".*");
      } else if (c.equals(single)) {
        re.append('.');
      } else {
        re.append(Pattern.quote(c));
      }
    }
    return Pattern.compile(re.toString(), matchCase ? Pattern.DOTALL
        : Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
  }

  /** The PropertyName below an element, without its namespace prefix. */
  private static String property(Element e) {
    String name = children(e, "PropertyName").get(0).getTextContent().trim();
    return name.substring(name.indexOf(':') + 1);
  }

  private static List<Element> children(Element e, String localName) {
    List<Element> list = new ArrayList<>();
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
      if (c instanceof Element && (localName == null || localName.equals(c.getLocalName()))) {
        list.add((Element) c);
      }
    }
    return list;
  }

  private static Element firstChild(Element e) {
    List<Element> list = children(e, null);
    if (list.isEmpty()) {
      throw new IllegalArgumentException("empty " + e.getLocalName());
    }
    return list.get(0);
  }

  private static String envelope(double y0, double x0, double y1, double x1) {
    // srsName is always EPSG:31468, and coordinates are never transformed, whatever srsName the
    // Query asks for, unlike a WFS, which answers in a supported requested system.
    return "<gml:boundedBy><gml:Envelope srsName=\"EPSG:31468\"><gml:pos>" + y0 + " " + x0
        + "</gml:pos><gml:pos>" + y1 + " " + x1 + "</gml:pos></gml:Envelope></gml:boundedBy>";
  }

  private static String element(String name, String value) {
    return "<app:" + name + ">" + esc(value) + "</app:" + name + ">";
  }

  private static String esc(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
