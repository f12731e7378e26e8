/*
 * Serves files from local directories to a WebView for HTTPS URL prefixes that are mapped to those
 * directories. replaceMappings checks each prefix and directory pair, builds a Mapping from it,
 * sorts the list longest path first and publishes it as one immutable snapshot.
 * shouldInterceptRequest parses the request URL, and resolve lets the first matching mapping turn
 * the path's decoded segments into a canonical file under its root. createResponse then builds a
 * 200, 206 or 416 response with single byte-range support. A null result at any step means the
 * request is not intercepted.
 */
package com.getcapacitor;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PluginResourceMappingRegistry {

    /**
     * Unvalidated prefix and directory pair as supplied by the caller; Mapping.create does all the
     * checking.
     */
    public static final class MappingInput {

        public final String prefix;
        public final String directory;

        public MappingInput(String prefix, String directory) {
            this.prefix = prefix;
            this.directory = directory;
        }
    }

    public static final class Mapping {

        final String prefix;
        final String host;
        final int port;
        final String rawPathPrefix;
        final String matchKey;
        final File canonicalRoot;
        /**
         * Root path with a trailing separator, so that a sibling such as /data/app2 fails the
         * startsWith containment check against /data/app.
         */
        final String canonicalRootPrefix;

        private Mapping(String prefix, String host, int port, String rawPathPrefix, File canonicalRoot) {
            this.prefix = prefix;
            this.host = host;
            this.port = port;
            this.rawPathPrefix = rawPathPrefix;
            this.matchKey = host + ":" + port + rawPathPrefix;
            this.canonicalRoot = canonicalRoot;
            String rootPath = canonicalRoot.getPath();
            this.canonicalRootPrefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
        }

        /**
         * Accepts only an https URL with a host, no user info, query or fragment, and a path that
         * starts and ends with "/". The path must already be normalized, so "/a/../b/" is
         * rejected, and each of its segments must pass the same checks as request paths. Bad input
         * throws IllegalArgumentException; the directory check may also throw IOException.
         */
        public static Mapping create(String prefix, String directory) throws IOException {
            if (prefix == null || prefix.isEmpty()) {
                throw new IllegalArgumentException("mapping prefix is required");
            }
            URI uri;
            try {
                uri = new URI(prefix);
            } catch (URISyntaxException exception) {
                throw new IllegalArgumentException("mapping prefix is not a valid URL", exception);
            }
            String rawPath = uri.getRawPath();
            if (!"https".equalsIgnoreCase(uri.getScheme()) ||
                uri.getHost() == null ||
                uri.getUserInfo() != null ||
                uri.getRawQuery() != null ||
                uri.getRawFragment() != null ||
                rawPath == null ||
                !rawPath.startsWith("/") ||
                !rawPath.endsWith("/") ||
                !rawPath.equals(uri.normalize().getRawPath()) ||
                !isSafePrefixPath(rawPath)) {
                throw new IllegalArgumentException("mapping prefix must be a normalized HTTPS URL ending in / without query or fragment");
            }
            File canonicalRoot = PluginResourceMappingRegistry.canonicalDirectory(directory);
            // Stores the ASCII form of the prefix, a lowercased host and a port that is always
            // explicit, so later comparisons need no case or default handling.
            return new Mapping(uri.toASCIIString(), uri.getHost().toLowerCase(Locale.ROOT), getEffectivePort(uri), rawPath, canonicalRoot);
        }

        /**
         * Compares the raw, undecoded path. An encoded slash therefore never counts as a
         * separator: with prefix "/a/", the request "/a%2Fb" does not match.
         */
        public boolean matches(URI uri) {
            return (
                "https".equalsIgnoreCase(uri.getScheme()) &&
                uri.getHost() != null &&
                host.equals(uri.getHost().toLowerCase(Locale.ROOT)) &&
                port == getEffectivePort(uri) &&
                uri.getRawPath() != null &&
                uri.getRawPath().startsWith(rawPathPrefix)
            );
        }

        /**
         * Expects matches(uri) to be true, because the prefix length is cut off blindly. With
         * prefix "/assets/" and request "/assets/js/app.js", the segments [js, app.js] give
         * root/js/app.js, which is then canonicalized and checked against the root.
         */
        public File resolve(URI uri) {
            String rawPath = uri.getRawPath();
            if (rawPath == null) {
                return null;
            }
            List<String> segments = decodeSafeRelativeSegments(rawPath.substring(rawPathPrefix.length()));
            // A request for the prefix itself leaves an empty remainder, which
            // decodeSafeRelativeSegments rejects, so directories are never served.
            if (segments == null || segments.isEmpty()) {
                return null;
            }
            File candidate = canonicalRoot;
            for (String segment : segments) {
                candidate = new File(candidate, segment);
            }
            try {
                File canonicalFile = candidate.getCanonicalFile();
                // Reject paths that escape the mapped root after canonicalization (e.g. via symlinks).
                if (!canonicalFile.getPath().startsWith(canonicalRootPrefix)) {
                    return null;
                }
                return canonicalFile;
            } catch (IOException exception) {
                // A failure to canonicalize is treated the same as no file.
                return null;
            }
        }
    }

    /**
     * A resolved file together with the prefix of the mapping that produced it.
     */
    public static final class ResolvedFile {

        final String prefix;
        final File file;

        public ResolvedFile(String prefix, File file) {
            this.prefix = prefix;
            this.file = file;
        }
    }

    /**
     * Inclusive byte range. UNSATISFIABLE is a sentinel that callers compare by identity.
     */
    public static final class ByteRange {

        static final ByteRange UNSATISFIABLE = new ByteRange(-1, -1);

        final long start;
        final long end;

        public ByteRange(long start, long end) {
            this.start = start;
            this.end = end;
        }

        public long length() {
            return end - start + 1;
        }

        /**
         * Returns null when there is no header, which means the whole file is sent, and
         * UNSATISFIABLE for malformed, multi-range or out-of-bounds requests and for empty files.
         * With length 1000: "bytes=-200" gives 800-999, "bytes=-5000" gives 0-999, "bytes=500-"
         * gives 500-999, and "bytes=900-2000" is clamped to 900-999. "bytes=1000-" and "bytes=5-3"
         * are unsatisfiable.
         */
        public static ByteRange parse(String header, long length) {
            if (header == null || header.isEmpty()) {
                return null;
            }
            Matcher matcher = RANGE_PATTERN.matcher(header.trim());
            if (!matcher.matches() || length <= 0) {
                return UNSATISFIABLE;
            }
            try {
                String startText = matcher.group(1);
                String endText = matcher.group(2);
                if (startText.isEmpty()) {
                    if (endText.isEmpty()) {
                        return UNSATISFIABLE;
                    }
                    long suffixLength = Long.parseLong(endText);
                    if (suffixLength <= 0) {
                        return UNSATISFIABLE;
                    }
                    long suffixSize = Math.min(suffixLength, length);
                    return new ByteRange(length - suffixSize, length - 1);
                }

                long start = Long.parseLong(startText);
                if (start < 0 || start >= length) {
                    return UNSATISFIABLE;
                }
                long end = endText.isEmpty() ? length - 1 : Long.parseLong(endText);
                if (end < start) {
                    return UNSATISFIABLE;
                }
                return new ByteRange(start, Math.min(end, length - 1));
            } catch (NumberFormatException exception) {
                return UNSATISFIABLE;
            }
        }
    }

    /**
     * Caps how many bytes can be read or skipped. After the file has been skipped to the range
     * start, this makes a ranged response stop at the range end.
     */
    public static final class BoundedInputStream extends FilterInputStream {

        private long remaining;

        public BoundedInputStream(InputStream inputStream, long remaining) {
            super(inputStream);
            this.remaining = remaining;
        }

        @Override
        public int read() throws IOException {
            if (remaining <= 0) {
                return -1;
            }
            int value = super.read();
            if (value >= 0) {
                remaining--;
            }
            return value;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (remaining <= 0) {
                return -1;
            }
            // The cast fits because the smaller value is at most the int length. End of file (-1)
            // passes through and leaves remaining unchanged.
            int count = super.read(buffer, offset, (int) Math.min(length, remaining));
            if (count > 0) {
                remaining -= count;
            }
            return count;
        }

        @Override
        public long skip(long byteCount) throws IOException {
            long skipped = super.skip(Math.min(byteCount, remaining));
            remaining -= skipped;
            return skipped;
        }
    }

    private static final PluginResourceMappingRegistry INSTANCE = new PluginResourceMappingRegistry();
    /**
     * Matches exactly one range, so "bytes=0-1,5-6" does not match and gets a 416.
     */
    private static final Pattern RANGE_PATTERN = Pattern.compile("^bytes=(\\d*)-(\\d*)$");
    /**
     * Holds zero bytes, so this one instance can back every HEAD and 416 response.
     */
    private static final InputStream EMPTY_STREAM = new ByteArrayInputStream(new byte[0]);

    /**
     * The whole list is swapped at once, so a reader keeps iterating whichever complete list it
     * fetched, even while the mappings are being replaced.
     */
    private final AtomicReference<List<Mapping>> snapshot = new AtomicReference<>(Collections.emptyList());

    private PluginResourceMappingRegistry() {}

    public static PluginResourceMappingRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * All or nothing: any invalid or duplicate input throws before the set call, and the previous
     * mappings stay in place. Sorting by raw path length, longest first, puts "/a/b/" ahead of
     * "/a/"; equal lengths are ordered by prefix string to keep the order stable.
     */
    public void replaceMappings(List<MappingInput> mappingInputs) throws IOException {
        if (mappingInputs == null) {
            throw new IllegalArgumentException("mappings is required");
        }
        List<Mapping> nextMappings = new ArrayList<>(mappingInputs.size());
        Set<String> matchKeys = new HashSet<>();
        for (MappingInput input : mappingInputs) {
            if (input == null) {
                throw new IllegalArgumentException("mapping must not be null");
            }
            Mapping mapping = Mapping.create(input.prefix, input.directory);
            if (!matchKeys.add(mapping.matchKey)) {
                throw new IllegalArgumentException("mapping prefixes must be unique");
            }
            nextMappings.add(mapping);
        }
        // Longest path prefix first so the most specific mapping wins.
        nextMappings.sort(
            Comparator.comparingInt((Mapping mapping) -> mapping.rawPathPrefix.length()).reversed().thenComparing(
                mapping -> mapping.prefix
            )
        );
        snapshot.set(Collections.unmodifiableList(new ArrayList<>(nextMappings)));
    }

    public void clearMappings() {
        snapshot.set(Collections.emptyList());
    }

    /**
     * Only GET and HEAD are handled. Other methods, unparsable URLs, requests with no match, and
     * any IOException or RuntimeException while the response is built all return null.
     */
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        if (request == null) {
            return null;
        }
        String method = request.getMethod();
        if (!"GET".equalsIgnoreCase(method) && !"HEAD".equalsIgnoreCase(method)) {
            return null;
        }

        URI uri;
        try {
            // The platform Uri is converted through its string form, so java.net.URI parsing rules
            // decide what counts as valid.
            uri = request.getUrl() == null ? null : new URI(request.getUrl().toString());
        } catch (URISyntaxException exception) {
            return null;
        }
        if (uri == null) {
            return null;
        }
        ResolvedFile resolved = resolve(uri);
        if (resolved == null) {
            return null;
        }
        try {
            return createResponse(resolved.file, method, request.getRequestHeaders());
        } catch (IOException | RuntimeException exception) {
            return null;
        }
    }

    /**
     * The first mapping that matches decides the result. If its file is missing or unreadable, the
     * result is null and shorter prefixes are not tried: with mappings "/a/" and "/a/b/", the
     * request "/a/b/x.js" never falls back to the "/a/" directory.
     */
    public ResolvedFile resolve(URI uri) {
        if (uri == null || uri.getHost() == null || uri.getRawPath() == null) {
            return null;
        }
        for (Mapping mapping : snapshot.get()) {
            if (!mapping.matches(uri)) {
                continue;
            }
            File file = mapping.resolve(uri);
            return file == null || !file.isFile() || !file.canRead() ? null : new ResolvedFile(mapping.prefix, file);
        }
        return null;
    }

    /**
     * Takes a file: URI or an absolute path and canonicalizes it. The directory must already exist
     * when the mappings are registered.
     */
    private static File canonicalDirectory(String directory) throws IOException {
        if (directory == null || directory.isEmpty()) {
            throw new IllegalArgumentException("mapping directory is required");
        }
        File candidate;
        if (directory.startsWith("file:")) {
            try {
                URI uri = new URI(directory);
                if (!"file".equalsIgnoreCase(uri.getScheme()) || uri.getRawQuery() != null || uri.getRawFragment() != null) {
                    throw new IllegalArgumentException("mapping directory must be a local file URI");
                }
                candidate = new File(uri);
            } catch (URISyntaxException | IllegalArgumentException exception) {
                throw new IllegalArgumentException("mapping directory is not a valid file URI", exception);
            }
        } else {
            candidate = new File(directory);
            if (!candidate.isAbsolute()) {
                throw new IllegalArgumentException("mapping directory must be an absolute path or file URI");
            }
        }
        File canonicalDirectory = candidate.getCanonicalFile();
        if (!canonicalDirectory.isDirectory()) {
            throw new IllegalArgumentException("mapping directory does not exist or is not a directory");
        }
        return canonicalDirectory;
    }

    /**
     * Assumes the path starts and ends with "/", which create checks first. Stripping both slashes
     * turns "/a/b/" into "a/b". The "/" case is tested first because substring(1, 0) would throw.
     */
    private static boolean isSafePrefixPath(String rawPath) {
        return "/".equals(rawPath) || decodeSafeRelativeSegments(rawPath.substring(1, rawPath.length() - 1)) != null;
    }

    /**
     * The -1 split limit keeps trailing empty segments, so "js/" and "a//b" are rejected. Each
     * segment is decoded once and then rejected if it is "." or "..", or contains a decoded "%"
     * (double encoding such as %252e), NUL, a backslash or a slash (from %2F), or has a
     * drive-letter form such as "C:". Any rejection makes the whole result null.
     */
    public static List<String> decodeSafeRelativeSegments(String rawPath) {
        if (rawPath == null || rawPath.isEmpty() || rawPath.startsWith("/")) {
            return null;
        }
        String[] rawSegments = rawPath.split("/", -1);
        List<String> segments = new ArrayList<>(rawSegments.length);
        for (String rawSegment : rawSegments) {
            if (rawSegment.isEmpty()) {
                return null;
            }
            String segment;
            try {
                segment = decodePercentEncodedOnce(rawSegment);
            } catch (IllegalArgumentException exception) {
                return null;
            }
            if (
                segment.isEmpty() ||
                ".".equals(segment) ||
                "..".equals(segment) ||
                segment.indexOf('%') >= 0 ||
                segment.indexOf('\0') >= 0 ||
                segment.indexOf('\\') >= 0 ||
                segment.indexOf('/') >= 0 ||
                (segment.length() >= 2 && Character.isLetter(segment.charAt(0)) && segment.charAt(1) == ':')
            ) {
                return null;
            }
            segments.add(segment);
        }
        return segments;
    }

    /**
     * Builds a byte array: each %XX becomes one byte, and every other character adds its UTF-8
     * bytes. A strict UTF-8 decode follows, so "caf%C3%A9" gives "café", while a lone "%C3" is
     * malformed and throws IllegalArgumentException.
     */
    private static String decodePercentEncodedOnce(String value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(value.length());
        int index = 0;
        while (index < value.length()) {
            char character = value.charAt(index);
            if (character == '%') {
                // Needs two characters after the "%": for "a%4", index 1 plus 2 reaches the length
                // 3, so the escape is incomplete.
                if (index + 2 >= value.length()) {
                    throw new IllegalArgumentException("incomplete percent escape");
                }
                int high = Character.digit(value.charAt(index + 1), 16);
                int low = Character.digit(value.charAt(index + 2), 16);
                if (high < 0 || low < 0) {
                    throw new IllegalArgumentException("invalid percent escape");
                }
                bytes.write((high << 4) | low);
                index += 3;
            } else {
                int codePoint = value.codePointAt(index);
                byte[] encoded = new String(Character.toChars(codePoint)).getBytes(StandardCharsets.UTF_8);
                bytes.write(encoded, 0, encoded.length);
                index += Character.charCount(codePoint);
            }
        }
        try {
            return StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes.toByteArray()))
                .toString();
        } catch (CharacterCodingException exception) {
            throw new IllegalArgumentException("path is not valid UTF-8", exception);
        }
    }

    /**
     * An HTTPS URL with no explicit port uses 443, so an omitted port and ":443" compare as equal.
     */
    private static int getEffectivePort(URI uri) {
        return uri.getPort() >= 0 ? uri.getPort() : 443;
    }

    /**
     * With a 1000-byte file and "Range: bytes=100-199", the result is 206 with Content-Range
     * "bytes 100-199/1000" and Content-Length 100, and the stream is skipped to byte 100 and
     * capped at 100 bytes. HEAD gets the same headers with an empty body.
     */
    private static WebResourceResponse createResponse(File file, String method, Map<String, String> requestHeaders) throws IOException {
        long fileLength = file.length();
        ByteRange range = ByteRange.parse(header(requestHeaders, "Range"), fileLength);
        if (range == ByteRange.UNSATISFIABLE) {
            Map<String, String> headers = responseHeaders(fileLength);
            headers.put("Content-Range", "bytes */" + fileLength);
            headers.put("Content-Length", "0");
            return new WebResourceResponse(
                mimeType(file.getName()),
                null,
                416,
                "Range Not Satisfiable",
                headers,
                EMPTY_STREAM
            );
        }

        long start = range == null ? 0 : range.start;
        long length = range == null ? fileLength : range.length();
        Map<String, String> headers = responseHeaders(length);
        int status = range == null ? 200 : 206;
        String reason = range == null ? "OK" : "Partial Content";
        if (range != null) {
            headers.put("Content-Range", "bytes " + range.start + "-" + range.end + "/" + fileLength);
        }

        InputStream inputStream = EMPTY_STREAM;
        if (!"HEAD".equalsIgnoreCase(method)) {
            // The file is opened only when a body is sent. It is closed here if skipping fails,
            // because until the response is returned nothing else holds it.
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                skipFully(fileInputStream, start);
            } catch (IOException exception) {
                fileInputStream.close();
                throw exception;
            }
            inputStream = new BoundedInputStream(fileInputStream, length);
        }
        return new WebResourceResponse(mimeType(file.getName()), null, status, reason, headers, inputStream);
    }

    /**
     * Returns a new mutable map on each call so that callers can add Content-Range. Any origin may
     * read the response, the range headers are exposed to page scripts, caching is disabled, and
     * MIME sniffing is turned off.
     */
    private static Map<String, String> responseHeaders(long contentLength) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Access-Control-Allow-Origin", "*");
        headers.put("Access-Control-Allow-Methods", "GET, HEAD");
        headers.put("Access-Control-Expose-Headers", "Accept-Ranges, Content-Length, Content-Range");
        headers.put("Accept-Ranges", "bytes");
        headers.put("Cache-Control", "no-store");
        headers.put("Content-Length", Long.toString(contentLength));
        headers.put("X-Content-Type-Options", "nosniff");
        return headers;
    }

    /**
     * Looks up the header name without regard to case; if the map holds more than one casing, the
     * first one found wins.
     */
    private static String header(Map<String, String> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (name.equalsIgnoreCase(header.getKey())) {
                return header.getValue();
            }
        }
        return null;
    }

    /**
     * The platform guess comes first; the extension checks below apply only when it returns null,
     * and everything else falls back to application/octet-stream.
     */
    private static String mimeType(String name) {
        String type = URLConnection.guessContentTypeFromName(name);
        if (type != null) {
            return type;
        }
        String lowerName = name.toLowerCase(Locale.ROOT);
        if (lowerName.endsWith(".js") || lowerName.endsWith(".mjs")) {
            return "text/javascript";
        }
        if (lowerName.endsWith(".css")) {
            return "text/css";
        }
        if (lowerName.endsWith(".json") || lowerName.endsWith(".map")) {
            return "application/json";
        }
        if (lowerName.endsWith(".wasm")) {
            return "application/wasm";
        }
        if (lowerName.endsWith(".svg")) {
            return "image/svg+xml";
        }
        if (lowerName.endsWith(".woff")) {
            return "font/woff";
        }
        if (lowerName.endsWith(".woff2")) {
            return "font/woff2";
        }
        return "application/octet-stream";
    }

    /**
     * skip may return 0 before the end of the file, so reading a single byte tells a stalled skip
     * apart from end of file. Reaching end of file before the range start throws IOException.
     */
    private static void skipFully(InputStream inputStream, long bytesToSkip) throws IOException {
        while (bytesToSkip > 0) {
            long skipped = inputStream.skip(bytesToSkip);
            if (skipped <= 0) {
                if (inputStream.read() == -1) {
                    throw new IOException("unexpected end of file");
                }
                skipped = 1;
            }
            bytesToSkip -= skipped;
        }
    }
}
