/*
 * Models how a tool call made during chat execution is presented, as a sealed set of immutable
 * variants that `when` expressions can match exhaustively. Every variant exposes the same kind,
 * status, source and summary, and adds the fields its tool needs. Most variants default `kind` to
 * a fixed tool kind, so callers usually pass only status, source, summary and the variant's own
 * data.
 */
package com.elroren.feature.chat

sealed interface ChatExecutionToolPresentation {
    val kind: ChatExecutionToolKind
    val status: ChatExecutionToolCallStatus
    val source: ChatExecutionToolPresentationSource
    val summary: String

    /**
     * A search call carries its query and any number of reference ids; an empty list is allowed.
     */
    data class Search(
        override val status: ChatExecutionToolCallStatus,
        override val source: ChatExecutionToolPresentationSource,
        override val summary: String,
        val query: String,
        val referenceIds: List<String>,
        override val kind: ChatExecutionToolKind = ChatExecutionToolKind.SearchWeb,
    ) : ChatExecutionToolPresentation

    /**
     * The single reference id is nullable, so a web read can be shown without a linked reference.
     */
    data class Web(
        override val status: ChatExecutionToolCallStatus,
        override val source: ChatExecutionToolPresentationSource,
        override val summary: String,
        val title: String,
        val referenceId: String?,
        override val kind: ChatExecutionToolKind = ChatExecutionToolKind.ReadWeb,
    ) : ChatExecutionToolPresentation

    /**
     * Every locator field defaults to null, and `kind` stays `ReadFile` unless the caller passes
     * another kind, whatever `operation` holds.
     */
    data class File(
        override val status: ChatExecutionToolCallStatus,
        override val source: ChatExecutionToolPresentationSource,
        override val summary: String,
        val operation: ChatExecutionFileOperation,
        val resourceId: String? = null,
        val fileUri: String? = null,
        val fileName: String? = null,
        val workspacePath: String? = null,
        override val kind: ChatExecutionToolKind = ChatExecutionToolKind.ReadFile,
    ) : ChatExecutionToolPresentation

    data class Bash(
        override val status: ChatExecutionToolCallStatus,
        override val source: ChatExecutionToolPresentationSource,
        override val summary: String,
        val input: String,
        val output: String,
        val truncated: Boolean,
        val error: String,
        override val kind: ChatExecutionToolKind = ChatExecutionToolKind.ExecuteCommand,
    ) : ChatExecutionToolPresentation

    data class Skill(
        override val status: ChatExecutionToolCallStatus,
        override val source: ChatExecutionToolPresentationSource,
        override val summary: String,
        val skillName: String,
        val detail: String,
        override val kind: ChatExecutionToolKind = ChatExecutionToolKind.CallSkill,
    ) : ChatExecutionToolPresentation

    /**
     * The three status texts copy `summary` at construction: `Display(summary = "Opening", ...)`
     * gives all three "Opening". Because `copy(summary = "X")` keeps the stored values, the three
     * texts still read "Opening" afterward.
     */
    data class Display(
        override val status: ChatExecutionToolCallStatus,
        override val source: ChatExecutionToolPresentationSource,
        override val summary: String,
        val displayKind: ChatExecutionDisplayKind,
        val target: ChatExecutionToolTarget? = null,
        val runningSummary: String = summary,
        val completedSummary: String = summary,
        val failedSummary: String = summary,
        override val kind: ChatExecutionToolKind = ChatExecutionToolKind.Display,
    ) : ChatExecutionToolPresentation

    /**
     * This is the only variant without a default `kind`, so each caller must choose one; `target`
     * falls back to an empty string.
     */
    data class Summary(
        override val kind: ChatExecutionToolKind,
        override val status: ChatExecutionToolCallStatus,
        override val source: ChatExecutionToolPresentationSource,
        override val summary: String,
        val target: String = "",
    ) : ChatExecutionToolPresentation
}
