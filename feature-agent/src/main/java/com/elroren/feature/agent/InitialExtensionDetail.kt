/*
 * Holds the detail for one initial-extension option: an extension summary or a skill detail, each
 * carrying its option key.
 */
package com.elroren.feature.agent

import com.elroren.domain.extension.ExtensionSummary
import com.elroren.domain.skill.SkillDetail

sealed interface InitialExtensionDetail {
    val optionKey: String

    data class Extension(override val optionKey: String, val value: ExtensionSummary) : InitialExtensionDetail

    data class Skill(override val optionKey: String, val value: SkillDetail) : InitialExtensionDetail
}
