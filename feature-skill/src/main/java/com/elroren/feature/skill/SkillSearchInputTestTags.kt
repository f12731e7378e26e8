/*
 * Test tags for the search input. Scope option tags end in the scope's route value, so each
 * distinct route value gets its own tag.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillSearchScope

internal object SkillSearchInputTestTags {
    const val Root = "skill-search-input"
    const val ScopeSelector = "skill-search-input-scope-selector"
    const val TextField = "skill-search-input-text-field"
    const val ClearButton = "skill-search-input-clear"

    fun scopeOption(scope: SkillSearchScope): String =
        "skill-search-input-scope-${scope.routeValue}"
}
