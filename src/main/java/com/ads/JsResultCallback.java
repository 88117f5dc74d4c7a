/*
 * Receives the result of a JsEvalTask evaluation and discards it.
 */
package com.ads;

import android.webkit.ValueCallback;

final class JsResultCallback implements ValueCallback {
    final JsEvalTask task;
    JsResultCallback(JsEvalTask jsEvalTask) {
        this.task = jsEvalTask;
    }

    @Override
    public final void onReceiveValue(Object value) {}
}
