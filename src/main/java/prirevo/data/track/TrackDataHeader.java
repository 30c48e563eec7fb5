package prirevo.data.track;

import java.nio.ByteBuffer;

/**
 * The track data header: where and how the track starts. The kerb colours and constants after
 * the kerb type are skipped.
 */
public class TrackDataHeader {
    
    private int startAngle;
    private int startHeight;
    private int trackCenterX;
    private int trackCenterZ;
    private int trackCenterY;
    private int startWidth;
    private int polePositionSide;
    private int pitSide;
    private int surroundingColour;
    private int fenceDistR;
    private int fenceDistL;
    
    /** Reads the header: 32 bytes when the kerb type is 4, otherwise 28. */
    TrackDataHeader(ByteBuffer data) {
        int start = data.position();
        startAngle = data.getShort();
        startHeight = data.getShort();
        trackCenterX = data.getShort();
        trackCenterZ = data.getShort();
        trackCenterY = data.getShort();
        startWidth = data.getShort();
        polePositionSide = data.getShort();
        pitSide = data.get() & 0xFF;
        surroundingColour = data.get() & 0xFF;
        fenceDistR = data.get() & 0xFF;
        fenceDistL = data.get() & 0xFF;
        int kerbType = data.get() & 0xFF;
        data.position(start + ((kerbType == 4) ? 32 : 28));
    }
    
    /** Start angle of the first track section, in 1/65536 of a turn. */
    public int getStartAngle() {
        return startAngle;
    }
    
    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }
    
    public int getStartHeight() {
        return startHeight;
    }
    
    public void setStartHeight(int startHeight) {
        this.startHeight = startHeight;
    }
    
    public int getTrackCenterX() {
        return trackCenterX;
    }
    
    public void setTrackCenterX(int trackCenterX) {
        this.trackCenterX = trackCenterX;
    }
    
    public int getTrackCenterZ() {
        return trackCenterZ;
    }
    
    public void setTrackCenterZ(int trackCenterZ) {
        this.trackCenterZ = trackCenterZ;
    }
    
    public int getTrackCenterY() {
        return trackCenterY;
    }
    
    public void setTrackCenterY(int trackCenterY) {
        this.trackCenterY = trackCenterY;
    }
    
    /** Start width of the first track section and of the pit lane. */
    public int getStartWidth() {
        return startWidth;
    }
    
    public void setStartWidth(int startWidth) {
        this.startWidth = startWidth;
    }
    
    /** 768 for the right, -768 for the left. */
    public int getPolePositionSide() {
        return polePositionSide;
    }
    
    public void setPolePositionSide(int polePositionSide) {
        this.polePositionSide = polePositionSide;
    }
    
    /** 0 for the right, otherwise the left. */
    public int getPitSide() {
        return pitSide;
    }
    
    public void setPitSide(int pitSide) {
        this.pitSide = pitSide;
    }
    
    public int getSurroundingColour() {
        return surroundingColour;
    }
    
    public void setSurroundingColour(int surroundingColour) {
        this.surroundingColour = surroundingColour;
    }
    
    /** Start width of the right verge. */
    public int getFenceDistR() {
        return fenceDistR;
    }
    
    public void setFenceDistR(int fenceDistR) {
        this.fenceDistR = fenceDistR;
    }
    
    /** Start width of the left verge. */
    public int getFenceDistL() {
        return fenceDistL;
    }
    
    public void setFenceDistL(int fenceDistL) {
        this.fenceDistL = fenceDistL;
    }
}
