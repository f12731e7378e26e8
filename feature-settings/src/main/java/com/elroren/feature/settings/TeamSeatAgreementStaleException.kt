/*
 * Signals, with a fixed user-facing message, that the signing account switched and signing must
 * restart.
 */
package com.elroren.feature.settings

internal class TeamSeatAgreementStaleException :
    IllegalStateException("签约账号已切换，请重新发起签约")
