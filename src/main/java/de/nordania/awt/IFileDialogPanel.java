package de.nordania.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Label;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Vector;

/**
 * Each entry adds exactly three components in order: label, text field, button. Entry i therefore
 * owns children 3i, 3i+1 and 3i+2. Adding any other child to this panel breaks that indexing.
 */
public class IFileDialogPanel extends IPanel
                                     implements ActionListener, ItemSelectable
{
   // Basic constants
   //
   private static final String DEFAULT_NAME = "Dateiname";
   /**
    * This text is shown when there is no file. getFile and getSelectedObjects trim it to empty and
    * treat it as null.
    */
   private static final String VOID_TEXT = "               ";

   // The layout of the panel
   //
   GridBagLayout gbl;
   GridBagConstraints gbc;

   // Vectors needed for element storage
   //
   Vector entries;
   int elements;

   transient ItemListener itemListener;
  
   public IFileDialogPanel()
   {
      setBackground(SystemColor.control);

      gbl = new GridBagLayout();
      gbc = new GridBagConstraints();

      gbc.insets = new Insets(1, 1, 1, 1);
      gbc.ipadx = 0;
      gbc.ipady = 0;
      gbc.weighty = 0.0D;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;

      setLayout(gbl);

      entries = new Vector();
   }

   /**
    * Gets the selected object.
    */
   public Object[] getSelectedObjects()
   {
      // Slots for empty fields stay null, so the array always has one element per entry.
      File[] sel = new File[elements];

      for (int item = 0; item < elements; item++)
      {
         String file = ((TextField)getComponent(item * 3 + 1)).getText().trim();

         if (file != null && file.length() > 0)
            sel[item] = new File(file);
      }

      return sel;
   }

   /** 
    * Adds a specified item listener to receive action events from this panel.  
    * If l is null, no exception is thrown and no action is performed.
    */
   public void addItemListener(ItemListener l)
   {
      itemListener = AWTEventMulticaster.add(itemListener, l);
   }
   
   /** 
    * Removes an item listener.
    */
   public void removeItemListener(ItemListener l)
   {
      itemListener = AWTEventMulticaster.remove(itemListener, l);
   }

   //---------------------------------------------------------------------------
   
   /* PUBLIC: void addFile(String name, File f, int mode)
    * Add a given file to the panels file list.
    *
    * Parameters:
    *   String name - label of the entry
    *   File f - file to add
    *   int mode - dialog mode
    */
   public void addFile(String name, File f, int mode)
   {
      if (name == null)
         name = DEFAULT_NAME;

      Label label = new Label(name + ": ");
      add(label);
      gbc.gridx = 0;
      gbc.gridy = elements;
      gbc.weightx = 0.0D;
      gbl.setConstraints(label, gbc);

      TextField textfield = new TextField(f != null ? f.getAbsolutePath() : VOID_TEXT);
      add(textfield);
      gbc.gridx = 1;
      gbc.gridy = elements;
      gbc.weightx = 1.0D;
      gbl.setConstraints(textfield, gbc);

      Button button = new Button("...");
      add(button);
      // The button's action command is its entry index, which actionPerformed parses back to find
      // the entry and its text field.
      button.setActionCommand(Integer.toString(elements));
      button.addActionListener(this);
      gbc.gridx = 2;
      gbc.gridy = elements;
      gbc.weightx = 0.0D;
      gbl.setConstraints(button, gbc);

      entries.addElement(new Entry(name, f, mode));

      elements++;
   }

   /* PUBLIC: void setEnabled(int index, boolean b)
    * Enables the control of the file dialog entry.
    *
    * Parameters:
    *   int index - index of the entry
    *   boolean b - enable
    */
   public void setEnabled(int index, boolean b)
   {
      // An index out of range is ignored silently.
      try
      {
         getComponent(index * 3 + 0).setEnabled(b);
         getComponent(index * 3 + 1).setEnabled(b);
         ((TextField)getComponent(index * 3 + 1)).setEditable(b);
         getComponent(index * 3 + 2).setEnabled(b);
      }
      catch (Exception e)
      {
      }
   }

   /* PUBLIC: File getFile(int index)
    * Gets the file entered for the given entry.
    *
    * Return:
    *   File - the file, or null if the field is empty
    */
   public File getFile(int index)
   {
      try
      {
         String file = ((TextField)getComponent(index * 3 + 1)).getText();
         file = file.trim();

         if (file != null && file.length() > 0)
            return new File(file);
         else return null;
      }
      catch (Exception e)
      {
      }

      return null;
   }

   //---------------------------------------------------------------------------

   /* PRIVATE: Frame getParentFrame()
    * Gets the parent frame of this panel.
    *
    * Return:
    *   Frame - parent frame
    */
   private Frame getParentFrame()
   {
      Component c = this;

      // This climbs until a Frame ancestor is found. If there is none, getParent reaches null and
      // the loop throws.
      while (!((c = c.getParent()) instanceof Frame))
         ;

      return (Frame)c;
   }

   //---------------------------------------------------------------------------

   /* PUBLIC: void actionPerformed(ActionEvent e)
    * Reacts to a button click, as the case may be a file dialog is shown.
    *
    * Parameters:
    *   ActionEvent - action event
    */
   public void actionPerformed(ActionEvent e)
   {
      int index = Integer.parseInt(e.getActionCommand());
      Entry oldEntry = (Entry)entries.elementAt(index);

      Point location = ((Button)e.getSource()).getLocationOnScreen();

      // The entry's name is used as the dialog title, and its mode is passed as the FileDialog
      // mode.
      FileDialog fd = new FileDialog(getParentFrame(), oldEntry.getName(), oldEntry.getMode());
      fd.setLocation(location.x, location.y);

      if (oldEntry.getFile() != null)
      {
         File f = oldEntry.getFile();

         if (f.isDirectory())
            fd.setDirectory(f.getAbsolutePath());
         else fd.setFile(f.getAbsolutePath());
      }

      // For a modal FileDialog this blocks until the user closes it. A null file means the user
      // cancelled, and the entry is left unchanged.
      fd.setVisible(true);

      String dir = fd.getDirectory();
      String file = fd.getFile();

      if (file != null)
      {
         if (dir != null)
            file = dir + file;

         oldEntry.setFile(new File(file));

         ((TextField)getComponent(index * 3 + 1)).setText(file);

         if (itemListener != null)
            itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                                                         oldEntry.getFile(), ItemEvent.SELECTED));
      }
   }

   //---------------------------------------------------------------------------

   /**
    * One internal entry of the file dialog.
    */
   class Entry
   {
      /* The name of the entry.
       */
      String name;
      /* The file of the entry.
       */
      File file;
      /* The mode of the entry.
       */
      int mode;

      Entry(String _name, File _file, int _mode)
      {
         name = _name;
         file = _file;
         mode = _mode;
      }

      /* PUBLIC: String getName()
       * Gets the name of the entry.
       *
       * Return:
       *   String - name
       */
      String getName()
      {
         return name;
      }
      
      void setFile(File _file)
      {
         file = _file;
      }

      /* PUBLIC: File getFile()
       * Gets the file of the entry.
       *
       * Return:
       *   File - file
       */
      File getFile()
      {
         return file;
      }

      /* PUBLIC: int getMode()
       * Gets the mode of the entry.
       *
       * Return:
       *   int - mode
       */
      int getMode()
      {
         return mode;
      }

      /**
       * Equals-method
       */
      public boolean equals(Object o)
      {
         // Equality uses only the name, so two entries with the same label compare equal whatever
         // their file or mode.
         return (o instanceof Entry) && ((Entry)o).name.equals(name);
      }
   }
}
