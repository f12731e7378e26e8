/*
 * Builds the certificate-detail request, which pairs a project id with a certificate id, and
 * converts it to and from a BamValue object. projectId is kept as a String in Kotlin but written
 * with bamInt64NumberOrNull. Any change to that key must therefore keep the int64 writer and
 * reader together.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicDeployGetCertificateDetailRequest(
    val projectId: String? = null,
    val certificateId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "certificate_id" to bamValueOrNull(certificateId)
    )

    companion object {
        // project_id is read back with readInt64, the counterpart of the numeric write in toJson,
        // and certificate_id with readString.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetCertificateDetailRequest? = json?.let {
            // A null json returns null before either field is read.
            PublicDeployGetCertificateDetailRequest(
                projectId = readInt64(it.fields["project_id"]),
                certificateId = readString(it.fields["certificate_id"])
            )
        }
    }
}
