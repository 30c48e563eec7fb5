package prirevo.data.track;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * A track file (F1CTxx.DAT): its data header, track sections, computer-car line and pit lane
 * sections, laid out in track length units with the track starting at (0, 0).
 */
public class Track {
    
    private TrackDataHeader trackDataHeader;
    private TrackSegments trackSegments;
    private CCLine ccLine;
    private TrackSegments pitlaneSegments;
    
    /**
     * Reads a track file and lays it out. Returns false for a file that is missing, too short,
     * has a wrong checksum or is not a track file.
     */
    public boolean load(File file) {
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            ByteBuffer data = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            int checksumPos = bytes.length - 4;
            if (checksum(bytes, checksumPos) != data.getInt(checksumPos))
                return false;
            data.limit(checksumPos);
            data.position((data.getShort(0x100C) & 0xFFFF) + 0x1010);
            trackDataHeader = new TrackDataHeader(data);
            trackSegments = readSegments(data);
            ccLine = readCCLine(data);
            // Skips the computer-car setup.
            data.position(data.position() + 38);
            pitlaneSegments = readSegments(data);
        } catch (Exception e) {
            return false;
        }
        calculateTrackLayout();
        calculateCCLine();
        return true;
    }
    
    /**
     * The checksum of the bytes before end as the file stores it: the sum of the bytes in the low
     * 16 bits, the rotating sum in the high 16 bits.
     */
    static int checksum(byte[] bytes, int end) {
        int sum = 0;
        int rotated = 0;
        for (int i = 0; i < end; i++) {
            sum = (sum + (bytes[i] & 0xFF)) & 0xFFFF;
            rotated = (((rotated << 3) | (rotated >>> 13)) + (bytes[i] & 0xFF)) & 0xFFFF;
        }
        return (rotated << 16) | sum;
    }
    
    /** Reads sections, each after its commands, up to FF FF. */
    private TrackSegments readSegments(ByteBuffer data) throws IOException {
        TrackSegments segments = new TrackSegments();
        ArrayList<Command> commands = new ArrayList<Command>();
        while (true) {
            int b0 = data.get() & 0xFF;
            int b1 = data.get() & 0xFF;
            if (b0 == 0xFF && b1 == 0xFF)
                return segments;
            if (b1 >= 0x80) {
                int count = Command.getArgumentCount(b1);
                if (count < 0)
                    throw new IOException("Unknown command code " + b1);
                int[] arguments = new int[count];
                arguments[0] = b0;
                for (int i = 1; i < count; i++)
                    arguments[i] = data.getShort();
                commands.add(new Command(b1, arguments));
            }
            else {
                data.position(data.position() - 2);
                segments.add(new TrackSegment(data, commands));
                commands = new ArrayList<Command>();
            }
        }
    }
    
    /** Reads the computer-car line up to 00 00. */
    private CCLine readCCLine(ByteBuffer data) {
        CCLine line = new CCLine();
        int length = data.get() & 0xFF;
        data.get();
        line.add(new CCLineSegment(true, length, data.getShort(), data.getShort(), data.getShort()));
        while (true) {
            length = data.get() & 0xFF;
            int type = data.get() & 0xFF;
            if (length == 0 && type == 0)
                return line;
            int correction = data.getShort();
            // A wide radius is high x 65536 + low, with the low part unsigned.
            int radius = (type == 0x40) ? (data.getShort() << 16) | (data.getShort() & 0xFFFF) : data.getShort();
            line.add(new CCLineSegment(false, length, 0, correction, radius));
        }
    }
    
    /**
     * Lays out the track from (0, 0) and the header's start angle, then the pit lane from the
     * start of the section carrying command 0x86 (the track's start if none does).
     */
    public void calculateTrackLayout() {
        layOut(trackSegments, 0, 0, trackDataHeader.getStartAngle());
        double x = 0;
        double y = 0;
        double angle = trackDataHeader.getStartAngle();
        for (TrackSegment s : trackSegments) {
            if (s.findCommand(0x86) != null) {
                x = s.getPosXStart();
                y = s.getPosYStart();
                angle = s.getAngleStart();
                break;
            }
        }
        layOut(pitlaneSegments, x, y, angle);
    }
    
    /** Lays out each section from where the one before it ended, the first at the header width. */
    private void layOut(TrackSegments segments, double x, double y, double angle) {
        int width = trackDataHeader.getStartWidth();
        for (TrackSegment s : segments) {
            s.calculateLayout(x, y, angle, width);
            x = s.getPosXEnd();
            y = s.getPosYEnd();
            angle = s.getAngleEnd();
            width = s.getWidthEnd();
        }
    }
    
    /** Lays out the computer-car line from the track's start and the header's start angle. */
    public void calculateCCLine() {
        double x = 0;
        double y = 0;
        double angle = trackDataHeader.getStartAngle()*2*Math.PI/65536.0;
        for (CCLineSegment c : ccLine) {
            c.calculateLayout(x, y, angle);
            x = c.getPosXEnd();
            y = c.getPosYEnd();
            angle = c.getAngleEnd();
        }
    }
    
    /** The rectangle, in length units, around the laid-out track and pit lane. */
    public Rectangle getBoundingRectangle() {
        Rectangle bounds = new Rectangle();
        ArrayList<TrackSegment> all = new ArrayList<TrackSegment>(trackSegments);
        all.addAll(pitlaneSegments);
        for (TrackSegment s : all) {
            bounds.add((int)Math.round(s.getPosXStart()), (int)Math.round(s.getPosYStart()));
            bounds.add((int)Math.round(s.getPosXEnd()), (int)Math.round(s.getPosYEnd()));
        }
        return bounds;
    }
    
    public TrackDataHeader getTrackDataHeader() {
        return trackDataHeader;
    }
    
    public TrackSegments getTrackSegments() {
        return trackSegments;
    }
    
    public TrackSegments getPitlaneSegments() {
        return pitlaneSegments;
    }
    
    public CCLine getCCLine() {
        return ccLine;
    }
}
