/*
 * Success callback for provider headers that does nothing at all.
 */
package com.bytedance.android.sdk.bdticketguard

internal object ProviderHeadersOnSuccess : () -> Unit {
        override fun invoke() {}
    }
