/*
 * Interceptor on the request chain that may rewrite a request before sending it and acts on
 * headers of the response. When the owner has a config, the request URL is matched against regex
 * rules from SettingsStore. Depending on the matched value, the code either passes a timestamp to
 * StringDecryptor.decrypt or builds a parameter from certificate and key data and merges it into
 * the body as JSON or form fields. After the response arrives, each header is checked against
 * several names: one feeds RequestTracker and ReportDispatcher, one reports a path rule through
 * MSManager, and one reloads SettingsStore from a Base64 value.
 */
package ms.bd.device;

import android.text.TextUtils;

import com.bytedance.mobsec.metasec.ml.MSManager;
import com.bytedance.mobsec.metasec.ml.MSManagerUtils;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.Utils;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public final class MetaSecInterceptor implements Interceptor {

    /**
     * Supplies configId; -1 skips every request rewrite.
     */
    public final MetaSecConfig owner;
    /**
     * Created empty by the constructor; reportMatchedRule maps path substrings to the values it
     * reports.
     */
    public final RuleMap pathRules;

    /**
     * Takes a token from the URL query and looks up the MSManager registered for it. It then
     * reports the value of the first rule whose key occurs in the path, in the RuleMap's key
     * order. An empty token, a missing manager, no match or any exception means nothing is sent.
     */
    public final void reportMatchedRule(String path, String reqUrl) {
        try {
            String queryToken = extractQueryToken(reqUrl);
            if (!TextUtils.isEmpty(queryToken)) {
                MSManager mgr = MSManagerUtils.get(queryToken);
                if (mgr != null) {
                    for (Object key : pathRules.keySet()) {
                        String pattern = (String) key;
                        if (path.contains(pattern)) {
                            mgr.report((String) pathRules.get(pattern));
                            return;
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public final SsResponse intercept(Chain chain) throws Exception {
        Request req = chain.request();
        long configId = owner.configId;
        if (configId != -1L) {
            // A null result here skips all rewriting, and the request goes out unchanged.
            Object cfgId = StringDecryptor.decrypt(50331651, 0, configId, null, null);
            if (cfgId != null) {
                SettingsStore store = SettingsStore.getInstance(AppContextHolder.instance.context);
                String url = req.getUrl();
                KeyValue matched;
                // The rule scan holds the store's monitor. The three flags default to 1, 0 and 0
                // and change only on an exact 0 or 1 result from StringDecryptor.decrypt.
                synchronized (store) {
                    if (url != null) {
                        int f1 = 1, f2 = 0, f3 = 0;
                        Integer v3 = (Integer) StringDecryptor.decrypt(33554445, 3, 0L, null, null);
                        if (v3 != null && v3.intValue() == 0) f1 = 0;
                        Integer v4 = (Integer) StringDecryptor.decrypt(33554445, 2, 0L, null, null);
                        if (v4 != null && v4.intValue() == 1) f2 = 1;
                        Integer v5 = (Integer) StringDecryptor.decrypt(33554445, 1, 0L, null, null);
                        if (v5 != null && v5.intValue() == 1) f3 = 1;

                        // f1, f2 and f3 become versionFlag, listFlag and separatorFlag. For
                        // example, v3 null, v4 1 and v5 0 give 1, 1, 0, so only rules under the
                        // separator key are skipped.
                        matched = findMatchingRule(store, url, f1, f2, f3);
                    } else {
                        matched = null;
                    }
                }

                // A null match or the value off leaves the request as it is; otherwise the value
                // selects one of the branches below.
                if (matched != null && !"off".equals(matched.value)) {
                    if ("".equals(matched.value)) {
                        // The timestamp is in whole seconds, so 5500 ms becomes 5.
                        String ts = System.currentTimeMillis() / 1000 + "";
                        StringDecryptor.decrypt(33554433, 0, (Long) cfgId, ts,
                                                AppContextHolder.instance.context);
                    } else if ("".equals(matched.value)) {
                        HashMap<String, String> params = new HashMap<>();
                        Long id = (Long) cfgId;
                        // A null result becomes the text null through concatenation before it is
                        // Base64-encoded and normalized.
                        String cert = (String) StringDecryptor.decrypt(33554444, 0, id, null, null) + "";
                        String certB64 = Base64Codec.encode(cert.getBytes());
                        certB64 = Base64Codec.normalize(certB64);

                        String keyB64 = "";
                        // keyData is used only when it is an Object array of at least two non-null
                        // items; its second item becomes the key text. Otherwise the key stays
                        // empty.
                        Object keyData = StringDecryptor.decrypt(33554440, 99999, id, "", null);
                        if (keyData != null && keyData instanceof Object[]) {
                            Object[] k = (Object[]) keyData;
                            if (k.length >= 2 && k[0] != null && k[1] != null) {
                                keyB64 = k[1].toString();
                            }
                        }
                        // The map ends up with a single entry whose value joins the certificate
                        // encoding and the normalized key encoding.
                        params.put("", certB64 + "" + Base64Codec.normalize(keyB64));

                        int flag = RequestBodies.DEFAULT_CODE;
                        try {
                            if (params.size() > 0) {
                                String target = (String) StringDecryptor.decrypt(
                                    16777217, 0, 0L, "", new byte[]{});
                                // Only requests whose method equals the target method string,
                                // ignoring case, get a new body.
                                if (target.equalsIgnoreCase(req.getMethod())) {
                                    okhttp3.RequestBody body;
                                    // Without an okhttp body, the TypedOutput is written to memory
                                    // and rebuilt as an okhttp body with the same MIME type. A
                                    // write failure or a missing TypedOutput leaves body null, and
                                    // the call on the next used line then throws into the outer
                                    // catch, leaving the request unchanged.
                                    if (req.getRequestBody() == null) {
                                        TypedOutput update = req.getBody();
                                        if (update != null) {
                                            try {
                                                ByteArrayOutputStream os = new ByteArrayOutputStream();
                                                update.writeTo(os);
                                                String s = new String(os.toByteArray(),
                                                    (String) StringDecryptor.decrypt(
                                                        16777217, 0, 0L, "", new byte[]{}));
                                                body = okhttp3.RequestBody.create(
                                                    okhttp3.MediaType.parse(update.mimeType()), s);
                                            } catch (Exception e) {
                                                body = null;
                                            }
                                        } else {
                                            body = null;
                                        }
                                    } else {
                                        body = req.getRequestBody();
                                    }

                                    String subType = body.contentType().subtype();
                                    // oldLength uses the TypedOutput's length when one exists and
                                    // the okhttp body's length otherwise.
                                    long oldLength = req.getBody() != null
                                        ? req.getBody().length() : body.contentLength();

                                    // When the subtype contains the first marker, the body is
                                    // parsed as JSON and each parameter is put as a top-level
                                    // field, replacing any field with the same name. If parsing
                                    // fails, the original body is kept.
                                    if (subType.contains((String) StringDecryptor.decrypt(
                                            16777217, 0, 0L, "", new byte[]{}))) {
                                        String jsonStr = RequestBodies.readBody(body);
                                        try {
                                            JSONObject json = new JSONObject(jsonStr);
                                            Set<String> keys = params.keySet();
                                            for (String k : keys) {
                                                json.put(k, params.get(k));
                                            }
                                            body = okhttp3.RequestBody.create(body.contentType(), json.toString());
                                        } catch (Exception e) {
                                        }
                                    } else if (subType.contains((String) StringDecryptor.decrypt(
                                            16777217, 0, 0L, "", new byte[]{}))) {
                                        body = RequestBodies.appendFormParams(body, params);
                                    } else {
                                        body = null;
                                    }

                                    // The new body replaces the request as a POST only when it is
                                    // at least as long as the original. An original of 120 bytes
                                    // and a new body of 180 qualifies, while a body of unknown
                                    // length (-1) does not.
                                    if (body != null && body.contentLength() >= oldLength) {
                                        req = req.newBuilder().post(Utils.convert(body)).build();
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        // Each response header is then tested in turn against the name checks below.
        SsResponse resp = (SsResponse) chain.proceed(req);

        for (Header h : (List<Header>) resp.headers()) {
            String headerName = h.getName();
            String headerVal = h.getValue();

            // This check runs only if inFlight was false, and sets it to true. The pending count
            // goes up once, and again when a path is queued. For example, starting at 0 with
            // targets present, a short path and maxPending 5: the count rises to 1, then 2. The
            // PATH and HEADER_VALUE events are sent, and with both sends succeeding the count
            // stays at 2 and inFlight stays true.
            if ("".equals(headerName) && headerVal != null) {
                RequestTracker.getInstance();
                String path = req.getPath();
                AtomicBoolean inFlight = RequestTracker.inFlight;
                if (inFlight.compareAndSet(false, true)) {
                    AtomicInteger pending = RequestTracker.pendingCount;
                    pending.incrementAndGet();
                    if (RequestTracker.targets.size() > 0 && path != null
                            && path.length() < RequestTracker.maxPathLength) {
                        // When the path would push the count to maxPending or beyond, that path is
                        // not queued and its increment is undone.
                        if (pending.incrementAndGet() < RequestTracker.maxPending) {
                            if (!ReportDispatcher.getInstance().sendEvent(Action.PATH, path)
                                    && pending.decrementAndGet() < 0) {
                                pending.set(0);
                            }
                        } else {
                            pending.decrementAndGet();
                        }
                    }
                    // A failed header send undoes one increment, clamps the count at 0 and
                    // releases inFlight.
                    if (!ReportDispatcher.getInstance().sendEvent(Action.HEADER_VALUE, headerVal)) {
                        if (pending.decrementAndGet() < 0) {
                            pending.set(0);
                        }
                        inFlight.set(false);
                    }
                }
                AtomicInteger counter = RequestTracker.pendingCount;
                // Once the count exceeds maxPending, whichever path was taken above, queued
                // messages are removed through CLEAR, the count returns to 0 and inFlight is
                // released.
                if (counter.get() > RequestTracker.maxPending) {
                    ReportDispatcher.getInstance().sendEvent(Action.CLEAR, null);
                    counter.set(0);
                    inFlight.set(false);
                }
                continue;
            }

            if ("".equals(headerName) && headerVal != null) {
                RequestTracker.getInstance();
                try {
                    Integer.parseInt(headerVal);
                } catch (Exception e) {
                }
            }

            // A trimmed value of 1 reports the matched path rule. Any other value, or a parse
            // failure, moves on to the next header.
            if ("".equals(headerName) && headerVal != null && req != null) {
                try {
                    if (Integer.parseInt(headerVal.trim()) == 1) {
                        reportMatchedRule(req.getPath(), req.getUrl());
                    }
                    continue;
                } catch (Exception e) {
                    continue;
                }
            }

            if ("".equals(headerName) && headerVal != null) {
                // Only when StringDecryptor.decrypt with index 4 gives exactly 1, and a context
                // exists, is the header value padded, Base64-decoded and passed to
                // SettingsStore.load with true.
                Integer enabled = (Integer) StringDecryptor.decrypt(33554445, 4, 0L, null, null);
                if (enabled != null && enabled.intValue() == 1) {
                    AppContextHolder holder = AppContextHolder.instance;
                    if (holder.context != null) {
                        String raw = h.getValue();
                        String padded = normalizeBase64(raw);
                        SettingsStore.getInstance(holder.context).load(
                            new String(Base64Codec.decode(padded)), true);
                    }
                }
            }
        }

        return resp;
    }

    // A rule whose pattern is one of the store's special keys is only used when its flag is set.
    private static KeyValue findMatchingRule(SettingsStore store, String url,
                                              int versionFlag, int listFlag, int separatorFlag) {
        // Entries are scanned in store order, and the first whose regex is found anywhere in the
        // URL wins. Each pattern is compiled on every call, so a malformed pattern throws
        // PatternSyntaxException out of intercept.
        for (Object entry : store.entries) {
            KeyValue rule = (KeyValue) entry;
            if (rule.pattern.equals(SettingsStore.separatorKey) && separatorFlag == 0) continue;
            if (rule.pattern.equals(SettingsStore.listKey) && listFlag == 0) continue;
            if (rule.pattern.equals(SettingsStore.versionKey) && versionFlag == 0) continue;
            if (Pattern.compile(rule.pattern).matcher(url).find()) return rule;
        }
        return null;
    }

    /**
     * Pads the text toward a multiple of four characters. A remainder of 1 adds
     * Base64Codec.padding, a remainder of 2 adds a second padding string, and remainders of 3 or 4
     * add nothing. So length 11 gets the first padding, length 10 the second, and length 12 none.
     * The two replaceAll calls rewrite characters before any padding is added. Null or empty input
     * is returned as is.
     */
    private static String normalizeBase64(String val) {
        if (val == null || val.length() <= 0) return val;
        int remainder = 4 - (val.length() % 4);
        String padding = "";
        if (remainder == 1) padding = Base64Codec.padding;
        else if (remainder == 2) padding = (String) StringDecryptor.decrypt(
            16777217, 0, 0L, "", new byte[]{});
        return val.replaceAll((String) StringDecryptor.decrypt(
            16777217, 0, 0L, "", new byte[]{}),
            (String) StringDecryptor.decrypt(
                16777217, 0, 0L, "", new byte[]{}))
            .replaceAll((String) StringDecryptor.decrypt(
                16777217, 0, 0L, "", new byte[]{}),
                (String) StringDecryptor.decrypt(
                    16777217, 0, 0L, "", new byte[]{}))
            + padding;
    }

    /**
     * Splits the query into pairs and each pair into key and value, keeping only pairs that split
     * into exactly two parts; a later duplicate key overwrites an earlier one. Returns the value
     * under the token key. A malformed URL, no query or no such key gives an empty string.
     */
    public static String extractQueryToken(String reqUrl) {
        try {
            URL u = new URL(reqUrl);
            String query = u.getQuery();
            HashMap<String, String> params = new HashMap<>();
            if (query != null) {
                String[] pairs = query.split("");
                for (String pair : pairs) {
                    String[] kv = pair.split("");
                    if (kv.length == 2) {
                        params.put(kv[0], kv[1]);
                    }
                }
            }
            if (!params.isEmpty() && params.containsKey("")) {
                return params.get("");
            }
        } catch (Exception e) {
        }
        return "";
    }

    public MetaSecInterceptor(MetaSecConfig init) {
        owner = init;
        pathRules = new RuleMap();
    }
}
