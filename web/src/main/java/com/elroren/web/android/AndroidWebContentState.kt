package com.elroren.web.android

/**
 * Android WebContent 的原生 surface 可见性与内容可交互状态。
 */
internal data class AndroidWebContentState(
    val nativeSurfaceVisible: Boolean,
    val contentInteractive: Boolean,
)
