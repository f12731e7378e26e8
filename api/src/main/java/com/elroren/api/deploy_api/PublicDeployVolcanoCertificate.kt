/*
 * Holds one certificate record with string, boolean, list and enum fields, and maps it to and from
 * a BamValue object. toJson and fromJson use the same thirteen snake_case keys, so the output of
 * one matches the keys the other looks up. Plain fields go through readString or readBoolean. The
 * enum fields use their own types' converters. Every property defaults to null, so a partly filled
 * certificate can be built and serialized.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

public data class PublicDeployVolcanoCertificate(
    val certificateId: String? = null,
    val tag: String? = null,
    val orderBrand: String? = null,
    val commonName: String? = null,
    val san: List<String>? = null,
    val notBefore: String? = null,
    val notAfter: String? = null,
    val status: CommonDeployVolcanoCertificateStatus? = null,
    val certificateLevel: CommonDeployVolcanoCertificateLevel? = null,
    val certificateDomainType: CommonDeployVolcanoCertificateDomainType? = null,
    val certificateType: CommonDeployVolcanoCertificateType? = null,
    val issuerOrganization: String? = null,
    val isValid: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Each property is passed through bamValueOrNull whatever its type, including the san list and
     * the four enum values, so one helper covers every field here.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "certificate_id" to bamValueOrNull(certificateId),
            "tag" to bamValueOrNull(tag),
            "order_brand" to bamValueOrNull(orderBrand),
            "common_name" to bamValueOrNull(commonName),
            "san" to bamValueOrNull(san),
            "not_before" to bamValueOrNull(notBefore),
            "not_after" to bamValueOrNull(notAfter),
            "status" to bamValueOrNull(status),
            "certificate_level" to bamValueOrNull(certificateLevel),
            "certificate_domain_type" to bamValueOrNull(certificateDomainType),
            "certificate_type" to bamValueOrNull(certificateType),
            "issuer_organization" to bamValueOrNull(issuerOrganization),
            "is_valid" to bamValueOrNull(isValid),
        )
    }
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployVolcanoCertificate? {
            // Only a null object gives null. Otherwise a certificate is always built, and any
            // absent key is left to the reader for that field.
            if (json == null) return null
            return PublicDeployVolcanoCertificate(
                certificateId = readString(json.fields["certificate_id"]),
                tag = readString(json.fields["tag"]),
                orderBrand = readString(json.fields["order_brand"]),
                commonName = readString(json.fields["common_name"]),
                san = readList(json.fields["san"]) { readString(it) },
                notBefore = readString(json.fields["not_before"]),
                notAfter = readString(json.fields["not_after"]),
                status = CommonDeployVolcanoCertificateStatus.fromJson(json.fields["status"]),
                certificateLevel = CommonDeployVolcanoCertificateLevel.fromJson(json.fields["certificate_level"]),
                certificateDomainType = CommonDeployVolcanoCertificateDomainType.fromJson(json.fields["certificate_domain_type"]),
                certificateType = CommonDeployVolcanoCertificateType.fromJson(json.fields["certificate_type"]),
                issuerOrganization = readString(json.fields["issuer_organization"]),
                isValid = readBoolean(json.fields["is_valid"]),
            )
        }
    }
}
