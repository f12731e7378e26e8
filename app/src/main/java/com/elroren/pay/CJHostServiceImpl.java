/*
 * Supplies host-app facts to code that looks up CJHostService. The application comes from
 * CozeApplication, while device ID, install ID, app ID, channel, version name and codes, and app
 * name are each read from Common on every call. Debug and grey-channel checks return a fixed
 * false, and the only live environment check compares the channel. No member keeps state between
 * calls.
 */
package com.elroren.pay;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl;
import com.bytedance.caijing.sdk.infra.base.api.env.CJHostService;
import com.bytedance.caijing.sdk.infra.base.api.env.ILarkSSOAuthCallback;
import com.bytedance.caijing.sdk.infra.base.api.env.INetEnv;
import com.elroren.CozeApplication;
import com.elroren.plugin.Common;

@BdpServiceImpl(
  title = "CJHostServiceImpl",
  desc = "CJHostServiceImpl",
  owner = "example_owner",
  services = { CJHostService.class },
  priority = 10000
)
public class CJHostServiceImpl implements CJHostService {

  public static final String TAG = "CJHostServiceImpl";

  @NonNull
  @Override
  public Application getHostApplication() {
    return CozeApplication.getApplication();
  }

  @Nullable
  @Override
  public INetEnv getNetEnvHelper() {
    // Builds a new INetEnv on each call. Its channel is read from Common at call time, so it
    // matches getHostChannel, and both test-environment flags are fixed at false.
    return new INetEnv() {
      @Nullable
      @Override
      public String getEnvChannel() {
        return Common.getChannel();
      }

      @Override
      public boolean isBoe() {
        return false;
      }

      @Override
      public boolean isPpe() {
        return false;
      }
    };
  }

  @NonNull
  @Override
  public String getDeviceId() {
    return Common.getDeviceID();
  }

  @NonNull
  @Override
  public String getHostAid() {
    return Common.getAppId();
  }

  @NonNull
  @Override
  public String getHostChannel() {
    return Common.getChannel();
  }

  @Override
  public boolean isGreyChannel() {
    return false;
  }

  @Override
  public boolean isLocalTestChannel() {
    // True only when Common.getChannel() returns exactly "local_test". Calling equals on the
    // literal means a null channel reports false instead of throwing.
    return "local_test".equals(getHostChannel());
  }

  @NonNull
  @Override
  public String getHostVersionName() {
    return Common.getAppVersion();
  }

  @Override
  public int getHostVersionCode() {
    return Common.getVersionCode();
  }

  @Override
  public int getHostUpdateVersionCode() {
    return Common.getUpdateVersionCode();
  }

  @NonNull
  @Override
  public String getHostAppName() {
    return Common.getAppName();
  }

  @NonNull
  @Override
  public String getIID() {
    return Common.getInstallID();
  }

  @Override
  public boolean hostIsDebug() {
    return false;
  }

  @Override
  public void stopApmStartUpMonitor() {
    return;
  }

  @NonNull
  @Override
  public String getStringFromHostRepo(@NonNull String key, @NonNull String defaultValue) {
    return "";
  }

  @Override
  public void storeStringInHostRepo(@NonNull String key, @NonNull String value) {
    return;
  }

  @Override
  public void goLarkSSOAuth(
    @NonNull Context context,
    @NonNull ILarkSSOAuthCallback iLarkSSOAuthCallback
  ) {
    return;
  }
}
