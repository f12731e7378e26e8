package com.elroren.ui.gallery

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Sample icon filling its slot, used as list item media in the parity gallery. */
internal val DisplayParitySampleIcon: @Composable () -> Unit = {
    SampleIcon(Modifier.fillMaxSize())
}
