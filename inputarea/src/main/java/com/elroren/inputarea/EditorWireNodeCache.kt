/*
 * Remembers a single parse result: get returns the earlier node list when the value equals the
 * last input, and calls the parser otherwise.
 */
package com.elroren.inputarea

/**
 * 缓存第一层解析结果，仅在输入值变化时重新解析。
 * 该类必须由调用方串行访问，不支持并发。
 */
class EditorWireNodeCache(
    private val parser: (String) -> List<EditorWireNode> = ::parseEditorWireNodes,
) {
    private var cachedValue: String? = null
    private var cachedNodes: List<EditorWireNode> = emptyList()

    fun get(value: String): List<EditorWireNode> {
        // The first call always parses, because cachedValue starts as null.
        if (value != cachedValue) {
            cachedNodes = parser(value)
            // This is set only after parsing succeeds, so if the parser throws, the previous value
            // and nodes stay cached together.
            cachedValue = value
        }
        return cachedNodes
    }
}
