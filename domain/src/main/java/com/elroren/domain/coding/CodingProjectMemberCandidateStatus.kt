/*
 * Two membership states a candidate's status can hold: Pending or Joined.
 */
package com.elroren.domain.coding

enum class CodingProjectMemberCandidateStatus { Pending, Joined }
