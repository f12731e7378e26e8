/*
 * Renders the input gallery screen, passing an empty lambda as its argument.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

@Composable
internal fun InputGalleryScreenPreview() {
    InputGalleryScreen({})
}
