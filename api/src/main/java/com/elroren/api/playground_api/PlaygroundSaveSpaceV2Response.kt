/*
 * Carries the reply to a save-space (V2) call, made of a result object, a status code and a
 * message, and converts it to and from a BamValue object. toJson and fromJson share the keys data,
 * code and msg.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 保存空间信息 (V2) 的响应
 *
 * @property data 保存空间信息的返回参数
 * @property code 接口request状态码
 * @property msg 接口request状态msg
 */
data class PlaygroundSaveSpaceV2Response(
    val data: PlaygroundSaveSpaceRet? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // code is held as a String but written with bamInt64NumberOrNull, so it goes out as a
        // 64-bit number rather than as text.
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSaveSpaceV2Response? {
            if (json == null) return null
            // data is decoded through readObject with PlaygroundSaveSpaceRet.fromJson, and code is
            // read with readInt64 into the String property, which matches how toJson writes it.
            return PlaygroundSaveSpaceV2Response(
                data = readObject(json.fields["data"]) { com.elroren.api.playground_api.PlaygroundSaveSpaceRet.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
