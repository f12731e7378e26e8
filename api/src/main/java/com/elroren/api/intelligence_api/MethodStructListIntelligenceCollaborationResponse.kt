/*
 * Holds a response of a data object, a code and a msg, and maps it to and from a BamValue object
 * under the keys "data", "code" and "msg". toJson and fromJson use the same keys, so they mirror
 * each other. MethodStructListIntelligenceCollaborationData.fromJson decodes the nested data, and
 * code goes through the int64 helpers rather than the string ones.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class MethodStructListIntelligenceCollaborationResponse(
    val data: MethodStructListIntelligenceCollaborationData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null object gives null, not an empty response; any non-null object gives an instance,
        // read field by field.
        fun fromJson(json: BamValue.ObjectValue?): MethodStructListIntelligenceCollaborationResponse? {
            if (json == null) return null
            return MethodStructListIntelligenceCollaborationResponse(
                data = readObject(json.fields["data"]) { MethodStructListIntelligenceCollaborationData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }

    }
}
