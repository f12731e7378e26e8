/*
 * Maps a search-organization reply between this class and a BamValue object: toJson writes its
 * three properties under the keys code, msg and data, and fromJson reads the same keys back, so
 * each property keeps its key through a round trip.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SearchOrganizationResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiSearchOrganizationResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )
    companion object {
        // A null input gives null rather than an empty instance, and the nested data object is
        // built by OpenapiSearchOrganizationResponseData.fromJson, passed to readObject as a
        // lambda.
        fun fromJson(json: BamValue.ObjectValue?): SearchOrganizationResponse2? = if (json == null) {
            null
        } else {
            SearchOrganizationResponse2(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { OpenapiSearchOrganizationResponseData.fromJson(it) }
            )
        }
    }
}
