/*
 * Holds fixed test tags for the session search screen. Two helpers build tags for each instance by
 * appending a section title, or an empty-state kind, to a shared prefix.
 */
package com.elroren.feature.search

internal object SessionSearchContentTestTags {
    const val Landing = "session-search-landing"

    const val Header = "session-search-header"
    const val Back = "session-search-back"
    const val Input = "session-search-input"

    const val LoadingIndicator = "session-search-loading-indicator"
    const val Loading = "session-search-loading"
    const val Results = "session-search-results"

    const val SectionHeaderPrefix = "session-search-section-"

    const val ClearHistory = "session-search-clear-history"

    const val FileList = "session-search-file-list"
    const val MessageList = "session-search-message-list"
    const val EmptyRootPrefix = "session-search-empty-"
    const val EmptyIcon = "session-search-empty-icon"
    const val EmptyText = "session-search-empty-text"

    fun sectionHeader(title: String): String = SectionHeaderPrefix + title

    /**
     * Uses the enum constant name rather than its label, so File gives session-search-empty-File.
     */
    fun emptyRoot(kind: SessionSearchEmptyKind): String = EmptyRootPrefix + kind.name
}
