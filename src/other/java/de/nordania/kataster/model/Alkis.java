/*
 * Provides one shared ALKIS model object plus static lookup tables and pure code-conversion
 * functions. The static initialiser at the end fills two name-to-code tables and derives their
 * code-to-name mirrors from them. It also fills eighteen value lists that pair attribute codes
 * with German display texts; after that every method only reads. getOska, getObjectName,
 * getOperation and getOperationName query the name tables, getAttributeValue picks a value list by
 * object type and attribute name, and createNutzungsart and convertNutzung2019 compute eight-digit
 * land-use keys from raw codes. Unknown codes and non-null unknown names come back as 0, null or
 * the unchanged value rather than as an exception.
 */
package de.nordania.kataster.model;

import de.nordania.util.IntegerAttribute;
import de.nordania.util.IntegerHashList;
import de.nordania.util.IntegerHashObject;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Singleton: the private constructor and the eagerly created ALKIS_INSTANCE make getInstance the
 * only way to obtain an object, and it is always the same one. The instance methods hold no state
 * of their own, and everything else is static and usable without the instance.
 */
public class Alkis implements KatasterModel, AlkisConstants {

    /**
     * Empty and private so that no code outside the class can create a second instance; its only
     * caller is the initialiser of ALKIS_INSTANCE.
     */
    private Alkis() {
    }

    /**
     * Class initialisation finishes before any outside call can reach this method, so the field is
     * already set and every call returns the same object.
     */
    public final static Alkis getInstance() {
        return ALKIS_INSTANCE;
    }

    /**
     * Fixed model number; it takes no input and reads none of the tables.
     */
    public int getModel() {
        return 2;
    }

    /**
     * Fixed display name, the same String literal on every call.
     */
    public String getName() {
        return "ALKIS";
    }

    /**
     * Builds a fresh array on every call, so a caller may change its copy without affecting later
     * calls. The first fourteen entries are the same in both variants, and full appends the seven
     * codes 90 to 96 at indices 14 to 20. Example: getPunktArten(false) has length 14 and ends
     * with 74, getPunktArten(true) has length 21 and ends with 96.
     */
    public int[] getPunktArten(boolean full) {
        int[] arten;

        // The array sizes must match the highest index written below: 14 slots for indices 0 to 13
        // and 21 for 0 to 20. Growing the list without growing the size would throw
        // ArrayIndexOutOfBoundsException.
        if (full) {
            arten = new int[21];
        } else {
            arten = new int[14];
        }

        // Codes are stored in ascending order, in pairs where a tens block has two (10 and 11, 20
        // and 29, 30 and 39, 40 and 49), then the single codes 50 and 60, then 71 to 74.
        arten[0] = 10;
        arten[1] = 11;

        arten[2] = 20;
        arten[3] = 29;

        arten[4] = 30;
        arten[5] = 39;

        arten[6] = 40;
        arten[7] = 49;

        arten[8] = 50;

        arten[9] = 60;

        arten[10] = 71;
        arten[11] = 72;
        arten[12] = 73;
        arten[13] = 74;

        // Runs only for the full variant, whose array has room for indices 14 to 20; in the short
        // variant these slots do not exist.
        if (full) {
            arten[14] = 90;
            arten[15] = 91;
            arten[16] = 92;
            arten[17] = 93;
            arten[18] = 94;
            arten[19] = 95;
            arten[20] = 96;
        }

        return arten;
    }

    /**
     * Sorts a building function code into group 1, 2 or 3 by range tests from low to high, with a
     * few exact values as exceptions. The order of the tests is what makes the exceptions work:
     * 2060 is caught before the range test below 2100, and 2160, 2180, 2310 and 2320 before the
     * one below 3000. Anything below 1000, including 0 and negative values, and anything from 4000
     * upward gives 2.
     */
    public final static int getGebaeudeFunctionGroup(int funktion) {
        if (funktion < 1000) {
            return 2;
        }
        // Every value from 1000 to 1999 gives 1, e.g. 1010 or 1500.
        if (funktion < 2000) {
            return 1;
        }
        // 2000 to 2019 give 2, e.g. 2010.
        if (funktion < 2020) {
            return 2;
        }
        // Must stay ahead of the next test; otherwise 2060, being below 2100, would give 1 like
        // its neighbours 2050 and 2070.
        if (funktion == 2060) {
            return 2;
        }

        // 2020 to 2099, except 2060, give 1, e.g. 2020 or 2081.
        if (funktion < 2100) {
            return 1;
        }
        // These four exact values between 2100 and 2999 give 1; every other value in that range,
        // e.g. 2150 or 2200, falls through to the test below 3000 and gives 2.
        if (funktion == 2160) {
            return 1;
        }
        if (funktion == 2180) {
            return 1;
        }
        if (funktion == 2310) {
            return 1;
        }
        if (funktion == 2320) {
            return 1;
        }

        if (funktion < 3000) {
            return 2;
        }
        // 3000 to 3999 give 3, e.g. 3051; from 4000 on the final return gives 2, e.g. 9998.
        if (funktion < 4000) {
            return 3;
        }
        return 2;
    }

    /**
     * Always 0; takes no input and reads no table.
     */
    public int getHauptHausLfdNummer() {
        return 0;
    }

    /**
     * Looks the exact, case-sensitive class name up in aaa_basis and unboxes the stored code. An
     * absent name gives 0, and no entry stores 0, so 0 reliably means not found. A null name makes
     * Hashtable.get throw NullPointerException. Operation names such as AX_Fortfuehrungsauftrag
     * live in aaa_op, not here, and also give 0; getOperation covers those.
     */
    public static final int getOska(String name) {
        Integer oska = (Integer) aaa_basis.get(name);
        return (oska == null ? 0 : oska.intValue());
    }

    /**
     * Reverse of getOska through aaa_basis_i, with the code boxed so that Integer.equals matches
     * by value. Unknown codes give null. For 72002, which two names share, only one of them is
     * stored in the mirror table, so getOska(getObjectName(72002)) returns 72002, but the name may
     * differ from the one a caller passed to getOska.
     */
    public final static String getObjectName(int oska) {
        return (String) aaa_basis_i.get(new Integer(oska));
    }

    /**
     * Same lookup as getOska but on the operation table aaa_op; unknown names give 0 and a null
     * name throws. AX_Reservierungsergebnis is in both tables and gives 96008 here as well as from
     * getOska.
     */
    public final static int getOperation(String name) {
        Integer oska = (Integer) aaa_op.get(name);
        return (oska == null ? 0 : oska.intValue());
    }

    /**
     * Reverse of getOperation through aaa_op_i; unknown codes give null. Codes here reach six
     * digits, e.g. 960121 for AX_Bestandsdatenauszug, so callers must not assume five-digit
     * values.
     */
    public final static String getOperationName(int oska) {
        return (String) aaa_op_i.get(new Integer(oska));
    }

