/*
 * Describes preview state as an enabled flag, a status string and a port, and converts it to and
 * from ObjectValue using matching keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PreviewJsonrpcPreviewStateView(
    val enabled: Boolean? = null,
    val status: String? = null,
    val port: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "enabled" to bamValueOrNull(enabled),
        "status" to bamValueOrNull(status),
        "port" to bamValueOrNull(port),
    )

    companion object {
        // Port is read as a Double, so a caller that needs an integer port must convert it, for
        // example 8080.0 to 8080.
        fun fromJson(json: ObjectValue?): PreviewJsonrpcPreviewStateView? = json?.let {
            PreviewJsonrpcPreviewStateView(
                enabled = readBoolean(it.fields["enabled"]),
                status = readString(it.fields["status"]),
                port = readDouble(it.fields["port"]),
            )
        }
    }
}
