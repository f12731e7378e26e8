/*
 * Names which task action sheet is open; a null sheet means none.
 */
package com.elroren.feature.device

enum class ComputerPlayerTaskActionSheet {
    CompleteTakeover,
    More
}
