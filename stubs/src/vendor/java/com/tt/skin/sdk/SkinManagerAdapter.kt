// Stand-in for the skin SDK's front (com.tt.skin.sdk.SkinManagerAdapter). There is one skin here, the default theme:
// a colour resource resolves against the running application's resources, and listeners are kept (app-wide, or
// until their lifecycle owner is destroyed) for a skin change that never comes.
package com.tt.skin.sdk

import android.app.ActivityThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tt.skin.sdk.api.ISkinChangeListener
import java.util.concurrent.CopyOnWriteArrayList

object SkinManagerAdapter {
    private val listeners = CopyOnWriteArrayList<ISkinChangeListener>()

    @JvmStatic
    fun addSkinChangeListener(listener: ISkinChangeListener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun addLifeCycleSkinChangeListener(owner: LifecycleOwner, listener: ISkinChangeListener) {
        addSkinChangeListener(listener)
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                removeSkinChangeListener(listener)
            }
        })
    }

    @JvmStatic
    fun removeSkinChangeListener(listener: ISkinChangeListener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun refreshNewColor(colorRes: Int): Int = ActivityThread.currentApplication().getColor(colorRes)
}
