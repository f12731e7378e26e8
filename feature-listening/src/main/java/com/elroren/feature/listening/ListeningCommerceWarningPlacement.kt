/*
 * Lists where a listening-commerce warning can be placed: in a panel or floating.
 */
package com.elroren.feature.listening

enum class ListeningCommerceWarningPlacement {
    Panel,
    Floating,
}