    /**
     * Bildet aus Objektart und Attributwerten einen achtstelligen
     * Nutzungsartenschl\u00fcssel; 0 bei nicht behandelter Objektart.
     */
    public final static int createNutzungsart(int objektart,
                                              int gebaeudeFunktion,
                                              int hauptNutzung,
                                              int hauptNutzung2) {
        // Starts at 0 so that any objektart without a branch below, e.g. 42002 or 31001, reaches
        // the return unchanged. Within a branch the tests run in a fixed order and the first match
        // wins, so where both a gebaeudeFunktion test and a hauptNutzung test could match, the
        // earlier one decides. The leading two digits follow from the object type: 11 for 41001,
        // 12 for 41002, 31 for 43001, 44 for 44007.
        int nutzungsart = 0;

        if (objektart == 41001) {
            // gebaeudeFunktion 1200 is tested first and overrides hauptNutzung, so (41001, 1200,
            // 1000, 0) gives 11980000, not 11000001. Otherwise hauptNutzung 1000 or 2000 sets the
            // last digit to 1 or 2, and any other value gives the base 11000000.
            if (gebaeudeFunktion == 1200) {
                nutzungsart = 11980000;
            } else if (hauptNutzung == 1000) {
                nutzungsart = 11000001;
            } else if (hauptNutzung == 2000) {
                nutzungsart = 11000002;
            } else {
                nutzungsart = 11000000;
            }
        } else if (objektart == 41002) {
            // A long chain of exact gebaeudeFunktion values, each mapped to 12 followed by a
            // six-digit sub-code. Four values, 2500, 2510, 2530 and 2570, plus 2700 which shares
            // the 2510 branch, also read hauptNutzung to fill the last two digits. A value
            // matching nothing, 0 included, gives 12000000.
            if (gebaeudeFunktion == 1700) {
                nutzungsart = 12010000;
            } else if (gebaeudeFunktion == 1740) {
                nutzungsart = 12010200;
            } else if (gebaeudeFunktion == 1790) {
                nutzungsart = 12010500;
            } else if (gebaeudeFunktion == 1400) {
                nutzungsart = 12020000;
            } else if (gebaeudeFunktion == 1440) {
                nutzungsart = 12020400;
            } else if (gebaeudeFunktion == 1450) {
                nutzungsart = 12020500;
            } else if (gebaeudeFunktion == 1490) {
                nutzungsart = 12020900;
            } else if (gebaeudeFunktion == 2500) {
                // hauptNutzung fills the last two digits: 1000 to 4000 give 01 to 04, 7000 gives
                // 07 and 7100 gives 08, so (41002, 2500, 7100, 0) yields 12030008; any other value
                // keeps 12030000.
                if (hauptNutzung == 1000) {
                    nutzungsart = 12030001;
                } else if (hauptNutzung == 2000) {
                    nutzungsart = 12030002;
                } else if (hauptNutzung == 3000) {
                    nutzungsart = 12030003;
                } else if (hauptNutzung == 4000) {
                    nutzungsart = 12030004;
                } else if (hauptNutzung == 7000) {
                    nutzungsart = 12030007;
                } else if (hauptNutzung == 7100) {
                    nutzungsart = 12030008;
                } else {
                    nutzungsart = 12030000;
                }
            } else if (gebaeudeFunktion == 2510 || gebaeudeFunktion == 2700) {
                // Two gebaeudeFunktion values share this branch and therefore the same keys: both
                // (41002, 2510, 1000, 0) and (41002, 2700, 1000, 0) give 12030101.
                if (hauptNutzung == 1000) {
                    nutzungsart = 12030101;
                } else if (hauptNutzung == 2000) {
                    nutzungsart = 12030102;
                } else {
                    nutzungsart = 12030100;
                }
            } else if (gebaeudeFunktion == 2520) {
                nutzungsart = 12030200;
            } else if (gebaeudeFunktion == 2530) {
                // Same hauptNutzung pattern as for 2500, applied to the 120303 block: (41002,
                // 2530, 3000, 0) gives 12030303.
                if (hauptNutzung == 1000) {
                    nutzungsart = 12030301;
                } else if (hauptNutzung == 2000) {
                    nutzungsart = 12030302;
                } else if (hauptNutzung == 3000) {
                    nutzungsart = 12030303;
                } else if (hauptNutzung == 4000) {
                    nutzungsart = 12030304;
                } else if (hauptNutzung == 7000) {
                    nutzungsart = 12030307;
                } else if (hauptNutzung == 7100) {
                    nutzungsart = 12030308;
                } else {
                    nutzungsart = 12030300;
                }
            } else if (gebaeudeFunktion == 2540) {
                nutzungsart = 12030400;
            } else if (gebaeudeFunktion == 2550) {
                nutzungsart = 12030500;
            } else if (gebaeudeFunktion == 2570) {
                // Like the 2500 block but with no case for hauptNutzung 1000 or 4000; those fall
                // to the default, so (41002, 2570, 1000, 0) gives 12030700.
                if (hauptNutzung == 2000) {
                    nutzungsart = 12030702;
                } else if (hauptNutzung == 3000) {
                    nutzungsart = 12030703;
                } else if (hauptNutzung == 7000) {
                    nutzungsart = 12030707;
                } else if (hauptNutzung == 7100) {
                    nutzungsart = 12030708;
                } else {
                    nutzungsart = 12030700;
                }
            } else if (gebaeudeFunktion == 2600) {
                nutzungsart = 12040000;
            } else if (gebaeudeFunktion == 2610) {
                nutzungsart = 12040100;
            } else if (gebaeudeFunktion == 2620) {
                nutzungsart = 12040200;
            } else if (gebaeudeFunktion == 2630) {
                nutzungsart = 12040300;
            } else if (gebaeudeFunktion == 2640) {
                nutzungsart = 12040400;
            } else if (gebaeudeFunktion == 1200) {
                nutzungsart = 12980000;
            } else {
                nutzungsart = 12000000;
            }
        } else if (objektart == 41003) {
            // Every 41003 object gets the same key; none of the attribute arguments is read.
            nutzungsart = 13000000;
        } else if (objektart == 41004) {
            // Only hauptNutzung2 is read here: 2100 gives 14021000, anything else 14000000.
            if (hauptNutzung2 == 2100) {
                nutzungsart = 14021000;
            } else {
                nutzungsart = 14000000;
            }
        } else if (objektart == 41005) {
            // Picks a base from gebaeudeFunktion 1200 or from nine hauptNutzung values, e.g.
            // hauptNutzung 2010 gives 15021000; every base chosen here ends in 00, which leaves
            // room for the increment below.
            if (gebaeudeFunktion == 1200) {
                nutzungsart = 15980000;
            } else if (hauptNutzung == 1001) {
                nutzungsart = 15010100;
            } else if (hauptNutzung == 1004) {
                nutzungsart = 15010400;
            } else if (hauptNutzung == 1008) {
                nutzungsart = 15010800;
            } else if (hauptNutzung == 1009) {
                nutzungsart = 15010900;
            } else if (hauptNutzung == 1012) {
                nutzungsart = 15011100;
            } else if (hauptNutzung == 2005) {
                nutzungsart = 15020500;
            } else if (hauptNutzung == 2010) {
                nutzungsart = 15021000;
            } else if (hauptNutzung == 4010) {
                nutzungsart = 15030100;
            } else if (hauptNutzung == 4021) {
                nutzungsart = 15030300;
            } else {
                nutzungsart = 15000000;
            }
            // Adds 1 to the base chosen above when gebaeudeFunktion is 0, hauptNutzung is non-zero
            // and hauptNutzung2 is 2100. Example: (41005, 0, 1001, 2100) gives 15010100 + 1 =
            // 15010101, and (41005, 0, 5, 2100) gives 15000000 + 1 = 15000001. The increment never
            // applies to the 15980000 case, because that case needs gebaeudeFunktion 1200, not 0.
            if (gebaeudeFunktion == 0 && hauptNutzung != 0 && hauptNutzung2 == 2100) {
                nutzungsart++;
            }
        } else if (objektart == 41006) {
            // hauptNutzung 1000 or 2000 is checked before gebaeudeFunktion and wins, so (41006,
            // 6800, 1000, 0) gives 16000001, not 16010000. Only when hauptNutzung is neither does
            // gebaeudeFunktion choose among 6800, 7600, 3000 and 1200.
            if (hauptNutzung == 1000) {
                nutzungsart = 16000001;
            } else if (hauptNutzung == 2000) {
                nutzungsart = 16000002;
            } else if (gebaeudeFunktion == 6800) {
                nutzungsart = 16010000;
            } else if (gebaeudeFunktion == 7600) {
                nutzungsart = 16020000;
            } else if (gebaeudeFunktion == 3000) {
                nutzungsart = 16030000;
            } else if (gebaeudeFunktion == 1200) {
                // gebaeudeFunktion 1200 leads to a 98 sub-block in 41001, 41002, 41005 to 41009,
                // 42010, 42015 and 42016, e.g. 16980000 here; 43001 and 43002 treat 1200
                // differently, giving 31200000 and 32000002.
                nutzungsart = 16980000;
            } else {
                nutzungsart = 16000000;
            }
        } else if (objektart == 41007) {
            // Same ordering as for 41006: hauptNutzung 1000 or 2000 decides first, so (41007,
            // 1110, 2000, 0) gives 17000002. Otherwise eleven gebaeudeFunktion values choose the
            // sub-code, e.g. 1110 gives 17010100.
            if (hauptNutzung == 1000) {
                nutzungsart = 17000001;
            } else if (hauptNutzung == 2000) {
                nutzungsart = 17000002;
            } else if (gebaeudeFunktion == 1100) {
                nutzungsart = 17010000;
            } else if (gebaeudeFunktion == 1110) {
                nutzungsart = 17010100;
            } else if (gebaeudeFunktion == 1120) {
                nutzungsart = 17010200;
            } else if (gebaeudeFunktion == 1130) {
                nutzungsart = 17010300;
            } else if (gebaeudeFunktion == 1140) {
                nutzungsart = 17010400;
            } else if (gebaeudeFunktion == 1150) {
                nutzungsart = 17010500;
            } else if (gebaeudeFunktion == 1160) {
                nutzungsart = 17010600;
            } else if (gebaeudeFunktion == 1170) {
                nutzungsart = 17010700;
            } else if (gebaeudeFunktion == 1180) {
                nutzungsart = 17010800;
            } else if (gebaeudeFunktion == 1300) {
                nutzungsart = 17020000;
            } else if (gebaeudeFunktion == 1200) {
                nutzungsart = 17980000;
            } else {
                nutzungsart = 17000000;
            }
        } else if (objektart == 41008) {
            // Only gebaeudeFunktion is read. The mapping is not a plain digit shift: 4230 gives
            // 18020300, but 4240 gives 18020500 and 4290 gives 18021100, so each pair has to be
            // kept exactly as written.
            if (gebaeudeFunktion == 4100) {
                nutzungsart = 18010000;
            } else if (gebaeudeFunktion == 4110) {
                nutzungsart = 18010100;
            } else if (gebaeudeFunktion == 4200) {
                nutzungsart = 18020000;
            } else if (gebaeudeFunktion == 4210) {
                nutzungsart = 18020100;
            } else if (gebaeudeFunktion == 4220) {
                nutzungsart = 18020200;
            } else if (gebaeudeFunktion == 4230) {
                nutzungsart = 18020300;
            } else if (gebaeudeFunktion == 4240) {
                nutzungsart = 18020500;
            } else if (gebaeudeFunktion == 4250) {
                nutzungsart = 18020600;
            } else if (gebaeudeFunktion == 4260) {
                nutzungsart = 18020700;
            } else if (gebaeudeFunktion == 4290) {
                nutzungsart = 18021100;
            } else if (gebaeudeFunktion == 4300) {
                nutzungsart = 18030000;
            } else if (gebaeudeFunktion == 4310) {
                nutzungsart = 18030100;
            } else if (gebaeudeFunktion == 4320) {
                nutzungsart = 18030200;
            } else if (gebaeudeFunktion == 4330) {
                nutzungsart = 18030300;
            } else if (gebaeudeFunktion == 4400) {
                nutzungsart = 18040000;
            } else if (gebaeudeFunktion == 4420) {
                nutzungsart = 18040200;
            } else if (gebaeudeFunktion == 4440) {
                nutzungsart = 18040400;
            } else if (gebaeudeFunktion == 1200) {
                nutzungsart = 18980000;
            } else {
                nutzungsart = 18000000;
            }
        } else if (objektart == 41009) {
            // 1200 gives 19980000; everything else, 0 included, gives 19000000.
            if (gebaeudeFunktion == 1200) {
                nutzungsart = 19980000;
            } else {
                nutzungsart = 19000000;
            }
        } else if (objektart == 42001) {
            // 2312 gives 21010200 and every other value gives 21010000; the 42006 and 42009
            // branches below also produce keys starting with 21.
            if (gebaeudeFunktion == 2312) {
                nutzungsart = 21010200;
            } else {
                nutzungsart = 21010000;
            }
        } else if (objektart == 42006) {
            // Fixed key for 42006, whatever the attributes are.
            nutzungsart = 21020000;
        } else if (objektart == 42009) {
            // Only gebaeudeFunktion is read; the five listed values map into the 2103 block
            // without using 210305, e.g. 5330 gives 21030400 and 5350 gives 21030600.
            if (gebaeudeFunktion == 5130) {
                nutzungsart = 21030100;
            } else if (gebaeudeFunktion == 5310) {
                nutzungsart = 21030200;
            } else if (gebaeudeFunktion == 5320) {
                nutzungsart = 21030300;
            } else if (gebaeudeFunktion == 5330) {
                nutzungsart = 21030400;
            } else if (gebaeudeFunktion == 5350) {
                nutzungsart = 21030600;
            } else {
                nutzungsart = 21030000;
            }
        } else if (objektart == 42010) {
            // 2322 gives 22020000, 1200 gives 22980000, anything else 22000000.
            if (gebaeudeFunktion == 2322) {
                nutzungsart = 22020000;
            } else if (gebaeudeFunktion == 1200) {
                nutzungsart = 22980000;
            } else {
                nutzungsart = 22000000;
            }
        } else if (objektart == 42015) {
            // Seven hauptNutzung values are tested before gebaeudeFunktion 1200, so (42015, 1200,
            // 5511, 0) gives 23000100 rather than 23980000.
            if (hauptNutzung == 5511) {
                nutzungsart = 23000100;
            } else if (hauptNutzung == 5512) {
                nutzungsart = 23000200;
            } else if (hauptNutzung == 5513) {
                nutzungsart = 23000300;
            } else if (hauptNutzung == 5521) {
                nutzungsart = 23000400;
            } else if (hauptNutzung == 5522) {
                nutzungsart = 23000500;
            } else if (hauptNutzung == 5530) {
                nutzungsart = 23000600;
            } else if (hauptNutzung == 5550) {
                nutzungsart = 23000700;
            } else if (gebaeudeFunktion == 1200) {
                nutzungsart = 23980000;
            } else {
                nutzungsart = 23000000;
            }
        } else if (objektart == 42016) {
            // 5610 and 5620 give 24020100 and 24020200, 1200 gives 24980000, and anything else
            // gives 24000000.
            if (gebaeudeFunktion == 5610) {
                nutzungsart = 24020100;
            } else if (gebaeudeFunktion == 5620) {
                nutzungsart = 24020200;
            } else if (gebaeudeFunktion == 1200) {
                nutzungsart = 24980000;
            } else {
                nutzungsart = 24000000;
            }
        } else if (objektart == 43001) {
            // Only gebaeudeFunktion is read, and the keys follow no single digit pattern: 1011
            // gives 31011000 while 1012 gives 31010100, and 1200 gives 31200000 instead of a 98
            // sub-block.
            if (gebaeudeFunktion == 1010) {
                nutzungsart = 31010000;
            } else if (gebaeudeFunktion == 1011) {
                nutzungsart = 31011000;
            } else if (gebaeudeFunktion == 1012) {
                nutzungsart = 31010100;
            } else if (gebaeudeFunktion == 1020) {
                nutzungsart = 31020000;
            } else if (gebaeudeFunktion == 1021) {
                nutzungsart = 31020100;
            } else if (gebaeudeFunktion == 1022) {
                nutzungsart = 31020200;
            } else if (gebaeudeFunktion == 1030) {
                nutzungsart = 31030000;
            } else if (gebaeudeFunktion == 1031) {
                nutzungsart = 31030100;
            } else if (gebaeudeFunktion == 1040) {
                nutzungsart = 31040000;
            } else if (gebaeudeFunktion == 1050) {
                nutzungsart = 31050000;
            } else if (gebaeudeFunktion == 1051) {
                nutzungsart = 31050100;
            } else if (gebaeudeFunktion == 1060) {
                nutzungsart = 31060000;
            } else if (gebaeudeFunktion == 1100) {
                nutzungsart = 31100000;
            } else if (gebaeudeFunktion == 1200) {
                nutzungsart = 31200000;
            } else {
                nutzungsart = 31000000;
            }
        } else if (objektart == 43002) {
            // 43002 builds its key in three additive steps. The base depends on gebaeudeFunktion
            // 1100, 1200 or 1300, which set the last digit to 1, 2 or 3; any other value leaves it
            // at 0.
            if (gebaeudeFunktion == 1100) {
                nutzungsart = 32000001;
            } else if (gebaeudeFunktion == 1200) {
                nutzungsart = 32000002;
            } else if (gebaeudeFunktion == 1300) {
                nutzungsart = 32000003;
            } else {
                nutzungsart = 32000000;
            }
            // hauptNutzung 1000 adds 10000 and 3000 adds 30000; other values add nothing.
            if (hauptNutzung == 1000) {
                nutzungsart += 10000;
            } else if (hauptNutzung == 3000) {
                nutzungsart += 30000;
            }
            // hauptNutzung2 6100 adds 100, independently of the steps above. Example: (43002,
            // 1100, 1000, 6100) gives 32000001 + 10000 + 100 = 32010101, and (43002, 0, 3000, 0)
            // gives 32030000. The three steps touch different digit positions, so none of them can
            // carry into another.
            if (hauptNutzung2 == 6100) {
                nutzungsart += 100;
            }
        } else if (objektart == 43003) {
            nutzungsart = 33000000;
        } else if (objektart == 43004) {
            nutzungsart = 34000000;
        } else if (objektart == 43005) {
            nutzungsart = 35000000;
        } else if (objektart == 43006) {
            nutzungsart = 36000000;
        } else if (objektart == 43007) {
            // hauptNutzung is read only when gebaeudeFunktion is 1000; an unlisted hauptNutzung
            // there gives the same 37000000 as an unknown gebaeudeFunktion. Example: (43007, 1000,
            // 1030, 0) gives 37010300, but (43007, 1100, 1030, 0) gives 37020000.
            if (gebaeudeFunktion == 1000) {
                if (hauptNutzung == 1020) {
                    nutzungsart = 37010200;
                } else if (hauptNutzung == 1030) {
                    nutzungsart = 37010300;
                } else if (hauptNutzung == 1040) {
                    nutzungsart = 37010400;
                } else {
                    nutzungsart = 37000000;
                }
            } else if (gebaeudeFunktion == 1100) {
                nutzungsart = 37020000;
            } else if (gebaeudeFunktion == 1300) {
                nutzungsart = 37040000;
            } else {
                nutzungsart = 37000000;
            }
        } else if (objektart == 44001) {
            // 8300 gives 41020000, anything else 41000000.
            if (gebaeudeFunktion == 8300) {
                nutzungsart = 41020000;
            } else {
                nutzungsart = 41000000;
            }
        } else if (objektart == 44005) {
            // Fixed key for 44005, whatever the attributes are.
            nutzungsart = 42000000;
        } else if (objektart == 44006) {
            // 8630 and 8631 differ only in the last digit of their keys, 43010100 versus 43010101;
            // any other value gives 43000000.
            if (gebaeudeFunktion == 8630) {
                nutzungsart = 43010100;
            } else if (gebaeudeFunktion == 8631) {
                nutzungsart = 43010101;
            } else {
                nutzungsart = 43000000;
            }
        } else if (objektart == 44007) {
            // Fixed key for 44007; any objektart not tested in this chain keeps the 0 set at the
            // start.
            nutzungsart = 44000000;
        }
        // Every branch assigns a non-zero key, so a result of 0 can only come from an unhandled
        // objektart, never from attribute values.
        return nutzungsart;
    }

