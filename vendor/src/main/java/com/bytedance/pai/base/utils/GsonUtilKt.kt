/*
 * Shortcuts over GsonUtil: fromTyped writes JSON; toTyped parses, mapping any failure to null.
 */
package com.bytedance.pai.base.utils

/**
 * Json 与对象互转的顶层方法
 */
fun fromTyped(what: Any): String{
    return GsonUtil.toJson(what);
}

inline fun <reified T> toTyped(raw: String): T? {
    return runCatching { GsonUtil.fromJson(raw, T::class.java) }.getOrNull()
}
