/*
 * Sets the progress bar inside the given view to one of two drawables, chosen by a brand promotion
 * settings flag, and keeps the old drawable's bounds. It also gives the whole view a click
 * listener that does nothing, so taps on it are consumed.
 */
package com.android.ttcjpaysdk.base.ui

import android.graphics.Rect
import android.view.View
import android.widget.ProgressBar
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager

class CJPayNewLoadingWrapper(view: View?) {

    /**
     * Null when view is null or has no such child; each step after this is null-safe, so only the
     * click listener is still set in that case.
     */
    private val loadingView = view?.findViewById<ProgressBar?>(R.id.cj_pay_loading_view)

    init {
        val showNewLoading = CJPaySettingsManager.getInstance().brandPromotion.show_new_loading
        // Bounds are read before the swap and put back after it, so the new drawable draws in the
        // same area; an empty Rect is used when there was no drawable.
        val bounds = if(loadingView?.indeterminateDrawable != null) loadingView.indeterminateDrawable.bounds else Rect()
        loadingView?.indeterminateDrawable = if (showNewLoading) view?.context?.resources?.getDrawable(R.drawable.cj_pay_gif_loading_animal) else view?.context?.resources?.getDrawable(R.drawable.cj_pay_bg_loading_circle)
        loadingView?.indeterminateDrawable?.bounds = bounds
        loadingView?.visibility = View.INVISIBLE
        loadingView?.visibility = View.VISIBLE
        // 消费点击事件，不做处理
        view?.setDebouncingOnClickListener { }
    }
}
