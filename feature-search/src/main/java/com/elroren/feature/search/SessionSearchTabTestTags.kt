/*
 * Builds a tab's test tag from its enum constant name.
 */
package com.elroren.feature.search

public object SessionSearchTabTestTags {
    public fun tab(tab: SessionSearchTab): String = "session-search-tab-${tab.name}"
}
