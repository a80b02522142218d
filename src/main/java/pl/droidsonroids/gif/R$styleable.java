package pl.droidsonroids.gif;

public final class R$styleable {
    public static final int[] GifTextureView = new int[]{2130771979, 2130771980};
    /**
     * Each index is its attribute's position in the array, e.g. gifSource at 0.
     */
    public static final int GifTextureView_gif_gifSource = 0;
    public static final int GifTextureView_gif_isOpaque = 1;
    public static final int[] GifView = new int[]{2130771981};
    public static final int GifView_gif_freezesAnimation = 0;
}
