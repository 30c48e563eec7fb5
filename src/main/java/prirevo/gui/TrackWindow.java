package prirevo.gui;

import prirevo.data.track.Track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Internal frame, titled with the track's file name, that shows the track map with buttons to
 * zoom and pan it. It opens the track's tree editor beside itself.
 */
public class TrackWindow extends javax.swing.JInternalFrame implements ActionListener {
    
    /** Pixels that one click of a pan button moves the map. */
    private static final int PAN_STEP = 50;
    
    /** Creates new form TrackWindow */
    public TrackWindow(Track t, String fileName, MainGUI m) {
        super(fileName, true, true, true, true);
        track = t;
        initComponents();
        trackPanel.setTrack(t);
    }
    
    private void initComponents() {
        trackPanel = new TrackPanel();
        buttonPanel = new javax.swing.JPanel();
        
        getContentPane().add(trackPanel, java.awt.BorderLayout.CENTER);
        
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 2, 2));
        String[] buttonNames = {"+", "-", "Centre", "Left", "Right", "Up", "Down"};
        for (int i = 0; i < buttonNames.length; i++) {
            javax.swing.JButton button = new javax.swing.JButton(buttonNames[i]);
            button.setMargin(new java.awt.Insets(1, 4, 1, 4));
            button.addActionListener(this);
            buttonPanel.add(button);
        }
        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);
    }
    
    /**
     * The buttons zoom in (+) and out (-), centre the track's start, or move the map the way
     * they name.
     */
    public void actionPerformed(ActionEvent evt) {
        String button = evt.getActionCommand();
        if (button.equals("+"))
            trackPanel.zoomIn();
        else if (button.equals("-"))
            trackPanel.zoomOut();
        else if (button.equals("Centre"))
            trackPanel.panCenter();
        else if (button.equals("Left"))
            trackPanel.panX(-PAN_STEP);
        else if (button.equals("Right"))
            trackPanel.panX(PAN_STEP);
        else if (button.equals("Up"))
            trackPanel.panY(-PAN_STEP);
        else if (button.equals("Down"))
            trackPanel.panY(PAN_STEP);
    }
    
    /**
     * Must run once this window is on the desktop pane: opens the tree editor beside it, the map
     * taking two thirds of the pane's width and the editor the rest.
     */
    public void positionWindows() {
        javax.swing.JDesktopPane desktop = getDesktopPane();
        int mapWidth = desktop.getWidth()*2/3;
        TreeEditorWindow treeEditor = new TreeEditorWindow(track, this);
        reshape(0, 0, mapWidth, desktop.getHeight());
        treeEditor.reshape(mapWidth, 0, desktop.getWidth() - mapWidth, desktop.getHeight());
        treeEditor.setVisible(true);
        desktop.add(treeEditor);
    }
    
    /** Lays the track out again from its values and redraws it. */
    public void updateTrackMap() {
        trackPanel.redrawMap();
    }
    
    /** Highlights a segment: type 1 the track, 2 the pit lane, 3 the line; index from 1. */
    public void selectSegment(int segmentType, int index) {
        trackPanel.selectSegment(segmentType, index);
    }
    
    private javax.swing.JPanel buttonPanel;
    private TrackPanel trackPanel;
    private Track track;
}
