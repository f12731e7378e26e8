/*
 * Holds the deploy status and QR code of a debug deploy and maps them to and from a Bam object
 * under the keys deploy_status and deploy_qr_code. toJson and fromJson use the same key names, so
 * renaming a key on only one side breaks the round trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DouyinFenshenDebugDouYinData(
    public val deployStatus: DouyinFenshenDouYinDeployStatus? = null,
    public val deployQrCode: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "deploy_status" to bamValueOrNull(deployStatus),
        "deploy_qr_code" to bamValueOrNull(deployQrCode),
    )

    public companion object {
        // A null object yields null rather than an empty instance; deploy_status goes straight to
        // DouyinFenshenDouYinDeployStatus.fromJson, not through readObject.
        public fun fromJson(json: BamValue.ObjectValue?): DouyinFenshenDebugDouYinData? {
            json ?: return null
            return DouyinFenshenDebugDouYinData(
                deployStatus = DouyinFenshenDouYinDeployStatus.fromJson(json.fields["deploy_status"]),
                deployQrCode = readString(json.fields["deploy_qr_code"]),
            )
        }
    }
}
