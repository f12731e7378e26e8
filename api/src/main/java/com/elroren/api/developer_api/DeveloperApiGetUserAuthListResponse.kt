/*
 * Wraps the reply for the user auth list as a code, a message and a list of
 * DeveloperApiUserAuthInfo entries. Both the list and each entry may be null. Its code field is
 * handled the same way as in the upload-token response, through the 64-bit number helpers.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DeveloperApiGetUserAuthListResponse(
    public val code: String? = null,
    public val msg: String? = null,
    public val `data`: List<DeveloperApiUserAuthInfo?>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull<String>(msg),
        "data" to bamValueOrNull<List<DeveloperApiUserAuthInfo?>>(`data`),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetUserAuthListResponse? = json?.let {
            DeveloperApiGetUserAuthListResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                `data` = readList(it.fields["data"]) { value -> readObject(value) { nested -> DeveloperApiUserAuthInfo.fromJson(nested) } },
            )
        }
    }
}
