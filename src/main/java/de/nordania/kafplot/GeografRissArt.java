/*
 * Derives a numeric drawing code and a symbol radius for a surveyed point from the point's first
 * parameter set. setArt(Punkt) picks a base code by getKafPa: kind 1 points that are on get a code
 * per marker symbol, with a radius in tenths of a millimetre, raised by TIEFER or IN_FLUCHT, while
 * kinds 2, 7 and 8 give fixed codes. The getEb value then adds a hundreds part, and getRadius
 * converts the stored radius to millimetres or metres.
 */
package de.nordania.kafplot;

public class GeografRissArt
   extends GeografOutArt
{
   public static final int UNDEF=0;

   public static final int POLARAUFNAHME = 5060;
   public static final int POLARAUFNAHME_BEIDSEITIG = 5061;
   public static final int POLARAUFNAHME_DOPPELT= 5062;
   public static final int GPSAUFNAHME=5065;

   public static final int LOKAL_PNR_TEXT = 5000;


   private static final int GP_UNV = 20;
   private static final int GP_STEIN = 21;
   private static final int GP_RUND = 22;
   private static final int GP_GH = 24;
   private static final int GP_KR = 25;
   private static final int GP_NB = 26;
   private static final int GP_LB = 27;

   private static final int HE = 0;
   private static final int TP = 1;
   private static final int AP = 3;

   private static final int TIEFER = 10;
   private static final int IN_FLUCHT = 20;

   private static final int NICHT_DARST = 50;

   private static final int GP_UNV_R = 10;
   private static final int GP_STEIN_R = 15;
   private static final int GP_RUND_R = 12;
   private static final int GP_GH_R = 15;
   private static final int GP_LB_R = 15;
   private static final int GP_NB_R = 15;
   private static final int GP_KR_R = 12;

   private static final int HE_R = 10;
   private static final int TP_R = 16;
   private static final int AP_R = 15;

   /**
    * art holds the final code; radius is in tenths of a millimetre and is left unchanged where
    * setArt assigns none, as for NICHT_DARST and unknown kinds.
    */
   private int art,radius;

   public GeografRissArt(Punkt p){
      setArt(p);
   }

   public int getArt(){
        return art;
    }

   public void setArt(int ART){
        art=ART;
    }

   public double getRadius(){
        // E.g. radius 15 gives 1.5 mm.
        return radius/10d;//mm
    }

    public double getRadius(double me){
        // Scales the millimetre size by me: radius 15 with me 1000 gives 1.5 m.
        return (radius/10000d)*me;//m
    }

    public void setArt(Punkt p){
      // Only the first parameter set of the point decides the code.
      PunktParameter params=p.getParameter(1);
      int a;
      switch (params.getKafPa()){
         case 1:
            if(p.isOn()){
               Symbol sym=VermarkungsArt.getVermarkungsArt(params.getVa()).getSymbol();
               if (sym==Symbol.ST || sym==Symbol.ST_){
                  a=GP_STEIN;
                  radius=GP_STEIN_R;
               }
               else if (sym==Symbol.R || sym==Symbol.R_){
                  a=GP_RUND;
                  radius=GP_RUND_R;
               }
               else if (sym==Symbol.KR){
                  a=GP_KR;
                  radius=GP_KR_R;
               }
               else if (sym==Symbol.GH){
                  a=GP_GH;
                  radius=GP_GH_R;
               }
               else if (sym==Symbol.LB){
                  a=GP_LB;
                  radius=GP_LB_R;
               }
               else if (sym==Symbol.NB){
                  a=GP_NB;
                  radius=GP_NB_R;
               }
               else{
                  a=GP_UNV;
                  radius=GP_UNV_R;
               }
               // Adds TIEFER when getKafVvt is negative and getKafVva not positive, or for the R_
               // and ST_ symbols; e.g. GP_STEIN 21 becomes 31, and 51 when the point also lies in
               // a line.
               if(((params.getKafVvt()<0)&&(params.getKafVva()<=0))||
                  (sym==Symbol.R_) || (sym==Symbol.ST_)){
                  a=setArtTiefer(a);
               }
               if(p.isInLinie()){
                  a=setArtInFlucht(a);
               }
            }
            else
               a=NICHT_DARST;
            break;
         case 2:
            a=HE;
            radius=HE_R;
            break;
         case 7:
            a=AP;
            radius=AP_R;
            break;
         case 8:
            a=TP;
            radius=TP_R;
            break;
         default:
            a=UNDEF;
            break;
      }
      // The final code adds getEb times 100, e.g. getEb 2 with GP_RUND gives 222; when getEb is 1
      // and getKafVva is positive, 4800 is added instead.
      if ((params.getEb()==1) && (params.getKafVva()>0)){
         //Ersatzbezugspunkt
         art=4800+a;
      }
      else{
         art=params.getEb()*100+a;
      }
    }

   private int setArtTiefer(int a){
      return a+TIEFER;
    }

   private int setArtInFlucht(int a){
      return a+IN_FLUCHT;
    }

}
