/*
 * Watches a lifecycle owner from construction and, on its destroy event, unregisters itself and
 * tells the listener the page has ended. With a null owner it never fires.
 */
package com.android.ttcjpaysdk.base.saas

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class SaasLifeCycle(private val owner: LifecycleOwner?, private val listener: SaasLifeCycleListener?) : LifecycleObserver {

    init {
        owner?.lifecycle?.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // It removes itself before notifying, so the listener is called only once per owner.
        owner?.lifecycle?.removeObserver(this)
        listener?.saasPageEnd()
    }

    interface SaasLifeCycleListener {
        fun saasPageEnd()
    }
}
