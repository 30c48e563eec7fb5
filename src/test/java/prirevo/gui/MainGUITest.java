/*
 * Drives MainGUI on the event dispatch thread. Before each test it opens the sample track and
 * finds the desktop pane and the tree, and after each test it disposes of the window. Tests check
 * what opening shows, or open a SegmentEditGUI by a double-click, set table values, press a button
 * and read the changed model objects. Helpers find a tree node by list and segment number and
 * search the component hierarchy depth-first for a type or a button label.
 */
package prirevo.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import prirevo.data.gui.RecentFiles;
import prirevo.data.track.TrackDataHeader;
import prirevo.data.track.TrackSegment;

/**
 * Opens the sample track through the main window and works it as a user would. Needs a display.
 */
public class MainGUITest {
    
    /**
     * Absolute, so it can be compared with the path that RecentFiles returns after opening.
     */
    private static final String SAMPLE = new File("stubs/sample-track.dat").getAbsolutePath();
    
    private MainGUI gui;
    private JDesktopPane desktop;
    private JTree tree;
    
    @Before
    public void openSample() throws Exception {
        // A failed assertion inside invokeAndWait comes back wrapped in an
        // InvocationTargetException, so the test still fails.
        SwingUtilities.invokeAndWait(() -> {
            gui = new MainGUI();
            gui.openTrackFile(SAMPLE);
            desktop = (JDesktopPane)gui.getContentPane();
            // The first JTree found depth-first, the tree editor's.
            tree = find(desktop, JTree.class);
        });
    }
    
    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> gui.dispose());
    }
    
    @Test
    public void openingShowsTheTrackAndItsTreeAndRemembersTheFile() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JInternalFrame[] frames = desktop.getAllFrames();
            // Just the map and the tree editor, as no editor has been opened yet.
            assertEquals(2, frames.length);
            assertTrue(find(desktop, TrackWindow.class).isVisible());
            assertTrue(find(desktop, TreeEditorWindow.class).isVisible());
            assertNotNull(find(desktop, TrackPanel.class));
            assertEquals(SAMPLE, new RecentFiles().getRecentFilePath(0));
            // Item 4 of the first menu shows the file name of the newest recent file.
            assertEquals("sample-track.dat", gui.getJMenuBar().getMenu(0).getItem(4).getText());
        });
    }
    
    @Test
    public void curvatureEditLaysTheTrackOutAgain() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The third track section, a corner of length 16.
            DefaultMutableTreeNode node = node(1, 3);
            TrackSegment corner = (TrackSegment)node.getUserObject();
            TrackSegment next = (TrackSegment)node(1, 4).getUserObject();
            SegmentEditGUI editor = openEditor(node);
            JTable table = find(editor, JTable.class);
            table.setValueAt("0", 1, 1);
            // "long" is no number; the asserts below show the length stays 16 while the curvature
            // edit still applies.
            table.setValueAt("long", 0, 1);
            button(editor, "Apply Changes").doClick();
            
            assertEquals(0, corner.getCurvature());
            assertEquals(16, corner.getLength());
            assertEquals(corner.getAngleStart(), corner.getAngleEnd(), 0);
            // The corner starts at y 100, so as a straight 16 long it puts the next section's
            // start at 116.
            assertEquals(116, next.getPosYStart(), 1e-9);
            // Goes through nodeLabel, so it shows the label as rebuilt after the edit.
            assertTrue(tree.convertValueToText(node, true, false, false, 0, false).endsWith("curvature 0"));
        });
    }
    
    @Test
    public void widthChangeEditChangesTheWidths() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TrackSegment widened = (TrackSegment)node(1, 4).getUserObject();
            TrackSegment next = (TrackSegment)node(1, 5).getUserObject();
            // The first child of the fourth section is its width command, whose third row is the
            // new width.
            SegmentEditGUI editor = openEditor((DefaultMutableTreeNode)node(1, 4).getChildAt(0));
            JTable table = find(editor, JTable.class);
            assertEquals("New Width", table.getValueAt(2, 0));
            table.setValueAt("8192", 2, 1);
            // This button applies the edit and also hides the editor, as the last assert checks.
            button(editor, "Update Segment").doClick();
            
            assertEquals(8192, widened.getWidthEnd());
            assertEquals(8192, next.getWidthStart());
            assertFalse(editor.isVisible());
        });
    }
    
    @Test
    public void headerSidesAreEditedInALeftRightList() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Child 0 of the root is the data header.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getModel().getChild(tree.getModel().getRoot(), 0);
            TrackDataHeader header = (TrackDataHeader)node.getUserObject();
            JTable table = find(openEditor(node), JTable.class);
            // Editors differ by row: row 6 holds a JComboBox and row 0 text.
            assertTrue(table.getCellEditor(6, 1) instanceof SelectionTableCellEditor);
            assertTrue(table.getCellEditor(0, 1) instanceof TextTableCellEditor);
            ((JComboBox)table.getValueAt(6, 1)).setSelectedItem("Left");
            // The header width becomes the start width of the first track section, as checked
            // below.
            table.setValueAt("2048", 5, 1);
            button(find(desktop, SegmentEditGUI.class), "Apply Changes").doClick();
            
            assertEquals(-768, header.getPolePositionSide());
            TrackSegment first = (TrackSegment)node(1, 1).getUserObject();
            assertEquals(2048, first.getWidthStart());
        });
    }
    
    @Test
    public void themeManagerSetsMetalAndKeepsTheLookForOneItCannotSet() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ThemeManager themeManager = new ThemeManager();
            themeManager.setUserInterfaceType("Metal", gui);
            assertEquals("Metal", UIManager.getLookAndFeel().getName());
            // The test expects this look and feel to fail to set, so ThemeManager reports it and
            // Metal stays.
            themeManager.setUserInterfaceType("Windows", gui);
            assertEquals("Metal", UIManager.getLookAndFeel().getName());
        });
    }
    
    /** The tree node of a segment: list 1 is the track, 2 the pit lane, 3 the line. */
    private DefaultMutableTreeNode node(int list, int segment) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
        // Root child 0 is the header, so list is used as the child index directly; segment counts
        // from 1.
        return (DefaultMutableTreeNode)root.getChildAt(list).getChildAt(segment - 1);
    }
    
    /** Double-clicks the node and returns the editor that opens. */
    private SegmentEditGUI openEditor(DefaultMutableTreeNode node) {
        TreePath path = new TreePath(node.getPath());
        // Scrolling first makes getPathBounds return the row's bounds.
        tree.scrollPathToVisible(path);
        // Selecting first, because the double-click handler acts on the selection.
        tree.setSelectionPath(path);
        Rectangle bounds = tree.getPathBounds(path);
        // A click count of 2 reaches the tree's mouse listeners directly, as a double-click would.
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                                          bounds.x + 2, bounds.y + 2, 2, false, MouseEvent.BUTTON1));
        return find(desktop, SegmentEditGUI.class);
    }
    
    private static JButton button(Container container, String text) {
        // Null when no button has that text.
        return (JButton)components(container).filter(c -> c instanceof JButton && ((JButton)c).getText().equals(text))
            .findFirst().orElse(null);
    }
    
    private static <T> T find(Container container, Class<T> type) {
        return components(container).filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }
    
    private static Stream<Component> components(Container container) {
        // Pre-order: each component comes before its own children, so find returns the outermost
        // match first.
        return Arrays.stream(container.getComponents())
            .flatMap(c -> Stream.concat(Stream.of(c), c instanceof Container ? components((Container)c) : Stream.empty()));
    }
}
