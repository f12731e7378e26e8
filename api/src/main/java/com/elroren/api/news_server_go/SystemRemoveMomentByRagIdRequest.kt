/*
 * Wraps one optional ragId value sent to remove a moment. toJson and fromJson both use the
 * "rag_id" key, so a value written by one is read back by the other.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SystemRemoveMomentByRagIdRequest(
    val ragId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "rag_id" to bamValueOrNull(ragId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemRemoveMomentByRagIdRequest? {
            // Returns null only when the object itself is null.
            if (json == null) return null
            return SystemRemoveMomentByRagIdRequest(
                ragId = readString(json.fields["rag_id"])
            )
        }
    }
}
