/*
 * The two search kinds, each tracked separately per request.
 */
package com.elroren.feature.search

enum class SessionSearchRequestKind {
    Message,
    File,
}
