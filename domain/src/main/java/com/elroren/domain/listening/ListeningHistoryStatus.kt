/*
 * Lists the states a listening-history record can be in.
 */
package com.elroren.domain.listening

enum class ListeningHistoryStatus {
    Generating,
    Ready,
    Failed,
}
