/*
 * Themes a wrapped context by color scheme, applying the scheme's configuration at creation and
 * remembering the scheme for later updates.
 */
package com.elroren.web.android

import android.content.Context
import android.content.res.Configuration
import android.view.ContextThemeWrapper
import com.elroren.web.host.WebColorScheme

internal class WebColorSchemeContext(
    base: Context,
    initialColorScheme: WebColorScheme,
) : ContextThemeWrapper(base, initialColorScheme.androidThemeResource()) {
    private var colorScheme = initialColorScheme

    init {
        applyOverrideConfiguration(base.webConfiguration(initialColorScheme))
    }

    fun updateColorScheme(value: WebColorScheme): Configuration? {
        // Null means unchanged; otherwise the theme switches and a fresh configuration is returned
        // for the caller.
        if (colorScheme == value) {
            return null
        }
        colorScheme = value
        setTheme(value.androidThemeResource())
        return baseContext.webConfiguration(value)
    }
}
