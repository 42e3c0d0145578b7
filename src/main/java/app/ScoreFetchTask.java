package app;

/**
 * Fetches one score list off the UI thread.
 */
final class ScoreFetchTask implements Runnable {
    private ScoreCanvas canvas;
    private String url;

    ScoreFetchTask(ScoreCanvas canvas, String url) {
        this.canvas = canvas;
        this.url = url;
    }

    /**
     * The request and its handling both happen in ScoreCanvas.handleResponse.
     */
    public final void run() {
        ScoreCanvas.handleResponse(canvas, url);
    }
}
