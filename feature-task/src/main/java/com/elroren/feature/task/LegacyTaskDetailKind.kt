/*
 * Enumerates sixteen closed detail kinds, from None through VideoPlanning.
 */
package com.elroren.feature.task

enum class LegacyTaskDetailKind {
    None,
    Thinking,
    Terminal,
    Search,
    File,
    Image,
    ImagePpt,
    WebSlide,
    WriteReport,
    Markdown,
    Browser,
    Card,
    PlanItems,
    SkillSpace,
    SkillVariables,
    VideoPlanning,
}
