/*
 * Wraps the reply to an intent recognition request: a code, a message and an optional nested
 * ImageIntentRecognitionData, serialized under the keys code, msg and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ImageIntentRecognitionResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ImageIntentRecognitionData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ImageIntentRecognitionResponse? =
            json?.let {
                ImageIntentRecognitionResponse(
                    code = json.fields["code"].readInt64(),
                    msg = json.fields["msg"].readString(),
                    data = json.fields["data"].readObject { item -> ImageIntentRecognitionData.fromJson(item) },
                )
            }
    }
}
