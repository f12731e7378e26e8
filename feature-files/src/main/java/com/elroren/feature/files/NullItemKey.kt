/*
 * A key function that ignores its item and returns null for every input.
 */
package com.elroren.feature.files

private object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
