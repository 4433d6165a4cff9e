package app.fetch;

/**
 * Loads pages; FetchContinuation calls it from a coroutine.
 */
public interface PageLoader {
    void loadPages();
}
