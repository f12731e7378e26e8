/*
 * Gives a view model one lazily built repository per class. The inline function captures the
 * reified class and passes it to the internal lookup, which caches a RepositoryLazy in the view
 * model's repositories map.
 */
@file:JvmName("KlayRepositoryKt")

package com.bytedance.kmp.klay.model

import com.bytedance.kmp.klay.InternalKlayApi
import com.bytedance.kmp.klay.vm.KlayViewModel
import kotlin.reflect.KClass

inline fun <reified T : KlayRepository> KlayViewModel.klayRepository(noinline factory: () -> T): Lazy<T> {
  return _klayRepository(T::class, factory)
}

@InternalKlayApi
fun <T : KlayRepository> KlayViewModel._klayRepository(kClass: KClass<*>, factory: () -> T): Lazy<T> {
  @Suppress("UNCHECKED_CAST")
  return repositories.getOrPut(kClass) {
    RepositoryLazy(factory)
  } as Lazy<T>
}
