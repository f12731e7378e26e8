/*
 * Wraps the job list reply in a code, msg and data envelope. fromJson decodes data through
 * AdminGetUserJobListData.fromJson. toJson writes each property under the key it was read from, so
 * a decoded value serializes back with the same keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminGetUserJobListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AdminGetUserJobListData? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminGetUserJobListResponse? {
            if (json == null) return null
            return AdminGetUserJobListResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { AdminGetUserJobListData.fromJson(it) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )
}
