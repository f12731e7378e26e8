package com.elroren.inputarea

/**
 * 列表 items 默认的 key 提供函数：返回 null。
 */
object DefaultItemKey : (Any?) -> Any? {
    /**
     * p is ignored, so every item gets the same null key.
     */
    override fun invoke(p: Any?) = null
}

/**
 * Returns null for every item, so no item gets a distinct content type.
 */
internal val defaultContentType: (Any) -> Any? = { null }
