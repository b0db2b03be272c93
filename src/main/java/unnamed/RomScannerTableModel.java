/*
 * A Swing table model over a Vector of RomEntry rows, with two columns (name and file size) and
 * two Hashtables that index the same entries by SHA digest and by name. Adding and removing keep
 * the Vector and both indexes in step and fire table events. addElement and removeElement fire one
 * event per row; addData and removeData fire one event for the whole batch. Only the name column
 * can be edited, and only after setNameEditable(true).
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class RomScannerTableModel extends AbstractTableModel
{
   protected int      columnCount;
   protected Vector   rows=new Vector();
   protected String[] columnNames;
   /**
    * Holds sample instances, a String and a Long; getColumnClass reports their runtime classes.
    */
   protected Object[] columnClasses;

   /**
    * Hashtable rejects null keys, so every entry added needs a non-null digest and a non-null
    * name. A later entry with the same key replaces the earlier one in that index, while both stay
    * in rows.
    */
   protected Hashtable elementsBySha=new Hashtable(1000);
   protected Hashtable elementsByName=new Hashtable(1000);
   protected boolean nameEditable=false;
   
   private static String nameColumnTitle="\u68a6\u6889\u6885\u688d"; static {nameColumnTitle=
    RomScannerTableModel.decryptString(nameColumnTitle);}
   private static String sizeColumnTitle="\u68bb\u6881\u6892\u688d"; static {sizeColumnTitle=
    RomScannerTableModel.decryptString(sizeColumnTitle);}
   public RomScannerTableModel()
   {
      super();
      columnCount=2;
      columnNames=new String[] {nameColumnTitle,
                                sizeColumnTitle};
      columnClasses=new Object[] {new String(),new Long(0)};
   }
   /**
    * Returns the live rows Vector. Changes made through it bypass both indexes and fire no events.
    */
   public Vector getData()
   {
      return rows;
   }
   /**
    * reset installs a new rows Vector instead of clearing the old one, so passing the Vector from
    * getData back in still re-adds its entries.
    */
   public void setData(Vector data)
   {
      reset();
      addData(data.elements());
   }
   public int getRowCount()
   {
      return rows.size();
   }
   public int getColumnCount()
   {
      return columnCount;
   }
   public boolean containsSHADigest(String sha)
   {
      return elementsBySha.containsKey(sha);
   }
   public boolean containsName(String name)
   {
      return elementsByName.containsKey(name);
   }
   public void setNameEditable(boolean editable)
   {
      nameEditable=editable;
   }
   public boolean containsDigestElement(RomEntry entry)
   {                                
      // Returns true only when an entry with the same digest also has an equal name and an equal
      // file size by compareTo.
      RomEntry romEntry=getElementForSHADigest(entry.getSHADigest());
      if (romEntry != null &&
          romEntry.getName().compareTo(entry.getName()) == 0 &&
          romEntry.getFileSize().compareTo(entry.getFileSize()) == 0)
      {
         return true;
      }
      return false;
   }
   public RomEntry getElementForSHADigest(String SHADigest)
   {
      return (RomEntry)elementsBySha.get(SHADigest);
   }
   public RomEntry getElementForName(String name)
   {
      return (RomEntry)elementsByName.get(name);
   }
   public void reset()
   {
      elementsBySha=new Hashtable(1000);
      elementsByName=new Hashtable(1000);
      // The old row count is read before rows is replaced, so the deletion event spans the old
      // rows. For example, 5 rows gives fireTableRowsDeleted(0, 4). An empty model fires nothing.
      int size=getRowCount();
      rows=new Vector(1000);
      if (size > 0)
      {
         fireTableRowsDeleted(0,size - 1);
      }
   }
   public void removeData(Enumeration entries)
   {
      // Rows are removed without per-row events, and one whole-table change event follows because
      // row indexes shift during the loop.
      while (entries.hasMoreElements())
      {
         removeElementIntern((RomEntry)entries.nextElement(),false);
      }
      fireTableChanged(new TableModelEvent(this));
   }
   protected RomEntry removeElementIntern(RomEntry entry, boolean fire)
   {
      elementsBySha.remove(entry.getSHADigest());
      elementsByName.remove(entry.getName());
      // The entry must be in rows, where it is found by equals. Its index is taken before removal
      // so the deletion event names the row it occupied.
      int index=rows.indexOf(entry);
      RomEntry removed=(RomEntry)rows.remove(index);
      if (fire)
      {
         fireTableRowsDeleted(index,index);
      }
      return removed;
   }
   public RomEntry removeElement(RomEntry entry)
   {
      return removeElementIntern(entry,true);
   }
   public Enumeration elements()
   {
      return rows.elements();
   }
   public Object getValueAt(int x, int y)
   {
      RomEntry entry=(RomEntry)rows.get(x);
      switch (y)
      {
         case 0:
            return entry.getName();
         case 1:
            return entry.getFileSize();
         default:
            // Any column after the first two returns the RomEntry itself.
            return entry;
      }
   }
   public void setValueAt(Object val, int x, int y)
   {
      RomEntry oldEntry=(RomEntry)rows.get(x);
      switch (y)
      {
         case 0:
            // A rename is refused when the new name is already indexed, including when it equals
            // the entry's current name. Otherwise the name index is re-keyed, the SHA index is
            // left as it is, and no table event is fired.
            if (elementsByName.containsKey(val))
            {
               return;
            }
            elementsByName.remove(oldEntry.getName());
            oldEntry.setName((String)val);
            elementsByName.put(val, oldEntry);
			break;
      }
   }
   public String getColumnName(int column)
   {
      return columnNames[column];
   }
   public Class getColumnClass(int columnIndex)
   {
      return columnClasses[columnIndex].getClass();
   }
   public boolean isCellEditable(int x, int y)
   {
      if (y == 0 && nameEditable)
      {
         return true;
      }
      return false;
   }
   public void addElement(RomEntry entry)
   {
      addElementIntern(entry,true);
   }
   protected void addElementIntern(RomEntry entry, boolean fire)
   {
      if (entry == null)
      {
         return;
      }
      rows.add(entry);
      elementsBySha.put(entry.getSHADigest(),entry);
      elementsByName.put(entry.getName(),entry);
      if (fire)
      {
         fireTableRowsInserted(rows.size() - 1,rows.size() - 1);
      }
   }
   public void addData(Enumeration entries)
   {
      // first is the index where the new batch starts. With 3 existing rows and 2 added, the event
      // covers rows 3 to 4; with none added, it passes (3, 2).
      int first=rows.size();
      while (entries.hasMoreElements())
      {
         addElementIntern((RomEntry)entries.nextElement(),false);
      }
      fireTableRowsInserted(first,rows.size() - 1);
   }


   

   // XOR-decodes an obfuscated string constant
   private static String decryptString(String string) {
    int      length=string.length();
    char     chars[]=new char[length];
    
    for (int i=0;i < length;i++) {
      chars[i]=(char)(string.charAt(i)^0x68e8);
    }
    return(new String(chars));
  }

}
