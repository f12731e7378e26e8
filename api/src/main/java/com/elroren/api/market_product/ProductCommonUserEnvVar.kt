/*
 * Holds a product's environment variables split into configured and unconfigured lists, plus OAuth
 * infos and an already-configured flag. It converts to and from a BamValue object whose keys are
 * the snake_case forms of the property names.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 用户环境变量授权信息
 */
data class ProductCommonUserEnvVar(
    val configured: List<ProductCommonEnvVar>? = null,
    val unconfigured: List<ProductCommonEnvVar>? = null,
    val oauthInfos: List<ProductCommonOAuthInfo>? = null,
    val isAlreadyConfigured: Boolean? = null
): BamJsonSerializable {
    /**
     * Keys here must match the ones fromJson reads, or a round trip would drop that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "configured" to bamValueOrNull(configured),
        "unconfigured" to bamValueOrNull(unconfigured),
        "oauth_infos" to bamValueOrNull(oauthInfos),
        "is_already_configured" to bamValueOrNull(isAlreadyConfigured)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonUserEnvVar? {
            // A null input gives null, not an instance with every field unset.
            if (json == null) return null
            // Each list element is narrowed with readObject and then parsed by its element type's
            // fromJson. Both env var lists use ProductCommonEnvVar, while oauth_infos uses
            // ProductCommonOAuthInfo.
            return ProductCommonUserEnvVar(configured = readList(json.fields["configured"]) { item -> readObject(item) { value -> ProductCommonEnvVar.fromJson(value) } },
            unconfigured = readList(json.fields["unconfigured"]) { item -> readObject(item) { value -> ProductCommonEnvVar.fromJson(value) } },
            oauthInfos = readList(json.fields["oauth_infos"]) { item -> readObject(item) { value -> ProductCommonOAuthInfo.fromJson(value) } },
            isAlreadyConfigured = readBoolean(json.fields["is_already_configured"]),)
        }
    }
}
