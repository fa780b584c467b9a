/*
 * Base AWT frame that shares one static tooltip manager across all instances, converts a
 * frame-relative dialog rectangle to screen coordinates, loads window icons from a URL or as a
 * sized set of class resources, and widens its insets by 5 pixels per side.
 */
package de.nordania.awt;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.net.URL;
import java.util.ArrayList;

/**
 *
 * Rahmenklasse der GeoCalc-Anwendung. Bietet Methoden für
 * Standardeinstellungen (Tooltips, Dialogplatzierung, Fenstersymbole, Ränder).
 * Füge dieser Klasse Einstellungen und Funktionen hinzu, die für alle Fenster
 * der Applikation gültig sind.
 * 
 */
public class IFrame extends Frame {

	private Rectangle dialogWindow = new Rectangle();

	/**
	 * Static, so every IFrame shares one manager; each constructor repoints its parent to the
	 * newest frame, and enabling tooltips through any frame affects all.
	 */
	private static IToolTipManager toolTipManager = new IToolTipManager();

	public IFrame() {
		super();
		toolTipManager.setParent(this);
	}

	public IFrame(String title) {
		super(title);
		toolTipManager.setParent(this);
	}

	public static IToolTipManager getToolTipManager() {
		return toolTipManager;
	}

	public void setToolTipsEnabled(boolean b) {
		toolTipManager.setEnabled(b);
	}

	public boolean isToolTipsEnabled() {
		return toolTipManager.isEnabled();
	}

	public void setDialogWindow(Rectangle w) {
		dialogWindow = w;
	}

	public Rectangle getDialogWindow() {
		return dialogWindow;
	}

	/**
	 * Gib den Dialogbereich in Bildschirmkoordinaten zurück.
	 * 
	 * @return Dialogbereich relativ zum Bildschirm
	 */
	public Rectangle getDialogPlace() {
		// Offsets the stored rectangle by the frame's screen origin, e.g. frame at (100,50) with
		// dialogWindow (10,20,200,100) gives (110,70,200,100); the frame must be showing.
		return new Rectangle(getLocationOnScreen().x + dialogWindow.x,
				getLocationOnScreen().y + dialogWindow.y, dialogWindow.width,
				dialogWindow.height);
	}

	protected void loadIcon(URL imgURL) {
		try {
			Image image = getToolkit().getImage(imgURL);
			MediaTracker mt = new MediaTracker(this);
			mt.addImage(image, 0);
			try {
				// Blocks until the image has loaded so the icon is complete when set; an interrupt
				// just stops waiting.
				mt.waitForAll();
			} catch (InterruptedException e) {
				/* ignore */
			}
			setIconImage(image);
		} catch (Exception e) {
		}
	}

    protected void loadIconSet(String prefix) {
        // Nine sizes from 16 to 256 pixels, named prefix_SIZE.png and looked up relative to this
        // class.
        ArrayList icons = new ArrayList();
        try {
            icons.add(this.loadIcon(prefix + "_16.png"));
            icons.add(this.loadIcon(prefix + "_20.png"));
            icons.add(this.loadIcon(prefix + "_24.png"));
            icons.add(this.loadIcon(prefix + "_32.png"));
            icons.add(this.loadIcon(prefix + "_40.png"));
            icons.add(this.loadIcon(prefix + "_48.png"));
            icons.add(this.loadIcon(prefix + "_64.png"));
            icons.add(this.loadIcon(prefix + "_128.png"));
            icons.add(this.loadIcon(prefix + "_256.png"));
        } catch (Exception ex) {
           ex.printStackTrace();
        }
        setIconImages(icons);
    }
    private Image loadIcon(String name) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        return toolkit.getImage(this.getClass().getResource(name));
    }
	public Insets getInsets() {
		Insets i = super.getInsets();
		// Adds a 5-pixel margin inside the platform insets on every side.
		i.top += 5;
		i.left += 5;
		i.right += 5;
		i.bottom += 5;
		return i;
	}
}
