/*
 * Lists the four states a checkpoint preview can be in.
 */
package com.elroren.feature.coding

enum class BuilderCheckpointPreviewState {
    Fetching,
    Loading,
    Image,
    Empty,
}
