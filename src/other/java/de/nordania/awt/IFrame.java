/*
 * A Frame with five extra pixels of inset on each side, an icon loader and a rectangle for placing
 * dialogs relative to the frame. All frames share one static tool tip manager, so enabling tips
 * affects every frame, and each constructor makes the newest frame the manager's parent.
 */
package de.nordania.awt;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.net.URL;

public class IFrame extends Frame {

	private Rectangle dialogWindow = new Rectangle();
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


	public void setToolTipsEnabled(boolean enabled) {
		
		toolTipManager.setEnabled(enabled);
		
	}
	
	
	public boolean isToolTipsEnabled() {
		
		return toolTipManager.isEnabled();
		
	}
	
	
	public void setDialogWindow(Rectangle r) {

		dialogWindow = r;
		
	}

	
	public Rectangle getDialogWindow() {

		return dialogWindow;

	}


	public Rectangle getDialogPlace() {

		// Converts the stored frame-relative offset to screen coordinates; getLocationOnScreen
		// throws IllegalComponentStateException unless the frame is showing.
		return new Rectangle(this.getLocationOnScreen().x + dialogWindow.x,
									this.getLocationOnScreen().y + dialogWindow.y,
									dialogWindow.width, dialogWindow.height);

	}
	
	
	protected void loadIcon(URL url) {

		try {
			Image i = this.getToolkit().getImage(url);
			MediaTracker mt = new MediaTracker(this);
			mt.addImage(i, 0);
			try {
				// Blocks until the image has loaded; an interrupt still sets the possibly
				// incomplete image, while any other exception leaves the icon unchanged.
				mt.waitForAll();
			} catch (InterruptedException interruptedexception) {
			}
			this.setIconImage(i);
		} catch (Exception exception) {
		}

	}


	public Insets getInsets() {

		Insets i = super.getInsets();

		i.top += 5;
		i.left += 5;
		i.right += 5;
		i.bottom += 5;

		return i;

	}


}
