/*
 * Names where a view model is resolved: the current scope, root, page, app, or a given key.
 */
package com.bytedance.kmp.klay.vm

import com.bytedance.kmp.klay.ui.KlayKey

sealed interface VMScope {
    object Current : VMScope

    /**
     * activity 或者 fragment 级别的
     */
    object Root : VMScope

    /**
     * Kayer 级别
     */
    object Page : VMScope

    object App : VMScope

    class Specified<T : KlayKey>(val key: T) : VMScope

}
