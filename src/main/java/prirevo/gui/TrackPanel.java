/*
 * Draws a track in a Swing panel: `paintComponent` clears the background, outlines every track
 * segment and then every pit lane segment, adds each segment's kerbs and fence, and finally draws
 * the CC line on top. Straights are drawn as quadrilaterals and turns as pairs of arcs
 * approximated by `drawArc`. Drawing goes through one `AffineTransform`, `standardTrans`, which is
 * always a y flip plus a translation, while zoom is applied as `m_scale`, a factor multiplied into
 * every coordinate. The mouse listener and the zoom and pan methods change only that transform and
 * scale, then request a repaint. `paintFence` carries the previous segment's fence distances and
 * any pending bridge endpoints from one call to the next, so segments must be painted in order,
 * and that state is reset before each loop. `setTrack` must be called before the panel is first
 * painted, because `paintComponent` dereferences `m_track` without a check.
 */
package prirevo.gui;

import prirevo.data.track.CCLine;
import prirevo.data.track.CCLineSegment;
import prirevo.data.track.Track;
import prirevo.data.track.TrackSegment;
import prirevo.data.track.TrackSegments;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;

import javax.swing.JPanel;

/**
 * JPanel visual representation of a track. Takes a track and draws it
 * onto the screen.
 */
public class TrackPanel extends JPanel
{
    // Constants for converting from the track units (2^16/2pi) into
    // degrees and radians, respectively
    static double ANGLE_SCALE_DEG = 360/65536.0;
    /**
     * Example: 16384 track units times 2π/65536 gives π/2 radians, and 65536 units give one full
     * turn.
     */
    static double ANGLE_SCALE_RAD = 2*Math.PI/65536.0;
    
    // Track
    private Track m_track;
    
    /**
     * Every rebuild applies `scale(1,-1)` first and then a translation, so a point is translated
     * and then flipped. The matrix's x translation is therefore the screen offset in pixels, and
     * its y translation is the negated argument passed to `translate`.
     */
    private AffineTransform standardTrans;
    /**
     * Multiplied into coordinates before drawing rather than placed in the transform, so zooming
     * moves and spreads points without thickening the stroked lines.
     */
    private double m_scale;
    /**
     * While true, the next paint replaces both `m_scale` and `standardTrans` with values that fit
     * the track's bounding rectangle to the panel.
     */
    private boolean m_fFirstTime; // true until the first paint after a track is set
    /**
     * The previous segment's fence distance on each side, used as the fence offset at the start of
     * the current segment so consecutive fence pieces join. Both are seeded from the track header
     * before each paint loop.
     */
    private int m_nLeftFenceDistPrev; 
    private int m_nRightFenceDistPrev;
    
    // Variables used for bridged segments
    private int m_aXBridgePoints[];
    /**
     * Indices 0 and 1 hold the start and end of the pending left bridged span; indices 2 and 3
     * hold the right span. The X and Y arrays are parallel.
     */
    private int m_aYBridgePoints[];
    /**
     * True while a run of bridged segments is open on that side. While it is set, only the run's
     * end point is updated; the recorded line is drawn when the next fenced segment on that side
     * arrives.
     */
    private boolean m_fLeftFenceBridgedPrev;
    private boolean m_fRightFenceBridgedPrev;
    
    /**
     * Compared against the 1-based loop counters in the paint methods, so -1 selects nothing.
     */
    private int m_nSelectedTrackSegment;
    private int m_nSelectedPitLaneSegment;
    private int m_nSelectedCCLineSegment;

    /**
     * Private MouseAdapter class for this panel to handle mouse
     * events for zooming and dragging the track image.
     */
    private static class TPMouseListener extends MouseAdapter
     implements MouseMotionListener, MouseWheelListener
    {
        /**
         * Last mouse position of an active modifier drag, or null when no drag is active. Each
         * step is measured from here.
         */
        private Point dragPoint;
        private final TrackPanel panel;

        private TPMouseListener(final TrackPanel panel)
        {
            this.panel = panel;
        }

        /**
         * Shift takes precedence over Ctrl when both are held. With Ctrl alone, the zoom factor is
         * 1 + (dx + dy)/100; for example, moving 10 px right and 5 px down zooms by 1.15, and
         * moving up or left shrinks the view.
         */
        public void mouseDragged(MouseEvent e)
        {
            if (dragPoint != null) {
                // Drag with Shift or Ctrl held
                if ((e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK)) != 0) {
                    // Shift pans, otherwise zooms
                    if (e.isShiftDown()) {
                        panel.pan(e.getX()-dragPoint.x, e.getY()-dragPoint.y);
                    }
                    else {
                        panel.zoom(1.0+
                                   (e.getY() - dragPoint.y +
                                    e.getX() - dragPoint.x)/100.0);
                    }
                    // Moving the reference point to the current position makes each event apply
                    // only its own increment. Without this, the pan or zoom would compound over
                    // the whole drag.
                    dragPoint = e.getPoint();
                } else {
                    // Releasing both modifiers mid-drag abandons the drag, and a new press is
                    // needed to start another.
                    dragPoint = null;
                }
            }
        }
    
        public void mouseMoved(MouseEvent e)
        {}

