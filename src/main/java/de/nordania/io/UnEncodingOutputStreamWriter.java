package de.nordania.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * The UnEncodingOutputStreamWriter is a Writer implementation which
 * maps an input char [] buffer to an equivalent byte[] output buffer.<br>
 *
 * UnEncoding means that characters between 0 and 255 are mapped onto
 * bytes between -128 and 127 (16 bit to 8 bit). This is neccessary
 * to write an OutputStream to a file which was readed by a
 * {@link de.nordania.io.UnEncodingInputStreamReader UnEncodingInputStreamReader}.
 *
 * @assoc      1 - 1 java.io.OutputStream
 */
public class UnEncodingOutputStreamWriter extends Writer 
{ // Class UnEncodingOutputStreamWriter

  /**
   * Size of internal buffer.
   */
  private int bufferSize = 8192;
  
  /**
   * OutputStream for Writer.
   */
  OutputStream out;

  /**
   * Buffer for char to byte mapping.
   */
  private byte[] byteBuffer;
  
  /**
   * Creates a new UnEncodingOutputStreamWriter
   *
   * @param out  Output stream to write to
   */
  public UnEncodingOutputStreamWriter(OutputStream out) 
  { // constructor(out)
    super(out);
    this.out = out;
    this.byteBuffer = new byte[this.bufferSize];
  } // endof constructor(out)

  /**
   * Return dummy encoding.
   */
  public String getEncoding() { return "UnEncoding"; }

  /** Check to make sure that the stream has not been closed */
  private void ensureOpen() throws IOException 
  {
    if (out == null) throw new IOException("Stream closed");
  } // endof ensureOpen

  /**
   * Write a single character.
   * @param  c  int specifying a character to be written.
   */
  public void write(int c) throws IOException 
  { // method write
    char[] cbuf = new char[1];
    cbuf[0] = (char) c;
    write(cbuf, 0, 1);
  } // endof method write

  /**
   * Write a portion of an array of characters.<p>
   *
   * Each char will converted into a byte. If the char is
   * higher than 127 - the max. value for a byte than the byte
   * value will be char - 256.
   *
   * @param  cbuf  Array of characters
   * @param  off   Offset from which to start writing characters
   * @param  len   Number of characters to write
   *
   */
  public void write(char cbuf[], int off, int len) throws IOException 
  { // method write
    synchronized (lock) 
    { // synchronized
      ensureOpen();
      if (len > this.bufferSize)
      { // resize buffer
        // As in the reader, the buffer grows to the largest len seen and is never made smaller.
        this.bufferSize = len;
        this.byteBuffer = new byte[this.bufferSize];
      } // endof resize buffer

      /* map cbuf into byteBuffer */
      for(int k = 0;k < len;k ++) this.byteBuffer[k] = (byte) cbuf[off++];
      this.out.write(this.byteBuffer,0,len);
    } // endof synchronized
  } // endof method write

  /**
   * Write a portion of a string
   *
   * @param  str  String to be converted
   * @param  off   Offset from which to start writing characters
   * @param  len   Number of characters to write
   *
   */
  public void write(String str, int off, int len) throws IOException
  { // method write
    // A new char array is made for each call, sized to len, before it is passed to the array-based
    // write.
    char [] cbuf = new char[len];
    str.getChars(off,off+len,cbuf,0);
    write(cbuf,0,len);
  } // endof write(str)

  /**
   * Flush the underlying output stream.
   *
   * @exception  IOException  If an I/O error occurs
   */
  public void flush() throws IOException
  {
    synchronized (lock) 
    {
      // This does not call ensureOpen, so calling flush after close runs into the null out.
      out.flush();
    }
  }
  
  /**
   * Close the stream.  Once a stream has been closed, further write()
   * invocations will cause an IOException to be thrown.
   * Closing a previously-closed stream, however, has no effect.
   *
   * @exception  IOException  If an I/O error occurs
   */
  public void close() throws IOException
  {
    synchronized (lock) 
    { // synchronized
      if(out == null) return;
      // Flush runs before close and before out is cleared, because flush uses out directly.
      flush();
      out.close();
      out = null;
      byteBuffer = null;
    } // endof synchronized
  } // endof close()
} // endof class UnEncodingOutputStreamWriter
