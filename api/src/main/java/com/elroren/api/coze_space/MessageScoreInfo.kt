/*
 * Holds a message's optional skill score and converts it to and from a BAM object under the key
 * skill_score.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class MessageScoreInfo(
    val skillScore: MessageSkillScore? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "skill_score" to bamValueOrNull(skillScore)
        )
    }

    companion object {
        /**
         * A null object gives null; otherwise the nested score is parsed by
         * MessageSkillScore.fromJson through readObject.
         */
        fun fromJson(json: BamValue.ObjectValue?): MessageScoreInfo? {
            if (json == null) return null
            return MessageScoreInfo(
                skillScore = readObject(json.fields["skill_score"]) { value ->
                    MessageSkillScore.fromJson(value)
                }
            )
        }
    }
}
