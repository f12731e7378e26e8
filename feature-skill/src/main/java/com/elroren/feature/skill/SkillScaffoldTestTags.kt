/*
 * Fixed test tags that let UI tests find the parts of the skill scaffold's header and its content
 * area.
 */
package com.elroren.feature.skill

object SkillScaffoldTestTags {
    const val Header = "skill-scaffold-header"
    const val BackButton = "skill-scaffold-back"
    const val Title = "skill-scaffold-title"
    const val TitleHost = "skill-scaffold-title-host"
    const val Actions = "skill-scaffold-actions"
    const val Content = "skill-scaffold-content"
}
