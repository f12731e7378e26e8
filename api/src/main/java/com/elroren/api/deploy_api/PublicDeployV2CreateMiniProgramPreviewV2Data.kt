/*
 * Carries the result of creating a mini program preview (a QR code URL, a failure flag and the
 * captured stdout and stderr text). It converts that result to and from a BamValue object with
 * snake_case keys.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PublicDeployV2CreateMiniProgramPreviewV2Data(
    val previewQrCodeUrl: String? = null,
    val failed: Boolean? = null,
    val stdout: String? = null,
    val stderr: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "preview_qr_code_url" to previewQrCodeUrl.bamValueOrNull(),
        "failed" to failed.bamValueOrNull(),
        "stdout" to stdout.bamValueOrNull(),
        "stderr" to stderr.bamValueOrNull()
    )

    companion object {
        // A null object yields null; "failed" is read with readBoolean and the other three keys
        // with readString, matching the types toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2CreateMiniProgramPreviewV2Data? {
            if (json == null) {
                return null
            }
            return PublicDeployV2CreateMiniProgramPreviewV2Data(
                json.fields["preview_qr_code_url"].readString(),
                json.fields["failed"].readBoolean(),
                json.fields["stdout"].readString(),
                json.fields["stderr"].readString(),
            )
        }
    }
}
