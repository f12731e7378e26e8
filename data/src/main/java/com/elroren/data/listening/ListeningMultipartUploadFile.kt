/*
 * Describes a file to upload by name and path, where audioBytes counts its size minus the WAV
 * header.
 */
package com.elroren.data.listening

data class ListeningMultipartUploadFile(
    val name: String,
    val path: String,
    val audioBytes: Long,
)
