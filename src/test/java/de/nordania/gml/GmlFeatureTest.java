/*
 * Checks GmlFeature.parse on a hand-built WFS feature: the class name is the element's local name
 * without prefix, geographicIdentifier gives the name, a plain child such as einwohner becomes an
 * attribute, and geographicExtent becomes a polygon.
 */
package de.nordania.gml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.xml.XMLElement;

import org.junit.jupiter.api.Test;

/**
 * A feature member of a WFS answer, as the search dialog turns it into a result object.
 */
class GmlFeatureTest {

  /**
   * Each coordinate pair is read with y first: the first values span 10..14, the second 20..22,
   * and the ring closes on its start.
   */
  private static final String RING =
      "<gml:Polygon><gml:outerBoundaryIs><gml:LinearRing><gml:coordinates>"
    + "10,20 14,20 14,22 10,22 10,20"
    + "</gml:coordinates></gml:LinearRing></gml:outerBoundaryIs></gml:Polygon>";

  @Test
  void featureWithNameAttributesPositionAndExtent() throws Exception {
    XMLElement xml = new XMLElement();
    xml.parseString("<ms:Ort xmlns:ms='urn:ms' xmlns:gml='http://www.opengis.net/gml'>"
        + "<ms:geographicIdentifier>Musterdorf</ms:geographicIdentifier>"
        + "<ms:einwohner>120</ms:einwohner>"
        + "<ms:position>" + RING + "</ms:position>"
        + "<ms:geographicExtent>" + RING + "</ms:geographicExtent>"
        + "</ms:Ort>");

    GmlFeature f = GmlFeature.parse(xml);
    assertEquals("Ort", f.getClassName());
    assertEquals("Musterdorf", f.getName());
    assertEquals("120", f.getAttribute("einwohner"));

    // the centre of the ring's bounds: y 10..14, x 20..22
    DPoint p = f.getPosition();
    assertEquals(12, p.y, 1e-9);
    assertEquals(21, p.x, 1e-9);

    DPolygon extent = (DPolygon) f.geometries().nextElement();
    // Five points, because the closing point that repeats the first is kept.
    assertEquals(5, extent.npoints);
    assertTrue(extent.contains(13, 21));
  }
}
