package com.bytedance.kmp.klay.vm

import androidx.lifecycle.ViewModelStore
import com.bytedance.kmp.klay.ui.EmptyKlayKey
import com.bytedance.kmp.klay.ui.KlayModuleNode

/**
 * Page 级
 */
class PageViewModelStoreOwner : KlayModuleNode(EmptyKlayKey, ViewModelStore())
