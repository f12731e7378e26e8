/*
 * Declares a closed set of listening-minute test scenarios. Most cases are parameterless objects.
 * NestedMarkdown carries a fixed Markdown sample with a link and a list nested four levels deep.
 * MarkdownSummary holds caller-supplied Markdown and a preview, both checked when the object is
 * built.
 */
package com.elroren.launcher

sealed interface ListeningMinuteTestScenario {
    data object Production : ListeningMinuteTestScenario

    data object LoadFailed : ListeningMinuteTestScenario

    data object NotReady : ListeningMinuteTestScenario

    data object TranscriptEmpty : ListeningMinuteTestScenario

    data object SummaryEmpty : ListeningMinuteTestScenario

    data object TranscriptFailed : ListeningMinuteTestScenario

    data object SummaryFailed : ListeningMinuteTestScenario

    data object SpeakerFallback : ListeningMinuteTestScenario

    data object NestedMarkdown : ListeningMinuteTestScenario {
        const val summaryPreview = "Markdown 纪要验收"
        internal val markdown =
            "# Markdown 纪要验收\n\n" +
                "[打开积分使用页](/subscription/usage)\n\n" +
                "- 顶层主题\n" +
                "  - 子主题 A\n" +
                "    - 三级主题 A1\n" +
                "      - 叶子内容 A1\n" +
                "  - 子主题 B\n" +
                "- 第二主题\n" +
                "  - 第二主题子项"
    }

    data class MarkdownSummary(
        val markdown: String,
        val summaryPreview: String,
    ) : ListeningMinuteTestScenario {
        /**
         * Construction throws IllegalArgumentException if the Markdown is blank or longer than
         * 12000 characters, or if the preview is blank or longer than 160 characters. For example,
         * Markdown of 12001 characters fails the second check.
         */
        init {
            require(markdown.isNotBlank()) { "测试纪要 Markdown 不能为空" }
            require(markdown.length <= 12000) {
                "测试纪要 Markdown 不能超过 12000 个字符"
            }
            require(summaryPreview.isNotBlank()) { "测试纪要摘要不能为空" }
            require(summaryPreview.length <= 160) {
                "测试纪要摘要不能超过 160 个字符"
            }
        }
    }
}
