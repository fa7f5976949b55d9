/*
 * Plain data holder with two public mutable fields and no behaviour.
 */
package app.feedback.model;

/**
 * One feedback category's label; index is its one-based position in the resource array.
 */
public class CategoryOption {
	public String label;
	public int index;
}
