/*
 * Carries trade configuration: a free-form map of scene switches plus typed sub-configurations for
 * benefit limits, space settings and the retention popup. toJson writes each property under a
 * snake_case key, and fromJson reads the same keys, passing each nested object to its own type's
 * fromJson.
 */
package com.elroren.api.trade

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
        // A null object gives a null result. scene_switch is read as a plain map of BamValue
        // rather than a typed class, so its entries keep whatever values the sender put there.
        fun fromJson(json: BamValue.ObjectValue?): SecurityGetTradeConf? = json?.let {
            SecurityGetTradeConf(
                sceneSwitch = readJsonObject(it.fields["scene_switch"]),
                benefitLimitation = readObject(it.fields["benefit_limitation"]) { value -> SecurityBenefitLimitationConf.fromJson(value) },
                spaceConf = readObject(it.fields["space_conf"]) { value -> SecuritySpaceConf.fromJson(value) },
                retentionPopup = readObject(it.fields["retention_popup"]) { value -> SecurityRetentionPopupConf.fromJson(value) },
            )
        }
    }
}
