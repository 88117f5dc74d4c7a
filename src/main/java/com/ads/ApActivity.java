package com.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;

/**
 * The activity every fullscreen format is shown in: the presenter travels in the Intent, its events go back through
 * the Messenger. Declared in the manifest with the theme @android:style/Theme.Translucent.NoTitleBar.
 */
public final class ApActivity extends Activity {
    private AdLifecycleListener presenter;

    public static void start(Context context, MessengerAdListener presenter, Messenger messenger) {
        Intent intent = new Intent(context, ApActivity.class).putExtra("presenter", presenter).putExtra("messenger", messenger);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = (AdLifecycleListener) getIntent().getSerializableExtra("presenter");
        if (presenter == null) {
            finish();
            return;
        }
        presenter.setMessenger(getIntent().getParcelableExtra("messenger"));
        presenter.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) presenter.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) presenter.onPause(this);
    }

    // Back does not leave the ad: the presenter decides (the rich-media one closes with its animation).
    @Override
    public void onBackPressed() {
        if (presenter != null) presenter.onDestroy(this);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.close();
        super.onDestroy();
    }
}
