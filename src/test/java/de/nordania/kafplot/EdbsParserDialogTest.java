package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.nordania.awt.IFrame;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Importoptionen > Details of an EDBS file: a file that cannot be read is shown as an error.
 * Needs a display (xvfb-run).
 */
class EdbsParserDialogTest {

  @TempDir
  File dir;

  private static EdbsParserDialog parse(IFrame parent, File f) throws Exception {
    EdbsParserDialog dialog = new EdbsParserDialog(parent, "Edbs untersuchen", f);
    // the parse runs on its own thread and ends the dialog
    for (int i = 0; i < 200 && dialog.isDisplayable(); i++) Thread.sleep(50);
    return dialog;
  }

  @Test
  void aFileThatIsGoneIsReported() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    File f = new File(dir, "punkte.edb");
    Files.writeString(f.toPath(), "EDBS01660000FEIN000001  0000ULPUNN  0001000154585000223401  0000000    001"
        + "                                   0000000110054500123455800023456P       00026         0000000000000000\n");
    IFrame parent = new IFrame("KafPlot");
    parent.setSize(300, 200);
    parent.setVisible(true);  // the dialog places itself over its shown parent
    try {
      EdbsParserDialog dialog = parse(parent, f);
      assertEquals(1, dialog.getLsResult().size());
      assertEquals(0, dialog.getExceptionList().size());
      dialog = parse(parent, new File(dir, "fehlt.edb"));
      assertEquals(1, dialog.getExceptionList().size());
      assertTrue(((Exception) dialog.getExceptionList().get(0)).getMessage().contains("nicht gefunden"));
    } finally {
      parent.dispose();
    }
  }
}
