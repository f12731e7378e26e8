/*
 * Holds Klay view models shared across scopes. View models marked KlayOuter are added when created
 * and removed when cleared, keyed by their module node's key and then by their runtime class. Both
 * hooks ignore all other view models and log an exception when no module node is bound. lock2
 * guards the keyed map and lock1 the class-only map.
 */
package com.bytedance.kmp.klay.vm.outer

import com.bytedance.kmp.klay.ui.EmptyKlayKey
import com.bytedance.kmp.klay.ui.KlayKey
import com.bytedance.kmp.klay.util.KlayLog
import com.bytedance.kmp.klay.vm.KlayViewModel
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.reflect.KClass

/**
 * 存储跨 KlayScope 使用的 ViewModel
 */
internal object KlayOuterViewModelRegistry {
    /**
     * Filled by registerOuterViewModel, holding one instance per runtime class.
     */
    val injectVMs = mutableMapOf<KClass<out KlayViewModel>, KlayViewModel>()

    val outerViewModel =
        mutableMapOf<KlayKey, MutableMap<KClass<out KlayViewModel>, KlayViewModel>>()

    val lock1 = ReentrantLock()
    val lock2 = ReentrantLock()

    /**
     * 把 KlayOuter 作用域的 KlayViewModel 添加到全局池
     */
    fun onKlayViewModelCreate(klayViewModel: KlayViewModel) {
        if (klayViewModel !is KlayOuter) {
            return
        }

        klayViewModel.moduleNode?.let {
            val key = it.key
            lock2.withLock {
                // Nodes from PageViewModelStoreOwner and OuterKlayModuleNode carry the empty key,
                // so view models bound to them are not added here.
                if (key != EmptyKlayKey) {
                    val vmKClass = klayViewModel::class
                    outerViewModel.getOrPut(key) { mutableMapOf() }
                        .also { localMap ->
                            if (localMap.contains(vmKClass)) {
                                // A duplicate is only logged; the next line still replaces the
                                // earlier instance.
                                KlayLog.exception("outer vm already register")
                            }
                            localMap[vmKClass] = klayViewModel
                        }
                } else {
                    KlayLog.d("outer: skip register, make sure not empty key")
                }
            }
        } ?: KlayLog.exception("error: KlayViewModel 未绑定 KlayModuleNode")

    }

    fun onKlayViewModelClear(klayViewModel: KlayViewModel) {
        if (klayViewModel !is KlayOuter) {
            return
        }

        klayViewModel.moduleNode?.let {
            val key = it.key
            val vmKClass = klayViewModel::class

            lock2.withLock {
                if (key == EmptyKlayKey) return@withLock
                outerViewModel[key]?.let {
                    it.remove(vmKClass)

                    // Removing the inner map once its last class is gone keeps no empty entry
                    // behind for the key.
                    if (it.isEmpty()) {
                        outerViewModel.remove(key)
                    }
                }
                // non-null result keeps the elvis branch for a missing moduleNode only
                Unit
            }
        } ?: KlayLog.exception("error: KlayViewModel 未绑定 KlayModuleNode")


    }
}
