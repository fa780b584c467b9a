package de.nordania.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Reads bytes one to one as chars 0..255 with no charset decoding, the counterpart of
 * UnEncodingOutputStreamWriter.
 */
public class UnEncodingInputStreamReader extends Reader 
{ // Class UnEncodingInputStreamReader

  /**
   * Size of internal buffer.
   */
  private int bufferSize = 8192;

  /**
   * InputStream for Reader.
   */
  private InputStream in;

  /**
   * Buffer for input mapping.
   */
  private byte[] byteBuffer;

  /**
   * Creates a new UnEncodingInputStreamReader
   *
   * @param in  Input stream to read from
   */
  public UnEncodingInputStreamReader(InputStream in) 
  { // constructor(in)
    super(in);
    this.in = in;
    this.byteBuffer = new byte[this.bufferSize];
  } // endof constructor(in);

  /**
   * Return dummy encoding.
   */
  public String getEncoding() { return "UnEncoding"; }

  /** Check to make sure that the stream has not been closed */
  private void ensureOpen() throws IOException 
  {
    if (in == null) throw new IOException("Stream closed");
  } // endof ensureOpen()


  /**
   * Read a single character.
   *
   * @return     The character read, or -1 if the end of the stream has
   *             been reached
   * @exception  IOException  If an I/O error occurs
   */
  public int read() throws IOException 
  {
    char[] cbuf = new char[1];
    if (read(cbuf, 0, 1) == -1) return -1;
    else return cbuf[0];
  } // endof read()

/**
 * Read characters into a portion of an array.
 *
 * @param      cbuf  Destination buffer
 * @param      off   Offset at which to start writing characters
 * @param      len   Maximum number of characters to read
 *
 * @return     The number of characters read, or -1 if the end of the
 *             stream has been reached
 *
 * @exception  IOException  If an I/O error occurs
 */
  public int read(char cbuf[], int off, int len) throws IOException 
  { // method read
    int byteCount = 0;
    synchronized (lock) 
    { // synchronized
      ensureOpen();
      if(len > this.bufferSize)
      { // resize byte buffer
        // The buffer grows to fit any len and never shrinks, so a single large request keeps that
        // allocation.
        this.bufferSize = len;
        this.byteBuffer = new byte[this.bufferSize];
      } // endof resize byte buffer

      // This passes on the raw stream result: fewer than len chars may be read, and -1 at the end
      // of the stream.
      byteCount = this.in.read(this.byteBuffer,0,len);

      /* map byteBuffer into cbuf */
      int k = 0;
      // At the end of the stream byteCount is -1, so this loop is skipped and -1 is returned.
      while(k < byteCount)
      { // while
        // Negative bytes are shifted by 256, so byte -1 becomes char 255 instead of sign-extending
        // to 0xFFFF.
        if(this.byteBuffer[k] >= 0)
           cbuf[off] = (char) this.byteBuffer[k];
        else cbuf[off] = (char)(this.byteBuffer[k] + 256);
        k++; off++;
      } // endof while
    } // endof synchronized
    return byteCount;
  } // endof method read

 /**
 * Tell whether this stream is ready to be read.
 *
 * @exception  IOException  If an I/O error occurs
 */
  public boolean ready() throws IOException 
  {
    synchronized (lock) 
    {
      ensureOpen();
      return in.available() > 0;
    }
  }

  /**
   * Close the stream.  <p>
   *
   * setting InputStream in to null
   *
   * @exception  IOException  If an I/O error occurs
   */
  public void close() throws IOException 
  { // method close()
    synchronized (lock) 
    { // synchronized
      // Closing twice does nothing; a null in is also what ensureOpen checks for.
      if (in == null) return;
      in.close();
      in = null;
      byteBuffer = null;
    } // endof synchronized
  } // endof method close()
} // endof class UnEncodingInputStreamReader
