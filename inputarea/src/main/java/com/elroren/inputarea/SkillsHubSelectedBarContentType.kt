/*
 * Turns a per-skill content type function into an index-based one by looking up items[index].
 */
package com.elroren.inputarea

class SkillsHubSelectedBarContentType(
    private val contentType: (SkillsHubSkill) -> Any?,
    private val items: List<SkillsHubSkill>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
