/*
 * Display key and value; code and url default empty, and the type defaults to Text.
 */
package com.elroren.domain.extension

data class ExtensionShowInfo(
    val key: String,
    val value: String,
    val code: String = "",
    val url: String = "",
    val valueType: ExtensionShowInfoValueType = ExtensionShowInfoValueType.Text,
)
