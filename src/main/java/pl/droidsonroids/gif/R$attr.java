package pl.droidsonroids.gif;

/**
 * Attribute IDs; the same values fill the R$styleable arrays below.
 */
public final class R$attr {
    public static final int gif_freezesAnimation = 2130771981;
    public static final int gif_gifSource = 2130771979;
    public static final int gif_isOpaque = 2130771980;
}
