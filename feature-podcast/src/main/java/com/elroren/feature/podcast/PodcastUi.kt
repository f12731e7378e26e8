/*
 * Exposes podcast theme colours as composable getters over MaterialTheme and CozeTheme, and hosts
 * a snackbar that shows the messages PodcastToastManager delivers.
 */
package com.elroren.feature.podcast

import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.elroren.ui.theme.CozeTheme

/**
 * The getters are composable, so each read resolves against the current theme instead of a value
 * fixed at first access.
 */
val PodcastPageBackground: Color
    @Composable get() = MaterialTheme.colors.secondary

val PodcastCardBackground: Color
    @Composable get() = MaterialTheme.colors.background

val PodcastPrimaryText: Color
    @Composable get() = CozeTheme.colorScheme.text1

val PodcastSecondaryText: Color
    @Composable get() = CozeTheme.colorScheme.text2

val PodcastTertiaryText: Color
    @Composable get() = CozeTheme.colorScheme.text3

val PodcastMutedText: Color
    @Composable get() = CozeTheme.colorScheme.text5

val PodcastBorderColor: Color
    @Composable get() = CozeTheme.colorScheme.border2

@Composable
fun PodcastToastHost(modifier: Modifier = Modifier) {
    // remember keeps one host state across recompositions.
    val snackbarHostState = remember { SnackbarHostState() }
    // The Unit key starts collection once on entering composition and cancels it when the host
    // leaves.
    LaunchedEffect(Unit) {
        PodcastToastManager.collectMessages { message ->
            snackbarHostState.showSnackbar(message)
        }
    }
    SnackbarHost(
        hostState = snackbarHostState,
        modifier = modifier
    )
}
