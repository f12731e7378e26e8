/*
 * Holds a model's quota settings as twelve optional fields and converts them to and from a
 * BamValue object. toJson writes each property under a snake_case key, and fromJson reads the same
 * keys back. The two key lists must be kept in step whenever a field is added or renamed.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

/**
 * Every property defaults to null, so a quota can be built with only the known fields; eleven are
 * Double, and tokenCutSwitch alone is Boolean.
 */
data class ModelModelQuota(
    val tokenLimit: Double? = null,
    val tokenResp:  Double? = null,
    val tokenSystem:  Double? = null,
    val tokenUserIn:  Double? = null,
    val tokenToolsIn:  Double? = null,
    val tokenToolsOut:  Double? = null,
    val tokenData:  Double? = null,
    val tokenHistory:  Double? = null,
    val tokenCutSwitch:  Boolean? = null,
    val priceIn:  Double? = null,
    val priceOut:  Double? = null,
    val systemPromptLimit:  Double? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson exactly, since a mismatch in either list
     * silently loses that field on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "token_limit" to bamValueOrNull(tokenLimit),
        "token_resp" to bamValueOrNull(tokenResp),
        "token_system" to bamValueOrNull(tokenSystem),
        "token_user_in" to bamValueOrNull(tokenUserIn),
        "token_tools_in" to bamValueOrNull(tokenToolsIn),
        "token_tools_out" to bamValueOrNull(tokenToolsOut),
        "token_data" to bamValueOrNull(tokenData),
        "token_history" to bamValueOrNull(tokenHistory),
        "token_cut_switch" to bamValueOrNull(tokenCutSwitch),
        "price_in" to bamValueOrNull(priceIn),
        "price_out" to bamValueOrNull(priceOut),
        "system_prompt_limit" to bamValueOrNull(systemPromptLimit),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelModelQuota? {
            // A null object gives a null quota rather than a quota with all fields null, so
            // callers must handle both cases.
            if (json == null) return null
            // A missing key looks up as null in the fields map and is passed on as such;
            // tokenCutSwitch is the one field read with readBoolean, to match its type.
            return ModelModelQuota(
                tokenLimit = readDouble(json.fields["token_limit"]),
                tokenResp = readDouble(json.fields["token_resp"]),
                tokenSystem = readDouble(json.fields["token_system"]),
                tokenUserIn = readDouble(json.fields["token_user_in"]),
                tokenToolsIn = readDouble(json.fields["token_tools_in"]),
                tokenToolsOut = readDouble(json.fields["token_tools_out"]),
                tokenData = readDouble(json.fields["token_data"]),
                tokenHistory = readDouble(json.fields["token_history"]),
                tokenCutSwitch = readBoolean(json.fields["token_cut_switch"]),
                priceIn = readDouble(json.fields["price_in"]),
                priceOut = readDouble(json.fields["price_out"]),
                systemPromptLimit = readDouble(json.fields["system_prompt_limit"]),
            )
        }
    }
}
