// Stand-in for the skin SDK's change listener (com.tt.skin.sdk.api.ISkinChangeListener): told before and after the
// skin changes, with whether the default theme is now in use.
package com.tt.skin.sdk.api

interface ISkinChangeListener {
    fun onSkinPreChange()

    fun onSkinChanged(isDefaultTheme: Boolean)
}
