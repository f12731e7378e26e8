/*
 * Defines a composable lambda as a top-level value, so it is created once and every caller passes
 * the same instance as button content. The row places the two children 4 dp apart and centers them
 * vertically against each other.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.icons.CozeIcons

/** Save button content: a download icon followed by the label. */
val saveButtonContent: @Composable () -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null content description, accessibility services give the icon no label of its
        // own.
        Icon(
            imageVector = CozeIcons.download,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
        )
        // The label text is written as Unicode escapes.
        CozeButtonText("\u4fdd\u5b58")
    }
}
