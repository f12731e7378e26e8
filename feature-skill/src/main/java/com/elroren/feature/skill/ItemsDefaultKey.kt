/*
 * Key function that ignores its item and always returns null.
 */
package com.elroren.feature.skill

object ItemsDefaultKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
