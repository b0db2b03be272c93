/*
 * Wraps another table model and shows its rows through an index array that maps each shown row to
 * a model row, ordered by one column. It listens to the wrapped model and rebuilds the index on
 * every change. A mouse listener on a table's header chooses the column, and until a column is
 * chosen the rows keep model order.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows the rows of a table model sorted by the column whose header was clicked;
 * a second click on the same header reverses the order.
 */
public class TableHeaderSorter extends AbstractTableModel implements TableModelListener
{
   private TableModel model;
   /**
    * rowIndex[i] is the model row shown at row i; getValueAt reads through it.
    */
   private Integer[] rowIndex = new Integer[0];
   /**
    * -1 means no column has been chosen, and sort then leaves model order.
    */
   private int sortColumn = -1;
   private boolean ascending = true;

   public TableHeaderSorter(TableModel model)
   {
      this.model = model;
      model.addTableModelListener(this);
      sort();
   }

   public void addMouseListenerToHeaderInTable(final JTable table)
   {
      table.getTableHeader().addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(MouseEvent e)
         {
            int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
            // getColumnIndexAtX gives -1 outside every column, and the view index is converted so
            // that reordered columns still sort by the right model column.
            if (viewColumn >= 0)
            {
               sortByColumn(table.convertColumnIndexToModel(viewColumn));
            }
         }
      });
   }

   public void sortByColumn(int column)
   {
      // The first click on a column sorts ascending, a second click on it turns to descending and
      // a third back to ascending; choosing another column starts ascending again.
      ascending = column != sortColumn || !ascending;
      sortColumn = column;
      sort();
      fireTableDataChanged();
   }

   private void sort()
   {
      // The index is rebuilt from the model each time, so the shown row count follows the model.
      rowIndex = new Integer[model.getRowCount()];
      for (int i = 0; i < rowIndex.length; i++)
      {
         rowIndex[i] = Integer.valueOf(i);
      }
      if (sortColumn < 0)
      {
         return;
      }
      Arrays.sort(rowIndex, new Comparator()
      {
         public int compare(Object a, Object b)
         {
            // Values of the sort column must be Comparable with one another; the object sort is
            // stable and starts from model order, so rows with equal values keep their model
            // order.
            Comparable first = (Comparable)model.getValueAt(((Integer)a).intValue(), sortColumn);
            Object second = model.getValueAt(((Integer)b).intValue(), sortColumn);
            return ascending ? first.compareTo(second) : -first.compareTo(second);
         }
      });
   }

   public void tableChanged(TableModelEvent e)
   {
      sort();
      fireTableDataChanged();
   }

   public int getRowCount()
   {
      return rowIndex.length;
   }

   public int getColumnCount()
   {
      return model.getColumnCount();
   }

   public String getColumnName(int column)
   {
      return model.getColumnName(column);
   }

   public Class getColumnClass(int column)
   {
      return model.getColumnClass(column);
   }

   public Object getValueAt(int row, int column)
   {
      return model.getValueAt(rowIndex[row].intValue(), column);
   }
}
