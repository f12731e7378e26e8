/*
 * Models the reply to the wait-list check as a code, a message and an optional
 * DeprecatedCheckInWaitListData payload. fromJson decodes the payload through that class's
 * fromJson via readObject.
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

data class DeprecatedCheckInWaitListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeprecatedCheckInWaitListData? = null,
) : BamJsonSerializable {
    /**
     * code is kept as a String but is sent as an int64 number: bamInt64NumberOrNull writes it and
     * readInt64 reads it back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeprecatedCheckInWaitListResponse? {
            // Null input returns null instead of an empty response.
            val value = json ?: return null
            return DeprecatedCheckInWaitListResponse(
                code = readInt64(value.fields["code"]),
                msg = readString(value.fields["msg"]),
                data = readObject(value.fields["data"], DeprecatedCheckInWaitListData::fromJson)
            )
        }
    }
}
