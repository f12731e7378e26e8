/*
 * Carries one optional flag and converts it to and from a BamValue object under the key
 * need_replica.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class SearchGetDraftIntelligenceListOption(
    val needReplica: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "need_replica" to bamValueOrNull(needReplica),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SearchGetDraftIntelligenceListOption? {
            // A null input gives a null option, not an option whose flag is null.
            if (json == null) return null
            return SearchGetDraftIntelligenceListOption(
                needReplica = readBoolean(json.fields["need_replica"]),
            )
        }
    }
}
