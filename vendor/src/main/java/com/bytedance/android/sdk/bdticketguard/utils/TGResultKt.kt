/*
 * Converts a standard Result into a TGResult, keeping the same value or the same exception.
 */
@file:JvmName("TGResultKt")

package com.bytedance.android.sdk.bdticketguard.utils

/**
 * 扩展函数：将原生 Kotlin Result 转换为 TGResult
 */
fun <T> Result<T>.toTGResult(): TGResult<T> {
    // Here getOrThrow cannot throw, because the exception was already found to be null.
    return when (val exception = exceptionOrNull()) {
        null -> TGResult.success(getOrThrow())
        else -> TGResult.failure(exception)
    }
}
