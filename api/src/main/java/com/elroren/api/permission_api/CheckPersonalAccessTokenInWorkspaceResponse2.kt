/*
 * Models the reply to a check of a personal access token against a workspace as an optional code,
 * message and nested data object, and converts it to and from a BamValue object. Both directions
 * use the keys code, msg and data, and parsing of the nested object is handed to
 * OpenapiCheckPersonalAccessTokenInWorkspaceResponseData.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CheckPersonalAccessTokenInWorkspaceResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiCheckPersonalAccessTokenInWorkspaceResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )

    companion object {
        // Null input yields null; a present object always yields a response, with any field whose
        // read helper returns null left at its default.
        fun fromJson(json: BamValue.ObjectValue?): CheckPersonalAccessTokenInWorkspaceResponse2? =
            json?.let {
                CheckPersonalAccessTokenInWorkspaceResponse2(
                    readDouble(it.fields["code"]),
                    readString(it.fields["msg"]),
                    readObject(it.fields["data"]) { value -> OpenapiCheckPersonalAccessTokenInWorkspaceResponseData.fromJson(value) }
                )
            }
    }
}
