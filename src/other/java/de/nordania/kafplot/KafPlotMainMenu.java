/*
 * Builds the application's AWT menu bar and keeps each item's enabled flag in step with a numeric
 * state. createMenu must run first. It creates the menus and items, but adds some items only when
 * a module switch in KafPlotModules, a version or signature check in KafPlotVersion, or a
 * KafPlotProperties flag allows, so those fields stay null otherwise. setState then enables or
 * disables the items from the state value and current properties. addTheme fills the Themen
 * submenu, and the three set…Enabled methods toggle single groups of items.
 */
package de.nordania.kafplot;

import de.nordania.awt.IMainMenu;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

/**
 * das Hauptmen&uuml; von KafPlot.
 */
public class KafPlotMainMenu extends IMainMenu implements KafPlotCommand, ActionListener
{
  protected ActionListener actionListener;

  /**
   * Created disabled in createMenu, enabled by setState whenever state is at least 0, and filled
   * with entries by addTheme.
   */
  protected Menu themesMenu;

  // Datei
  protected MenuItem newItem, openItem, saveItem, saveAsItem, importItem;
  /**
   * saveItem and saveAsItem are only created when both their module switch and the DatWriter
   * signature check pass. Like every other conditionally built item, they remain null otherwise,
   * which is why setState guards them.
   */
  protected MenuItem exportItem, fileInfoItem, dataChkItem;
  protected MenuItem printItem, closeItem, endItem;

  // Bearbeiten
  protected MenuItem copyItem, insertItem;

  protected MenuItem trafoItem, trafoSysItem;

  protected MenuItem createMengeItem, readMengeItem, changeMengeItem;
  protected MenuItem deleteMengeItem;
  protected MenuItem plotboxItem;
  protected MenuItem processPointsItem;
  protected MenuItem recorderItem, errorManagerItem;

  // Suchen
  protected MenuItem searchPunktItem, searchObjectItem, searchKooItem, searchWwwItem;

  // Ausgabe
  protected MenuItem katNachwItem, fortfuehrungItem, nasExportItem;
  protected MenuItem veraendItem, einrechnungItem;
  protected MenuItem flaechenbelegItem, bestandbelegItem, statistikbelegItem;
  protected MenuItem objectListItem, messageListItem, viewerItem, systraExportItem;

  // Ansicht
  protected MenuItem repaintItem, rotationItem, colorizeItem;
  protected MenuItem kooNaItem, kooVaItem;
  protected MenuItem optionItem;
  protected MenuItem punktCheckOptionItem;

  // Extras
  protected MenuItem imageItem, loadWmsItem;
  protected MenuItem createWmsItem, removeWmsItem;
  protected MenuItem loadKpsItem, createKpsItem, removeKpsItem;
  protected MenuItem createTrafoItem, createBedItem;
  protected MenuItem createLgaItem, reweightNachwItem;
  protected MenuItem searchNearPointsItem, createPointRasterItem, umnumPointsItem;

  // Hilfe
  protected MenuItem infoItem;
  protected MenuItem helpItem;
  protected MenuItem gemeindeItem, gemarkungItem, strasseItem, nutzungItem, rissItem;

  /**
   * Number of themes that have received a numeric shortcut; it stops growing at 9.
   */
  protected int themes = 0;

