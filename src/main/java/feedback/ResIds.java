/*
 * Holds one compile-time integer constant for lookup by other code.
 */
package feedback;

public final class ResIds {
    public static final int optionLabels = 2130903042;
}
