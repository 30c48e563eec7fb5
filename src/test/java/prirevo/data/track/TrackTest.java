package prirevo.data.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class TrackTest {
    
    static final File SAMPLE = new File("stubs/sample-track.dat");
    
    @Test
    public void layoutOfTheSampleTrack() {
        Track track = new Track();
        assertTrue(track.load(SAMPLE));
        TrackSegments sections = track.getTrackSegments();
        assertEquals(10, sections.size());
        
        // The four right-hand corners bring the circuit back to its start, a full turn lower.
        TrackSegment last = sections.getAt(10);
        assertEquals(0, last.getPosXEnd(), 1e-6);
        assertEquals(0, last.getPosYEnd(), 1e-6);
        assertEquals(-65536, last.getAngleEnd(), 1e-6);
        TrackSegment corner = sections.getAt(3);
        assertEquals(corner.getAngleStart() - 1024*16, corner.getAngleEnd(), 1e-6);
        assertEquals(65536/(2*Math.PI*1024), corner.getRadius(), 1e-9);
        assertEquals(corner.getRadius(), corner.getPosXEnd(), 1e-6);
        assertEquals(100 + corner.getRadius(), corner.getPosYEnd(), 1e-6);
        
        // Command 0x85 on the fourth section sets the width it ends at, and the next starts there.
        assertEquals(4096, sections.getAt(4).getWidthStart());
        assertEquals(6144, sections.getAt(4).getWidthEnd());
        assertEquals(6144, sections.getAt(5).getWidthStart());
        
        // The pit lane starts where the section with command 0x86 starts, at the header width.
        TrackSegment pitStart = track.getPitlaneSegments().getAt(1);
        assertEquals(5, track.getPitlaneSegments().size());
        assertEquals(0, pitStart.getPosXStart(), 1e-9);
        assertEquals(10, pitStart.getPosYStart(), 1e-9);
        assertEquals(4096, pitStart.getWidthStart());
        // The pit lane's left swing and the corners' ends bound the layout.
        assertEquals(new Rectangle(-12, -10, 72, 120), track.getBoundingRectangle());
        
        // The fourth line segment heads east, moves one unit to the right (south), then turns.
        CCLine line = track.getCCLine();
        assertEquals(11, line.size());
        CCLineSegment shifted = line.getAt(4);
        CCLineSegment shift = shifted.getShiftSegment();
        double t = shifted.getAngleStart();
        assertEquals(-Math.PI/2, t, 1e-3);
        assertEquals(line.getAt(3).getPosXEnd(), shift.getPosXStart(), 1e-9);
        assertEquals(shift.getPosXStart() + Math.cos(t), shift.getPosXEnd(), 1e-9);
        assertEquals(shift.getPosYStart() + Math.sin(t), shift.getPosYEnd(), 1e-9);
        assertEquals(shift.getPosYEnd() + 10430/1024.0*Math.sin(t), shifted.getPosYCenter(), 1e-9);
        assertEquals(shifted.getAngleStart() - 16/(10430/1024.0), shifted.getAngleEnd(), 1e-9);
        // A wide radius is high x 65536 plus the unsigned low part.
        assertEquals(-98304, line.getAt(5).getRadiusValue());
        assertFalse(line.getAt(5).turnsRight());
    }
    
    @Test
    public void loadRejectsBadFiles() throws Exception {
        byte[] good = Files.readAllBytes(SAMPLE.toPath());
        assertFalse(new Track().load(new File("stubs/no-such-track.dat")));
        assertFalse(new Track().load(write(Arrays.copyOf(good, 3))));
        
        byte[] wrongChecksum = good.clone();
        wrongChecksum[0x1040]++;
        assertFalse(new Track().load(write(wrongChecksum)));
        
        // Cut inside the track sections, with a right checksum.
        assertFalse(new Track().load(write(withChecksum(Arrays.copyOf(good, 0x1060)))));
        
        // 0x86 becomes 0xB0, which is no command.
        byte[] unknownCommand = good.clone();
        assertEquals((byte)0x86, unknownCommand[0x1037]);
        unknownCommand[0x1037] = (byte)0xB0;
        assertFalse(new Track().load(write(withChecksum(Arrays.copyOf(unknownCommand, good.length - 4)))));
    }
    
    private static byte[] withChecksum(byte[] body) {
        ByteBuffer file = ByteBuffer.allocate(body.length + 4).order(ByteOrder.LITTLE_ENDIAN);
        return file.put(body).putInt(Track.checksum(body, body.length)).array();
    }
    
    private static File write(byte[] bytes) throws Exception {
        File file = File.createTempFile("track", ".dat");
        file.deleteOnExit();
        Files.write(file.toPath(), bytes);
        return file;
    }
}
