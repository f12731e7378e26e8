/*
 * Purposes the share screen distinguishes; only Share gets query highlighting.
 */
package com.elroren.feature.listening

enum class ListeningMinuteSharePurpose { Share, Todo, Calendar }
