/*
 * Canvas that starts with the system control colours and keeps its tooltip text registered with
 * the tooltip manager shared through IFrame.
 */
package de.nordania.awt;

import java.awt.Canvas;
import java.awt.SystemColor;

/**
 * Erweiterung des AWT-Canvas:<br>
 * - Default-Farben systemabh&auml;ngig
 */
public class ICanvas extends Canvas {

   private String toolTipText;

   public ICanvas() {
      setForeground(SystemColor.controlText);
      setBackground(SystemColor.control);
   }

   /** Setzt den ToolTip-Text. */
   public void setToolTipText(String text) {
      toolTipText = text;
      // A non-null text registers this canvas and null unregisters it; the text is stored either
      // way.
      IToolTipManager ttm = IFrame.getToolTipManager();
      if (text != null)
         ttm.registerComponent(this);
      else
         ttm.unregisterComponent(this);
   }

   /** Liefert den ToolTip-Text. */
   public String getToolTipText() {
      return toolTipText;
   }
}
