/*
 * Context menu for a marked object that rebuilds its items on every show call, chosen by the
 * object's type and by the state of the object and of the modules. Every item fires at this menu,
 * and actionPerformed forwards the event to the listeners chained by addActionListener, so
 * listeners tell items apart by their action command. Each menu ends with the set membership
 * entries, plus delete for points, identities and point moves. Checkbox items turn item events
 * into action events and mark a deselection with ALT_MASK.
 */
package de.nordania.kafplot;

import java.awt.AWTEventMulticaster;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Popupmenue für ein markiertes Objekt
 *
 */
public class MarkObjectPopupMenu extends PopupMenu
                                 implements KafPlotCommand,
                                            ActionListener, ItemListener
{
   /**
    * No action command is set, so the item reports its label, and the label is what listeners
    * compare.
    */
   private MenuItem addMenuItem(String label, ActionListener action)
   {
      MenuItem item = new MenuItem(label);
      item.addActionListener(action);
      add(item);
      return item;
   }


   /**
    * Lets the command differ from the label, e.g. the item shown as "frei" sends "Punktstatus
    * frei".
    */
   private MenuItem addMenuItem(String label, String action, ActionListener al)
   {
      MenuItem item = new MenuItem(label);
      item.addActionListener(al);
      item.setActionCommand(action);
      add(item);
      return item;
   }


   /**
    * Same as the previous method but adds the item to the given submenu instead of this menu.
    */
   private MenuItem addMenuItem(String label, String action, Menu menu, ActionListener al)
   {
      MenuItem item = new MenuItem(label);
      item.addActionListener(al);
      item.setActionCommand(action);
      menu.add(item);
      return item;
   }


   /**
    * Registers this menu as item listener too, so toggling reaches itemStateChanged.
    */
   private CheckboxMenuItem addCheckboxMenuItem(String label, ActionListener action)
   {
      CheckboxMenuItem item = new CheckboxMenuItem(label);
      item.addActionListener(action);
      item.addItemListener(this);
      add(item);
      return item;
   }


   // *********************************************************
   // ActionEvent
   private ActionListener actionListener;


   public void addActionListener(ActionListener l)
   {
      // The multicaster chains listeners and stays null until the first one is added.
      actionListener = AWTEventMulticaster.add(actionListener, l);
   }


   public void removeActionListener(ActionListener l)
   {
      actionListener = AWTEventMulticaster.remove(actionListener, l);
   }


   /**
    * Relays events from every item unchanged, so the event source stays the menu item that fired
    * it.
    */
   public void actionPerformed(ActionEvent e)
   {
      if (actionListener != null)
      {
         actionListener.actionPerformed(e);
      }
   }


   public void itemStateChanged(ItemEvent e)
   {
      // Both branches send the event's item, cast to a String, as the command; a deselection adds
      // ALT_MASK, so listeners can tell unchecking from checking.
      if (e.getStateChange() == ItemEvent.SELECTED)
      {
         if (actionListener != null)
         {
            ActionEvent ae = new ActionEvent(this,ActionEvent.ACTION_FIRST, (String)e.getItem() );
            actionListener.actionPerformed(ae);
         }
      }
      else
      {
         if (actionListener != null)
         {
            ActionEvent ae = new ActionEvent(this,ActionEvent.ACTION_FIRST, (String)e.getItem(), ActionEvent.ALT_MASK );
            actionListener.actionPerformed(ae);
         }
      }
   }


   // *********************************************************


   public void show(Component comp, int x, int y, Object obj)
   {
      Menu statusMenu, deleteMenu, showMenu, editMenu, uebergangMenu;
      MenuItem repairItem, splitItem, ankerItem;
      // Clears the items of the previous call so the menu only fits the current object.
      removeAll();

      if (obj instanceof Punkt)
      {
         // Punktmenue
         addMenuItem("Info", this );
         // Offered only for points that report isTrafo().
         if ( ((Punkt)obj).isTrafo() ) addMenuItem("Trafoinfo", this);
         addMenuItem("Bestimmungen", this);
         addSeparator();
         addMenuItem("Markierung setzen", this);
         addSeparator();
         statusMenu = new Menu("Punktstatus setzen");
         addMenuItem("frei","Punktstatus frei", statusMenu, this);
         addMenuItem("fest AltKoo","Punktstatus fest Altkoordinate", statusMenu, this);
         addMenuItem("fest NeuKoo","Punktstatus fest Neukoordinate", statusMenu, this);
         addMenuItem("beweglich AltKoo","Punktstatus beweglich Altkoordinate", statusMenu, this);
         addMenuItem("beweglich NeuKoo","Punktstatus beweglich Neukoordinate", statusMenu, this);
         addMenuItem("Höhe","Punktstatus Höhe", statusMenu, this);
         addMenuItem("ungültig", "Punktstatus ungültig", statusMenu, this);
         add(statusMenu);
         addMenuItem("Punktattribute setzen", this);
         addSeparator();

         // Inserting a transformation is shown but disabled while DataBase.T is empty.
         boolean hasTrafos = DataBase.T.size() > 0;
         addMenuItem("Transformation einfügen",this).setEnabled(hasTrafos);
         addSeparator();
         addMenuItem("Kopieren", this);
         addMenuItem("Punktnummer kopieren", this);


      }
      else if (obj instanceof Linie)
      {
         addMenuItem("Info", this );
         addSeparator();
         addMenuItem("Markierung setzen", this);
         addSeparator();
         addMenuItem("Punkte kopieren", this);
      }
      else if (obj instanceof Messung)
      {
         addMenuItem("Info", this );
         addSeparator();
         Messung msg = (Messung)obj;
         // Toggling is offered only while module 3 is active, and the label shows the opposite of
         // the current isOn() state.
         if (KafPlotModules.getState(3))
         {
            if (msg.isOn()) addMenuItem("ausschalten", this );
            else addMenuItem("anschalten", this );
         }
         addMenuItem("Punkte kopieren", this);
      }
      else if (obj instanceof Bedingung)
      {
         addMenuItem("Info", this );
         addSeparator();
         if (KafPlotModules.getState(3))
         {
           if (((Bedingung)obj).isOn()) addMenuItem("ausschalten", this );
           else addMenuItem("anschalten", this );
         }
         addMenuItem("Punkte kopieren", this);
      }
      else if (obj instanceof GObject)
      {
         GObject flaeche = (GObject)obj;
         addMenuItem("Info", this);
         addSeparator();
         showMenu = new Menu("Anzeigen");
         // The label names the action that changes the current visibility.
         if (flaeche.isVisible())
         {
            addMenuItem("Ausblenden", "Ausblenden", showMenu, this);
         }
         else
         {
            addMenuItem("Einblenden", "Einblenden", showMenu, this);
         }
         addMenuItem("Ausschließlich", "ausschließlich anzeigen", showMenu, this);
         addMenuItem("Alle", "alle anzeigen", showMenu, this);
         add(showMenu);
         if (KafPlotModules.getState(3))
         {
            deleteMenu = new Menu("Löschen");
            addMenuItem("Name","Lösche Objektname",deleteMenu, this);
            addMenuItem("Fläche","Lösche Objektfläche",deleteMenu, this);
            addMenuItem("Geometrie","Lösche Objektgeometrie",deleteMenu, this);
            addMenuItem("Objekt","Lösche vollständig",deleteMenu, this);
            addMenuItem("Bestimmung","Lösche Bestimung",deleteMenu, this);
            add(deleteMenu);
         }
         if (KafPlotModules.getState(4))
         {
            editMenu = new Menu("Bearbeiten");
            repairItem = addMenuItem("Reparieren","Repariere Geometrie",editMenu, this);
            // Repair is enabled only for a Flurstueck with Ausgestaltung, splitting only for a
            // Nutzstueck Flurstueck covering several areas, and anchor generation only when
            // hasAnker() is true.
            if ((obj instanceof Flurstueck)
                  && ((Flurstueck)obj).hasAusgestaltung())
            {
               repairItem.setEnabled(true);
            }
            else repairItem.setEnabled(false);
            splitItem = addMenuItem("Vereinzeln","Zerlege Geometrie",editMenu, this);
            if ((obj instanceof Flurstueck)
                  && ((Flurstueck)obj).isNutzstueck()
                  && ((Flurstueck)obj).isMultiArea())
            {
               splitItem.setEnabled(true);
            }
            else splitItem.setEnabled(false);

            ankerItem = addMenuItem("Anker generieren", "Anker generieren", editMenu, this);
            if (obj instanceof GObject && ((GObject)obj).hasAnker())
            {
               ankerItem.setEnabled(true);
            }
            else ankerItem.setEnabled(false);

            add(editMenu);
         }

         // The separator is added only when module 3 or 4 added a submenu above.
         if (KafPlotModules.getState(3) ||
            KafPlotModules.getState(4))
            addSeparator();
         addMenuItem("Punkte kopieren", this);
      }
      else if (obj instanceof GeoImage)
      {
         GeoImage image = (GeoImage)obj;
         addMenuItem("Info", this );
         // WMS images can be saved and queried; querying is disabled when isQueryable() is false.
         if (image instanceof WmsGeoImage)
         {
            addMenuItem("WMS speichern", this);
            MenuItem mi = addMenuItem("WMS anfragen", this);
            if (!((WmsGeoImage)image).isQueryable())
            {
               mi.setEnabled(false);
            }
         }
         addSeparator();
         addMenuItem("Bildoptionen", this);
         addMenuItem("Bildspeicheroptionen", this);

         addSeparator();
         showMenu = new Menu("Anzeigen");
         if (image.isVisible())
         {
            addMenuItem("Ausblenden", "Ausblenden", showMenu, this);
         }
         else
         {
            addMenuItem("Einblenden", "Einblenden", showMenu, this);
         }
         addMenuItem("Ausschließlich", "ausschließlich anzeigen", showMenu, this);
         addMenuItem("Alle", "alle anzeigen", showMenu, this);
         add(showMenu);

         // For other images the item loads or removes raster data, depending on whether it is
         // loaded now.
         if (!(image instanceof WmsGeoImage))
         {
            if (image.hasRasterImage())
            {
               addMenuItem("Bilddaten entfernen", this);
            }
            else
            {
               addMenuItem("Bilddaten laden", this);
            }
         }
      }
      else if (obj instanceof ErrorObject)
      {
         // Error objects get no Info item, only visibility and a submenu that sets the error type.
         ErrorObject errObj = (ErrorObject)obj;
         showMenu = new Menu("Anzeigen");
         if (errObj.isVisible())
         {
            addMenuItem("Ausblenden", "Ausblenden", showMenu, this);
         }
         else
         {
            addMenuItem("Einblenden", "Einblenden", showMenu, this);
         }
         addMenuItem("Ausschließlich", "ausschließlich anzeigen", showMenu, this);
         addMenuItem("Alle", "alle anzeigen", showMenu, this);
         add(showMenu);

         uebergangMenu = new Menu("Typ");
         addMenuItem("Fehler","Fehlertyp Fehler", uebergangMenu, this);
         addMenuItem("Warnung","Fehlertyp Warnung", uebergangMenu, this);
         addMenuItem("Meldung","Fehlertyp Meldung", uebergangMenu, this);
         addMenuItem("bearbeitet","Fehlertyp bearbeitet", uebergangMenu, this);
         add(uebergangMenu);
      }

      // An object that matches no branch gets no separator, so the menu begins with the set
      // entries.
      if (getItemCount() > 0)
      {
         addSeparator();
      }
      addMenuItem("zur Menge hinzufügen", this);
      addMenuItem("aus Menge entfernen", this);

      // Punkt is tested first; Identitaet and PunktMove also get Zurücksetzen when getOperation()
      // returns 0.
      if (obj instanceof Punkt)
      {
         addSeparator();
         addMenuItem("Löschen", this);
      }
      else if (obj instanceof Identitaet || obj instanceof PunktMove)
      {
         addSeparator();
         addMenuItem("Löschen", this);
         if (((InputObject)obj).getOperation() == 0)
         {
            addMenuItem("Zurücksetzen", this);
         }
      }

      
      if (getItemCount() > 0) super.show(comp, x,y);
   }
}
