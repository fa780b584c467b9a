/*
 * Checks that GgPlanWriter writes a non-empty plan file for a database holding one point, and that
 * writing into a subfolder that was never created ends in an IFileOutputException.
 */
package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Punkt;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * GEOgraf plan export through GgOutWriter.write (GgPlanWriter): a file that cannot be written is
 * reported to the caller.
 */
class GgOutWriterTest {

  @TempDir
  File dir;

  DataBase db = DataBase.getInstance();

  @BeforeEach
  void clear() {
    // The DataBase instance is shared, so it is emptied before the single point is put in.
    db.clear();
    DataBase.P.put(new Punkt(34561234000001L, 3450000.0, 5800000.0));
  }

  @Test
  void aPlanIntoAMissingFolderFailsTheExport() throws Exception {
    File out = new File(dir, "x.plan.out");
    new GgPlanWriter(out, db).write();
    assertTrue(out.length() > 0);
    // The "fehlt" subfolder is never created in the temporary folder, so the writer cannot open
    // its file.
    assertThrows(IFileOutputException.class,
        () -> new GgPlanWriter(new File(dir, "fehlt/x.plan.out"), db).write());
  }
}
