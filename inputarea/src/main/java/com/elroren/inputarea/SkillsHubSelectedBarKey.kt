/*
 * Turns a per-skill key function into an index-based one through items[index].
 */
package com.elroren.inputarea

class SkillsHubSelectedBarKey(
    private val key: (SkillsHubSkill) -> Any,
    private val items: List<SkillsHubSkill>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
