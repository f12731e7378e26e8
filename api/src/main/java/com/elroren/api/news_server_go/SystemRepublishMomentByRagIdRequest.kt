/*
 * Wraps one optional ragId value sent to republish a moment. toJson and fromJson both use the
 * "rag_id" key, so a value written by one is read back by the other.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SystemRepublishMomentByRagIdRequest(
    val ragId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "rag_id" to bamValueOrNull(ragId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemRepublishMomentByRagIdRequest? {
            // A null object gives null.
            if (json == null) return null
            return SystemRepublishMomentByRagIdRequest(
                ragId = readString(json.fields["rag_id"])
            )
        }
    }
}
