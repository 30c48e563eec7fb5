package prirevo.gui;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Sets the look and feel chosen in the options window.
 */
public class ThemeManager {
    
    /**
     * Sets the look and feel named by an options window entry and updates the window. One that
     * this machine lacks is reported on standard error and changes nothing.
     */
    public void setUserInterfaceType(String mode, MainGUI window) {
        String className;
        if (mode.equals("System Default"))
            className = UIManager.getSystemLookAndFeelClassName();
        else if (mode.equals("Metal"))
            className = "javax.swing.plaf.metal.MetalLookAndFeel";
        else if (mode.equals("Windows"))
            className = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
        else if (mode.equals("GTK"))
            className = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";
        else
            className = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
        try {
            UIManager.setLookAndFeel(className);
            SwingUtilities.updateComponentTreeUI(window);
        } catch (Exception e) {
            System.err.println("The look and feel " + mode + " is not available: " + e);
        }
    }
}
