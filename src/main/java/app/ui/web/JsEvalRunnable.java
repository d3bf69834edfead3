package app.ui.web;

// Passes a string to the view model of the bridge.
public final class JsEvalRunnable implements Runnable {
    public final WebJsBridge owner;

    public final String token;

    public JsEvalRunnable(WebJsBridge owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void run() {
        // The token is posted as a message value; observers of that value decide what runs.
        owner.viewModel.verifyCodeData.setValue(token);
    }
}