    /**
     * Wandelt einen Nutzungsartenschl\u00fcssel in die 2019er-Nutzungsart um.
     *
     * @param nutzung die umzuwandelnde Nutzungsart
     * @return die 2019er-Nutzungsart, wenn es f\u00fcr den Schl\u00fcssel eine
     *         Zuordnung gibt, sonst die unver\u00e4nderte Nutzungsart
     */
    public final static int convertNutzung2019(int nutzung) {
        // A lookup table rather than a formula, so each case has to be kept exactly as written.
        // Values matching no case, including every eight-digit key, leave the switch unchanged.
        // Calling the method again on its own result therefore returns the same value: 12311 gives
        // 12030101, and 12030101 stays 12030101.
        switch (nutzung) {
            // Where the five-digit key ends in 000 the result is mostly the key times 1000, e.g.
            // 13000 gives 13000000; the exceptions are 21000 to 26000 further down.
            case 11000:
                return 11000000;
            case 12000:
                return 12000000;
            // Most keys in the 12 block expand digit by digit, 12abc becoming 12 0a 0b 0c: 12240
            // gives 12020400 and 12312 gives 12030102. 12101, which gives 12010400, is the one
            // that does not.
            case 12100:
                return 12010000;
            case 12101:
                return 12010400;
            case 12190:
                return 12010900;
            case 12200:
                return 12020000;
            case 12240:
                return 12020400;
            case 12250:
                return 12020500;
            case 12290:
                return 12020900;
            case 12300:
                return 12030000;
            case 12310:
                return 12030100;
            case 12311:
                return 12030101;
            case 12312:
                return 12030102;
            case 12320:
                return 12030200;
            case 12330:
                return 12030300;
            case 12340:
                return 12030400;
            case 12350:
                return 12030500;
            case 12370:
                return 12030700;
            case 12400:
                return 12040000;
            case 12410:
                return 12040100;
            case 12420:
                return 12040200;
            case 12430:
                return 12040300;
            case 12440:
                return 12040400;
            case 13000:
                return 13000000;
            case 14000:
                return 14000000;
            case 15000:
                return 15000000;
            // The 15 block follows a different scheme: 15011 gives 15010100 and 15041 gives
            // 15021000, so its keys cannot be derived from their digits.
            case 15011:
                return 15010100;
            case 15014:
                return 15010400;
            case 15018:
                return 15010800;
            case 15019:
                return 15010900;
            case 15022:
                return 15011100;
            case 15034:
                return 15020500;
            case 15041:
                return 15021000;
            case 15061:
                return 15030100;
            case 15063:
                return 15030300;
            case 16000:
                return 16000000;
            // 16300 and 16400 map into the 1601 and 1602 blocks, matching createNutzungsart's keys
            // for 41006 with gebaeudeFunktion 6800 and 7600.
            case 16300:
                return 16010000;
            case 16400:
                return 16020000;
            case 17000:
                return 17000000;
            case 17100:
                return 17010000;
            case 17110:
                return 17010100;
            case 17120:
                return 17010200;
            case 17130:
                return 17010300;
            case 17140:
                return 17010400;
            case 17150:
                return 17010500;
            case 17160:
                return 17010600;
            case 17170:
                return 17010700;
            case 18000:
                return 18000000;
            case 18100:
                return 18010000;
            case 18110:
                return 18010100;
            case 18200:
                return 18020000;
            case 18210:
                return 18020100;
            case 18220:
                return 18020200;
            case 18230:
                return 18020300;
            // In the 18 block the sub-code does not always repeat the key's digit: 18240 gives
            // 18020500 and 18290 gives 18021100, the same keys createNutzungsart returns for 41008
            // with gebaeudeFunktion 4240 and 4290.
            case 18240:
                return 18020500;
            case 18250:
                return 18020600;
            case 18260:
                return 18020700;
            case 18290:
                return 18021100;
            case 18300:
                return 18030000;
            case 18310:
                return 18030100;
            case 18320:
                return 18030200;
            case 18330:
                return 18030300;
            case 18400:
                return 18040000;
            case 18420:
                return 18040200;
            case 18440:
                return 18040400;
            case 19000:
                return 19000000;
            // From here on the leading digits change: 22000 gives 21020000, 23000 gives 21030000,
            // 24000 gives 22000000, 25000 gives 23000000 and 26000 gives 24020000. So a five-digit
            // prefix does not predict the eight-digit one.
            case 21000:
                return 21010000;
            case 21002:
                return 21010200;
            case 22000:
                return 21020000;
            case 23000:
                return 21030000;
            case 23010:
                return 21030100;
            case 23020:
                return 21030200;
            case 23030:
                return 21030300;
            case 23040:
                return 21030400;
            case 23060:
                return 21030600;
            case 24000:
                return 22000000;
            case 24002:
                return 22020000;
            case 25000:
                return 23000000;
            case 26000:
                return 24020000;
            case 26010:
                return 24020100;
            case 26020:
                return 24020200;
            case 31000:
                return 31000000;
            case 31100:
                return 31010000;
            // 31110 and 31210 break the order of the 31 block: they give 31061000 and 31060200,
            // while their neighbours 31100 and 31200 give 31010000 and 31020000.
            case 31110:
                return 31061000;
            case 31120:
                return 31010100;
            case 31200:
                return 31020000;
            case 31210:
                return 31060200;
            case 31300:
                return 31030000;
            case 31310:
                return 31030100;
            case 31400:
                return 31040000;
            case 31500:
                return 31050000;
            case 31510:
                return 31050100;
            // 31600 gives 31090000, not 31060000.
            case 31600:
                return 31090000;
            case 32000:
                return 32000000;
            case 32100:
                return 32010000;
            case 32200:
                return 32020000;
            case 32300:
                return 32030000;
            case 33000:
                return 33000000;
            case 34000:
                return 34000000;
            case 35000:
                return 35000000;
            case 36000:
                return 36000000;
            case 37000:
                return 37000000;
            case 37012:
                return 37010200;
            case 37013:
                return 37010300;
            case 37014:
                return 37010400;
            case 37020:
                return 37020000;
            // 37030 gives 37040000, the same key createNutzungsart returns for 43007 with
            // gebaeudeFunktion 1300.
            case 37030:
                return 37040000;
            case 41000:
                return 41000000;
            case 42000:
                return 42000000;
            case 43000:
                return 43000000;
            case 44000:
                return 44000000;
        }
        // Unlisted values, 0 included, come back as they went in, so a caller can tell that a
        // mapping happened only by comparing the result with the input.
        return nutzung;
    }

