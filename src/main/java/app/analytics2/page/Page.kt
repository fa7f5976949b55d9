package app.analytics2.page

/**
 * The screen name that HappybeeAnalytics reports in its page events for an activity or fragment
 * carrying it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Page(val name: String)
