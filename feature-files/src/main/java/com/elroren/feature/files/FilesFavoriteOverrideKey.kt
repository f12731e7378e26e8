/*
 * Pairs a document id with a file URI as a value-compared key.
 */
package com.elroren.feature.files

data class FilesFavoriteOverrideKey(
    val documentId: String,
    val fileUri: String,
)
