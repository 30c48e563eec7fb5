package prirevo.data.track;

import java.util.ArrayList;

/**
 * The computer-car line segments in file order.
 */
public class CCLine extends ArrayList<CCLineSegment> {
    
    /** Segments count from 1. */
    public CCLineSegment getAt(int index) {
        return get(index - 1);
    }
}
