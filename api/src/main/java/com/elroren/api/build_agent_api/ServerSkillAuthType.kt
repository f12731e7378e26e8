/*
 * Maps skill authorization kinds to the numeric wire values 1 to 3.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ServerSkillAuthType(override val wireValue: BamValue) : BamWireEnum {
    ApiKey(BamValue.NumberValue(1.0)),
    WechatOfficialAccount(BamValue.NumberValue(2.0)),
    OAuth(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Compares the wireText of both sides rather than the BamValue objects themselves. A value
         * that matches no entry gives null.
         */
        fun fromJson(value: BamValue?): ServerSkillAuthType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