    /**
     * Picks one value list from the object type and attribute name, looks the code up there and
     * returns the entry's display text. Only the ten object types 31001, 31002, 51001 to 51007 and
     * 51009 have lists. Any other type, an attribute name not listed for its type, or a code the
     * chosen list lacks yields null. Names are compared with String.equals, so spelling and case
     * must match; a null name throws NullPointerException for the handled types but not for
     * others.
     */
    public static final String getAttributeValue(int objektart, String attributName, int wert) {
        // Stays null when no branch applies, and the check after the chain turns that into a null
        // result.
        IntegerHashObject hashObject = null;
        // 31001 accepts six attribute names. dachform and lageZurErdoberflaeche use the same lists
        // as 31002, and zustand the same list as 51001 and 51002, so a code gives the same text
        // for each of these types.
        if (objektart == 31001) {
            if (attributName.equals("gebaeudefunktion")) {
                hashObject = AX_Gebaeudefunktion.get(wert);
            } else if (attributName.equals("weitereGebaeudefunktion")) {
                hashObject = AX_Weitere_Gebaeudefunktion.get(wert);
            } else if (attributName.equals("bauweise")) {
                hashObject = AX_Bauweise_Gebaeude.get(wert);
            } else if (attributName.equals("dachform")) {
                hashObject = AX_Dachform.get(wert);
            } else if (attributName.equals("zustand")) {
                hashObject = AX_Zustand_Gebaeude.get(wert);
            } else if (attributName.equals("lageZurErdoberflaeche")) {
                hashObject = AX_LageZurErdoberflaeche.get(wert);
            }
        } else if (objektart == 31002) {
            // 31002 has its own bauart list but shares lageZurErdoberflaeche and dachform with
            // 31001.
            if (attributName.equals("bauart")) {
                hashObject = AX_Bauart_Bauteil.get(wert);
            } else if (attributName.equals("lageZurErdoberflaeche")) {
                hashObject = AX_LageZurErdoberflaeche.get(wert);
            } else if (attributName.equals("dachform")) {
                hashObject = AX_Dachform.get(wert);
            }
        } else if (objektart == 51001) {
            // 51001 and 51002 both accept bauwerksfunktion and zustand. bauwerksfunktion reads a
            // separate list for each type, so the same code can give different texts or none,
            // while zustand reads the shared building-state list.
            if (attributName.equals("bauwerksfunktion")) {
                hashObject = AX_Turm_Funktion.get(wert);
            } else if (attributName.equals("zustand")) {
                hashObject = AX_Zustand_Gebaeude.get(wert);
            }
        } else if (objektart == 51002) {
            if (attributName.equals("bauwerksfunktion")) {
                hashObject = AX_Bauwerk_Funktion.get(wert);
            } else if (attributName.equals("zustand")) {
                hashObject = AX_Zustand_Gebaeude.get(wert);
            }
        } else if (objektart == 51003) {
            // 51003 and 51004 each read two lists of their own plus the shared
            // lageZurErdoberflaeche list; speicherinhalt and produkt are accepted only for their
            // own type.
            if (attributName.equals("bauwerksfunktion")) {
                hashObject = AX_Behaelter_Funktion.get(wert);
            } else if (attributName.equals("speicherinhalt")) {
                hashObject = AX_Behaelter_Speicherinhalt.get(wert);
            } else if (attributName.equals("lageZurErdoberflaeche")) {
                hashObject = AX_LageZurErdoberflaeche.get(wert);
            }
        } else if (objektart == 51004) {
            if (attributName.equals("bauwerksfunktion")) {
                hashObject = AX_Transportanlage_Funktion.get(wert);
            } else if (attributName.equals("produkt")) {
                hashObject = AX_Transportanlage_Produkt.get(wert);
            } else if (attributName.equals("lageZurErdoberflaeche")) {
                hashObject = AX_LageZurErdoberflaeche.get(wert);
            }
        } else if (objektart == 51005) {
            // 51005, 51007 and 51009 accept one attribute name each; any other name leaves the
            // result null.
            if (attributName.equals("bauwerksfunktion")) {
                hashObject = AX_Leitung_Funktion.get(wert);
            }
        } else if (objektart == 51006) {
            // 51006 reads two lists of its own, for bauwerksfunktion and sportart.
            if (attributName.equals("bauwerksfunktion")) {
                hashObject = AX_Bauwerk_SFE_Funktion.get(wert);
            } else if (attributName.equals("sportart")) {
                hashObject = AX_Bauwerk_SFE_Sportart.get(wert);
            }
        } else if (objektart == 51007) {
            if (attributName.equals("archaeologischerTyp")) {
                hashObject = AX_HistorischesBauwerk_Typ.get(wert);
            }
        } else if (objektart == 51009) {
            if (attributName.equals("bauwerksfunktion")) {
                hashObject = AX_SonstigesBauwerk_Funktion.get(wert);
            }
        }

        // Reached with null when no branch chose a list or when the chosen list's get returned
        // null.
        if (hashObject == null) {
            return null;
        }
        // Only IntegerAttribute entries yield a name here; any other IntegerHashObject found gives
        // null, like a missing entry. Every list in this class is filled with IntegerAttribute
        // objects only, so for them a found entry always yields its text.
        if (hashObject instanceof IntegerAttribute) {
            return ((IntegerAttribute)hashObject).getName();
        }
        return null;
    }

    /**
     * Calls killHash on six types from outside this file, one after another. None of the tables or
     * lists declared in this class is cleared, so getOska, getAttributeValue and the others keep
     * working afterwards. If one call throws, the later ones are not reached.
     */
    public static void killModelHash() {
        A_Anlass.killHash();
        A_Length.killHash();
        AA_Fachdatenverbindung.killHash();
        AA_Lebenszeitintervall.killHash();
        AA_Modellart.killHash();
        AX_Dienststelle_Schluessel.killHash();
    }

    /** das statische Einzelobjekt dieses Typs */
    private final static Alkis ALKIS_INSTANCE = new Alkis();


    /**
     * Eighteen value lists, one per attribute, all filled in the static initialiser and only read
     * afterwards, by getAttributeValue. The references are final but the contents are not, and
     * several lists are shared between object types, so changing an entry changes the text for
     * every type that reads that list.
     */
    private final static IntegerHashList AX_Gebaeudefunktion = new IntegerHashList();
    private final static IntegerHashList AX_Bauweise_Gebaeude = new IntegerHashList();
    /**
     * Read for dachform of both 31001 and 31002.
     */
    private final static IntegerHashList AX_Dachform = new IntegerHashList();
    /**
     * Read for zustand of 31001, 51001 and 51002.
     */
    private final static IntegerHashList AX_Zustand_Gebaeude = new IntegerHashList();
    private final static IntegerHashList AX_Weitere_Gebaeudefunktion = new IntegerHashList();
    /**
     * Read for lageZurErdoberflaeche of 31001, 31002, 51003 and 51004; it holds only three codes,
     * so any other value gives null.
     */
    private final static IntegerHashList AX_LageZurErdoberflaeche = new IntegerHashList();
    private final static IntegerHashList AX_Bauart_Bauteil = new IntegerHashList();
    private final static IntegerHashList AX_Turm_Funktion = new IntegerHashList();
    private final static IntegerHashList AX_Bauwerk_Funktion = new IntegerHashList();
    private final static IntegerHashList AX_Behaelter_Funktion = new IntegerHashList();
    private final static IntegerHashList AX_Behaelter_Speicherinhalt = new IntegerHashList();
    private final static IntegerHashList AX_Transportanlage_Funktion = new IntegerHashList();
    private final static IntegerHashList AX_Transportanlage_Produkt = new IntegerHashList();
    private final static IntegerHashList AX_Leitung_Funktion = new IntegerHashList();
    private final static IntegerHashList AX_Bauwerk_SFE_Funktion = new IntegerHashList();
    private final static IntegerHashList AX_Bauwerk_SFE_Sportart = new IntegerHashList();
    private final static IntegerHashList AX_HistorischesBauwerk_Typ = new IntegerHashList();
    private final static IntegerHashList AX_SonstigesBauwerk_Funktion = new IntegerHashList();

    /**
     * die ALKIS-Basis-Objektklassen
     */
    private final static Hashtable aaa_basis = new Hashtable();
    /**
     * Code-to-name mirror of aaa_basis, filled by a loop in the static initialiser after every
     * aaa_basis entry is in place. Two names share 72002, so only one of them can appear here.
     */
    private final static Hashtable aaa_basis_i = new Hashtable();

    /**
     * die ALKIS-Operational-Objektklassen
     */
    private final static Hashtable aaa_op = new Hashtable();
    /**
     * Code-to-name mirror of aaa_op, built the same way; every operation code is distinct, so each
     * operation name has its own entry.
     */
    private final static Hashtable aaa_op_i = new Hashtable();

