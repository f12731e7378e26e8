/*
 * Shows a feedback form and uploads what the user enters, together with an optional screenshot and
 * device and user details, as a multipart POST. onCreate finishes at once unless
 * IonicFeedbackConfig accepts the build type and IonicFeedbackLaunchStore holds a launch. That
 * launch supplies the route, screenshot, capture time and user info that both the form and the
 * upload read. submit checks the description, disables the button, builds the request for the
 * resolved endpoint and enqueues it on OkHttp's worker thread. deliverResult moves back to the UI
 * thread to show a toast and then either close the form or re-enable it, and onDestroy cancels any
 * pending call and clears the store.
 */
package com.elroren.feedback;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class IonicFeedbackActivity extends Activity {
    private static final String TAG = "IonicFeedbackForm";

    /**
     * Content type of the screenshot part, which is always PNG-encoded by toPng.
     */
    private static final MediaType PNG = MediaType.parse("image/png");

    /**
     * Each of the three timeouts is 30 seconds; a connect or read timeout reaches onFailure as a
     * SocketTimeoutException, which selects the timeout message there.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Set once in onCreate and read by every later method without a null check, so nothing may use
     * it before onCreate has stored a non-null launch.
     */
    private IonicFeedbackLaunchStore.Launch launch;
    /**
     * Kept so onDestroy can cancel an upload still in flight; each submit replaces it.
     */
    private Call activeCall;

    /**
     * These view fields are assigned only in createContent, so they stay null on the early-exit
     * paths of onCreate.
     */
    private EditText description;
    private EditText steps;
    private EditText contact;
    private Switch includeScreenshot;
    private ImageView screenshotPreview;
    private Button submit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both early exits finish before setContentView, so no form is built and no view field is
        // assigned on those paths.
        if (!IonicFeedbackConfig.isEnabledForBuildType("release")) {
            finishWithoutAnimation();
            return;
        }
        // Reads the launch without removing it; it stays in the store until onDestroy clears it.
        launch = IonicFeedbackLaunchStore.current();
        if (launch == null) {
            finishWithoutAnimation();
            return;
        }
        getWindow().setStatusBarColor(Color.WHITE);
        // The light-status-bar flag makes the system icons draw dark so they stay visible on the
        // white bar set above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(createContent());
    }

    /**
     * Builds the whole form in code as a padded vertical LinearLayout wrapped in a ScrollView,
     * assigning the input, switch, preview and button fields as it goes. Every size is given in dp
     * and converted through dp(), and each view carries a string tag.
     */
    private View createContent() {
        int padding = dp(20);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        // The header spans the full width at a fixed height of 56 dp.
        root.addView(createHeader(), matchHeight(56));

        root.addView(label("问题描述", false, "feedback-description-label"));
        description = field(true, "feedback-description-input");
        // Multi-line fields get a fixed height of 96 dp with a 24 dp gap below; the single-line
        // contact field below gets 48 dp and a 28 dp gap.
        root.addView(description, withBottomMargin(96, 24));

        root.addView(label("复现步骤", false, "feedback-steps-label"));
        steps = field(true, "feedback-steps-input");
        root.addView(steps, withBottomMargin(96, 24));

        root.addView(label("联系方式（飞书名/手机/其他）", false, "feedback-contact-label"));
        contact = field(false, "feedback-contact-input");
        root.addView(contact, withBottomMargin(48, 28));

        root.addView(label("附带当前截图", true, "feedback-screenshot-label"));
        includeScreenshot = new Switch(this);
        includeScreenshot.setTag("feedback-screenshot-switch");
        // With no screenshot the switch starts off and is disabled, so submit cannot attach one;
        // with a screenshot it starts on.
        includeScreenshot.setChecked(launch.screenshot != null);
        includeScreenshot.setEnabled(launch.screenshot != null);
        // Black track when checked and light grey otherwise; the empty state array matches every
        // state, so it must stay last.
        includeScreenshot.setTrackTintList(new ColorStateList(
                new int[][] {new int[] {android.R.attr.state_checked}, new int[0]},
                new int[] {Color.BLACK, Color.LTGRAY}));
        includeScreenshot.setThumbTintList(ColorStateList.valueOf(Color.WHITE));
        root.addView(includeScreenshot, wrapWithBottomMargin(8));

        // The preview and its listener exist only when there is a screenshot, so screenshotPreview
        // stays null otherwise.
        if (launch.screenshot != null) {
            screenshotPreview = new ImageView(this);
            screenshotPreview.setTag("feedback-screenshot-preview");
            screenshotPreview.setImageBitmap(launch.screenshot);
            screenshotPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            root.addView(screenshotPreview, withBottomMargin(220, 28));
            // GONE rather than INVISIBLE, so the 220 dp the preview takes collapses when the
            // switch is turned off.
            includeScreenshot.setOnCheckedChangeListener(
                    (compound, isChecked) -> screenshotPreview.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        }

        root.addView(label("系统信息（自动附带）", true, "feedback-system-info-label"));
        // displayValue shows "-" for a null or empty id or nickname here, while the upload sends
        // the raw values, with null sent as an empty string.
        String info = "当前页面/路由： " + launch.route + "\n"
                + "版本号： 3.5.2" + "\n"
                + "设备型号： " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "环境： android" + "\n"
                + "用户ID： " + displayValue(launch.userInfo.userId) + "\n"
                + "昵称： " + displayValue(launch.userInfo.nickname);
        TextView systemInfo = label(info, false, "feedback-system-info-content");
        root.addView(systemInfo, wrapWithBottomMargin(28));

        submit = new Button(this);
        submit.setTag("feedback-submit");
        submit.setText("提交");
        submit.setTextColor(Color.WHITE);
        submit.setTextSize(17);
        submit.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        submit.setAllCaps(false);
        submit.setBackground(roundedBackground(Color.BLACK, 12, Color.BLACK));
        // The click listener only starts submit; the submit method does its own checks and
        // disabling.
        submit.setOnClickListener(value -> submit());
        root.addView(submit, withBottomMargin(52, 4));

        // The ScrollView lets the tall form, including the 220 dp preview, scroll on small
        // screens; root is its one child.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(root);
        return scrollView;
    }

    /**
     * A FrameLayout overlays a 44 by 52 dp back control at the start edge and a title centred
     * across the full width, so the back control does not shift the title off centre.
     */
    private View createHeader() {
        FrameLayout header = new FrameLayout(this);

        TextView close = new TextView(this);
        close.setText("‹");
        close.setTextColor(Color.BLACK);
        close.setTextSize(42);
        close.setGravity(Gravity.CENTER);
        close.setContentDescription("返回");
        // Back only finishes; any upload still running is cancelled later in onDestroy.
        close.setOnClickListener(value -> finishWithoutAnimation());
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(dp(44), dp(52));
        closeParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        header.addView(close, closeParams);

        TextView title = new TextView(this);
        title.setText("反馈问题");
        title.setTextColor(Color.BLACK);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        title.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams titleParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.gravity = Gravity.CENTER;
        header.addView(title, titleParams);
        return header;
    }

    /**
     * The description is trimmed and required, so an empty or whitespace-only value shows an
     * inline error and sends nothing. Otherwise the button is disabled before the request is
     * enqueued, so a second tap cannot start another upload until deliverResult re-enables it
     * after a failure.
     */
    private void submit() {
        String descriptionText = description.getText().toString().trim();
        if (descriptionText.isEmpty()) {
            description.setError("请填写问题描述");
            return;
        }
        setSubmitting(true);
        // Every text part is sent even when empty; user_id and nickname turn null into an empty
        // string, and captured_at_millis is the launch time written in decimal.
        MultipartBody.Builder body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("description", descriptionText)
                .addFormDataPart("steps", steps.getText().toString().trim())
                .addFormDataPart("contact", contact.getText().toString().trim())
                .addFormDataPart("current_route", launch.route)
                .addFormDataPart("version_name", "3.5.2")
                .addFormDataPart("device_model", Build.MANUFACTURER + " " + Build.MODEL)
                .addFormDataPart("environment", "release;engine=ionic;platform=android")
                .addFormDataPart("user_id", launch.userInfo.userId == null ? "" : launch.userInfo.userId)
                .addFormDataPart("nickname", launch.userInfo.nickname == null ? "" : launch.userInfo.nickname)
                .addFormDataPart("captured_at_millis", Long.toString(launch.capturedAtMillis));

        // The screenshot is attached only when one exists and the switch is on; if PNG encoding
        // returns null the part is dropped and the rest of the form is still sent.
        if (launch.screenshot != null && includeScreenshot != null && includeScreenshot.isChecked()) {
            byte[] screenshot = toPng(launch.screenshot);
            if (screenshot != null) {
                // For example, a capturedAtMillis of 12345 gives the name feedback-12345.png.
                String fileName = "feedback-" + launch.capturedAtMillis + ".png";
                body.addFormDataPart("screenshot", fileName, RequestBody.create(PNG, screenshot));
            }
        }

        // A runtime endpoint is used only if it parses as an http or https URL with a host;
        // otherwise the default endpoint is used.
        String endpoint = IonicFeedbackConfig.resolveEndpoint(IonicFeedbackConfig.configuredEndpoint(), IonicFeedbackConfig.DEFAULT_ENDPOINT);
        Request request = new Request.Builder()
                .url(endpoint)
                .post(body.build())
                .build();
        activeCall = client.newCall(request);
        // Both callbacks run on an OkHttp worker thread, so they touch no views and pass results
        // through deliverResult, which posts to the UI thread.
        activeCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                Log.w(TAG, "Feedback upload failed", exception);
                // A timeout gets the retry-later text; every other I/O failure gets the
                // connectivity text.
                String message = exception instanceof SocketTimeoutException
                        ? "反馈上传超时，请稍后重试"
                        : "无法连接反馈服务，请检查公司内网或 VPN 连接";
                deliverResult(IonicFeedbackActivity.this, false, message);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any 2xx closes the form, and other status codes keep it open with a message
                // built from the response; the finally block closes the response on both paths so
                // the connection is released.
                try {
                    if (response.isSuccessful()) {
                        deliverResult(IonicFeedbackActivity.this, true, "反馈已提交，感谢你的帮助");
                    } else {
                        Log.w(TAG, "Feedback upload returned HTTP " + response.code());
                        deliverResult(IonicFeedbackActivity.this, false, responseErrorMessage(response));
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Static and given the activity explicitly. It runs on the UI thread and returns early once
     * the activity is finishing, for example after the back control, so no toast or button change
     * follows a closed form.
     */
    private static void deliverResult(IonicFeedbackActivity activity, boolean success, String message) {
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            if (success) {
                activity.finishWithoutAnimation();
            } else {
                activity.setSubmitting(false);
            }
        });
    }

    /**
     * Package-visible entry point; all of the work is done in feedbackErrorMessage.
     */
    static String responseErrorMessage(Response response) {
        return feedbackErrorMessage(response);
    }

    /**
     * Picks a default message by status, with 500 and above treated as a server fault and anything
     * else as a rejection, then appends a bracketed detail that starts with the status. For
     * example, a 400 with body {"code":"E_BAD","request_id":"abc-1","message":"bad input"} yields
     * bad input（HTTP 400，E_BAD，请求ID abc-1）.
     */
    private static String feedbackErrorMessage(Response response) {
        int statusCode = response.code();
        String message = statusCode >= 500 ? "反馈服务暂时异常，请稍后重试" : "反馈提交被拒绝，请检查填写内容";
        String detail = "HTTP " + statusCode;
        try {
            // peekBody reads at most 16 KiB without consuming the body, so the close in onResponse
            // still applies; a body cut off at that limit, or one that is not JSON, throws
            // JSONException and keeps the defaults.
            String responseBody = response.peekBody(16 * 1024).string();
            JSONObject body = new JSONObject(responseBody);
            for (String key : new String[] {"code", "request_id"}) {
                String value = body.optString(key, "");
                // The value is skipped when it is "0", when it is missing (optString gives an
                // empty string), when it is longer than 64 characters, or when it has any
                // character other than letters, digits, '_' and '-'.
                if (!value.equals("0") && value.matches("[A-Za-z0-9_-]{1,64}")) {
                    String label = key.equals("request_id") ? "请求ID " : "";
                    detail += "，" + label + value;
                }
            }
            // The server message replaces the default only if it is a JSON string that is
            // non-blank after trimming, at most 300 characters long and free of angle brackets.
            Object serverMessage = body.opt("message");
            if (serverMessage instanceof String) {
                String trimmed = ((String) serverMessage).trim();
                if (!trimmed.isEmpty() && trimmed.length() <= 300
                        && !trimmed.contains("<") && !trimmed.contains(">")) {
                    message = trimmed;
                }
            }
        } catch (IOException | JSONException exception) {
            // Only the status and the exception type are logged; the body is not.
            Log.w(TAG, "feedback phase=error_response_decode http_status=" + statusCode
                    + " error_type=" + exception.getClass().getSimpleName());
        }
        // With no usable body, a 503 gives the server-fault text followed by （HTTP 503）.
        return message + "（" + detail + "）";
    }

    /**
     * Switches the button between its busy state (disabled, changed label, 60% opacity) and its
     * idle state; submit calls it with true, and only a failed result calls it with false.
     */
    private void setSubmitting(boolean submitting) {
        submit.setEnabled(!submitting);
        submit.setText(submitting ? "提交中…" : "提交");
        submit.setAlpha(submitting ? 0.6f : 1f);
    }

    /**
     * PNG is lossless, so the quality value has no effect; returns null if compress reports
     * failure or closing the stream throws, and submit then leaves out the screenshot part.
     */
    private static byte[] toPng(Bitmap bitmap) {
        try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, output) ? output.toByteArray() : null;
        } catch (IOException exception) {
            Log.w(TAG, "Failed to encode feedback screenshot", exception);
            return null;
        }
    }

    /**
     * Multi-line inputs allow line breaks, show at least three lines and place text at the top;
     * single-line inputs take plain text only.
     */
    private EditText field(boolean multiline, String tag) {
        EditText field = new EditText(this);
        field.setTag(tag);
        field.setInputType(multiline
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                : InputType.TYPE_CLASS_TEXT);
        field.setTextSize(16);
        field.setPadding(dp(12), dp(10), dp(12), dp(10));
        field.setBackground(roundedBackground(Color.WHITE, 12, 0xffe3e3e3));
        if (multiline) {
            field.setMinLines(3);
            field.setGravity(Gravity.TOP);
        }
        return field;
    }

    private TextView label(String value, boolean bold, String tag) {
        TextView label = new TextView(this);
        label.setText(value);
        label.setTag(tag);
        label.setTextColor(Color.BLACK);
        label.setTextSize(16);
        label.setTypeface(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL);
        label.setPadding(0, 0, 0, dp(8));
        return label;
    }

    private GradientDrawable roundedBackground(int fill, int radiusDp, int border) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(fill);
        background.setCornerRadius(dp(radiusDp));
        // The stroke is skipped when the border colour equals the fill, because a 1 dp border of
        // the same colour would not show; the submit button passes black for both.
        if (border != fill) {
            background.setStroke(dp(1), border);
        }
        return background;
    }

    private LinearLayout.LayoutParams matchHeight(int heightDp) {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(heightDp));
    }

    /**
     * Full width at a fixed dp height, with only a bottom margin.
     */
    private LinearLayout.LayoutParams withBottomMargin(int heightDp, int marginDp) {
        LinearLayout.LayoutParams params = matchHeight(heightDp);
        params.setMargins(0, 0, 0, dp(marginDp));
        return params;
    }

    /**
     * Full width, with the height taken from the content and only a bottom margin.
     */
    private LinearLayout.LayoutParams wrapWithBottomMargin(int marginDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, dp(marginDp));
        return params;
    }

    /**
     * Converts dp to pixels by the screen density, rounded to the nearest pixel; for example, 20
     * dp at a density of 2.75 gives 55 px.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Used only for the on-screen summary; the upload sends the raw value.
     */
    private static String displayValue(String value) {
        return value == null || value.isEmpty() ? "-" : value;
    }

    /**
     * Passing 0 and 0 right after finish suppresses the exit transition.
     */
    private void finishWithoutAnimation() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Runs after every finish path, including the early exits in onCreate. It cancels an upload
     * still in flight and clears the store, which also recycles the screenshot bitmap.
     */
    @Override
    public void onDestroy() {
        if (activeCall != null) {
            activeCall.cancel();
        }
        IonicFeedbackLaunchStore.clear();
        super.onDestroy();
    }
}
