/*
 * Stand-in for the host's balloon tooltip (the host is not part of this project): an undecorated
 * window holding the content, with an arrow pointing at a target area of the screen.
 */
package com.mathworks.widgets.tooltip;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.UIManager;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

public class BalloonToolTip {

    /** Where the balloon sits relative to its target; its arrow points back at the target. */
    public enum ArrowDirection {
        /** Below the target, the arrow pointing up at it. */
        SOUTH
    }

    private static final int ARROW_HEIGHT = 10;
    private static final int ARROW_HALF_WIDTH = 8;
    private static final int ARC = 10;
    private static final int PADDING = 6;

    private final JWindow fWindow;

    /**
     * @param owner                 the window that owns the balloon
     * @param content               what the balloon shows
     * @param arrowDirections       the sides the balloon may take (SOUTH, the only one, is used)
     * @param size                  the size of the content
     * @param targetBounds          the screen area the arrow points at
     * @param background            the balloon's colour, or null for the tooltip colour
     * @param translucencySupported whether the screen can make windows see-through; when it is,
     *                              the window is cut to the balloon's outline
     */
    public BalloonToolTip(Window owner, JComponent content, List<ArrowDirection> arrowDirections,
                          Dimension size, Rectangle targetBounds, Color background,
                          boolean translucencySupported) {
        Color fill = background != null ? background : UIManager.getColor("ToolTip.background");
        int width = size.width + 2 * PADDING;
        int height = size.height + 2 * PADDING + ARROW_HEIGHT;

        // SOUTH: centred under the target, kept on the owner's screen.
        int x = targetBounds.x + targetBounds.width / 2 - width / 2;
        int y = targetBounds.y + targetBounds.height;
        if (owner != null) {
            Rectangle screen = owner.getGraphicsConfiguration().getBounds();
            x = Math.max(screen.x, Math.min(x, screen.x + screen.width - width));
        }
        int arrowX = targetBounds.x + targetBounds.width / 2 - x;
        final Shape outline = outline(width, height, arrowX);

        fWindow = new JWindow(owner);
        fWindow.setFocusableWindowState(false);
        JPanel panel = new JPanel(new BorderLayout()) {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2 = (Graphics2D) g;
                g2.setColor(fill);
                g2.fill(outline);
                g2.setColor(Color.GRAY);
                g2.draw(outline);
            }
        };
        panel.setBorder(BorderFactory.createEmptyBorder(PADDING + ARROW_HEIGHT, PADDING, PADDING, PADDING));
        panel.add(content, BorderLayout.CENTER);
        fWindow.setContentPane(panel);
        fWindow.setBounds(x, y, width, height);
        if (translucencySupported && owner != null && owner.getGraphicsConfiguration().getDevice()
                .isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSPARENT)) {
            fWindow.setShape(outline);
        }
    }

    /** The balloon body with its arrow on top, the tip at arrowX (kept clear of the corners). */
    private static Shape outline(int width, int height, int arrowX) {
        int tip = Math.max(ARROW_HALF_WIDTH + ARC, Math.min(arrowX, width - ARROW_HALF_WIDTH - ARC));
        Area area = new Area(new RoundRectangle2D.Float(0, ARROW_HEIGHT, width - 1, height - ARROW_HEIGHT - 1, ARC, ARC));
        Polygon arrow = new Polygon(
                new int[]{tip - ARROW_HALF_WIDTH, tip, tip + ARROW_HALF_WIDTH},
                new int[]{ARROW_HEIGHT + 1, 0, ARROW_HEIGHT + 1}, 3);
        area.add(new Area(arrow));
        return area;
    }

    /** The balloon's window. */
    public JWindow getDialog() {
        return fWindow;
    }

    public void show() {
        fWindow.setVisible(true);
    }

    public void hide() {
        fWindow.setVisible(false);
    }

    /** Closes the balloon for good and frees its window. */
    public void cleanup() {
        fWindow.dispose();
    }
}
