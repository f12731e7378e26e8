/*
 * Wraps a document id string; construction throws IllegalArgumentException when it is blank.
 */
package com.elroren.web.host

public data class WebDocumentId(public val value: String) {
  init {
    require(value.isNotBlank()) { "Document id must not be blank" }
  }
}
