/*
 * Holds a review configuration of holder name and role, a list of objectives and background text,
 * converted to and from a Bam object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ExpertAgentReviewConfig(
    val holderName: String? = null,
    val holderRole: String? = null,
    val objectives: List<String>? = null,
    val background: String? = null
) : BamJsonSerializable {
    /**
     * Keys here are camelCase, unlike the snake_case keys in the sibling types, so renaming a key
     * means changing it in both toJson and fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "holderName" to bamValueOrNull(holderName),
        "holderRole" to bamValueOrNull(holderRole),
        "objectives" to bamValueOrNull(objectives),
        "background" to bamValueOrNull(background)
    )
    /**
     * A null json returns null; objectives is read element by element with readString.
     */
    companion object {fun fromJson(json: BamValue.ObjectValue?): ExpertAgentReviewConfig? { val o = json ?: return null; return ExpertAgentReviewConfig(holderName = o.fields["holderName"].readString(), holderRole = o.fields["holderRole"].readString(), objectives = o.fields["objectives"].readList { v -> v.readString() }, background = o.fields["background"].readString()) } }
}
