package com.ads;

final class JsEvaluator implements Runnable {
    final MraidView view;
    final String script;

    JsEvaluator(MraidView paramMraidView, String paramString) {
        this.view = paramMraidView;
        this.script = paramString;
    }

    @Override
    public final void run() {
        try {
            this.view.evaluateJavascript(script, null);
        } catch (Exception e) {
            Logger.getInstance();
        }
    }
}
