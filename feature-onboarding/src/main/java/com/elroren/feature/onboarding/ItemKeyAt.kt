/*
 * Turns a list index into the key of the item there.
 */
package com.elroren.feature.onboarding

class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : ((Int) -> Any) {
    override operator fun invoke(index: Int): Any = key(items[index])
}
