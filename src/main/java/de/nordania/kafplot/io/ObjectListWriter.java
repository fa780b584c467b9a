/*
 * Writes a plain-text list of Flurstücke, buildings and optionally topographic objects from a
 * DataBase, one object per line under a section header. The static flags writeFlst, writeGeb and
 * writeTop are shared by every instance and choose the sections, and they also fix the total used
 * for progress. For each Flurstück the current FLST data is compared with its ALB counterpart, so
 * the list marks parts, changed Lage and changed Nutzung in the Fortführung column. Any
 * IOException is rethrown as an IFileOutputException that names the output file.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DatContainer;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.DataContainerTable;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.FlurstueckArt;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.Lage;
import de.nordania.kafplot.TopObject;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Der ObjectListWriter schreibt eine Liste mit allen
 * bearbeiteten Objekten raus. <br><br>
 * Standardmäßig werden alle Flurstuecke und Gebäude in die Datei
 * geschrieben. Ueber die entsprechenden Variablen kann dies 
 * geändert werden. 
 * @see #writeFlst
 * @see #writeGeb
 * 
 * 
 */
public class ObjectListWriter
    extends IFileWriter
{
    protected DataBase db;
    private boolean isCorrectSaved = true;
    
    /**
     * Static, so a change affects every writer created afterwards.
     */
    public static boolean writeFlst = true;
    public static boolean writeGeb = true;
    public static boolean writeTop = false;
    
    public ObjectListWriter(File outFile, DataBase db)
    {
        super(outFile);
        this.db = db;
    }
    
    public void write()
        throws IFileOutputException
    {
        PrintWriter w = null;
        try
        {
            // anz is the number of elements in all enabled tables; i counts every enumerated
            // element, whether printed or skipped, so it reaches anz at the end.
            int anz = 0;
            int i = 0;
            if (writeFlst) anz += db.FLST.size();
            if (writeGeb) anz += db.GEB.size();
            if (writeTop) anz += db.TOP.size();
            
            // With anz = 1000, c = 50 and progress is shown at 50, 100, and so on; with fewer than
            // 20 objects c is 0 and only the final setProgress(100) is shown.
            int c = anz / 20; // alle 5 Prozent eine Statuszeile
            setBorderValues(0,anz);
            showProgress(false);
            w = createWriter();
            
            w.println("#KafPlot ObjectListe");
            
            if (writeFlst)
            {
                w.println("[Flurstücke]");
                w.println(IFormat.getLeftString("#Flurstückskennzeichen",30)+
                          "         Y          X   OSKA  Buchfläche   Istfläche    %  Fortführung");
                Enumeration e = db.FLST.elements();
                while (e.hasMoreElements())
                {
                    Flurstueck fst = (Flurstueck)e.nextElement();
                    // Only Flurstücke and Teilstücke are printed; other FLST entries are skipped
                    // but still counted for progress.
                    if (fst.isFlurstueck() || fst.isTeilstueck())
                    {
                        w.print(IFormat.getLeftString(fst.toLongKennzeichen(),30)); w.print("  ");
                        w.print(IFormat.f7_1.format(fst.y)); w.print("  ");
                        w.print(IFormat.f7_1.format(fst.x)); w.print("  ");
                        w.print(IFormat.i04.format(fst.getOska())); w.print("  ");
                        double buchFl = fst.getBuchFlaeche();
                        // A zero area counts as unknown and is printed as ten blanks, the width of
                        // the f7_2 column.
                        if (buchFl != 0.0) 
                        {
                            w.print(IFormat.f7_2.format(buchFl)); 
                        } else {
                            w.print("          "); 
                        }
                        w.print("  ");
                        double istFl = fst.getGeoFlaeche();
                        if (istFl != 0.0) 
                        {
                            w.print(IFormat.f7_2.format(istFl)); 
                        } else {
                            w.print("          "); 
                        }
                        w.print("  ");
                        // The percentage needs both areas; for example istFl 505 and buchFl 500
                        // gives 101.0 after rint.
                        if ((buchFl != 0.0) && (istFl != 0.0)) 
                        {
                            w.print(IFormat.i3.format(Math.rint(istFl /buchFl * 100.0))); 
                        } else  {
                            w.print("   ");
                        }
                        w.print("  ");                         
                        
                        // Looks up the matching Flurstück in the ALB table; without one the
                        // Fortführung column stays empty.
                        Flurstueck alb = db.ALB.getFlurstueck(fst);

                        if (alb != null)
                        {
                            if (FlurstueckArt.isFlurstueck(fst.getArt()) && FlurstueckArt.isFortfuehrung(fst.getArt()))
                            {
                                // A part value of 8 prints only TEIL; the LAGE and NUTZ checks run
                                // for every other part value.
                                if (FlurstueckArt.getTeil(fst.getArt()) == 8)
                                {
                                    w.print("TEIL");
                                } else {
                                    w.print("    ");
                                    // Lage geändert ???
                                    Lage l 	  = (Lage)fst.getLage();
                                    Lage alb_l = (Lage)alb.getLage();
                                    // LAGE is printed only when both Lage objects exist and either
                                    // their DAT form or their Bezeichnung differs.
                                    if ((l != null) && (alb_l != null)
                                        && (!l.toDatString().equals(alb_l.toDatString()) 
                                        	|| !l.getBezeichnung().equals(alb_l.getBezeichnung())))
                                    {
                                        w.print(" LAGE");
                                    } else {
                                        w.print("     ");
                                    }
                                    boolean nutz = false;
                                    // For part value 9 the Nutzstücke of FLST and ALB are
                                    // compared, first by count and then pairwise by position, so
                                    // the same entries in a different order also count as a
                                    // change.
                                    if (FlurstueckArt.getTeil(fst.getArt()) == 9)
                            		{                            			
                                        // Schaue, ob sich der Nutzungstyp in den Eigentum geändert hat...
                                        Vector ns_neu = db.FLST.getNutzstueckeFrom(fst);
                                        Vector ns_alt = db.ALB.getNutzstueckeFrom(fst);
                                        if (ns_neu.size() != ns_alt.size())
                                        {
                                            nutz = true;
                                        } else {
                                            for (int ei = 0; ei < ns_neu.size(); ei++)
                                            {
                                                Flurstueck ns_fst_neu = (Flurstueck) ns_neu.elementAt(ei);
                                                Flurstueck ns_fst_alt = (Flurstueck) ns_alt.elementAt(ei);
                                                if (ns_fst_neu.getNutzung() != ns_fst_alt.getNutzung())
                                                {
                                                    nutz = true;
                                                    break;
                                                }                                                
                                            }
                                        }
                            		} else {
                            		    // Nutzungsart geändert ???
                            			nutz = (fst.getNutzung() != alb.getNutzung());
                            		}
                            		    
                                    if (nutz)
                                    {
                                        w.print(" NUTZ");
                                    } else {
                                    	w.print("     ");
                                    }
                                }
                            }
                        }
                        w.println("");
                    }
                    i++; if ((c > 0) && ((i % c) == 0)) showProgress(i);
                }        	            
            }
            if (writeGeb)
            {
                w.println("[Gebäude]");
                Enumeration e = db.GEB.elements();
                while (e.hasMoreElements())
                {
                    Gebaeude geb = (Gebaeude)e.nextElement();
                    GebaeudeKennzeichen 	code = geb.getLeitzeichen();
                    // Buildings without a Leitzeichen are left out of the list but still advance
                    // the progress counter.
                    if (code != null)
                    {
                        w.print(IFormat.getLeftString((code != null) 
                                ? code.getObjectName() : "ohne Kennzeichen",30)); w.print("  ");
                        w.print(IFormat.f7_1.format(geb.y)); w.print("  ");
                        w.print(IFormat.f7_1.format(geb.x)); w.print("  ");
                        w.print(IFormat.i04.format(geb.getOska()));
                        w.println("");
                    }
                    i++; if ((c > 0) && ((i % c) == 0)) showProgress(i);

                }                
            }
            
            if (writeTop)
            {
                w.println("[Topographie]");
                Enumeration e = db.TOP.elements();
                while (e.hasMoreElements())
                {
                    TopObject top = (TopObject)e.nextElement();
                    // Topographic objects are listed by name only.
                    w.println(top.getObjectName());
                    i++; if ((c > 0) && ((i % c) == 0)) showProgress(i);
                }
            }
            
            setProgress(100);
        } catch (IOException e) {
            throw new IFileOutputException("Schreibfehler beim Erzeugen der Datei: "+outFile.getName());
        } finally {
            try { w.close(); isCorrectSaved = true; } catch (Exception e) {} 
        }
    }
    
    public boolean isCorrectSaved() { return isCorrectSaved; }
    
    /**
     * Hands every DatContainer in the table to its own writeDatContainer, in the table's
     * enumeration order.
     */
    private void writeDatContainer(PrintWriter w, DataContainerTable infoT) 
    	throws IOException
    {
    	Enumeration e = infoT.elements();
        while (e.hasMoreElements())
        {
            DatContainer c = (DatContainer)e.nextElement();
        	c.writeDatContainer(w);            
        }
        
    }
}
