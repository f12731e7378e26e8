/*
 * Lists the tool call categories: specific actions, broader per-domain Operation kinds, and a
 * Fallback entry.
 */
package com.elroren.ui.components.chat

enum class ChatToolCallKind {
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
    FileOperation,
    ImageOperation,
    SkillOperation,
    CalendarOperation,
    BackgroundTaskOperation,
    EmailOperation,
    AudioOperation,
    DeviceOperation,
    PermissionOperation,
    ProjectOperation,
    MemoryOperation,
    /**
     * Fallback is declared last, so it has the highest ordinal and sorts after every other kind.
     */
    Fallback,
}
