/*
 * Adds a suspending PageLoader extension that simply calls loadPages.
 */
package app.fetch

internal suspend fun PageLoader.fetchContinuation() {
    loadPages()
}
