package prirevo.gui;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a String cell as its text, which also shows as the cell's tool tip when it is too long
 * for the column.
 */
public class TextTableCellRenderer extends DefaultTableCellRenderer {
    
    protected void setValue(Object value) {
        super.setValue(value);
        setToolTipText(getText());
    }
}
