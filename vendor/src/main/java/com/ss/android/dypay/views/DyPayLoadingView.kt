/*
 * Shows a branded loading dialog with a message and three dots animated in turn. The constructor
 * inflates the layout and builds the dialog once, holding the context only weakly. showLoading
 * opens the dialog and starts an endlessly repeating animator whose value picks which dot gets the
 * white drawable. hideLoading must be called to stop that animator and dismiss the dialog. Each
 * showLoading creates a new animator and overwrites the field, so the call order matters.
 */
package com.ss.android.dypay.views

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.dypay.R
import java.lang.ref.WeakReference

class DyPayLoadingView(context: Context?) {

    private var contextRef: WeakReference<Context> = WeakReference(context)
    private var animator: ValueAnimator? = null
    private val dotsList = ArrayList<ImageView>()

    private var dyBrandLoading: LinearLayout? = null
    private var loadingMessage: TextView? = null
    private var ivLogo: ImageView? = null
    private var flDots: FrameLayout? = null
    private var loadingDialog: DyPayLoadingDialog? = null

    /**
     * If the context is already gone here, no views or dialog are built, so showLoading always
     * returns false and the other methods do nothing.
     */
    init {
        contextRef.get()?.let {
            val rootView = LayoutInflater.from(it).inflate(R.layout
                    .dypay_loading_view_layout, null)
            dotsList.add(rootView.requireViewById(R.id.dy_brand_loading_dot_iv1))
            dotsList.add(rootView.requireViewById(R.id.dy_brand_loading_dot_iv2))
            dotsList.add(rootView.requireViewById(R.id.dy_brand_loading_dot_iv3))

            dyBrandLoading = rootView.findViewById(R.id.ll_dy_brand_loading)
            loadingMessage = rootView.findViewById(R.id.dy_brand_loading_message)
            ivLogo = rootView.findViewById(R.id.dy_brand_loading_iv_logo)
            flDots = rootView.findViewById(R.id.dy_brand_loading_dots)
            loadingDialog = DyPayLoadingDialog
                    .DialogBuilder(it, R.style.Dy_Pay_Dialog_Without_Layer)
                    .setContentView(rootView)
                    .build()
        }
    }

    fun showLoading(): Boolean {
        val context = contextRef.get()
        // Only a live, non-finishing Activity can host the dialog; true is returned only when this
        // call actually opened it, and false when it was already showing.
        if (context !is Activity || context.isFinishing) {
            return false
        }
        val dialog = loadingDialog
        if (dialog != null && !dialog.isShowing()) {
            dialog.show()
            dyBrandLoading?.visibility = View.VISIBLE
            startAnimation()
            return true
        }
        return false
    }

    fun hideLoading() {
        // The animator is ended before the context check so that the infinite animation stops even
        // when the Activity is finishing or has been collected.
        animator?.end()
        val context = contextRef.get()
        if (context !is Activity || context.isFinishing) {
            return
        }
        try {
            loadingDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setLoadingMessage(message: String?) {
        loadingMessage?.let {
            // A null or empty message falls back to the default string resource.
            if (message == null || message.isEmpty()) {
                it.text = contextRef.get()?.resources?.getString(R.string.dypay_goto_dypay)
            } else {
                it.text = message
            }
        }
    }

    /**
     * Returns null, not false, when the dialog was never built.
     */
    fun isShowing() = loadingDialog?.isShowing()

    /**
     * 逐帧动画每帧持续时间为250ms，三帧一个循环
     */
    private fun startAnimation() {
        // The value runs linearly from 0 to 3 over 750 ms, so 0, 1 and 2 each last about 250 ms
        // and select dots 0, 1 and 2.
        animator = ValueAnimator.ofInt(0, 3).apply {
            duration = 3 * 250L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                // Each pass resets every dot to the plain drawable and re-marks the selected one,
                // so after the loop only dot `value` is white.
                for (iv in dotsList) {
                    iv.background = contextRef.get()?.resources?.getDrawable(R.drawable.dypay_loading_dot)
                    val value = it.animatedValue as Int
                    // The value can reach 3 at the end of a cycle; in that case no dot is
                    // highlighted, which also keeps the index within the three-item list.
                    if (value in 0..2) {
                        dotsList[it.animatedValue as Int].background =
                            contextRef.get()?.resources?.getDrawable(R
                                .drawable.dypay_loading_dot_white)
                    }
                }
            }
            start()
        }
    }
}
