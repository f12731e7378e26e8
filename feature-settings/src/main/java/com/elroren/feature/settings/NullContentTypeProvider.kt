/*
 * Content-type function that returns null for every item, whatever its value.
 */
package com.elroren.feature.settings

private object NullContentTypeProvider : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
