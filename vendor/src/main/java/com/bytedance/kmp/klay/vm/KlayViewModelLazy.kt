/*
 * Lazily resolves a view model from a store owner produced on first access, then caches it so
 * later reads skip the store. The provider comes from the explicit factory if one is given, else
 * from the owner's default factory, else from the plain owner-based provider. The instance is
 * looked up under a key derived from the class name.
 */
package com.bytedance.kmp.klay.vm

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

internal class KlayViewModelLazy<VM : ViewModel>(
    private val viewModelClass: KClass<VM>,
    private val storeProducer: () -> ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory?,
    private val extras: CreationExtras = CreationExtras.Empty
) : Lazy<VM> {
    private var cached: VM? = null

    override val value: VM
        get() {
            val viewModel = cached
            return if (viewModel == null) {
                val storeOwner = storeProducer()
                val factoryPromise = factory

                // The key is "arch_" plus the qualified class name, e.g. com.a.Foo gives
                // arch_com.a.Foo, so the same class in the same store yields the same instance; a
                // class without a qualified name gives arch_null.
                storeOwner.get(viewModelClass, "arch_" + viewModelClass.qualifiedName, factoryPromise, extras)
                    .also {
                        cached = it
                    }
            } else {
                viewModel
            }
        }

    override fun isInitialized(): Boolean = cached != null

    private fun <VM : ViewModel> ViewModelStoreOwner.get(
        modelClass: KClass<VM>,
        key: String? = null,
        factory: ViewModelProvider.Factory? = null,
        extras: CreationExtras = CreationExtras.Empty
    ): VM {
        val provider = if (factory != null) {
            ViewModelProvider.create(this.viewModelStore, factory, extras)
        } else if (this is HasDefaultViewModelProviderFactory) {
            ViewModelProvider.create(this.viewModelStore, this.defaultViewModelProviderFactory, extras)
        } else {
            ViewModelProvider.create(this)
        }
        return if (key != null) provider[key, modelClass] else provider[modelClass]
    }
}
