package app;

/**
 * Sends the form's score to the score server off the UI thread.
 */
final class ScoreSubmitTask implements Runnable {
    private ScoreForm form;

    ScoreSubmitTask(ScoreForm form) {
        this.form = form;
    }

    /**
     * The request and its outcome are both handled in ScoreForm.submitScore.
     */
    public final void run() {
        ScoreForm.submitScore(form);
    }
}
