/*
 * Exposes formatFileSize as a function value that takes a nullable size string.
 */
package com.elroren.launcher

private object EmailFileSizeFormatter : (String?) -> String {
  override fun invoke(byteSize: String?): String = formatFileSize(byteSize)
}
