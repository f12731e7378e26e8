/*
 * Lists nine connector binding kinds, each tied to a numeric wire value from 1 to 9. The companion
 * maps an incoming Bam value back to its entry.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PublishConnectorBindType(override val wireValue: BamValue) : BamWireEnum {
    /**
     *  无需绑定
     */
    NoBindRequired(BamValue.NumberValue(1.0)),
    /**
     *  授权码
     */
    AuthBind(BamValue.NumberValue(2.0)),
    /**
     *  自定义kv参数
     */
    KvBind(BamValue.NumberValue(3.0)),
    /**
     *  自定义kv参数 + 授权码
     */
    KvAuthBind(BamValue.NumberValue(4.0)),
    /**
     *  调用接口绑定
     */
    ApiBind(BamValue.NumberValue(5.0)),
    /**
     *  webSDK绑定
     */
    WebSDKBind(BamValue.NumberValue(6.0)),
    /**
     *  网店绑定
     */
    StoreBind(BamValue.NumberValue(7.0)),
    /**
     *  授权码&kv参数，即授权+配置
     */
    AuthAndConfig(BamValue.NumberValue(8.0)),
    /**
     *  自定义连接器绑定
     */
    ConnectorCustom(BamValue.NumberValue(9.0));

    companion object {
        /**
         * Both sides go through getWireText before they are compared, so NumberValue(3.0) finds
         * KvBind. A value that matches no entry yields null.
         */
        fun fromJson(value: BamValue?): PublishConnectorBindType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }

}
