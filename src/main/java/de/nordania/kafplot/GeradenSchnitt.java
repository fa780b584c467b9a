package de.nordania.kafplot;

import de.nordania.text.GeoNumberFormat;

/**
 * Einrechnen von Punkten in das Schnittergebnis zweier Linien.<br>
 *
 */
public class GeradenSchnitt
{
   private Linie l1 = null;
   private Linie l2 = null;
   private double a1, a2;

   /**
    * Offset line endpoints and the parameter a along p1-p2; computed once and cached by param.
    */
   private Punkt p1, p2, p3, p4;
   private double a;
   private double maxDist;

   private boolean param = false;

   /**
    * Konstruktor
    */
   public GeradenSchnitt()
   {
      this(null, null, 0., 0.);
   }

   /**
    * Konstruktor
    */
   public GeradenSchnitt(Linie l1, Linie l2)
   {
      this(l1, l2, 0., 0.);
   }

   /**
    * Konstruktor
    */
   public GeradenSchnitt(Linie l1, Linie l2, double a1, double a2)
   {
      this.l1 = l1;
      this.l2 = l2;
      this.a1 = a1;
      this.a2 = a2;
   }

   /**
    * Setzt die erste Linie.
    */
   public void setL1(Linie l1)
   {
      this.l1 = l1;
      this.param = false;
   }

   public Linie getL1()
   {
      return l1;
   }

   /**
    * Setzt die zweite Linie.
    */
   public void setL2(Linie l2)
   {
      this.l2 = l2;
      this.param = false;
   }

   public Linie getL2()
   {
      return l2;
   }

   /**
    * Setzt den Parallelabstand der ersten Linie.
    */
   public void setA1(double a1)
   {
      this.a1 = a1;
      this.param = false;
   }

   public double getA1()
   {
      return a1;
   }

   /**
    * Setzt den Parallelabstand der zweiten Linie.
    */
   public void setA2(double a2)
   {
      this.a2 = a2;
      this.param = false;
   }

   public double getA2()
   {
      return a2;
   }

   /**
    * Setzt die zulässige Abweichung für das Einrechnen.
    */
   public void setMaxEinrechenDistance(double maxD)
   {
      this.maxDist = maxD;
   }

   public double getMaxEinrechenDistance()
   {
      return maxDist;
   }

   /**
    * Berechnet den Schnittpunkt der Linien l1 und l2.
    */
   public Punkt getSchnittPunkt()
   {
      // The result is cached after the first call; setting lines or offsets discards the cache.
      if (!param)
         setParameter();
      return new Punkt(p1.y + a * (p2.y - p1.y), p1.x + a * (p2.x - p1.x));
   }

   /**
    * Setzt die Koordinaten des Punktes als Schnitt der Linien l1 und l2.
    * @param p der einzurechnende Punkt
    * @exception SurveyException wenn Maximalabweichung überschritten wurde
    */
   public void setPunktInSchnitt(Punkt p) throws SurveyException
   {
      // Moves p onto the intersection and records the shift; p is updated even when the exception
      // is then thrown.
      Punkt schnitt = this.getSchnittPunkt();
      double dist = Math.sqrt((p.x - schnitt.x) * (p.x - schnitt.x) +
                              (p.y - schnitt.y) * (p.y - schnitt.y));
      // dy and dx accumulate the correction: the original position is p.y - p.dy, so dy becomes
      // the total shift from it.
      p.dy = (float) (schnitt.y - (p.y - p.dy));
      p.dx = (float) (schnitt.x - (p.x - p.dx));
      p.dl = (float) Math.abs(dist);
      p.y = schnitt.y;
      p.x = schnitt.x;
      if (dist > this.maxDist)
         throw new SurveyException(
             "Fehler in Einrechenschnitt von Punkt " + l1.pa.nr
             + " nach Punkt " + l1.pe.nr
             + " und von Punkt " + l2.pa.nr
             + " nach Punkt " + l2.pe.nr
             + "\n          Einrechenpunkt " + p.nr
             + " wurde mit einer Abweichung von "
             + GeoNumberFormat.koo03.format(dist).toString()
             + " eingerechnet"
         );

   }

   /**
    * Berechnet die Parameter des Schnittpunktes
    */
   private void setParameter()
   {
      double r1 = this.l1.getRichtung();
      double r2 = this.l2.getRichtung();

      // Each line is shifted parallel by its offset perpendicular to its bearing, with y as
      // easting and x as northing.
      this.p1 = new Punkt(this.l1.pa.y + this.a1 * Math.cos(r1),
                          this.l1.pa.x - this.a1 * Math.sin(r1));
      this.p2 = new Punkt(this.l1.pe.y + this.a1 * Math.cos(r1),
                          this.l1.pe.x - this.a1 * Math.sin(r1));

      this.p3 = new Punkt(this.l2.pa.y + this.a2 * Math.cos(r2),
                          this.l2.pa.x - this.a2 * Math.sin(r2));
      this.p4 = new Punkt(this.l2.pe.y + this.a2 * Math.cos(r2),
                          this.l2.pe.x - this.a2 * Math.sin(r2));

      // Line parameter of the intersection on p1-p2: 0 at p1 and 1 at p2. Parallel lines give a
      // zero denominator, so a becomes infinite or NaN.
      this.a = ((p4.x - p1.x) * (p4.y - p3.y) - (p4.x - p3.x) * (p4.y - p1.y)) /
          ((p2.x - p1.x) * (p4.y - p3.y) - (p4.x - p3.x) * (p2.y - p1.y));

      this.param = true;
   }

}
