/*
 * Content-type function that reports null for every list item.
 */
package com.elroren.feature.agent

private object NullItemContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