        /**
         * A drag starts only on a single left click with Shift or Ctrl held. Other presses leave
         * `dragPoint` unchanged.
         */
        public void mousePressed(MouseEvent e)
        {
            if (e.getClickCount() == 1 &&
                e.getButton() == MouseEvent.BUTTON1 &&
                ((e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK)) != 0)) {
                dragPoint = e.getPoint();
            }
        }

        /**
         * Only a left-button release ends the drag; releasing other buttons has no effect on it.
         */
        public void mouseReleased(MouseEvent e)
        {
            if (e.getButton() == MouseEvent.BUTTON1) {
                dragPoint = null;
            }
        }

        /**
         * Positive scroll units zoom by 1.1; zero or negative units zoom by 0.9. Because 0.9 is
         * not the reciprocal of 1.1, one notch each way leaves the scale at 0.99 of where it
         * started.
         */
        public void mouseWheelMoved(MouseWheelEvent e)
        {
            double zoomFactor;
            if (e.getUnitsToScroll() > 0) {
                zoomFactor = 1.1;
            }
            else {
                zoomFactor = 0.9;
            }
            panel.zoom(zoomFactor);
        }
    }
    

    /** Creates new form TrackPanel */
    public TrackPanel() {
        // The layout, transform and scale set here are placeholders: `m_fFirstTime` is true, so
        // the first paint overwrites the transform and scale with a fitted view.
        initComponents();
        standardTrans = new AffineTransform();
        standardTrans.setToIdentity();
        standardTrans.translate(100.0,
                                400.0);
        standardTrans.scale(1.0, -1.0);
        m_scale = 1.5;
        m_fFirstTime = true;
        m_nSelectedTrackSegment = -1;
        m_nSelectedPitLaneSegment = -1;
        m_nSelectedCCLineSegment = -1;

        // Both mouse listener and mouse motion listener are needed
        final TPMouseListener listener = new TPMouseListener(this);
        // The same listener object is registered three times so that press, drag and wheel events
        // all reach one shared `dragPoint`.
        addMouseWheelListener(listener);
        addMouseListener(listener);
        addMouseMotionListener(listener);
    }
    
    private void initComponents()
    {
        setLayout(new java.awt.BorderLayout());
    }

    /**
     * Draw the current track. Has to redraw the entire track each
     * time.
     */
    public void paintComponent(Graphics g)
    {
        // `g` and `g2` are the same object, so colours set through `g` in the loops also apply to
        // `g2` drawing calls.
        Graphics2D  g2 = (Graphics2D) g;

        // The background is filled by hand over the whole panel before any track drawing.
        Dimension d = getSize();
        Color oldColor = g2.getColor();
        g2.setColor(this.getBackground());
        g2.fillRect(0, 0, d.width, d.height);
        g2.setColor(oldColor);

        // The scale is the smaller of width/(1.2·bw) and height/(1.2·bh), which leaves a margin.
        // Example: an 800×600 panel and a 4000×2000 bounding box give 0.167 and 0.25, so 0.167 is
        // chosen.
        if (m_fFirstTime) {
            m_fFirstTime = false;
            Rectangle boundingRect = m_track.getBoundingRectangle();
            double zoomX = d.getWidth()/(boundingRect.getWidth()*1.2);
            double zoomY = d.getHeight()/(boundingRect.getHeight()*1.2);
            if (zoomX > zoomY) {
                m_scale = zoomY;
            }
            else {
                m_scale = zoomX;
            }
            // With the flip applied first, screen x = s·x + W/2 − s·cx and screen y = H/2 + s·cy −
            // s·y. The bounding box centre (cx, cy) therefore lands at the panel centre (W/2,
            // H/2).
            standardTrans.setToIdentity();
            standardTrans.scale(1.0, -1.0);
            standardTrans.translate(d.getWidth()/2.0 -
                                    m_scale*boundingRect.getCenterX(),
                                    -d.getHeight()/2.0 -
                                    m_scale*boundingRect.getCenterY());
        }

        // The caller's transform is saved here and restored at the end, so the flip and
        // translation do not leak into Swing's later painting.
        AffineTransform myTransform = g2.getTransform();
        g2.transform(standardTrans);

        TrackSegments ts = m_track.getTrackSegments();
        // Bridge flags, bridge arrays and previous fence distances are re-seeded on every paint,
        // so state from the last frame cannot join onto this frame's first segment.
        m_fLeftFenceBridgedPrev = false;
        m_fRightFenceBridgedPrev = false;
        m_aXBridgePoints = new int[4];
        m_aYBridgePoints = new int[4];
        m_nLeftFenceDistPrev =
            m_track.getTrackDataHeader().getFenceDistL();
        m_nRightFenceDistPrev =
            m_track.getTrackDataHeader().getFenceDistR();
        // Segments are indexed from 1 to `size()` inclusive; the selected one is drawn in orange.
        for (int i=1; i <= ts.size(); i++) {
            TrackSegment t = ts.getAt(i);
            if (i == m_nSelectedTrackSegment) {
                g.setColor(Color.orange);
            }
            else {
                g.setColor(Color.black);
            }
            if (t.getCurvature() == 0) { // straight
                int xPoints[] = new int[4];
                int yPoints[] = new int[4];
                // The edge offset has length width/1024 in the direction of π minus the converted
                // start angle. The two edges lie at position ± (dx, −dy), so the stored position
                // is the midpoint between them.
                double dx = Math.cos(Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD)*
                    t.getWidthStart()/1024.0;
                double dy = Math.sin(Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD)*
                    t.getWidthStart()/1024.0;
                // `intValue()` truncates toward zero, so coordinates can be off by up to one pixel
                // after scaling.
                xPoints[0] = new Double((t.getPosXStart() - dx)*m_scale).intValue();
                yPoints[0] = new Double((t.getPosYStart() + dy)*m_scale).intValue();
                xPoints[1] = new Double((t.getPosXStart() + dx)*m_scale).intValue();
                yPoints[1] = new Double((t.getPosYStart() - dy)*m_scale).intValue();
                // A straight keeps its start direction, so the end offsets reuse the start angle
                // with the end width, letting the width taper.
                dx = Math.cos(Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD)*
                    t.getWidthEnd()/1024.0;
                dy = Math.sin(Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD)*
                    t.getWidthEnd()/1024.0;
                xPoints[2] = new Double((t.getPosXEnd() + dx)*m_scale).intValue();
                yPoints[2] = new Double((t.getPosYEnd() - dy)*m_scale).intValue();
                xPoints[3] = new Double((t.getPosXEnd() - dx)*m_scale).intValue();
                yPoints[3] = new Double((t.getPosYEnd() + dy)*m_scale).intValue();
                g.drawPolygon(xPoints, yPoints, 4);
            }
            else { // turn
                // Both edges are concentric with the segment centre, at the centre radius plus or
                // minus the width offset. Separate start and end radii let `drawArc` taper the
                // width.
                double outerRadiusInit =
                    (t.getRadius() + t.getWidthStart()/1024.0)*m_scale;
                double innerRadiusInit =
                    (t.getRadius() - t.getWidthStart()/1024.0)*m_scale;
                double outerRadiusFinal =
                    (t.getRadius() + t.getWidthEnd()/1024.0)*m_scale;
                double innerRadiusFinal =
                    (t.getRadius() - t.getWidthEnd()/1024.0)*m_scale;
                double angleInit = Math.PI- (t.getAngleStart()*ANGLE_SCALE_RAD);
                double angleFinal = Math.PI- (t.getAngleEnd()*ANGLE_SCALE_RAD);
                int centerX = new Double(t.getPosXCenter()*m_scale).intValue();
                int centerY = new Double(t.getPosYCenter()*m_scale).intValue();

                // `drawArc` only advances upward from its start angle. The left-turn branch
                // therefore passes the end angle first, together with the end radii as the
                // starting radii, so that the taper still matches the right ends.
                if (t.getCurvature() > 0) { // Right turn
                    drawArc(g2, centerX, centerY, angleInit, angleFinal,
                            outerRadiusInit, outerRadiusFinal);
                    drawArc(g2, centerX, centerY, angleInit, angleFinal,
                            innerRadiusInit, innerRadiusFinal);
                    // Closes the outline with a radial line across the segment's start. Each
                    // branch draws only the start edge.
                    g2.drawLine(centerX+new Double(outerRadiusInit*Math.cos(angleInit)).intValue(),
                                centerY-new Double(outerRadiusInit*Math.sin(angleInit)).intValue(),
                                centerX+new Double(innerRadiusInit*Math.cos(angleInit)).intValue(),
                                centerY-new Double(innerRadiusInit*Math.sin(angleInit)).intValue());
                }
                else { // left turn, swap start and final angle and radius
                    drawArc(g2, centerX, centerY, angleFinal, angleInit,
                            outerRadiusFinal, outerRadiusInit);
                    drawArc(g2, centerX, centerY, angleFinal, angleInit,
                            innerRadiusFinal, innerRadiusInit);
                    // The start edge is drawn from the unswapped start values, so it sits at the
                    // same end of the segment as in the right-turn branch.
                    g2.drawLine(centerX+new Double(outerRadiusInit*Math.cos(angleInit)).intValue(),
                                centerY-new Double(outerRadiusInit*Math.sin(angleInit)).intValue(),
                                centerX+new Double(innerRadiusInit*Math.cos(angleInit)).intValue(),
                                centerY-new Double(innerRadiusInit*Math.sin(angleInit)).intValue());
                }
            }
            // Kerbs and fence are drawn after the outline. `paintFence` reads and updates the
            // previous-segment state, so it must run once per segment in loop order.
            paintKerbs(t, g2);
            paintFence(t, g2);
        }    
        // Re-seeds the fence state so the track's last segment does not feed into the pit lane's
        // first fence piece.
        m_fLeftFenceBridgedPrev = false;
        m_fRightFenceBridgedPrev = false;
        m_nLeftFenceDistPrev =
            m_track.getTrackDataHeader().getFenceDistL();
        m_nRightFenceDistPrev =
            m_track.getTrackDataHeader().getFenceDistR();

        Color oldColor2 = g2.getColor();
        TrackSegments plts = m_track.getPitlaneSegments();
        // Pit lane segments are drawn in blue, or pink when selected. Unlike the main track loop,
        // turns here get no radial start edge.
        for (int i=1; i <= plts.size(); i++) {
            TrackSegment t = plts.getAt(i);
            if (i == m_nSelectedPitLaneSegment) {
                g.setColor(Color.pink);
            }
            else {
                g.setColor(Color.blue);
            }
            if (t.getCurvature() == 0) { // straight
                int xPoints[] = new int[4];
                int yPoints[] = new int[4];
                double dx = Math.cos(Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD)*
                    t.getWidthStart()/1024.0;
                double dy = Math.sin(Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD)*
                    t.getWidthStart()/1024.0;
                xPoints[0] = new Double((t.getPosXStart() - dx)*m_scale).intValue();
                yPoints[0] = new Double((t.getPosYStart() + dy)*m_scale).intValue();
                xPoints[1] = new Double((t.getPosXStart() + dx)*m_scale).intValue();
                yPoints[1] = new Double((t.getPosYStart() - dy)*m_scale).intValue();
                dx = Math.cos(Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD)*
                    t.getWidthEnd()/1024.0;
                dy = Math.sin(Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD)*
                    t.getWidthEnd()/1024.0;
                xPoints[2] = new Double((t.getPosXEnd() + dx)*m_scale).intValue();
                yPoints[2] = new Double((t.getPosYEnd() - dy)*m_scale).intValue();
                xPoints[3] = new Double((t.getPosXEnd() - dx)*m_scale).intValue();
                yPoints[3] = new Double((t.getPosYEnd() + dy)*m_scale).intValue();
                g.drawPolygon(xPoints, yPoints, 4);
            }
            else if (t.getCurvature() > 0) { // turn
                drawArc(g2,
                        new Double(t.getPosXCenter()*m_scale).intValue(),
                        new Double(t.getPosYCenter()*m_scale).intValue(),
                        Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD,
                        Math.PI-t.getAngleEnd()*ANGLE_SCALE_RAD,
                        (t.getRadius() + t.getWidthStart()/1024.0)*m_scale,
                        (t.getRadius() + t.getWidthEnd()/1024.0)*m_scale);
                drawArc(g2,
                        new Double(t.getPosXCenter()*m_scale).intValue(),
                        new Double(t.getPosYCenter()*m_scale).intValue(),
                        Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD,
                        Math.PI-t.getAngleEnd()*ANGLE_SCALE_RAD,
                        (t.getRadius() - t.getWidthStart()/1024.0)*m_scale,
                        (t.getRadius() - t.getWidthEnd()/1024.0)*m_scale);
            }
            else { // reverse turn, so need to swap start and final angle and radius
                // The swap for negative curvature keeps `drawArc`'s start angle first, as in the
                // main track loop.
                drawArc(g2,
                        new Double(t.getPosXCenter()*m_scale).intValue(),
                        new Double(t.getPosYCenter()*m_scale).intValue(),
                        Math.PI-t.getAngleEnd()*ANGLE_SCALE_RAD,
                        Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD,
                        (t.getRadius() + t.getWidthEnd()/1024.0)*m_scale,
                        (t.getRadius() + t.getWidthStart()/1024.0)*m_scale);
                drawArc(g2,
                        new Double(t.getPosXCenter()*m_scale).intValue(),
                        new Double(t.getPosYCenter()*m_scale).intValue(),
                        Math.PI-t.getAngleEnd()*ANGLE_SCALE_RAD,
                        Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD,
                        (t.getRadius() - t.getWidthEnd()/1024.0)*m_scale,
                        (t.getRadius() - t.getWidthStart()/1024.0)*m_scale);
            }
            paintKerbs(t, g2);
            paintFence(t, g2);
        }
        g2.setColor(oldColor2);

        // Drawn last so that the CC line lies over the track and pit lane outlines.
        paintCCLine(m_track.getCCLine(), g2);
        
        // Restores the transform saved before drawing.
        g2.setTransform(myTransform);
    }

    /**
     * Draws a polyline around a centre from `startAngle` to `finalAngle`, with the radius changing
     * linearly from `startRadius` to `finalRadius`. Points are computed as centre + r·cos and
     * centre − r·sin.
     */
    private void drawArc(Graphics2D g,
                         int centerX, int centerY,
                         double startAngle, double finalAngle,
                         double startRadius, double finalRadius)
    {
        // This only shortens spans longer than 2π. If `finalAngle` is not above `startAngle`, the
        // loop below never runs and a single chord joins the two end points.
        while (finalAngle-startAngle > 2*Math.PI) {
            finalAngle -= 2*Math.PI;
        }
        
        // Radius change per radian. Example: a radius going from 100 to 120 over π/2 gives about
        // 12.73 per radian. With equal angles the rate is not finite, but it is then unused
        // because the loop does not run.
        double radiusDiff = (finalRadius-startRadius)/(finalAngle-startAngle);
        double deltaAngle;
        // A chord of a circle with radius r spanning angle Δ is 2r·sin(Δ/2). Solving that for a
        // 10-unit chord gives Δ = 2·asin(5/r); for r = 100, Δ ≈ 0.1 rad. `Math.abs` keeps the step
        // positive for a negative radius. Radii up to 50 use 32 steps per full circle instead.
        if (Math.abs(startRadius) > 50) {
            // Step so that consecutive points are about 10 units apart
            deltaAngle =
                Math.abs(2*Math.asin(5/startRadius));
        }
        else {
            deltaAngle = 2*Math.PI/32;
        }
        double currAngle = startAngle;
        int lastX = centerX +
            new Double(startRadius*Math.cos(currAngle)).intValue();
        int lastY = centerY -
            new Double(startRadius*Math.sin(currAngle)).intValue();
        currAngle += deltaAngle;
        // Intermediate points stop strictly before `finalAngle`. The closing line after the loop
        // then lands exactly on the final point, whatever the step size.
        while (currAngle < finalAngle) {
            double tmpRadius = startRadius+(currAngle-startAngle)*radiusDiff;
                                           
            int nextX = centerX +
                new Double(tmpRadius*Math.cos(currAngle)).intValue();
            int nextY = centerY -
                new Double(tmpRadius*Math.sin(currAngle)).intValue();

            g.drawLine(lastX, lastY, nextX, nextY);
            currAngle += deltaAngle;
            lastX = nextX;
            lastY = nextY;
        }
        g.drawLine(lastX, lastY,
                   centerX +
                   new Double(finalRadius*Math.cos(finalAngle)).intValue(),
                   centerY -
                   new Double(finalRadius*Math.sin(finalAngle)).intValue());
    }
    
    /**
     * Forces a refit on the next paint but does not request a repaint itself.
     */
    public void setTrack(Track t)
    {
        m_track = t;
        m_fFirstTime = true;
    }

    public void zoomIn()
    {
        // 1.5 and 1/1.5 are reciprocal, so zooming in and then out restores the scale, up to
        // rounding.
        zoom(1.5);
    }

    public void zoomOut()
    {
        zoom(1.0/1.5);
    }

    /**
     * Zoom by the amount passed
     */
    protected void zoom(double scale)
    {
        // Keeps the panel centre fixed: new offset = old·k + (1−k)·W/2. Example: W = 800, old x
        // offset 100, k = 2 gives −200. Scaled point 300, shown at screen x 400, becomes 600 and
        // still shows at 400. Because the flip comes first, y is passed negated so that the matrix
        // ends with `newY`.
        Dimension d = this.getSize();
        double oldX = standardTrans.getTranslateX();
        double oldY = standardTrans.getTranslateY();
        m_scale *= scale;
        double newX = oldX*scale + (1.0-scale)*d.width/2.0;
        double newY = oldY*scale + (1.0-scale)*d.height/2.0;
        standardTrans.setToIdentity();
        standardTrans.scale(1.0, -1.0);
        standardTrans.translate(newX, -newY);
        repaint();
    }

    public void panX(int dx)
    {
        // The translation is concatenated before the flip, so x moves the image right by `dx`
        // screen pixels.
        standardTrans.translate(dx, 0);
        repaint();
    }

    public void panY(int dy)
    {
        // The −dy passes through the flip, so positive `dy` moves the image down by `dy` screen
        // pixels.
        standardTrans.translate(0, -dy);
        repaint();
    }

    /**
     * Recomputes the segment layout and the CC line from the track's current data before
     * repainting. The view is not refitted.
     */
    public void redrawMap()
    {
        m_track.calculateTrackLayout();
        m_track.calculateCCLine();
        repaint();
    }

    /**
     * Selects a segment: type 1 is the track, 2 the pit lane and
     * 3 the CC line.
     */
    public void selectSegment(int segmentType, int index)
    {
        // Unknown types change nothing but still trigger a repaint. An index outside 1..size
        // matches no loop counter and so highlights nothing.
        switch(segmentType) {
        case 1:
            m_nSelectedTrackSegment = index;
            break;
        case 2:
            m_nSelectedPitLaneSegment = index;
            break;
        case 3:
            m_nSelectedCCLineSegment = index;
            break;
        default:
            break;
        }
        
        repaint();
    }

    /**
     * Pans the image by the specified amount in pixels
     */
    public void pan(int dx, int dy)
    {
        // Moves the image by (dx, dy) screen pixels, downward for positive `dy`, so a Shift drag
        // makes the track follow the cursor.
        standardTrans.translate(dx, -dy);
        repaint();
    }

    /**
     * Pans the image so that the origin is in the center of the panel.
     */
    public void panCenter()
    {
        // After the flip, the matrix translation becomes (W/2, H/2), which puts track point (0, 0)
        // at the panel centre. The scale is unchanged.
        moveTo(getWidth()/2, -getHeight()/2);
    }

    /**
     * Resets the view so that its translation is (x,y)
     */
    public void moveTo(int x, int y)
    {
        // `x` and `y` are applied before the flip, so `y` must be the negated screen offset, as
        // `panCenter` passes it.
        standardTrans.setToIdentity();
        standardTrans.scale(1.0, -1.0);
        standardTrans.translate(x, y);
        repaint();
    }

    /**
     * Draws the fence for a segment to the passed Graphics2D
     */
    protected void paintFence(TrackSegment t, Graphics2D g)
    {
        // Flag 0x20/0x10: left/right side bridged; 0x2000/0x1000: no fence on left/right
        boolean fLeftBridged = (t.getFlags() & 0x20) != 0;
        // A side that is bridged gets no fence on this segment even if the no-fence flag is clear.
        boolean fLeftFence = !fLeftBridged && ((t.getFlags() & 0x2000) == 0);

        boolean fRightBridged = (t.getFlags() & 0x10) != 0;
        boolean fRightFence = !fRightBridged && ((t.getFlags() & 0x1000) == 0);

        // Edge offset from the start angle, reused for straight fences and for all bridge
        // endpoints.
        double dx = Math.cos(Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD)*
            t.getWidthStart()/1024.0;
        double dy = Math.sin(Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD)*
            t.getWidthStart()/1024.0;
        
        Color oldColor = g.getColor();
        g.setColor(Color.cyan);
        if (fLeftFence) { // draw fence here
            // When a fence resumes after a bridged run, one straight line spans the whole run,
            // from its recorded start to the last recorded end.
            if (m_fLeftFenceBridgedPrev) { // draw previous bridged section
                g.drawLine(m_aXBridgePoints[0],
                           m_aYBridgePoints[0],
                           m_aXBridgePoints[1],
                           m_aYBridgePoints[1]);
                m_fLeftFenceBridgedPrev = false;
            }
            if (t.getCurvature() == 0) {
                // Fence offset = edge offset × (1 + dist/32). For an edge offset of 10, a previous
                // distance of 16 puts the fence start at 15, and this segment's distance of 32
                // puts its end at 20.
                double dxNew = dx*(1+m_nLeftFenceDistPrev/32.0);
                double dyNew = dy*(1+m_nLeftFenceDistPrev/32.0);
                int x = new Double((t.getPosXStart()+dxNew)*m_scale).intValue();
                int y = new Double((t.getPosYStart()-dyNew)*m_scale).intValue();
                dxNew = dx*(1+t.getFenceDistL()/32.0);
                dyNew = dy*(1+t.getFenceDistL()/32.0);
                g.drawLine(x,
                           y,
                           new Double((t.getPosXEnd() +
                                       (dxNew))*m_scale).intValue(),
                           new Double((t.getPosYEnd() -
                                       (dyNew))*m_scale).intValue());
            }
            else {
                // On turns the fence radius offset tapers from the start width scaled by the
                // previous distance to the end width scaled by this segment's distance.
                double initRadius =
                    t.getWidthStart()/1024.0*(1+m_nLeftFenceDistPrev/32.0);
                double finalRadius =
                    t.getWidthEnd()/1024.0*(1+t.getFenceDistL()/32.0);
                if (t.getCurvature() > 0) {
                    drawArc(g,
                            new Double(t.getPosXCenter()*m_scale).intValue(),
                            new Double(t.getPosYCenter()*m_scale).intValue(),
                            Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD,
                            Math.PI-t.getAngleEnd()*ANGLE_SCALE_RAD,
                            (t.getRadius() + initRadius)*m_scale,
                            (t.getRadius() + finalRadius)*m_scale);
                }
                else {
                    drawArc(g,
                            new Double(t.getPosXCenter()*m_scale).intValue(),
                            new Double(t.getPosYCenter()*m_scale).intValue(),
                            Math.PI-t.getAngleEnd()*ANGLE_SCALE_RAD,
                            Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD,
                            (t.getRadius() + finalRadius)*m_scale,
                            (t.getRadius() + initRadius)*m_scale);
                }
            }
        }
        // The right side mirrors the left: offsets are subtracted and arcs use radius minus
        // offset.
        if (fRightFence) {
            if (m_fRightFenceBridgedPrev) { // draw previous bridged section
                g.drawLine(m_aXBridgePoints[2],
                           m_aYBridgePoints[2],
                           m_aXBridgePoints[3],
                           m_aYBridgePoints[3]);
                m_fRightFenceBridgedPrev = false;
            }
            if (t.getCurvature() == 0) {
                double dxNew = dx*(1+m_nRightFenceDistPrev/32.0);
                double dyNew = dy*(1+m_nRightFenceDistPrev/32.0);
                int x = new Double((t.getPosXStart()-dxNew)*m_scale).intValue();
                int y = new Double((t.getPosYStart()+dyNew)*m_scale).intValue();
                dxNew = dx*(1+t.getFenceDistR()/32.0);
                dyNew = dy*(1+t.getFenceDistR()/32.0);
                g.drawLine(x,
                           y,
                           new Double((t.getPosXEnd() -
                                       (dxNew))*m_scale).intValue(),
                           new Double((t.getPosYEnd() +
                                       (dyNew))*m_scale).intValue());
            }
            else {
                double initRadius =
                    t.getWidthStart()/1024.0*(1+m_nRightFenceDistPrev/32.0);
                double finalRadius =
                    t.getWidthEnd()/1024.0*(1+t.getFenceDistR()/32.0);
                if (t.getCurvature() > 0) {
                    drawArc(g,
                            new Double(t.getPosXCenter()*m_scale).intValue(),
                            new Double(t.getPosYCenter()*m_scale).intValue(),
                            Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD,
                            Math.PI-t.getAngleEnd()*ANGLE_SCALE_RAD,
                            (t.getRadius() - initRadius)*m_scale,
                            (t.getRadius() - finalRadius)*m_scale);
                }
                else {
                    drawArc(g,
                            new Double(t.getPosXCenter()*m_scale).intValue(),
                            new Double(t.getPosYCenter()*m_scale).intValue(),
                            Math.PI-t.getAngleEnd()*ANGLE_SCALE_RAD,
                            Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD,
                            (t.getRadius() - finalRadius)*m_scale,
                            (t.getRadius() - initRadius)*m_scale);
                }
            }
        }

        // The bookkeeping below draws nothing, so the original colour can be restored first.
        g.setColor(oldColor);
        // The start point is taken only on the first bridged segment of a run, using the previous
        // distance. The end point is overwritten on every bridged segment, so it ends at the run's
        // last segment.
        if (fLeftBridged) { // record bridge points
            if (!m_fLeftFenceBridgedPrev) {
                double dxNew = dx*(1+m_nLeftFenceDistPrev/32.0);
                double dyNew = dy*(1+m_nLeftFenceDistPrev/32.0);
                m_aXBridgePoints[0] =
                    new Double((t.getPosXStart()+dxNew)*m_scale).intValue();
                m_aYBridgePoints[0] =
                    new Double((t.getPosYStart()-dyNew)*m_scale).intValue();
                m_fLeftFenceBridgedPrev = true;
            }
            double dxNew = dx*(1+t.getFenceDistL()/32.0);
            double dyNew = dy*(1+t.getFenceDistL()/32.0);
            m_aXBridgePoints[1] =
                new Double((t.getPosXEnd()+dxNew)*m_scale).intValue();
            m_aYBridgePoints[1] =
                new Double((t.getPosYEnd()-dyNew)*m_scale).intValue();
                    
        }
        if (fRightBridged) {
            if (!m_fRightFenceBridgedPrev) {
                double dxNew = dx*(1+m_nRightFenceDistPrev/32.0);
                double dyNew = dy*(1+m_nRightFenceDistPrev/32.0);
                m_aXBridgePoints[2] =
                    new Double((t.getPosXStart()-dxNew)*m_scale).intValue();
                m_aYBridgePoints[2] =
                    new Double((t.getPosYStart()+dyNew)*m_scale).intValue();
                m_fRightFenceBridgedPrev = true;
            }
            double dxNew = dx*(1+t.getFenceDistR()/32.0);
            double dyNew = dy*(1+t.getFenceDistR()/32.0);
            m_aXBridgePoints[3] =
                new Double((t.getPosXEnd()-dxNew)*m_scale).intValue();
            m_aYBridgePoints[3] =
                new Double((t.getPosYEnd()+dyNew)*m_scale).intValue();
            
        }

        // These must be updated last, because the fence drawing and the bridge start above both
        // need the previous segment's values.
        m_nLeftFenceDistPrev = t.getFenceDistL();
        m_nRightFenceDistPrev = t.getFenceDistR();
        
    }

    /**
     * Draw the kerbs for the segment to the passed Graphics2D object.
     */
    protected void paintKerbs(TrackSegment t, Graphics2D g2)
    {
        // Kerbs are green bands from the edge offset out to 1.25 times it. Unlike the outline, the
        // start and end offsets each use their own angle.
        Color oldColor = g2.getColor();
        g2.setColor(Color.green);

        double dxStart = 
            Math.cos(Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD)*
            t.getWidthStart()/1024.0;
        double dyStart =
            Math.sin(Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD)*
            t.getWidthStart()/1024.0;
        double dxEnd =
            Math.cos(Math.PI-t.getAngleEnd()*ANGLE_SCALE_RAD)*
            t.getWidthEnd()/1024.0;
        double dyEnd =
            Math.sin(Math.PI-t.getAngleEnd()*ANGLE_SCALE_RAD)*
            t.getWidthEnd()/1024.0;

        if ((t.getFlags() & 0x800) != 0) { // left kerb
            if (t.getCurvature() == 0) { // straight
                int xPoints[] = new int[4];
                int yPoints[] = new int[4];

                // Example: an edge offset of 8 gives a band from 8 to 10 past the position.
                xPoints[0] = 
                    new Double((t.getPosXStart() +
                                dxStart)*m_scale).intValue();
                yPoints[0] =
                    new Double((t.getPosYStart() -
                                dyStart)*m_scale).intValue();
                xPoints[1] = 
                    new Double((t.getPosXStart() +
                                dxStart*1.25)*m_scale).intValue();
                yPoints[1] =
                    new Double((t.getPosYStart() -
                                dyStart*1.25)*m_scale).intValue();
                xPoints[2] = 
                    new Double((t.getPosXEnd() +
                                dxEnd*1.25)*m_scale).intValue();
                yPoints[2] =
                    new Double((t.getPosYEnd() -
                                dyEnd*1.25)*m_scale).intValue();
                xPoints[3] = 
                    new Double((t.getPosXEnd() +
                                dxEnd)*m_scale).intValue();
                yPoints[3] =
                    new Double((t.getPosYEnd() -
                                dyEnd)*m_scale).intValue();
                g2.drawPolygon(xPoints, yPoints, 4);
            }
            else { // turn
                // On turns only the outer kerb line is drawn as an arc; the inner boundary is the
                // track outline itself, and the two radial lines below close the ends.
                if (t.getCurvature() > 0) { // normal orientation
                    drawArc(g2,
                            new Double(t.getPosXCenter()*m_scale).intValue(),
                            new Double(t.getPosYCenter()*m_scale).intValue(),
                            Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD,
                            Math.PI-t.getAngleEnd()*ANGLE_SCALE_RAD,
                            (t.getRadius() + 1.25*(t.getWidthStart()/1024.0))*m_scale,
                            (t.getRadius() + 1.25*(t.getWidthEnd()/1024.0))*m_scale);
                }
                else { // reversed
                    drawArc(g2,
                            new Double(t.getPosXCenter()*m_scale).intValue(),
                            new Double(t.getPosYCenter()*m_scale).intValue(),
                            Math.PI-t.getAngleEnd()*ANGLE_SCALE_RAD,
                            Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD,
                            (t.getRadius() + 1.25*(t.getWidthEnd()/1024.0))*m_scale,
                            (t.getRadius() + 1.25*(t.getWidthStart()/1024.0))*m_scale);
                }
                // Caps the kerb at the segment start and end, from the edge to 1.25 times the edge
                // offset.
                g2.drawLine(new Double((t.getPosXStart() +
                                        dxStart)*m_scale).intValue(),
                            new Double((t.getPosYStart() -
                                        dyStart)*m_scale).intValue(),
                            new Double((t.getPosXStart() +
                                        1.25*dxStart)*m_scale).intValue(),
                            new Double((t.getPosYStart() -
                                        1.25*dyStart)*m_scale).intValue());
                g2.drawLine(new Double((t.getPosXEnd() +
                                        dxEnd)*m_scale).intValue(),
                            new Double((t.getPosYEnd() -
                                        dyEnd)*m_scale).intValue(),
                            new Double((t.getPosXEnd() +
                                        1.25*dxEnd)*m_scale).intValue(),
                            new Double((t.getPosYEnd() -
                                        1.25*dyEnd)*m_scale).intValue());
                    
            }
        }
        // The right kerb mirrors the left: offsets are subtracted and arcs use radius minus
        // offset.
        if ((t.getFlags() & 0x400) != 0) { // right kerb
            if (t.getCurvature() == 0) { // straight
                int xPoints[] = new int[4];
                int yPoints[] = new int[4];

                xPoints[0] = 
                    new Double((t.getPosXStart() -
                                dxStart)*m_scale).intValue();
                yPoints[0] =
                    new Double((t.getPosYStart() +
                                dyStart)*m_scale).intValue();
                xPoints[1] = 
                    new Double((t.getPosXStart() -
                                dxStart*1.25)*m_scale).intValue();
                yPoints[1] =
                    new Double((t.getPosYStart() +
                                dyStart*1.25)*m_scale).intValue();
                xPoints[2] = 
                    new Double((t.getPosXEnd() -
                                dxEnd*1.25)*m_scale).intValue();
                yPoints[2] =
                    new Double((t.getPosYEnd() +
                                dyEnd*1.25)*m_scale).intValue();
                xPoints[3] = 
                    new Double((t.getPosXEnd() -
                                dxEnd)*m_scale).intValue();
                yPoints[3] =
                    new Double((t.getPosYEnd() +
                                dyEnd)*m_scale).intValue();
                g2.drawPolygon(xPoints, yPoints, 4);
            }
            else { // turn
                if (t.getCurvature() > 0) { // normal orientation
                    drawArc(g2,
                            new Double(t.getPosXCenter()*m_scale).intValue(),
                            new Double(t.getPosYCenter()*m_scale).intValue(),
                            Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD,
                            Math.PI-t.getAngleEnd()*ANGLE_SCALE_RAD,
                            (t.getRadius() - 1.25*(t.getWidthStart()/1024.0))*m_scale,
                            (t.getRadius() - 1.25*(t.getWidthEnd()/1024.0))*m_scale);
                }
                else { // reversed
                    drawArc(g2,
                            new Double(t.getPosXCenter()*m_scale).intValue(),
                            new Double(t.getPosYCenter()*m_scale).intValue(),
                            Math.PI-t.getAngleEnd()*ANGLE_SCALE_RAD,
                            Math.PI-t.getAngleStart()*ANGLE_SCALE_RAD,
                            (t.getRadius() - 1.25*(t.getWidthEnd()/1024.0))*m_scale,
                            (t.getRadius() - 1.25*(t.getWidthStart()/1024.0))*m_scale);
                }
                g2.drawLine(new Double((t.getPosXStart() -
                                        dxStart)*m_scale).intValue(),
                            new Double((t.getPosYStart() +
                                        dyStart)*m_scale).intValue(),
                            new Double((t.getPosXStart() -
                                        1.25*dxStart)*m_scale).intValue(),
                            new Double((t.getPosYStart() +
                                        1.25*dyStart)*m_scale).intValue());
                g2.drawLine(new Double((t.getPosXEnd() -
                                        dxEnd)*m_scale).intValue(),
                            new Double((t.getPosYEnd() +
                                        dyEnd)*m_scale).intValue(),
                            new Double((t.getPosXEnd() -
                                        1.25*dxEnd)*m_scale).intValue(),
                            new Double((t.getPosYEnd() +
                                        1.25*dyEnd)*m_scale).intValue());
            }
        }

        // Restores the segment colour set by the caller's loop.
        g2.setColor(oldColor);
    }

    /**
     * Iterates 1..`size()`, in red, or magenta for the selected index. CC line angles are passed
     * to `drawArc` without `ANGLE_SCALE_RAD`, and a turn uses the same radius at both ends, so its
     * arcs are circular.
     */
    protected void paintCCLine(CCLine line, Graphics2D g)
    {
        Color oldColor = g.getColor();
        for (int i=1; i <= line.size(); i++) {
            CCLineSegment cc = line.getAt(i);
            if (i == m_nSelectedCCLineSegment) {
                g.setColor(Color.MAGENTA);
            }
            else {
                g.setColor(Color.RED);
            }
            if (cc.isStraight()) {
                g.drawLine(new Double(cc.getPosXStart()*m_scale).intValue(),
                           new Double(cc.getPosYStart()*m_scale).intValue(),
                           new Double(cc.getPosXEnd()*m_scale).intValue(),
                           new Double(cc.getPosYEnd()*m_scale).intValue());
            }
            else { // turn
                // For a turn with a positive shift, the segment from `getShiftSegment` is also
                // drawn as a green line, and the colour is then restored so the arc keeps red or
                // magenta.
                if (cc.getShift() > 0) { // draw shift segment in green
                    CCLineSegment nonShift = cc.getShiftSegment();
                    Color shiftColor = g.getColor();
                    g.setColor(Color.GREEN);
                    g.drawLine(new Double(nonShift.getPosXStart()*m_scale).intValue(),
                               new Double(nonShift.getPosYStart()*m_scale).intValue(),
                               new Double(nonShift.getPosXEnd()*m_scale).intValue(),
                               new Double(nonShift.getPosYEnd()*m_scale).intValue());
                    g.setColor(shiftColor);
                }
                // Right turns go from start to end angle; other turns swap them, because `drawArc`
                // only steps upward.
                if (cc.turnsRight()) {
                    drawArc(g,
                            new Double(cc.getPosXCenter()*m_scale).intValue(),
                            new Double(cc.getPosYCenter()*m_scale).intValue(),
                            Math.PI-cc.getAngleStart(),
                            Math.PI-cc.getAngleEnd(),
                            cc.getRadius()*m_scale,
                            cc.getRadius()*m_scale);
                }
                else {
                    drawArc(g,
                            new Double(cc.getPosXCenter()*m_scale).intValue(),
                            new Double(cc.getPosYCenter()*m_scale).intValue(),
                            Math.PI-cc.getAngleEnd(),
                            Math.PI-cc.getAngleStart(),
                            cc.getRadius()*m_scale,
                            cc.getRadius()*m_scale);
                }
            }
        }
        // Restores the colour that was current before the CC line was drawn.
        g.setColor(oldColor);
        
    }
    
}
