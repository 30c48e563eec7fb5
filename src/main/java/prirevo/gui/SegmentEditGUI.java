/*
 * Edits one piece of track data in a single table inside an internal frame. One of four edit
 * methods picks what is edited: a track segment, the data headers, a best-line segment or a
 * command's parameters. Each one installs a matching table model, plus text cell renderers and
 * editors and, where cells can hold combo boxes, combo renderers and editors. updateData writes
 * the table back through the model's updateTrackData, then redraws the track map in the parent
 * track window and, for segments and best-line segments, refreshes the selected node in the tree
 * window. Apply writes and stays open, Update writes and closes, and Cancel closes without
 * writing. The Apply button is turned on by table property changes, except while command
 * parameters are shown.
 */
package prirevo.gui;

import prirevo.data.track.CCLineSegment;
import prirevo.data.track.Command;
import prirevo.data.track.TrackDataHeader;
import prirevo.data.track.TrackSegment;

/**
 * One instance edits one object at a time; calling another edit method replaces the table model
 * and its renderers.
 */
public class SegmentEditGUI extends javax.swing.JInternalFrame {
    
    /** Creates new form SegmentEditGUI */
    public SegmentEditGUI(TrackWindow t, TreeEditorWindow e) {
        initComponents();
        parentTrackWindow = t;
        parentObjectWindow = e;
        // Starts disabled; propertyChange turns it on later.
        this.applyButton.setEnabled(false);
    }
    
    /**
     * Segment cells use only the text renderer and editor.
     */
    public void editTrackSegment(TrackSegment s) {
        SegmentTableModel trackSegmentModel = new SegmentTableModel(s);
        segmentTable.setRowHeight(20);
        segmentTable.setDefaultRenderer(String.class, new TextTableCellRenderer());
        segmentTable.setDefaultEditor(String.class, new TextTableCellEditor());
        segmentTable.setModel(trackSegmentModel);
    }
    
    /**
     * Header cells may hold JComboBox values, so the combo renderer and editor are installed
     * alongside the text ones.
     */
    public void editDataHeaders(TrackDataHeader h) {
        HeaderTableModel trackDataHeaderModel = new HeaderTableModel(h);
        segmentTable.setRowHeight(20);
        segmentTable.setDefaultRenderer(String.class, new TextTableCellRenderer());
        segmentTable.setDefaultRenderer(javax.swing.JComboBox.class, new SelectionTableCellRenderer());
        segmentTable.setDefaultEditor(String.class, new TextTableCellEditor());
        segmentTable.setDefaultEditor(javax.swing.JComboBox.class, new SelectionTableCellEditor());
        // The model is set last, after the renderers and editors are in place.
        segmentTable.setModel(trackDataHeaderModel);
    }
    
    /**
     * Best-line cells can also hold combo boxes, so the same four renderers and editors are
     * installed as for headers.
     */
    public void editBestLineSegment(CCLineSegment c) {
        BestLineTableModel bestLineTableModel = new BestLineTableModel(c);
        segmentTable.setRowHeight(20);
        segmentTable.setDefaultRenderer(String.class, new TextTableCellRenderer());
        segmentTable.setDefaultRenderer(javax.swing.JComboBox.class, new SelectionTableCellRenderer());
        segmentTable.setDefaultEditor(String.class, new TextTableCellEditor());        
        segmentTable.setDefaultEditor(javax.swing.JComboBox.class, new SelectionTableCellEditor());
        segmentTable.setModel(bestLineTableModel);
        
    }
    
