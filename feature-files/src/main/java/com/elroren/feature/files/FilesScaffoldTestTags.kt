package com.elroren.feature.files

/**
 * Stable test tags for the top structure of the root files page.
 *
 * They are independent from localized labels.
 */
object FilesScaffoldTestTags {
  /**
   * UI tests find nodes by these values, so renaming one breaks those lookups.
   */
  const val Header: String = "files-scaffold-header"
  const val BackButton: String = "files-scaffold-back-button"
  const val Title: String = "files-scaffold-title"
  const val Actions: String = "files-scaffold-actions"
  const val Content: String = "files-scaffold-content"
}
