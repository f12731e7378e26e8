/*
 * Maps a send-message response between Kotlin properties and a BamValue object keyed by the
 * PascalCase forms of the property names. toJson writes each property through bamValueOrNull under
 * its key, and fromJson reads the same keys back with a typed reader for each field. The key
 * strings in both methods must therefore stay in step. Every property is nullable and defaults to
 * null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class FrontierSendMessageResponse(
    val service: Double? = null,
    val method: Double? = null,
    val header: Map<String, BamValue>? = null,
    val payloadType: String? = null,
    val payload: ByteArray? = null,
    val payloadEncoding: String? = null,
    val cmds: List<FrontierCmd>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Service" to bamValueOrNull(service),
        "Method" to bamValueOrNull(method),
        "Header" to bamValueOrNull(header),
        "PayloadType" to bamValueOrNull(payloadType),
        "Payload" to bamValueOrNull(payload),
        "PayloadEncoding" to bamValueOrNull(payloadEncoding),
        "Cmds" to bamValueOrNull(cmds),
    )
    companion object {
        // A null input yields null. Otherwise each Cmds element is read as an object and decoded
        // by FrontierCmd.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): FrontierSendMessageResponse? = json?.let {
            FrontierSendMessageResponse(
                service = readDouble(it.fields["Service"]),
                method = readDouble(it.fields["Method"]),
                header = readJsonObject(it.fields["Header"]),
                payloadType = readString(it.fields["PayloadType"]),
                payload = readBinary(it.fields["Payload"]),
                payloadEncoding = readString(it.fields["PayloadEncoding"]),
                cmds = readList(it.fields["Cmds"]) { v -> readObject(v) { o -> FrontierCmd.fromJson(o) } },
            )
        }
    }
}
