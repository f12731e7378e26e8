/*
 * Holds the tag string that marks the search screen's root node.
 */
package com.elroren.feature.search

object MainSearchScreenTestTags {
    const val Root = "main-search-screen-root"
}
