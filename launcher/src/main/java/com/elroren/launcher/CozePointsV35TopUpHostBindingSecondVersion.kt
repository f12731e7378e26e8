/*
 * Binds top-up eligibility to the signed-in account: each combined value of login session,
 * enterprise state, payment config and recovery signal resets the coordinator to the session's
 * generation, publishes a placeholder eligibility, resolves the real one through a subscription
 * check and, when points can be bought, prewarms the purchase channel. eligibilityState,
 * paymentConfigState and coordinator are shared with the owner that runs this job in ownerScope.
 */
package com.elroren.launcher

// The account binding of createCozePointsV35TopUpOwner in another version (README): it resolves
// top-up eligibility through a subscription-info check and prewarms the purchase channel, with
// helpers no file holds (resolveEnterprisePointsTopUpEligibility, StabilityGuard,
// CozePointsV35PrewarmLedger, CommerceServiceLocator, PointsV35TopUpAccountBindingInput). The
// owner binds accounts through PointsV35TopUpAccountBinding. Left out of the build by the
// launcher's pom.

    val accountBindingJob = ownerScope.launch {
        // collectLatest cancels a running resolution when a newer input arrives, and
        // distinctUntilChanged skips an input equal to the previous one.
        combine(
            LoginRepository.accountSessionState,
            enterpriseRepository.state,
            commerceSnapshots.map { it.paymentConfig }.distinctUntilChanged(),
            recoverySignals
                .map { it.commerceAccessRecoverySignal }
                .distinctUntilChanged(),
            ::PointsV35TopUpAccountBindingInput
        ).distinctUntilChanged().collectLatest { binding ->
            val session = binding.session
            paymentConfigState.value = binding.paymentConfig
            // A missing scope or user id becomes "", and " u1 " becomes "u1", before the session
            // check.
            val userId = session.scope?.userId?.trim().orEmpty()
            val enterpriseState = binding.enterpriseState
            // Read once so both staleness checks below compare against the generation current when
            // this input began.
            val contextGeneration = accountContextGenerationProvider()
            // A session that is not the current one clears eligibility to the default
            // availability.
            if (!isCurrentPointsV35Session(session, userId)) {
                eligibilityState.value = CozePointsV35TopUpAvailability()
                coordinator.resetAccount(session.generation)
            } else {
                // Both branches reset the coordinator before any eligibility is resolved.
                coordinator.resetAccount(session.generation)
                val localEligibility = CozePointsV35TopUpAvailability(
                    accountGeneration = session.generation,
                    userId = userId,
                    accountContextGeneration = contextGeneration,
                    organizationId = enterpriseState.organizationId,
                    resolved = false,
                    canBuyPoints = false
                )
                // Shown while the subscription check runs; the helper chooses between the cached
                // value and the unresolved placeholder.
                eligibilityState.value = pointsV35TopUpAvailabilityWhileRefreshing(
                    cached = eligibilityState.value,
                    unresolved = localEligibility
                )
                // isCurrentScope rereads the latest session and enterprise state and requires the
                // same user, session generation, context generation and organization as this run
                // captured. getSubscriptionInfo pairs the response's info with its status result,
                // read with strictStatus false.
                val resolvedEligibility = resolveEnterprisePointsTopUpEligibility(
                    accountGeneration = session.generation,
                    userId = userId,
                    accountContextGeneration = contextGeneration,
                    organizationId = enterpriseState.organizationId,
                    organizationEdition = enterpriseState.selectedOrganization?.edition.orEmpty(),
                    localEligibility = localEligibility,
                    isCurrentScope = {
                        val latestSession = LoginRepository.accountSessionState.value
                        val latestEnterprise = enterpriseRepository.state.value
                        isCurrentPointsV35Session(latestSession, userId) &&
                            latestSession.generation == session.generation &&
                            accountContextGenerationProvider() == contextGeneration &&
                            latestEnterprise.organizationId == enterpriseState.organizationId
                    },
                    isEnterprisePurchaseAvailable = StabilityGuard::checkEnterpriseAccountAccess,
                    getSubscriptionInfo = {
                        val response = CommerceModule.getSubscriptionInfo(userId)
                        val statusResult = response.data?.subscriptionStatus
                            .resolveSubscriptionStatusAbsenceResult(strictStatus = false)
                        response.subscriptionInfo to statusResult
                    }
                )
                // Published as returned, resolved or not.
                eligibilityState.value = resolvedEligibility
                if (resolvedEligibility.resolved && resolvedEligibility.canBuyPoints) {
                    // The identity carries the same four values that isCurrentIdentity checks
                    // again against the latest state.
                    CozePointsV35PrewarmLedger.prewarmOnce(
                        scope = ownerScope,
                        identity = CozePointsV35PrewarmIdentity(
                            userId = userId,
                            accountGeneration = session.generation,
                            accountContextGeneration = contextGeneration,
                            organizationId = enterpriseState.organizationId
                        ),
                        isCurrentIdentity = {
                            val latestSession = LoginRepository.accountSessionState.value
                            val latestEnterprise = enterpriseRepository.state.value
                            isCurrentPointsV35Session(latestSession, userId) &&
                                latestSession.generation == session.generation &&
                                accountContextGenerationProvider() == contextGeneration &&
                                latestEnterprise.organizationId == enterpriseState.organizationId
                        },
                        prewarm = CommerceServiceLocator.paymentService::prewarmPurchaseChannel,
                        stability = stability
                    )
                }
            }
        }
    }
