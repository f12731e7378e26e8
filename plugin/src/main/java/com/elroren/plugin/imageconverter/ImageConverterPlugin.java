/*
 * Converts a base64-encoded HEIC image into a base64 JPEG for the Capacitor web layer and passes
 * any other image through untouched. convertHeicToJpeg decodes the input and asks isHeic to sniff
 * the container header. Only a HEIC match decodes and re-encodes the pixels, and the call resolves
 * with the image and a converted flag.
 */
package com.elroren.plugin.imageconverter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.ByteArrayOutputStream;

@CapacitorPlugin(name = "ImageConverter")
public class ImageConverterPlugin extends Plugin {

    @PluginMethod
    public void convertHeicToJpeg(PluginCall call) {
        String base64 = call.getString("base64");
        if (base64 == null || base64.isEmpty()) {
            call.reject("Missing base64 parameter");
            return;
        }

        byte[] bytes;
        try {
            bytes = Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            call.reject("Invalid base64 data");
            return;
        }

        // Non-HEIC data is returned as the caller's original string with converted set to false,
        // so it is never re-encoded.
        if (!isHeic(bytes)) {
            JSObject ret = new JSObject();
            ret.put("base64", base64);
            ret.put("converted", false);
            call.resolve(ret);
            return;
        }

        // BitmapFactory returns null when the platform cannot decode the data, and that is
        // reported as a rejection.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            call.reject("Failed to decode HEIC image");
            return;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality 100 favours fidelity over size; the bitmap is recycled once its pixels are in
        // the stream.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        bitmap.recycle();

        // NO_WRAP yields a single-line string with no inserted newlines.
        String resultBase64 = Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
        JSObject ret = new JSObject();
        ret.put("base64", resultBase64);
        ret.put("converted", true);
        call.resolve(ret);
    }

    private boolean isHeic(byte[] bytes) {
        if (bytes.length < 12) return false;
        // ISO BMFF layout: "ftyp" box type at offset 4, major brand at offset 8
        String ftyp = new String(bytes, 4, 4);
        if (!"ftyp".equals(ftyp)) return false;
        // Example: bytes 4 to 7 reading ftyp and bytes 8 to 11 reading heic return true; any brand
        // not listed returns false.
        String brand = new String(bytes, 8, 4);
        return "heic".equals(brand)
                || "heix".equals(brand)
                || "hevc".equals(brand)
                || "hevx".equals(brand)
                || "mif1".equals(brand)
                || "msf1".equals(brand);
    }
}
