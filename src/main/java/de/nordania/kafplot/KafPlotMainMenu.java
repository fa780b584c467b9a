/*
 * Builds the application's AWT menu bar and switches its items on and off as the program state
 * changes. createMenu creates each item through the inherited addMenuItem, registers this object
 * as listener and keeps the item in a field. Items behind module, version or isSigned checks are
 * never created when a check fails, so their fields stay null and later code tests them first.
 * setState, addTheme and the three set…Enabled methods dereference fields that only createMenu
 * assigns, so createMenu has to have run before any of them.
 */
package de.nordania.kafplot;

import de.nordania.awt.IMainMenu;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionListener;

public class KafPlotMainMenu extends IMainMenu implements KafPlotCommand, ActionListener {

    protected ActionListener actionListener;
    
	protected Menu themesMenu;
   	/**
   	 * One field per item so that setState and the setters can reach items after creation; any item
   	 * guarded by a condition in createMenu may be null.
   	 */
   	protected MenuItem
        newItem,
        openItem,
        saveItem,
        saveAsItem,
        importItem,
        exportItem,
		fileInfoItem,
        dataChkItem,
		printItem,
		closeItem,
        endItem,
        copyItem,
        insertItem,
        trafoItem,
		trafoSysItem,
        createMengeItem,
        readMengeItem,
        changeMengeItem,
        deleteMengeItem,
        plotboxItem,
		processPointsItem,
        recorderItem,
        errorManagerItem,
		searchPunktItem,
		searchObjectItem,
		searchWwwItem,
		searchKooItem,
        katNachwItem,
        fortfuehrungItem,
		nasExportItem,
		veraendItem,
		einrechnungItem,
        flaechenbelegItem,
        bestandbelegItem,
		statistikbelegItem,
		objectListItem,
        messageListItem,
        viewerItem,
        systraExportItem,
        repaintItem,
        rotationItem,
		colorizeItem,
        kooNaItem,
        kooVaItem,
        optionItem,
        punktCheckOptionItem,
		imageItem,
        loadWmsItem,
		createWmsItem,
		removeWmsItem,
		loadKpsItem,
		createKpsItem,
		removeKpsItem,
		createTrafoItem,
		createBedItem,
		createLgaItem,
		reweightNachwItem,
		searchNearPointsItem,
		createPointRasterItem,
		umnumPointsItem,
		infoItem,
		helpItem,
		gemeindeItem,
		gemarkungItem,
		strasseItem,
		nutzungItem,
		rissItem;

	/**
	 * Number of theme items that received a digit shortcut; addTheme stops increasing it at 9.
	 */
	protected int themes=0;



/* ---------- CLASSE / IMainMenu --------------------------------------------*/

