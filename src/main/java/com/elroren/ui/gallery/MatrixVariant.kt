/*
 * Pairs a display label with a ButtonVariant, visible only within this file.
 */
package com.elroren.ui.gallery

import com.elroren.ui.components.button.ButtonVariant

private data class MatrixVariant(val label: String, val variant: ButtonVariant)
