package com.elroren.ui.components.input

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

// Single-line text showing the current input value, ellipsized when too long.
internal fun cozeInputTextLambda(currentValue: String, textStyle: TextStyle): @Composable () -> Unit = {
      Text(
          text = currentValue,
          maxLines = 1,
          style = textStyle,
          overflow = TextOverflow.Ellipsis,
      )
}
