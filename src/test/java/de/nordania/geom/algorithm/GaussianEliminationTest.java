/*
 * Checks GaussianElimination.solve on a 3 x 3 system and that a singular matrix raises
 * ArithmeticException.
 */
package de.nordania.geom.algorithm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class GaussianEliminationTest {

  @Test
  void solvesWithPivotingTheSystemOfTheDemo() {
    // The zero in the first row's leading place means rows must be swapped before eliminating.
    double[][] a = {{0, 1, 1}, {2, 4, -2}, {0, 3, 15}};
    double[] b = {4, 2, 36};
    assertArrayEquals(new double[] {-1, 2, 2}, GaussianElimination.solve(a, b), 1e-9);
  }

  @Test
  void singularMatrixThrows() {
    double[][] a = {{1, 2}, {2, 4}};
    assertThrows(ArithmeticException.class, () -> GaussianElimination.solve(a, new double[] {1, 2}));
  }
}
