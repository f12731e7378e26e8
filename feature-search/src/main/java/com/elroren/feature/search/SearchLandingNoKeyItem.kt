/*
 * Item-to-key function that always returns null, ignoring the item given.
 */
package com.elroren.feature.search

object SearchLandingNoKeyItem : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
