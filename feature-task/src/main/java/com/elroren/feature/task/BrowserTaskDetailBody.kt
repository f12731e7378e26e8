package com.elroren.feature.task

/**
 * Declaration order sets each constant's ordinal and its position in entries.
 */
internal enum class BrowserTaskDetailBody {
    Preview,
    InterruptedPrompt,
}
