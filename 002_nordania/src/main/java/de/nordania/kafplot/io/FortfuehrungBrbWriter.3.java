package de.nordania.kafplot.io;
import de.nordania.kafplot.DataBase;

import java.io.File;

/**
 * Supplies the RTF fragments for table 3 ("Nach der Fortfuehrung"). Writing the file is left to
 * FortfuehrungWriter. Every row definition here puts its last cell edge at \cellx15168 twips,
 * which is 15168 / 1440 = about 10.5 inches. Any new row must end at the same edge, or the table
 * borders will not line up.
 */
public class FortfuehrungBrbWriter extends FortfuehrungWriter {

    // RTF header rows of table 3 ("Nach der Fortfuehrung"), repeated on every page
    private final static String TABLE3_HEADER = 
    "\\trowd \\trgaph70\\trrh-500\\trleft-70\\trkeep\\trhdr\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalc\\clbrdrt\\brdrs\\brdrw30\n" +
    "\\clbrdrl\\brdrs\\brdrw30 \\clbrdrb \\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168 \\pard\\plain \\widctlpar\\intbl\\adjustright \\fs18\\lang1031\\cgrid {\\fs24 Nach der Fortf\\'fchrung\\cell } \\pard \\widctlpar\\intbl\\adjustright {\\row }\n" +
    "\\trowd \\trgaph70\\trleft-70\\trkeep\\trpaddft3\\trpaddt27\\trpaddfl3\\trpaddl27\\trpaddfb3\\trpaddb27\\trpaddfr3\\trpaddr27\\trhdr \\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw30\n" +
    "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx497\\clvertalc \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx3900\\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n" +
    "\\cltxlrtb \\cellx5034\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx8720 \\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n" +
    "\\cltxlrtb \\cellx9854\\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx10988\\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n" +
    "\\cltxlrtb \\cellx12122\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168\n" +
    "\\pard \\qc\\widctlpar\\intbl\\adjustright {zu lfd. Nr.\\cell Flurst\\'fcckskennzeichen\\cell vorl\\'e4ufige Fl\\'e4chen\\line m\\'b2\\cell Lagebezeichnung, Hausnummer\\cell Nutzungs-arten-schl\\'fcssel\\cell Klassifizie-rung\\line }\n" +
    "{\\fs16 Kennung und Schl\\'fcssel}{\\cell endg\\'fcltige Fl\\'e4che\\line m\\'b2\\cell }\\pard \\widctlpar\\intbl\\adjustright {Bemerkung\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\row }\n" +
    "\\trowd \\trgaph70\\trleft-70\\trkeep\\trpaddft3\\trpaddt27\\trpaddfl3\\trpaddl27\\trpaddfb3\\trpaddb27\\trpaddfr3\\trpaddr27\\trhdr\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvmrg\\clvertalc\\clbrdrt \\brdrs\\brdrw10\n" +
    "\\clbrdrl\\brdrs\\brdrw30 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx497\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2198\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n" +
    "\\cltxlrtb \\cellx3900 \\clvmrg\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\cltxlrtb \\cellx5034\\clvertalc\\clbrdrl\\brdrs\\brdrw10 \\cltxlrtb \\cellx7586\\clvertalc\\clbrdrr\\brdrs\\brdrw10\n" +
    "\\cltxlrtb \\cellx8720\\clvmrg\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx9854\\clvmrg\\clvertalc\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10\n" +
    "\\clbrdrb\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx10988\\clvmrg\\clvertalc\\clbrdrt \\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx12122\\clvmgf\\clvertalc\\clbrdrl\\brdrs\\brdrw10\n" +
    "\\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168 \\pard \\widctlpar\\intbl\\adjustright {\\cell \\cell }\\pard \\qc\\widctlpar\\intbl\\adjustright {\\fs16 Flurst\\'fccksnummer\\cell }\n" +
    "\\pard \\widctlpar\\intbl\\adjustright {\\cell \\cell \\cell \\cell }\\pard \\qc\\widctlpar\\intbl\\adjustright {\\cell \\cell }\n" +
    "\\pard \\widctlpar\\intbl\\adjustright {\\fs14 (ggf. Angaben zur Satzart C, D, E, F, N, P, U,  sowie Angaben zur Bodensch\\'e4tzung)}{\\cell }\\pard \\widctlpar\\intbl\\adjustright {\\row }\n" +
    "\\trowd \\trgaph70\\trleft-70\\trkeep\\trpaddft3\\trpaddt27\\trpaddfl3\\trpaddl27\\trpaddfb3\\trpaddb27\\trpaddfr3\\trpaddr27\\trhdr\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvmrg\\clvertalt\\clbrdrt\\brdrs\\brdrw10\n" +
    "\\clbrdrl\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx497\\clvertalb\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2198 \\clvertalb\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n" +
    "\\cltxlrtb \\cellx3049\\clvertalb\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx3900\\clvmrg\\clvertalb\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx5034\\clvertalb\\clbrdrl \\brdrs\\brdrw10\n" +
    "\\cltxlrtb \\cellx7586\\clvertalb\\clbrdrl\\brdrdash\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx8720\\clvmrg\\clvertalb\\clbrdrt\\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n" +
    "\\cltxlrtb \\cellx9854\\clvmrg\\clvertalb\\clbrdrt \\brdrs\\brdrw10 \\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx10988\\clvmrg\\clvertalb\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw10\n" +
    "\\cltxlrtb \\cellx12122\\clvmrg\\clvertalb\\clbrdrl\\brdrs\\brdrw10 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168 \\pard \\qc\\widctlpar\\intbl\\adjustright {\\cell } \\pard \\qc\\widctlpar\\intbl\\adjustright\n" +
    "{\\fs16 Gem.-Schl\\'fcssel - Flur\\cell vorl\\'e4ufig\\cell endg\\'fcltig\\cell \\cell Str.-Name, Hausnr.\\cell Str.-Schl\\'fcssel\\cell \\cell \\cell }{\\cell }\n" +
    "\\pard \\widctlpar\\intbl\\adjustright {\\fs16 \\cell }\\pard \\widctlpar\\intbl\\adjustright {\\row }\n" +
    "\\trowd \\trgaph70\\trleft-70\\trkeep\\trpaddft1\\trpaddt7\\trpaddfl3\\trpaddl27\\trpaddfb1\\trpaddb7\\trpaddfr3\\trpaddr27\\trhdr\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw30\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx497\n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx2198\n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx3049\n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\cltxlrtb \\cellx3900\n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx5034\n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\cltxlrtb\\cellx7586\n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrdash\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx8720\n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb\\cellx9854\n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw10 \\cltxlrtb \\cellx10988\n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\cltxlrtb \\cellx12122\n" +
    "\\clvertalc\\clbrdrt\\brdrs\\brdrw30 \\clbrdrl\\brdrs\\brdrw10\\clbrdrb\\brdrdb\\brdrw10\\clbrdrr\\brdrs\\brdrw30\\cltxlrtb \\cellx15168\n" +
    "\\pard \\qc\\widctlpar\\intbl\\adjustright {14\\cell 15\\cell 16\\cell 17\\cell 18\\cell 19\\cell 20\\cell 21\\cell 22\\cell 23\\cell 24\\cell } \\pard \\widctlpar\\intbl\\adjustright {\\row }";

