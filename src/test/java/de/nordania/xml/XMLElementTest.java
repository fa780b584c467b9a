/*
 * Parses a small WMS capabilities document with XMLElement and walks it by slash paths, child
 * indexes and typed attribute getters. A broken document must give an XMLParseException naming the
 * line and the unclosed element. The writing test builds a root with namespace-prefixed and empty
 * children and ordered attributes, then expects indented output ending each line with the platform
 * separator.
 */
package de.nordania.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class XMLElementTest {

  // the shape LoadWmsDialog reads from a WMS GetCapabilities answer
  private static final String CAPABILITIES =
      "<?xml version=\"1.0\"?>\n"
      + "<WMT_MS_Capabilities version=\"1.1.1\">\n"
      + "  <Capability>\n"
      + "    <Request><GetMap>\n"
      + "      <Format>image/png</Format><Format>image/jpeg</Format>\n"
      + "      <DCPType><HTTP><Get><OnlineResource xmlns:xlink=\"http://www.w3.org/1999/xlink\""
      + " xlink:href=\"http://localhost/wms?\"/></Get></HTTP></DCPType>\n"
      + "    </GetMap></Request>\n"
      + "    <Layer queryable=\"1\"><Title>Flur &amp; Lage</Title>"
      + "<BoundingBox SRS=\"EPSG:25833\" minx=\"350000.5\" miny=\"5800000\" maxx=\"351000\" maxy=\"5801000\"/>"
      + "</Layer>\n"
      + "  </Capability>\n"
      + "</WMT_MS_Capabilities>";

  @Test
  void readsCapabilitiesAsLoadWmsDialogDoes() throws Exception {
    XMLElement cap = new XMLElement();
    // The XML declaration is read past, and the root element becomes the one the object stands
    // for.
    cap.parseFromReader(new StringReader(CAPABILITIES));

    assertEquals("WMT_MS_Capabilities", cap.getName());
    // Each slash-separated step descends to the child of that name. A missing step makes the whole
    // path give null, as the GetFeatureInfo lookup at the end shows.
    XMLElement maps = cap.getChildren("Capability/Request/GetMap");
    StringBuffer formats = new StringBuffer();
    // enumerateChildren yields every direct child, DCPType included, so the loop keeps only those
    // named Format.
    for (Enumeration e = maps.enumerateChildren(); e.hasMoreElements();) {
      XMLElement format = (XMLElement) e.nextElement();
      if (format.getName().equals("Format")) formats.append(format.getContent()).append(';');
    }
    assertEquals("image/png;image/jpeg;", formats.toString());

    // the default element ignores the case of attribute names: both spellings of the caller match
    XMLElement resource = maps.getChildren("DCPType/HTTP/Get/OnlineResource");
    assertEquals("http://localhost/wms?", resource.getStringAttribute("XLINK:HREF"));
    assertEquals("http://localhost/wms?", resource.getStringAttribute("xlink:href"));

    // getChildrenAt counts child elements from 0. Capability holds Request (0) and Layer (1);
    // Layer holds Title (0) and BoundingBox (1).
    XMLElement layer = cap.getChildren("Capability").getChildrenAt(1);
    assertEquals("1", layer.getStringAttribute("queryable"));
    // The entity &amp; is decoded to & in the content.
    assertEquals("Flur & Lage", layer.getChildrenAt(0).getContent());
    assertEquals(350000.5, layer.getChildrenAt(1).getDoubleAttribute("minx"), 0.0);
    // The BoundingBox has no cs attribute, so the given default "," comes back.
    assertEquals(",", layer.getChildrenAt(1).getStringAttribute("cs", ","));

    assertNull(cap.getChildren("Capability/Request/GetFeatureInfo"));
  }

  @Test
  void brokenDocumentNamesLineAndElement() {
    XMLElement x = new XMLElement();
    XMLParseException ex = assertThrows(XMLParseException.class,
        () -> x.parseString("<a>\n<b>text</a>"));
    assertEquals(2, ex.getLineNr());
    assertTrue(ex.getMessage().contains("b element"), ex.getMessage());
  }

  @Test
  void writesIndentedInOrderAsNasFFWriterDoes() throws Exception {
    // NasFFWriter: entities without characters switch off the conversion, attributes keep their order
    Hashtable off = new Hashtable();
    off.put("quot", new char[] {});
    XMLElement root = new XMLElement(off, false, false, false, true);
    // A null prefix gives the bare name; the prefix "gml" gives gml:pos.
    root.setName(null, "AX_Fortfuehrungsauftrag");
    root.addProperty("xmlns", "urn:a");
    root.addProperty("version", "2.0.0");
    XMLElement pos = new XMLElement(off, false, false, false, true);
    pos.setName("gml", "pos");
    // The expected output writes "1 < 2" unchanged, with no entity.
    pos.setContent("1 < 2");
    root.addChild(pos);
    XMLElement empty = new XMLElement(off, false, false, false, true);
    empty.setName(null, "leer");
    // With null content and no children the element is written as the self-closing <leer/>.
    empty.setContent(null);
    root.addChild(empty);

    root.ident(0);
    StringWriter out = new StringWriter();
    // After ident(0) the children are written two blanks deeper than the root, and the attributes
    // appear in the order they were added: xmlns, then version.
    root.write(out);
    String eol = System.getProperty("line.separator");
    assertEquals("<AX_Fortfuehrungsauftrag xmlns=\"urn:a\" version=\"2.0.0\">" + eol
        + "  <gml:pos>1 < 2</gml:pos>" + eol
        + "  <leer/>" + eol
        + "</AX_Fortfuehrungsauftrag>" + eol, out.toString());
  }
}
