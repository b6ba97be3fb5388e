/*
 * Stand-in for xUtils3's ImageOptions: how a bound picture is shown (here: round or not).
 */
package com.app.xutils.image;

public class ImageOptions {
    private boolean circular;

    public boolean isCircular() {
        return circular;
    }

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        public Builder setCircular(boolean circular) {
            options.circular = circular;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
