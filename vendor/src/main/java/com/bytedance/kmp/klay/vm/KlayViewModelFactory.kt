/*
 * Lets the lifecycle ViewModelProvider build Klay view models: subclasses only construct the
 * instance, and create attaches the module node from the creation extras before calling onCreated.
 */
package com.bytedance.kmp.klay.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.bytedance.kmp.klay.util.KlayLog
import kotlin.reflect.KClass

abstract class KlayViewModelFactory<VM : KlayViewModel> : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        return createKlayVM().apply {
            // Set before onCreated so that hook can already read the node.
            moduleNode = extras.get(KlayModuleNodeCreationExtraKey)
            if (moduleNode == null) {
                KlayLog.exception("internal error, moduleNode extra data is null")
            }
            onCreated()
        } as T
    }

    abstract fun createKlayVM(): VM

}
