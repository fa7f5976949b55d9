package feedback;

public final class ColorIds {
    /**
     * Hard-coded resource id. Keep it in sync with the packaged resources.
     */
    public static final int resourceId = 2131623936;
}
