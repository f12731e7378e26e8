/*
 * Gives SelectSample a lambda that draws one small CozeSelect and keeps it as a composable lambda.
 * The select has three options, with multiple selection and clearing turned on.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.select.CozeSelect

internal object FormsParityLambda469842280 {
    val lambda469842280: @Composable (() -> Unit) = @Composable {
        SelectSample({
            // The value string equals the first argument of the first SelectOption below.
            CozeSelect(
                options = listOf(
                    SelectOption("one", "One"),
                    SelectOption("two", "Two"),
                    SelectOption("three", "Three"),
                ),
                value = "one",
                size = CozeSize.Small,
                multiple = true,
                clearable = true,
            )
        })
    }
}
