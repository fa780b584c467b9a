/*
 * Shared constants for the KafPlotService messaging: a multicast group address, the delimiters
 * that split commands and their contents, message keywords and commands, and a buffer size. As
 * interface fields, all of these are implicitly public static final.
 */
package de.nordania.kafplot;

public interface KafPlotService
{
  public String
                MULTI_CAST_ADRESS = "230.0.0.1",

                COMMAND_DELIM = "&",
                CONTENT_DELIM = ",",

                SERVICE = "SERVICE",
                CONNECTION = "CONNECTION",

                TRANSMIT = "TRANSMIT",
                REQUEST = "REQUEST",

                CONTENT = "CONTENT";

  public String SERVIVE_KPS = "de.nordania.kafplot.KafPlotService.KPS",

                CONNECTION_START = "Start",
                CONNECTION_END = "End",

                SET_VIEW = "SetView";

  /**
   * Buffer length in bytes, 1024.
   */
  public int BUFFER_SIZE = 1024;
}
