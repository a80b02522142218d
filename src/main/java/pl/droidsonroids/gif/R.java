package pl.droidsonroids.gif;

public final class R {
    /**
     * Attribute IDs; the same values fill the styleable arrays below.
     */
    public static final class attr {
        public static final int gif_freezesAnimation = 2130771981;
        public static final int gif_gifSource = 2130771979;
        public static final int gif_isOpaque = 2130771980;
    }

    public static final class styleable {
        public static final int[] GifTextureView = new int[]{2130771979, 2130771980};
        /**
         * Each index is its attribute's position in the array, e.g. gifSource at 0.
         */
        public static final int GifTextureView_gif_gifSource = 0;
        public static final int GifTextureView_gif_isOpaque = 1;
        public static final int[] GifView = new int[]{2130771981};
        public static final int GifView_gif_freezesAnimation = 0;
    }
}
