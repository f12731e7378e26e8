/*
 * Turns a list index into the key of the item stored there.
 */
package com.elroren.feature.share

private class ShareSessionLoadingKeyLambda(
    private val key: (Any) -> Any,
    private val items: List<Any>
): Function1<Int, Any> {
    override fun invoke(p1: Int): Any {
        return key(items[p1])
    }
}
