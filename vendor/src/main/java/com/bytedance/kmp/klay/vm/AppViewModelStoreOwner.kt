/*
 * Holds one app-wide module node with the empty key, no parent and its own ViewModelStore.
 */
package com.bytedance.kmp.klay.vm

import androidx.lifecycle.ViewModelStore

import com.bytedance.kmp.klay.ui.EmptyKlayKey
import com.bytedance.kmp.klay.ui.KlayModuleNode

object AppViewModelStoreOwner : KlayModuleNode(
    key = EmptyKlayKey,
    vmStore = ViewModelStore(),
)
