/*
 * Resolves Klay view models from composables: the current module node comes from
 * LocalKlayModuleNode, a VMScope picks which node's store owns the instance, and the factory is
 * registered on that node before a KlayViewModelLazy is returned. Results are remembered per
 * module node, so recomposition reuses the same lazy.
 */
package com.bytedance.kmp.klay.vm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras

import com.bytedance.kmp.klay.InternalKlayApi
import com.bytedance.kmp.klay.ui.KlayModuleNode
import com.bytedance.kmp.klay.ui.LocalKlayModuleNode

import kotlin.reflect.KClass

// region KlayViewModel

@Composable
inline fun <reified T : KlayViewModel> klayViewModel(
    scope: VMScope = VMScope.Current, noinline vmFactory: (() -> T)? = null
): Lazy<T> {
    val klayNode = LocalKlayModuleNode.current
    val key = klayNode?.key
    // With no factory, the call relies on one registered earlier for this class on the target
    // node; if there is none, getFactory fails.
    if (vmFactory == null) {
        return _klayViewModel(T::class, scope, null)
    }
    // The wrapping factory is rebuilt only when the surrounding module key changes
    val vmFactoryOrNull = remember(key) {
        object : KlayViewModelFactory<T>() {
            override fun createKlayVM(): T {
                return vmFactory()
            }
        }
    }
    return _klayViewModel(T::class, scope, vmFactoryOrNull)
}


@Composable
inline fun <reified T : KlayViewModel> klayViewModel2(
    scope: VMScope = VMScope.Current, factory: KlayViewModelFactory<T>? = null
): Lazy<T> {
    return _klayViewModel(T::class, scope, factory)
}

@Composable
@InternalKlayApi
fun <T : KlayViewModel> _klayViewModel(
    kClass: KClass<T>,
    scope: VMScope = VMScope.Current,
    getViewModelFactory: ViewModelProvider.Factory?,
): Lazy<T> {
    val currentNode =
        LocalKlayModuleNode.current ?: error("make sure use klayViewModel in klay scope")
    // A failed page lookup becomes null, which only matters for VMScope.Page.
    val pageNode = runCatching { findPageViewModelStoreOwner() }.getOrNull()
    // Only a change of node rebuilds the lazy; a different scope or factory passed on
    // recomposition is not picked up.
    return remember(currentNode) {
        dispatchScopeAndCreateVM(currentNode, kClass, scope, getViewModelFactory, pageNode)
    }
}

private fun <T : KlayViewModel> dispatchScopeAndCreateVM(
    currentNode: KlayModuleNode,
    kClass: KClass<T>,
    vmScope: VMScope,
    vmFactory: ViewModelProvider.Factory?,
    pageNode: KlayModuleNode? = null,
): Lazy<T> {

    val root = currentNode.findRoot() ?: error("Klay internal error, root node is null")

    // Every branch takes the same steps: pick the owning node, resolve its factory, put that node
    // in the creation extras, and hand both to KlayViewModelLazy.
    return when (vmScope) {
        VMScope.Root -> {
            val vmTargetFactory = vmFactory.getFactory(kClass, root)
            val creationExtras = MutableCreationExtras().also {
                it[KlayModuleNodeCreationExtraKey] = root
            }
            KlayViewModelLazy(
                kClass,
                { root },
                vmTargetFactory,
                creationExtras,
            )
        }


        VMScope.Current -> {
            val vmTargetFactory = vmFactory.getFactory(kClass, currentNode)
            val creationExtras = MutableCreationExtras().also {
                it[KlayModuleNodeCreationExtraKey] = currentNode
            }
            KlayViewModelLazy(
                kClass,
                { currentNode },
                vmTargetFactory,
                creationExtras,
            )
        }

        is VMScope.Specified<*> -> {
            val specifiedKey = vmScope.key
            // The search covers the current node and its ancestors only, so a key on a sibling or
            // child branch is not found.
            val specifiedKeyNode = currentNode.findModuleByKey(specifiedKey)
                ?: error("Error: Can't find the key ${specifiedKey::class.simpleName}")
            val vmTargetFactory = vmFactory.getFactory(kClass, specifiedKeyNode)
            val creationExtras = MutableCreationExtras().also {
                it[KlayModuleNodeCreationExtraKey] = specifiedKeyNode
            }
            KlayViewModelLazy(
                kClass,
                { specifiedKeyNode },
                vmTargetFactory,
                creationExtras,
            )
        }

        VMScope.App -> {
            val target = AppViewModelStoreOwner
            val vmTargetFactory = vmFactory.getFactory(kClass, target)
            val creationExtras = MutableCreationExtras().also {
                it[KlayModuleNodeCreationExtraKey] = target
            }
            KlayViewModelLazy(
                kClass,
                { AppViewModelStoreOwner },
                vmTargetFactory,
                creationExtras,
            )
        }

        VMScope.Page -> {
            // Page scope fails here when findPageViewModelStoreOwner threw or returned null.
            val target = pageNode ?: error("get page klay node failed")
            val vmTargetFactory = vmFactory.getFactory(kClass, target)
            val creationExtras = MutableCreationExtras().also {
                it[KlayModuleNodeCreationExtraKey] = target
            }
            KlayViewModelLazy(
                kClass,
                { target },
                vmTargetFactory,
                creationExtras,
            )
        }
    }
}

/**
 * A non-null factory replaces any earlier one for this class on the node, while a null receiver
 * reuses the stored one. Example: the first call for class A on the root registers factory F, and
 * a later Root-scoped call with null gets F back.
 */
private fun <T : KlayViewModel> ViewModelProvider.Factory?.getFactory(
    kc: KClass<T>, node: KlayModuleNode,
): ViewModelProvider.Factory {
    if (this != null) {
        node.factories[kc] = this
    }
    return node.factories[kc] ?: error("Klay internal error, factory is null")
}

// endregion
