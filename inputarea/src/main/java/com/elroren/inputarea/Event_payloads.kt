package com.elroren.inputarea

public data class ConsoleElementData(
    val nodeId: String,
    val logId: String?,
)

public data class NodeElementData(
    val nodeId: String,
)

public data class PageElementData(
    val pageId: String,
    val pageName: String?,
)

/**
 * Either an AI element or a separator; both carry the owning nodeId.
 */
public sealed interface PageElementsElementData {
    public data class Ai(
        val nodeId: String,
        val aiElement: EditorPageElementsAiElementData,
    ) : PageElementsElementData

    public data class Separator(
        val nodeId: String,
        val pageId: String,
    ) : PageElementsElementData
}

/** An AI element of an editor page as a page-elements payload carries it: its id, type and attributes. */
public data class EditorPageElementsAiElementData(
    val id: String,
    val type: String,
    val attributes: Map<String, Any?> = emptyMap(),
)
