/*
 * Stacks two tool bars, a main bar above a switch bar, and stretches each to the full width of
 * this bar. It also takes their action and key events. createLayout builds and registers both
 * bars, and getPreferredSize and doLayout then size and place them from their preferred sizes.
 */
package de.nordania.kafplot;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

/**
 * Leiste mit <b>Symbolen</b> für die wichtigsten Funktionen.
 *
 */
public class KafPlotSymbolBar extends SymbolBar
                              implements ActionListener, KeyListener {

    /** Hauptleiste */
    MainToolBar mainBar;

    /** Umschalten */
    SwitchToolBar switchBar;

    /**
     * Layout erzeugen.
     */
    @Override
	protected void createLayout() {
        // doLayout below places the bars itself with setBounds, so this FlowLayout does not set
        // their positions.
        setLayout (new FlowLayout (FlowLayout.LEFT, 0, 0));

        // Hauptleiste
        mainBar = new MainToolBar();
        add (mainBar);
        mainBar.addActionListener (this);
        mainBar.addKeyListener (this);

        // Umschaltleiste
        switchBar = new SwitchToolBar();
        add (switchBar);
        switchBar.addActionListener (this);
        switchBar.addKeyListener (this);
    }

    /**
     * Propertie-Einstellungen nachtragen.
     */
    @Override
	public void setLayoutOfProperties() {
        // Both fields stay null until createLayout has run, hence the checks.
        if (mainBar != null) {
            mainBar.setLayoutOfProperties();
        }
        if (switchBar != null) {
            switchBar.setLayoutOfProperties();
        }
    }

    /**
     * Optimale Größe holen.
     *
     * @return  Dimension.
     */
    @Override
	public Dimension getPreferredSize () {
        getParent ().getSize ();

        // Haupt Toolbar
        Dimension mainDim = mainBar != null ? mainBar.getPreferredSize () : new Dimension ();

        // Switch Toolbar
        Dimension switchDim = switchBar != null ? switchBar.getPreferredSize () : new Dimension ();

        // Width is the wider bar and height is the sum: main 300x28 and switch 200x24 give 300x52.
        return new Dimension (Math.max (mainDim.width, switchDim.width),
                              (mainDim.height + switchDim.height));
    }

    /**
     * Anordnen.
     */
    @Override
	public void doLayout () {
        Dimension dim = getSize ();

        // Haupt Toolbar
        Dimension mainDim = mainBar != null ? mainBar.getPreferredSize () : new Dimension ();

        // Switch Toolbar
        Dimension switchDim = switchBar != null ? switchBar.getPreferredSize () : new Dimension ();

        if (mainBar != null) {
            mainBar.setBounds (0, 0, dim.width, mainDim.height);
        }

        if (switchBar != null) {
            // The switch bar starts right below the main bar's preferred height; any extra height
            // of this bar stays empty below it.
            switchBar.setBounds (0, mainDim.height, dim.width, switchDim.height);
        }
    }
}
