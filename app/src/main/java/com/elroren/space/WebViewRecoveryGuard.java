package com.elroren.space;

/**
 * Owns WebView recovery admission state. A recovery pass stays active for a fixed window, within which
 * further callbacks are coalesced into it.
 */
public final class WebViewRecoveryGuard {
  public enum StartResult {
    STARTED,
    COALESCED_SAME_OWNER,
    COALESCED_SECONDARY_OWNER,
    EXHAUSTED,
    BLOCKED
  }

  public enum FailureResult {
    RETRY_ALLOWED,
    EXHAUSTED,
    NOT_OWNER
  }

  public final long windowMillis;
  public final int maxAttempts;

  /**
   * These fields are guarded by this object's monitor; reading them directly bypasses it.
   */
  public boolean active;
  public long startedAt;
  public long ownerId;
  public long failedAt;
  public int attempts;

  public WebViewRecoveryGuard(long windowMillis, int maxAttempts) {
    this.windowMillis = windowMillis;
    this.maxAttempts = maxAttempts;
  }

  public synchronized StartResult tryStart(long now, long callbackId) {
    if (active) {
      StartResult result = coalesceOrBlock(now, callbackId);
      return result == StartResult.BLOCKED ? StartResult.BLOCKED : result;
    }

    // Attempts count passes started since the last reset and are never restored by onFailure.
    if (attempts >= maxAttempts) {
      return StartResult.EXHAUSTED;
    }

    active = true;
    startedAt = now;
    ownerId = callbackId;
    attempts++;
    return StartResult.STARTED;
  }
  /** Re-checks the guard for a later failure callback without starting independent recovery work. */
  public synchronized StartResult checkStartAfterFailure(long now, long callbackId) {
    if (active) return coalesceOrBlock(now, callbackId);
    // This never starts a pass. When inactive, it reports EXHAUSTED only within the window after
    // markCooldown. For example, with window 5000 and failedAt 1000, a now of 6000 is EXHAUSTED
    // and 6001 is BLOCKED.
    if (attempts >= maxAttempts && failedAt > 0L && now - failedAt >= 0L
        && now - failedAt <= windowMillis) {
      return StartResult.EXHAUSTED;
    }
    return StartResult.BLOCKED;
  }

  /** Starts one guarded recovery pass, or coalesces the callback with the active pass. */
  public synchronized StartResult startOrCoalesce(long now, long callbackId) {
    // Unlike tryStart, this joins an active pass regardless of elapsed time and takes over
    // ownership, so the earlier owner then gets NOT_OWNER or false.
    if (active) {
      ownerId = callbackId;
      return StartResult.COALESCED_SAME_OWNER;
    }
    if (attempts >= maxAttempts) return StartResult.EXHAUSTED;
    active = true;
    startedAt = now;
    ownerId = callbackId;
    attempts++;
    return StartResult.STARTED;
  }

  /** Clears all state when the given callback owns the active pass. */
  public boolean resetIfOwner(long callbackId) {
    synchronized (this) {
      if (!active || ownerId != callbackId) return false;
      clearState();
    }
    return true;
  }

  /** Returns exhausted immediately if this is the final allowed attempt. */
  public synchronized FailureResult onFailure(long callbackId) {
    if (!active || ownerId != callbackId) {
      return FailureResult.NOT_OWNER;
    }
    // A failure does not set failedAt; only markCooldown does.
    active = false;
    startedAt = 0L;
    ownerId = 0L;
    // For example, with maxAttempts 3, a failure of the third pass returns EXHAUSTED.
    return attempts < maxAttempts ? FailureResult.RETRY_ALLOWED : FailureResult.EXHAUSTED;
  }

  /** Ends the active pass of the given owner and gives back its attempt. */
  public synchronized boolean releaseAttempt(long callbackId) {
    if (!active || ownerId != callbackId) return false;
    active = false;
    startedAt = 0L;
    ownerId = 0L;
    // Floored at 0, so releasing after a reset cannot go negative.
    attempts = Math.max(0, attempts - 1);
    return true;
  }

  /** Ends any active pass and marks all attempts as used, as of the given time. */
  public synchronized void markCooldown(long now) {
    active = false;
    startedAt = 0L;
    ownerId = 0L;
    failedAt = now;
    attempts = maxAttempts;
  }

  public synchronized void reset() {
    clearState();
  }

  /**
   * This is not synchronized itself; callers hold the lock.
   */
  public final void clearState() {
    active = false;
    startedAt = 0L;
    ownerId = 0L;
    failedAt = 0L;
    attempts = 0;
  }

  public synchronized int getAttempts() {
    return attempts;
  }

  public final StartResult coalesceOrBlock(long now, long callbackId) {
    long elapsedMillis = now - startedAt;
    // A clock that moved backwards also blocks. With window 3000 and startedAt 10000, a now of
    // 13000 coalesces and 13001 blocks. The pass stays active until its owner ends it.
    if (elapsedMillis < 0L || elapsedMillis > windowMillis) {
      return StartResult.BLOCKED;
    }
    return ownerId == callbackId ? StartResult.COALESCED_SAME_OWNER
                                 : StartResult.COALESCED_SECONDARY_OWNER;
  }
}
