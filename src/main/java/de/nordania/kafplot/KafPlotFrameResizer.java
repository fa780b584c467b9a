package de.nordania.kafplot;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class KafPlotFrameResizer extends  ComponentAdapter {
    
    private final KafPlotFrame frame;
  
    public void init(KafPlotFrame frame) {}
    
    public KafPlotFrameResizer(KafPlotFrame frame) {
        this.frame = frame;
        init(frame);
    }

    
    public void componentResized(ComponentEvent e) {
                // The bounds come from gp, not from the event's own component.
                frame.setDialogWindow(frame.gp.getBounds());
            }

}
