/*
 * Checks, against the user preferences node "prirevo" cleared first, that RecentFiles rejects an
 * empty path, keeps the four newest paths newest first, moves a path added again to the top
 * without a copy, and that a new instance reads the same list.
 */
package prirevo.data.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.prefs.Preferences;

import org.junit.Test;

public class RecentFilesTest {
    
    @Test
    public void keepsFourNewestFirstWithoutCopies() throws Exception {
        Preferences.userRoot().node("prirevo").clear();
        RecentFiles recent = new RecentFiles();
        assertFalse(recent.addNewFile(""));
        assertEquals(0, recent.getNumberFiles());
        assertEquals("", recent.getRecentFilePath(0));
        
        for (String path : new String[] {"/a/1.DAT", "/a/2.DAT", "/a/3.DAT", "/a/4.DAT", "/a/5.DAT"})
            assertTrue(recent.addNewFile(path));
        // Adding 5.DAT left 5, 4, 3, 2 and dropped 1; adding 3.DAT again gives 3, 5, 4, 2.
        assertTrue(recent.addNewFile("/a/3.DAT"));
        
        // A new reader sees the stored list: the copy moved up, the oldest dropped.
        RecentFiles stored = new RecentFiles();
        assertEquals(4, stored.getNumberFiles());
        assertEquals("/a/3.DAT", stored.getRecentFilePath(0));
        assertEquals("/a/5.DAT", stored.getRecentFilePath(1));
        assertEquals("/a/4.DAT", stored.getRecentFilePath(2));
        assertEquals("/a/2.DAT", stored.getRecentFilePath(3));
        assertEquals("3.DAT", stored.getRecentFileName(0));
    }
}
