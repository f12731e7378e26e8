/*
 * Holds the result of a profile update: a code, a message and a free-form data map. toJson and
 * fromJson write and read these under matching keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class DeveloperApiUpdateUserProfileResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: Map<String, BamValue>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateUserProfileResponse? = json?.let {
            DeveloperApiUpdateUserProfileResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readJsonObject(it.fields["data"]),
            )
        }
    }
}
