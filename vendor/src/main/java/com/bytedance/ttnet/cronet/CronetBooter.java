/*
 * Decides whether Cronet may be used by checking, in order, a per-instance force-off flag, a
 * device-model blacklist, the CPU ABI and whether the plugin is installed. Each refusal records a
 * numeric fallback reason on SsOkHttp3Client. The model blacklist starts from a hard-coded set
 * checked at class load and is recomputed with a config-delivered list whenever onTNCConfigChanged
 * runs. The same config also chooses which ABI check runs. All state except the force flag is
 * static, and INSTANCE is the shared entry point.
 */
package com.bytedance.ttnet.cronet;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.ok3.impl.SsOkHttp3Client;
import com.bytedance.ttnet.ITTNetDepend;
import com.bytedance.ttnet.TTNetInit;
import com.bytedance.ttnet.debug.DebugMode;
import com.bytedance.ttnet.utils.TtnetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 用于控制Cronet的初始化，为后面动态下发控制留口子
 * 支持根据发布的黑名单做限制
 */
public class CronetBooter {
    private final static String TAG = "CronetBooter";
    public final static CronetBooter INSTANCE = new CronetBooter();

    /**
     * When true, isChromiumOpen refuses before any other check, with reason 0.
     */
    private AtomicBoolean mForceNotUseCronet = new AtomicBoolean(false);

    // Sync with TNC
    // 进入黑名单的需要触发发布
    private static AtomicBoolean sCronetUnsupportedModel = new AtomicBoolean(false);

    // 写死的名单
    private static ArrayList<String> sBlockModelList = new ArrayList<>();

    /**
     * Selects isCronetUnsupportedABIv2 over the primary-ABI check; stays false until config turns
     * it on.
     */
    private static final AtomicBoolean sEnableWithContainArmabi = new AtomicBoolean(false);

    /**
     * Filled from the config's merge_model_black_list and cleared when that config section is
     * missing.
     */
    private static final List<String> sMergeModelBlackList = new CopyOnWriteArrayList<>();

    static {
        sBlockModelList.add("MI PAD 2");
        sBlockModelList.add("YT3-X90L");
        sBlockModelList.add("YT3-X90F");
        sBlockModelList.add("GT-810");

        // Only the hard-coded list is consulted at load; the config list joins in
        // onTNCConfigChanged.
        if (sBlockModelList.contains(Build.MODEL)) {
            sCronetUnsupportedModel.set(true);
        }
    }

    public void setForceNotUseCronet(boolean forceNotUseCronet) {
        mForceNotUseCronet.set(forceNotUseCronet);
    }

    public boolean forceNotUseCronet() {
        return mForceNotUseCronet.get();
    }

    /**
     * Checks run in a fixed order and return on the first refusal, so the reason recorded is the
     * one from the earliest failing check.
     */
    public boolean isChromiumOpen() {
        if (mForceNotUseCronet.get()) {
            SsOkHttp3Client.setFallbackReason(0);
            return false;
        }

        if (sCronetUnsupportedModel.get()) {
            SsOkHttp3Client.setFallbackReason(8);
            return false;
        }

        // The ABI check records its own fallback reason, so none is set here.
        if (isCronetUnsupportedABI()) {
            return false;
        }

        ITTNetDepend melveRenDepend = TTNetInit.getMelveRenDepend();

        if (melveRenDepend != null && melveRenDepend.isCronetPluginInstalled()) {
            return true;
        }

        // Cronet plugin not installed
        SsOkHttp3Client.setFallbackReason(6);

        // A stack trace is captured only when no message exists yet, so an earlier message is
        // kept.
        if (TextUtils.isEmpty(SsOkHttp3Client.getFallbackMessage())) {
            SsOkHttp3Client.setFallbackMessage(TtnetUtil.outputThrowableStackTrace(new Exception()));
        }

        return false;
    }

    /**
     * Any ABI containing "arm" counts, not only 64-bit ones. For example, ["x86_64","arm64-v8a"]
     * is accepted and returns false, while ["x86"] without debug x86 support sets reason 2 and
     * returns true.
     */
    private static boolean isCronetUnsupportedABIv2() {
        String[] abis = Build.SUPPORTED_ABIS;

        boolean containsArm64 = false;
        for (String abi : abis) {
            if (abi.contains("arm")) {
                containsArm64 = true;
                break;
            }
        }

        if (containsArm64) {
            // 已经设置了reason，说明只支持x86，那么这里要修改reason
            if (SsOkHttp3Client.getFallbackReason() == 2) {
                // A reason of 2 left over from an earlier x86 result is rewritten to 11, since
                // this device passes.
                SsOkHttp3Client.setFallbackReason(11);
            }
        } else {
            // x86的话，需要看debugmode里面的开关
            if (DebugMode.x86Support()) {
                Logger.d(TAG, "x86 support");
                return false;
            }
            SsOkHttp3Client.setFallbackReason(2);
        }

        if (Logger.debug()) Logger.d(TAG, "use isCronetUnsupportedABIv2, result is " + !containsArm64);

        return !containsArm64;
    }

    /**
     * Looks only at SUPPORTED_ABIS[0]. A device whose primary ABI is "x86_64" but which also lists
     * arm ABIs is refused here, whereas the v2 check would accept it.
     */
    public static boolean isCronetUnsupportedABI() {
        if (isEnableWithContainArmabi()) {
            return isCronetUnsupportedABIv2();
        }

        try {
            // An empty ABI array throws here, and the catch lets the method return false.
            String abi = Build.SUPPORTED_ABIS[0];
            if (!TextUtils.isEmpty(abi)) {
                // 如果是x86项目，不需要支持的话
                if ("x86".equalsIgnoreCase(abi) || "x86_64".equalsIgnoreCase(abi)) {
                    // x86的话，需要看debugmode里面的开关
                    if (DebugMode.x86Support()) {
                        Logger.d(TAG, "x86 support");
                        return false;
                    }

                    // Cronet不支持X86
                    Logger.w(TAG, "Cronet unsupported CPU arch: " + abi);
                    SsOkHttp3Client.setFallbackReason(2);
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isEnableWithContainArmabi() {
        return sEnableWithContainArmabi.get();
    }

    public void onTNCConfigChanged(JSONObject configItem) {
        // A null item changes nothing, not even the model flag.
        if (configItem == null) {
            return;
        }

        // when update config if null then reset default value(false)
        JSONObject cronetFallbackConfig = configItem.optJSONObject("cronet_fallback_config");

        if (cronetFallbackConfig != null) {
            // optInt yields 0 for a missing key, so an absent setting switches back to the
            // primary-ABI check.
            sEnableWithContainArmabi.set(cronetFallbackConfig.optInt("enable_with_contain_armabi") > 0);

            // if update tnc config, convert config to list
            TtnetUtil.convertJsonArrayToList(cronetFallbackConfig.optJSONArray("merge_model_black_list"), sMergeModelBlackList);
        } else {
            sEnableWithContainArmabi.set(false);
            sMergeModelBlackList.clear();
        }

        // Recomputed from both lists on every update, so a model dropped from the config list is
        // unblocked unless it is hard-coded.
        sCronetUnsupportedModel.set(sBlockModelList.contains(Build.MODEL) || sMergeModelBlackList.contains(Build.MODEL));
    }
}
