package de.nordania.kafplot;
import de.nordania.awt.IGraphics;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class GraphicClip extends Component {

  // Referenz auf Datenbuffer.
  private DataBase db = null;
  private IGraphics iGraphics = null;
  private boolean debug = true;
  // Laufzeiten der plottbaren Elemente.
  private TimeList timeList = new TimeList();

  /*
   * Zeichnet die Zeichenauftraege im Bereich [a, e) der drawList
   * in ein eigenes Bild.
   */
  class Draw extends Thread {
  	int id;
  	int a;
  	int e;
  	DrawOrder[] drawList;
  	Graphics2D g;
  	BufferedImage buffer;
  	IGraphics g2;
  	
  	/**
  	 * Renders the orders from index a up to, but not including, e. Null entries are skipped. Codes
  	 * that no case handles fall through to default and draw nothing, but they are still timed and
  	 * recorded.
  	 */
  	public void run() {
  		long start2 = 0;
  		if (debug) {
    		start2 = System.nanoTime();
  		}
    	
    	// Each thread paints into its own transparent image of the component's current size. The
    	// images are merged later with drawImage, so the slices can run in parallel without
    	// sharing a Graphics2D.
    	buffer = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
    	try {
    		// Each thread draws with its own copy where possible. If cloning fails, the shared
    		// iGraphics is used, and the setGraphics call below then points that shared object at
    		// this thread's image.
    		g2 = (IGraphics)iGraphics.clone();
    	} catch (Exception e) {
    		g2 = iGraphics;
    	}
    	g = (Graphics2D) buffer.createGraphics();
    	g2.setGraphics(g);
    	g2.setPaintMode();
    	
    	// letzte Hint-Einstellung vor dem Startindex uebernehmen
    	for (int i = this.a; i >= 0; i--) {
    		int order = drawList[i].order;
    		if (order < 9000) {
    			continue;
    		}
    		switch (order) {
    		case 9901:
    			setHints(g2, false, false);
    			break;
    			
    		case 9902:
    			setHints(g2, true, false);
    			break;
    			
    		case 9903:
    			setHints(g2, false, true);
    			break;
    			
    		case 9904:
    			setHints(g2, true, true);
    			break;
    			
    		default:
    		}
    		break;
    	}
    	
    	int totalTime = 0;
    	
    	for (int i = a; i < e; i++) {
    		if (drawList[i] != null) {
    			long start3 = System.nanoTime();
    			totalTime += drawList[i].time;
    			int order = drawList[i].order;
    	  	switch (order) {
    	  	case 1110:
    	      drawAreas(g2, db.FLST);
    	      break;
    	  	case 1120:
    	      drawPolyLines(g2, db.FLST);
    	      break;
    	  	case 1130:
    	      inscriptObjects(g2, db.FLST);
    	      break;
    	  	case 1140:
    	      drawLinieLength(g2, db.FLST);
    	      break;
    	        
    	  	case 1210:
    	      drawAreas(g2, db.GEB);
    	      break;
    	  	case 1211:
    	      drawAreas(g2, db.GEB, 3);
    	      break;
    	  	case 1220:
    	      drawPolyLines(g2, db.GEB);
    	      break;
    	  	case 1230:
    	      inscriptObjects(g2, db.GEB);
    	      break;
    	  	case 1240:
    	      drawLinieLength(g2, db.GEB);
    	      break;
    	        
    	  	case 1310:
    	      drawAreas(g2, db.NUTZ);
    	      break;
    	  	case 1320:
    	      drawPolyLines(g2, db.NUTZ);
    	      break;
    	  	case 1330:
    	      inscriptObjects(g2, db.NUTZ);
    	      break;
    	        
    	  	case 1410:
    	      drawAreas(g2, db.BODEN);
    	      break;
    	  	case 1420:
    	      drawPolyLines(g2, db.BODEN);
    	      break;
    	  	case 1430:
    	      inscriptObjects(g2, db.BODEN);
    	      break;
    	        
    	  	case 1510:
    	      drawAreas(g2, db.TOP);
    	      break;
    	  	case 1520:
    	      drawPolyLines(g2, db.TOP);
    	      break;
    	  	case 1530:
    	      inscriptObjects(g2, db.TOP);
    	      break;
    	  	case 1540:
    	      drawLinieLength(g2, db.TOP);
    	      break;
    	        
    	  	case 2111:
    	      drawRissBackground(g2, db.MP, false);
    	      break;
    	  	case 2112:
    	      drawRissForeground(g2, db.MP, false);
    	      break;
    	  	case 2113:
    	      drawRissNames(g2, db.MP, false);
    	      break;
    	        
    	  	case 2121:
    	      drawRissBackground(g2, db.MG, false);
    	      break;
    	  	case 2122:
    	      drawRissForeground(g2, db.MG, false);
    	      break;
    	  	case 2123:
    	      drawRissNames(g2, db.MG, false);
    	      break;
    	        
    	  	case 2211:
    	      drawRissBackground(g2, db.MM, false);
    	      break;
    	  	case 2212:
    	      drawRissForeground(g2, db.MM, false);
    	      break;
    	  	case 2213:
    	      drawRissNames(g2, db.MM, false);
    	      break;
    	        
    	  	case 2221:
    	      drawRissBackground(g2, db.MK, false);
    	      break;
    	  	case 2222:
    	      drawRissForeground(g2, db.MK, false);
    	      break;
    	  	case 2223:
    	      drawRissNames(g2, db.MK, false);
    	      break;
    	        
    	  	case 2231:
    	      drawRissBackground(g2, db.ME, false);
    	      break;
    	  	case 2232:
    	      drawRissForeground(g2, db.ME, false);
    	      break;
    	  	case 2233:
    	      drawRissNames(g2, db.ME, false);
    	      break;
    	        
    	  	case 2241:
    	      drawRissBackground(g2, db.MV, false);
    	      break;
    	  	case 2242:
    	      drawRissForeground(g2, db.MV, false);
    	      break;
    	  	case 2243:
    	      drawRissNames(g2, db.MV, false);
    	      break;
    	        
    	  	case 2311:
    	      drawRissBackground(g2, db.HP, false);
    	      break;
    	  	case 2312:
    	      drawRissForeground(g2, db.HP, false);
    	      break;
    	  	case 2313:
    	      drawRissNames(g2, db.HP, false);
    	      break;
    	        
    	  	case 2321:
    	      drawRissBackground(g2, db.HN, false);
    	      break;
    	  	case 2322:
    	      drawRissForeground(g2, db.HN, false);
    	      break;
    	  	case 2323:
    	      drawRissNames(g2, db.HN, false);
    	      break;
    	        
    	  	case 2411:
    	      drawRissBackground(g2, db.BH, false);
    	      break;
    	  	case 2412:
    	      drawRissForeground(g2, db.BH, false);
    	      break;
    	  	case 2413:
    	      drawRissNames(g2, db.BH, false);
    	      break;
    	        
    	  	case 2421:
    	      drawRissBackground(g2, db.BB, false);
    	      break;
    	  	case 2422:
    	      drawRissForeground(g2, db.BB, false);
    	      break;
    	  	case 2423:
    	      drawRissNames(g2, db.BB, false);
    	      break;
    	        
    	  	case 2511:
    	      drawRissBackground(g2, db.T, false);
    	      break;
    	  	case 2512:
    	      drawRissForeground(g2, db.T, false);
    	      break;
    	  	case 2513:
    	      drawRissNames(g2, db.T, false);
    	      break;
    	        
    	  	case 3112:
    	      drawMessungenFG(g2, db.MP, true);
    	      break;
    	        
    	  	case 3122:
    	      drawMessungenFG(g2, db.MG, true);
    	      break;
    	        
    	  	case 3212:
    	      drawMessungenFG(g2, db.MM, true);
    	      break;
    	  	case 3213:
    	      drawMessungenTX(g2, db.MM, true);
    	      break;
    	  	case 3214:
    	      drawMessungenTN(g2, db.MM, true);
    	      break;
    	        
    	  	case 3222:
    	      drawMessungenFG(g2, db.MK, true);
    	      break;
    	  	case 3223:
    	      drawMessungenTX(g2, db.MK, true);
    	      break;
    	  	case 3224:
    	      drawMessungenTN(g2, db.MK, true);
    	      break;
    	        
    	  	case 3232:
    	      drawMessungenFG(g2, db.ME, true);
    	      break;
    	  	case 3233:
    	      drawMessungenTX(g2, db.ME, true);
    	      break;
    	  	case 3234:
    	      drawMessungenTN(g2, db.ME, true);
    	      break;
    	        
    	  	case 3242:
    	      drawMessungenFG(g2, db.MV, true);
    	      break;
    	  	case 3243:
    	      drawMessungenTX(g2, db.MV, true);
    	      break;
    	  	case 3244:
    	      drawMessungenTN(g2, db.MV, true);
    	      break;
    	        
    	  	case 3312:
    	      drawHoehen(g2, db.HP, true);
    	      break;
    	        
    	  	case 3322:
    	      drawHoehen(g2, db.HN, true);
    	      break;
    	        
    	  	case 3412:
    	      drawBedingungen(g2, db.BH);
    	      break;
    	      
    	  	case 3422:
    	      drawBedingungen(g2, db.BB);
    	      break;
    	      
    	  	case 3432:
    	      drawPunktTables(g2, db.PM);
    	      break;
    	        
    	  	case 3442:
    	      drawPunktTables(g2, db.PI);
    	      break;
    	        
    	  	case 3512:
    	  		drawTrafoSysteme(g2);
    	  		break;
    	  		
    	  	case 5110:
    	      drawPunktSymbole(g2);
    	      break;
    	  	case 5112:
    	      drawPunktFehler(g2, false);
    	      break;
    	  	case 5120:
    	      drawPunktTexte(g2);
    	      break;
    	      
    	  	case 8010:
    	  		drawImageBackground(g2);
    	      break;
    	  	case 8020:
    	  		drawImageForeground(g2);
    	      break;
    	  	case 8030:
    	  		drawImageInscription(g2);
    	      break;
    	  	case 8040:
    	  		drawImageControls(g2);
  			    break;
    	  
    	   case 8110:
    	   	  drawGitter(g2);
    	      break;
    	   case 8120:
    		     drawIdentitaeten(g2);
    	      break;
    	   case 8130:
       	  	drawMenge(g2, db.MENGE);
         	  break;
    	  	case 8140:
    	      drawBeschriftung(g2);
    	      break;
      	  
        	 case 8160:
      	  drawVersionMsg(g2);
            break;
            
        	 // Hint orders inside the range change the rendering hints for every order that
        	 // follows in this slice.
        	 case 9901:
         setHints(g2, false, false);
      	  break;
      	  
    	   case 9902:
    	  	setHints(g2, true, false);
    	  	break;
    	  	
    	   case 9903:
    	  	setHints(g2, false, true);
    	  	break;
    	  	
    	   case 9904:
    	  	setHints(g2, true, true);
    	  	break;
    	  	
  	     default:
  	     	break;
    	     }
    	  // Converts the elapsed nanoseconds to microseconds. For example, 2,500,000 ns becomes
    	  // 2500. The value covers only this one order.
    	  int handlingTime = (int)((System.nanoTime() - start3) / 1000l);
    	  // Records the measured time under the order code, together with the time value the order
    	  // carried in.
    	  timeList.put(drawList[i].order, drawList[i].time, handlingTime);
    	  if (debug) {
    	  	// The per-order result is written back only in debug mode. Otherwise runTime keeps its
    	  	// constructor value of 0.
    	  	drawList[i].runTime = handlingTime;
    	  }
    		}
    	}
    }
    
    /**
     * Paints the given thread's finished image at 0,0 onto this thread's graphics. It has to be
     * called after that thread has finished run, because until then its buffer can be null or only
     * partly drawn.
     */
    public void drawImage(Draw draw) {
    	g.drawImage(draw.buffer, 0, 0, null);
    }
    
    /**
     * Releases the graphics created in run. It does nothing if run never got as far as creating
     * it.
     */
    public void closeGraphics() {
    	if (g != null) {
    		g.dispose();
    	}
    }
    
    /**
     * Frees the resources of the image once it has been drawn. It does nothing if run never
     * created the image.
     */
    public void flush() {
    	if (buffer != null) {
    		buffer.flush();
    	}
    }
    
    public String toString() {
    	return "Draw(" + id + "[" + a + "," + e + "])";
    }
  }
  
  /**
   * One drawing task: an order code selecting the layer and step, the time value passed to
   * timeList, and runTime, which is filled in only in debug mode.
   */
  class DrawOrder {
  	int order;
  	int time;
  	int runTime;
  	
  	public DrawOrder(int order, int time) {
  		this.order = order;
  		this.time = time;
  		runTime = 0;
  	}
  }
}
