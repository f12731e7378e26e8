/*
 * Wraps the reply to the task example category list call as a code, a message and an
 * AdminGetTaskExampleCategoryListData payload, in the same shape as the shortcut command list
 * response.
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

data class AdminGetTaskExampleCategoryListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AdminGetTaskExampleCategoryListData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null object gives null. Otherwise code is read with readInt64 into a String property,
        // and data is decoded by the data class's own fromJson, using the same keys that toJson
        // writes.
        fun fromJson(json: BamValue.ObjectValue?): AdminGetTaskExampleCategoryListResponse? {
            if (json == null) return null
            return AdminGetTaskExampleCategoryListResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"], AdminGetTaskExampleCategoryListData::fromJson),
            )
        }
    }
}
