/*
 * Names the two ways to go on after an activation prompt.
 */
package com.elroren.feature.skill

enum class SkillActivationContinuation {
    ContinueAfterConflict,
    ReplaceLeastUsed,
}
