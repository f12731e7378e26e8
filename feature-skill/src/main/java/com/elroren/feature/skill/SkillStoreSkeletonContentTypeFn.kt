/*
 * Turns a per-item contentType function into an index-based one by reading items[itemIndex].
 */
package com.elroren.feature.skill

class SkillStoreSkeletonContentTypeFn(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(itemIndex: Int): Any? = contentType(items[itemIndex])
}
