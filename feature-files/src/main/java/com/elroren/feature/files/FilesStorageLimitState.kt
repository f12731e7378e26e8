/*
 * Three levels of storage use: normal, warning and full.
 */
package com.elroren.feature.files

enum class FilesStorageLimitState { Normal, Warning, Full }
