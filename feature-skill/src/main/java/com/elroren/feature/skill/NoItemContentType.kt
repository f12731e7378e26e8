/*
 * Supplies a content-type function that returns null for every item.
 */
package com.elroren.feature.skill

internal object NoItemContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
