/*
 * Solves a square linear system by Gaussian elimination with partial pivoting followed by back
 * substitution; A and b are overwritten in place.
 */
package de.nordania.geom.algorithm;


public class GaussianElimination {
  private static final double EPSILON = 1e-10;
  
  public static double[] solve(double[][] A, double[] b) {
    int n = b.length;
    
    for (int p=0; p<n; p++) {
      
      int max = p;
      for (int i=p+1; i<n; i++) {
        if (Math.abs(A[i][p]) > Math.abs(A[max][p])) {
          max = i;
        }
      }
      double[] temp = A[p]; 
      A[p] = A[max]; 
      A[max] = temp;
      double   t    = b[p]; 
      b[p] = b[max]; 
      b[max] = t;
      
      // Rejects pivots within 1e-10 of zero as singular, after the largest-magnitude row was
      // swapped up.
      if (Math.abs(A[p][p]) <= EPSILON) {
        throw new ArithmeticException("Matrix is singular or nearly singular");
      }

      for (int i=p+1; i<n; i++) {
        double alpha = A[i][p] / A[p][p];
        b[i] -= alpha * b[p];
        for (int j=p; j<n; j++) {
          A[i][j] -= alpha * A[p][j];
        }
      }
    }

    double[] x = new double[n];
    for (int i=n-1; i >= 0; i--) {
      double sum = 0.0;
      for (int j=i+1; j<n; j++) {
        sum += A[i][j] * x[j];
      }
      x[i] = (b[i] - sum) / A[i][i];
    }
    return x;
  }
  

  
  /**
   * The sample system y+z=4, 2x+4y-2z=2, 3y+15z=36 needs a row swap for its zero first pivot and
   * prints -1, 2, 2.
   */
  public static void main(String[] args) {
    int n = 3;
    double[][] a = {{0,1,1}, {2, 4,-2}, {0,3,15}};
    double[] b   = {4,2,36};
    double[] x   = solve(a, b);
    for (int i=0; i<n; i++) System.out.println(x[i]);
  }
}
