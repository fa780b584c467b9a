/*
 * Lets the user pick which point attribute drives point colouring through a radio group, plus two
 * independent toggles, and writes each choice straight into static KafPlotProperties fields. Each
 * radio change also replaces a non-modal ColorizeDialog for the chosen attribute, placed beside
 * this dialog. Every change, toggles included, is then forwarded as an action event to the
 * registered listener. componentShown opens the companion dialog for the current switch,
 * componentMoved drags it along by the same offset, and endDialog disposes it.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;
import de.nordania.awt.ISwitchColorizer;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PunktCheckOptionDialog extends IOptionDialog
implements ItemListener, ComponentListener
{
  // Member

  Checkbox pstCb;
  Checkbox gstCb;
  Checkbox lzkCb;
  Checkbox peaCb;
  Checkbox peqCb;
  Checkbox kstCb;
  Checkbox kquCb;

  Checkbox oldACb;
  Checkbox lineCb;

  ColorizeDialog colDialog;

  /**
   * Last known screen position of this dialog, set in componentShown and replaced on every move so
   * componentMoved can compute the offset.
   */
  Point loc;

  // Konstruktoren

  public PunktCheckOptionDialog(IFrame parent, String title)
  {
    super(parent, title, 0);
    setListLayout();
    // Registers itself for show and move events, which open the companion dialog and keep it
    // aligned.
    addComponentListener(this);
    requestFocus();
  }

  public void itemStateChanged(ItemEvent ie)
  {
    // The two toggle boxes only set their flags; every other source is one of the seven radio
    // boxes.
    if(ie.getSource() == lineCb) {
      KafPlotProperties.isLineOfPointColorize = lineCb.getState();
    } else if(ie.getSource() == oldACb) {
      KafPlotProperties.isOldAttPointColorize = oldACb.getState();
    } else {
      // Starts from the stored switch, so it stays unchanged if no radio box reports a selected
      // state; the CheckboxGroup allows at most one.
      int ps = KafPlotProperties.getColorPunktSwitch();

      if(pstCb.getState()) ps = KafPlotProperties.COLOR_PUNKT_STANDARD;
      else if(gstCb.getState()) ps = KafPlotProperties.COLOR_PUNKT_LGA;
      else if(lzkCb.getState()) ps = KafPlotProperties.COLOR_PUNKT_LZK;
      else if(peaCb.getState()) ps = KafPlotProperties.COLOR_PUNKT_PEA;
      else if(peqCb.getState()) ps = KafPlotProperties.COLOR_PUNKT_PEQ;
      else if(kstCb.getState()) ps = KafPlotProperties.COLOR_PUNKT_PST;
      else if(kquCb.getState()) ps = KafPlotProperties.COLOR_PUNKT_KQU;

      KafPlotProperties.setColorPunktSwitch(ps);
      setColDialog(ps);
    }

    // Forwarded only when both listener and command are set, so a dialog without them just updates
    // the properties.
    if (actionListener != null && actionCommand != null) {
      actionListener.actionPerformed(new ActionEvent(this,
                ActionEvent.ACTION_PERFORMED, actionCommand));
    }
  }

  /**
   * Maps the switch to its colorizer and title; an unmatched value leaves colorizer null, and then
   * no companion dialog is opened or replaced.
   */
  private void setColDialog(int colorSwitch) {
    ISwitchColorizer colorizer = null;
    String colTitle = "";
    
    if(colorSwitch == KafPlotProperties.COLOR_PUNKT_STANDARD) {
      colorizer = KafPlotProperties.pktColor;
      colTitle = "Punktstatus";
    } else if(colorSwitch == KafPlotProperties.COLOR_PUNKT_LGA) {
      colorizer = KafPlotProperties.lgaColor;
      colTitle = "Lagegenauigkeit";
    } else if(colorSwitch == KafPlotProperties.COLOR_PUNKT_LZK) {
      colorizer = KafPlotProperties.lzkColor;
      colTitle = "Lagezuverlässigkeit";
    } else if(colorSwitch == KafPlotProperties.COLOR_PUNKT_PEA) {
      colorizer = KafPlotProperties.peaColor;
      colTitle = "Entstehungsart";
    } else if(colorSwitch == KafPlotProperties.COLOR_PUNKT_PEQ) {
      colorizer = KafPlotProperties.peqColor;
      colTitle = "Entstehungsquelle";
    } else if(colorSwitch == KafPlotProperties.COLOR_PUNKT_PST) {
      colorizer = KafPlotProperties.pstColor;
      colTitle = "Katasterstatus";
    } else if(colorSwitch == KafPlotProperties.COLOR_PUNKT_KQU) {
      colorizer = KafPlotProperties.kquColor;
      colTitle = "Katasterqualität";
    }

    if (colorizer != null) {
      Point p = null;
      // A visible companion keeps its place: its position is taken before it is disposed, so the
      // new one appears where the user left the old.
      if (colDialog != null && colDialog.isVisible()) {
        p = colDialog.getLocationOnScreen();
        colDialog.setVisible(false);
        colDialog.dispose();
      }
      // Otherwise it goes right of this dialog; e.g. at (100,50) with width 300 and right and
      // bottom insets of 4 it lands at (408,46).
      if (p == null) {
        p = getLocationOnScreen();
        p.x += getWidth() + getInsets().right * 2;
        p.y -= getInsets().bottom;
      }
      colDialog = new ColorizeDialog(parent, colTitle, colorizer);
      // The companion shares this dialog's action command and listener, so its edits reach the
      // same receiver.
      colDialog.setActionCommand(getActionCommand());
      colDialog.addActionListener(getActionListener());
      colDialog.setModal(false);
      colDialog.setLocation(p);
      colDialog.setVisible(true);
    }
  }

  /**
   * Builds ten grid rows: seven grouped radio boxes preselected from the current switch, an empty
   * spacer label and two independent toggles, all placed North in a BorderLayout.
   */
  protected IPanel layoutDialogPanel()
  {
    IPanel dlgPane = new IPanel(new BorderLayout(5, 5));
    IPanel pane = new IPanel(new GridLayout(10, 1));
    pane.setBorder(new IBorder(1));

    CheckboxGroup cbg = new CheckboxGroup();
    int ps = KafPlotProperties.getColorPunktSwitch();

    pane.add(pstCb = new Checkbox("Punktstatus", 
        ps == KafPlotProperties.COLOR_PUNKT_STANDARD, cbg));

    pane.add(gstCb = new Checkbox("Lagegenauigkeit", 
        ps == KafPlotProperties.COLOR_PUNKT_LGA, cbg));

    pane.add(lzkCb = new Checkbox("Lagezuverlässigkeit", 
        ps == KafPlotProperties.COLOR_PUNKT_LZK, cbg));

    pane.add(peaCb = new Checkbox("Entstehungsart", 
        ps == KafPlotProperties.COLOR_PUNKT_PEA, cbg));

    pane.add(peqCb = new Checkbox("Entstehungsquelle",
        ps == KafPlotProperties.COLOR_PUNKT_PEQ, cbg));

    pane.add(kstCb = new Checkbox("Katasterstatus", 
        ps == KafPlotProperties.COLOR_PUNKT_PST, cbg));

    pane.add(kquCb = new Checkbox("Katasterqualität",
        ps == KafPlotProperties.COLOR_PUNKT_KQU, cbg));

    pane.add(new Label(""));
    pane.add(oldACb = new Checkbox("Altkataster",
        KafPlotProperties.isOldAttPointColorize));
    pane.add(lineCb = new Checkbox("Linienfärbung",
        KafPlotProperties.isLineOfPointColorize));

    // Listeners are attached only after all boxes exist, because itemStateChanged reads the state
    // of every radio box.
    pstCb.addItemListener(this);
    gstCb.addItemListener(this);
    lzkCb.addItemListener(this);
    peaCb.addItemListener(this);
    peqCb.addItemListener(this);
    kstCb.addItemListener(this);
    kquCb.addItemListener(this);

    oldACb.addItemListener(this);
    lineCb.addItemListener(this);

    dlgPane.add("North", pane);

    return dlgPane;
  }

  protected void setOptions()
  {
  }

  private void setListLayout()
  {
  }

  public void componentHidden(ComponentEvent ce)
  {
  }

  public void componentMoved(ComponentEvent ce)
  {
    // Moves the companion by the same delta; e.g. a move from (100,50) to (120,40) shifts it by
    // (+20,-10).
    Point old = loc;
    loc = getLocationOnScreen();
    if (colDialog != null && colDialog.isVisible()) {
      colDialog.setLocation(
          colDialog.getLocationOnScreen().x + (loc.x - old.x),
          colDialog.getLocationOnScreen().y + (loc.y - old.y));
    }
  }

  public void componentShown(ComponentEvent ce)
  {
    loc = getLocationOnScreen();
    setColDialog(KafPlotProperties.getColorPunktSwitch());
  }

  public void componentResized(ComponentEvent ce)
  {
  }

  protected void endDialog()
  {
    // The companion is its own non-modal window, so it is hidden and disposed here or it would
    // stay open after this dialog closes.
    if (colDialog != null) {
      colDialog.setVisible(false);
      colDialog.dispose();
    }

    super.endDialog();
  }
}
