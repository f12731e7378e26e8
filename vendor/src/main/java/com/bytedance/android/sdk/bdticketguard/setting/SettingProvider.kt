package com.bytedance.android.sdk.bdticketguard.setting

/**
 * Setting 的包装器，由本模块内部使用
 *
 * @param getter 原始 setting 的 getter
 */
internal class SettingProvider<T>(
    private val getter: () -> T
) : ISettingProvider<T>() {

    override fun get(): T {
        // The getter runs on every get(), so each read sees the current value.
        return getter()
    }
}
