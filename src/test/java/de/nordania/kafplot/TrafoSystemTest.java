/*
 * Builds control points whose targets come from a known similarity transform and checks that
 * TrafoSystem recovers it. It covers forward and inverse mapping, scale and rotation, a control
 * point switched off, and a rotation-only fit. It also checks contains and that results follow a
 * later setParameter or addElement.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.geom.DPoint;

import org.junit.jupiter.api.Test;

/**
 * A transformation computed from control points: local coordinates of each TrafoPunkt to the
 * coordinates of its Punkt, fitted by least squares about the centroids.
 */
class TrafoSystemTest {

  /**
   * Scale 2, rotation 0.3 rad and shift 5000/6000. For example, local (100, 0) maps to y = 5000 +
   * 200·cos 0.3 ≈ 5191.067 and x = 6000 − 200·sin 0.3 ≈ 5940.896.
   */
  private static final double M = 2.0, T = 0.3, Y0 = 5000.0, X0 = 6000.0;

  /** target of a local point under scale M, rotation T and shift Y0/X0 */
  private static DPoint target(double y, double x) {
    return new DPoint(Y0 + M * (Math.cos(T) * y + Math.sin(T) * x),
                      X0 + M * (Math.cos(T) * x - Math.sin(T) * y));
  }

  private static TrafoPunkt passpunkt(long nr, double y, double x) {
    DPoint t = target(y, x);
    // The Punkt holds the target coordinates and the TrafoPunkt holds the local ones.
    return new TrafoPunkt(new Punkt(nr, t.y, t.x), y, x);
  }

  private static TrafoSystem system(int parameter) {
    TrafoSystem ts = new TrafoSystem(8);
    ts.setParameter(parameter);
    // Four exact points with no three on one line, so the fit has redundancy and zero residuals.
    ts.addElement(passpunkt(1, 0, 0));
    ts.addElement(passpunkt(2, 100, 0));
    ts.addElement(passpunkt(3, 0, 100));
    ts.addElement(passpunkt(4, 100, 120));
    return ts;
  }

  @Test
  void similarityFromControlPoints() {
    TrafoSystem ts = system(4);

    DPoint p = ts.getTransformPoint(new DPoint(50, 20));
    DPoint expected = target(50, 20);
    assertEquals(expected.y, p.y, 1e-6);
    assertEquals(expected.x, p.x, 1e-6);
    assertEquals(M, ts.getXMasstab(), 1e-9);
    assertEquals(T, ts.getXRotation(), 1e-9);

    DPoint back = ts.getInversePoint(expected);
    assertEquals(50, back.y, 1e-6);
    assertEquals(20, back.x, 1e-6);
  }

  @Test
  void switchedOffControlPointDoesNotCount() {
    TrafoSystem ts = system(4);
    // Its target lies far from the transform, so it would distort the fit if it were counted.
    TrafoPunkt grob = new TrafoPunkt(new Punkt(5, 1.0, 1.0), 50, 50);
    grob.setOn(false);
    ts.addElement(grob);

    DPoint p = ts.getTransformPoint(new DPoint(50, 20));
    DPoint expected = target(50, 20);
    assertEquals(expected.y, p.y, 1e-6);
    assertEquals(expected.x, p.x, 1e-6);
  }

  @Test
  void rotationOnlyKeepsTheScale() {
    TrafoSystem ts = system(3);

    assertEquals(1.0, ts.getYMasstab(), 1e-12);
    assertEquals(T, ts.getYRotation(), 1e-9);
  }

  @Test
  void containsSkipsPointWithoutTarget() {
    TrafoSystem ts = new TrafoSystem(8);
    // This TrafoPunkt has no Punkt, and contains must step over it without failing.
    ts.addElement(new TrafoPunkt());
    Punkt p = new Punkt(7, 1.0, 2.0);
    ts.addElement(new TrafoPunkt(p, 0, 0));
    assertFalse(ts.contains(new Punkt(8, 3.0, 4.0)));
    assertTrue(ts.contains(p));
  }

  @Test
  void parametersFollowLaterChanges() {
    TrafoSystem ts = system(4);
    assertEquals(M, ts.getYMasstab(), 1e-9);
    ts.setParameter(3);
    assertEquals(1.0, ts.getYMasstab(), 1e-12);

    TrafoSystem ts2 = system(4);
    assertEquals(M, ts2.getYMasstab(), 1e-9);
    // two points that fit scale 1 without rotation
    ts2.addElement(new TrafoPunkt(new Punkt(5, Y0, X0), 0, 0));
    // These two points fit scale 1, so a scale still equal to M would show that the fit was not
    // recomputed.
    ts2.addElement(new TrafoPunkt(new Punkt(6, Y0 + 1000, X0), 1000, 0));
    assertTrue(Math.abs(ts2.getYMasstab() - M) > 0.01);
  }
}
