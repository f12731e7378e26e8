/*
 * Models one node in a parent-linked tree of modules, each with its own ViewModelStore, event
 * dispatcher and per-class factory map; every lookup walks upward through parent links only.
 */
package com.bytedance.kmp.klay.ui

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import com.bytedance.kmp.klay.event.EventDispatcher
import com.bytedance.kmp.klay.util.KlayLog

import kotlin.reflect.KClass

open class KlayModuleNode(
    val key: KlayKey,
    val vmStore: ViewModelStore,
    val parent: KlayModuleNode? = null,
) : ViewModelStoreOwner {

    val isRoot: Boolean = parent == null
    val eventDispatcher: EventDispatcher = EventDispatcher()

    /**
     * Factories keyed by view-model class, written and read by getFactory in KlayViewModelExt.
     */
    internal val factories = mutableMapOf<KClass<*>, ViewModelProvider.Factory>()

    override val viewModelStore: ViewModelStore
        get() = vmStore

    /**
     * Reports a duplicate when the key already belongs to this node or an ancestor; the empty key
     * is exempt.
     */
    fun invalid(key: KlayKey) {
        if (key == EmptyKlayKey) return
        val targetNode = findModuleByKey(key)
        if (targetNode != null) {
            KlayLog.exception("Klay Tree cannot contain more than one same Key: ${key::class.qualifiedName}")
        }
    }

    fun findRoot(): KlayModuleNode? {
        return if (isRoot) this else parent?.findRoot()
    }

    fun findModuleByKey(key: KlayKey): KlayModuleNode? {
        return if (this.key == key) this else parent?.findModuleByKey(key)
    }

}
