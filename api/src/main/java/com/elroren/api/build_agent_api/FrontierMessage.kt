/*
 * Maps a message record between Kotlin properties and a BamValue object keyed by capitalized names
 * such as "Service" and "Payload". toJson writes every property through bamValueOrNull, and
 * fromJson reads each key back with a reader matched to that property's type. A key string must
 * therefore be changed in both methods together, or the value will not survive a round trip.
 */
package com.elroren.api.build_agent_api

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
 * Every property defaults to null. Because payload is a ByteArray, the generated equals and
 * hashCode compare that array by reference, not by its contents.
 */
data class FrontierMessage(
    val service: Double? = null,
    val method: Double? = null,
    val cursor: String? = null,
    val header: Map<String, BamValue>? = null,
    val payloadEncoding: String? = null,
    val payloadType: String? = null,
    val payload: ByteArray? = null,
    val notForward: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "Service" to bamValueOrNull(service),
            "Method" to bamValueOrNull(method),
            "Cursor" to bamValueOrNull(cursor),
            "Header" to bamValueOrNull(header),
            "PayloadEncoding" to bamValueOrNull(payloadEncoding),
            "PayloadType" to bamValueOrNull(payloadType),
            "Payload" to bamValueOrNull(payload),
            "NotForward" to bamValueOrNull(notForward),
        )
    }

    companion object {
        /**
         * A null object yields null. A key missing from fields passes null to its reader.
         */
        fun fromJson(json: BamValue.ObjectValue?): FrontierMessage? {
            if (json == null) {
                return null
            }
            return FrontierMessage(
            service = json.fields["Service"].readDouble(),
            method = json.fields["Method"].readDouble(),
            cursor = json.fields["Cursor"].readString(),
            header = json.fields["Header"].readJsonObject(),
            payloadEncoding = json.fields["PayloadEncoding"].readString(),
            payloadType = json.fields["PayloadType"].readString(),
            payload = json.fields["Payload"].readBinary(),
            notForward = json.fields["NotForward"].readBoolean(),
        )
        }
    }
}
