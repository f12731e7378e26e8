/*
 * Holds one reference's title and href; equality compares both fields.
 */
package com.elroren.feature.files

data class FilePreviewReference(val title: String, val href: String)
