/*
 * Holds the single token field of an edge-function list request and maps it to and from a BamValue
 * object. Both directions use the same hyphenated key, x-coze-token.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SupabaseMgmtListEdgeFunctionsRequest(
    val xCozeToken: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "x-coze-token" to bamValueOrNull<String>(xCozeToken),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtListEdgeFunctionsRequest? {
            // A null input gives a null request, not an empty one.
            if (json == null) return null
            return SupabaseMgmtListEdgeFunctionsRequest(
                xCozeToken = readString(json.fields["x-coze-token"]),
            )
        }
    }
}
