/*
 * Targets a tool call can act on: calendar, background task or email.
 */
package com.elroren.feature.chat

enum class ChatExecutionToolTarget {
    Calendar,
    BackgroundTask,
    Email,
}
