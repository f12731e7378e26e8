/*
 * Holds the settings for a Frontier connection and maps them to and from a BamValue object under
 * snake_case keys. toJson and fromJson use the same eight keys, so a config written by one can be
 * read back by the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Frontier 连接的配置参数
 */
data class DeveloperApiFrontierConfig(
	/** 应用所属产品代号 */
	val productId: String? = null,
	/** 应用标识 */
	val appId: String? = null,
	/** 用来进行身份认证的 Access Key */
	val accessKey: String? = null,
	val domain: String? = null,
	val messageServiceId: String? = null,
	/** 连接的超时时间 */
	val timeoutInterval: Double? = null,
	/** 最大重试次数 */
	val maxRetries: Double? = null,
	val ackDelayThreshold: Double? = null
) : BamJsonSerializable {
	/**
	 * Each key here must match the one fromJson reads, so renaming it on only one side loses that
	 * field on a round trip.
	 */
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"product_id" to bamValueOrNull(productId),
		"app_id" to bamValueOrNull(appId),
		"access_key" to bamValueOrNull(accessKey),
		"domain" to bamValueOrNull(domain),
		"message_service_id" to bamValueOrNull(messageServiceId),
		"timeout_interval" to bamValueOrNull(timeoutInterval),
		"max_retries" to bamValueOrNull(maxRetries),
		"ack_delay_threshold" to bamValueOrNull(ackDelayThreshold)
	)

	companion object {
		// Returns null only when json itself is null. Otherwise each field is looked up by key and
		// passed to readString or readDouble, so the three numeric fields come back as Double.
		fun fromJson(json: BamValue.ObjectValue?): DeveloperApiFrontierConfig? {
			if (json == null) {
				return null
			}
			return DeveloperApiFrontierConfig(
				productId = readString(json.fields["product_id"]),
				appId = readString(json.fields["app_id"]),
				accessKey = readString(json.fields["access_key"]),
				domain = readString(json.fields["domain"]),
				messageServiceId = readString(json.fields["message_service_id"]),
				timeoutInterval = readDouble(json.fields["timeout_interval"]),
				maxRetries = readDouble(json.fields["max_retries"]),
				ackDelayThreshold = readDouble(json.fields["ack_delay_threshold"])
			)
		}
	}
}