  /**
   * Erzeuge alle Menueeintraege in das Hauptmenue.
   *
   */
  protected void createMenu()
  {
    // Menus are appended in the order Datei, Bearbeiten, Ausgabe, Ansicht, Extras (optional) and "
    // ? ", which fixes their order in the bar. Every other method here dereferences fields created
    // in this method, so it must run before them.
    Menu menu;

    menu = new Menu("Datei");
    menu.add(newItem = addMenuItem("Neues Projekt", KeyEvent.VK_N, this));
    menu.add(openItem = addMenuItem("Öffnen", KeyEvent.VK_O, this));

    // Both conditions must hold. If the SAVE switch is off or DatWriter.class fails isSigned,
    // saveItem stays null and Speichern is absent from the menu.
    if (KafPlotModules.getState(KafPlotModules.SAVE) && KafPlotVersion.isSigned("DatWriter.class"))
      menu.add(saveItem = addMenuItem("Speichern", KeyEvent.VK_S, this));

    if (KafPlotModules.getState(KafPlotModules.SAVE_AS) && KafPlotVersion.isSigned("DatWriter.class"))
      menu.add(saveAsItem = addMenuItem("Speichern unter", this));

    menu.addSeparator();
    menu.add(importItem = addMenuItem("Importieren", KeyEvent.VK_I, this));
    menu.add(exportItem = addMenuItem("Exportieren", KeyEvent.VK_E, this));
    menu.addSeparator();
    menu.add(dataChkItem = addMenuItem("Prüfen", this));
    menu.add(fileInfoItem = addMenuItem("DateiInfo", this));
    menu.addSeparator();
    menu.add(printItem = addMenuItem("Drucken", KeyEvent.VK_P, this));
    menu.addSeparator();
    menu.add(closeItem = addMenuItem("Schließen", this));
    menu.add(endItem = addMenuItem("Beenden", this));
    add(menu);

    menu = new Menu("Bearbeiten");
    // Both transformation items and their separator appear only when a transformer is defined;
    // otherwise trafoItem and trafoSysItem stay null.
    if (KafPlotProperties.isTransformerDef())
    {
      menu.add(trafoItem = addMenuItem("Etrs-Transformation", KeyEvent.VK_T, this));
      menu.add(trafoSysItem = addMenuItem("Transformation", this));
      menu.addSeparator();
    }
    menu.add(copyItem = addMenuItem("Kopieren", KeyEvent.VK_C, this));
    menu.add(insertItem = addMenuItem("Einfügen", KeyEvent.VK_V, this));
    menu.addSeparator();
    menu.add(createMengeItem = addMenuItem("Menge erzeugen", KeyEvent.VK_M, this));
    menu.add(readMengeItem = addMenuItem("Menge aus Datei", this));
    menu.add(changeMengeItem = addMenuItem("Menge umkehren", this));
    menu.add(deleteMengeItem = addMenuItem("Menge auflösen", this));
    menu.add(plotboxItem = addMenuItem("Plotbox auflösen", this));
    menu.addSeparator();
    menu.add(recorderItem = addMenuItem("Recorder", KeyEvent.VK_R, this));
    menu.add(errorManagerItem = addMenuItem("Fehlermanager", this));
    menu.addSeparator();
    menu.add(processPointsItem = addMenuItem("Punktattribute ändern", this));
    menu.addSeparator();
    menu.add(searchPunktItem = addMenuItem("suche Punkt", KeyEvent.VK_F, this));
    menu.add(searchObjectItem = addMenuItem("suche Objekt", KeyEvent.VK_G, this));
    // searchWwwItem exists only when WfsgService.class is signed, so it is the one search item
    // that can be null.
    if (KafPlotVersion.isSigned("WfsgService.class"))
      menu.add(searchWwwItem = addMenuItem("suche im WWW", KeyEvent.VK_W, this));
    menu.add(searchKooItem = addMenuItem("suche Koordinate", KeyEvent.VK_K, this));
    add(menu);

    // Ausgabe
    menu = new Menu("Ausgabe");

    // zaehlt die Eintraege der aktuellen Gruppe, um Separatoren nur bei Bedarf zu setzen
    int i = 0;
    if (KafPlotVersion.isKatasterNachweisVersion() || KafPlotVersion.isTestVersion())
    {
      menu.add(katNachwItem = addMenuItem("Kataster-Nachweis", this));
      i++;
    }
    if (KafPlotVersion.isKatasterBelegVersion() || KafPlotVersion.isTestVersion())
    {
      menu.add(fortfuehrungItem = addMenuItem("Fortführungsbeleg", this));
      i++;
    }
    if (KafPlotVersion.isSigned("NasFFWriter.class"))
    {
      menu.add(nasExportItem = addMenuItem("NAS-Export", this));
      i++;
    }

    // Worked case: if only NAS export was added, i is 1 here, so one separator follows it and i
    // resets to 0 for the next group. If none of the three items was added, no separator is
    // placed, so an empty group never leaves a leading or doubled separator.
    if (i > 0)
    {
      menu.addSeparator();
      i = 0;
    }

    if (KafPlotVersion.isKatasterNachweisVersion() || KafPlotVersion.isTestVersion())
    {
      menu.add(veraendItem = addMenuItem("Veränderungsliste", this));
      i++;
    }
    if (KafPlotVersion.isKatasterNachweisVersion() || KafPlotVersion.isTestVersion())
    {
      menu.add(einrechnungItem = addMenuItem("Einrechnungsliste", this));
      i++;
    }
    if (KafPlotVersion.isKatasterNachweisVersion() || KafPlotVersion.isTestVersion())
    {
      menu.add(flaechenbelegItem = addMenuItem("Flächenbeleg", this));
      i++;
    }
    if (KafPlotVersion.isPlusVersion() || KafPlotVersion.isTestVersion())
    {
      menu.add(bestandbelegItem = addMenuItem("Eigentümernachweis", this));
      i++;
    }
    if (KafPlotVersion.isSigned("StatistikbelegWriter.class"))
    {
      menu.add(statistikbelegItem = addMenuItem("Statistikbeleg", this));
      i++;
    }

    if (i > 0)
    {
      menu.addSeparator();
      i = 0;
    }

    if (KafPlotVersion.isPlusVersion() || KafPlotVersion.isTestVersion())
    {
      menu.add(objectListItem = addMenuItem("Objektliste", this));
      i++;
    }
    if (KafPlotVersion.isPlusVersion() || KafPlotVersion.isTestVersion())
    {
      menu.add(messageListItem = addMenuItem("Fehlerstapel", this));
      i++;
    }
    if (KafPlotVersion.isSigned("SystraWriter.class"))
    {
      menu.add(systraExportItem = addMenuItem("Systra-Projekt", this));
      i++;
    }

    if (i > 0)
    {
      menu.addSeparator();
      i = 0;
    }

    // Always added and kept last, after the last group's separator, so that separator never trails
    // at the menu's end.
    menu.add(viewerItem = addMenuItem("Viewer-Daten", this));
    add(menu);

    // Ansicht
    menu = new Menu("Ansicht");
    menu.add(repaintItem = addMenuItem("Neu Zeichnen", this));
    menu.add(rotationItem = addMenuItem("Drehen", KeyEvent.VK_D, this));
    menu.addSeparator();
    menu.add(themesMenu = new Menu("Themen"));
    // Starts disabled until setState enables it for a state of at least 0.
    themesMenu.setEnabled(false);
    menu.addSeparator();
    menu.add(punktCheckOptionItem = addMenuItem("Punktprüfung", this));
    menu.add(optionItem = addMenuItem("Optionen", this));
    add(menu);

    // Extras
    if (KafPlotVersion.isPlusVersion() || KafPlotVersion.isTestVersion())
    {
      // Reached only for plus or test versions. Otherwise no Extras menu exists, and every item
      // field listed under Extras stays null.
      menu = new Menu("Extras");
      menu.add(imageItem = addMenuItem("Bild laden", this));
      menu.add(loadWmsItem = addMenuItem("WMS verbinden", this));
      menu.addSeparator();
      if (KafPlotVersion.isSigned("WebService.class"))
      {
        menu.add(createWmsItem = addMenuItem("WMS erzeugen", this));
        menu.add(removeWmsItem = addMenuItem("WMS entfernen", this));
        menu.addSeparator();
      }
      // The three service items are only created when KafPlotService.class is signed.
      if (KafPlotVersion.isSigned("KafPlotService.class"))
      {
        menu.add(createKpsItem = addMenuItem("KafPlotService erzeugen", this));
        menu.add(removeKpsItem = addMenuItem("KafPlotService entfernen", this));
        menu.add(loadKpsItem = addMenuItem("KafPlotService verbinden", this));
        menu.addSeparator();
      }
      menu.add(createTrafoItem = addMenuItem("Digitalisierung erzeugen", this));
      menu.add(createBedItem = addMenuItem("Bedingungen erzeugen", this));
      if (KafPlotVersion.isSigned("CreateLgaDialog.class"))
        menu.add(createLgaItem = addMenuItem("Lagegenauigkeitsstufe erzeugen", this));
      if (KafPlotVersion.isSigned("ReweightMessungDialog.class"))
        menu.add(reweightNachwItem = addMenuItem("Katasternachweis umgewichten", this));
      menu.add(searchNearPointsItem = addMenuItem("Doppelte Punkte suchen", this));
      menu.add(createPointRasterItem = addMenuItem("Punktraster erzeugen", this));
      menu.add(umnumPointsItem = addMenuItem("Punkte umnummerieren", this));
      add(menu);
    }

    // Hilfe
    menu = new Menu(" ? ");
    menu.add(helpItem = addMenuItem("Hilfe", KeyEvent.VK_H, this));
    menu.addSeparator();
    menu.add(gemeindeItem = addMenuItem("Gemeinden", this));
    menu.add(gemarkungItem = addMenuItem("Gemarkungen", this));
    menu.add(strasseItem = addMenuItem("Straßen", this));
    menu.add(nutzungItem = addMenuItem("Nutzungsarten", this));
    menu.add(rissItem = addMenuItem("Risse", this));
    menu.addSeparator();
    menu.add(infoItem = addMenuItem("Info ", this));
    add(menu);
  }


