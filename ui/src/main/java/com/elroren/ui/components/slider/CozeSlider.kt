/*
 * Wraps the Material Slider with theme colors. The value, range, modifier and callbacks pass
 * through unchanged, and only the colors are chosen here.
 */
package com.elroren.ui.components.slider

import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.elroren.ui.components.insets.CozeBottomInsetPlatformFamily
import com.elroren.ui.components.insets.cozeBottomInsetPlatformFamily
import com.elroren.ui.theme.CozeTheme

@Composable
fun CozeSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    modifier: Modifier = Modifier,
    onValueChangeFinished: (() -> Unit)? = null,
) {
    // The thumb is white when the bottom-inset platform family is Ios; otherwise it uses the
    // theme's text1 color.
    val isIOS = cozeBottomInsetPlatformFamily == CozeBottomInsetPlatformFamily.Ios
    val sliderColors = SliderDefaults.colors(
        thumbColor = if (isIOS) Color.White else CozeTheme.colorScheme.text1,
        activeTrackColor = CozeTheme.colorScheme.text1,
        inactiveTrackColor = CozeTheme.colorScheme.border2,
    )

    // The caller keeps the state: the slider only shows value and reports moves through
    // onValueChange.
    Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        valueRange = valueRange,
        onValueChangeFinished = onValueChangeFinished,
        colors = sliderColors,
    )
}
