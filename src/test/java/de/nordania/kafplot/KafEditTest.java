/*
 * Starts KafEdit on a small project .dat written to a temporary directory and inspects the Swing
 * window it opens. The left tree of the split pane must list both points and a Riss node.
 * Selecting that Riss must fill the right-hand table with its two measurements. The test finds the
 * window by polling Frame.getFrames, because main opens it asynchronously, and it selects the tree
 * node on the event thread. At the end it disposes the window, clears DataBase and puts the saved
 * model back.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.nordania.kataster.model.KatasterModel;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Enumeration;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * KafEdit started on a project file: the file is read, the tree holds its points and its Riss,
 * and the selected Riss shows each measurement's weights and remark. Needs a display (xvfb-run).
 */
class KafEditTest {

  @TempDir
  File dir;

  private static String messung(String pns, String pnz, String werte, String bemerkung) {
    // %-99s pads the prefix, station, target and values to 99 characters, so the remark always
    // starts in column 100; a blank station still takes its 14 columns. %n ends the line with the
    // platform separator.
    return String.format("%-99s%s%n", "3  " + pns + " " + pnz + werte, bemerkung);
  }

  @Test
  void startOnProjectShowsPointsAndRissValues() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    File dat = new File(dir, "proj.dat");
    // Two points in the point block and two measurements after "C!Blatt: Riss7" in the measurement
    // block, with each block closed by its -99 line.
    Files.write(dat.toPath(), ("PROJEKT\n"
        + " 2 5 3 1  0.0020  0.0100  5.0000  1.0000  1.0000  0.0000  5.0000  0.0050  3.3000\n"
        + " 4 9 020  0.0160  0.0001  0.0026  0.0200  0.0200  1.0000  0.2000  0.2000\n"
        + "C!KafDatVersion: 2.0\n"
        + "1 (I1,1X,1X,2I4,I1,F5.0,2F13.3,F6.3,F10.4,A)\n"
        + "0  34561234000001 3450000.000  5800000.000  0.025           GP    2100                      1100\n"
        + "0  34561234000002 3450020.500  5800000.000  0.025           AP    2200                      1200\n"
        + "              -99\n"
        + "2 (I1,1X,2(1X,2I4,I1,F5.0),2F11.4,4F6.3)\n"
        + "C!Blatt: Riss7\n"
        + messung("34561234000001", "34561234000002", "     0.0000    20.5000  1.50  2.00  3.00  4.00", "Grenzstein")
        + messung("              ", "34561234000001", "   100.0000    20.5000  2.50  1.25  0.50  0.75", "Mauer")
        + "              -99\n0\nENDE DER AUFTRAGSDATEI\n").getBytes(Charset.forName("Cp1252")));
    // DataBase.model is static and may be replaced when KafEdit starts, so it is saved here and
    // restored in finally.
    KatasterModel model = DataBase.model;
    DataBase.getInstance().clear();

    KafEdit.main(new String[] {dat.getPath()});
    KafEdit edit = null;
    // Polls every 100 ms, for about ten seconds at most, until a showing KafEdit frame exists.
    for (int i = 0; i < 100 && edit == null; i++) {
      Thread.sleep(100);
      for (Frame f : Frame.getFrames()) {
        if (f instanceof KafEdit && f.isShowing()) edit = (KafEdit) f;
      }
    }
    assertNotNull(edit, "KafEdit-Fenster");
    try {
      // The content pane is a JSplitPane, with the tree in a scroll pane on the left and the table
      // in a scroll pane on the right.
      JSplitPane split = (JSplitPane) edit.getContentPane();
      JTree tree = (JTree) ((JScrollPane) split.getLeftComponent()).getViewport().getView();
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
      // The root's first child holds the points: two, one for each point line.
      assertEquals(2, ((DefaultMutableTreeNode) root.getChildAt(0)).getChildCount(), "Punkte");
      DefaultMutableTreeNode riss = null;
      // The depth-first walk keeps the last node whose user object is a Riss; the file has only
      // one.
      for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
        DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
        if (n.getUserObject() instanceof Riss) riss = n;
      }
      assertNotNull(riss, "Riss im Baum");
      TreePath path = new TreePath(riss.getPath());
      // invokeAndWait returns only after the selection has run on the event thread, so listeners
      // on that thread have run before the table is read.
      SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(path));

      JTable table = (JTable) ((JScrollPane) split.getRightComponent()).getViewport().getView();
      assertEquals(2, table.getRowCount());
      // Columns 5 to 8 hold the first line's four weights as Float values, and column 9 holds its
      // remark.
      assertEquals(1.5f, table.getValueAt(0, 5));
      assertEquals(2.0f, table.getValueAt(0, 6));
      assertEquals(3.0f, table.getValueAt(0, 7));
      assertEquals(4.0f, table.getValueAt(0, 8));
      assertEquals("Grenzstein", table.getValueAt(0, 9));
      // the second sighting of the station names no start point
      assertEquals("", table.getValueAt(1, 1));
      // 0.75 is the last of the second line's four values.
      assertEquals(0.75f, table.getValueAt(1, 8));
      assertEquals("Mauer", table.getValueAt(1, 9));
    } finally {
      // Dispose and clear undo what main loaded, so later tests start from an empty DataBase.
      edit.dispose();
      DataBase.getInstance().clear();
      DataBase.model = model;
    }
  }
}
