// Stand-in for Nokia's UI API (no registry serves it): ARGB colour and filled triangles drawn
// through MIDP's Graphics; setARGBColor drops the alpha byte (MIDP fills opaque), fillTriangle
// keeps it (a translucent triangle is drawn as an RGB image with alpha).
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DirectGraphics {

    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    public void setARGBColor(int argb) {
        g.setColor(argb & 0xffffff);
    }

    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argb) {
        if ((argb >>> 24) == 0xff) {
            g.setColor(argb & 0xffffff);
            g.fillTriangle(x1, y1, x2, y2, x3, y3);
            return;
        }
        int[] xs = {x1, x2, x3}, ys = {y1, y2, y3};
        int left = Math.min(x1, Math.min(x2, x3)), top = Math.min(y1, Math.min(y2, y3));
        int w = Math.max(x1, Math.max(x2, x3)) - left, h = Math.max(y1, Math.max(y2, y3)) - top;
        if (w <= 0 || h <= 0 || (argb >>> 24) == 0) {
            return;
        }
        // row by row, the pixels whose centres lie inside (spans half-open, so two triangles that
        // share an edge do not cover it twice)
        int[] rgb = new int[w * h];
        for (int y = 0; y < h; y++) {
            double cy = top + y + 0.5, from = Double.MAX_VALUE, to = -Double.MAX_VALUE;
            for (int e = 0; e < 3; e++) {
                int ax = xs[e], ay = ys[e], bx = xs[(e + 1) % 3], by = ys[(e + 1) % 3];
                if (cy >= Math.min(ay, by) && cy < Math.max(ay, by)) {
                    double x = ax + (cy - ay) * (bx - ax) / (by - ay);
                    from = Math.min(from, x);
                    to = Math.max(to, x);
                }
            }
            for (int x = (int) Math.ceil(from - 0.5); x < (int) Math.ceil(to - 0.5); x++) {
                rgb[y * w + x - left] = argb;
            }
        }
        g.drawImage(Image.createRGBImage(rgb, w, h, true), left, top, Graphics.TOP | Graphics.LEFT);
    }
}
