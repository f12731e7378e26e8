@file:JvmName("CozeLibraBindingsKt")

package com.elroren.launcher

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/**
 * 当前页注入给 Compose 子页面的宿主绑定。
 *
 * 默认值是 null，由调用方提供 [CozeLibraBindings] 到 CompositionLocal 树顶。
 */
val LocalCozeLibraBindings: ProvidableCompositionLocal<CozeLibraBindings?> =
    compositionLocalOf<CozeLibraBindings?> { null }
