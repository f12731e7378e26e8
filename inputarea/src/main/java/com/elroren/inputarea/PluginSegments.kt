/*
 * Builds plugin input segments for skills and plugins, normalizing the data's name before storing
 * a copy in the segment. Each id joins a random long with a per-kind counter.
 */
package com.elroren.inputarea

import kotlin.random.Random

// Running counters appended to generated segment ids.
private var cozeClawPluginSegmentId = 0L
private var cozeClawSkillSegmentId = 0L

fun createCozeClawSkillSegment(data: CozeClawSkillSegmentData): InputSegment.Plugin {
    // The counter is post-incremented, so the first skill id ends in -0.
    return InputSegment.Plugin(
        "coze-claw-skill-${Random.nextLong()}-${cozeClawSkillSegmentId++}",
        "coze-claw-skills.skill",
        "coze-claw-skills",
        data.copy(
            name = data.name.trim().ifEmpty { "未命名技能" }
        )
    )
}

fun createCozeClawPluginSegment(data: CozeClawPluginSegmentData): InputSegment.Plugin {
    // Unlike the skill path, the plugin id is trimmed too; a blank name becomes the fallback
    // label.
    return InputSegment.Plugin(
        "coze-claw-plugin-${Random.nextLong()}-${cozeClawPluginSegmentId++}",
        "coze-claw-skills.plugin",
        "coze-claw-skills",
        data.copy(
            id = data.id.trim(),
            name = data.name.trim().ifEmpty { "未命名插件" }
        )
    )
}
