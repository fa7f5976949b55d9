package app.feedback.model;

/**
 * One selectable label; index is its one-based position in the resource array.
 */
public class LanguageOption {
	public String label;
	public int index;
}
