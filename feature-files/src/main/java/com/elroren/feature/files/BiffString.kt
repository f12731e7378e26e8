/*
 * Pairs a decoded BIFF string with the integer offset nextOffset.
 */
package com.elroren.feature.files

private data class BiffString(
    val value: String,
    val nextOffset: Int
)
