/*
 * Runs one JavaScript string in an MraidView through evaluateJavascript with no result callback,
 * and swallows any exception.
 */
package com.ads;

final class JsEvaluator implements Runnable {
    final MraidView view;
    final String script;

    JsEvaluator(MraidView view, String script) {
        this.view = view;
        this.script = script;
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
