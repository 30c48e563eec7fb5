package prirevo.data.gui;

import java.io.File;
import java.util.ArrayList;
import java.util.prefs.Preferences;

/**
 * The four most recently opened track files, newest first, kept under the keys "RecentFile0"
 * to "RecentFile3" in the user preference node "prirevo".
 */
public class RecentFiles {
    
    private static final int MAX_FILES = 4;
    
    private Preferences prefs = Preferences.userRoot().node("prirevo");
    private ArrayList<String> paths = new ArrayList<String>();
    
    /** Reads the stored list. */
    public RecentFiles() {
        for (int i = 0; i < MAX_FILES; i++) {
            String path = prefs.get("RecentFile" + i, "");
            if (path.compareTo("") != 0)
                paths.add(path);
        }
    }
    
    /** Returns the path at this place, or "" when the place is empty. */
    public String getRecentFilePath(int index) {
        return (index < paths.size()) ? paths.get(index) : "";
    }
    
    /** Returns the file name of the path at this place, without its folders. */
    public String getRecentFileName(int index) {
        return new File(getRecentFilePath(index)).getName();
    }
    
    public int getNumberFiles() {
        return paths.size();
    }
    
    /**
     * Puts the path at the top, drops an earlier copy of it and keeps four, then stores the list.
     * An empty path adds nothing and returns false.
     */
    public boolean addNewFile(String path) {
        if (path.compareTo("") == 0)
            return false;
        paths.remove(path);
        paths.add(0, path);
        if (paths.size() > MAX_FILES)
            paths.remove(MAX_FILES);
        for (int i = 0; i < MAX_FILES; i++)
            prefs.put("RecentFile" + i, getRecentFilePath(i));
        return true;
    }
}
