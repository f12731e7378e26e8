/*
 * Holds a certificate id that PublicDeployApplyFreeCertificateResponse nests under its data key.
 * The certificateId property maps to the snake_case key certificate_id in both directions.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployApplyFreeCertificateData(
    val certificateId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "certificate_id" to bamValueOrNull(this.certificateId)
    )

    public companion object {
        // A null object gives null, but any non-null object gives an instance.
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployApplyFreeCertificateData? = json?.let {
            PublicDeployApplyFreeCertificateData(
                certificateId = readString(it.fields["certificate_id"])
            )
        }
    }
}
