/*
 * A property delegate that holds an assigned ISettingProvider; until one is set, each read returns
 * a new DefaultSettingProvider yielding the constructor default, whose overrideDefault throws.
 */
package com.bytedance.android.sdk.bdticketguard.setting

import kotlin.reflect.KProperty

class ExternalSettingDelegate<T>(
    private val defaultValue: T,
) {
    @Volatile
    private var settingProvider: ISettingProvider<T>? = null

    operator fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: ISettingProvider<T>,
    ) {
        settingProvider = value
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): ISettingProvider<T> {
        return settingProvider ?: DefaultSettingProvider { defaultValue }
    }
}
