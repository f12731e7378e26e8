/*
 * Models a payload with no fields, used as the data of PublicDeployBindCertificateResponse.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PublicDeployBindCertificateData : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // Ignores everything in json, and only a null json gives null.
        fun fromJson(`json`: BamValue.ObjectValue?): PublicDeployBindCertificateData? {
            if (`json` == null) return null;
            return PublicDeployBindCertificateData(
            )
        }
    }
}
