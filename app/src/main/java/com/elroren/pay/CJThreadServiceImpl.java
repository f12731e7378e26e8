package com.elroren.pay;

import androidx.annotation.Nullable;

import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl;
import com.bytedance.caijing.sdk.infra.base.api.task.CJThreadService;

/**
 * Thread service for the payment SDK. The execute methods run each task inline on the calling
 * thread, with no executor or queue, so a long task blocks whoever submits it.
 */
@BdpServiceImpl(
  title = "CJThreadServiceImpl",
  desc = "CJThreadServiceImpl",
  owner = "example_owner",
  services = { CJThreadService.class },
  priority = 10000
)
public class CJThreadServiceImpl implements CJThreadService {

    @Override
    public void executeIO(@Nullable Runnable runnable) {
        runnable.run();
    }

    @Override
    public void executeCPU(@Nullable Runnable runnable) {
        runnable.run();
    }

    @Override
    public void executeLogic(@Nullable Runnable runnable) {
        runnable.run();
    }

    @Override
    public void removeIO(@Nullable Runnable runnable) {
        // Tasks run inline in executeIO, so none is left queued to remove.
    }

    @Override
    public void removeCPU(@Nullable Runnable runnable) {
        // Tasks run inline in executeCPU, so none is left queued to remove.
    }
}
