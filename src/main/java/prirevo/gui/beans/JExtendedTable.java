package prirevo.gui.beans;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A JTable whose column can mix value types: each cell gets the renderer and editor registered
 * for the class of its value, or the column's when the cell is empty.
 */
public class JExtendedTable extends javax.swing.JTable {
    
    public TableCellRenderer getCellRenderer(int row, int column) {
        Object value = getValueAt(row, column);
        if (value == null)
            return super.getCellRenderer(row, column);
        return getDefaultRenderer(value.getClass());
    }
    
    public TableCellEditor getCellEditor(int row, int column) {
        Object value = getValueAt(row, column);
        if (value == null)
            return super.getCellEditor(row, column);
        return getDefaultEditor(value.getClass());
    }
}
