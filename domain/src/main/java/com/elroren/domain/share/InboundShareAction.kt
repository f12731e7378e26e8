/*
 * Lists the two actions an inbound share can request.
 */
package com.elroren.domain.share

enum class InboundShareAction {
    CreateTask,
    AddFavorites
}
