package com.elroren.feature.files

import kotlinx.serialization.json.JsonPrimitive

// A string as a quoted JSON (and so JavaScript) literal, for the scripts the file previews inject.
internal fun String.jsonStringLiteral(): String = JsonPrimitive(this).toString()

@JvmName("jsonStringLiteralOf")
internal fun jsonStringLiteral(value: String): String = value.jsonStringLiteral()
