/*
 * Defines the user levels and their wire codes, which are sparse rather than consecutive: 0, then
 * 10 to 20, then 100 to 135, then 2200 to 2400.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Because the codes have gaps, no entry after Free has an ordinal equal to its wire value; Premium
 * has ordinal 2 but code 15, so send or store wireValue, not the ordinal.
 */
enum class CommonUserLevel(override val wireValue: BamValue) : BamWireEnum {
    Free(BamValue.NumberValue(0.0)),
    /** 微版 */
    PremiumLite(BamValue.NumberValue(10.0)),
    /** 标准版 */
    Premium(BamValue.NumberValue(15.0)),
    /** 增强版 */
    PremiumPlus(BamValue.NumberValue(20.0)),
    /** 专业版-独享实例 */
    V1ProInstance(BamValue.NumberValue(100.0)),
    /** 专业版-个人版 */
    ProPersonal(BamValue.NumberValue(110.0)),
    /** Coze 个人版Plus */
    CozePersonalPlus(BamValue.NumberValue(112.0)),
    /** Coze 个人版Advanced */
    CozePersonalAdvanced(BamValue.NumberValue(114.0)),
    /** Coze 个人版Pro */
    CozePersonalPro(BamValue.NumberValue(116.0)),
    /** Coze 个人版Ultra */
    CozePersonalUltra(BamValue.NumberValue(118.0)),
    Team(BamValue.NumberValue(120.0)),
    /** 企业基础版 */
    EnterpriseBasic(BamValue.NumberValue(125.0)),
    /** 企业版 */
    Enterprise(BamValue.NumberValue(130.0)),
    /** 企业Pro版 */
    EnterprisePro(BamValue.NumberValue(135.0)),
    /**
     * The last three codes jump to 2200 and above, far from the 100 to 135 group, so no code falls
     * between 135 and 2200.
     */
    CozeTeamAdvanced(BamValue.NumberValue(2200.0)),
    CozeTeamPro(BamValue.NumberValue(2300.0)),
    CozeTeamUltra(BamValue.NumberValue(2400.0)),
    ;
    companion object {
        /**
         * A NumberValue of 15.0 passes Free and PremiumLite and stops at Premium; 11.0 matches no
         * entry, and firstOrNull gives null instead of throwing.
         */
        fun fromJson(value: BamValue?): CommonUserLevel? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
