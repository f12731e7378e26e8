/*
 * Holds a set of STS credentials together with the product, pod and account they belong to, and
 * converts them to and from a BamValue object. Every field is a nullable string, expiredTime
 * included, so no time or number is parsed here.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayMobileMobileSTSCredentials(
    val accessKeyId: String? = null,
    val secretAccessKey: String? = null,
    val sessionToken: String? = null,
    val expiredTime: String? = null,
    val productId: String? = null,
    val podId: String? = null,
    val accountId: String? = null,
) : BamJsonSerializable {
    /**
     * Each camelCase property maps to a snake_case key, for example accessKeyId to
     * "access_key_id"; fromJson reads the same keys, so renaming one side alone breaks the round
     * trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "access_key_id" to bamValueOrNull(accessKeyId),
        "secret_access_key" to bamValueOrNull(secretAccessKey),
        "session_token" to bamValueOrNull(sessionToken),
        "expired_time" to bamValueOrNull(expiredTime),
        "product_id" to bamValueOrNull(productId),
        "pod_id" to bamValueOrNull(podId),
        "account_id" to bamValueOrNull(accountId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileMobileSTSCredentials? {
            // A null object yields null.
            if (json == null) return null
            return CozeClawGatewayMobileMobileSTSCredentials(
                accessKeyId = readString(json.fields["access_key_id"]),
                secretAccessKey = readString(json.fields["secret_access_key"]),
                sessionToken = readString(json.fields["session_token"]),
                expiredTime = readString(json.fields["expired_time"]),
                productId = readString(json.fields["product_id"]),
                podId = readString(json.fields["pod_id"]),
                accountId = readString(json.fields["account_id"]),
            )
        }
    }
}
