/*
 * Wraps one audit result and maps it to and from a BamValue object under the "result" key.
 * fromJson returns null for a null object, and a result value that matches no UserCommonCheckType
 * entry becomes a null result.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

/**
 * 审核结果详细信息
 *
 * @property result Optional field `result` in `UserCommonAuditInfo`
 */
data class UserCommonAuditInfo(
    val result: UserCommonCheckType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "result" to bamValueOrNull(result)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserCommonAuditInfo? {
            if (json == null) {
                return null
            }
            return UserCommonAuditInfo(
                result = UserCommonCheckType.fromJson(json.fields["result"]),
            )
        }
    }
}