    /**
     * params is passed to the model with the command; only text renderers and editors are used.
     */
    public void editCmdParams(Command c, String[] params) {
        CmdParamTableModel cmdParamTableModel = new CmdParamTableModel(c, params);
        segmentTable.setRowHeight(20);
        segmentTable.setDefaultRenderer(String.class, new TextTableCellRenderer());        
        segmentTable.setDefaultEditor(String.class, new TextTableCellEditor());
        segmentTable.setModel(cmdParamTableModel);
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        tableScroll = new javax.swing.JScrollPane();
        segmentTable = new prirevo.gui.beans.JExtendedTable();
        buttonPanel = new javax.swing.JPanel();
        updateButton = new javax.swing.JButton();
        applyButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        
        setResizable(true);
        // Preferred size of 463 by 350 pixels; pack below applies it.
        setPreferredSize(new java.awt.Dimension(463, 350));
        // Placeholder model; it only shows until one of the edit methods replaces it, and
        // updateData does nothing while it is in place.
        segmentTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String [] {
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
                ));
                // Any bound property change on the table, not only a cell edit, reaches the
                // handler that enables Apply.
                segmentTable.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
                    public void propertyChange(java.beans.PropertyChangeEvent evt) {
                        SegmentEditGUI.this.propertyChange(evt);
                    }
                });
                
                tableScroll.setViewportView(segmentTable);
                
                getContentPane().add(tableScroll, java.awt.BorderLayout.CENTER);
                
                // Rows are fixed at one, so the three buttons end up in three equal columns.
                buttonPanel.setLayout(new java.awt.GridLayout(1, 2));
                
                updateButton.setText("Update Segment");
                updateButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        updateButtonActionPerformed(evt);
                    }
                });
                
                buttonPanel.add(updateButton);
                
                applyButton.setText("Apply Changes");
                applyButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        applyButtonActionPerformed(evt);
                    }
                });
                
                buttonPanel.add(applyButton);
                
                cancelButton.setText("Cancel Changes");
                cancelButton.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        cancelAction(evt);
                    }
                });
                
                buttonPanel.add(cancelButton);
                
                getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);
                
                pack();
    }
    
    /**
     * For command parameters Apply stays disabled, and the user saves them with Update, which
     * writes and then closes.
     */
    private void propertyChange(java.beans.PropertyChangeEvent evt) {
        if (!(segmentTable.getModel() instanceof CmdParamTableModel))
            this.applyButton.setEnabled(true);
        else
            this.applyButton.setEnabled(false);
    }
    
    private void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {                                            
        updateData();
        // Disabled again until the next property change on the table.
        this.applyButton.setEnabled(false);
    }
    
    public void closeEditorWindow() {
        try {
            // A vetoed close is ignored and the frame stays open.
            this.setClosed(true);
        } catch (Exception e) {}
    }
    /**
     * Picks the write-back by model type. Header and command-parameter changes only redraw the
     * track map, while segment and best-line changes also refresh the tree window's current node.
     * Any other model, such as the placeholder, writes nothing.
     */
    public void updateData() {
        if (segmentTable.getModel() instanceof HeaderTableModel) {
            ((HeaderTableModel)segmentTable.getModel()).updateTrackData();
            parentTrackWindow.updateTrackMap();
        }
        else if (segmentTable.getModel() instanceof SegmentTableModel) {
            ((SegmentTableModel)segmentTable.getModel()).updateTrackData();
            parentTrackWindow.updateTrackMap();
            parentObjectWindow.updateCurrentNode();
        }
        else if (segmentTable.getModel() instanceof BestLineTableModel) {
            ((BestLineTableModel)segmentTable.getModel()).updateTrackData();
            parentTrackWindow.updateTrackMap();
            parentObjectWindow.updateCurrentNode();
        }
        else if (segmentTable.getModel() instanceof CmdParamTableModel) {
            ((CmdParamTableModel)segmentTable.getModel()).updateTrackData();
            parentTrackWindow.updateTrackMap();
        }
    }
    private void updateButtonActionPerformed(java.awt.event.ActionEvent evt) {
        updateData();
        // Writes before closing, so the changes are not lost with the frame.
        closeEditorWindow();
    }
    
    private void cancelAction(java.awt.event.ActionEvent evt) {
        try {
            // Closes without calling updateData, so edits not yet applied are not written to the
            // track.
            this.setClosed(true);
        } catch (Exception e) {}
    }
    
    // Variables declaration - do not modify                     
    private javax.swing.JButton applyButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cancelButton;
    private prirevo.gui.beans.JExtendedTable segmentTable;
    private javax.swing.JScrollPane tableScroll;
    private javax.swing.JButton updateButton;
    // End of variables declaration                   
    
    private TrackWindow parentTrackWindow;
    /**
     * Only its current node is refreshed, and only after segment and best-line writes.
     */
    private TreeEditorWindow parentObjectWindow;
}
