/*
 * Lists a command's arguments as Field/Value rows and writes edited values back, row i to argument
 * i.
 */
package prirevo.gui;

import javax.swing.table.DefaultTableModel;

import prirevo.data.track.Command;

/**
 * Name and value rows of a command's arguments.
 */
public class CmdParamTableModel extends DefaultTableModel {
    
    private Command command;
    
    public CmdParamTableModel(Command c, String[] paramNames) {
        super(SegmentTableModel.COLUMN_NAMES, 0);
        // Names must not outnumber the command's arguments, since each reads the argument at its
        // index.
        for (int i = 0; i < paramNames.length; i++)
            addRow(new Object[] {paramNames[i], "" + c.getArgument(i)});
        command = c;
    }
    
    public boolean isCellEditable(int row, int column) {
        return column == 1;
    }
    
    /** Writes the values back into the command. */
    public void updateTrackData() {
        // Unparsable cells keep the current value.
        for (int i = 0; i < getRowCount(); i++)
            command.setArgument(i, SegmentTableModel.intValue(getValueAt(i, 1), command.getArgument(i)));
    }
}
