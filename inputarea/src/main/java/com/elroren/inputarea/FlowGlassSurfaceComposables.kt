package com.elroren.inputarea

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/** 空的占位内容。 */
internal val flowGlassSurfaceContent: @Composable BoxScope.() -> Unit = {}
