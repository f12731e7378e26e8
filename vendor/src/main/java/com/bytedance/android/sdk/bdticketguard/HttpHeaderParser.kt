/*
 * Picks a handler for an HTTP header name without regard to case. Each key is lowercased char by
 * char into a trie, and match walks the same lowercased path. It then calls the handler at the
 * last node with the name as given and its value. ASCII chars index a 128-slot array, and other
 * chars use a map made on first need.
 */
package com.bytedance.android.sdk.bdticketguard

/**
 * 用前缀树模拟switch case，按请求头名（不区分大小写）匹配对应的处理函数。
 */
internal class HttpHeaderParser<R>(vararg matchCases: Pair<String, (String, String) -> R>) {

    class TrieNode<R> {
        // 直接存储 ASCII 字符的子节点，快速访问
        val children: Array<TrieNode<R>?> = arrayOfNulls(128)
        // 存储非 ASCII 字符的子节点
        var nonAsciiChildren: MutableMap<Char, TrieNode<R>>? = null
        // 附带的函数，如果当前节点为匹配结束节点
        var value: ((String, String) -> R)? = null

        fun getChild(char: Char): TrieNode<R>? {
            return if (char.code < 128) {
                children[char.code]
            } else {
                nonAsciiChildren?.get(char)
            }
        }

        fun setChild(char: Char, node: TrieNode<R>) {
            if (char.code < 128) {
                children[char.code] = node
            } else {
                if (nonAsciiChildren == null) {
                    nonAsciiChildren = LinkedHashMap()
                }
                nonAsciiChildren!![char] = node
            }
        }
    }

    private val root = TrieNode<R>()

    init {
        // 将所有的 (String, (String, String) -> R) 组合插入到前缀树中
        matchCases.forEach { (key, function) ->
            insert(key, function)
        }
    }

    // 插入字符串和对应的函数到前缀树中
    private fun insert(key: String, function: (String, String) -> R) {
        var node = root
        for (ch in key) {
            val lowerCh = ch.lowercaseChar()
            var child = node.getChild(lowerCh)
            if (child == null) {
                child = TrieNode()
                node.setChild(lowerCh, child)
            }
            node = child
        }
        // Duplicate keys in any casing overwrite each other, so the last pair given wins.
        node.value = function
    }

    // 在前缀树中查找给定字符串对应的函数
    private fun find(key: String): ((String, String) -> R)? {
        var node: TrieNode<R>? = root
        for (ch in key) {
            val lowerCh = ch.lowercaseChar()
            node = node?.getChild(lowerCh) ?: return null
        }
        return node!!.value
    }

    // 根据输入字符串匹配并执行相应的函数
    fun match(headerName: String, value: String): R? {
        val function = find(headerName)
        // A name that is only a prefix of a key reaches a node without a handler and gives null,
        // e.g. "content" when only "content-type" was inserted.
        return function?.invoke(headerName, value)
    }
}
