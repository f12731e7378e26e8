/*
 * The two tabs offered for reconnecting, named Desktop and Command.
 */
package com.elroren.feature.localproject

enum class LocalProjectReconnectTab {
    Desktop,
    Command,
}
