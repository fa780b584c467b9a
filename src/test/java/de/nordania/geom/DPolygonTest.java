package de.nordania.geom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Intersections, areas and point-in-polygon as the model uses them (object outlines, the
 * loop check of DataBaseChecker, the area shown by GraphicPanel).
 */
class DPolygonTest {

  /** L-shaped outline: the 4 x 4 square (y, x) without its corner 2..4 x 2..4. */
  private static DPolygon lShape() {
    DPolygon p = new DPolygon();
    p.addPoint(0, 0);
    p.addPoint(4, 0);
    p.addPoint(4, 2);
    p.addPoint(2, 2);
    p.addPoint(2, 4);
    p.addPoint(0, 4);
    return p;
  }

  @Test
  void areaSignFollowsTheOrientationAndMatchesTheAngleSum() {
    DPolygon p = lShape();
    // The 4 x 4 square minus the 2 x 2 corner gives 16 - 4 = 12; in this vertex order the sign is
    // negative, and reversing flips only the sign.
    assertEquals(-12, p.getArea(), 1e-9);
    // In this orientation the angle sum is (6 + 2) * pi = 8 pi; reversed it is the interior sum (6
    // - 2) * pi = 4 pi.
    assertEquals((p.npoints + 2) * Math.PI, p.getAngleSum(), 1e-9);

    p.reverse();
    assertEquals(12, p.getArea(), 1e-9);
    assertEquals((p.npoints - 2) * Math.PI, p.getAngleSum(), 1e-9);
  }

  @Test
  void containsTellsInsideFromTheCutOutCorner() {
    DPolygon p = lShape();
    assertTrue(p.contains(1, 3));
    assertTrue(p.contains(new DPoint(2, 1)));   // at the height of two vertices
    // (3, 3) lies in the cut-out corner 2..4 x 2..4, and (5, 1) beyond the outline.
    assertFalse(p.contains(3, 3));
    assertFalse(p.contains(5, 1));
  }

  @Test
  void centroidIsWeightedByArea() {
    // Area weighted: square 16 at centre 2 minus corner 4 at centre 3, (16 * 2 - 4 * 3) / 12 = 20
    // / 12 on both axes.
    DPoint c = lShape().getCentroid();
    assertEquals(20.0 / 12, c.y, 1e-9);
    assertEquals(20.0 / 12, c.x, 1e-9);
  }

  @Test
  void segmentsIntersectOnlyWithinBothSegments() {
    DPoint q = DLine.getIntersectInPoint(0, 0, 2, 2, 0, 2, 2, 0);
    assertEquals(1, q.y, 1e-9);
    assertEquals(1, q.x, 1e-9);

    // the lines cross at (2, 2), beyond the end of the first segment
    assertNull(DLine.getIntersectInPoint(0, 0, 1, 1, 0, 4, 4, 0));
    // getIntersectPoint works on the unbounded lines, so it still finds (2, 2).
    DPoint p = DLine.getIntersectPoint(0, 0, 1, 1, 0, 4, 4, 0);
    assertEquals(2, p.y, 1e-9);
    assertEquals(2, p.x, 1e-9);
  }

  @Test
  void shortestDistanceToASegmentFallsBackToTheNearerEnd() {
    // (1, 2) projects into the segment, distance 1; (3, 8) projects beyond the end (0, 4), so the
    // distance is to that end, sqrt(9 + 16) = 5.
    assertEquals(1, DLine.ptShortestDist(0, 0, 0, 4, 1, 2), 1e-9);
    assertEquals(5, DLine.ptShortestDist(0, 0, 0, 4, 3, 8), 1e-9);
  }

  @Test
  void angleAtAPointIsWrappedIntoHalfATurn() {
    DPoint c = new DPoint(0, 0);
    // directions seen from c: 170 degrees and -170 degrees, 20 degrees apart
    DPoint p1 = new DPoint(Math.sin(Math.toRadians(170)), Math.cos(Math.toRadians(170)));
    DPoint p2 = new DPoint(Math.sin(Math.toRadians(-170)), Math.cos(Math.toRadians(-170)));
    // The plain difference would be 340 degrees; it is wrapped into half a turn, giving 20.
    assertEquals(Math.toRadians(20), c.getAngle(p1, p2), 1e-9);
  }
}
