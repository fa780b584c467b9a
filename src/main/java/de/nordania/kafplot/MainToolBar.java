/*
 * Toolbar whose constructor places optional project file buttons and then the module checkbox
 * buttons, taking each checkbox's initial state from KafPlotProperties. The file buttons are left
 * out when progVersion is 10, the transformation button when no transformer is defined, and the
 * image button unless GeoImage.class is signed, so those fields can stay null.
 * setLayoutOfProperties must be called after properties or the DataBase state change. It copies
 * the checkbox states from the properties again and enables buttons according to
 * DataBase.getState(), checking the optional buttons for null.
 */
package de.nordania.kafplot;

import de.nordania.awt.IButton;
import de.nordania.awt.ICheckboxButton;
import de.nordania.awt.ICheckboxButtonGroup;
import de.nordania.awt.ISeparator;
import de.nordania.awt.IToolBar;

/**
 * Toolbar zur Steuerung des Layouts und der wichtigsten Funktionen
 *
 */
public class MainToolBar
       extends IToolBar
       implements KafPlotCommand
{
   // Proceduren
   protected IButton newButton;
   protected IButton openButton;
   protected IButton reloadButton;
   protected IButton closeButton;
   protected IButton importButton;
   protected IButton exportButton;
   /**
    * Null unless the file buttons were built and KafPlotProperties.isTransformerDef() was true.
    */
   protected IButton trafoButton;

   // Modules
   protected ICheckboxButton modPunktartButton;
   protected ICheckboxButton modAufnahmeButton;
   protected ICheckboxButton modOrthoButton;
   protected ICheckboxButton modConditionButton;
   protected ICheckboxButton modFlaecheButton;
   protected ICheckboxButton modPunktnrButton;
   protected ICheckboxButton modMaszeButton;
   protected ICheckboxButton modGitterButton;
   protected ICheckboxButton modBemerkungButton;
   /**
    * Null unless KafPlotVersion.isSigned("GeoImage.class") was true when the layout was built.
    */
   protected ICheckboxButton modImageButton;
   protected ICheckboxButton modEllipseButton;

   protected ICheckboxButtonGroup toolGroup;



   public MainToolBar()
   {
      // The layout is built once, so property changes made later reach the buttons only through
      // setLayoutOfProperties.
      createLayout();
   }



   /**
    * The order of the add calls is the order of the buttons on the bar.
    */
   protected void createLayout()
   {
      // Projektbuttons nur außerhalb der Programmversion 10
      if (KafPlotVersion.progVersion != 10)
      {
         add(new ISeparator(1));
	 
	     newButton = createIButton(IButton.FILE_NEW, "Neues Projekt");
         add(newButton);
         openButton = createIButton(IButton.FILE_OPEN, "Öffnen");
         add(openButton);
         reloadButton = createIButton(IButton.FILE_RELOAD, "Nachladen");
         add(reloadButton);
         closeButton = createIButton(IButton.FILE_CLOSE, "Schließen");
         add(closeButton);
         importButton = createIButton(IButton.FILE_IMPORT, "Importieren");
         add(importButton);
         exportButton = createIButton(IButton.FILE_EXPORT, "Exportieren");
         add(exportButton);
         // Checked only once here, so defining a transformer later adds no button.
         if (KafPlotProperties.isTransformerDef())
         {
            trafoButton = createIButton(IButton.FILE_TRAFO, "Etrs-Transformation");
            add(trafoButton);
         }
      }

      // Modules
      add(new ISeparator(1));
      modPunktartButton = createICheckboxButton(IButton.MOD_PUNKTART,
                                                "Punktarten",
                                                KafPlotProperties.isPunktArtVisible());
      add(modPunktartButton);
      modAufnahmeButton = createICheckboxButton(IButton.MOD_POLAR,
                                                "Aufnahmepfeile",
                                                KafPlotProperties.isAufnahmeVisible());
      add(modAufnahmeButton);
      modOrthoButton = createICheckboxButton(IButton.MOD_ORTHO,
                                                "Messungslinien",
                                                KafPlotProperties.isOrthoVisible());
      add(modOrthoButton);
      modConditionButton = createICheckboxButton(IButton.MOD_BEDINGUNG,
                                                 "Bedingungen",
                                                 KafPlotProperties.isConditionVisible());
      add(modConditionButton);
      modFlaecheButton = createICheckboxButton(IButton.MOD_FLAECHE,
                                               "Objekte",
                                               KafPlotProperties.isFlaecheVisible());
      add(modFlaecheButton);
      modPunktnrButton = createICheckboxButton(IButton.MOD_PUNKTTX,
                                               "Punktbeschriftung",
                                               KafPlotProperties.isPunktTextVisible());
      add(modPunktnrButton);
      modMaszeButton = createICheckboxButton(IButton.MOD_MASZE,
                                             "Maßzahlen",
                                             KafPlotProperties.isMaszeVisible());
      add(modMaszeButton);
      modBemerkungButton = createICheckboxButton(IButton.MOD_INFOTEXT,
                                               "Bemerkungen",
                                               KafPlotProperties.isBemerkungVisible());
      add(modBemerkungButton);
      // Ellipse and grid follow the image slot, so the image button, when present, sits between
      // Bemerkungen and Gitternetz.
      if (KafPlotVersion.isSigned("GeoImage.class"))
      {
	     modImageButton = createICheckboxButton(IButton.MOD_IMAGE,
						      		  	        "Images",
        							            KafPlotProperties.isImagesVisible());
         add(modImageButton);
      }
      modGitterButton = createICheckboxButton(IButton.MOD_GITTER,
                                              "Gitternetz",
                                              KafPlotProperties.isGitterVisible());
      add(modGitterButton);
      modEllipseButton = createICheckboxButton(IButton.MOD_ELLIPSE,
                                             "Ellipsen",
                                             KafPlotProperties.isEllipseVisible());
      add(modEllipseButton);

   }


   /**
    * The new, open and import buttons are never enabled or disabled here and keep whatever state
    * they were given when created.
    */
   public void setLayoutOfProperties()
   {
      modPunktartButton.setState(KafPlotProperties.isPunktArtVisible());
      modAufnahmeButton.setState(KafPlotProperties.isAufnahmeVisible());
      modOrthoButton.setState(KafPlotProperties.isOrthoVisible());
      modConditionButton.setState(KafPlotProperties.isConditionVisible());
      modFlaecheButton.setState(KafPlotProperties.isFlaecheVisible());
      modPunktnrButton.setState(KafPlotProperties.isPunktTextVisible());
      modEllipseButton.setState(KafPlotProperties.isEllipseVisible());
      modMaszeButton.setState(KafPlotProperties.isMaszeVisible());
      modGitterButton.setState(KafPlotProperties.isGitterVisible());
      modBemerkungButton.setState(KafPlotProperties.isBemerkungVisible());

      if (modImageButton != null)
      {
        modImageButton.setState(KafPlotProperties.isImagesVisible());
      }

      // Buttons en-/disablen: ab Zustand 0 geladen, Zustand 3 volles Projekt
      int state = DataBase.getState();
      if (reloadButton != null) reloadButton.setEnabled( state >= 0);
      if (closeButton != null) closeButton.setEnabled( state >= 0);
      if (exportButton != null) exportButton.setEnabled( state >= 0);
      if (trafoButton != null) trafoButton.setEnabled( state >= 0);
      modPunktartButton.setEnabled( state >= 0);
      modAufnahmeButton.setEnabled( state == 3);
      modOrthoButton.setEnabled( state == 3);
      modConditionButton.setEnabled( state == 3);
      modFlaecheButton.setEnabled( state == 3);
      modPunktnrButton.setEnabled( state >= 0);
      modEllipseButton.setEnabled( state >= 0);
      modMaszeButton.setEnabled( state == 3);
      modGitterButton.setEnabled( state >= 0);
      modBemerkungButton.setEnabled( state >= 0);

      if (modImageButton != null)
      {
         // Depends only on whether the database holds images, not on the load state.
         modImageButton.setEnabled(DataBase.hasImages());
      }
   }
}
