/*
 * Fetches a token from another installed app's service and stores it in the holder of a
 * DeviceIdResult. requestToken binds to an explicit component and waits on connectedLatch before
 * reading remoteService. transactToken then sends this app's package name, a hex digest of its
 * first signing certificate and a request string in one Binder transaction, and returns the reply
 * string. The service is unbound after every bind that succeeded.
 */
package ms.bd.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.Parcel;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;

public final class RemoteTokenFetcher {
   public final Context context;
   /**
    * Count of 1 and never reset. Once released, later waits return at once, so a second
    * requestToken on the same instance does not wait for a new connection.
    */
   public final CountDownLatch connectedLatch;
   public RemoteTokenService remoteService;
   /**
    * Cached after it is first computed. A null result, from missing signatures or a digest
    * failure, is computed again on the next call because the check is for null.
    */
   public String signatureHash;
   public final TokenServiceConnection connection;

   public RemoteTokenFetcher(Context context) {
      String message = (String)CallDispatcher.a(16777217, 0, 0L, "", new byte[]{});
      this.connection = new TokenServiceConnection(this);
      this.context = context;
      this.connectedLatch = new CountDownLatch(1);
   }

   /**
    * Does nothing when the target package is not installed. On the main thread it throws
    * IllegalStateException, because the wait below would block the looper that delivers service
    * connection callbacks.
    */
   public final void requestToken(DeviceIdResult result) {
      if (ClientInfoHolder.isPackageInstalled(this.context, (String)CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}))) {
         if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException((String)CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}));
         } else {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName((String)CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}), (String)CallDispatcher.a(16777217, 0, 0L, "", new byte[]{})));
            intent.setAction((String)CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}));
            boolean bound = false;

            try {
               // Flag 1 is Context.BIND_AUTO_CREATE. When the bind is refused, bound is still
               // false, so finally skips unbinding.
               boolean connected = this.context.bindService(intent, this.connection, 1);
               if (!connected) {
                  return;
               }

               bound = true;
               // Blocks until the service connection delivers the binder
               this.connectedLatch.await();
               // remoteService can still be null after the latch opens; in that case appId is left
               // unchanged.
               RemoteTokenService tokenService = this.remoteService;
               if (tokenService != null) {
                  final String token = this.transactToken(tokenService, (String)CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}));
                  result.holder.appId = token;
               }
            } catch (Throwable e) {
               // Any failure, including an interrupted wait, is swallowed and appId keeps its
               // earlier value, while finally still unbinds.
               String message = (String)CallDispatcher.a(16777217, 0, 0L, "", new byte[]{});
            } finally {
               if (bound) {
                  this.context.unbindService(this.connection);
               }
            }

         }
      }
   }

   public final String transactToken(RemoteTokenService remoteTokenService, String token) {
      String packageName = this.context.getPackageName();
      if (this.signatureHash == null) {
         String hex = null;

         Signature[] sigs = null;
         try {
            // Looks up this app's own package with GET_SIGNATURES; a failure leaves sigs null, and
            // the hash stays null.
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            sigs = packageInfo.signatures;
         } catch (Exception e) {
         }

         // Hex digest of the first signing certificate
         if (sigs != null && sigs.length > 0) {
            byte[] firstSig = sigs[0].toByteArray();
            try {
               MessageDigest digest = MessageDigest.getInstance((String)CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}));
               if (digest != null) {
                  byte[] rawDigest = digest.digest(firstSig);
                  StringBuilder sb = new StringBuilder();
                  int value = 0;
                  // Each byte is masked to 0 to 255 and OR'd with 256, so toHexString always gives
                  // three digits and substring(1, 3) keeps the low two, padded with a zero.
                  // Example: byte 0x0A becomes 0x10A, then "10a", then "0a".
                  for (byte b : rawDigest) {
                     value = b;
                     value &= 255;
                     value |= 256;
                     sb.append(Integer.toHexString(value).substring(1, 3));
                  }

                  hex = sb.toString();
               }
            } catch (Exception ex) {
               hex = null;
            }
         }

         this.signatureHash = hex;
      }

      String hash = this.signatureHash;
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      String response;
      try {
         data.writeInterfaceToken((String)CallDispatcher.a(16777217, 0, 0L, "", new byte[]{}));
         data.writeString(packageName);
         data.writeString(hash);
         data.writeString(token);
         // Code 1 carries the package name, hash and token in that order. The service's reply
         // string is the result, and any exception, including one rethrown by readException, makes
         // the result null.
         remoteTokenService.binder.transact(1, data, reply, 0);
         reply.readException();
         response = reply.readString();
      } catch (Exception e) {
         String message = (String)CallDispatcher.a(16777217, 0, 0L, "", new byte[]{});
         response = null;
      } finally {
         data.recycle();
         reply.recycle();
      }
      return response;
   }
}
