/*
 * Pairs a path with an optional affectedBy value, null by default.
 */
package com.elroren.domain.file

data class DriveGitItem(val path: String, val affectedBy: String? = null)
