/*
 * Integer ad modes; AdClickListener resolves the picture path of MODE_SECOND items before logging
 * a click.
 */
package app.ads.models;

/**
 * 广告方式
 */
public final class AdMode {
    public final static int MODE_FIRST = 1;
    public final static int MODE_SECOND = 2;


    private static final int[] MODE_VALUES = new int[] { MODE_FIRST, MODE_SECOND };

    protected AdMode() {
    }

}
