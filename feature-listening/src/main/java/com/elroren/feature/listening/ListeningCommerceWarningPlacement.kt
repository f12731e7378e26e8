package com.elroren.feature.listening

/**
 * Where the commerce warning is placed.
 */
internal enum class ListeningCommerceWarningPlacement {
    Panel,
    Floating,
}
