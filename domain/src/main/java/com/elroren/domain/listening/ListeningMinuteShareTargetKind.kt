/*
 * Distinguishes the two kinds of share target, agent or project.
 */
package com.elroren.domain.listening

enum class ListeningMinuteShareTargetKind {
    Agent,
    Project,
}
