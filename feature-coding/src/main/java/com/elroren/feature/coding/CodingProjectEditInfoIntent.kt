/*
 * User inputs: showing the screen, retrying a failed load, editing the text and saving.
 */
package com.elroren.feature.coding

sealed interface CodingProjectEditInfoIntent {
    data object ScreenVisible : CodingProjectEditInfoIntent
    data object RetryLoad : CodingProjectEditInfoIntent
    data class TextChanged(val value: String) : CodingProjectEditInfoIntent
    data object Save : CodingProjectEditInfoIntent
}