	protected void createMenu() {

        //***** Datei *****
	    Menu file = new Menu("Datei");
		file.add(newItem=addMenuItem("Neues Projekt", 'N', this));	    	
	    file.add(openItem=addMenuItem("\u00d6ffnen", 'O', this));
    		// Speichern needs both module state 1 and a true isSigned result for KafkaWriter; if
    		// either fails, saveItem stays null and setState skips it.
    		if ( KafPlotModules.getState(1) ) {
    		  if ( KafPlotVersion.isSigned( "KafkaWriter.class" )) {
		    	  file.add(saveItem=addMenuItem("Speichern", 'S', this));
    		  }
    		}
            // Speichern unter has its own separate conditions, so either save item can exist
            // without the other.
            if ( KafPlotModules.getState(2) &&
				 KafPlotVersion.isSigned( "DatWriter.class" ) ) {
		    	file.add(saveAsItem=addMenuItem("Speichern unter", this));
            }

        file.addSeparator();
        
	    file.add(importItem=addMenuItem("Importieren", 'I', this));
        file.add(exportItem=addMenuItem("Exportieren", 'E', this));

		file.addSeparator();
		
    	file.add(dataChkItem=addMenuItem("Pr\u00fcfen", this));
    	file.add(fileInfoItem=addMenuItem("DateiInfo", this));
        file.addSeparator();
        file.add(printItem=addMenuItem("Drucken", 'P', this));
        	file.addSeparator();
	        file.add(closeItem=addMenuItem("Schlie\u00dfen", this));
        file.add(endItem=addMenuItem("Beenden", this));
	    add(file);


		//***** Bearbeiten *****
		Menu edit = new Menu("Bearbeiten");
        // Both transformation items and their separator exist only when isTransformerDef is true;
        // otherwise trafoItem and trafoSysItem stay null.
        if ( KafPlotProperties.isTransformerDef() ) {
            	edit.add(trafoItem=addMenuItem("Etrs-Transformation", 'T', this));
            trafoSysItem = addMenuItem("Transformation", this);
            edit.add(trafoSysItem);
            edit.addSeparator();
        }
        edit.add(copyItem=addMenuItem("Kopieren", 'C', this));
		edit.add(insertItem=addMenuItem("Einf\u00fcgen", 'V', this));
  	    edit.addSeparator();
        edit.add(createMengeItem=addMenuItem("Menge erzeugen", 'M', this));
		edit.add(readMengeItem=addMenuItem("Menge aus Datei", this));
        edit.add(changeMengeItem=addMenuItem("Menge umkehren", this));
        edit.add(deleteMengeItem=addMenuItem("Menge aufl\u00f6sen", this));
		edit.add(plotboxItem=addMenuItem("Plotbox aufl\u00f6sen", this));
		edit.addSeparator();
		edit.add(recorderItem=addMenuItem("Recorder", 'R', this));
		edit.add(errorManagerItem=addMenuItem("Fehlermanager", this));
		edit.addSeparator();
		edit.add(processPointsItem=addMenuItem("Punktattribute \u00e4ndern", this));
		edit.addSeparator();
		edit.add(searchPunktItem=addMenuItem("suche Punkt", 'F', this));
		edit.add(searchObjectItem=addMenuItem("suche Objekt", 'G', this));
		// Without braces only the add is conditional; when the check fails, searchWwwItem stays
		// null.
		if ( KafPlotVersion.isSigned( "WfsgService.class" ))
			edit.add(searchWwwItem=addMenuItem("suche im WWW", 'W', this));
		edit.add(searchKooItem=addMenuItem("suche Koordinate", 'K', this));
	    add(edit);


		//***** Ausgabe *****
	    Menu output = new Menu("Ausgabe");
    	// state counts the items added to the current group of the Ausgabe menu, so a separator
    	// follows only a non-empty group and the count restarts for the next group; without it,
    	// failed checks would leave separators next to each other. Example: if only NAS-Export
    	// passes, state becomes 1 and one separator follows it.
    	int state = 0;

    	if ( KafPlotVersion.isKatasterNachweisVersion() || KafPlotVersion.isTestVersion() ) {
			output.add(katNachwItem = addMenuItem("Kataster-Nachweis", this));
			state++;
    	}
    	if ( KafPlotVersion.isKatasterBelegVersion() || KafPlotVersion.isTestVersion() ) {
			output.add(fortfuehrungItem = addMenuItem("Fortf\u00fchrungsbeleg", this));
			state++;
    	}
    	if ( KafPlotVersion.isSigned("NasFFWriter.class") )  {
			output.add(nasExportItem = addMenuItem("NAS-Export", this));
			state++;
    	}
		if ( state > 0 ) {
			output.addSeparator();
			state = 0;
		}

    	if ( KafPlotVersion.isKatasterNachweisVersion() || KafPlotVersion.isTestVersion() ) {
			output.add(veraendItem = addMenuItem("Ver\u00e4nderungsliste", this));
            state++;
    	}
        if ( KafPlotVersion.isKatasterNachweisVersion() || KafPlotVersion.isTestVersion() ) {
            output.add(einrechnungItem = addMenuItem("Einrechnungsliste", this));
            state++;
        }
        if ( KafPlotVersion.isKatasterNachweisVersion() || KafPlotVersion.isTestVersion() ) {
            output.add(flaechenbelegItem = addMenuItem("Fl\u00e4chenbeleg", this));
            state++;
        }
        if ( KafPlotVersion.isPlusVersion() || KafPlotVersion.isTestVersion() ) {
            output.add(bestandbelegItem = addMenuItem("Eigent\u00fcmernachweis", this));
            state++;
        }
		if ( KafPlotVersion.isSigned("StatistikbelegWriter.class") )  {
			output.add(statistikbelegItem = addMenuItem("Statistikbeleg", this));
			state++;
		}
        if ( state > 0 ) {
            output.addSeparator();
            state = 0;
        }

		if ( KafPlotVersion.isPlusVersion() || KafPlotVersion.isTestVersion() ) {
			output.add(objectListItem = addMenuItem("Objektliste", this));
			state++;
		}
		if ( KafPlotVersion.isPlusVersion() || KafPlotVersion.isTestVersion() ) {
			output.add(messageListItem = addMenuItem("Fehlerstapel", this));
			state++;
        }

		if ( KafPlotVersion.isSigned("SystraWriter.class") ) {
		  output.add(systraExportItem = addMenuItem("Systra-Projekt", this));
		  state++;
		}

		if ( state > 0 ) {
			output.addSeparator();
			state = 0;
		}
		
    	// Viewer-Daten is added unconditionally, so the Ausgabe menu always has at least this
    	// item.
    	output.add(viewerItem=addMenuItem("Viewer-Daten", this));
        add(output);
		

		//***** Ansicht *****
		Menu view = new Menu("Ansicht");
        view.add(repaintItem=addMenuItem("Neu Zeichnen", this));
	    view.add(rotationItem=addMenuItem("Drehen", 'D', this));
        view.addSeparator();
        // The Themen submenu starts empty and disabled; addTheme fills it and setState enables it
        // once state is at least 0.
        view.add(themesMenu=new Menu("Themen"));
		themesMenu.setEnabled(false);
        view.addSeparator();
        view.add(punktCheckOptionItem=addMenuItem("Punktpr\u00fcfung", this));
        view.add(optionItem=addMenuItem("Optionen", this));
	    add(view);
		

		//***** Extras *****
	    Menu extras = null;
		if ( KafPlotVersion.isPlusVersion() || KafPlotVersion.isTestVersion() ) {
			extras = new Menu("Extras");
			extras.add(imageItem=addMenuItem("Bild laden", this));
			extras.add(loadWmsItem=addMenuItem("WMS verbinden", this));
	    	extras.addSeparator();
			// Each service group, including its trailing separator, is present only when its
			// isSigned check passes.
			if ( KafPlotVersion.isSigned("WebService.class")) {
			  extras.add(createWmsItem=addMenuItem("WMS erzeugen", this));
			  extras.add(removeWmsItem=addMenuItem("WMS entfernen", this));
			  extras.addSeparator();
		    }
			if ( KafPlotVersion.isSigned("KafPlotService.class")) {
			  extras.add(createKpsItem=addMenuItem("KafPlotService erzeugen", this));
			  extras.add(removeKpsItem=addMenuItem("KafPlotService entfernen", this));
			  extras.add(loadKpsItem=addMenuItem("KafPlotService verbinden", this));
			  extras.addSeparator();
			}
			extras.add(createTrafoItem=addMenuItem("Digitalisierung erzeugen", this));
			extras.add(createBedItem=addMenuItem("Bedingungen erzeugen", this));
			  // As with the WWW search, only the add is conditional, so createLgaItem and
			  // reweightNachwItem may stay null.
			  if ( KafPlotVersion.isSigned("CreateLgaDialog.class") )
				extras.add(createLgaItem=addMenuItem("Lagegenauigkeitsstufe erzeugen", this));
			  if ( KafPlotVersion.isSigned("ReweightMessungDialog.class") )
				extras.add(reweightNachwItem=addMenuItem("Katasternachweis umgewichten", this));
			extras.add(searchNearPointsItem=addMenuItem("Doppelte Punkte suchen", this));
			extras.add(createPointRasterItem=addMenuItem("Punktraster erzeugen", this));
			extras.add(umnumPointsItem=addMenuItem("Punkte umnummerieren", this));
			add(extras);
		}

		
        //***** ? *****
		Menu help = new Menu(" ? ");
        help.add(helpItem=addMenuItem("Hilfe", 'H', this));
		help.addSeparator();
        help.add(gemeindeItem=addMenuItem("Gemeinden", this));
        help.add(gemarkungItem=addMenuItem("Gemarkungen", this));
        help.add(strasseItem=addMenuItem("Stra\u00dfen", this));
        help.add(nutzungItem=addMenuItem("Nutzungsarten", this));
        help.add(rissItem=addMenuItem("Risse", this));
		help.addSeparator();
		help.add(infoItem=addMenuItem("Info ", this));
        add(help);
	}

	
	/**
	 * Calls the inherited setState first, then sets each item from state alone, except that the
	 * WMS and KafPlotService items also read KafPlotProperties. Items tested with > 0 need state 1
	 * or 2, those tested with >= 0 or > -1 also accept 0, and those tested with == 2 accept only
	 * 2. Example: with state 1, Exportieren and Veränderungsliste are enabled but
	 * Kataster-Nachweis and Objektliste are not; with state 0, Drucken, Schließen and the Ansicht
	 * items are on but Exportieren is off.
	 */
	public void setState(int state) {
		
		super.setState(state);
		
		// Datei
		if (saveItem != null)
			saveItem.setEnabled(state > 0);
		if (saveAsItem != null)
			saveAsItem.setEnabled(state >= 0);
		// exportItem and the other items used here without a null test are created unconditionally
		// in createMenu.
		exportItem.setEnabled(state > 0);
		fileInfoItem.setEnabled(state > 0);
		dataChkItem.setEnabled(state > 0);
		printItem.setEnabled(state >= 0);
		closeItem.setEnabled(state >= 0);

		// Bearbeiten
		if (trafoItem != null)
			trafoItem.setEnabled(state > 0);  
		if(trafoSysItem != null)
			trafoSysItem.setEnabled(state > 0);  
		createMengeItem.setEnabled(state > 0); 
		readMengeItem.setEnabled(state > 0); 
		changeMengeItem.setEnabled(state > 0);  
		deleteMengeItem.setEnabled(state > 0);  
		recorderItem.setEnabled(state > 0);  
		errorManagerItem.setEnabled(state > 0); 
		processPointsItem.setEnabled(state > 0);  
		searchPunktItem.setEnabled(state > 0);  
		searchObjectItem.setEnabled(state > 0);  
        if(searchWwwItem != null)
			searchWwwItem.setEnabled(state > -1);  
		searchKooItem.setEnabled(state > -1);  

		// Ausgabe
		  if (katNachwItem != null)
			katNachwItem.setEnabled(state == 2);
		  if (fortfuehrungItem != null)
			fortfuehrungItem.setEnabled(state == 2);
		  if (nasExportItem != null)
			nasExportItem.setEnabled(state == 2);
		  if (veraendItem != null)
			veraendItem.setEnabled(state > 0);
        if (einrechnungItem != null)
            einrechnungItem.setEnabled(state == 2);
        if (flaechenbelegItem != null)
            flaechenbelegItem.setEnabled(state == 2);
        if (bestandbelegItem != null)
            bestandbelegItem.setEnabled(state == 2);
		if (statistikbelegItem != null)
			statistikbelegItem.setEnabled(state == 2);
		if (objectListItem != null)
			objectListItem.setEnabled(state == 2);
		if (messageListItem != null)
			messageListItem.setEnabled(state == 2);
		if (systraExportItem != null)
			systraExportItem.setEnabled(state == 2);
			
		viewerItem.setEnabled(state > 0);
	
		// Ansicht
		repaintItem.setEnabled(state >= 0);  
		rotationItem.setEnabled(state >= 0);  
		themesMenu.setEnabled(state >= 0);
		punktCheckOptionItem.setEnabled(state >= 0);
        optionItem.setEnabled(state >= 0);
		// Bild laden and WMS verbinden are enabled whatever the state.
		if(imageItem != null)
			imageItem.setEnabled(true);
		if(loadWmsItem != null)
			loadWmsItem.setEnabled(true);
		// Creating a WMS needs state of at least 0 and WMS not yet enabled, while removing one
		// depends only on the property, so the two are never enabled together.
		if(createWmsItem != null)
			createWmsItem.setEnabled(state >= 0 && ! KafPlotProperties.isWmsEnabled());
		if(removeWmsItem != null)
			removeWmsItem.setEnabled(KafPlotProperties.isWmsEnabled());
		// The three KafPlotService items ignore state: connect and create are on while
		// isKpsEnabled is false, and remove is on only while it is true.
		if(loadKpsItem != null)
			loadKpsItem.setEnabled(!KafPlotProperties.isKpsEnabled());
		if(createKpsItem != null)
			createKpsItem.setEnabled(!KafPlotProperties.isKpsEnabled());
		if(removeKpsItem != null)
			removeKpsItem.setEnabled(KafPlotProperties.isKpsEnabled());
		if(createTrafoItem != null)
			createTrafoItem.setEnabled(state == 2);
		if(createBedItem != null)
			createBedItem.setEnabled(state == 2);
		if(createLgaItem != null)
			createLgaItem.setEnabled(state > 0);
		if(reweightNachwItem != null)
			reweightNachwItem.setEnabled(state > 0);
		if(searchNearPointsItem != null)
			searchNearPointsItem.setEnabled(state > 0);
		if(createPointRasterItem != null)
			createPointRasterItem.setEnabled(state > 0);
		if(umnumPointsItem != null)
			umnumPointsItem.setEnabled(state > 0);
        
		//***** diese Eintraege bleiben immer deaktiviert *****
		if (dataChkItem != null)
			dataChkItem.setEnabled(false);
		// These resets, together with the dataChkItem one just before, run after all the
		// state-based settings and override them, so Prüfen, Punktattribute ändern,
		// Lagegenauigkeitsstufe and Umgewichten end up disabled whatever state is passed.
		if(processPointsItem != null)
			processPointsItem.setEnabled(false);
		if (createLgaItem != null)
			createLgaItem.setEnabled(false);
		if (reweightNachwItem != null)
			reweightNachwItem.setEnabled(false);

	}
	
	
	/**
	 * Adds an entry to the Themen submenu whose action command is "Themen." plus the label, with
	 * this object as listener. Only the first nine entries get a shortcut: themes is
	 * pre-incremented, so the first entry gets key '0'+1, the digit 1, and the ninth gets 9. From
	 * the tenth entry on, themes stays 9 and the item has no shortcut.
	 */
	public void addTheme(String text) {
		MenuItem item = themes < 9 ? 
			new MenuItem(text, new MenuShortcut('0'+(++themes))) : 
			new MenuItem(text);
		item.setActionCommand("Themen."+text);
		item.addActionListener(this);
		themesMenu.add(item);
	}	
	
    
    /**
     * setState also writes changeMengeItem and deleteMengeItem, so whichever of the two calls runs
     * last decides their state; copyItem is changed only here.
     */
    public void setDataOutEnabled(boolean state) {
        changeMengeItem.setEnabled(state);
        deleteMengeItem.setEnabled(state);
        if (copyItem != null)
            copyItem.setEnabled(state);
    }

    
    /**
     * setState never touches insertItem, so it keeps the AWT default of enabled until this is
     * called.
     */
    public void setDataInEnabled(boolean state) {
        if (insertItem != null)
            insertItem.setEnabled(state);
    }

    
    /**
     * Only this method changes plotboxItem; setState leaves it alone.
     */
    public void setPlotboxEnabled(boolean state) {
        plotboxItem.setEnabled(state);
    }
}
