/*
 * Shows a non-cancelable warning dialog, built from a custom layout, when a WebView check result
 * reports a problem, and runs a continue callback once the user confirms. show builds the dialog,
 * picks a message from the result's reason text, and wires the layout's confirm button to dismiss
 * the dialog and then run the callback. show, dismiss and isShowing share the single dialog field.
 * dismiss clears it so a later show builds a fresh dialog. If building or showing fails, the
 * callback runs at once so the caller is not left waiting.
 */
package com.elroren.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.elroren.space.R;

/**
 * WebView 版本警告对话框工具类
 */
public class WebViewWarningDialog {
    
    private static final String TAG = "WebViewWarningDialog";
    private static final String WEBVIEW_UPDATE_URL = "https://play.google.com/store/apps/details?id=com.google.android.webview";
    
    private Context context;
    private Dialog dialog;
    
    public WebViewWarningDialog(Context context) {
        this.context = context;
    }
    
    /**
     * 显示 WebView 版本警告对话框
     */
    public void show(WebViewVersionChecker.WebViewCheckResult result, Runnable onContinue) {
        // A second call while a dialog is visible returns here, so that call's onContinue never
        // runs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        try {
            // 创建 AlertDialog，加载自定义布局
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_webview_warning, null);
            builder.setView(dialogView);
            builder.setMessage(formatWarningMessage(result));
            builder.setCancelable(false)
                    .setPositiveButton(null, null) // 移除系统按钮，使用自定义布局中的按钮
                    .setNegativeButton(null, null);

            // 设置自定义布局
            setupViews(dialogView, result, onContinue);

            // The dialog is created after the confirm listener is attached to the inflated view,
            // so the listener is in place when the dialog shows.
            dialog = builder.create();
            dialog.show();

            // 设置对话框背景透明，让自定义背景生效
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "显示 WebView 警告对话框时发生错误", e);
            // 如果显示警告对话框失败，直接执行继续回调
            if (onContinue != null) {
                // This fallback lets the app carry on when the warning cannot be displayed,
                // including when result.reason is null and formatWarningMessage throws.
                onContinue.run();
            }
        }
    }
    
    /**
     * 设置自定义布局的视图和事件
     */
    private void setupViews(View dialogView, WebViewVersionChecker.WebViewCheckResult result, Runnable onContinue) {
        // 设置按钮点击事件
        Button btnConfirm = dialogView.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(v -> {
            // dismiss runs first, so the dialog field is already null when onContinue runs, and a
            // callback that calls show again builds a new dialog.
            dismiss();
            if (onContinue != null) {
                onContinue.run();
            }
        });
    }
    
    /**
     * 格式化警告信息，使其更加用户友好
     */
    private String formatWarningMessage(WebViewVersionChecker.WebViewCheckResult result) {
        // "Android" is tested before "WebView", so a reason containing both words gets the Android
        // message.
        if (result.reason.contains("Android")) {
            return "您的 Android 系统版本过低，可能无法正常使用本应用的部分功能。\n\n" +
                   "建议升级到 Android 7.0 或更高版本。";
        } else if (result.reason.contains("WebView")) {
            return "您的系统 WebView 版本过低，可能导致页面显示异常或功能不可用。\n\n" +
                   "建议更新 WebView 组件以获得最佳体验。";
        } else {
            return "检测到系统兼容性问题，建议更新系统组件以确保应用正常运行。";
        }
    }
    
    /**
     * 关闭对话框
     */
    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "关闭对话框时发生错误", e);
        } finally {
            // The finally block clears the field even if dismissing throws, so isShowing then
            // reports false.
            dialog = null;
        }
    }
    
    /**
     * 检查对话框是否正在显示
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
