/*
 * Router service exported to ArkTS and looked up through KmpServiceManager; it goes back, reports
 * params split by value type, and opens routes.
 */
package com.bytedance.kmp.krouter.ffi

import com.bytedance.kmp.ohos_ffi.annotation.ArkTsExportInterface
import com.bytedance.kmp.spi.IKmpService
import com.bytedance.kmp.spi.annotation.ArkTsSpiClass

@ArkTsSpiClass("@kmp/basic_ability")
@ArkTsExportInterface
interface IKRouterService : IKmpService {
    fun back()

    fun getParamsKey(): List<String>
    fun getStringParams(): Map<String, String>
    fun getBooleanParams(): Map<String, Boolean>
    fun getIntParams(): Map<String, Int>
    fun getLongParams(): Map<String, Long>
    fun getDoubleParams(): Map<String, Double>
    fun getFloatParams(): Map<String, Float>

    /**
     * Opens url with one params map per value type, so each value keeps its numeric type when it
     * crosses into the router.
     */
    fun openRouteWithRawParam(
        url: String,
        longParams: Map<String, Long>,
        doubleParams: Map<String, Double>,
        stringParams: Map<String, String>,
        booleanParams: Map<String, Boolean>,
        intParams: Map<String, Int>,
        floatParams: Map<String, Float>,
    )
}
