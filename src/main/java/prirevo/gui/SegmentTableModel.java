package prirevo.gui;

import javax.swing.table.DefaultTableModel;

import prirevo.data.track.TrackSegment;

/**
 * Name and value rows of a track or pit lane section; only the values are editable.
 */
public class SegmentTableModel extends DefaultTableModel {
    
    static final String[] COLUMN_NAMES = {"Field", "Value"};
    
    private TrackSegment segment;
    
    public SegmentTableModel(TrackSegment s) {
        super(new Object[][] {
            {"Length", "" + s.getLength()},
            {"Curvature", "" + s.getCurvature()},
            {"Height", "" + s.getHeight()},
            {"Flags", "" + s.getFlags()},
            {"Right Verge", "" + s.getFenceDistR()},
            {"Left Verge", "" + s.getFenceDistL()}
        }, COLUMN_NAMES);
        segment = s;
    }
    
    public boolean isCellEditable(int row, int column) {
        return column == 1;
    }
    
    /** Writes the values back into the section. */
    public void updateTrackData() {
        segment.setLength(intValue(getValueAt(0, 1), segment.getLength()));
        segment.setCurvature(intValue(getValueAt(1, 1), segment.getCurvature()));
        segment.setHeight(intValue(getValueAt(2, 1), segment.getHeight()));
        segment.setFlags(intValue(getValueAt(3, 1), segment.getFlags()));
        segment.setFenceDistR(intValue(getValueAt(4, 1), segment.getFenceDistR()));
        segment.setFenceDistL(intValue(getValueAt(5, 1), segment.getFenceDistL()));
    }
    
    /** The cell's number, or the old value when the cell does not hold one. */
    static int intValue(Object value, int oldValue) {
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return oldValue;
        }
    }
}
