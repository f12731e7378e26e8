/*
 * Marks whether a skill activation happens during an install or an enable.
 */
package com.elroren.feature.skill

enum class SkillActivationContext {
    Install,
    Enable,
}
