/*
 * A function that ignores its argument and always returns null.
 */
package com.elroren.feature.video

private object VideoProjectConversationNullKey : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = null
}
