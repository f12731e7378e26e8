/*
 * Wraps a user-info reply as code, msg and a DeveloperApiGetSSOUserInfoData payload. It converts
 * that reply to and from a BamValue object, using the same three keys in both directions.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

// Response carrying SSO user info
data class DeveloperApiGetSSOUserInfoResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiGetSSOUserInfoData? = null,
) : BamJsonSerializable {
    /**
     * As in the released-workflows response, code uses the int64 helper, while msg and data go
     * through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null object gives null; otherwise data is parsed by
        // DeveloperApiGetSSOUserInfoData.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetSSOUserInfoResponse? = if (json == null) null else
            DeveloperApiGetSSOUserInfoResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiGetSSOUserInfoData.fromJson(it) },
            )
    }
}
