/*
 * Converts the device-info response between a BamValue JSON object and a Kotlin data class. toJson
 * writes code, msg and data under the same keys that fromJson reads back, so a round trip keeps
 * each field. code is held as a String but passes through the int64 helpers both ways.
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

data class UserGetCozeSpaceDeviceInfoResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: UserCozeSpaceDeviceInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null input object gives a null response, not an empty one. The nested data object is
        // parsed by UserCozeSpaceDeviceInfo.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): UserGetCozeSpaceDeviceInfoResponse? = json?.let {
            UserGetCozeSpaceDeviceInfoResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> UserCozeSpaceDeviceInfo.fromJson(value) }
            )
        }
    }
}
