/*
 * Plain per-thread settings record: thread kind, priority and stack size, plus a Callback that
 * binds a thread id to big or little cores or resets it.
 */
package com.bytedance.frameworks.baselib.network.http.cronet;

public class MelveRenThreadConfig {

  public interface Callback {
    void bindBigCore(int tid);

    void bindLittleCore(int tid);

    void resetCoreBind(int tid);
  }

  private static final int INVALID_THREAD_PRIORITY = 20;

  public enum ThreadType {
    INIT_THREAD,
    NETWORK_THREAD,
    FILE_THREAD,
    THREAD_POOL_SERVICE_THREAD,
    WORKER_THREAD,
  }

  public ThreadType mThreadType;

  public int mThreadPriority = INVALID_THREAD_PRIORITY;

  public int mThreadStackSize = 0;
}
