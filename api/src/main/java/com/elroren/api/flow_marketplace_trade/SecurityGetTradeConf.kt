/*
 * Maps a trade configuration between Kotlin properties and a BamValue object with snake_case keys
 * such as scene_switch and space_conf. toJson and fromJson use the same four keys, so a value
 * written by one can be read back by the other. The scene switch stays an untyped map of BamValue
 * entries, while the other three fields are decoded by their own types' fromJson through
 * readObject.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readObject

data class SecurityGetTradeConf(
    val sceneSwitch: Map<String, BamValue>? = null,
    val benefitLimitation: SecurityBenefitLimitationConf? = null,
    val spaceConf: SecuritySpaceConf? = null,
    val retentionPopup: SecurityRetentionPopupConf? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scene_switch" to bamValueOrNull(sceneSwitch),
        "benefit_limitation" to bamValueOrNull(benefitLimitation),
        "space_conf" to bamValueOrNull(spaceConf),
        "retention_popup" to bamValueOrNull(retentionPopup),
    )

    companion object {
        // A null input gives null; otherwise each field is read on its own from json.fields.
        fun fromJson(json: BamValue.ObjectValue?): SecurityGetTradeConf? {
            if (json == null) return null
            return SecurityGetTradeConf(
                sceneSwitch = readJsonObject(json.fields["scene_switch"]),
                benefitLimitation = readObject(json.fields["benefit_limitation"]) { SecurityBenefitLimitationConf.fromJson(it) },
                spaceConf = readObject(json.fields["space_conf"]) { SecuritySpaceConf.fromJson(it) },
                retentionPopup = readObject(json.fields["retention_popup"]) { SecurityRetentionPopupConf.fromJson(it) },
            )
        }
    }
}
