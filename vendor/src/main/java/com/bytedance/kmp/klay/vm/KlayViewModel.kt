/*
 * Base view model that reports its creation and clearing to KlayOuterViewModelRegistry and owns
 * lazily built repositories, which it releases when cleared.
 */
package com.bytedance.kmp.klay.vm

import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModel

import com.bytedance.kmp.klay.model.RepositoryLazy
import com.bytedance.kmp.klay.ui.KlayModuleNode
import com.bytedance.kmp.klay.util.KlayLog
import com.bytedance.kmp.klay.vm.outer.KlayOuterViewModelRegistry

import kotlin.reflect.KClass

open class KlayViewModel : ViewModel() {

    internal var moduleNode: KlayModuleNode? = null
    internal val repositories = mutableMapOf<KClass<*>, RepositoryLazy<*>>()

    /**
     * Subclasses that override this must call super so the registry sees the creation.
     */
    @CallSuper
    open fun onCreated() {
        KlayLog.d("KlayViewModel:#${this::class.qualifiedName} onCreated")
        KlayOuterViewModelRegistry.onKlayViewModelCreate(this)
    }

    @CallSuper
    override fun onCleared() {
        super.onCleared()
        KlayLog.d("KlayViewModel:#${this::class.qualifiedName} onCleared")
        onRepoClear()
        KlayOuterViewModelRegistry.onKlayViewModelClear(this)
    }

    /**
     * Calls onClear only on repositories whose lazy already holds a value, then empties the map so
     * a second clear finds nothing.
     */
    private fun onRepoClear() {
        repositories.forEach {
            it.value.cached?.onClear()
        }
        repositories.clear()
    }
}
