/*
 * Lists the four commerce load states: Idle, Loading, Ready and Error.
 */
package com.elroren.feature.listening

enum class ListeningCommerceLoadStatus {
    Idle,
    Loading,
    Ready,
    Error,
}
