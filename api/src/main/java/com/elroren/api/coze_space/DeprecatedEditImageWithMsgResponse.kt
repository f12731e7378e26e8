/*
 * Maps an edit-image-with-message reply between a Kotlin data class and a BamValue object tree:
 * toJson writes the keys "code", "msg" and "data", and fromJson reads the same keys back, passing
 * "data" on to MessageCozeSpaceChatResponseData.fromJson.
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

data class DeprecatedEditImageWithMsgResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: MessageCozeSpaceChatResponseData? = null
) : BamJsonSerializable {
    /**
     * code is held as a String but is written through bamInt64NumberOrNull and read through
     * readInt64, so changing its type means changing both directions.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeprecatedEditImageWithMsgResponse? {
            if (json == null) return null
            return DeprecatedEditImageWithMsgResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> MessageCozeSpaceChatResponseData.fromJson(value) }
            )
        }
    }
}
