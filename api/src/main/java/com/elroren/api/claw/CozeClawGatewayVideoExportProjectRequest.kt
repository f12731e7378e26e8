/*
 * Wraps the single URL of an export-project request and maps it to and from the JSON key "url".
 * fromJson gives null when it is handed no object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayVideoExportProjectRequest(
    val url: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoExportProjectRequest? {
            val fields = (json ?: return null).fields
            return CozeClawGatewayVideoExportProjectRequest(
                url = readString(fields["url"])
            )
        }
    }
    /**
     * The key matches the one fromJson reads, so toJson output can be passed back to fromJson
     * under the same key.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "url" to bamValueOrNull(url)
    )
}
