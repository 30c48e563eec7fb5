/*
 * Runs the editor's main window: a frame whose content is a desktop pane that hosts every internal
 * frame the menus open (options, about and one track window per loaded file). Track files come
 * either from the open dialog or from the four recent-file items, and both paths end in
 * openTrackFile. A successful load records the path through RecentFiles and opens a TrackWindow; a
 * failed load shows an error dialog. Each recent-file refresh builds a new RecentFiles and reads
 * slots 0 to 3 into the four menu items. The window's close button and the Exit item both go
 * through quitPrireVo, which asks for confirmation before ending the process.
 */
package prirevo.gui;

import prirevo.data.gui.RecentFiles;
import prirevo.data.track.Track;

import java.awt.EventQueue;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JOptionPane;

public class MainGUI extends javax.swing.JFrame implements WindowListener{
    
    /** Creates new form MainGUI. */
    public MainGUI() {
        super("Chequered Flag - An open-source F1GP/WC editor");
        // Must run first, because every component and menu field used below is created inside
        // initComponents.
        initComponents();
        closingProgram = false;
        // Replaces the FlowLayout content pane that initComponents filled with the desktop pane
        // itself, so internal frames can use the full client area.
        setContentPane(mainEditorWindow);
        // Sends window events to this frame; only windowClosing does anything, by calling
        // quitPrireVo.
        addWindowListener(this);
        // This must come after initComponents, which sets EXIT_ON_CLOSE; otherwise the close
        // button would end the program without the confirmation in quitPrireVo.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Overrides the size that pack chose in initComponents.
        setSize(576, 432);
        setVisible(true);
        // Passes an empty path only to fill the recent-file items from the stored list at
        // start-up; either branch of updateRecentFileList refreshes all four items.
        updateRecentFileList("");
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    
    private void initComponents() {
        mainEditorWindow = new javax.swing.JDesktopPane();
        mainMenuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        openMenu = new javax.swing.JMenu();
        openTrack = new javax.swing.JMenuItem();
        menuSeparator3 = new javax.swing.JSeparator();
        optionsMenu = new javax.swing.JMenuItem();
        menuSeparator1 = new javax.swing.JSeparator();
        lastFileMenuOne = new javax.swing.JMenuItem();
        lastFileMenuTwo = new javax.swing.JMenuItem();
        lastFileMenuThree = new javax.swing.JMenuItem();
        lastFileMenuFour = new javax.swing.JMenuItem();
        menuSeparator2 = new javax.swing.JSeparator();
        exitItem = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        aboutItem = new javax.swing.JMenuItem();

        // This layout and the add below only matter until the constructor swaps in the desktop
        // pane as the content pane.
        getContentPane().setLayout(new java.awt.FlowLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                windowResizeEvent(evt);
            }
        });

        getContentPane().add(mainEditorWindow);

