/*
 * Share actions, each with the string written into the intent extra.
 */
package com.elroren.share

enum class AndroidInboundShareAction(val wireValue: String) {
    CreateTask("create-task"),
    AddFavorites("add-favorites"),
}
