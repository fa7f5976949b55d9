/*
 * Holds one shared UriMatcher that returns NO_MATCH for unmatched URIs.
 */
package app.uri

import android.content.UriMatcher

val matcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH)
