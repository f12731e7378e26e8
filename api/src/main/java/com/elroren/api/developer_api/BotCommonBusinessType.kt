/*
 * Maps a bot's business type to and from its numeric wire value, and looks up entries by their
 * wire text.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** bot business type */
enum class BotCommonBusinessType(override val wireValue: BamValue) : BamWireEnum {
    Default(BamValue.NumberValue(0.0)),
    DouyinAvatar(BamValue.NumberValue(1.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): BotCommonBusinessType? =
            entries.firstOrNull {
                // Input that matches no entry falls through firstOrNull to null.
                it.wireValue.getWireText() == value?.getWireText()
            }
    }
}
