package com.elroren.launcher

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** The app's plug-in session host, handed to the route renderers; null where no host runs. */
internal val LocalPluginRuntimeSessionHost: ProvidableCompositionLocal<CozeProductionPluginSessionHost?> =
    staticCompositionLocalOf { null }
