/*
 * A title and message carried together as one immutable value.
 */
package com.elroren.feature.home

internal data class HomeNotice(
    val title: String,
    val message: String,
)
