/*
 * Registers and looks up view models shared across Klay scopes through the registry object. View
 * models injected from outside go into a map keyed by class under lock1. Per-scope lookups read a
 * map keyed first by KlayKey and then by class, under lock2. The inline public finders capture the
 * reified class and pass it to the published internal helpers.
 */
package com.bytedance.kmp.klay.vm.outer

import com.bytedance.kmp.klay.KlayEnv
import com.bytedance.kmp.klay.ui.KlayKey
import com.bytedance.kmp.klay.util.KlayLog
import com.bytedance.kmp.klay.vm.KlayViewModel
import kotlin.concurrent.withLock
import kotlin.reflect.KClass

/**
 * 在当前 KlayScope 查找, 并且只查找 KlayViewModel
 */
inline fun <reified T> findKlayViewModelFromKlayScope(klayKey: KlayKey): T? where T : KlayViewModel {
    return _getKlayViewModelFromOuter<T>(klayKey, T::class)
}

/**
 * 在 OuterRoot 查找
 */
inline fun <reified T> findKlayViewModelFromOuterScope(): T? where T : KlayViewModel  {
    return _klayOuterViewModel<T>(T::class)
}

/**
 * 注册外部的 vm
 */
internal fun registerOuterViewModel(vm: KlayViewModel) {
    // Each registration gets a new node with the empty key, and a later view model of the same
    // runtime class replaces the earlier one.
    vm.moduleNode = OuterKlayModuleNode()
    KlayOuterViewModelRegistry.apply {
        lock1.withLock {
            injectVMs[vm::class] = vm
        }
    }
}

internal fun unRegisterOuterViewModel(vmKClass: KClass<out KlayViewModel>) {
    KlayOuterViewModelRegistry.apply {
        lock1.withLock {
            injectVMs.remove(vmKClass)
        }
    }
}

/**
 * 获取外部的 vm
 */
@PublishedApi
internal fun <T> _klayOuterViewModel(kClass: KClass<T>): T? where T : KlayViewModel {
    KlayOuterViewModelRegistry.apply {
        lock1.withLock {
            return@_klayOuterViewModel if (KlayEnv.isDebug) {
                injectVMs[kClass] as T?
            } else {
                injectVMs[kClass] as? T
            }
        }
    }
}

/**
 * @param vmKClass 这里传啥, 取到的就是啥, 强调外部注入
 */
@PublishedApi
internal fun <T> _getKlayViewModelFromOuter(
    klayKey: KlayKey,
    vmKClass: KClass<T>
): T? where T : KlayViewModel {
    KlayOuterViewModelRegistry.apply {
        lock2.withLock {
            // Null when the key has no map or that map has no entry for exactly this class; a null
            // result is logged at debug level.
            return@_getKlayViewModelFromOuter outerViewModel[klayKey]?.let {
                (it[vmKClass] as T?)?.also {
                    KlayEnv.isDebug
                }
            }.also {
                if (it == null) {
                    KlayLog.d("can't get klayViewModel in outer scope, key: $klayKey, vmKClass: $vmKClass")
                }
            }
        }
    }
}
