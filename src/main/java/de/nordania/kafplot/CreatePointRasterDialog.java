package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.ITextField;
import de.nordania.text.IFormat;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** <p>Opent einen Dialog zur Erzeugung eines Punkt-Rasters.</p> */

public class CreatePointRasterDialog extends IDialog
                                     implements ActionListener
{
   /** Standardmaessig wird ab dieser Startnummer die PNR gebildet */
   public final static long START_NUMBER = 99999999000000L;

   // Attribute
   private DataBase db;

   // Texte
   private static final String OK_COMMAND = "OK";
   private static final String ABORT_COMMAND = "Abbrechen";

   // Buttons und Felder
   private Button okButton, abortButton;
   private ITextField vyTextField, vxTextField, byTextField, bxTextField;
   private ITextField ddTextField, nrTextField;

   /** <p>Konstruktor der Klasse CreatePointRasterDialog</p> */

   public CreatePointRasterDialog
                    (IFrame f, String title, DataBase db)
   {
      super (f, title, false);
      this.db = db;

      setLayout (new BorderLayout());
      IPanel gp = new IPanel (new GridLayout (6,2));
      gp.setBorder (new IBorder (1));

      gp.add (new Label ("von Rechtswert: "));
      gp.add (vyTextField =
              new ITextField (IFormat.f0_2.format(db.ymin).toString(), 14));
      gp.add (new Label ("von Hochwert: "));
      gp.add (vxTextField =
              new ITextField (IFormat.f0_2.format(db.xmin).toString(), 14));
      gp.add (new Label ("bis Rechtswert: "));
      gp.add (byTextField =
              new ITextField (IFormat.f0_2.format(db.ymax).toString(), 14));
      gp.add (new Label ("bis Hochwert: "));
      gp.add (bxTextField =
              new ITextField (IFormat.f0_2.format(db.xmax).toString(), 14));
      gp.add (new Label ("Raster [m]: "));
      gp.add (ddTextField =
              new ITextField ("100", 14));
      gp.add (new Label ("Startnummer: "));
      gp.add (nrTextField =
              new ITextField (Long.toString (START_NUMBER), 14));

      add (BorderLayout.NORTH, gp);

      Panel bp = new Panel (new FlowLayout (FlowLayout.RIGHT));
      okButton = new Button (OK_COMMAND);
      okButton.addActionListener (this);
      bp.add (okButton);
      abortButton = new Button (ABORT_COMMAND);
      abortButton.addActionListener (this);
      bp.add (abortButton);

      add (BorderLayout.SOUTH, bp);

      pack();
      setLocationOfParent(f);
   }

   /** <p>Erzeugt die Punkte des Rasters.</p> */

   public void create()
   {
      double vy = db.ymin;
      double vx = db.xmin;
      double by = db.ymax;
      double bx = db.xmax;
      int dd    = 100;
      long nr   = START_NUMBER;

      // Any field that does not parse, or a spacing of zero or below, keeps its default from the
      // database bounds, 100 m spacing or the start number.
      try { vy = (new Double (vyTextField.getText())).doubleValue(); }
      catch (Exception e) {}
      try { vx = (new Double (vxTextField.getText())).doubleValue(); }
      catch (Exception e) {}
      try { by = (new Double (byTextField.getText())).doubleValue(); }
      catch (Exception e) {}
      try { bx = (new Double (bxTextField.getText())).doubleValue(); }
      catch (Exception e) {}
      try { int d = (new Integer (ddTextField.getText())).intValue(); if (d > 0) dd = d; }
      catch (Exception e) {}
      try { nr = (new Long (nrTextField.getText())).longValue(); }
      catch (Exception e) {}

      int x, y;

      // Bounds are extended by one spacing so the upper edge is still covered, e.g. 0 to 250 at
      // 100 gives 0, 100, 200, 300.
      for (double xi = vx; xi < bx+dd; xi += (double)dd)
      {
         for (double yi = vy; yi < by+dd; yi += (double)dd)
         {
            // naechste freie Punktnummer suchen
            while (db.P.get (nr) != null) nr++;
            // Coordinates are rounded to the nearest multiple of the spacing, e.g. 149.9 at 100
            // gives 100 and 150 gives 200; the spacing is always positive here.
            y = ((int)(yi + (dd/2))/dd)*dd;
            x = ((int)(xi + (dd/2))/dd)*dd;
            Punkt p = new Punkt(nr, y, x);
            db.P.put(p);
            nr++;
         }
      }
   } // create()


   // Action
   public void actionPerformed( ActionEvent evt)
   {
      String command = evt.getActionCommand();
      if (command.equals (OK_COMMAND))
         doStandardAction();
      else if (command.equals (ABORT_COMMAND))
         endDialog();
   } // actionPerformed()


   // Führt die Standardaktion des Dialogs aus.
   protected void doStandardAction()
   {
      create();
      // Listener notification is optional here, since no listener may be registered.
      if (actionListener != null)
      {
         // Bescheid geben, daß die Daten veraendert wurden,
         // ein Repaint ist ebenfalls sinnvoll
	 actionListener.actionPerformed(
            new ActionEvent
            (this,ActionEvent.ACTION_PERFORMED,"_data_update"));
	 actionListener.actionPerformed(
            new ActionEvent
            (this,ActionEvent.ACTION_PERFORMED,"_repaint"));
      }
      
      endDialog();
   } // doStandardAction()


   // Führt die Abbruchaktion des Dialogs aus.
   protected void doAbortAction()
   {
      endDialog();
   } // doAbortAction()

} // CreatePointRasterDialog
