package com.elroren.feature.video

/** LazyList items 的默认 contentType：每个条目都返回 null。 */
private object VideoProjectFileNoKey : (Any?) -> Any? {
    /**
     * Ignores its argument, so every index gets the same null content type.
     */
    override fun invoke(p1: Any?): Any? = null
}
