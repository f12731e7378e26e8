/*
 * Test tag that marks the search screen's root node.
 */
package com.elroren.feature.search

public object SessionSearchScreenTestTags {
    public const val Root: String = "session-search-screen-root"
}
