/*
 * Lists the two request kinds, Refresh and LoadMore, used as EmailContactRequest.kind.
 */
package com.elroren.feature.email

enum class EmailContactRequestKind {
    Refresh,
    LoadMore,
}
