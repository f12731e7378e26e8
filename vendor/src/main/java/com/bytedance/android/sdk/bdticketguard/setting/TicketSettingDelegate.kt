/*
 * Lets a property declared with `by` read as the wrapped provider itself, while overrideDefault
 * still changes that provider's default.
 */
package com.bytedance.android.sdk.bdticketguard.setting

import kotlin.reflect.KProperty

/**
 * Property delegate exposing the inner [ISettingProvider].
 */
class TicketSettingDelegate<T>(
    private val provider: BaseJsonSettingProvider<T>
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): ISettingProvider<T> = provider

    fun overrideDefault(defaultValue: T) {
        provider.overrideDefault(defaultValue)
    }
}
