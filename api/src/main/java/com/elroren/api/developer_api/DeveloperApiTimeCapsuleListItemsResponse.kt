/*
 * Wraps one reply to the time-capsule item listing: a code, a message and a nested data object.
 * toJson and fromJson map the same three keys, and the nested object is built by
 * DeveloperApiTimeCapsuleListItemsData.fromJson.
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

data class DeveloperApiTimeCapsuleListItemsResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiTimeCapsuleListItemsData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(this.code),
            "msg" to bamValueOrNull(this.msg),
            "data" to bamValueOrNull(this.data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiTimeCapsuleListItemsResponse? {
            if (json == null) return null
            return DeveloperApiTimeCapsuleListItemsResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { v -> DeveloperApiTimeCapsuleListItemsData.fromJson(v) },
            )
        }
    }
}
