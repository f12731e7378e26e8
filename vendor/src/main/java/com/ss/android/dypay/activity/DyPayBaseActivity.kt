/*
 * Sets up a screen in a fixed order. onCreate reads the orientation from the display size and
 * inflates the layout that the subclass supplies. It then finds the first child of the content
 * frame and styles the status bar with the subclass colour. Last, it calls initData, initViews and
 * initActions in that order. isLandscape is set before setStatusBar reads it, and rootView is set
 * before it goes to the status-bar utility.
 */
package com.ss.android.dypay.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import com.ss.android.dypay.utils.DyPayStatusBarUtils

abstract class DyPayBaseActivity : Activity() {

    /**
     * This is null when the content frame is missing or empty, or when its first child is not a
     * ViewGroup. Only setRootView assigns it.
     */
    var rootView: ViewGroup? = null
        private set
    var isLandscape: Boolean = false

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // For example, a 2400x1080 display gives true. A square display gives false.
        val isLandscape = resources.displayMetrics.run {
            widthPixels > heightPixels
        }
        this.isLandscape = isLandscape
        setContentView(getLayout())
        // This must follow setContentView, or the content frame has no child yet.
        setRootView()
        setStatusBar(getStatusBarColor())
        initData()
        initViews()
        initActions()
    }

    @CallSuper
    open fun initData() {}

    @CallSuper
    open fun initViews() {}

    @CallSuper
    open fun initActions() {}

    private fun setRootView() {
        this.rootView = window.decorView.findViewById<ViewGroup?>(
            android.R.id.content
        )?.run {
            // An empty content frame yields null here, so getChildAt(0) is never called on it.
            if (childCount > 0) this else null
        }?.run {
            getChildAt(0) as? ViewGroup
        }
    }

    private fun setStatusBar(@ColorInt color: Int) {
        window.run {
            val isLandscape = isLandscape
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = color
            decorView.systemUiVisibility = (
                // 设置全屏效果
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or
                    // 浅色状态栏（深色图标）
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                )

            // Only in landscape may the window extend into display cutouts on the short edges.
            if (isLandscape) {
                window.attributes = window.attributes.apply {
                    layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
        }

        // The last argument is false in landscape. rootView may still be null here.
        DyPayStatusBarUtils.adjustStatusBarLightMode(this, this.rootView, true, !isLandscape)
    }

    @LayoutRes
    abstract fun getLayout(): Int

    @ColorInt
    abstract fun getStatusBarColor(): Int
}
