/*
 * Returns the BizCommonParamsApi that belongs to a given biz name.
 */
package com.bytedance.applog.params

interface CommonParamsApi {
    fun getBiz(biz: String): BizCommonParamsApi
}
