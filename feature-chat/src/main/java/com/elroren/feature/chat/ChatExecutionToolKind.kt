/*
 * Kinds of tool a call can represent, from web search to display, plus Fallback.
 */
package com.elroren.feature.chat

enum class ChatExecutionToolKind {
    SearchWeb,
    ReadWeb,
    CallSkill,
    GenerateImage,
    GenerateVideo,
    ReadFile,
    ExecuteCommand,
    BackgroundTask,
    UpdateCalendar,
    SendEmail,
    Display,
    Fallback,
}
