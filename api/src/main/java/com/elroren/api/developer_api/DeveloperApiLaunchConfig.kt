/*
 * Maps a launch configuration to and from a BAM object. toJson writes each property under a
 * snake_case key, and fromJson reads the same eight keys back in constructor order, so a key
 * renamed in one must also be renamed in the other. Every property is nullable, defaults to null
 * and goes through bamValueOrNull on output. The nested eventFrontier value is read by delegating
 * to DeveloperApiFrontierConfig.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiLaunchConfig(
    val frontierAppKey: String? = null,
    val frontierAccessKey: String? = null,
    val frontierAppId: String? = null,
    val frontierProductId: String? = null,
    val frontierDomain: String? = null,
    val messageServiceId: String? = null,
    val eventFrontier: DeveloperApiFrontierConfig? = null,
    val bizConfig: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "frontier_app_key" to bamValueOrNull(frontierAppKey),
        "frontier_access_key" to bamValueOrNull(frontierAccessKey),
        "frontier_app_id" to bamValueOrNull(frontierAppId),
        "frontier_product_id" to bamValueOrNull(frontierProductId),
        "frontier_domain" to bamValueOrNull(frontierDomain),
        "message_service_id" to bamValueOrNull(messageServiceId),
        "event_frontier" to bamValueOrNull(eventFrontier),
        "biz_config" to bamValueOrNull(bizConfig)
    )

    companion object {
        // Returns null only for a null object. Any other object yields a config, and each field
        // holds whatever readString or readObject returns for its key, including when the key is
        // absent.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiLaunchConfig? {
            if (json == null) {
                return null
            }
            return DeveloperApiLaunchConfig(
                readString(json.fields["frontier_app_key"]),
                readString(json.fields["frontier_access_key"]),
                readString(json.fields["frontier_app_id"]),
                readString(json.fields["frontier_product_id"]),
                readString(json.fields["frontier_domain"]),
                readString(json.fields["message_service_id"]),
                readObject(json.fields["event_frontier"]) { DeveloperApiFrontierConfig.fromJson(it) },
                readString(json.fields["biz_config"])
            )
        }
    }
}
