/*
 * Four kinds of restriction: muting, and blocking adding members, adding agents or sharing.
 */
package com.elroren.domain.coding

enum class CodingProjectPunishType { Mute, DisableAddMember, DisableAddAgent, DisableShare }
