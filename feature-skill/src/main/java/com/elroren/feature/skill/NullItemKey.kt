/*
 * Key function that returns null for every item, whatever it is.
 */
package com.elroren.feature.skill

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
