/*
 * Builds test tags for the tab row and for each tab, keyed by the tab's label.
 */
package com.elroren.feature.skill

internal object SkillRootTabsTestTags {
    const val Root = "skill-root-tabs-root"

    fun tab(label: String): String = "skill-root-tab-$label"
}
