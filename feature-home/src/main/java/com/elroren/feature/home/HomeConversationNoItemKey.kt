/*
 * Returns null as the key for any item, whatever it holds.
 */
package com.elroren.feature.home

private object HomeConversationNoItemKey : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
