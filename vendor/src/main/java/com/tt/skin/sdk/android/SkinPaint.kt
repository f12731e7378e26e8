/*
 * A Paint whose color follows the current skin: setColorRes stores the resource id and resolves it
 * through SkinManagerAdapter, and onSkinChanged resolves the stored id again once this paint is
 * registered as a listener.
 */
package com.tt.skin.sdk.android

import android.graphics.Paint
import androidx.annotation.ColorRes
import androidx.lifecycle.LifecycleOwner
import com.tt.skin.sdk.SkinManagerAdapter
import com.tt.skin.sdk.api.ISkinChangeListener

class SkinPaint : Paint, ISkinChangeListener, ISkinPaint {
    /**
     * Zero means no resource has been set yet, so skin changes leave the color untouched.
     */
    private var curColorRes: Int = 0

    constructor()

    constructor(flags: Int) : super(flags)

    override fun setAppChangeListener() {
        SkinManagerAdapter.addSkinChangeListener(this)
    }

    override fun setLifecyclerOnwer(lifecycleOwner: LifecycleOwner) {
        SkinManagerAdapter.addLifeCycleSkinChangeListener(lifecycleOwner,this)
    }

    override fun setColorRes(@ColorRes colorRes: Int) {
        // Stored before the color is resolved so that a later skin change resolves this same id
        // again.
        curColorRes = colorRes
        color = SkinManagerAdapter.refreshNewColor(colorRes)
    }

    override fun destroy() {
        SkinManagerAdapter.removeSkinChangeListener(this)
    }

    override fun onSkinPreChange() {
    }

    override fun onSkinChanged(isDefaultTheme: Boolean) {
        // Re-resolve the last color resource against the new skin
        if (curColorRes != 0) {
            setColorRes(curColorRes)
        }
    }

}
