/*
 * Converts a deploy-domain record between the typed PublicDeployDomainRelated data class and the
 * BamValue JSON tree, in both directions. toJson writes each property under a snake_case key, and
 * the companion fromJson reads the same keys back. projectId, deployUnitId and createdAt are
 * Kotlin strings, but they go through the int64 helpers on both sides rather than the plain string
 * ones. Nested verify records and the status, type and certificate values hand their conversion to
 * their own fromJson functions.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so a record can be built from any subset of
 * fields. Equality and copy come from the data class, over all twenty properties.
 */
data class PublicDeployDomainRelated(
    val id: String? = null,
    val projectId: String? = null,
    val deployAppId: String? = null,
    val deployServiceId: String? = null,
    val deployUnitId: String? = null,
    val domainHost: String? = null,
    val verifyRecords: List<CommonDeployDomainVerifyRecord>? = null,
    val status: CommonDeployDomainStatus? = null,
    val domainType: CommonDeployDomainType? = null,
    val certificateId: String? = null,
    val certificateType: CommonDeployCertificateType? = null,
    val isVolcBeian: Boolean? = null,
    val certificateStatus: CommonDeployCertificateStatus? = null,
    val autoRenewFreeCert: Boolean? = null,
    val domainHostDisplay: String? = null,
    val createdAt: String? = null,
    val isSystemAssignedDefaultDomain: Boolean? = null,
    val isActiveDefaultDomain: Boolean? = null,
    val visitStatus: CommonDeployDomainVisitStatus? = null,
    val redirectTo: String? = null,
) : BamJsonSerializable {

    /**
     * Keys are the snake_case forms of the property names, in declaration order. projectId,
     * deployUnitId and createdAt pass through bamInt64NumberOrNull instead of bamValueOrNull, so
     * they are encoded through the int64 number helper even though they are held as strings. Keep
     * a key here in step with the one read in fromJson, or that field will not survive the round
     * trip.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamValueOrNull(id),
            "project_id" to bamInt64NumberOrNull(projectId),
            "deploy_app_id" to bamValueOrNull(deployAppId),
            "deploy_service_id" to bamValueOrNull(deployServiceId),
            "deploy_unit_id" to bamInt64NumberOrNull(deployUnitId),
            "domain_host" to bamValueOrNull(domainHost),
            "verify_records" to bamValueOrNull(verifyRecords),
            "status" to bamValueOrNull(status),
            "domain_type" to bamValueOrNull(domainType),
            "certificate_id" to bamValueOrNull(certificateId),
            "certificate_type" to bamValueOrNull(certificateType),
            "is_volc_beian" to bamValueOrNull(isVolcBeian),
            "certificate_status" to bamValueOrNull(certificateStatus),
            "auto_renew_free_cert" to bamValueOrNull(autoRenewFreeCert),
            "domain_host_display" to bamValueOrNull(domainHostDisplay),
            "created_at" to bamInt64NumberOrNull(createdAt),
            "is_system_assigned_default_domain" to bamValueOrNull(isSystemAssignedDefaultDomain),
            "is_active_default_domain" to bamValueOrNull(isActiveDefaultDomain),
            "visit_status" to bamValueOrNull(visitStatus),
            "redirect_to" to bamValueOrNull(redirectTo),
        )
    }

    /**
     * Holding fromJson in the companion lets callers decode with
     * PublicDeployDomainRelated.fromJson(json) without an existing instance.
     */
    companion object {
        /**
         * A null object gives a null result rather than a record with all fields null. A key
         * missing from json.fields makes the map lookup yield null, and that null is what the
         * reader for that field receives.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployDomainRelated? {
            if (json == null) {
                return null
            }
            // The three int64 fields are read with readInt64 to match how toJson writes them.
            // verify_records is read item by item, with each item passed through readObject into
            // CommonDeployDomainVerifyRecord.fromJson. The enum-like fields pass the raw field
            // value straight to their own fromJson.
            return PublicDeployDomainRelated(
                id = json.fields["id"].readString(),
                projectId = json.fields["project_id"].readInt64(),
                deployAppId = json.fields["deploy_app_id"].readString(),
                deployServiceId = json.fields["deploy_service_id"].readString(),
                deployUnitId = json.fields["deploy_unit_id"].readInt64(),
                domainHost = json.fields["domain_host"].readString(),
                verifyRecords = json.fields["verify_records"].readList { item ->
                    item.readObject { child -> CommonDeployDomainVerifyRecord.fromJson(child) }
                },
                status = CommonDeployDomainStatus.fromJson(json.fields["status"]),
                domainType = CommonDeployDomainType.fromJson(json.fields["domain_type"]),
                certificateId = json.fields["certificate_id"].readString(),
                certificateType = CommonDeployCertificateType.fromJson(json.fields["certificate_type"]),
                isVolcBeian = json.fields["is_volc_beian"].readBoolean(),
                certificateStatus = CommonDeployCertificateStatus.fromJson(json.fields["certificate_status"]),
                autoRenewFreeCert = json.fields["auto_renew_free_cert"].readBoolean(),
                domainHostDisplay = json.fields["domain_host_display"].readString(),
                createdAt = json.fields["created_at"].readInt64(),
                isSystemAssignedDefaultDomain = json.fields["is_system_assigned_default_domain"].readBoolean(),
                isActiveDefaultDomain = json.fields["is_active_default_domain"].readBoolean(),
                visitStatus = CommonDeployDomainVisitStatus.fromJson(json.fields["visit_status"]),
                redirectTo = json.fields["redirect_to"].readString(),
            )
        }
    }
}
