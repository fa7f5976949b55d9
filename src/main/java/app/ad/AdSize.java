/*
 * Holds an ad's width and height as public, mutable ints, with getters and a readable string form.
 */
package app.ad;

import com.verizon.ads.Logger;

public class AdSize {
    public static final Logger logger = Logger.getInstance(AdSize.class);

    public int width;
    public int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        // With width 320 and height 50 this returns AdSize{width=320, height=50}.
        return "AdSize{width=" + width + ", height=" + height + "}";
    }
}