  /**
   * Applies four thresholds to the state: > 0, >= 0 (equivalently > -1), == 2, or none. For
   * example, at state 0, printing, closing, redrawing, rotating and options are on, while export
   * and sets are off. At state 1, those are on along with exports and sets, but most reports need
   * exactly 2. At -1, even the view items are off.
   */
  public void setState(int state)
  {
    // Superclass handling runs before any item here is adjusted.
    super.setState(state);

    if (saveItem != null)
      saveItem.setEnabled(state > 0);
    // Speichern unter needs only state >= 0 while Speichern needs > 0, so at state 0 only
    // Speichern unter is active.
    if (saveAsItem != null)
      saveAsItem.setEnabled(state >= 0);
    exportItem.setEnabled(state > 0);
    fileInfoItem.setEnabled(state > 0);
    dataChkItem.setEnabled(state > 0);
    printItem.setEnabled(state >= 0);
    closeItem.setEnabled(state >= 0);
    if (trafoItem != null) trafoItem.setEnabled(state > 0);
    if (trafoSysItem != null) trafoSysItem.setEnabled(state > 0);
    createMengeItem.setEnabled(state > 0);
    readMengeItem.setEnabled(state > 0);
    changeMengeItem.setEnabled(state > 0);
    deleteMengeItem.setEnabled(state > 0);
    recorderItem.setEnabled(state > 0);
    errorManagerItem.setEnabled(state > 0);
    processPointsItem.setEnabled(state > 0);
    searchPunktItem.setEnabled(state > 0);
    searchObjectItem.setEnabled(state > 0);
    // For integer states, > -1 is the same as >= 0, matching the view items below.
    if (searchWwwItem != null) searchWwwItem.setEnabled(state > -1);
    searchKooItem.setEnabled(state > -1);
    if (katNachwItem != null) katNachwItem.setEnabled(state == 2);
    if (fortfuehrungItem != null) fortfuehrungItem.setEnabled(state == 2);
    if (nasExportItem != null) nasExportItem.setEnabled(state == 2);
    // Veränderungsliste needs only state > 0, unlike its neighbours, so at state 1 it is the only
    // enabled item of its Ausgabe group.
    if (veraendItem != null) veraendItem.setEnabled(state > 0);
    if (einrechnungItem != null) einrechnungItem.setEnabled(state == 2);
    if (flaechenbelegItem != null) flaechenbelegItem.setEnabled(state == 2);
    if (bestandbelegItem != null) bestandbelegItem.setEnabled(state == 2);
    if (statistikbelegItem != null) statistikbelegItem.setEnabled(state == 2);
    if (objectListItem != null) objectListItem.setEnabled(state == 2);
    if (messageListItem != null) messageListItem.setEnabled(state == 2);
    if (systraExportItem != null) systraExportItem.setEnabled(state == 2);
    viewerItem.setEnabled(state > 0);
    repaintItem.setEnabled(state >= 0);
    rotationItem.setEnabled(state >= 0);
    themesMenu.setEnabled(state >= 0);
    punktCheckOptionItem.setEnabled(state >= 0);
    optionItem.setEnabled(state >= 0);
    // Image loading and WMS connecting are enabled regardless of state.
    if (imageItem != null) imageItem.setEnabled(true);
    if (loadWmsItem != null) loadWmsItem.setEnabled(true);
    // Creating a WMS needs state >= 0 and WMS not yet enabled, while removing needs WMS enabled.
    // The service items below ignore the state entirely and depend only on isKpsEnabled, so
    // creating and connecting are never enabled together with removing.
    if (createWmsItem != null) createWmsItem.setEnabled(state >= 0 && !KafPlotProperties.isWmsEnabled());
    if (removeWmsItem != null) removeWmsItem.setEnabled(KafPlotProperties.isWmsEnabled());
    if (loadKpsItem != null) loadKpsItem.setEnabled(!KafPlotProperties.isKpsEnabled());
    if (createKpsItem != null) createKpsItem.setEnabled(!KafPlotProperties.isKpsEnabled());
    if (removeKpsItem != null) removeKpsItem.setEnabled(KafPlotProperties.isKpsEnabled());
    if (createTrafoItem != null) createTrafoItem.setEnabled(state == 2);
    if (createBedItem != null) createBedItem.setEnabled(state == 2);
    if (createLgaItem != null) createLgaItem.setEnabled(state > 0);
    if (reweightNachwItem != null) reweightNachwItem.setEnabled(state > 0);
    if (searchNearPointsItem != null) searchNearPointsItem.setEnabled(state > 0);
    if (createPointRasterItem != null) createPointRasterItem.setEnabled(state > 0);
    if (umnumPointsItem != null) umnumPointsItem.setEnabled(state > 0);

    // folgende Funktionen bleiben unabhaengig vom Zustand deaktiviert
    if (dataChkItem != null) dataChkItem.setEnabled(false);
    // These forced disables must stay after the state-dependent assignments above, which set the
    // same items earlier; the last setEnabled call decides.
    if (processPointsItem != null) processPointsItem.setEnabled(false);
    if (createLgaItem != null) createLgaItem.setEnabled(false);
    if (reweightNachwItem != null) reweightNachwItem.setEnabled(false);
  }


