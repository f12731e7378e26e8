/*
 * Key function that returns null for every item, whatever its value.
 */
package com.elroren.feature.files

object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
