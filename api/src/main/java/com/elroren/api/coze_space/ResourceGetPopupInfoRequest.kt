/*
 * Request for the popup-info call, carrying an optional ability type under the ability_type key in
 * both directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

/**
 * 获取空间弹窗信息接口的请求体。
 */
data class ResourceGetPopupInfoRequest(
    val abilityType: CommonAbilityType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ability_type" to bamValueOrNull(abilityType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetPopupInfoRequest? {
            if (json == null) return null
            // The ability type is decoded straight from the raw field value by
            // CommonAbilityType.fromJson, with no readObject step.
            return ResourceGetPopupInfoRequest(
                abilityType = CommonAbilityType.fromJson(json.fields["ability_type"]),
            )
        }
    }
}
