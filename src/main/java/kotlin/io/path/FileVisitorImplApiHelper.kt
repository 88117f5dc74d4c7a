package kotlin.io.path

import android.animation.StateListAnimator
import android.transition.PathMotion
import android.view.ViewOutlineProvider
import android.view.ViewStructure
import android.view.WindowInsets
import android.view.autofill.AutofillId
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.transition.platform.MaterialContainerTransform

internal object FileVisitorImplApiHelper {
    fun getFabElevation(button: FloatingActionButton?): Float {
        return button!!.elevation
    }

    fun getFabStateListAnimator(button: FloatingActionButton?): StateListAnimator? {
        return button!!.stateListAnimator
    }

    fun getTransformPathMotion(transform: MaterialContainerTransform?): PathMotion? {
        return transform!!.pathMotion
    }

    fun getSnackbarRootWindowInsets(layout: BaseTransientBottomBar.SnackbarBaseLayout?): WindowInsets? {
        return layout!!.rootWindowInsets
    }

    fun getTextInputAutofillId(textInputLayout: TextInputLayout?): AutofillId? {
        return textInputLayout!!.autofillId
    }

    fun getFabTranslationZ(button: FloatingActionButton?): Float {
        return button!!.translationZ
    }

    fun onProvideTextInputAutofillStructure(
        layout: TextInputLayout?,
        viewStructure: ViewStructure?,
        flags: Int
    ) {
        layout!!.onProvideAutofillStructure(viewStructure, flags)
    }

    fun onProvideTextInputVirtualAutofillStructure(
        layout: TextInputLayout?,
        viewStructure: ViewStructure?,
        flags: Int
    ) {
        layout!!.onProvideAutofillVirtualStructure(viewStructure, flags)
    }

    fun setAppBarOutlineProvider(
        appBarLayout: AppBarLayout?,
        viewOutlineProvider: ViewOutlineProvider?
    ) {
        appBarLayout!!.outlineProvider = viewOutlineProvider
    }

    fun setFabStateListAnimator(
        button: FloatingActionButton?,
        stateListAnimator: StateListAnimator?
    ) {
        button!!.stateListAnimator = stateListAnimator
    }

    fun setToolbarTouchscreenBlocksFocus(materialToolbar: MaterialToolbar?, blocksFocus: Boolean) {
        materialToolbar!!.touchscreenBlocksFocus = blocksFocus
    }

    fun setShapeableImageOutlineProvider(
        view: ShapeableImageView,
        viewOutlineProvider: ViewOutlineProvider?
    ) {
        view.outlineProvider = viewOutlineProvider
    }

    fun invalidateShapeableImageOutline(view: ShapeableImageView) {
        view.invalidateOutline()
    }

    fun setNavigationItemDefaultFocusHighlightEnabled(view: NavigationBarItemView?, enabled: Boolean) {
        view!!.setDefaultFocusHighlightEnabled(enabled)
    }
}
