/*
 * Serializable holder of string fields, each defaulting to empty, whose getOuterVersion returns
 * dypay_version when it is non-empty and version otherwise.
 */
package com.android.ttcjpaysdk.base

import java.io.Serializable

class DyPayInfoBean(
    @JvmField
    var pay_source :String="",
    @JvmField
    var token:String="",
    @JvmField
    var dypay_version:String="",
    @JvmField
    var version:String="",
    @JvmField
    var appName:String="",
    @JvmField
    var pkgName:String="",
    @JvmField
    var appId:String="",
) :Serializable {
    /**
     * 外部支付api版本
     *
     * 首选dypay_version,其次version
     */
    fun getOuterVersion():String {
        return if (dypay_version.length > 0) {
            dypay_version
        } else {
            version
        }
    }
}
