package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum

/**
 * The certificate_type code of a PublicDeployVolcanoCertificate.
 * The tree names no codes for it, so each value keeps the wire value it came with and is
 * written back unchanged.
 */
data class CommonDeployVolcanoCertificateType(override val wireValue: BamValue) : BamWireEnum {
    companion object {
        fun fromJson(value: BamValue?): CommonDeployVolcanoCertificateType? =
            value?.takeIf { it != BamValue.NullValue }?.let(::CommonDeployVolcanoCertificateType)
    }
}
