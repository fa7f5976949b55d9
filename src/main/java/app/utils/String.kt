package app.utils

/**
 * Return the substring after the last occurrence of a delimiter char specified by a delimiter,
 * or an empty string when the delimiter is not found.
 * @receiver the string to extract value from.
 * @param delimiter The delimiter char to use.
 * @param includeDelimiter If true, include the delimiter in the result otherwise exclude it.
 */
fun String.substringAfterLast(
    delimiter: Char = '.',
    includeDelimiter: Boolean = false
): String {
    val index = indexOfLast { it == delimiter }
    // Returns empty when the delimiter is absent; e.g. "a.b.txt" gives "txt", or ".txt" with
    // includeDelimiter.
    return if (index != -1) substring(if (includeDelimiter) index else index + 1, length) else ""
}
