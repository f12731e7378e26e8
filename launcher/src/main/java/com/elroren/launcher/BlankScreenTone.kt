/*
 * Two tones a blank screen is classified as, each with a category string.
 */
package com.elroren.launcher

enum class BlankScreenTone(
    val category: String,
) {
    Light("light"),
    Dark("dark"),
}
