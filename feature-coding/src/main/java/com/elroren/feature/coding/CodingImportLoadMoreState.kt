/*
 * States of the load-more indicator: hidden, loading or offering retry.
 */
package com.elroren.feature.coding

internal enum class CodingImportLoadMoreState {
    Hidden,
    Loading,
    Retry
}
