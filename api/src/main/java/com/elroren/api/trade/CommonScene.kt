package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * Codes are sparse and grouped by range; a new entry needs a distinct code, since fromJson takes
 * the first match.
 */
public enum class CommonScene(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    /** Coze token recharge */
    TokenCharge(BamValue.NumberValue(1.0)),
    /** Coze token auto recharge */
    TokenAutoCharge(BamValue.NumberValue(2.0)),
    /** Coze message credit purchase (subscription) */
    SubMessageCredit(BamValue.NumberValue(11.0)),
    /** Coze message credit purchase */
    MessageCredit(BamValue.NumberValue(12.0)),
    /** Template purchase */
    PurchaseTemplate(BamValue.NumberValue(21.0)),
    /** Storage space expansion */
    StorageExpand(BamValue.NumberValue(22.0)),
    /** Coze resource point recharge */
    ResourcePointCharge(BamValue.NumberValue(50.0)),
    /** Coze skill subscription purchase */
    SkillSubscription(BamValue.NumberValue(51.0)),
    /** Coze personal plan purchase */
    PersonalPlan(BamValue.NumberValue(52.0)),
    /** Voice clone */
    VoiceClone(BamValue.NumberValue(100.0)),
    /** Voice clone storage */
    VoiceCloneStorage(BamValue.NumberValue(101.0)),
    /** Coze team plan purchase */
    TeamPlan(BamValue.NumberValue(110.0)),
    /** Coze team plan seat number expansion */
    TeamSeat(BamValue.NumberValue(111.0)),
    ;
    public companion object {
        /**
         * Code 0 decodes to Unknown; null or any unlisted code, such as 3 or 102, returns null
         * rather than Unknown.
         */
        public fun fromJson(value: BamValue?): CommonScene? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
