/*
 * Opens a MediaDrm session for a fixed scheme UUID and reads its deviceUniqueId byte property. It
 * returns that property as hex under the key d_m0, at normal priority. Any failure yields an empty
 * string, with the message kept in errorMsg.
 */
package com.ss.android.deviceregister.dtrait.extra_finger.impl;

import android.content.Context;
import android.media.MediaDrm;

import com.bytedance.bdinstall.Utils;
import com.ss.android.deviceregister.dtrait.constant.DTraitConstant;
import com.ss.android.deviceregister.dtrait.extra_finger.BaseExtraLoader;

import java.util.UUID;

import org.json.JSONObject;

/**
 * description:  drm id 获取
 */
public class DM0Loader extends BaseExtraLoader {

    public DM0Loader(final Context context, final JSONObject configData) {
        super(context, configData, DTraitConstant.TaskPriority.NORMAL);
    }

    @Override
    public String load() {
        MediaDrm mediaDrm = null;
        try {
            // The two longs are the most and least significant halves of the scheme UUID. If the
            // device does not support that scheme, the MediaDrm constructor throws, and the catch
            // returns an empty string.
            final UUID uuid = new UUID(-1301668207276963122L, -6645017420763422227L);
            mediaDrm = new MediaDrm(uuid);
            return Utils.bytesToHex(mediaDrm.getPropertyByteArray("deviceUniqueId"));
        } catch (final Exception e) {
            // 记录错误信息，返回空字符串
            if (e.getCause() != null) {
                errorMsg = e.getCause().getMessage();
            } else {
                errorMsg = e.getMessage();
            }
            return "";
        } finally {
            // The session is closed in finally on both success and failure. A close error
            // overwrites errorMsg but does not change the value already being returned.
            if (mediaDrm != null) {
                try {
                    mediaDrm.close();
                } catch (final Exception e) {
                    if (e.getCause() != null) {
                        errorMsg = e.getCause().getMessage();
                    } else {
                        errorMsg = e.getMessage();
                    }
                }
            }
        }
    }

    @Override
    public String getName() {
        return "d_m0";
    }

}
