/*
 * Maps a bot user's auth status to its numeric wire values 1 to 3.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotUserAuthUserAuthStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Authorized(BamValue.NumberValue(1.0)),
    UnAuthorized(BamValue.NumberValue(2.0)),
    Authorizing(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Matches by comparing each entry's getWireText with the input's, so NumberValue(2.0)
         * yields UnAuthorized, and an unknown value yields null.
         */
        fun fromJson(value: BamValue?): BotUserAuthUserAuthStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
