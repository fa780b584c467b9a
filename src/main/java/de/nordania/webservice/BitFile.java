package de.nordania.webservice;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Schreibt Codes variabler Bitlaenge (niedrigstes Bit zuerst) in GIF-Datenbloecke:
 * je Block ein Laengenbyte und hoechstens 255 Datenbytes.
 * Wird von LZWCompressor benutzt.
 */
class BitFile
{
  private OutputStream output;
  private byte[] buffer = new byte[255];  // Datenbytes des laufenden Blocks
  private int index = 0;                   // volle Bytes im Block
  private int bitsLeft = 8;                // freie Bits im Byte buffer[index]

  public BitFile(OutputStream output)
  {
    this.output = output;
  }

  /** Schreibt die numbits niedrigsten Bits von bits. */
  public void WriteBits(int bits, int numbits) throws IOException
  {
    while(numbits > 0)
    {
      // A new byte is zeroed first, because buffer still holds bytes from the previous block.
      if(bitsLeft == 8)
        buffer[index] = 0;
      int n = Math.min(numbits, bitsLeft);
      // Bits fill each byte from its low end. Writing 3 bits 101 and then 2 bits 11 gives
      // 00011101.
      buffer[index] |= (byte)((bits & ((1 << n) - 1)) << (8 - bitsLeft));
      bits >>= n;
      numbits -= n;
      bitsLeft -= n;
      if(bitsLeft == 0)
      {
        bitsLeft = 8;
        // A full block of 255 bytes is written at once, since a GIF length byte cannot count more
        // than 255.
        if(++index == buffer.length)
          writeBlock(index);
      }
    }
  }

  /** Schreibt den angefangenen Block samt angefangenem Byte. */
  public void Flush() throws IOException
  {
    // A partly filled byte counts as one data byte. Its unused high bits are zero.
    int count = index + (bitsLeft < 8 ? 1 : 0);
    if(count > 0)
      writeBlock(count);
    bitsLeft = 8;
    output.flush();
  }

  private void writeBlock(int count) throws IOException
  {
    output.write(count);
    output.write(buffer, 0, count);
    index = 0;
  }
}
