/*
 * Pairs a display label with a ButtonSize, visible only within this file.
 */
package com.elroren.ui.gallery

import com.elroren.ui.components.button.ButtonSize

private data class MatrixSize(val label: String, val size: ButtonSize)
