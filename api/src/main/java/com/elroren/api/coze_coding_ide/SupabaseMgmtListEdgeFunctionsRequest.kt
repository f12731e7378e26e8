/*
 * Holds the token for an edge-function list request and maps it to and from a BamValue object.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SupabaseMgmtListEdgeFunctionsRequest
(
    val xCozeToken: String? = null
): BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtListEdgeFunctionsRequest? {
            if (json == null) {
                return null
            }
            return SupabaseMgmtListEdgeFunctionsRequest(
                xCozeToken = readString(json.fields["x-coze-token"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "x-coze-token" to bamValueOrNull(xCozeToken),
    )
}
