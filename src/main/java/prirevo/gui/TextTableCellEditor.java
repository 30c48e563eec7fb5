package prirevo.gui;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Edits a String cell in a text field; the edited text goes back to the model as a String.
 */
public class TextTableCellEditor extends DefaultCellEditor {
    
    public TextTableCellEditor() {
        super(new JTextField());
    }
}
