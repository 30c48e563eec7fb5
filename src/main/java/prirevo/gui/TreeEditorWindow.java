/*
 * Builds a Swing tree over one Track and ties it to the TrackWindow that made it. The constructor
 * puts the data header, a folder of track segments, a folder of pit lane segments (each segment
 * with its commands as children) and a folder of computer-car line segments under one root, and
 * keeps the three folder nodes so later handlers can tell by identity which list a node is in. A
 * selection becomes a segment type and a 1-based index passed to the TrackWindow. A double-click
 * opens a SegmentEditGUI that is given both windows, and updateCurrentNode redraws the selected
 * node's label.
 */
package prirevo.gui;

import prirevo.data.track.CCLineSegment;
import prirevo.data.track.Command;
import prirevo.data.track.Track;
import prirevo.data.track.TrackDataHeader;
import prirevo.data.track.TrackSegment;
import prirevo.data.track.TrackSegments;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Internal frame with a tree of the track: the data header, the track and pit lane segments
 * with their commands beneath them, and the computer-car line segments. Selecting a segment or
 * a command highlights that segment on the map; a double-click opens an editor for the node.
 */
public class TreeEditorWindow extends javax.swing.JInternalFrame {
    
    /** Creates new form TreeEditorWindow */
    public TreeEditorWindow(Track t, TrackWindow w) {
        // Title, then resizable, not closable, maximizable and iconifiable, so the tree stays open
        // as long as its map does.
        super("Track Data", true, false, true, true);
        trackWindow = w;
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Track");
        // The header node has no children, and its label is fixed in nodeLabel.
        root.add(new DefaultMutableTreeNode(t.getTrackDataHeader()));
        trackNode = segmentNodes("Track Segments", t.getTrackSegments());
        root.add(trackNode);
        pitlaneNode = segmentNodes("Pit Lane Segments", t.getPitlaneSegments());
        root.add(pitlaneNode);
        ccLineNode = new DefaultMutableTreeNode("Computer Car Line");
        // Line segments get no command children, unlike the track and pit lane segments.
        for (CCLineSegment c : t.getCCLine())
            ccLineNode.add(new DefaultMutableTreeNode(c));
        root.add(ccLineNode);
        initComponents(root);
    }
    
    /**
     * Children follow the iteration order of segments, and a child's position plus one is both the
     * number in its label and the index that selection sends to the map.
     */
    private DefaultMutableTreeNode segmentNodes(String name, TrackSegments segments) {
        DefaultMutableTreeNode folder = new DefaultMutableTreeNode(name);
        for (TrackSegment s : segments) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(s);
            for (Command c : s.getCommands())
                node.add(new DefaultMutableTreeNode(c));
            folder.add(node);
        }
        return folder;
    }
    
    private void initComponents(DefaultMutableTreeNode root) {
        treeScroll = new javax.swing.JScrollPane();
        // Labels come from nodeLabel instead of toString; the cast holds because every node built
        // here is a DefaultMutableTreeNode.
        segmentTree = new javax.swing.JTree(root) {
            public String convertValueToText(Object value, boolean selected, boolean expanded,
                                             boolean leaf, int row, boolean hasFocus) {
                return nodeLabel((DefaultMutableTreeNode)value);
            }
        };
        
        segmentTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                segmentTreeValueChanged(evt);
            }
        });
        segmentTree.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // Acts on the current selection, not on the node under the pointer.
                if (evt.getClickCount() == 2)
                    openEditor();
            }
        });
        treeScroll.setViewportView(segmentTree);
        getContentPane().add(treeScroll, java.awt.BorderLayout.CENTER);
    }
    
    /** The node's number in its list with the values that an edit changes. */
    private String nodeLabel(DefaultMutableTreeNode node) {
        Object o = node.getUserObject();
        // The root has no parent and gets 0; any other node gets its position among its siblings
        // plus one, so the third child of the track folder is "Segment 3".
        int number = (node.getParent() == null) ? 0 : node.getParent().getIndex(node) + 1;
        if (o instanceof TrackDataHeader)
            return "Data Header";
        if (o instanceof TrackSegment) {
            TrackSegment s = (TrackSegment)o;
            return "Segment " + number + ": length " + s.getLength() + ", curvature " + s.getCurvature();
        }
        if (o instanceof CCLineSegment) {
            CCLineSegment c = (CCLineSegment)o;
            return "Segment " + number + ": length " + c.getLength() + ", radius " + c.getRadiusValue();
        }
        if (o instanceof Command) {
            Command c = (Command)o;
            // The code is shown in upper-case hexadecimal, so a code of 133 gives "Command 0x85".
            return "Command 0x" + Integer.toHexString(c.getCode()).toUpperCase() + ": " + c.getName();
        }
        // The root and the folder nodes hold Strings and show them unchanged.
        return o.toString();
    }
    
    private DefaultMutableTreeNode selectedNode() {
        // Null when nothing is selected.
        return (DefaultMutableTreeNode)segmentTree.getLastSelectedPathComponent();
    }
    
    /** A command selects the segment that it belongs to. */
    private void segmentTreeValueChanged(javax.swing.event.TreeSelectionEvent evt) {
        DefaultMutableTreeNode node = selectedNode();
        if (node == null)
            return;
        if (node.getUserObject() instanceof Command)
            node = (DefaultMutableTreeNode)node.getParent();
        TreeNode folder = node.getParent();
        // Compares the parent with the stored folder nodes by identity, so the header, the folders
        // and the root all get 0 and select nothing; the second pit lane segment gives
        // selectSegment(2, 2).
        int segmentType = (folder == trackNode) ? 1 : (folder == pitlaneNode) ? 2 : (folder == ccLineNode) ? 3 : 0;
        if (segmentType != 0)
            trackWindow.selectSegment(segmentType, folder.getIndex(node) + 1);
    }
    
    /** Opens an editor on the desktop pane for the selected header, segment or command. */
    private void openEditor() {
        DefaultMutableTreeNode node = selectedNode();
        // String nodes are the root and the folders, which have nothing to edit.
        if (node == null || node.getUserObject() instanceof String)
            return;
        Object o = node.getUserObject();
        SegmentEditGUI editor = new SegmentEditGUI(trackWindow, this);
        // The last branch takes any remaining node to be a command, which holds for the four kinds
        // of node built here.
        if (o instanceof TrackDataHeader)
            editor.editDataHeaders((TrackDataHeader)o);
        else if (o instanceof TrackSegment)
            editor.editTrackSegment((TrackSegment)o);
        else if (o instanceof CCLineSegment)
            editor.editBestLineSegment((CCLineSegment)o);
        else
            editor.editCmdParams((Command)o, ((Command)o).getArgumentNames());
        editor.setTitle(nodeLabel(node));
        // The editor goes on the same desktop pane as this tree.
        getDesktopPane().add(editor);
        editor.setVisible(true);
        editor.toFront();
        try {
            // Selecting can be vetoed; the trace is printed and the editor stays shown but
            // unselected.
            editor.setSelected(true);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
    
    /** Refreshes the selected node's label after an edit. */
    public void updateCurrentNode() {
        ((DefaultTreeModel)segmentTree.getModel()).nodeChanged(selectedNode());
    }
    
    private javax.swing.JTree segmentTree;
    private javax.swing.JScrollPane treeScroll;
    private TrackWindow trackWindow;
    /**
     * Used only by identity, to find which list a selected segment belongs to.
     */
    private DefaultMutableTreeNode trackNode;
    private DefaultMutableTreeNode pitlaneNode;
    private DefaultMutableTreeNode ccLineNode;
}
