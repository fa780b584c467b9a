package de.nordania.webservice;

import java.io.IOException;
import java.io.OutputStream;

/******************************************************************************
* Lempel-Ziv-Welch encoder for GIF image data.                                *
*                                                                             *
* Params: OutputStream dataStream, int NumBits, byte[] readPixel              *
*                       dataStream -   a reference to be written to           *
*                       NumBits -      no.of bits to encode one pixel         *
*                       readPixel -    a byte array containing pixel values   *
*                                                                             *
* This routine will take raw pixels and encode them using the LZW alg.        *
*                                                                             *
*******************************************************************************/
class LZWCompressor
	{
  	/**
  	 * Encodes pixel codes of NumBits bits each; with NumBits 8 the clear code is 256, EOF is 257,
  	 * codes start at 9 bits and grow to at most 12 bits.
  	 */
  	public static void LZWCompress( OutputStream dataStream,
      	                           int NumBits, byte[] ReadPixels) throws IOException
    	{
    	short CurrentCode, NewCodes, ThisCode;

    	byte Suffix;

			short InitBits;               /* Current number of bits per code,
			                                 starting at NumBits + 1 and
			                                 limited to 12 bits              */

    	short ClearCode, EOFCode;     /* ClearCode signals that the table should

    	                                   be cleared. EOFCode signals End Of Data */


//**********************************************************************************
// The LZW algorithm is based on a rolling buffer of bytes being compressed.
// The Suffix (the next byte) is appended to the accumulated Prefix string.
// If that string already exists in the CodeTable, CurrentCode becomes its code
// and the next byte is read. Otherwise the CurrentCode is sent, the new string
// is added to the CodeTable and the Suffix byte becomes the new CurrentCode.
// A code has at most 12 bits; when that is exceeded the table is cleared.
//**********************************************************************************
  
  		BitFile OutputFile = new BitFile(dataStream);
  		LZWStringTable strings = new LZWStringTable();

    // -1 marks that no prefix has been read yet; it stays -1 only when ReadPixels is empty.
    CurrentCode = -1;

			ClearCode = (short)(1 << NumBits);	// 1 << n = 2^n
			EOFCode = (short)(ClearCode + 1);

			InitBits = (short)(NumBits + 1);
			NewCodes = (short)((1 << InitBits) - 1);	// highest code for current bit count
			strings.ClearTable(NumBits);

			// The stream opens with a clear code so the decoder starts from a fresh table.
			OutputFile.WriteBits(ClearCode,InitBits);


    for (int i = 0; i<ReadPixels.length; i++)
    	{
       	Suffix = ReadPixels[i];                         // Get another byte and add to StringKey

       	ThisCode = strings.FindCharString(CurrentCode,Suffix); // Look up the code in the hash table.

       	if(ThisCode != -1)                              // Don't move on if code not found
         	CurrentCode = ThisCode;

       	else
	        {
	          OutputFile.WriteBits(CurrentCode,InitBits);
	
	          // Once a new entry's index no longer fits in InitBits bits, the code width must grow
	          // by one.
	          if(strings.AddCharString(CurrentCode,Suffix)>NewCodes)  // Set a new code String->Index
  	          {
	             // Past 12 bits the clear code is still sent at the old 12-bit width, then table
	             // and width are reset.
	             if ( ++InitBits > 12)
	                {
                      OutputFile.WriteBits(ClearCode,InitBits-1);

                      strings.ClearTable(NumBits);
                      InitBits = (short)(NumBits +1);
                    }

                  NewCodes = (short)( (1 << InitBits) - 1);
	            }

             // byte is signed, so without the mask pixel 0xFF would become -1 instead of 255.
             CurrentCode = (short)((short)Suffix & 0xff);                 // Set a new key byte value (no leading FFF's if negative)
		   	}
		}


    // Skipped for empty input, which leaves only the clear code and EOF in the stream.
    if (CurrentCode != -1)                          // Flush cache
    			OutputFile.WriteBits(CurrentCode,InitBits);

			OutputFile.WriteBits(EOFCode,InitBits);


		OutputFile.Flush();

  }




};
