/*
 * Lists the states a minute can be in: generating, ready or failed.
 */
package com.elroren.domain.listening

enum class ListeningMinuteStatus {
    Generating,
    Ready,
    Failed,
}
