package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * The user_info object of getCozeClawUserInfo. No caller reads its fields, so it keeps the object's
 * fields as they came and writes them back unchanged.
 */
data class UserCozeClawUserInfo(
    val fields: Map<String, BamValue> = emptyMap(),
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(fields)

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserCozeClawUserInfo? = json?.let { UserCozeClawUserInfo(it.fields) }
    }
}
