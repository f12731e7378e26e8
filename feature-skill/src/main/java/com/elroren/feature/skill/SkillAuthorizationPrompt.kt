/*
 * Bundles one skill's display details with its authorization data, mode, force-show flag and
 * request identifier; icon and description default to empty, payment to free.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillAuthorization

data class SkillAuthorizationPrompt(

    val skillId: String,

    /** 技能名称。 */
    val skillName: String,

    /** 技能图标。 */
    val skillIcon: String = "",

    /** 技能描述。 */
    val skillDescription: String = "",

    /** 是否付费，默认按免费处理。 */
    val isPaid: Boolean = false,

    val authorization: SkillAuthorization,

    val mode: SkillAuthorizationMode,

    val forceShow: Boolean,

    /** 一次授权请求的标识。 */
    internal val requestId: Long

)
