/*
 * Starts an HttpServer on a free local port with a WfsGazetteer handler and points the JVM's HTTP
 * proxy properties at it, so the dialog's requests reach that server. The first test types a place
 * with a street and house, then a key form, then an unknown name, and reads the dialog's result
 * after each search. The second counts requests to show that Return searches only once. The third
 * does the same count for suche Punkt and suche Koordinate in a running KafPlot. The helpers find
 * components depth first, find showing windows by type and deliver a Return key together with the
 * events it causes.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.sun.net.httpserver.HttpServer;
import de.nordania.awt.IFrame;
import de.nordania.awt.IInfoPanel;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;
import stubs.gazetteer.WfsGazetteer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Bearbeiten > suche im WWW asks the gazetteer at its fixed address; the JVM's proxy setting sends
 * the request to the gazetteer stand-in, which answers from stubs/gazetteer/orte.txt. A house found
 * becomes the result KafPlot centres on; for a name not there the dialog says so. One Return in the
 * search text searches once, as the Suchen button does, here and in suche Punkt and suche
 * Koordinate. Needs a display.
 */
class SearchWwwDialogTest {

  @TempDir
  File dir;

  @Test
  void textOrKeySearchFindsTheHouseOrNothing() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    // Port 0 lets the system choose a free port; the actual port is read back for the proxy
    // setting.
    HttpServer gazetteer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    gazetteer.createContext("/", new WfsGazetteer(Path.of("stubs/gazetteer/orte.txt")));
    gazetteer.start();
    // These properties apply to the whole JVM, which is why the finally block clears them again.
    System.setProperty("http.proxyHost", "localhost");
    System.setProperty("http.proxyPort", Integer.toString(gazetteer.getAddress().getPort()));
    IFrame parent = new IFrame("KafPlot");
    parent.setSize(300, 200);
    parent.setVisible(true);  // the dialog places itself over the shown window
    SearchWwwDialog dialog = new SearchWwwDialog(parent, "suche im WWW");
    try {
      TextField text = find(dialog, TextField.class);
      text.setText("Musterfeld, Lindenweg 12");
      dialog.doStandardAction();
      GObject house = dialog.getResult();
      assertEquals("Lindenweg 12", house.getName());
      assertEquals(3450110.5, house.y, 0.001);
      assertEquals(5800020.5, house.x, 0.001);

      // The key form must give the neighbouring house 14, which shows that the second search
      // really replaced the first result.
      text.setText("14999-00123-14");  // postcode, street key, house number
      dialog.doStandardAction();
      assertEquals("Lindenweg 14", dialog.getResult().getName());

      text.setText("Nirgendwo, Holzweg 99");
      dialog.doStandardAction();
      assertNull(dialog.getResult());
      assertEquals("keine Features gefunden", find(dialog, IInfoPanel.class).getText());
    } finally {
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
      dialog.dispose();
      parent.dispose();
      gazetteer.stop(0);
    }
  }

  @Test
  void oneReturnSearchesOnceAndShowsTheFirstHit() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    AtomicInteger requests = new AtomicInteger();
    WfsGazetteer handler = new WfsGazetteer(Path.of("stubs/gazetteer/orte.txt"));
    HttpServer gazetteer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    // The lambda wraps the same handler so that every request is counted before it is answered.
    gazetteer.createContext("/", ex -> { requests.incrementAndGet(); handler.handle(ex); });
    gazetteer.start();
    System.setProperty("http.proxyHost", "localhost");
    System.setProperty("http.proxyPort", Integer.toString(gazetteer.getAddress().getPort()));
    IFrame parent = new IFrame("KafPlot");
    parent.setSize(300, 200);
    parent.setVisible(true);
    SearchWwwDialog dialog = new SearchWwwDialog(parent, "suche im WWW");
    try {
      TextField text = find(dialog, TextField.class);
      text.setText("Nirgendwo, Holzweg 99");
      dialog.doStandardAction();  // what the Suchen button runs
      // getAndSet keeps the number of requests that one Suchen needs and resets the counter, so a
      // Return that also fired a second search would leave more than that number.
      int suchen = requests.getAndSet(0);
      dialog.setVisible(true);  // key events reach only a shown field
      pressReturn(text);
      assertEquals(suchen, requests.get());

      text.setText("1247");
      pressReturn(text);
      // "1247" matches two entries, and the info panel must show the first of them.
      assertTrue(find(dialog, IInfoPanel.class).getText().endsWith("(1 von 2)"));
    } finally {
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
      dialog.dispose();
      parent.dispose();
      gazetteer.stop(0);
    }
  }

  @Test
  void oneReturnInSuchePunktAndSucheKoordinateSearchesOnce() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    File csv = new File(dir, "sechs.csv");
    StringBuilder points = new StringBuilder();
    // Writes six points numbered 34561234000201 to 34561234000206, with eastings 33450010 to
    // 33450060. A seventh point, 34561234000301, lies at 33450000.0 / 5800060.0; the wildcard
    // below leaves it out and the coordinate search looks for it.
    for (int i = 1; i <= 6; i++) points.append("3456123400020" + i + "," + (33450000 + 10 * i) + ",5800000.0\n");
    Files.writeString(csv.toPath(), points + "34561234000301,33450000.0,5800060.0\n");
    KafPlot kafplot = KafPlotMarkCommandTest.startDrawn("@READ(" + csv.getPath() + ")");
    try {
      kafplot.actionPerformed(new ActionEvent(kafplot, ActionEvent.ACTION_PERFORMED, "suche Punkt"));
      SearchPunktDialog punkt = window(SearchPunktDialog.class);
      find(punkt, TextField.class).setText("3456123400020*");
      pressReturn(find(punkt, TextField.class));
      assertTrue(find(punkt, IInfoPanel.class).getText().endsWith("(1 von 6)"));

      kafplot.actionPerformed(new ActionEvent(kafplot, ActionEvent.ACTION_PERFORMED, "suche Koordinate"));
      SearchKooDialog koo = window(SearchKooDialog.class);
      AtomicInteger searches = new AtomicInteger();
      // The listener counts the searches the dialog reports, so one Return must produce exactly
      // one.
      koo.addActionListener(e -> searches.incrementAndGet());
      find(koo, TextField.class).setText("33450000.0 5800060.0");
      pressReturn(find(koo, TextField.class));
      assertEquals(1, searches.get());
    } finally {
      kafplot.dispose();
      // DataBase keeps its data and project file name in static state, so both are reset for the
      // tests that follow.
      DataBase.getInstance().clear();
      DataBase.projektFileName = null;
    }
  }

  /**
   * Window.getWindows also lists windows that are no longer shown; the isShowing check picks the
   * one the menu command has just opened.
   */
  private static <T> T window(Class<T> type) {
    for (Window w : Window.getWindows())
      if (type.isInstance(w) && w.isShowing()) return type.cast(w);
    return null;
  }

  private static void pressReturn(TextField text) throws Exception {
    // Only KEY_PRESSED with VK_ENTER is sent; any ActionEvent the field posts in response goes
    // onto the event queue.
    text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    // invokeAndWait with an empty task returns only after the events queued before it have run, so
    // the assertions see the search already done.
    EventQueue.invokeAndWait(() -> {});  // and the ActionEvent the field posts
  }

  private static <T> T find(Container c, Class<T> type) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) return type.cast(child);
      if (child instanceof Container) {
        T found = find((Container) child, type);
        if (found != null) return found;
      }
    }
    return null;
  }
}
