package prirevo.gui;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a String cell as its text, which also shows as the cell's tool tip, so a value too long
 * for the column can still be read.
 */
public class TextTableCellRenderer extends DefaultTableCellRenderer {
    
    protected void setValue(Object value) {
        super.setValue(value);
        setToolTipText(getText());
    }
}
