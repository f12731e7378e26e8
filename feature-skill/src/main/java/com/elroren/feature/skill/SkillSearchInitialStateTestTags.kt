/*
 * Holds the test tag for the root of the search screen's initial state.
 */
package com.elroren.feature.skill

internal object SkillSearchInitialStateTestTags {
    const val Root = "skill-search-initial-state"
}
