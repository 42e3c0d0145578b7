package app;

/**
 * Reads the score server over HTTP; any failure answers "Nodata".
 */
final class ScoreClient {

    /**
     * Delegates to ScoreForm.sendRequest with the url as given.
     */
    final String fetch(String url) {
        return ScoreForm.sendRequest(url);
    }
}
