/*
 * Holds two constant tag strings, one for the root and one for scroll content.
 */
package com.elroren.feature.skill

internal object SkillPageColumnTestTags {
    const val Root = "skill-page-column"

    const val ScrollContent = "skill-page-column-scroll-content"
}
