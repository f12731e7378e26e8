/*
 * Supplies a PlatformContext to composables through a composition local that defaults to null.
 * Reading current inside a composition returns the provided value. When no value was provided, it
 * wraps the Android LocalContext in a new PlatformContext. provides builds the value to pass to
 * CompositionLocalProvider.
 */
package com.bytedance.kmp.klay.context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalContext
import com.bytedance.kmp.common.context.PlatformContext

object LocalPlatformContext {
    private val localPlatformContextOwner: ProvidableCompositionLocal<PlatformContext?> =
        compositionLocalOf<PlatformContext?> { null }

    val current: PlatformContext
        @Composable
        get() = localPlatformContextOwner.current.let {
            if (it == null) {
                PlatformContext(LocalContext.current)
            } else it
        }

    infix fun provides(platformContext: PlatformContext): ProvidedValue<PlatformContext?> {
        return localPlatformContextOwner.provides(platformContext)
    }
}
