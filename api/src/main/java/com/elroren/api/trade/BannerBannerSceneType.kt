/*
 * Banner scene types, each paired with a numeric wire value; fromJson maps an incoming BamValue
 * back to its entry.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Banner 场景类型
 */
public enum class BannerBannerSceneType(public override val wireValue: BamValue) : BamWireEnum {
    /**
     * Enum value for Unknown
     */
    Unknown(BamValue.NumberValue(0.0)),
    /**
     * Enum value for NewFeature
     */
    NewFeature(BamValue.NumberValue(1.0));

    public companion object {
        /**
         * Matches by comparing getWireText of both sides and returns null when no entry matches.
         */
        public fun fromJson(value: BamValue?): BannerBannerSceneType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
