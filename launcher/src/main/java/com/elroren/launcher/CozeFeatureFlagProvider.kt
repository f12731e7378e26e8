/*
 * Looks up a flag by key; isEnabled uses the default when the provider has no value.
 */
package com.elroren.launcher

fun interface CozeFeatureFlagProvider {
    fun value(key: String): Boolean?

    fun isEnabled(
        key: String,
        defaultValue: Boolean = false,
    ): Boolean = value(key) ?: defaultValue
}
