/*
 * Carries review settings (a holder name and role, a list of objectives and a background text) and
 * converts them to and from a BamValue object. toJson and fromJson share four keys spelled exactly
 * like the properties, in camelCase, unlike the snake_case keys of types such as
 * ExpertAgentStockAgent.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class ExpertAgentReviewConfig(
    val holderName: String? = null,
    val holderRole: String? = null,
    val objectives: List<String>? = null,
    val background: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "holderName" to bamValueOrNull(this@ExpertAgentReviewConfig.holderName),
        "holderRole" to bamValueOrNull(this@ExpertAgentReviewConfig.holderRole),
        "objectives" to bamValueOrNull(this@ExpertAgentReviewConfig.objectives),
        "background" to bamValueOrNull(this@ExpertAgentReviewConfig.background),
    )

    public companion object {
        // Only a null object yields null. Otherwise each of the four properties is read from its
        // own key, and the objectives list is read element by element with readString.
        public fun fromJson(json: BamValue.ObjectValue?): ExpertAgentReviewConfig? {
            if (json == null) return null
            return ExpertAgentReviewConfig(
                holderName = json.fields["holderName"].readString(),
                holderRole = json.fields["holderRole"].readString(),
                objectives = json.fields["objectives"].readList { it.readString() },
                background = json.fields["background"].readString(),
            )
        }
    }
}
