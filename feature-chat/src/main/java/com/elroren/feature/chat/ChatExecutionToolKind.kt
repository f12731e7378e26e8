package com.elroren.feature.chat

internal enum class ChatExecutionToolKind {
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
