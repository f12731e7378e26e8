/*
 * Holds a route's parameters in separate maps, one per value type, written by the public setParam
 * overloads and setCustomParam and read back by internal typed getters. Each getter looks first in
 * its own map, then in the related numeric map (Int with Long, Float with Double), then parses the
 * matching string in precomposeParams, and only then returns the caller's default. Setting
 * launchMode also records the mode's name as a string parameter, so it travels with the other
 * parameters. The public getXxxParams functions return the same live map instances typed as
 * read-only Map.
 */
package com.bytedance.kmp.krouter

import com.bytedance.kmp.common.context.PlatformContext
import com.bytedance.kmp.krouter.config.LaunchMode
import kotlin.reflect.KClass

/**
 * 跨平台路由配置（链接信息+携带参数+其他配置）
 *
 * Cross platform route configuration (link information+carrying parameters+other configurations)
 */
class KPlatformRouteConfig : KRouteConfig() {

    /**
     * 路由容器参数
     */
    var context: PlatformContext? = null

    /**
     * Long参数集合
     */
    internal val longParams: MutableMap<String, Long> = mutableMapOf()

    /**
     * Double参数集合
     */
    internal val doubleParams: MutableMap<String, Double> = mutableMapOf()

    /**
     * Int参数集合
     */
    internal val intParams: MutableMap<String, Int> = mutableMapOf()

    /**
     * Float参数集合
     */
    internal val floatParams: MutableMap<String, Float> = mutableMapOf()

    /**
     * String参数集合
     */
    internal val stringParams: MutableMap<String, String> = mutableMapOf()

    /**
     * Boolean参数集合
     */
    internal val booleanParams: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * 用作自定义参数集合
     */
    internal val customParams: MutableMap<String, Any> = mutableMapOf()

    /**
     * 预组装的字符串参数
     */
    internal var precomposeParams: Map<String, String> = mapOf()

    /**
     * 页面启动和自身复用模式设置
     */
    var launchMode: LaunchMode = LaunchMode.Standard
        set(value) {
            field = value
            // Mirrors the mode into stringParams under a built-in key, so getStringParam with that
            // key returns the name, for example "Standard"; each assignment overwrites the
            // previous entry.
            setParam("krouter-builtin_launch_mode_key", value.name)
        }

    /**
     * 加入String类型参数
     */
    fun setParam(key: String, value: String) {
        // Each overload writes only its own map, so one key can hold different values in several
        // typed maps at once; a repeated key replaces the earlier value.
        stringParams[key] = value
    }

    /**
     * 加入Int类型参数
     */
    fun setParam(key: String, value: Int) {
        intParams[key] = value
    }

    /**
     * 加入Double类型参数
     */
    fun setParam(key: String, value: Double) {
        doubleParams[key] = value
    }

    /**
     * 加入Float类型参数
     */
    fun setParam(key: String, value: Float) {
        floatParams[key] = value
    }

    /**
     * 加入Long类型参数
     */
    fun setParam(key: String, value: Long) {
        longParams[key] = value
    }

    /**
     * 加入Boolean类型参数
     */
    fun setParam(key: String, value: Boolean) {
        booleanParams[key] = value
    }

    /**
     * 携带自定义参数对象
     */
    fun setCustomParam(key: String, value: Any) {
        this.customParams[key] = value
    }

    /**
     * 获取String参数
     */
    internal fun getStringParam(key: String, defaultValue: String): String {
        // Explicitly set strings take precedence; precomposeParams is read only when the key was
        // never set through setParam(String).
        stringParams[key]?.let { return it }
        //从预组装数据中获取
        precomposeParams[key]?.let { return it }
        return defaultValue
    }

