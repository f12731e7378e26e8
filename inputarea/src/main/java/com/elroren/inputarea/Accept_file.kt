/*
 * Builds the accepted extension list and its dotted, comma-joined form, plus upload limits.
 */
package com.elroren.inputarea

val ACCEPT_FILE = txtExts + codeExts + mdExts + imageExts
val ACCEPT_FILE_STRING = ACCEPT_FILE.joinToString(",") { ".$it" }
const val MAX_UPLOAD_FILE_NUMBER = 9
const val MAX_IMPORT_FILE_SIZE = 512 * 1024
