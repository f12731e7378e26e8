/*
 * Maps a three-field reply (a Double code, a msg string and a nested data object) to and from a
 * BamValue object, with toJson writing the same keys that fromJson reads, so the two must change
 * together.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ChannelWechatBindWaitResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ChannelWechatBindWaitData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // Returns null only for a null json; data is built by handing the data field to
        // readObject, which uses ChannelWechatBindWaitData.fromJson for the nested object.
        fun fromJson(json: BamValue.ObjectValue?): ChannelWechatBindWaitResponse? = json?.let {
            ChannelWechatBindWaitResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> ChannelWechatBindWaitData.fromJson(value) }
            )
        }
    }
}
