package prirevo.gui;

import javax.swing.JFileChooser;

/**
 * Asks the user for a file to open. The chooser is always modal over its parent.
 */
public class FileDialog {
    
    private java.awt.Frame parent;
    
    public FileDialog(java.awt.Frame parent, boolean modal) {
        this.parent = parent;
    }
    
    /**
     * Returns the chosen file's path. Throws when the user cancels or the chooser fails.
     */
    public String showOpenDialog() throws Exception {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
            throw new Exception("No file was chosen");
        return chooser.getSelectedFile().getPath();
    }
}
