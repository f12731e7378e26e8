/*
 * Holds one routed message and converts it to and from a BAM object. A message has numeric service
 * and method IDs, a cursor, a header map of BAM values, payload encoding and type strings, raw
 * payload bytes and a no-forward flag. Each property is written under a capitalized key that
 * fromJson reads back with a matching typed reader. A null object decodes to a null message.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

/**
 * Because payload is a ByteArray, the generated equals and hashCode compare it by reference. Two
 * messages holding equal bytes in separate arrays are therefore not equal.
 */
data class FrontierMessage(
    val service: Double? = null,
    val method: Double? = null,
    val cursor: String? = null,
    val header: Map<String, BamValue>? = null,
    val payloadEncoding: String? = null,
    val payloadType: String? = null,
    val payload: ByteArray? = null,
    val notForward: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Service" to bamValueOrNull(service),
        "Method" to bamValueOrNull(method),
        "Cursor" to bamValueOrNull(cursor),
        "Header" to bamValueOrNull(header),
        "PayloadEncoding" to bamValueOrNull(payloadEncoding),
        "PayloadType" to bamValueOrNull(payloadType),
        "Payload" to bamValueOrNull(payload),
        "NotForward" to bamValueOrNull(notForward)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FrontierMessage? {
            val fields = json?.fields ?: return null
            return FrontierMessage(
                service = fields["Service"].readDouble(),
                method = fields["Method"].readDouble(),
                cursor = fields["Cursor"].readString(),
                header = fields["Header"].readJsonObject(),
                payloadEncoding = fields["PayloadEncoding"].readString(),
                payloadType = fields["PayloadType"].readString(),
                payload = fields["Payload"].readBinary(),
                notForward = fields["NotForward"].readBoolean()
            )
        }
    }
}
