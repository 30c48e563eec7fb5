/*
 * Shows a small internal frame for picking the look and feel. The choices depend on the operating
 * system, and the stored choice is preselected when the window opens. OK stores the chosen name in
 * user preferences and applies it to the main window through ThemeManager, and Cancel only closes.
 * Both buttons close the frame and ignore any veto.
 */
package prirevo.gui;

import java.util.prefs.Preferences;

/**
 * Internal frame for choosing the look and feel. The choice is stored under the key "CFUIMode" in
 * the user preference node "prirevo".
 */
public class OptionsWindow extends javax.swing.JInternalFrame {
    
    /** Creates new form OptionsWindow */
    public OptionsWindow(MainGUI m) {
        // Creates the combo box, so it must come before the items are added.
        initComponents();
        mainWindow =m;
        // The list always starts with these two entries and ends with Motif.
        interfaceModeSelector.addItem("System Default");
        interfaceModeSelector.addItem("Metal");
        // The operating system name is matched case-insensitively: a name containing "Windows"
        // adds a Windows entry and one containing "Linux" adds GTK, so most lists hold four
        // entries and others hold three.
        if (System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") != -1)
            interfaceModeSelector.addItem("Windows");
        if (System.getProperty("os.name").toUpperCase().indexOf("LINUX") != -1)
            interfaceModeSelector.addItem("GTK");
        interfaceModeSelector.addItem("Motif");
        Preferences prefs = Preferences.userRoot().node("prirevo");
        // An empty default stands for no saved choice, in which case the first entry, "System
        // Default", stays selected.
        String mode = prefs.get("CFUIMode", "");
        if (mode.compareTo("") != 0) {
            // A saved name missing from this list, such as "GTK" saved on Linux and read on
            // Windows, does not change the selection of this non-editable combo box.
            interfaceModeSelector.setSelectedItem(mode);
        }
        System.out.println("Operating System Detected: " + System.getProperty("os.name"));
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        mainPanel = new javax.swing.JPanel();
        optionsPanel = new javax.swing.JPanel();
        interfaceModeLabel = new javax.swing.JLabel();
        interfaceModeSelector = new javax.swing.JComboBox();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // A single cell, so the main panel fills the whole frame.
        getContentPane().setLayout(new java.awt.GridLayout(1, 1));

        mainPanel.setLayout(new java.awt.BorderLayout());

        // Label and selector side by side in two equal columns with 5-pixel gaps.
        optionsPanel.setLayout(new java.awt.GridLayout(1, 2, 5, 5));

        interfaceModeLabel.setText("Look and Feel Mode");
        optionsPanel.add(interfaceModeLabel);

        optionsPanel.add(interfaceModeSelector);

        mainPanel.add(optionsPanel, java.awt.BorderLayout.CENTER);

        // With a fixed row count the column count follows the number of components, so the two
        // buttons share the row in two columns.
        buttonPanel.setLayout(new java.awt.GridLayout(1, 3, 5, 5));

        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        mainPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);

        getContentPane().add(mainPanel);

        pack();
    }//GEN-END:initComponents
    
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // Save options
        Preferences prefs = Preferences.userRoot().node("prirevo");
        // Items are always added as strings, so the cast holds; the stored value is exactly the
        // displayed name.
        String mode = (String)interfaceModeSelector.getSelectedItem();
        // Saved before the theme is applied, so the choice is kept even if applying it fails.
        prefs.put("CFUIMode", mode);
        ThemeManager themeMgr = new ThemeManager();
        // The main window is passed so its component tree can take on the new look and feel.
        themeMgr.setUserInterfaceType(mode, mainWindow);
        try {
            // A veto on closing is ignored, and the setting has already been saved and applied by
            // then.
            this.setClosed(true);
        } catch (Exception e) {}
        
    }//GEN-LAST:event_okButtonActionPerformed
    
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        try {
            // Closes without touching preferences or the current look and feel.
            this.setClosed(true);
        } catch (Exception e) {}
    }//GEN-LAST:event_cancelButtonActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel interfaceModeLabel;
    /**
     * Holds only the look-and-feel names added in the constructor.
     */
    private javax.swing.JComboBox interfaceModeSelector;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JPanel optionsPanel;
    // End of variables declaration//GEN-END:variables
    
    private MainGUI mainWindow;
    
}
