/*
 * Lists the kinds of certificate domain (single, wildcard and multi domain, plus Unknown for 0),
 * each tied to a wire number.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonDeployVolcanoCertificateDomainType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * 未知
     */
    Unknown(BamValue.NumberValue(0.0)),

    /**
     * 单域名证书
     */
    Single(BamValue.NumberValue(1.0)),

    /**
     * 泛域名证书
     */
    Wildcard(BamValue.NumberValue(2.0)),

    /**
     * 多域名证书
     */
    Multi(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Matches entries by the wire text of their number. A value with no entry gives null.
         */
        fun fromJson(value: BamValue?): CommonDeployVolcanoCertificateDomainType? =
                entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
