/*
 * Carries toast text and whether it reports an error, which defaults to false.
 */
package com.elroren.feature.share

data class ShareToastData(
    val message: String,
    val isError: Boolean = false,
)
