/*
 * Obtains a value from certificate extension data, either locally from a keystore certificate or
 * through a bound remote service. loadOrCreateCertificate makes sure a signing key pair exists
 * under keystoreProvider, then parses its certificate's extension bytes as JSON.
 * querySignatureInfo talks to remoteService through raw Binder transactions: code 3 returns a
 * flag, code 1 is sent when that flag is zero, and code 2 fetches the payload. It casts and uses
 * remoteService directly, so a connection must already have set that field.
 */
package ms.bd.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.RemoteException;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CertificateProvider {
    /**
     * Provider name passed to every KeyStore and KeyPairGenerator lookup in this class.
     */
    public static String keystoreProvider;
    public static final String servicePackage = (String) CallDispatcher.a(16777217, 0, 0L, "",
            new byte[]{});
    public static final String serviceClass = (String) CallDispatcher.a(16777217, 0, 0L, "",
            new byte[]{});
    public static final String serviceAction = (String) CallDispatcher.a(16777217, 0, 0L, "",
            new byte[]{});
    /**
     * Volatile, so a value stored from another thread is seen by querySignatureInfo without
     * locking.
     */
    public static volatile CertificateRemote remoteService = null;
    /**
     * Holds the result of the most recent bindService call.
     */
    public static volatile boolean bound = false;
    public static final CertificateServiceConnection serviceConnection = new CertificateServiceConnection();
    public static boolean initialized = false;

    public static String loadOrCreateCertificate() throws IOException,
            InvalidAlgorithmParameterException,
            KeyStoreException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            CertificateException,
            JSONException {
        boolean hasCertificate = false;
        // Any failure in this probe, including a keystore that cannot load, is swallowed and
        // counts as no certificate, which leads to a new key pair being generated.
        try {
            KeyStore keyStore = KeyStore.getInstance(keystoreProvider);
            keyStore.load(null);
            if (keyStore.getCertificate(
                    (String) CallDispatcher.a(16777217, 0, 0L, "", new byte[]{})) != null) {
                hasCertificate = true;
            }
        } catch (Exception ex) {
        }
        // Create the signing key pair when the keystore holds no certificate for it
        if (!hasCertificate) {
            KeyPairGenerator kp = KeyPairGenerator.getInstance((String) CallDispatcher.a(16777217, 0, 0L, "",
                    new byte[]{}),
                    keystoreProvider);
            // With KeyGenParameterSpec the generated pair is kept by the keystore provider. The
            // returned pair is therefore ignored, and the keystore is reloaded below to read the
            // certificate.
            kp.initialize(new KeyGenParameterSpec.Builder(
                    (String) CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}),
                    KeyProperties.PURPOSE_SIGN)
                    .setDigests((String) CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}))
                    .setSignaturePaddings((String) CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}))
                    .build());
            kp.generateKeyPair();
        }
        // A fresh, reloaded instance is used so that a certificate created by the generation step
        // above is visible.
        KeyStore keyStoreInstance = KeyStore.getInstance(keystoreProvider);
        keyStoreInstance.load(null);

        X509Certificate cert =
                (X509Certificate) keyStoreInstance.getCertificate(
                        (String) CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}));

        // The extension bytes are decoded as text and parsed as a JSON object. A missing key makes
        // getString throw a JSONException to the caller.
        String certStr = new String(CertExtensionParser
                .parseExtensionBytes(cert));
        JSONObject jsonCertInfo = new JSONObject(certStr);
        return jsonCertInfo.getString((String) CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}));
    }

    public static String querySignatureInfo()
            throws RemoteException, CertificateException, JSONException {
        CertificateService service = (CertificateService) remoteService;
        // Each transaction obtains its own pair of parcels and recycles both in finally, so
        // neither leaks when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean ready;
        try {
            data.writeInterfaceToken((String) CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}));
            data.writeInt(0);
            if (!service.binder.transact(3, data, reply, 0)) {
                String descriptor = AbstractBinderService.descriptor;
            }
            // readException rethrows any exception the service wrote before a reply field is read.
            reply.readException();
            // A nonzero int counts as ready; zero causes the code 1 call below before the query.
            ready = reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
        if (!ready) {
            CertificateService initService = (CertificateService) remoteService;
            Parcel initData = Parcel.obtain();
            Parcel initReply = Parcel.obtain();
            try {
                initData.writeInterfaceToken((String) CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}));
                initData.writeInt(0);
                if (!initService.binder.transact(1, initData, initReply, 0)) {
                    String descriptor = AbstractBinderService.descriptor;
                }
                initReply.readException();
                // The int returned by the code 1 call is read and discarded, and the code 2 query
                // follows in either case.
                initReply.readInt();
            } finally {
                initReply.recycle();
                initData.recycle();
            }
        }
        CertificateService queryService = (CertificateService) remoteService;
        Parcel queryData = Parcel.obtain();
        Parcel queryReply = Parcel.obtain();
        ResponseParcel srsp;
        try {
            queryData.writeInterfaceToken((String) CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}));
            queryData.writeInt(0);
            if (!queryService.binder.transact(2, queryData, queryReply, 0)) {
                String descriptor = AbstractBinderService.descriptor;
            }
            queryReply.readException();
            // A nonzero int means a ResponseParcel follows in the reply. It must be built here,
            // before finally recycles the reply.
            if (queryReply.readInt() != 0) {
                srsp = new ResponseParcel(queryReply);
            } else {
                srsp = null;
            }
        } finally {
            queryReply.recycle();
            queryData.recycle();
        }
        // Only a present response with status 0 is decoded; anything else returns
        // ResultCodes.UNAVAILABLE.code.
        if (srsp != null && srsp.status == 0) {
            byte[] response = srsp.payload;
            byte[] lengthBytes = new byte[4];
            System.arraycopy(response, 0, lengthBytes, 0, 4);
            // Payload length is stored little-endian in the first four bytes
            int length = 0;
            for (int index = 0; index < 4; index++) {
                // Example: header bytes 0x10 0x01 0x00 0x00 give 16 + (1 << 8) = 272 bytes of JSON
                // starting at offset 4. The mask 255 stops sign extension of bytes above 0x7F.
                length += (lengthBytes[index] & 255) << index * 8;
            }
            byte[] bytes = new byte[length];
            // A payload shorter than the declared length plus the four-byte header returns INVALID
            // before the copy could overrun it.
            if (response.length < length + 4) {
                return ResultCodes.INVALID.code;
            }
            System.arraycopy(response, 4, bytes, 0, length);
            JSONObject jsonObject = new JSONObject(new String(bytes));
            // If the JSON has the first key, its string is returned directly. Otherwise the first
            // element of an array field is taken as a certificate in text form.
            if (jsonObject.has((String) CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}))) {
                return jsonObject.getString((String) CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}));
            }

            String certStr = null;
            if (jsonObject.has((String) CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}))) {
                JSONArray jsonArray = jsonObject
                        .getJSONArray((String) CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}));
                certStr = jsonArray.getString(0);
            }
            if (certStr == null) {
                return ResultCodes.INVALID.code;
            }
            // The certificate text is parsed by a CertificateFactory and its extension data is
            // decoded the same way as in loadOrCreateCertificate; then one field is returned.
            CertificateFactory certificateFactory = CertificateFactory.
                    getInstance((String) CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}));
            X509Certificate cert = (X509Certificate) certificateFactory.generateCertificate(
                    new ByteArrayInputStream(certStr.getBytes()));
            certStr = new String(
                    CertExtensionParser.parseExtensionBytes(cert));
            jsonObject = new JSONObject(certStr);
            return jsonObject.
                    getString((String) CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}));
        }
        return ResultCodes.UNAVAILABLE.code;
    }

    /**
     * Binds with flag 1 (Context.BIND_AUTO_CREATE) to an explicit component built from
     * servicePackage and serviceClass. A true result only means the bind request was accepted, not
     * that a connection exists yet.
     */
    public static boolean bindService(Context context) {
        Intent intent = new Intent();
        intent.setAction((String) CallDispatcher.a(16777217, 0, 0L, "",
                new byte[]{}));
        String packageName = servicePackage;
        intent.setPackage(packageName);
        intent.setComponent(new ComponentName(packageName, serviceClass));
        bound = context.bindService(intent, serviceConnection, 1);
        return bound;
    }
}
