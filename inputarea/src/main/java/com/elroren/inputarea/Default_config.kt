/*
 * Holds one shared ReactionConfig that is created with no arguments.
 */
package com.elroren.inputarea

val DefaultReactionConfig = ReactionConfig()
