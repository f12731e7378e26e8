/*
 * Lists the kinds of problem a ChatMarkdownDiagnostic can report; declaration order sets each
 * constant's ordinal.
 */
package com.elroren.feature.chat

enum class ChatMarkdownDiagnosticCode {
    SourceTruncated,
    SourceNullReplaced,
    SourceRangeApproximate,
    ParserRecovered,
    NestingDepthLimited,
    NodeLimitExceeded,
    UnclosedCodeFence,
    UnclosedMathBlock,
    UnsafeRawHtmlRemoved,
    UnsafeResourceRejected,
    VisualCapabilityUnavailable,
    VisualSourceTooLarge,
    MermaidUnsafeDirective,
    EChartsInvalidJson,
}
