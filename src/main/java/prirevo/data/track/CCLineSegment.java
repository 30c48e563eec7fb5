package prirevo.data.track;

/**
 * One segment of the computer-car line: the values from the file and its layout. The radius
 * value is in 1/1024 of a length unit, 0 for a straight, positive for a right turn. Layout
 * angles are in radians, positions and getRadius() in track length units.
 */
public class CCLineSegment {
    
    private boolean first;
    private int length;
    private int displacement;
    private int correction;
    private int radiusValue;
    
    private double angleStart;
    private double angleEnd;
    private double posXStart;
    private double posYStart;
    private double posXEnd;
    private double posYEnd;
    private double posXCenter;
    private double posYCenter;
    private CCLineSegment shiftSegment;
    
    /** Only the first segment of the line has a displacement. */
    CCLineSegment(boolean first, int length, int displacement, int correction, int radiusValue) {
        this.first = first;
        this.length = length;
        this.displacement = displacement;
        this.correction = correction;
        this.radiusValue = radiusValue;
    }
    
    /**
     * Lays the segment out from the point and angle where the previous one ended. The first
     * segment starts moved sideways by its displacement; a turn first moves sideways by its
     * correction, along its shift segment.
     */
    void calculateLayout(double x, double y, double angle) {
        if (first) {
            x += displacement/1024.0*Math.cos(angle);
            y += displacement/1024.0*Math.sin(angle);
        }
        posXStart = x;
        posYStart = y;
        angleStart = angle;
        angleEnd = angle;
        if (isStraight()) {
            posXEnd = x - length*Math.sin(angle);
            posYEnd = y + length*Math.cos(angle);
            return;
        }
        if (correction != 0) {
            x += correction/1024.0*Math.cos(angle);
            y += correction/1024.0*Math.sin(angle);
            shiftSegment = new CCLineSegment(false, 0, 0, 0, 0);
            shiftSegment.calculateLayout(posXStart, posYStart, angle);
            shiftSegment.posXEnd = x;
            shiftSegment.posYEnd = y;
        }
        double r = getRadius();
        angleEnd = angle - length/r;
        posXCenter = x + r*Math.cos(angle);
        posYCenter = y + r*Math.sin(angle);
        posXEnd = posXCenter - r*Math.cos(angleEnd);
        posYEnd = posYCenter - r*Math.sin(angleEnd);
    }
    
    public boolean isFirst() {
        return first;
    }
    
    public boolean isStraight() {
        return radiusValue == 0;
    }
    
    public boolean turnsRight() {
        return radiusValue > 0;
    }
    
    public int getLength() {
        return length;
    }
    
    public void setLength(int length) {
        this.length = length;
    }
    
    /** Sideways offset of the line's starting point, on the first segment; positive is right. */
    public int getDisplacement() {
        return displacement;
    }
    
    public void setDisplacement(int displacement) {
        this.displacement = displacement;
    }
    
    /** The correction: the sideways move before a turn; positive is right. */
    public int getShift() {
        return correction;
    }
    
    public void setShift(int correction) {
        this.correction = correction;
    }
    
    /** The straight of the sideways move before a turn with a correction. */
    public CCLineSegment getShiftSegment() {
        return shiftSegment;
    }
    
    public int getRadiusValue() {
        return radiusValue;
    }
    
    public void setRadiusValue(int radiusValue) {
        this.radiusValue = radiusValue;
    }
    
    /** Signed radius in length units. */
    public double getRadius() {
        return radiusValue/1024.0;
    }
    
    public double getAngleStart() {
        return angleStart;
    }
    
    public double getAngleEnd() {
        return angleEnd;
    }
    
    public double getPosXStart() {
        return posXStart;
    }
    
    public double getPosYStart() {
        return posYStart;
    }
    
    public double getPosXEnd() {
        return posXEnd;
    }
    
    public double getPosYEnd() {
        return posYEnd;
    }
    
    public double getPosXCenter() {
        return posXCenter;
    }
    
    public double getPosYCenter() {
        return posYCenter;
    }
}
