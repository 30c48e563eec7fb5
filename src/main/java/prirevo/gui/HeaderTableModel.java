/*
 * Shows the track data header as eleven Field/Value rows with only the value column editable, and
 * copies edits back only when updateTrackData runs. The two side rows hold Left/Right combo boxes
 * made by sideSelector and read by isLeft, helpers the computer-car line model shares.
 */
package prirevo.gui;

import javax.swing.JComboBox;
import javax.swing.table.DefaultTableModel;

import prirevo.data.track.TrackDataHeader;

/**
 * Name and value rows of the track data header; the pole position side and the pit side are
 * chosen from a list.
 */
public class HeaderTableModel extends DefaultTableModel {
    
    private TrackDataHeader header;
    
    public HeaderTableModel(TrackDataHeader h) {
        super(new Object[][] {
            {"Start Angle", "" + h.getStartAngle()},
            {"Start Height", "" + h.getStartHeight()},
            {"Track Centre X", "" + h.getTrackCenterX()},
            {"Track Centre Z", "" + h.getTrackCenterZ()},
            {"Track Centre Y", "" + h.getTrackCenterY()},
            {"Start Width", "" + h.getStartWidth()},
            {"Pole Position Side", sideSelector(h.getPolePositionSide() < 0)},
            {"Pit Side", sideSelector(h.getPitSide() != 0)},
            {"Surrounding Colour", "" + h.getSurroundingColour()},
            {"Right Verge", "" + h.getFenceDistR()},
            {"Left Verge", "" + h.getFenceDistL()}
        }, SegmentTableModel.COLUMN_NAMES);
        header = h;
    }
    
    public boolean isCellEditable(int row, int column) {
        return column == 1;
    }
    
    /** Writes the values back into the header. */
    public void updateTrackData() {
        // Each row index must match the constructor's order; a cell that fails to parse keeps the
        // header's current value.
        header.setStartAngle(SegmentTableModel.intValue(getValueAt(0, 1), header.getStartAngle()));
        header.setStartHeight(SegmentTableModel.intValue(getValueAt(1, 1), header.getStartHeight()));
        header.setTrackCenterX(SegmentTableModel.intValue(getValueAt(2, 1), header.getTrackCenterX()));
        header.setTrackCenterZ(SegmentTableModel.intValue(getValueAt(3, 1), header.getTrackCenterZ()));
        header.setTrackCenterY(SegmentTableModel.intValue(getValueAt(4, 1), header.getTrackCenterY()));
        header.setStartWidth(SegmentTableModel.intValue(getValueAt(5, 1), header.getStartWidth()));
        // The side is saved as -768 or 768 whatever the old value was, so any other stored
        // magnitude is replaced.
        header.setPolePositionSide(isLeft(getValueAt(6, 1)) ? -768 : 768);
        // Left is stored as 1; any nonzero pit side reads as Left, so a stored 2 becomes 1 after
        // saving.
        header.setPitSide(isLeft(getValueAt(7, 1)) ? 1 : 0);
        header.setSurroundingColour(SegmentTableModel.intValue(getValueAt(8, 1), header.getSurroundingColour()));
        header.setFenceDistR(SegmentTableModel.intValue(getValueAt(9, 1), header.getFenceDistR()));
        header.setFenceDistL(SegmentTableModel.intValue(getValueAt(10, 1), header.getFenceDistL()));
    }
    
    /** A Left/Right list with one side selected. */
    static JComboBox sideSelector(boolean left) {
        JComboBox selector = new JComboBox(new String[] {"Left", "Right"});
        selector.setSelectedIndex(left ? 0 : 1);
        return selector;
    }
    
    static boolean isLeft(Object selector) {
        // Casts without checking, so the cell must still hold the combo box from sideSelector;
        // index 0 is Left.
        return ((JComboBox)selector).getSelectedIndex() == 0;
    }
}
