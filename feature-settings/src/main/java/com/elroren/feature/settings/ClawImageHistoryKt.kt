/*
 * Keys history entries by file URI, or by preview URL when the URI is blank.
 */
@file:JvmName("ClawImageHistoryKt")

package com.elroren.feature.settings

internal fun ClawImageItem.historyKey(): String =
    fileUri.ifBlank { previewUrl }
