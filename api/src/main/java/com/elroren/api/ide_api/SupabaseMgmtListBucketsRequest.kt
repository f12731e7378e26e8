/*
 * Describes a request to list buckets that carries only xCozeToken. toJson writes it under
 * "x-coze-token", and fromJson reads it back from that same key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SupabaseMgmtListBucketsRequest(
    val xCozeToken: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "x-coze-token" to bamValueOrNull(this.xCozeToken),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtListBucketsRequest? {
            // A null object gives a null request.
            json ?: return null
            return SupabaseMgmtListBucketsRequest(
                xCozeToken = readString(json.fields["x-coze-token"]),
            )
        }
    }
}
