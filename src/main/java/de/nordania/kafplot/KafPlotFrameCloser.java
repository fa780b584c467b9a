/*
 * Relays the window-closing event to the frame, so the frame ends its session when the user asks
 * to close the window.
 */
package de.nordania.kafplot;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class KafPlotFrameCloser extends  WindowAdapter {
    
    private final KafPlotFrame frame;
  
    public void init(KafPlotFrame frame) {}
    
    public KafPlotFrameCloser(KafPlotFrame frame) {
        this.frame = frame;
        init(frame);
    }

    
    
    public void windowClosing(WindowEvent e) {
                frame.endSession();
            }

}
