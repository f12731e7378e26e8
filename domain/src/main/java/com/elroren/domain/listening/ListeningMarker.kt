/*
 * An identified timestamp with an optional note; data class equality compares all three fields.
 */
package com.elroren.domain.listening

data class ListeningMarker(val id: String, val atMillis: Long, val note: String? = null)
