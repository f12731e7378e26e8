package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicDeployApplyFreeCertificateRequest(
    val projectId: String? = null,
    val domain: String? = null,
    val autoRenewFreeCert: Boolean? = null
) : BamJsonSerializable {
    /**
     * projectId is a String in Kotlin but is written as a 64-bit integer number, so it should hold
     * integer text. fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(this.projectId),
        "domain" to bamValueOrNull(this.domain),
        "auto_renew_free_cert" to bamValueOrNull(this.autoRenewFreeCert)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployApplyFreeCertificateRequest? = json?.let {
            PublicDeployApplyFreeCertificateRequest(
                projectId = readInt64(it.fields["project_id"]),
                domain = readString(it.fields["domain"]),
                autoRenewFreeCert = readBoolean(it.fields["auto_renew_free_cert"])
            )
        }
    }
}
