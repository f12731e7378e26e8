/*
 * Supplies a setting by calling the given lambda on each get().
 */
package com.bytedance.android.sdk.bdticketguard.setting

internal class DefaultSettingProvider<T>(
    private val getter: () -> T,
) : ISettingProvider<T>() {

    override fun get(): T {
        return getter.invoke()
    }
}
