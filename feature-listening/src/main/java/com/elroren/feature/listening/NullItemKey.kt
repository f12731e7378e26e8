/*
 * Key function that returns null for any item and ignores its argument.
 */
package com.elroren.feature.listening

object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
