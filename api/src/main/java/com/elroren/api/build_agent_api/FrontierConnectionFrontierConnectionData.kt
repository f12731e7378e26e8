/*
 * Holds connection settings as nullable strings and converts them to and from a BamValue object
 * whose keys are the snake_case forms of the property names. toJson writes all nine keys through
 * bamValueOrNull, and fromJson reads the same nine keys back with readString, so a value written
 * by one is found by the other under the same key. Settings that look numeric, such as
 * timeoutInterval and maxRetries, stay strings on both sides.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FrontierConnectionFrontierConnectionData(
    val appId: String? = null,
    val productId: String? = null,
    val accessKey: String? = null,
    val domain: String? = null,
    val messageServiceId: String? = null,
    val deviceCheckerServiceId: String? = null,
    val timeoutInterval: String? = null,
    val maxRetries: String? = null,
    val messageSpacewebServiceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Every key is passed even when its property is null, so how a null setting appears in the
        // output is left to bamValueOrNull.
        return bamObject(
        "app_id" to bamValueOrNull(appId),
        "product_id" to bamValueOrNull(productId),
        "access_key" to bamValueOrNull(accessKey),
        "domain" to bamValueOrNull(domain),
        "message_service_id" to bamValueOrNull(messageServiceId),
        "device_checker_service_id" to bamValueOrNull(deviceCheckerServiceId),
        "timeout_interval" to bamValueOrNull(timeoutInterval),
        "max_retries" to bamValueOrNull(maxRetries),
        "message_spaceweb_service_id" to bamValueOrNull(messageSpacewebServiceId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FrontierConnectionFrontierConnectionData? {
            // A null input object yields null rather than an instance with all defaults; a present
            // object with missing keys still builds an instance, each absent key giving readString
            // a null lookup.
            if (json == null) return null
            return FrontierConnectionFrontierConnectionData(
        appId = readString(json.fields["app_id"]),
        productId = readString(json.fields["product_id"]),
        accessKey = readString(json.fields["access_key"]),
        domain = readString(json.fields["domain"]),
        messageServiceId = readString(json.fields["message_service_id"]),
        deviceCheckerServiceId = readString(json.fields["device_checker_service_id"]),
        timeoutInterval = readString(json.fields["timeout_interval"]),
        maxRetries = readString(json.fields["max_retries"]),
        messageSpacewebServiceId = readString(json.fields["message_spaceweb_service_id"]),
            )
        }
    }
}
