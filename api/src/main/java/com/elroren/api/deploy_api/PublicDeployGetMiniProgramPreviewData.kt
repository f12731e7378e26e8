/*
 * Holds the result of a mini program preview, with a Base64 QR code string, a failure flag and
 * stdout and stderr strings. toJson and fromJson map each of the four properties to the same
 * snake_case key.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class PublicDeployGetMiniProgramPreviewData(
    /**
     * Base64 content of the QR code
     */
    public val previewQrCodeBase64: String? = null,
    /**
     * Indicates whether the preview failed
     */
    public val failed: Boolean? = null,
    public val stdout: String? = null,
    public val stderr: String? = null,
) : BamJsonSerializable {
    /**
     * Every property, including the Boolean failed flag, is written with the same bamValueOrNull
     * helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "preview_qr_code_base64" to previewQrCodeBase64.bamValueOrNull(),
        "failed" to failed.bamValueOrNull(),
        "stdout" to stdout.bamValueOrNull(),
        "stderr" to stderr.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetMiniProgramPreviewData? {
            // A null object yields null instead of a data object with every field null.
            if (json == null) return null
            return PublicDeployGetMiniProgramPreviewData(
                previewQrCodeBase64 = json.fields["preview_qr_code_base64"].readString(),
                failed = json.fields["failed"].readBoolean(),
                stdout = json.fields["stdout"].readString(),
                stderr = json.fields["stderr"].readString(),
            )
        }
    }
}
