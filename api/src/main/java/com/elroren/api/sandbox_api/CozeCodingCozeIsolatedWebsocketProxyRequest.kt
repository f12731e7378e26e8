/*
 * Holds four optional strings for an isolated websocket proxy call and converts them to and from a
 * BamValue object under fixed keys. toJson writes the same four keys that fromJson reads, so a
 * value written by one is read back field for field by the other.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeIsolatedWebsocketProxyRequest(
    val projectId: String? = null,
    val isolateId: String? = null,
    val suffix: String? = null,
    val cookie: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
        "isolate_id" to isolateId.bamValueOrNull(),
        "suffix" to suffix.bamValueOrNull(),
        "Cookie" to cookie.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeIsolatedWebsocketProxyRequest? {
            if (json == null) return null
            return CozeCodingCozeIsolatedWebsocketProxyRequest(
                projectId = json.fields["project_id"].readString(),
                isolateId = json.fields["isolate_id"].readString(),
                suffix = json.fields["suffix"].readString(),
                cookie = json.fields["Cookie"].readString(),
            )
        }
    }
}
