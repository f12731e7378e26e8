/*
 * Carries one result, its text and a definite flag, and converts it to and from a BAM object under
 * the keys text and definite.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * definite is nullable, so a result without the flag stays distinct from one whose flag is false.
 */
data class AsrServerASRResultDetail(
    val text: String? = null,
    val definite: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "text" to text.bamValueOrNull(),
        "definite" to definite.bamValueOrNull(),
    )

    companion object {
        // A null object yields null. Otherwise text and definite are read separately, so either
        // can be present without the other.
        fun fromJson(json: BamValue.ObjectValue?): AsrServerASRResultDetail? {
            if (json == null) return null
            return AsrServerASRResultDetail(
                text = json.fields["text"].readString(),
                definite = json.fields["definite"].readBoolean(),
            )
        }
    }
}
