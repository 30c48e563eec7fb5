package prirevo.data.track;

import java.util.ArrayList;

/**
 * The track or pit lane sections in file order.
 */
public class TrackSegments extends ArrayList<TrackSegment> {
    
    /** Sections count from 1. */
    public TrackSegment getAt(int index) {
        return get(index - 1);
    }
}
