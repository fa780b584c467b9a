/*
 * Checks that NasFFWriter writes a non-empty output for a cleared database with empty point and
 * numbering tables, and that a path inside a folder that does not exist ends in
 * IFileOutputException.
 */
package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.NummerierungsBezirkTable;
import de.nordania.kafplot.PunktTable;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * NAS-Export (NasFFWriter): a protocol file that cannot be written is reported to the caller.
 */
class NasFFWriterTest {

  @TempDir
  File dir;

  DataBase db = DataBase.getInstance();

  @BeforeEach
  void clear() {
    // The DataBase instance is shared, so data left by other tests is removed before each export.
    db.clear();
  }

  private void write(File out) throws Exception {
    new NasFFWriter(out, db, new PunktTable(), new NummerierungsBezirkTable()).write();
  }

  @Test
  void anExportIntoAMissingFolderFails() throws Exception {
    write(new File(dir, "nas.xml"));
    // The check reads nas.alkis beside the nas.xml path that was passed to the writer.
    assertTrue(new File(dir, "nas.alkis").length() > 0);
    assertThrows(IFileOutputException.class, () -> write(new File(dir, "fehlt/nas.xml")));
  }
}
