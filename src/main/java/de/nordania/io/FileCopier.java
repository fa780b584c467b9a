package de.nordania.io;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 *  Kopiert eine Datei blockweise in eine Zieldatei.
 *
 */
public class FileCopier {

	/**
	 *  File in Arrays kopieren
	 *
	 * @exception  IOException  Beschreibung der hervorgerufenen Ausnahme
	 */
  public FileCopier(File source, File target) throws IOException
  { // constructor(2 params)
    
	  RandomAccessFile fIn = null;
    RandomAccessFile fOut = null;	  
	    
    try
    { // try
    	
      fIn = new RandomAccessFile(source,"r");
      
      if(target.exists()) {
        // An existing target is deleted first, because "rw" mode alone would keep trailing bytes
        // of a longer old file.
        target.delete();
      }
     
      fOut = new RandomAccessFile(target, "rw");

    	long total = fIn.length();
    	
    	byte b[] = new byte[64000];
    	while (total>0) {
		  // The last block is cut down to the remainder, e.g. a length of 150000 is copied as
		  // 64000, 64000 and then 22000 bytes.
		  total-=64000;
		  // letzter Block: Puffer auf den Rest verkleinern
		  if(total<0) {
			  b = new byte[(int)(total+64000)];
		    }
    	  // The count returned by read is ignored, so each block is assumed to be filled
    	  // completely.
    	  fIn.read(b);
    	  fOut.write(b);
    	 
		}
    } // endof try
    catch(IOException e)
    { // catch
      // The exception is passed on unchanged; the catch is there only so the finally block closes
      // both files.
      throw e;
    } // endof catch
    finally
    { // finally
      if(fIn != null) fIn.close();
      if(fOut != null) fOut.close();
    } // endof finally
  } // endof constructor(2 params)

} // endof class FileCopier
