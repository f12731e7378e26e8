/*
 * Content-type function for lazy lists that gives every item null.
 */
package com.elroren.feature.coding

private object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
