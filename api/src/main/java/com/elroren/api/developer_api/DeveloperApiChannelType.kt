/*
 * Maps a distribution channel to its numeric wire code and back, using the same lookup as
 * DeveloperApiCardStatus.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

// ChannelType
enum class DeveloperApiChannelType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * The codes fall into bands of hundreds (0; 100–101; 200; 300–302), and new entries must not
     * reuse a code already taken.
     */
    Default(BamValue.NumberValue(0.0)), // 常规渠道
    Doubao(BamValue.NumberValue(100.0)), // 豆包渠道
    CiCi(BamValue.NumberValue(101.0)), // CiCi渠道
    Feishu(BamValue.NumberValue(200.0)), // 飞书渠道
    WhatsApp(BamValue.NumberValue(300.0)), // WhatsApp渠道
    Discord(BamValue.NumberValue(301.0)), // Discord渠道
    Twitter(BamValue.NumberValue(302.0)), // Twitter渠道
    ;

    companion object {
        /**
         * A code that matches no entry gives null, so a channel added on the server side reads as
         * null here.
         */
        fun fromJson(value: BamValue?): DeveloperApiChannelType? {
            return DeveloperApiChannelType.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
