/*
 * Edits a table cell whose value is itself a JComboBox: that combo is the editor component and is
 * also returned as the edited value, so the model gets back the same object with its new
 * selection.
 */
package prirevo.gui;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class SelectionTableCellEditor extends AbstractCellEditor implements TableCellEditor{
    /**
     * Replaced by the cell's own combo on the first edit.
     */
    private JComboBox selectionList=new JComboBox();
    
    public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int row,int column){
        // The cell value must be a JComboBox, or this cast throws.
        selectionList = (JComboBox)value;
        selectionList.setAlignmentX(Component.LEFT_ALIGNMENT);
        selectionList.setOpaque(true);
        return selectionList;
    }
    
    public Object getCellEditorValue(){
        // Returns the combo itself, not its selected item.
        return selectionList;
    }
}
