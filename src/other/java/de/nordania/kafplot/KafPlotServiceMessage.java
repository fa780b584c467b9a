package de.nordania.kafplot;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Eine <b>Message-Zeichenkette</b>.
 *
 * <br><pre>
 * Beispiel:
 * <br>
 * SERVICE=de.nordania.kafplot.KafPlotService.KPS&ADDRESS=*inet*:9876&SCHEME=ADDRESS&DATA4=*data*&DATA2=*data*
 * </pre>
 *
 */
public class KafPlotServiceMessage implements KafPlotService {
    // HashTable mit allen Key und Values
    private Hashtable tab = new Hashtable();

    /**
     * Neue Message.
     */
    public KafPlotServiceMessage() {
    }

    /**
     * Neue Message.
     *
     * @param  message    Message als übertragene Zeichenkette.
     *
     * @throws  IOException Wenn das Format fehlerhaft ist.
     */
    public KafPlotServiceMessage (String message) throws IOException {
        this();

        // Message ?
        boolean eigeneMessage = false;
        // An empty string passes this check but then fails below as an unknown message.
        if (message == null) {
            throw new IOException ("KafPlotServiceMessage ist leer");
        }

        // Bsp.:  "SERVICE=de.nordania.kafplot.KafPlotService.KPS&COMMAND=SYNCHRONIZE"
        StringTokenizer st = new StringTokenizer (message, "&", false);
        String cmd = null;
        String value = null;
        while (st.hasMoreTokens()) {
            cmd = st.nextToken();

            // Es muß ein Wert da sein ? z.B. "COMMAND=SYNCHRONIZE"
            int i = cmd.indexOf ("=");
            // i == 0 rejects an empty key like "=x"; a missing "=" gives -1 and is rejected too.
            if (i <= 0) {
                throw new IOException ("KafPlotServiceMessage Kommando " +
                                       cmd + " ohne Wert");
            }

            // Key
            String key = cmd.substring (0, i);

            // Value
            value = cmd.substring (i + 1);
            // The service marker is not stored, so hasValue("SERVICE") is false for parsed
            // messages.
            if (key.equals ("SERVICE") &&
                value.equals ("de.nordania.kafplot.KafPlotService.KPS")) {
                // Service ID gefunden!
                eigeneMessage = true;
            } else {
                // speichern
                tab.put (key, value);
            }
        }

        // Einordnungen
        if (!eigeneMessage) {
            // Any message without the exact SERVICE marker is rejected, wherever in the text it
            // stands.
            throw new IOException ("unbekannte Message");
        }
    }

    /**
     * Key suchen.
     *
     * @param  key  Key.
     *
     * @return  true, wenn ein Wert vorhanden ist.
     */
    public boolean hasValue (String key) {
        return tab.get (key) != null;
    }

    /**
     * Check: Key = Value.
     *
     * @param  key    Key.
     * @param  value  Value.
     *
     * @return  true, wenn dieser Wert vorhanden ist.
     */
    public boolean hasValue (String key , String value) {
        // Throws NullPointerException if value is null; a missing key gives false.
        return value.equals (tab.get (key));
    }

    /**
     * Lese Wert.
     *
     * @param  key   Key.
     *
     * @return  Value oder <i>null</i>.
     */
    public String getValue (String key) {
        return (String) tab.get (key);
    }

    /**
     * Key und Value anhängen.
     *
     * @param  key    Key.
     * @param  value  Value.
     */
    public void append (String key, String value) {
        tab.put (key, value);
    }

    /**
     * Ausgabe
     *
     * @return  Message als übertragene Zeichenkette.
     */
    @Override
	public String toString() {
        StringBuffer sb = new StringBuffer();

        // SERVICE
        sb.append ("SERVICE");
        sb.append ("=");
        // SERVICE is always written first; the other pairs follow in Hashtable order, which is not
        // insertion order.
        sb.append ("de.nordania.kafplot.KafPlotService.KPS");

        // Rest
        Enumeration enumeration = tab.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            String value = getValue (key);
            sb.append ("&");
            sb.append (key);
            sb.append ("=");
            // Keys and values are not escaped, so an "&" or "=" inside a value will be split
            // wrongly on parsing.
            sb.append (value);
        }

        return sb.toString();
    }
}
