package de.nordania.kafplot;

import de.nordania.awt.IFrame;
import de.nordania.awt.IProgressDialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

public abstract class FileReaderDialog extends IProgressDialog implements Runnable {

 protected DataBase db;
 protected File inFile;
 protected URL url;

 /**
  * The reader thread starts when the dialog has opened: the subclass has set its fields, and the
  * endDialog of a quick read cannot come before the modal dialog is shown.
  */
 private Thread reader;

 public FileReaderDialog(IFrame parent, String title, DataBase db, URL url) {
  super(parent, title + (url != null ? " [" + url.getFile() + "]" : " "));

  this.db = db;
  this.url = url;

  startWhenOpened();
 }

 public FileReaderDialog(IFrame parent, String title, DataBase db, File inFile) {
  super(parent, title + (inFile != null ? " [" + inFile.getName() + "]" : " "));

  this.db = db;
  this.inFile = inFile;

  startWhenOpened();
 }

 private void startWhenOpened() {
  reader = new Thread(this);
  addWindowListener(new WindowAdapter() {
   public void windowOpened(WindowEvent e) { reader.start(); }
  });
 }

 public abstract void run();

 protected void setInFile(File file) {
  inFile = file;
  // inFile must not be null here.
  setTitle(title + " [" + inFile.getName() + "]");
 }

 /**
  * A started Thread cannot be restarted. Since the opened dialog already called start, this call
  * starts the reader only if it has not been started yet.
  */
 protected void doStandardAction() { /* wird zum Auslesen freigegeben */ if (reader.getState() == Thread.State.NEW) reader.start(); }

 protected void doAbortAction() { endDialog(); }

}
