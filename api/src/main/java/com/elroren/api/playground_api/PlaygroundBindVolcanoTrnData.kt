/*
 * Maps six optional string fields between this data class and a BamValue object with snake_case
 * keys. fromJson reads each key with readString, and toJson writes each one back with
 * bamValueOrNull.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built with any subset
 * set.
 */
data class PlaygroundBindVolcanoTrnData(
    val accountName: String? = null,
    val preSpaceId: String? = null,
    val preSpaceName: String? = null,
    val preUserId: String? = null,
    val preUserName: String? = null,
    val preUserUniqueName: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null instead of an empty instance, and the arguments are passed by
         * position, so their order must follow the constructor's.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBindVolcanoTrnData? {
            if (json == null) return null
            return PlaygroundBindVolcanoTrnData(
                readString(json.fields["account_name"]),
                readString(json.fields["pre_space_id"]),
                readString(json.fields["pre_space_name"]),
                readString(json.fields["pre_user_id"]),
                readString(json.fields["pre_user_name"]),
                readString(json.fields["pre_user_unique_name"])
            )
        }
    }

    /**
     * These keys must stay identical to the ones in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "account_name" to bamValueOrNull(accountName),
        "pre_space_id" to bamValueOrNull(preSpaceId),
        "pre_space_name" to bamValueOrNull(preSpaceName),
        "pre_user_id" to bamValueOrNull(preUserId),
        "pre_user_name" to bamValueOrNull(preUserName),
        "pre_user_unique_name" to bamValueOrNull(preUserUniqueName)
    )
}
