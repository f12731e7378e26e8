/*
 * Holds auth data for one resource and converts it to and from a JSON object keyed by snake_case
 * names. Every field is nullable and defaults to null.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class MethodStructAuthData(
    val resType: ResourceCommonResType? = null,
    val authData: String? = null,
    val resId: String? = null,
    val resIdStr: String? = null,
): BamJsonSerializable {
    /**
     * Although resId is a Kotlin String, it is written under res_id through bamInt64NumberOrNull
     * and read back with readInt64, while resIdStr stays a plain string under res_id_str.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("res_type" to bamValueOrNull(resType), "auth_data" to bamValueOrNull(authData), "res_id" to bamInt64NumberOrNull(resId), "res_id_str" to bamValueOrNull(resIdStr))

    companion object {
        // A null object gives null, not an instance with all fields empty.
        fun fromJson(json: BamValue.ObjectValue?): MethodStructAuthData? = if (json == null) null else MethodStructAuthData(
            resType = ResourceCommonResType.fromJson(json.fields["res_type"]),
            authData = readString(json.fields["auth_data"]),
            resId = readInt64(json.fields["res_id"]),
            resIdStr = readString(json.fields["res_id_str"]),
        )
    }
}
