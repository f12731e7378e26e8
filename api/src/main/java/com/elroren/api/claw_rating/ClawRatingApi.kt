package com.elroren.api.claw_rating

// --------------------------------------------------------------------
// API
// --------------------------------------------------------------------

interface ClawRatingApi {
    // --------------------------------------------------------------------
    // Check app popup
    // --------------------------------------------------------------------

    suspend fun checkAppPopup(req: AppPopupCheckAppPopupRequest): Result<AppPopupCheckAppPopupResponse>

    // --------------------------------------------------------------------
    // Record app popup
    // --------------------------------------------------------------------

    suspend fun recordAppPopup(req: AppPopupRecordAppPopupRequest): Result<AppPopupRecordAppPopupResponse>
}
