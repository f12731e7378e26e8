/*
 * Converts a skill set between a Bam object and a Kotlin data class under the keys "Name",
 * "Description" and "Skills". toJson and fromJson use the same key strings, so they must stay
 * spelled alike.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProductSkillSet(
    val name: String? = null,
    val description: String? = null,
    val skills: List<ProductCozeCodingSkill>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Name" to bamValueOrNull(name),
        "Description" to bamValueOrNull(description),
        "Skills" to bamValueOrNull(skills),
    )

    companion object {
        // A null input object yields null rather than an empty skill set.
        fun fromJson(json: BamValue.ObjectValue?): ProductSkillSet? = json?.let {
            ProductSkillSet(
                name = readString(json.fields["Name"]),
                description = readString(json.fields["Description"]),
                skills = readList(json.fields["Skills"]) { readObject(it) { ProductCozeCodingSkill.fromJson(it) } },
            )
        }
    }
}
