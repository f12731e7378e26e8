/*
 * Holds a model's token limits, per-part token figures, a cut switch and input/output prices, and
 * converts them to and from a BamValue object under snake_case keys. toJson and fromJson use the
 * same twelve keys, so both must be edited together whenever a field is added or renamed.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

/**
 * Every field is nullable and defaults to null. Eleven fields are Double, and only tokenCutSwitch
 * is Boolean.
 */
data class ModelModelQuota(
    val tokenLimit: Double? = null,
    val tokenResp: Double? = null,
    val tokenSystem: Double? = null,
    val tokenUserIn: Double? = null,
    val tokenToolsIn: Double? = null,
    val tokenToolsOut: Double? = null,
    val tokenData: Double? = null,
    val tokenHistory: Double? = null,
    val tokenCutSwitch: Boolean? = null,
    val priceIn: Double? = null,
    val priceOut: Double? = null,
    val systemPromptLimit: Double? = null
) : BamJsonSerializable {
    /**
     * Each property goes through bamValueOrNull under its snake_case key, listed in constructor
     * order so that it mirrors fromJson.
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
        "system_prompt_limit" to bamValueOrNull(systemPromptLimit)
    )

    companion object {
        // A null json gives a null result rather than an all-null quota. The arguments are
        // positional, so their order must follow the constructor. If two Double parameters were
        // swapped, each would silently receive the other key's value, because the types still
        // match.
        fun fromJson(json: BamValue.ObjectValue?): ModelModelQuota? = if (json == null) null else ModelModelQuota(
            readDouble(json.fields["token_limit"]),
            readDouble(json.fields["token_resp"]),
            readDouble(json.fields["token_system"]),
            readDouble(json.fields["token_user_in"]),
            readDouble(json.fields["token_tools_in"]),
            readDouble(json.fields["token_tools_out"]),
            readDouble(json.fields["token_data"]),
            readDouble(json.fields["token_history"]),
            readBoolean(json.fields["token_cut_switch"]),
            readDouble(json.fields["price_in"]),
            readDouble(json.fields["price_out"]),
            readDouble(json.fields["system_prompt_limit"])
        )
    }
}
