/*
 * Stable tag strings for finding the selector trigger and panel in UI tests.
 */
package com.elroren.feature.chat

object ChatExecutionEnvironmentTestTags {
    const val Trigger = "chat-execution-environment-trigger"
    const val Panel = "chat-execution-environment-panel"
}
