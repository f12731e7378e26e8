/*
 * Masks password input by drawing one bullet per character.
 */
package com.elroren.feature.auth

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * The masked text has the same length as the input, for example "abc" becomes "•••". That is why
 * OffsetMapping.Identity keeps cursor and selection positions valid.
 */
internal object LoginPasswordVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText =
        TransformedText(
            AnnotatedString(
                "•".repeat(text.text.length),
            ),
            OffsetMapping.Identity,
        )
}
