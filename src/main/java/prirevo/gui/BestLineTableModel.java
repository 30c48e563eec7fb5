package prirevo.gui;

import javax.swing.table.DefaultTableModel;

import prirevo.data.track.CCLineSegment;

/**
 * Name and value rows of a computer-car line segment. The radius is shown without its sign,
 * which the turn direction gives; the first segment also has its displacement.
 */
public class BestLineTableModel extends DefaultTableModel {
    
    private CCLineSegment segment;
    
    public BestLineTableModel(CCLineSegment c) {
        super(new Object[][] {
            {"Length", "" + c.getLength()},
            {"Correction", "" + c.getShift()},
            {"Radius", "" + Math.abs(c.getRadiusValue())},
            {"Turn Direction", HeaderTableModel.sideSelector(c.getRadiusValue() < 0)}
        }, SegmentTableModel.COLUMN_NAMES);
        if (c.isFirst())
            addRow(new Object[] {"Displacement", "" + c.getDisplacement()});
        segment = c;
    }
    
    public boolean isCellEditable(int row, int column) {
        return column == 1;
    }
    
    /** Writes the values back into the segment. */
    public void updateTrackData() {
        segment.setLength(SegmentTableModel.intValue(getValueAt(0, 1), segment.getLength()));
        segment.setShift(SegmentTableModel.intValue(getValueAt(1, 1), segment.getShift()));
        int radius = Math.abs(SegmentTableModel.intValue(getValueAt(2, 1), segment.getRadiusValue()));
        segment.setRadiusValue(HeaderTableModel.isLeft(getValueAt(3, 1)) ? -radius : radius);
        if (segment.isFirst())
            segment.setDisplacement(SegmentTableModel.intValue(getValueAt(4, 1), segment.getDisplacement()));
    }
}
