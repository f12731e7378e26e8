package com.elroren.feature.chat

import com.elroren.ui.components.markdown.CozeMarkdownCapabilityLimits
import com.elroren.ui.components.markdown.CozeMarkdownSlotKind
import kotlinx.serialization.json.Json

/** A code block's source is unclosed when its fence lines (``` or ~~~) do not pair up. */
internal fun hasUnclosedCodeFence(source: String): Boolean =
    source.lineSequence().count { line ->
        val trimmed = line.trimStart()
        trimmed.startsWith("```") || trimmed.startsWith("~~~")
    } % 2 == 1

/**
 * Why a visual slot's source may not be rendered, or null when it may: too long for the limits, a
 * Mermaid init or click directive, or ECharts options that are not JSON.
 */
internal fun chatMarkdownVisualSourcePolicy(
    kind: CozeMarkdownSlotKind,
    source: String,
    limits: CozeMarkdownCapabilityLimits,
): ChatMarkdownDiagnosticCode? = when {
    source.length > limits.maxVisualSourceCharacters -> ChatMarkdownDiagnosticCode.VisualSourceTooLarge
    kind == CozeMarkdownSlotKind.Mermaid &&
        source.lineSequence().any { line -> line.trimStart().let { it.startsWith("%%{") || it.startsWith("click ") } } ->
        ChatMarkdownDiagnosticCode.MermaidUnsafeDirective
    kind == CozeMarkdownSlotKind.ECharts && runCatching { Json.parseToJsonElement(source) }.isFailure ->
        ChatMarkdownDiagnosticCode.EChartsInvalidJson
    else -> null
}
