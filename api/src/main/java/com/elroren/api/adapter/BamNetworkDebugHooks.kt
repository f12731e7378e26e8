package com.elroren.api.adapter

/**
 * 网络调试钩子，持有外部设置的 [recorder] 回调。
 */
object BamNetworkDebugHooks {
    /**
     * Process-wide; assigning replaces any earlier recorder, and null leaves no callback set.
     */
    var recorder: ((BamNetworkDebugRecord) -> Unit)? = null
}
