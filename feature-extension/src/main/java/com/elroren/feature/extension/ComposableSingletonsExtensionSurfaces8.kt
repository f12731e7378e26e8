/*
 * Defines a shared composable lambda, created once as a top-level value, that draws one centered
 * 24 dp icon.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons

/** Centered white close icon. */
val closeIconContent: @Composable () -> Unit = {
    Box(contentAlignment = Alignment.Center) {
        // The tint is fixed to white whatever the theme, so the icon needs a darker background
        // behind it to stand out.
        Icon(
            imageVector = CozeIcons.x,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.White,
        )
    }
}
