/*
 * Names the three authentication kinds by snake_case wire strings that line up with the three
 * optional slots of OpenapiAuthInfo.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenapiAuthType(override val wireValue: BamValue) : BamWireEnum {
    ApiKey(BamValue.StringValue("api_key")),
    WechatOfficial(BamValue.StringValue("wechat_official")),
    Oauth2(BamValue.StringValue("oauth2")),
    ;

    companion object {
        fun fromJson(value: BamValue?): OpenapiAuthType? {
            // Text that matches none of the three kinds decodes to null.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
