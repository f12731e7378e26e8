/*
 * Lists the three task actions a player header can offer.
 */
package com.elroren.feature.device

enum class ComputerPlayerHeaderAction {
    CompleteTakeover,
    More,
    Terminate
}
