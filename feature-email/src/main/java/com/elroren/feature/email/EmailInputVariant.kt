/*
 * Enumerates the two visual variants an email input field can take.
 */
package com.elroren.feature.email

enum class EmailInputVariant {
    Default,
    Filled
}
