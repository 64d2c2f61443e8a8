// Stand-in for Nokia's UI API (no registry serves it): ARGB colour and filled triangles drawn
// through MIDP's Graphics; the alpha byte is dropped, MIDP draws opaque.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public final class DirectGraphics {

    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    public void setARGBColor(int argb) {
        g.setColor(argb & 0xffffff);
    }

    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argb) {
        g.setColor(argb & 0xffffff);
        g.fillTriangle(x1, y1, x2, y2, x3, y3);
    }
}
