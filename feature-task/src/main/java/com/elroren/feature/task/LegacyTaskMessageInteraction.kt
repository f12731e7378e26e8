/*
 * Lists the interactions a legacy task message can offer; LegacyTaskReadOnlyInteractionPolicy
 * allows only some of them.
 */
package com.elroren.feature.task

enum class LegacyTaskMessageInteraction {
    ExpandDetails,
    OpenFile,
    OpenImage,
    OpenExternalLink,
    MessageOperations,
    Suggestions,
    Resume,
    Report,
    Quote,
    Favorite,
    SkillConfiguration,
    ScheduleConfiguration,
}
