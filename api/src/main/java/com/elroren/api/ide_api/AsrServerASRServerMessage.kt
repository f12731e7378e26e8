/*
 * Holds a server message made of three optional parts: a type tag, a result detail and an error
 * detail. It converts the message to and from a JSON object. toJson writes the keys type, result
 * and error. fromJson reads those same keys back, so the two methods must be changed together.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AsrServerASRServerMessage(
    val type: AsrServerASRServerMessageType? = null,
    val result: AsrServerASRResultDetail? = null,
    val error: AsrServerASRErrorDetail? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to type.bamValueOrNull(),
        "result" to result.bamValueOrNull(),
        "error" to error.bamValueOrNull()
    )

    companion object {
        // Returns null only when no object is passed. Any present object yields a message, and a
        // type string that matches no enum entry leaves type null.
        fun fromJson(json: BamValue.ObjectValue?): AsrServerASRServerMessage? {
            val json = json ?: return null
            return AsrServerASRServerMessage(
                type = AsrServerASRServerMessageType.fromJson(json.fields["type"]),
                result = json.fields["result"].readObject(AsrServerASRResultDetail::fromJson),
                error = json.fields["error"].readObject(AsrServerASRErrorDetail::fromJson)
            )
        }
    }
}
