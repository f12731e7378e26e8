package com.bytedance.kmp.klay.vm.outer

import androidx.lifecycle.ViewModelStore
import com.bytedance.kmp.klay.ui.EmptyKlayKey
import com.bytedance.kmp.klay.ui.KlayModuleNode

/**
 * 当前 Kayer 需要由外部依赖注入, 或者跨 Kayer 时使用的数据
 * 和 Scope 无关
 */
class OuterKlayModuleNode : KlayModuleNode(EmptyKlayKey, ViewModelStore())
