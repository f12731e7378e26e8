/*
 * Holds one optional download URL and maps it to and from a BamValue object under the snake_case
 * key download_url, which toJson and fromJson both use.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayComputerComputerScreenShotData(
    val downloadUrl: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "download_url" to downloadUrl.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayComputerComputerScreenShotData? {
            // A null input gives null, and any other object yields an instance, even one without
            // download_url.
            if (json == null) return null
            return CozeClawGatewayComputerComputerScreenShotData(
                downloadUrl = json.fields["download_url"].readString()
            )
        }
    }
}
