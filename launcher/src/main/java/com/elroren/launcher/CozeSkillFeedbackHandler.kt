/*
 * Wraps the runtime's showSkillFeedback as a plain (kind, message) function, so callers can hold
 * it as a lambda.
 */
package com.elroren.launcher

import com.elroren.feature.skill.SkillFeedbackKind
import com.elroren.runtime.CozeRuntimeDepend

private class CozeSkillFeedbackHandler(
    private val runtime: CozeRuntimeDepend,
) : (SkillFeedbackKind, String) -> Unit {
    override fun invoke(
        kind: SkillFeedbackKind,
        message: String,
    ) {
        runtime.showSkillFeedback(kind, message)
    }
}
