/*
 * Immutable carrier for one Douyin sign-in step's result; only errorMessage and nextOperation may
 * be null, and bindingCandidates lists identities available for binding.
 */
package com.elroren.data.auth.volcano

import com.elroren.domain.auth.AuthedIdentity
import com.elroren.domain.auth.VolcanoNextOperation

data class VolcanoDouyinPayload(
    val errorMessage: String?,
    val state: String,
    val credentialId: String,
    val userInfo: String,
    val nextOperation: VolcanoNextOperation?,
    val thirdPartyMobile: String,
    val phoneRegionValid: Boolean,
    val bindingCandidates: List<AuthedIdentity>,
)