    /**
     * 获取Long参数
     */
    internal fun getLongParam(key: String, defaultValue: Long): Long {
        // An explicit Long is preferred over an Int stored under the same key.
        longParams[key]?.let { return it }
        // Int values are widened, so setParam("n", 5) makes getLongParam("n", 0) return 5L.
        intParams[key]?.let { return it.toLong() }
        //从预组装数据中获取，解析失败时使用默认值
        runCatching { precomposeParams[key]?.toLong() }.getOrNull()?.let { return it }
        // Reached when the key is absent or the precomposed string is not a valid Long, e.g. "abc"
        // fails to parse and runCatching turns the failure into null.
        return defaultValue
    }

    /**
     * 获取Int参数
     */
    internal fun getIntParam(key: String, defaultValue: Int): Int {
        intParams[key]?.let { return it }
        // toInt keeps only the low 32 bits, so a stored Long of 4294967297 is read as 1.
        longParams[key]?.let { return it.toInt() }
        //从预组装数据中获取，解析失败时使用默认值
        runCatching { precomposeParams[key]?.toInt() }.getOrNull()?.let { return it }
        return defaultValue
    }

    /**
     * 获取Boolean参数
     */
    internal fun getBooleanParam(key: String, defaultValue: Boolean): Boolean {
        booleanParams[key]?.let { return it }
        //从预组装数据中获取
        precomposeParams[key]?.toBoolean()?.let { return it }
        // toBoolean is true only for "true" in any letter case; any other precomposed string gives
        // false, so the default applies only when the key is missing everywhere.
        return defaultValue
    }

    /**
     * 获取Double参数
     */
    internal fun getDoubleParam(key: String, defaultValue: Double): Double {
        doubleParams[key]?.let { return it }
        // A Float widened to Double keeps its binary value, so 0.1f reads as 0.10000000149011612.
        floatParams[key]?.let { return it.toDouble() }
        //从预组装数据中获取，解析失败时使用默认值
        runCatching { precomposeParams[key]?.toDouble() }.getOrNull()?.let { return it }
        return defaultValue
    }

    /**
     * 获取Float参数
     */
    internal fun getFloatParam(key: String, defaultValue: Float): Float {
        floatParams[key]?.let { return it }
        // Narrowing a Double to Float drops precision, and values beyond the Float range become
        // infinity.
        doubleParams[key]?.let { return it.toFloat() }
        //从预组装数据中获取，解析失败时使用默认值
        runCatching { precomposeParams[key]?.toFloat() }.getOrNull()?.let { return it }
        return defaultValue
    }

    /**
     * 获取自定义参数对象
     */
    fun <T : Any> getCustomParam(key: String, clazz: KClass<T>): T? {
        // A missing key returns null without logging, unlike a type mismatch.
        val value = customParams[key] ?: return null
        @Suppress("IMPLICIT_CAST_TO_ANY", "UnnecessaryVariable")
        val result = if (!clazz.isInstance(value)) {
            // For example, a value stored as an Int but requested with String::class is logged and
            // yields null.
            KRouterLog.e("Error: Type not match! Expected: ${clazz.simpleName}, Actual: ${value::class.simpleName}")
            null
        } else value
        // The unchecked cast cannot fail here, because isInstance has already confirmed the type.
        @Suppress("UNCHECKED_CAST")
        return result as? T
    }

    /**
     * 获取Long参数集合
     */
    fun getLongParams(): Map<String, Long> = longParams

    /**
     * 获取Double参数集合
     */
    fun getDoubleParams(): Map<String, Double> = doubleParams

    /**
     * 获取Int参数集合
     */
    fun getIntParams(): Map<String, Int> = intParams

    /**
     * 获取Float参数集合
     */
    fun getFloatParams(): Map<String, Float> = floatParams

    /**
     * 获取String参数集合
     */
    fun getStringParams(): Map<String, String> = stringParams

    /**
     * 获取Boolean参数集合
     */
    fun getBooleanParams(): Map<String, Boolean> = booleanParams

    /**
     * 获取自定义参数集合
     */
    fun getCustomParams(): Map<String, Any> = customParams

}
