/*
 * Gives each LifecycleOwner found in composition its own PageViewModelStoreOwner, kept in a
 * file-level map so repeated calls under the same owner return the same instance. On first
 * creation an observer is added that, on ON_DESTROY, drops the entry, clears its ViewModelStore
 * and then unregisters itself.
 */
package com.bytedance.kmp.klay.vm

import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Keyed by LifecycleOwner; an entry lives until that owner reaches ON_DESTROY.
 */
private val storeOwnerMap = mutableMapOf<LifecycleOwner, PageViewModelStoreOwner>()

@Composable
fun findPageViewModelStoreOwner(): PageViewModelStoreOwner? {
    val lifecycleOwner = LocalLifecycleOwner.current
    return if (storeOwnerMap.contains(lifecycleOwner)) {
        storeOwnerMap[lifecycleOwner]
    } else {
        PageViewModelStoreOwner().also {
            storeOwnerMap[lifecycleOwner] = it
            lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        storeOwnerMap.remove(source)?.viewModelStore?.clear()
                        lifecycleOwner.lifecycle.removeObserver(this)
                    }
                }
            })
        }
    }
}
