/*
 * Defines how a skin-aware paint subscribes to skin changes, takes a color resource and
 * unsubscribes.
 */
package com.tt.skin.sdk.android

import androidx.annotation.ColorRes
import androidx.lifecycle.LifecycleOwner

interface ISkinPaint {

    fun setAppChangeListener()

    fun setLifecyclerOnwer(lifecycleOwner: LifecycleOwner)

    fun setColorRes(@ColorRes colorRes: Int)

    fun destroy()

}
