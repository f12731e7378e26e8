/*
 * Carries the list of skill source options returned to the caller. The list is written under
 * options and rebuilt element by element on read.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiGetSkillSourceOptionsData(
    val options: List<PublicApiSkillSourceOption>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "options" to bamValueOrNull(options),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetSkillSourceOptionsData? {
            val obj = json ?: return null
            return PublicApiGetSkillSourceOptionsData(
                options = readList(obj.fields["options"]) { readObject(it) { PublicApiSkillSourceOption.fromJson(it) } },
            )
        }
    }
}
