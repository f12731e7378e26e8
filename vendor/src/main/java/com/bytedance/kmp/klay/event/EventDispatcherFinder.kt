/*
 * Finds the EventDispatcher of a Klay module, either the current module or one found by key from
 * it. The composable variant reads the module from LocalKlayModuleNode during composition. The
 * view-model variant defers the lookup into a KlayEventDispatcherLazy, so moduleNode is read only
 * on first access. Each failed step is reported through KlayLog.exception, and if that call
 * returns, a fresh EventDispatcher is handed back instead.
 */
package com.bytedance.kmp.klay.event

import androidx.compose.runtime.Composable
import com.bytedance.kmp.klay.ui.EmptyKlayKey
import com.bytedance.kmp.klay.ui.KlayKey
import com.bytedance.kmp.klay.ui.LocalKlayModuleNode
import com.bytedance.kmp.klay.util.KlayLog
import com.bytedance.kmp.klay.vm.KlayViewModel
import kotlin.Lazy

@Composable
fun klayEventDispatcher(key: KlayKey? = null): EventDispatcher {
    // EmptyKlayKey is reported but not rejected, and it still goes into the key lookup below.
    if (key == EmptyKlayKey) {
        KlayLog.exception("can't use EmptyKlayKey to find EventDispatcher")
    }
    return if (key == null) {
        val currentModule = LocalKlayModuleNode.current
        if (currentModule == null) {
            KlayLog.exception("please use klayEventDispatcher() in Klay Scope")
        }
        // No other caller shares a fallback dispatcher, so events sent through it reach only its
        // own subscribers.
        currentModule?.eventDispatcher ?: EventDispatcher()
    } else {
        val anyModule = LocalKlayModuleNode.current
        if (anyModule == null) {
            KlayLog.exception("please use klayEventDispatcher() in Klay Scope")
        }
        val targetModule = anyModule?.findModuleByKey(key)
        if (targetModule == null) {
            KlayLog.exception("can't find EventDispatcher for moduleKey: ${key::class.simpleName}")
        }
        targetModule?.eventDispatcher ?: EventDispatcher()
    }
}

fun KlayViewModel.klayEventDispatcher(
    moduleKey: KlayKey? = null,
): Lazy<EventDispatcher> {
    if (moduleKey == EmptyKlayKey) {
        KlayLog.exception("can't use EmptyKlayKey to find EventDispatcher")
    }
    return if (moduleKey == null) {
        // moduleNode is read inside the factory, not here, so calling this early is fine as long
        // as value is read after the view model has its module.
        KlayEventDispatcherLazy {
            val currentModule = moduleNode
            if (currentModule == null) {
                KlayLog.exception("klayEventDispatcher execute too early, make sure after KlayViewModel.onCrated()")
            }
            currentModule?.eventDispatcher ?: EventDispatcher()
        }
    } else {
        KlayEventDispatcherLazy {
            val currentModule = moduleNode
            if (currentModule == null) {
                KlayLog.exception("klayEventDispatcher execute too early, make sure after KlayViewModel.onCrated()")
            }
            val targetModule = currentModule?.findModuleByKey(moduleKey)
            if (targetModule == null) {
                KlayLog.exception("can't find EventDispatcher for moduleKey: ${moduleKey::class.simpleName}")
            }
            targetModule?.eventDispatcher ?: EventDispatcher()
        }
    }
}
