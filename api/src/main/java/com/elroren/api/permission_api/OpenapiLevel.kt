/*
 * Lists the plan levels an API response can report, each tied to a BamValue.StringValue spelled
 * like its entry name. fromJson scans the entries in declaration order and returns the first whose
 * wireText equals the input's wireText, or null when none matches.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * The wire string is kept apart from the entry name, so renaming an entry leaves its serialized
 * text unchanged, while editing a string changes what is written and which input fromJson accepts.
 */
enum class OpenapiLevel(
    override val wireValue: BamValue,
) : BamWireEnum {
    Free(BamValue.StringValue("Free")),
    PremiumLite(BamValue.StringValue("PremiumLite")),
    Premium(BamValue.StringValue("Premium")),
    PremiumPlus(BamValue.StringValue("PremiumPlus")),
    V1ProInstance(BamValue.StringValue("V1ProInstance")),
    ProPersonal(BamValue.StringValue("ProPersonal")),
    CozePersonalPlus(BamValue.StringValue("CozePersonalPlus")),
    CozePersonalAdvanced(BamValue.StringValue("CozePersonalAdvanced")),
    CozePersonalPro(BamValue.StringValue("CozePersonalPro")),
    Team(BamValue.StringValue("Team")),
    EnterpriseBasic(BamValue.StringValue("EnterpriseBasic")),
    Enterprise(BamValue.StringValue("Enterprise")),
    EnterprisePro(BamValue.StringValue("EnterprisePro")),
    CozeTeamAdvanced(BamValue.StringValue("CozeTeamAdvanced")),
    CozeTeamPro(BamValue.StringValue("CozeTeamPro")),
    CozeTeamUltra(BamValue.StringValue("CozeTeamUltra"));

    companion object {
        fun fromJson(value: BamValue?): OpenapiLevel? {
            return entries.firstOrNull { variant -> variant.wireValue.wireText == value?.wireText }
        }
    }
}
