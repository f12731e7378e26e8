package com.bytedance.ai.bridge.core

/**
 * Receives the outcome of handle; onSuccess resolves the call and onFailure rejects it.
 */
interface CompletionBlock<Result> {

  /**
   * Call when task succeeded, resolves the call with the result
   */
  fun onSuccess(result: Result, msg: String = "")

  /**
   * Call when task failed, rejects the call with the message and optional data
   */
  fun onFailure(msg: String = "", data: Result? = null)
}
