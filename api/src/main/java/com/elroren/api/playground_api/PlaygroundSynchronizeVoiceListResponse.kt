/*
 * Carries the result of a voice-list sync: the voice lists that succeeded and failed, plus a code
 * and message. toJson and fromJson convert it to and from a wire object under snake_case keys, and
 * every property is optional.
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

data class PlaygroundSynchronizeVoiceListResponse(
    /**
     * 同步成功的音色列表
     */
    val successVoice: PlaygroundCountVoiceList? = null,
    /**
     * 同步失败的音色列表
     */
    val failedVoice: PlaygroundCountVoiceList? = null,
    /**
     * 响应码，表示执行结果。
     */
    val code: String? = null,
    /**
     * 响应消息
     */
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * code is held as a String, yet it goes out through bamInt64NumberOrNull and comes back
     * through readInt64, so the int64 handling stays symmetric.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success_voice" to bamValueOrNull(successVoice),
        "failed_voice" to bamValueOrNull(failedVoice),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // Arguments are positional and must follow the constructor order: success list, failed
        // list, code, msg; each list is parsed by PlaygroundCountVoiceList.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSynchronizeVoiceListResponse? = json?.let { PlaygroundSynchronizeVoiceListResponse(
            readObject(it.fields["success_voice"]) { value -> PlaygroundCountVoiceList.fromJson(value) },
            readObject(it.fields["failed_voice"]) { value -> PlaygroundCountVoiceList.fromJson(value) },
            readInt64(it.fields["code"]),
            readString(it.fields["msg"])
        ) }
    }
}
