/*
 * Shows the current length over the limit in the error color, but only once the text is longer
 * than the limit.
 */
package com.elroren.inputarea

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

@Composable
fun TextLimitNotice(
    currentLength: Int,
    limit: Int,
    modifier: Modifier = Modifier
) {
    // Reaching the limit exactly shows nothing: 200 of 200 stays hidden, while 201 of 200 is
    // shown.
    if (currentLength <= limit) {
        return
    }

    Text(
        text = "$currentLength/$limit 字",
        modifier = modifier,
        color = MaterialTheme.colors.error,
        fontSize = 14.sp,
        lineHeight = 20.sp
    )
}
