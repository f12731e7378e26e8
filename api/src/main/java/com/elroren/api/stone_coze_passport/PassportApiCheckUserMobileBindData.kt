/*
 * Carries whether a user's mobile number is bound, as the data part of the check-mobile-bind
 * response. It maps that flag to and from a BamValue object under the key is_bound.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class PassportApiCheckUserMobileBindData(
    /** 是否已绑定手机号 */
    val isBound: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_bound" to bamValueOrNull(isBound),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PassportApiCheckUserMobileBindData? {
            // A null object gives null, not an instance with isBound null.
            if (json == null) return null
            return PassportApiCheckUserMobileBindData(
                isBound = readBoolean(json.fields["is_bound"]),
            )
        }
    }
}
