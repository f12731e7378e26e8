/*
 * Wraps the reply to a space-list request: a nested PlaygroundImportSpaceData payload plus an
 * error code and message. toJson passes the payload to bamValueOrNull. fromJson decodes it through
 * readObject and PlaygroundImportSpaceData.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundImportSpaceListResponse(
    val data: PlaygroundImportSpaceData? = null,
    // 错误码
    val code: Double? = null,
    // 错误信息
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundImportSpaceListResponse? {
            // A null object gives a null response, not a response with a null payload.
            json ?: return null
            // code is typed Double, so an integral code such as 0 is held as 0.0.
            return PlaygroundImportSpaceListResponse(
                json.fields["data"].readObject { PlaygroundImportSpaceData.fromJson(it) },
                json.fields["code"].readDouble(),
                json.fields["msg"].readString()
            )
        }
    }
}
