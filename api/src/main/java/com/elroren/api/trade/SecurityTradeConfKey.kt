/*
 * Enumerates the security trade configuration keys, each tied to a numeric wire value, and maps an
 * incoming value back to its key by comparing wire text.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** SecurityTradeConf
 * 交易-安全交易配置
 */
enum class SecurityTradeConfKey(
    override val wireValue: BamValue,
) : BamWireEnum {
    SceneSwitch(BamValue.NumberValue(0.0)),
    BenefitLimitation(BamValue.NumberValue(1.0)),
    WorkSpace(BamValue.NumberValue(2.0)),
    Activity(BamValue.NumberValue(3.0)),
    ActivityDuration(BamValue.NumberValue(4.0)),
    RetentionPopup(BamValue.NumberValue(5.0));

    companion object {
        /**
         * Compares the wire text of the given value with each entry's wire text and returns the
         * first entry that matches, or null if none does.
         */
        fun fromJson(value: BamValue?): SecurityTradeConfKey? =
            entries.firstOrNull { entry -> getWireText(entry.wireValue) == value?.let { bamValue -> getWireText(bamValue) } }
    }
}
