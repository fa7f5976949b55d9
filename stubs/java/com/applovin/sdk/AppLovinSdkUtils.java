// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk, not served): no ad network is
// reached here, so the SDK initialises at once and every ad load ends without a fill.
package com.applovin.sdk;

public class AppLovinSdkUtils {
    public static class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
