package prirevo.data.track;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * One track or pit lane section: the values from the file, the commands that come before it,
 * and its layout. Angles are in 1/65536 of a turn and never wrapped; positions and the radius
 * are in track length units.
 */
public class TrackSegment {
    
    private int length;
    private int curvature;
    private int height;
    private int flags;
    private int fenceDistR;
    private int fenceDistL;
    private List<Command> commands;
    
    private double angleStart;
    private double angleEnd;
    private int widthStart;
    private int widthEnd;
    private double posXStart;
    private double posYStart;
    private double posXEnd;
    private double posYEnd;
    private double posXCenter;
    private double posYCenter;
    private double radius;
    
    /** Reads the 10 bytes of a section. */
    TrackSegment(ByteBuffer data, List<Command> commands) {
        length = data.getShort() & 0xFFFF;
        curvature = data.getShort();
        height = data.getShort();
        flags = data.getShort() & 0xFFFF;
        fenceDistR = data.get() & 0xFF;
        fenceDistL = data.get() & 0xFF;
        this.commands = commands;
    }
    
    /** Returns the first command with this code, or null. */
    public Command findCommand(int code) {
        for (Command c : commands) {
            if (c.getCode() == code)
                return c;
        }
        return null;
    }
    
    /**
     * Lays the section out from the point, angle and width where it starts. A width change
     * (command 0x85) sets the width it ends at.
     */
    void calculateLayout(double x, double y, double angle, int width) {
        posXStart = x;
        posYStart = y;
        angleStart = angle;
        angleEnd = angle - (double)curvature*length;
        widthStart = width;
        Command widthChange = findCommand(0x85);
        widthEnd = (widthChange == null) ? width : widthChange.getArgument(2);
        double ts = angleStart*2*Math.PI/65536.0;
        if (curvature == 0) {
            radius = 0;
            posXEnd = x - length*Math.sin(ts);
            posYEnd = y + length*Math.cos(ts);
        }
        else {
            double te = angleEnd*2*Math.PI/65536.0;
            radius = 65536.0/(2*Math.PI*curvature);
            posXCenter = x + radius*Math.cos(ts);
            posYCenter = y + radius*Math.sin(ts);
            posXEnd = posXCenter - radius*Math.cos(te);
            posYEnd = posYCenter - radius*Math.sin(te);
        }
    }
    
    public List<Command> getCommands() {
        return commands;
    }
    
    public int getLength() {
        return length;
    }
    
    public void setLength(int length) {
        this.length = length;
    }
    
    /** Positive curvature turns right. */
    public int getCurvature() {
        return curvature;
    }
    
    public void setCurvature(int curvature) {
        this.curvature = curvature;
    }
    
    public int getHeight() {
        return height;
    }
    
    public void setHeight(int height) {
        this.height = height;
    }
    
    public int getFlags() {
        return flags;
    }
    
    public void setFlags(int flags) {
        this.flags = flags;
    }
    
    /** Width of the right verge. */
    public int getFenceDistR() {
        return fenceDistR;
    }
    
    public void setFenceDistR(int fenceDistR) {
        this.fenceDistR = fenceDistR;
    }
    
    /** Width of the left verge. */
    public int getFenceDistL() {
        return fenceDistL;
    }
    
    public void setFenceDistL(int fenceDistL) {
        this.fenceDistL = fenceDistL;
    }
    
    public double getAngleStart() {
        return angleStart;
    }
    
    public double getAngleEnd() {
        return angleEnd;
    }
    
    public int getWidthStart() {
        return widthStart;
    }
    
    public int getWidthEnd() {
        return widthEnd;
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
    
    /** Signed: positive for a right-hand corner, 0 for a straight. */
    public double getRadius() {
        return radius;
    }
}
