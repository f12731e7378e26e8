/*
 * Key function that answers null for every item, null included.
 */
package com.elroren.inputarea

object NullItemKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
