/*
 * Names the four states the import content area can show.
 */
package com.elroren.feature.coding

enum class CodingImportContentState {
    Loading,
    Failure,
    Empty,
    Results,
}
