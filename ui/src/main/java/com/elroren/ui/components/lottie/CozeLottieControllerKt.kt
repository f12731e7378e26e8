@file:JvmName("CozeLottieControllerKt")

package com.elroren.ui.components.lottie

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Creates a [CozeLottieController] that survives recomposition. */
@Composable
public fun rememberCozeLottieController(): CozeLottieController = remember { CozeLottieController() }
