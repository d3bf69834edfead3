package app.ui.web;

// Passes a string to the view model of the bridge.
public final class JsEvalRunnable implements Runnable {
    public final WebJsBridge owner;

    public final String script;

    public JsEvalRunnable(WebJsBridge owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    @Override
    public void run() {
        // The script string is posted as a message value; observers of that value decide what
        // runs.
        owner.viewModel.verifyCodeData.setValue(script);
    }
}
