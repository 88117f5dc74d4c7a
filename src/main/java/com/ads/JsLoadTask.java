/*
 * Runs the same script as a JsEvalTask through a javascript: URL, which yields no result value.
 */
package com.ads;

final class JsLoadTask implements Runnable {
    final JsEvalTask task;

    JsLoadTask(JsEvalTask jsEvalTask) {
        this.task = jsEvalTask;
    }

    @Override
    public final void run() {
        task.webView.loadUrl("javascript:" + task.script);
    }
}
