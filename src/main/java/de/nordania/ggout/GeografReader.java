package de.nordania.ggout;

import de.nordania.awt.IProgressView;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

/**
 * This interface is used to read files out of Data element from
 * the well a GEOGRAF knows 'API.OUT' files.
 */
public interface GeografReader {
    /** set the file which should be read
     * @param file any file object
     */
    void setFile(File file);

    /** @return file which is read by the Reader */
    File getFile();

    /** @param encoding just the encoding of the data in the stream to read, or null */
    void setEncoding(String encoding);

    /** @return the encoding of the data stream */
    String getEncoding();

    /**
     * all information is stored in a Data element to be useble by other
     * elements read from other readers.
     * @param data the data element where the information is sttored in
     */
    void setData(Data data);

    /** @return the data element which is filled by the Reader */
    Data getData();

    /** @return the size of the file to read */
    long getFileSize();

    /** should the reader read the uuid lines or should they be dropped
     * @param readUuid the new value
     */
    void readUuid(boolean readUuid);

    /** set whether the reader continues reading after an error occoured.
     * @param c true, if the reader schould not stop on the first error occoured, false otherwise
     */
    void setContinueOnError(boolean c);

    /** @return true if the reader may continue to read the file if an error
     occours */
    boolean isContinueOnError();

    /** should the reader try to detect the encoding of the content of files
     * included by the current file to read.
     * @param detect true for trying, false for not trying
     */
    void detectIncludeEncoding(boolean detect);

    /** @return true if the current reader try's to detect the encoding of included files */
    boolean detectIncludeEncoding();

    /** @param pv a progress view informed about reading progress */
    void setProgressView(IProgressView pv);

    /** @param percent number of percent elements read before change the 
     * progress bar */
    void setProgressBreak(int percent);

    /**
     * Reads the content of the stream.
     * @exception IOException occours if an input output error happens
     * while reading from the file.
     */
    void read() 
    throws  IOException;

    /** @return true, if and only if the the reader has logged messages */
    boolean hasMessages();
  
    /** Multiple messages could occour while reading a file
     * @return the vector of messages
     */
    Enumeration messages();

    /** @return true, if and only if the the reader has found and reported errors
     */
    boolean hasErrors();
  
    /** Get the number of errors which occoured.
     * @return the number of errors found by the reader
     */
    int errorCount();
  
    /** Multiple errors could occour while reading a file, a reader 
     * should record all errros instead of stoping by the first.
     * @return the errors list
     */
    Enumeration errors();
}
