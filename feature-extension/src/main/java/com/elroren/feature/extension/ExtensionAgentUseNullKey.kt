/*
 * Key function that returns null for every item it is given.
 */
package com.elroren.feature.extension

object ExtensionAgentUseNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
