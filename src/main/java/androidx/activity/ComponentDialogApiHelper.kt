package androidx.activity

import android.content.res.Configuration
import android.window.OnBackInvokedDispatcher
import androidx.constraintlayout.helper.widget.Layer

internal object ComponentDialogApiHelper {
    fun getBackInvokedDispatcher(dialog: ComponentDialog?): OnBackInvokedDispatcher? {
        return dialog!!.onBackInvokedDispatcher
    }

    fun setColorMode(configuration: Configuration, colorMode: Int) {
        configuration.colorMode = colorMode
    }

    fun getLayerElevation(layer: Layer?): Float {
        return layer!!.elevation
    }
}