  /**
   * The first nine themes get shortcuts 1 to 9. themes is incremented before use, so the first
   * call gives '0' + 1, the code of '1', which equals KeyEvent.VK_1. From the tenth theme on,
   * items get no shortcut and the counter stays at 9.
   */
  public void addTheme(String theme)
  {
    MenuItem themeItem;
    if (themes < 9)
    {
      themeItem = new MenuItem(theme, new MenuShortcut('0' + ++themes));
    } else
    {
      themeItem = new MenuItem(theme);
    }
    // The "Themen." prefix lets this listener tell theme entries apart from fixed items. Two
    // themes with the same name give identical commands.
    themeItem.setActionCommand("Themen." + theme);
    themeItem.addActionListener(this);
    // Requires createMenu to have run; otherwise themesMenu is null.
    themesMenu.add(themeItem);
  }


  /**
   * setState also sets changeMengeItem and deleteMengeItem from the state, so whichever of the two
   * methods is called last decides their enabled flag.
   */
  public void setDataOutEnabled(boolean enable)
  {
    changeMengeItem.setEnabled(enable);
    deleteMengeItem.setEnabled(enable);
    if (copyItem != null) copyItem.setEnabled(enable);
  }


  /**
   * setState never touches insertItem or copyItem, so only these methods change them after
   * creation.
   */
  public void setDataInEnabled(boolean enable)
  {
    if (insertItem != null) insertItem.setEnabled(enable);
  }


  /**
   * plotboxItem is not touched by setState, so this is the only place that changes its enabled
   * flag.
   */
  public void setPlotboxEnabled(boolean enable)
  {
    plotboxItem.setEnabled(enable);
  }
}