    // row definition for the data rows of table 3
    private final static String TABLE3_2_HEADER = 
    "\\trowd \\trgaph70\\trrh400\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb \\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw30\n" +
    "\\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx497\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl \\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx2198\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20\n" +
    "\\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx3049\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl \\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx3900\\clvertalc\\clbrdrt\\brdrs\\brdrw20\n" +
    "\\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx5034\\clvertalc\\clbrdrt \\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrdash\\brdrw10 \\cltxlrtb \\cellx7586\\clvertalc\\clbrdrt\\brdrs\\brdrw20\n" +
    "\\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx8720\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl \\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx9854\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20\n" +
    "\\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx10988\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl \\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw20 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx12122\\clvertalc\\clbrdrt\\brdrs\\brdrw20\n" +
    "\\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw20 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168";

    // row definition with a thick bottom border for the last data row of table 3
    private final static String TABLE3_3_HEADER = 
    "\\trowd \\trgaph70\\trrh400\\trleft-70\\trkeep\\trbrdrt\\brdrs\\brdrw10 \\trbrdrl\\brdrs\\brdrw10 \\trbrdrb\\brdrs\\brdrw10 \\trbrdrr\\brdrs\\brdrw10 \\trbrdrh\\brdrs\\brdrw10 \\trbrdrv\\brdrs\\brdrw10 \\clvertalc\\clbrdrt \\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw30\n" +
    "\\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx497\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx2198\\clvertalc\\clbrdrt \\brdrs\\brdrw20\n" +
    "\\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx3049\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20\n" +
    "\\clcbpat8\\clshdng1000\\cltxlrtb \\cellx3900 \\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx5034\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20\n" +
    "\\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrdash\\brdrw10 \\cltxlrtb \\cellx7586 \\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx8720\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20\n" +
    "\\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx9854\\clvertalc\\clbrdrt\\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\cltxlrtb \\cellx10988\\clvertalc\\clbrdrt\\brdrs\\brdrw20\n" +
    "\\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw20 \\clcbpat8\\clshdng1000\\cltxlrtb \\cellx12122\\clvertalc\\clbrdrt \\brdrs\\brdrw20 \\clbrdrl\\brdrs\\brdrw20 \\clbrdrb\\brdrs\\brdrw30 \\clbrdrr\\brdrs\\brdrw30 \\cltxlrtb \\cellx15168";

  /**
   * Starts a paragraph without \intbl. This ends the table, so text written after it lands outside
   * the last row. It must follow the final \row. If it is written between rows, the table is split
   * in two.
   */
  private final static String TABLE3_END = 
    "\\pard \\widctlpar\\adjustright {\\par }";

  /**
   * Closes the outermost RTF group, which every RTF document is wrapped in. It must be written
   * exactly once and last. A missing brace or an extra one makes the file malformed for RTF
   * readers.
   */
  private final static String END_OF_FILE = 
    "}";

  /**
   * Single blank written as plain text.
   */
  private final static String SPACE = 
    " ";

  /**
   * The trailing blank ends the \cell control word. Without it, any letters written directly after
   * would be read as part of the control word's name. The count of CELL tokens per row must match
   * the \cellx entries in the row definition before it: eleven for table 3.
   */
  private final static String CELL = "\\cell "; 

  /**
   * Takes the target file and the data source and passes both to FortfuehrungWriter unchanged.
   */
  public FortfuehrungBrbWriter( File datei, DataBase database )
  {
    super( datei, database );
  }

}
