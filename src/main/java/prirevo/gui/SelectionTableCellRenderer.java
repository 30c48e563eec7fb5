/*
 * Draws a table cell whose value is a JComboBox as that combo, using the table's own colours; any
 * other value falls back to the default label rendering.
 */
package prirevo.gui;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class SelectionTableCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer{
    private JComboBox selectionList=new JComboBox();
    
    public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){
        // Non-combo values in the same column render as ordinary text.
        if (value instanceof JComboBox) {
            selectionList = (JComboBox)value;
            selectionList.setAlignmentX(Component.LEFT_ALIGNMENT);
            selectionList.setOpaque(true);
            // Uses the table colours whatever isSelected says, so a selected row is not
            // highlighted in its combo cells.
            selectionList.setForeground(table.getForeground());
            selectionList.setBackground(table.getBackground());
            return selectionList;
        }
        else
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