        fileMenu.setText("File");
        fileMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileMenuActionPerformed(evt);
            }
        });

        openMenu.setText("Open...");

        openTrack.setText("Track File");
        openTrack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadTrack(evt);
            }
        });

        openMenu.add(openTrack);

        fileMenu.add(openMenu);

        fileMenu.add(menuSeparator3);

        optionsMenu.setText("Options");
        optionsMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                optionsMenuActionPerformed(evt);
            }
        });

        fileMenu.add(optionsMenu);

        fileMenu.add(menuSeparator1);

        // "Item" is placeholder text; updateIndividualMenu replaces it with the file name or hides
        // the item.
        lastFileMenuOne.setText("Item");
        lastFileMenuOne.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lastFileMenuOneActionPerformed(evt);
            }
        });

        fileMenu.add(lastFileMenuOne);

        lastFileMenuTwo.setText("Item");
        lastFileMenuTwo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lastFileMenuTwoActionPerformed(evt);
            }
        });

        fileMenu.add(lastFileMenuTwo);

        lastFileMenuThree.setText("Item");
        lastFileMenuThree.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lastFileMenuThreeActionPerformed(evt);
            }
        });

        fileMenu.add(lastFileMenuThree);

        lastFileMenuFour.setText("Item");
        lastFileMenuFour.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lastFileMenuFourActionPerformed(evt);
            }
        });

        fileMenu.add(lastFileMenuFour);

        fileMenu.add(menuSeparator2);

        exitItem.setText("Exit");
        exitItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitProgram(evt);
            }
        });

        fileMenu.add(exitItem);

        mainMenuBar.add(fileMenu);

        helpMenu.setText("Help");
        aboutItem.setText("About");
        aboutItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutItemActionPerformed(evt);
            }
        });

        helpMenu.add(aboutItem);

        mainMenuBar.add(helpMenu);

        setJMenuBar(mainMenuBar);

        // Sizes the frame to its contents; the constructor then sets a fixed size instead.
        pack();
    }//GEN-END:initComponents
    
    /**
     * Because the frame does nothing on close by itself, answering No in quitPrireVo leaves the
     * window open.
     */
    public void windowClosing(WindowEvent e) {
        quitPrireVo();
    }
    
    public void windowOpened(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
    
    private void optionsMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_optionsMenuActionPerformed
        // Passes this frame so the options window can apply a new look and feel to it.
        OptionsWindow optionsPanel = new OptionsWindow(this); 
        optionsPanel.setVisible(true);
        optionsPanel.setTitle("Chequered Flag Options");
        // The frame must be added to the desktop pane before toFront and setSelected can take
        // effect inside it.
        mainEditorWindow.add(optionsPanel);
        optionsPanel.toFront();
        try {
            // setSelected can throw a veto exception; it is only printed, and the window stays
            // open either way.
            optionsPanel.setSelected(true);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        
    }//GEN-LAST:event_optionsMenuActionPerformed
    
    /**
     * The four recent-file items map to slots 3, 2, 1 and 0 of RecentFiles, counting from the top
     * item as slot 0.
     */
    private void lastFileMenuFourActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lastFileMenuFourActionPerformed
        recentFileMenuHandler(3);
    }//GEN-LAST:event_lastFileMenuFourActionPerformed
    
    private void lastFileMenuThreeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lastFileMenuThreeActionPerformed
        recentFileMenuHandler(2);
    }//GEN-LAST:event_lastFileMenuThreeActionPerformed
    
    private void lastFileMenuTwoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lastFileMenuTwoActionPerformed
        recentFileMenuHandler(1);
    }//GEN-LAST:event_lastFileMenuTwoActionPerformed
    
    private void lastFileMenuOneActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lastFileMenuOneActionPerformed
        recentFileMenuHandler(0);
    }//GEN-LAST:event_lastFileMenuOneActionPerformed
    
    /**
     * Reads the stored path for slot menuOption (0 to 3) from a fresh RecentFiles and opens it; a
     * path that no longer loads ends in the error dialog from openTrackFile.
     */
    public void recentFileMenuHandler(int menuOption)
    {
        RecentFiles recentFiles = new RecentFiles();
        openTrackFile(recentFiles.getRecentFilePath(menuOption));
    }
    
    private void aboutItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aboutItemActionPerformed
        AboutGUI aboutPanel = new AboutGUI();
        aboutPanel.setVisible(true);
        aboutPanel.setTitle("About Chequered Flag");
        mainEditorWindow.add(aboutPanel);
        aboutPanel.toFront();
        try {
            // As with the options window, a vetoed selection is only printed.
            aboutPanel.setSelected(true);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        
    }//GEN-LAST:event_aboutItemActionPerformed
    
    /**
     * Called on every resize of the frame but does nothing, so open internal frames keep their own
     * sizes.
     */
    final void windowResizeEvent(java.awt.event.ComponentEvent evt) {
    }
    
    /**
     * An empty stored path means the slot is unused, so its item is hidden; otherwise the item is
     * shown and labelled with the file name, not the full path.
     */
    public void updateIndividualMenu(javax.swing.JMenuItem menuItem, int menuOption)
    {
        RecentFiles recentFiles = new RecentFiles();
        if (recentFiles.getRecentFilePath(menuOption).compareTo("") == 0)
            menuItem.setVisible(false);
        else {
            menuItem.setVisible(true);
            menuItem.setText(recentFiles.getRecentFileName(menuOption));
        }
    }
    /**
     * addNewFile's result only decides the bottom separator: true always shows it, false shows it
     * unless the list holds no files. All four items are refreshed in both cases, so each hides or
     * shows on its own.
     */
    public void updateRecentFileList(String newTrack)
    {
        RecentFiles recentFiles = new RecentFiles();
        if (recentFiles.addNewFile(newTrack)) {
            menuSeparator2.setVisible(true);
            updateIndividualMenu(lastFileMenuOne, 0);
            updateIndividualMenu(lastFileMenuTwo, 1);
            updateIndividualMenu(lastFileMenuThree, 2);
            updateIndividualMenu(lastFileMenuFour, 3);
        }
        else {
            if (recentFiles.getNumberFiles() == 0)
                menuSeparator2.setVisible(false);
            else {
                menuSeparator2.setVisible(true);
            }
            updateIndividualMenu(lastFileMenuOne, 0);
            updateIndividualMenu(lastFileMenuTwo, 1);
            updateIndividualMenu(lastFileMenuThree, 2);
            updateIndividualMenu(lastFileMenuFour, 3);
        }
    }
    public void openTrackFile(String fileToOpen)
    {
        // A new Track replaces currentTrack on every attempt, so a failed load still discards the
        // previous one.
        File trackFile = new File(fileToOpen);
        currentTrack = new Track();
        if (currentTrack.load(trackFile)) {
            // Only a successful load is added to the recent list.
            updateRecentFileList(fileToOpen);
            // The track window is given the desktop pane's current size at the moment of opening
            // and placed at its top-left corner, so it fills the visible area.
            int parentWidth = mainEditorWindow.getWidth();
            int parentHeight = mainEditorWindow.getHeight();
            TrackWindow trackWindow = new TrackWindow(currentTrack, fileToOpen, this);
            trackWindow.reshape(0, 0, parentWidth, parentHeight);
            trackWindow.setVisible(true);
            mainEditorWindow.add(trackWindow);
            // Called after the window is added to the desktop, so its child windows are placed
            // relative to a parent that already has its size.
            trackWindow.positionWindows();
            trackWindow.toFront();
        }
        else
        {
            JOptionPane.showMessageDialog(this, "There was a problem loading the track file specified. \nIt is likely that this is either not a track file, or that the track itself is corrupt.\nPlease try another valid track file", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
    private void loadTrack(java.awt.event.ActionEvent evt) {
        // This is the project's own FileDialog, not the AWT class; showOpenDialog returns the
        // chosen path as a string.
        FileDialog loadTrackDialog = new FileDialog(this, true);
        String fileToOpen = new String();
        boolean errorThrown = false;
        
        try {
            fileToOpen = loadTrackDialog.showOpenDialog();
        } catch (Exception e) {
            // Any exception from the dialog cancels the open, so the empty initial path is never
            // passed on.
            errorThrown = true;
        }
        if (!errorThrown)
        {
            openTrackFile(fileToOpen);
        }
    }
    
    private void exitProgram(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitProgram
        quitPrireVo();
    }//GEN-LAST:event_exitProgram

    /**
     * The flag stops a second confirmation if this is reached again after Yes has been chosen; No
     * leaves both the flag and the program unchanged.
     */
    public void quitPrireVo()
    {
        if (!closingProgram) {
            int returnValue = JOptionPane.showConfirmDialog(this, "Are you sure you want to quit?", "Quit Chequered Flag", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (returnValue == JOptionPane.YES_OPTION)
            {
                closingProgram = true;
                // Ends the whole process with status 0, so open track windows are closed without
                // any further check.
                System.exit(0);
            }
        }
    }
    
    private void fileMenuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_fileMenuActionPerformed
    }//GEN-LAST:event_fileMenuActionPerformed
    
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds the frame on the event dispatch thread; the constructor already shows it, so this
        // setVisible call repeats that.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new MainGUI().setVisible(true);
            }
        });
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JMenuItem aboutItem;
    private javax.swing.JMenuItem exitItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenuItem lastFileMenuFour;
    private javax.swing.JMenuItem lastFileMenuOne;
    private javax.swing.JMenuItem lastFileMenuThree;
    private javax.swing.JMenuItem lastFileMenuTwo;
    /**
     * The desktop pane holding every internal frame; its size is what openTrackFile gives to new
     * track windows.
     */
    private javax.swing.JDesktopPane mainEditorWindow;
    private javax.swing.JMenuBar mainMenuBar;
    private javax.swing.JSeparator menuSeparator1;
    /**
     * The separator above Exit; it is hidden when the recent list is empty.
     */
    private javax.swing.JSeparator menuSeparator2;
    private javax.swing.JSeparator menuSeparator3;
    private javax.swing.JMenu openMenu;
    private javax.swing.JMenuItem openTrack;
    private javax.swing.JMenuItem optionsMenu;
    // End of variables declaration//GEN-END:variables
    private Track currentTrack;
    /**
     * Set true only right before System.exit in quitPrireVo.
     */
    private boolean closingProgram;
}
