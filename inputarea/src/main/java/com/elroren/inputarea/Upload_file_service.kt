/*
 * Builds random ids from a 64-character alphabet, and file-id prefixes by URI-encoding a string
 * and then Base64-encoding its UTF-8 bytes.
 */
package com.elroren.inputarea

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.random.Random

private val IdAlphabet =
    "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz-"

private const val NANO_ID_LENGTH = 12

internal fun randomId(length: Int): String =
    buildString(length) {
        repeat(length) {
            // nextInt(64) picks an index from 0 to 63, so each character is equally likely.
            append(IdAlphabet[Random.nextInt(IdAlphabet.length)])
        }
    }

@OptIn(ExperimentalEncodingApi::class)
internal fun String.toFileIdPrefix(): String =
    Base64.encode(this.encodeUriComponent().encodeToByteArray())