    static {
        /**
         * die ALKIS-Basis-Objektklassen
         */
        aaa_basis.put("AP_GPO", new Integer(2300));
        // The AP_ entries use four-digit codes from 2300 to 2350; every other aaa_basis entry has
        // at least five digits.
        aaa_basis.put("AP_PPO", new Integer(2310));
        aaa_basis.put("AP_LPO", new Integer(2320));
        aaa_basis.put("AP_FPO", new Integer(2330));

        aaa_basis.put("AP_TPO", new Integer(2340));
        aaa_basis.put("AP_PTO", new Integer(2341));
        aaa_basis.put("AP_LTO", new Integer(2342));
        aaa_basis.put("AP_Darstellung", new Integer(2350));

        // From here on the names come in groups whose codes share leading digits, e.g. 15001 to
        // 15005 and 16001 to 16004; codes need not be consecutive, as 15003 is not used.
        aaa_basis.put("AX_FortfuehrungsnachweisDeckblatt",
                new Integer(15001));
        aaa_basis.put("AX_Fortfuehrungsfall",
                new Integer(15002));
        aaa_basis.put("AX_Fortfuehrungsnummer",
                new Integer(15004));
        aaa_basis.put("AX_Auszug",
                new Integer(15005));

        aaa_basis.put("AX_Reservierung",
                new Integer(16001));
        aaa_basis.put("AX_PunktkennungUntergegangen",
                new Integer(16002));
        aaa_basis.put("AX_PunktkennungVergleichend",
                new Integer(16003));
        aaa_basis.put("AX_Reservierungsauftrag_Gebietskennung",
                new Integer(16004));

        aaa_basis.put("AX_HistorischesFlurstueck",
                new Integer(17001));
        aaa_basis.put("AX_HistorischesFlurstueckALB",
                new Integer(17002));
        aaa_basis.put("AX_HistorischesFlurstueckOhneRaumbezug",
                new Integer(17003));
        aaa_basis.put("AX_Buchung_HistorischesFlurstueck",
                new Integer(17004));

        aaa_basis.put("AX_Lagefestpunkt",
                new Integer(19001));
        aaa_basis.put("AX_Hoehenfestpunkt",
                new Integer(19002));
        aaa_basis.put("AX_Schwerefestpunkt",
                new Integer(19003));
        aaa_basis.put("AX_Referenzstationspunkt",
                new Integer(19004));
        aaa_basis.put("AX_Skizze",
                new Integer(19005));

        aaa_basis.put("AX_PunktortAG",
                new Integer(14002));
        aaa_basis.put("AX_PunktortAU",
                new Integer(14003));
        aaa_basis.put("AX_PunktortTA",
                new Integer(14004));
        aaa_basis.put("AX_Schwere",
                new Integer(14005));
        aaa_basis.put("AX_Flurstueck",
                new Integer(11001));
        aaa_basis.put("AX_BesondereFlurstuecksgrenze",
                new Integer(11002));
        aaa_basis.put("AX_Grenzpunkt",
                new Integer(11003));

        aaa_basis.put("AX_Aufnahmepunkt",
                new Integer(13001));
        aaa_basis.put("AX_Sicherungspunkt",
                new Integer(13002));
        aaa_basis.put("AX_SonstigerVermessungspunkt",
                new Integer(13003));
        aaa_basis.put("AX_Netzpunkt",
                new Integer(13004));

        // 31001 and 31002 are the two building types for which getAttributeValue has value lists.
        aaa_basis.put("AX_Gebaeude",
                new Integer(31001));
        aaa_basis.put("AX_Bauteil",
                new Integer(31002));
        aaa_basis.put("AX_BesondereGebaeudelinie",
                new Integer(31003));
        aaa_basis.put("AX_Firstlinie",
                new Integer(31004));
        aaa_basis.put("AX_BesondererGebaeudepunkt",
                new Integer(31005));

        // Every code entered from here through 44007 has its own branch in createNutzungsart, so
        // an objektart obtained from getOska for these names always yields a non-zero land-use key
        // there.
        aaa_basis.put("AX_Wohnbauflaeche",
                new Integer(41001));
        aaa_basis.put("AX_IndustrieUndGewerbeflaeche",
                new Integer(41002));
        aaa_basis.put("AX_Halde",
                new Integer(41003));
        aaa_basis.put("AX_Bergbaubetrieb",
                new Integer(41004));
        aaa_basis.put("AX_TagebauGrubeSteinbruch",
                new Integer(41005));
        aaa_basis.put("AX_FlaecheGemischterNutzung",
                new Integer(41006));
        aaa_basis.put("AX_FlaecheBesondererFunktionalerPraegung",
                new Integer(41007));
        aaa_basis.put("AX_SportFreizeitUndErholungsflaeche",
                new Integer(41008));
        aaa_basis.put("AX_Friedhof",
                new Integer(41009));

        aaa_basis.put("AX_Strassenverkehr",
                new Integer(42001));
        aaa_basis.put("AX_Weg",
                new Integer(42006));
        aaa_basis.put("AX_Platz",
                new Integer(42009));
        aaa_basis.put("AX_Bahnverkehr",
                new Integer(42010));
        aaa_basis.put("AX_Flugverkehr",
                new Integer(42015));
        aaa_basis.put("AX_Schiffsverkehr",
                new Integer(42016));

        aaa_basis.put("AX_Landwirtschaft",
                new Integer(43001));
        aaa_basis.put("AX_Wald",
                new Integer(43002));
        aaa_basis.put("AX_Gehoelz",
                new Integer(43003));
        aaa_basis.put("AX_Heide",
                new Integer(43004));
        aaa_basis.put("AX_Moor",
                new Integer(43005));
        aaa_basis.put("AX_Sumpf",
                new Integer(43006));
        aaa_basis.put("AX_UnlandVegetationsloseFlaeche",
                new Integer(43007));

        aaa_basis.put("AX_Fliessgewaesser",
                new Integer(44001));
        aaa_basis.put("AX_Hafenbecken",
                new Integer(44005));
        aaa_basis.put("AX_StehendesGewaesser",
                new Integer(44006));
        aaa_basis.put("AX_Meer",
                new Integer(44007));

        // 51001 to 51007 and 51009 have value lists in getAttributeValue; 51008, 51010 and 51011
        // have none, so getAttributeValue returns null for them.
        aaa_basis.put("AX_Turm",
                new Integer(51001));
        aaa_basis.put("AX_BauwerkOderAnlageFuerIndustrieUndGewerbe",
                new Integer(51002));
        aaa_basis.put("AX_VorratsbehaelterSpeicherbauwerk",
                new Integer(51003));
        aaa_basis.put("AX_Transportanlage",
                new Integer(51004));
        aaa_basis.put("AX_Leitung",
                new Integer(51005));
        aaa_basis.put("AX_BauwerkOderAnlageFuerSportFreizeitUndErholung",
                new Integer(51006));

        aaa_basis.put("AX_HistorischesBauwerkOderHistorischeEinrichtung",
                new Integer(51007));
        aaa_basis.put("AX_HeilquelleGasquelle",
                new Integer(51008));
        aaa_basis.put("AX_SonstigesBauwerkOderSonstigeEinrichtung",
                new Integer(51009));
        aaa_basis.put("AX_EinrichtungInOeffentlichenBereichen",
                new Integer(51010));
        aaa_basis.put("AX_BesondererBauwerkspunkt",
                new Integer(51011));

        aaa_basis.put("AX_BauwerkImVerkehrsbereich",
                new Integer(53001));
        aaa_basis.put("AX_Strassenverkehrsanlage",
                new Integer(53002));
        aaa_basis.put("AX_WegPfadSteig",
                new Integer(53003));
        aaa_basis.put("AX_Bahnverkehrsanlage",
                new Integer(53004));
        aaa_basis.put("AX_SeilbahnSchwebebahn",
                new Integer(53005));
        aaa_basis.put("AX_Gleis",
                new Integer(53006));
        aaa_basis.put("AX_Flugverkehrsanlage",
                new Integer(53007));
        aaa_basis.put("AX_EinrichtungenFuerDenSchiffsverkehr",
                new Integer(53008));
        aaa_basis.put("AX_BauwerkImGewaesserbereich",
                new Integer(53009));

        aaa_basis.put("AX_Vegetationsmerkmal",
                new Integer(54001));
        aaa_basis.put("AX_Gewaessermerkmal",
                new Integer(55001));
        aaa_basis.put("AX_UntergeordnetesGewaesser",
                new Integer(55002));

        aaa_basis.put("AX_Wasserspiegelhoehe",
                new Integer(57001));
        aaa_basis.put("AX_SchifffahrtslinieFaehrverkehr",
                new Integer(57002));

        aaa_basis.put("AX_BoeschungKliff",
                new Integer(61001));
        aaa_basis.put("AX_Boeschungsflaeche",
                new Integer(61002));
        aaa_basis.put("AX_DammWallDeich",
                new Integer(61003));
        aaa_basis.put("AX_Hoehleneingang",
                new Integer(61005));
        aaa_basis.put("AX_FelsenFelsblockFelsnadel",
                new Integer(61006));
        aaa_basis.put("AX_Duene",
                new Integer(61007));
        aaa_basis.put("AX_Hoehenlinie",
                new Integer(61008));
        aaa_basis.put("AX_BesondererTopographischerPunkt",
                new Integer(61009));

        aaa_basis.put("AX_Soll",
                new Integer(61010));
        aaa_basis.put("AX_Erfassung_DGM",
                new Integer(62001));
        aaa_basis.put("AX_ErfassungMarkanterGelaendepunkt",
                new Integer(62004));
        aaa_basis.put("AX_Punktwolke3D",
                new Integer(62010));
        aaa_basis.put("AX_Punkt3D",
                new Integer(62020));
        aaa_basis.put("AX_Strukturlinie3D",
                new Integer(62030));
        aaa_basis.put("AX_Gelaendekante",
                new Integer(62040));
        aaa_basis.put("AX_MarkanterGelaendepunkt",
                new Integer(62070));
        aaa_basis.put("AX_BesondererHoehenpunkt",
                new Integer(62090));
        aaa_basis.put("AX_DHMGitter",
                new Integer(63010));
        aaa_basis.put("AX_AbgeleiteteHoehenlinie",
                new Integer(63020));

        aaa_basis.put("AX_KlassifizierungNachStrassenrecht",
                new Integer(71001));
        aaa_basis.put("AX_AndereFestlegungNachStrassenrecht",
                new Integer(71002));
        aaa_basis.put("AX_KlassifizierungNachWasserrecht",
                new Integer(71003));
        aaa_basis.put("AX_AndereFestlegungNachWasserrecht",
                new Integer(71004));
        aaa_basis.put("AX_SchutzgebietNachWasserrecht",
                new Integer(71005));
        aaa_basis.put("AX_NaturUmweltOderBodenschutzrecht",
                new Integer(71006));
        aaa_basis.put("AX_SchutzgebietNachNaturUmweltOderBodenschutzrecht",
                new Integer(71007));
        aaa_basis.put("AX_BauRaumOderBodenordnungsrecht",
                new Integer(71008));
        aaa_basis.put("AX_Denkmalschutzrecht",
                new Integer(71009));
        aaa_basis.put("AX_Forstrecht",
                new Integer(71010));
        aaa_basis.put("AX_SonstigesRecht",
                new Integer(71011));
        aaa_basis.put("AX_Schutzzone",
                new Integer(71012));

        aaa_basis.put("AX_Bodenschaetzung",
                new Integer(72001));
        // This name and the next both map to 72002. getOska gives 72002 for either, but
        // aaa_basis_i keeps only the name the reverse loop visits last, and Hashtable does not
        // guarantee which one that is.
        aaa_basis.put("AX_MusterLandesmusterUndVergleichsstueck",
                new Integer(72002));
        aaa_basis.put("AX_MusterUndVergleichsstueck",
                new Integer(72002));
        aaa_basis.put("AX_GrablochDerBodenschaetzung",
                new Integer(72003));
        aaa_basis.put("AX_Bewertung",
                new Integer(72004));
        aaa_basis.put("AX_Tagesabschnitt",
                new Integer(72006));

        aaa_basis.put("AX_LagebezeichnungOhneHausnummer",
                new Integer(12001));
        aaa_basis.put("AX_LagebezeichnungMitHausnummer",
                new Integer(12002));
        aaa_basis.put("AX_LagebezeichnungMitPseudonummer",
                new Integer(12003));
        aaa_basis.put("AX_Lage",
                new Integer(12005));
        aaa_basis.put("AX_GeoreferenzierteGebaeudeadresse",
                new Integer(12006));
        aaa_basis.put("AX_Post",
                new Integer(12007));

        aaa_basis.put("AX_Person",
                new Integer(21001));
        aaa_basis.put("AX_Personengruppe",
                new Integer(21002));
        aaa_basis.put("AX_Anschrift",
                new Integer(21003));
        aaa_basis.put("AX_Verwaltung",
                new Integer(21004));
        aaa_basis.put("AX_Vertretung",
                new Integer(21005));
        aaa_basis.put("AX_Namensnummer",
                new Integer(21006));
        aaa_basis.put("AX_Buchungsblatt",
                new Integer(21007));
        aaa_basis.put("AX_Buchungsstelle",
                new Integer(21008));

        aaa_basis.put("AX_Bundesland",
                new Integer(73002));
        aaa_basis.put("AX_Regierungsbezirk",
                new Integer(73003));
        aaa_basis.put("AX_KreisRegion",
                new Integer(73004));
        aaa_basis.put("AX_Gemeinde",
                new Integer(73005));
        aaa_basis.put("AX_Gemeindeteil",
                new Integer(73006));

        aaa_basis.put("AX_Gemarkung",
                new Integer(73007));
        aaa_basis.put("AX_GemarkungsteilFlur",
                new Integer(73008));
        aaa_basis.put("AX_Verwaltungsgemeinschaft",
                new Integer(73009));

        aaa_basis.put("AX_Buchungsblattbezirk",
                new Integer(73010));
        aaa_basis.put("AX_Dienststelle",
                new Integer(73011));
        aaa_basis.put("AX_Verband",
                new Integer(73012));

        aaa_basis.put("AX_LagebezeichnungKatalogeintrag",
                new Integer(73013));

        aaa_basis.put("AX_Landschaft",
                new Integer(74001));
        aaa_basis.put("AX_KleinraeumigerLandschaftsteil",
                new Integer(74002));
        aaa_basis.put("AX_Wohnplatz",
                new Integer(74005));

        aaa_basis.put("AX_Baublock",
                new Integer(75001));
        aaa_basis.put("AX_WirtschaftlicheEinheit",
                new Integer(75002));
        aaa_basis.put("AX_KommunalesGebiet",
                new Integer(75003));
        aaa_basis.put("AX_Gebiet",
                new Integer(75010));

        aaa_basis.put("AX_Gebaeudeausgestaltung",
                new Integer(91001));
        aaa_basis.put("AX_TopographischeLinie",
                new Integer(91002));
        // AX_Reservierungsergebnis is also entered into aaa_op with the same code 96008, so
        // getOska and getOperation both return 96008 for it.
        aaa_basis.put("AX_Reservierungsergebnis",
                new Integer(96008));

        // Filter gets 100000, the only six-digit code in aaa_basis, so it cannot clash with any
        // five-digit object code.
        aaa_basis.put("Filter",
                new Integer(100000));

        // Builds aaa_basis_i by swapping key and value of each entry. The loop must stay after the
        // last aaa_basis.put: an entry added later would be missing from the reverse table, and
        // getObjectName would return null for its code. Where two names share a code, the later
        // visit overwrites the earlier one.
        Enumeration baseEnumeration = aaa_basis.keys();
        while (baseEnumeration.hasMoreElements()) {
            Object baseObjectName = baseEnumeration.nextElement();
            Object baseObjectOska = aaa_basis.get(baseObjectName);
            aaa_basis_i.put(baseObjectOska, baseObjectName);
        }

        /**
         * die ALKIS-Operational-Objektklassen
         */

        aaa_op.put("AX_Fortfuehrungsauftrag",
                new Integer(96001));
        // Operation codes run from 96001 to 96012 plus three six-digit codes; the first entry,
        // AX_Fortfuehrungsauftrag, has 96001.
        aaa_op.put("AX_Fortfuehrungsergebnis",
                new Integer(96002));
        aaa_op.put("AX_Einrichtungsauftrag",
                new Integer(96003));
        aaa_op.put("AX_Einrichtungsergebnis",
                new Integer(96004));
        aaa_op.put("AX_Sperrauftrag",
                new Integer(96005));
        aaa_op.put("AX_Sperrergebnis",
                new Integer(96006));
        aaa_op.put("AX_Reservierungsauftrag",
                new Integer(96007));
        aaa_op.put("AX_Reservierungsergebnis",
                new Integer(96008));
        aaa_op.put("AX_Entsperrauftrag",
                new Integer(96009));
        aaa_op.put("AX_Entsperrergebnis",
                new Integer(96010));
        aaa_op.put("AX_Benutzungsauftrag",
                new Integer(96011));
        aaa_op.put("AX_Benutzungsergebnis",
                new Integer(96012));
        // 960121, 960122 and 960999 lie outside the 96001 to 96012 run, so range checks on
        // operation codes have to allow six digits.
        aaa_op.put("AX_Bestandsdatenauszug",
                new Integer(960121));
        aaa_op.put("AX_NutzerbezogeneBestandsdatenaktualisierung_NBA",
                new Integer(960122));
        aaa_op.put("FeatureCollection",
                new Integer(960999));

        // Same reversal as for aaa_basis and under the same rule: it must run after the last
        // aaa_op.put.
        Enumeration opEnumeration = aaa_op.keys();
        while (opEnumeration.hasMoreElements()) {
            Object opObjectName = opEnumeration.nextElement();
            Object opObjectOska = aaa_op.get(opObjectName);
            aaa_op_i.put(opObjectOska, opObjectName);
        }


        // The lists from here on hold German texts with umlauts and ß written directly rather than
        // as Unicode escapes, so the file has to be compiled with the encoding it is stored in, or
        // getAttributeValue returns garbled text. Texts are returned exactly as written, spaces
        // and punctuation included.
        AX_Gebaeudefunktion.put(new IntegerAttribute(1000, "Wohngebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1010, "Wohnhaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1020, "Wohnheim"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1021, "Kinderheim"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1022, "Seniorenwohnhaus Seniorenheim"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1023, "Arbeitnehmer-Schwesternwohnheim"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1024, "Studenten-Schülerwohnheim"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1025, "Schullandheim"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1100, "Gemischt genutztes Gebäude mit Wohnen"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1110, "Wohnen mit Gemeinbedarf"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1120, "Wohnen mit Handel und Dienstleistungen"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1121, "Wohn- und Verwaltungsgebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1122, "Wohn- und Bürogebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1123, "Wohn- und Geschäftsgebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1130, "Wohnen mit Gewerbe und Industrie"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1131, "Wohn- und Betriebsgebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1210, "Land- und forstwirtschaftliches Wohngebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1220, "Land- und forstwirtschaftliches Wohn- und Betriebsgebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1221, "Bauernhaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1222, "Wohn- und Wirtschaftsgebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1223, "Forsthaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1310, "Gebäude zur Freizeitgestaltung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1311, "Ferienhaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1312, "Wochenendhaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(1313, "Gartenhaus"));
        // Codes in this list are the values getAttributeValue accepts for gebaeudefunktion of
        // 31001; a code not listed here, e.g. 1200, gives null.
        AX_Gebaeudefunktion.put(new IntegerAttribute(2000, "Gebäude für Wirtschaft oder Gewerbe"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2010, "Gebäude für Handel und Dienstleistungen;"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2020, "Bürogebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2030, "Kreditinstitut"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2040, "Versicherung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2050, "Geschäftsgebäude "));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2051, "Kaufhaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2052, "Einkaufszentrum"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2053, "Markthalle"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2054, "Laden"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2055, "Kiosk"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2056, "Apotheke"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2060, "Messe  Ausstellung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2070, "Gebäude für Beherbergung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2071, "Hotel, Motel, Pension"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2072, "Jugendherberge"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2073, "Hütte (mit Übernachtungsmöglichkeit)"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2074, "Campingplatz"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2080, "Gebäude für Bewirtung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2081, "Gaststätte, Restaurant"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2082, "Hütte (ohne Übernachtungsmöglichkeit)"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2083, "Kantine"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2090, "Freizeit- und Vergnügungsstätte"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2091, "Festsaal"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2092, "Kino"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2093, "Kegel-Bowlinghalle"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2094, "Spielkasino"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2100, "Gebäude für Gewerbe und Industrie "));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2110, "Produktionsgebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2111, "Fabrik"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2112, "Betriebsgebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2113, "Brauerei"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2114, "Brennerei"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2120, "Werkstatt"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2121, "Sägewerk"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2130, "Tankstelle"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2131, "Waschstraße, Waschanlage, Waschhalle"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2140, "Gebäude für Vorratshaltung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2141, "Kühlhaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2142, "Speichergebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2143, "Lagerhalle; Lagerschuppen, Lagerhaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2150, "Speditionsgebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2160, "Gebäude für Forschungszwecke"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2170, "Gebäude für Grundstoffgewinnung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2171, "Bergwerk"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2172, "Saline"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2180, "Gebäude für Betriebliche Sozialeinrichtung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2200, "Sonstiges Gebäude für Gewerbe und Industrie"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2210, "Mühle"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2211, "Windmühle"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2212, "Wassermühle"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2213, "Schöpfwerk"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2220, "Wetterstation"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2310, "Gebäude für Handel und Dienstleistung mit Wohnen"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2320, "Gebäude für Gewerbe und Industrie mit Wohnen"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2400, "Betriebsgebäude zu Verkehrsanlagen (allgemein)"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2410, "Betriebsgebäude für Straßenverkehr"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2411, "Straßenmeisterei"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2412, "Wartehalle"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2420, "Betriebsgebäude für  Schienenverkehr"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2421, "Bahnwärterhaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2422, "Lokschuppen, Wagenhalle"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2423, "Stellwerk, Blockstelle"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2424, "Betriebsgebäude des Güterbahnhof"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2430, "Betriebsgebäude für Flugverkehr"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2431, "Flugzeughalle"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2440, "Betriebsgebäude für Schifffahrt"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2441, "Werft (Halle)"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2442, "Dock (Halle)"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2443, "Betriebsgebäude für Schleuse"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2444, "Bootshaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2450, "Betriebsgebäude zur Seilbahn"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2451, "Spannwerk zur Drahtseilbahn"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2460, "Gebäude zum Parken"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2461, "Parkhaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2462, "Parkdeck"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2463, "Garage"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2464, "Fahrzeughalle"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2465, "Tiefgarage"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2500, "Gebäude zur Versorgung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2501, "Gebäude zur Energieversorgung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2510, "Gebäude zur Wasserversorgung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2511, "Wasserwerk"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2512, "Pumpstation"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2513, "Wasserbehälter"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2520, "Gebäude zur Elektrizitätsversorgung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2521, "Elektrizitätswerk"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2522, "Umspannwerk"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2523, "Umformer"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2527, "Reaktorgebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2528, "Turbinenhaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2529, "Kesselhaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2540, "Gebäude für Fernmeldewesen"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2560, "Gebäude an unterirdischen Leitungen"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2570, "Gebäude zur Gasversorgung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2571, "Gaswerk"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2580, "Heizwerk"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2590, "Gebäude zur Versorgungsanlage"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2591, "Pumpwerk (nicht für Wasserversorgung)"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2600, "Gebäude zur  Entsorgung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2610, "Gebäude zur Abwasserbeseitigung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2611, "Gebäude zur Kläranlage"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2612, "Toilette"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2620, "Gebäude zur Abfallbehandlung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2621, "Müllbunker"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2622, "Gebäude zur Müllverbrennung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2623, "Gebäude zur Abfalldeponie"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2700, "Gebäude für Land- und Forstwirtschaft"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2720, "Land- und forstwirtschaftliches Betriebsgebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2721, "Scheune"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2723, "Schuppen"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2724, "Stall"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2726, "Scheune und Stall"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2727, "Stall für Tiergroßhaltung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2728, "Reithalle"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2729, "Wirtschaftsgebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2732, "Almhütte"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2735, "Jagdhaus, Jagdhütte"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2740, "Treib- und Gewächshaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2741, "Treibhaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(2742, "Gewächshaus, verschiebbar"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3000, "Gebäude für öffentliche Zwecke"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3010, "Verwaltungsgebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3011, "Parlament"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3012, "Rathaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3013, "Post"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3014, "Zollamt"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3015, "Gericht"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3016, "Botschaft, Konsulat"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3017, "Kreisverwaltung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3018, "Bezirksregierung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3019, "Finanzamt"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3020, "Gebäude für Bildung und Forschung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3021, "Allgemein bildende Schule"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3022, "berufsbildende Schule"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3023, "Hochschulgebäude (Fachhochschule Universität )"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3024, "Forschungsinstitut"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3030, "Gebäude für kulturelle Zwecke"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3031, "Schloss"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3032, "Theater, Oper"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3033, "Konzertgebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3034, "Museum"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3035, "Rundfunk, Fernsehen"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3036, "Veranstaltungsgebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3037, "Bibliothek,  Bücherei"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3038, "Burg,  Festung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3040, "Gebäude für religiöse Zwecke"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3041, "Kirche"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3042, "Synagoge"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3043, "Kapelle"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3044, "Gemeindehaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3045, "Gotteshaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3046, "Moschee"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3047, "Tempel"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3048, "Kloster"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3050, "Gebäude für Gesundheitswesen"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3051, "Krankenhaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3052, "Heilanstalt,Pflegeanstalt,Pflegestation"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3053, "Ärztehaus, Poliklinik"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3060, "Gebäude für Soziale Zwecke"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3061, "Jugendfreizeitheim"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3062, "Freizeit-Vereinsheim, Dorfgemeinschafts- Bürgerhaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3063, "Seniorenfreizeitstätte"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3064, "Fremden- Obdachlosenheim"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3065, "Kinderkrippe,  Kindergarten,  Kindertagesstätte"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3066, "Asylbewerberheim"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3070, "Gebäude für Sicherheit und Ordnung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3071, "Polizei"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3072, "Feuerwehr"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3073, "Kaserne"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3074, "Schutzbunker"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3075, "Justizvollzugsanstalt"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3080, "Friedhofsgebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3081, "Trauerhalle"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3082, "Krematorium"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3090, "Empfangsgebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3091, "Bahnhofsgebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3092, "Flughafengebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3094, "Gebäude zum U-Bahnhof"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3095, "Gebäude zum S-Bahnhof"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3097, "Gebäude zum Busbahnhof"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3098, "Empfangsgebäude Schifffahrt"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3100, "Gebäude für öffentliche Zwecke mit Wohnen"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3200, "Gebäude für Erholungszwecke "));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3210, "Gebäude für Sportzwecke"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3211, "Sport-, Turnhalle"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3212, "Gebäude zum Sportplatz"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3220, "Badegebäude"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3221, "Hallenbad"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3222, "Gebäude im Freibad"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3230, "Gebäude im Stadion"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3240, "Gebäude im  Kurbetrieb"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3241, "Badegebäude für medizinische Zwecke"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3242, "Sanatorium"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3260, "Gebäude mit Zoo"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3261, "Empfangsgebäude des Zoos"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3262, "Aquarium, Terrarium, Voliere"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3263, "Tierschauhaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3264, "Stall im Zoo"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3270, "Gebäude im botanischen Garten"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3271, "Empfangsgebäude des botanischen Gartens"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3272, "Gewächshaus (Botanik)"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3273, "Pflanzenschauhaus"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3280, "Gebäude für andere Erholungseinrichtung"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3281, "Schutzhütte"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(3290, "Touristisches Informationszentrum"));
        AX_Gebaeudefunktion.put(new IntegerAttribute(9998, "Nach Quellenlage nicht zu spezifizieren"));

        // Reuses codes that also appear in AX_Gebaeudefunktion with other texts, e.g. 1010 is
        // Hotel here but Wohnhaus there, so the same code gives different results depending on the
        // attribute name passed to getAttributeValue.
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1000, "Bankfiliale"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1010, "Hotel"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1020, "Jugendherberge"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1030, "Gaststätte"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1040, "Kino"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1050, "Spielkasino"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1060, "Tiefgarage"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1070, "Parkdeck"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1080, "Toilette"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1090, "Post"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1100, "Zoll"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1110, "Theater"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1120, "Museum"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1130, "Bibliothek"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1140, "Kapelle"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1150, "Moschee"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1160, "Tempel"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1170, "Apotheke"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1180, "Polizeiwache"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1190, "Rettungsstelle"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1200, "Touristisches Informationszentrum"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1210, "Kindergarten"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1220, "Arztpraxis"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1230, "Supermarkt"));
        AX_Weitere_Gebaeudefunktion.put(new IntegerAttribute(1240, "Geschäft"));

        // 9999 with the text Sonstiges also closes the Dachform, Bauart, Turm, Bauwerk, Behaelter,
        // historical and other structure lists; it is an ordinary entry and is looked up like any
        // other code.
        AX_Bauweise_Gebaeude.put(new IntegerAttribute(1100, "Freistehendes Einzelgebäude"));
        AX_Bauweise_Gebaeude.put(new IntegerAttribute(1200, "Freistehender Gebäudeblock"));
        AX_Bauweise_Gebaeude.put(new IntegerAttribute(1300, "Einzelgarage"));
        AX_Bauweise_Gebaeude.put(new IntegerAttribute(1400, "Doppelgarage"));
        AX_Bauweise_Gebaeude.put(new IntegerAttribute(1500, "Sammelgarage"));
        AX_Bauweise_Gebaeude.put(new IntegerAttribute(2100, "Doppelhaushälfte"));
        AX_Bauweise_Gebaeude.put(new IntegerAttribute(2200, "Reihenhaus"));
        AX_Bauweise_Gebaeude.put(new IntegerAttribute(2300, "Haus in Reihe"));
        AX_Bauweise_Gebaeude.put(new IntegerAttribute(2400, "Gruppenhaus"));
        AX_Bauweise_Gebaeude.put(new IntegerAttribute(2500, "Gebäudeblock in geschlossener Bauweise"));
        AX_Bauweise_Gebaeude.put(new IntegerAttribute(4000, "Offene Halle"));
        AX_Bauweise_Gebaeude.put(new IntegerAttribute(9999, "Sonstiges"));

        AX_Dachform.put(new IntegerAttribute(1000, "Flachdach"));
        AX_Dachform.put(new IntegerAttribute(2100, "Pultdach"));
        AX_Dachform.put(new IntegerAttribute(2200, "Versetztes Pultdach"));
        AX_Dachform.put(new IntegerAttribute(3100, "Satteldach"));
        AX_Dachform.put(new IntegerAttribute(3200, "Walmdach"));
        AX_Dachform.put(new IntegerAttribute(3300, "Krüppelwalmdach"));
        AX_Dachform.put(new IntegerAttribute(3400, "Mansardendach"));
        AX_Dachform.put(new IntegerAttribute(3500, "Zeltdach"));
        AX_Dachform.put(new IntegerAttribute(3600, "Kegeldach"));
        AX_Dachform.put(new IntegerAttribute(3700, "Kuppeldach"));
        AX_Dachform.put(new IntegerAttribute(3800, "Sheddach"));
        AX_Dachform.put(new IntegerAttribute(3900, "Bogendach"));
        AX_Dachform.put(new IntegerAttribute(4000, "Turmdach"));
        AX_Dachform.put(new IntegerAttribute(5000, "Mischform"));
        AX_Dachform.put(new IntegerAttribute(9999, "Sonstiges"));

        // These texts are returned for zustand of buildings as well as of the 51001 and 51002
        // structure types.
        AX_Zustand_Gebaeude.put(new IntegerAttribute(1000, "In behelfsmäßigem Zustand"));
        AX_Zustand_Gebaeude.put(new IntegerAttribute(2000, "In ungenutztem Zustand"));
        AX_Zustand_Gebaeude.put(new IntegerAttribute(2100, "Außer Betrieb, stillgelegt, verlassen"));
        AX_Zustand_Gebaeude.put(new IntegerAttribute(2200, "Verfallen, zerstört"));
        AX_Zustand_Gebaeude.put(new IntegerAttribute(2300, "Teilweise zerstört"));
        AX_Zustand_Gebaeude.put(new IntegerAttribute(3000, "Geplant und beantragt"));
        AX_Zustand_Gebaeude.put(new IntegerAttribute(4000, "Im Bau"));
        AX_Zustand_Gebaeude.put(new IntegerAttribute(4100, "Offen"));
        AX_Zustand_Gebaeude.put(new IntegerAttribute(4200, "Verschlossen"));

        AX_LageZurErdoberflaeche.put(new IntegerAttribute(1200, "Unter der Erdoberfläche"));
        AX_LageZurErdoberflaeche.put(new IntegerAttribute(1400, "Aufgeständert"));
        AX_LageZurErdoberflaeche.put(new IntegerAttribute(1700, "Unter der Wasseroberfläche"));

        AX_Bauart_Bauteil.put(new IntegerAttribute(1100, "Geringergeschossiger Gebäudeteil"));
        AX_Bauart_Bauteil.put(new IntegerAttribute(1200, "Höhergeschossiger Gebäudeteil"));
        AX_Bauart_Bauteil.put(new IntegerAttribute(1300, "Hochhausgebäudeteil"));
        AX_Bauart_Bauteil.put(new IntegerAttribute(1400, "Abweichende Geschosshöhe"));
        AX_Bauart_Bauteil.put(new IntegerAttribute(2000, "Keller"));
        AX_Bauart_Bauteil.put(new IntegerAttribute(2100, "Tiefgarage"));
        AX_Bauart_Bauteil.put(new IntegerAttribute(2300, "Loggia"));
        AX_Bauart_Bauteil.put(new IntegerAttribute(2350, "Wintergarten"));
        AX_Bauart_Bauteil.put(new IntegerAttribute(2400, "Arkade"));
        AX_Bauart_Bauteil.put(new IntegerAttribute(2500, "Auskragende/zurückspringende Geschosse"));
        AX_Bauart_Bauteil.put(new IntegerAttribute(2510, "Auskragende Geschosse"));
        AX_Bauart_Bauteil.put(new IntegerAttribute(2520, "Zurückspringende Geschosse"));
        AX_Bauart_Bauteil.put(new IntegerAttribute(2610, "Durchfahrt im Gebäude"));
        AX_Bauart_Bauteil.put(new IntegerAttribute(2620, "Durchfahrt an überbauter Verkehrsstraße"));
        AX_Bauart_Bauteil.put(new IntegerAttribute(2710, "Schornstein im Gebäude"));
        AX_Bauart_Bauteil.put(new IntegerAttribute(2720, "Turm im Gebäude"));
        AX_Bauart_Bauteil.put(new IntegerAttribute(9999, "Sonstiges"));

        // Turm codes run without gaps from 1001 to 1012, followed by 9998 and 9999.
        AX_Turm_Funktion.put(new IntegerAttribute(1001, "Wasserturm"));
        AX_Turm_Funktion.put(new IntegerAttribute(1002, "Kirchturm, Glockenturm"));
        AX_Turm_Funktion.put(new IntegerAttribute(1003, "Aussichtsturm"));
        AX_Turm_Funktion.put(new IntegerAttribute(1004, "Kontrollturm"));
        AX_Turm_Funktion.put(new IntegerAttribute(1005, "Kühlturm"));
        AX_Turm_Funktion.put(new IntegerAttribute(1006, "Leuchtturm"));
        AX_Turm_Funktion.put(new IntegerAttribute(1007, "Feuerwachturm"));
        AX_Turm_Funktion.put(new IntegerAttribute(1008, "Sende-, Funkturm, Fernmeldeturm"));
        AX_Turm_Funktion.put(new IntegerAttribute(1009, "Stadt-, Torturm"));
        AX_Turm_Funktion.put(new IntegerAttribute(1010, "Förderturm"));
        AX_Turm_Funktion.put(new IntegerAttribute(1011, "Bohrturm"));
        AX_Turm_Funktion.put(new IntegerAttribute(1012, "Schloss-, Burgturm"));
        AX_Turm_Funktion.put(new IntegerAttribute(9998, "Nach Quellenlage nicht zu spezifizieren"));
        AX_Turm_Funktion.put(new IntegerAttribute(9999, "Sonstiges"));

        AX_Bauwerk_Funktion.put(new IntegerAttribute(1210, "Klärbecken"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1215, "Biogasanlage"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1220, "Windrad"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1230, "Solarzellen"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1240, "Wasserrad"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1250, "Mast"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1260, "Funkmast"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1270, "Antenne"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1280, "Radioteleskop"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1290, "Schornstein, Schlot, Esse"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1310, "Stollenmundloch"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1320, "Schachtöffnung"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1330, "Kran"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1331, "Drehkran"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1332, "Portalkran"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1333, "Laufkran, Brückenlaufkran"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1340, "Trockendock"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1350, "Hochofen"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1360, "Merkzeichen, Merkstein"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1370, "Hydrant"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1371, "Oberflurhydrant"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1372, "Unterflurhydrant"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1380, "Schieberkappe"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1390, "Einsteigeschacht"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(1400, "Umformer"));
        AX_Bauwerk_Funktion.put(new IntegerAttribute(9999, "Sonstiges"));

        AX_Behaelter_Funktion.put(new IntegerAttribute(1201, "Silo"));
        AX_Behaelter_Funktion.put(new IntegerAttribute(1202, "Fülltrichter"));
        AX_Behaelter_Funktion.put(new IntegerAttribute(1203, "Bunker"));
        AX_Behaelter_Funktion.put(new IntegerAttribute(1204, "Getreideheber"));
        AX_Behaelter_Funktion.put(new IntegerAttribute(1205, "Tank"));
        AX_Behaelter_Funktion.put(new IntegerAttribute(1206, "Gasometer"));
        AX_Behaelter_Funktion.put(new IntegerAttribute(9999, "Sonstiges"));

        AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1000, "Erze"));
        AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1100, "Treib- und Brennstoffe"));
        AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1110, "Erdöl"));
        AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1120, "Gas"));
        AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1130, "Wasser"));
        AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1140, "Gülle"));
        AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1200, "Baustoffe"));
        AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1300, "Chemikalien"));
        AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1500, "Lebensmittel"));
        AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1501, "Getreide"));
        AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(1510, "Futtermittel"));
        AX_Behaelter_Speicherinhalt.put(new IntegerAttribute(9999, "Sonstiges"));

        AX_Transportanlage_Funktion.put(new IntegerAttribute(1101, "Rohrleitung, Pipeline"));
        AX_Transportanlage_Funktion.put(new IntegerAttribute(1102, "Förderband, Bandstraße"));
        AX_Transportanlage_Funktion.put(new IntegerAttribute(1103, "Pumpe"));

        // Shares the codes 1110, 1120 and 1130 and their texts with the storage-content list, but
        // the two are separate objects, so editing one does not change the other.
        AX_Transportanlage_Produkt.put(new IntegerAttribute(1110, "Erdöl"));
        AX_Transportanlage_Produkt.put(new IntegerAttribute(1120, "Gas"));
        AX_Transportanlage_Produkt.put(new IntegerAttribute(1130, "Wasser"));
        AX_Transportanlage_Produkt.put(new IntegerAttribute(1131, "Trinkwasser"));
        AX_Transportanlage_Produkt.put(new IntegerAttribute(1132, "Brauchwasser"));
        AX_Transportanlage_Produkt.put(new IntegerAttribute(1133, "Abwasser"));
        AX_Transportanlage_Produkt.put(new IntegerAttribute(1140, "Fernwärme"));

        // Only two entries; any other bauwerksfunktion code for 51005 gives null.
        AX_Leitung_Funktion.put(new IntegerAttribute(1110, "Freileitung"));
        AX_Leitung_Funktion.put(new IntegerAttribute(1111, "Erdkabel"));

        AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1410, "Spielfeld"));
        AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1411, "Hartplatz"));
        AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1412, "Rasenplatz"));
        AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1420, "Rennbahn, Laufbahn, Geläuf"));
        AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1430, "Zuschauertribüne"));
        AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1431, "Zuschauertribüne, überdacht"));
        AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1432, "Zuschauertribüne, nicht überdacht"));
        AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1440, "Stadion"));
        AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1450, "Schwimmbecken"));
        AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1460, "Liegewiese"));
        AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1470, "Sprungschanze (Anlauf)"));
        AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1480, "Schießanlage"));
        AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1490, "Gradierwerk"));
        AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(1510, "Wildgehege"));
        AX_Bauwerk_SFE_Funktion.put(new IntegerAttribute(9999, "Sonstiges"));

        AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1010, "Ballsport"));
        AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1020, "Leichtathletik"));
        AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1030, "Tennis"));
        AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1040, "Reiten"));
        AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1050, "Schwimmen"));
        AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1060, "Skisport"));
        AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1070, "Eislaufsport, Rollschuhlaufen"));
        AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1071, "Eislaufsport"));
        AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1072, "Rollschuhlaufen"));
        AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1080, "Skating"));
        AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1090, "Motorrennsport"));
        AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1100, "Radsport"));
        AX_Bauwerk_SFE_Sportart.put(new IntegerAttribute(1110, "Pferderennsport"));

        AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1000, "Grab"));
        AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1010, "Großsteingrab (Dolmen), Hünenbett"));
        AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1020, "Grabhügel (Hügelgrab)"));
        AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1100, "Wasserleitung"));
        AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1110, "Aquädukt"));
        AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1200, "Befestigung (Wall, Graben)"));
        AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1210, "Wachtturm (römisch), Warte"));
        AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1300, "Steinmal"));
        AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1400, "Befestigung (Burgruine)"));
        AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1410, "Burg (Fliehburg, Ringwall)"));
        AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1420, "Schanze"));
        AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1430, "Lager"));
        AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1500, "Historische Mauer"));
        AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1510, "Stadtmauer"));
        AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(1520, "Sonstige historische Mauer"));
        AX_HistorischesBauwerk_Typ.put(new IntegerAttribute(9999, "Sonstiges"));

        // Last list filled; once this block ends every table and list is complete, and no code in
        // the class writes to them again.
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1610, "Überdachung"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1611, "Carport"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1620, "Treppe"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1621, "Freitreppe"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1622, "Rolltreppe"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1630, "Treppenunterkante"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1640, "Kellereingang"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1650, "Rampe"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1670, "Terrasse"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1700, "Mauer"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1701, "Mauerkante, rechts"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1702, "Mauerkante, links"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1703, "Mauermitte"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1720, "Stützmauer"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1721, "Stützmauer, rechts"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1722, "Stützmauer, links"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1723, "Stützmauermitte"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1740, "Zaun"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1750, "Denkmal, Denkstein, Standbild"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1760, "Bildstock, Wegekreuz, Gipfelkreuz"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1761, "Bildstock"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1762, "Wegekreuz"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1763, "Gipfelkreuz"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1770, "Meilenstein, historischer Grenzstein"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1780, "Brunnen"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1781, "Brunnen (Trinkwasserversorgung)"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1782, "Springbrunnen, Zierbrunnen"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1783, "Ziehbrunnen"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1790, "Spundwand"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(1791, "Höckerlinie"));
        AX_SonstigesBauwerk_Funktion.put(new IntegerAttribute(9999, "Sonstiges"));

    }

}
