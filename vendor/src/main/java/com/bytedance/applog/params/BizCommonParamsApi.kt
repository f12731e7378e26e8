/*
 * Declares a per-business parameter store whose values can be set, read, removed and cleared by
 * key, optionally with a context map or a LifecycleOwner, plus cache, lifecycle and rule settings.
 */
package com.bytedance.applog.params

import androidx.lifecycle.LifecycleOwner
import org.json.JSONException

interface BizCommonParamsApi {
    fun setCacheCapability(capability: Int)
    fun setLifecycleEnable(enable: Boolean)
    fun setRuleConfig(configJsonArray: String)
    @Throws(JSONException::class)
    fun set(key: String, value: Any)
    @Throws(JSONException::class)
    fun set(key: String, value: Any, context: Map<String, Any>)
    @Throws(JSONException::class)
    fun setWithLifecycle(key: String, value: Any, valueLifecycle: LifecycleOwner)
    @Throws(JSONException::class)
    fun setWithLifecycle(key: String, value: Any, context: Map<String, Any>, valueLifecycle: LifecycleOwner)
    fun remove(key: String)
    fun clear()
    /**
     * Because get is an operator, callers can write api[key].
     */
    operator fun get(key: String): Any?
}
