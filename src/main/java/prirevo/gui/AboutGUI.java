/*
 * Builds a closable internal frame around one HTML label; the constructor's only step is
 * initComponents, which adds the label and then packs.
 */
package prirevo.gui;

/**
 * Internal frame that tells what the program is.
 */
public class AboutGUI extends javax.swing.JInternalFrame {
    
    /** Creates new form AboutGUI */
    public AboutGUI() {
        initComponents();
    }
    
    private void initComponents() {
        aboutLabel = new javax.swing.JLabel();
        
        setClosable(true);
        aboutLabel.setText("<html>An open-source editor for the track files (F1CTxx.DAT)<br>of F1GP / World Circuit.</html>");
        aboutLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(aboutLabel, java.awt.BorderLayout.CENTER);
        
        // Runs after the label is added so the frame takes the label's size plus its border.
        pack();
    }
    
    private javax.swing.JLabel aboutLabel;
}
