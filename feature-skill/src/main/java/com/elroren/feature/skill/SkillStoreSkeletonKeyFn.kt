/*
 * Turns a per-item key function into an index-based key function through items[itemIndex].
 */
package com.elroren.feature.skill

class SkillStoreSkeletonKeyFn(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(itemIndex: Int): Any = key(items[itemIndex])
}
