/*
 * Holds the feedback toolbar's menu id as a literal rather than an R reference.
 */
package feedback;

public final class MenuIds {
    /**
     * Hard-coded resource id. Keep it in sync with the packaged resources.
     */
    public static final int toolbar = 2131623936;
}
