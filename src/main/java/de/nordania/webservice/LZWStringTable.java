package de.nordania.webservice;

/**
 * Code-Tabelle des LZW-Verfahrens fuer GIF: jeder Code steht fuer eine Zeichenkette, die aus der
 * Kette eines anderen Codes (Praefix) und einem weiteren Byte besteht. Die Codes 0 bis
 * 2^codesize-1 sind die einzelnen Bytes, danach kommen Clear- und EOF-Code; neue Ketten bekommen
 * die folgenden Codes. Gesucht wird ueber eine Hashtabelle.
 * Wird von LZWCompressor benutzt.
 */
class LZWStringTable
{
  /**
   * Codes never exceed 12 bits: with index at most 4095, the largest key is (4095 << 8 | 255) + 1
   * = 1048576, and times 31 that stays within int.
   */
  private final static int MAXCODES = 1 << 12;  // GIF: hoechstens 12 Bit je Code
  private final static int HASHSIZE = 5003;     // Primzahl > MAXCODES

  private int[] hashKey = new int[HASHSIZE];    // Praefix und Byte, +1; 0 = frei
  private short[] hashCode = new short[HASHSIZE];
  private int nextCode;

  /** Leert die Tabelle fuer Pixel mit codesize Bit. */
  public void ClearTable(int codesize)
  {
    // Only the keys need clearing, because a code slot is read only where its key is non-zero.
    java.util.Arrays.fill(hashKey, 0);
    nextCode = (1 << codesize) + 2;  // nach Clear- und EOF-Code
  }

  /**
   * Code der Kette index + b oder -1, wenn es sie nicht gibt;
   * index -1 (leere Kette) ergibt den Code des Bytes selbst.
   */
  public short FindCharString(short index, byte b)
  {
    if(index == -1)
      return (short)(b & 0xff);
    int key = key(index, b);
    // Linear probing always ends at a free slot: at most 4096 entries sit in 5003 slots.
    for(int h = hash(key); hashKey[h] != 0; h = (h + 1) % HASHSIZE)
      if(hashKey[h] == key)
        return hashCode[h];
    return -1;
  }

  /**
   * Nimmt die Kette index + b auf und liefert ihren Code. Ist die Tabelle voll, wird nichts
   * aufgenommen und MAXCODES geliefert: der Aufrufer muss sie dann leeren.
   */
  public int AddCharString(short index, byte b)
  {
    // The table is full at 4096 codes, and nothing is stored until ClearTable runs.
    if(nextCode >= MAXCODES)
      return MAXCODES;
    int key = key(index, b);
    int h = hash(key);
    while(hashKey[h] != 0)
      h = (h + 1) % HASHSIZE;
    hashKey[h] = key;
    hashCode[h] = (short)nextCode;
    return nextCode++;
  }

  private static int key(short index, byte b)
  {
    // The +1 keeps every key above 0, which marks a free slot; prefix 0 with byte 0 gives key 1.
    return ((index << 8) | (b & 0xff)) + 1;
  }

  private static int hash(int key)
  {
    return (key * 31) % HASHSIZE;
  }
}
