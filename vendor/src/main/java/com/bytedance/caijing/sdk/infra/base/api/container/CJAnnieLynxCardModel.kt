/*
 * Holds a card's schema string with optional global props and init data, and hands the maps back
 * with every null value swapped for the string "null".
 */
package com.bytedance.caijing.sdk.infra.base.api.container

import android.net.Uri
import com.android.ttcjpaysdk.base.log.CJLogger

class CJAnnieLynxCardModel(val schema: String) {

    private var globalProps: Map<String, Any?>? = null

    private var initData: Map<String, Any?>? = null

    /**
     * Parsed from schema again on every read; nothing is cached.
     */
    val uri: Uri?
        get() = Uri.parse(schema)

    fun setInitData(initData: Map<String, Any?>?) {
        this.initData = initData
    }

    // null 值替换为字符串 "null"
    fun getInitData(): Map<String, Any>? {
        return initData?.mapValues { it.value ?: "null" }
    }

    fun setGlobalProps(globalProps: Map<String, Any?>?) {
        this.globalProps = globalProps
    }

    /**
     * Same swap as getInitData, but also logs each null key, e.g. {a=1, b=null} returns {a=1,
     * b="null"}.
     */
    fun getGlobalProps(): Map<String, Any>? {
        return globalProps?.mapValues {
            it.value ?: run {
                CJLogger.i("CJLynxCardView", "${it.key} is null")
                "null" } }
    }
}
