/*
 * Exposes the device image library to JavaScript as a Capacitor plugin: permission status, a
 * throttled list of the newest images with base64 JPEG thumbnails, single images re-encoded as
 * full-size base64 JPEG, and a picker activity launched for a result. getPhotos checks
 * hasReadImagePermission, then a 2-second throttle, then checkForNewPhotos, which compares the ten
 * newest MediaStore IDs with lastTopPhotosIds. fetchPhotos rewrites that same list, so the next
 * check compares against what was just returned. showPhotoPicker stores the clamped JPEG quality
 * and the picker ID in fields that getOriginalImageBase64 and sendPhotoPickerEvent read later, so
 * both follow the most recent picker call. load stores the instance in a static field, which
 * getInstance returns.
 */
package com.elroren.plugin;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Only two places reject a call: getPhoto when id is missing, and showPhotoPicker when the
 * activity class cannot be found; other failures come back as an error field in a resolved result.
 */
@CapacitorPlugin(name = "Photo")
public class PhotoPlugin extends Plugin {

    // 静态实例，用于在Activity中访问
    private static PhotoPlugin instance;
    
    /**
     * Holds up to ten IDs of the newest images, newest first, as last recorded by
     * checkForNewPhotos or fetchPhotos. It starts empty, so the first non-forced check reports a
     * change whenever the library holds at least one image, and reports no change for an empty
     * library.
     */
    private ArrayList<String> lastTopPhotosIds = new ArrayList<>();
    // 上次检查新照片的时间戳
    private long lastCheckTimestamp = 0;
    // 最小检查间隔（毫秒）
    private static final long MIN_CHECK_INTERVAL = 2000;
    // 默认图片压缩质量
    private static final int DEFAULT_QUALITY = 90;
    /**
     * Used only for full-size images in getOriginalImageBase64; it stays 90 until showPhotoPicker
     * sets it. Thumbnails ignore it.
     */
    private int currentQuality = DEFAULT_QUALITY;
    /**
     * Every photoPickerEvent carries this value; each showPhotoPicker call overwrites it, so after
     * a second picker call, events are tagged with the second call's ID.
     */
    private String currentPickerId = "";

    // Intent Extras常量 - 由PhotoPickerActivity使用
    public static final String EXTRA_MAX_SELECTION = "maxSelection";
    /**
     * Key under which the picker activity receives the list of IDs to preselect.
     */
    public static final String EXTRA_INITIAL_SELECTED_IDS = "initialSelectedIds";
    public static final String EXTRA_CAMERA_PHOTO_URI = "cameraPhotoUri";
    public static final String EXTRA_SELECTED_PHOTOS = "selectedPhotos";
    
    // 私有常量
    private static final String EXTRA_PICKER_ID = "pickerId";

    /**
     * On Android 14+, selected-photos-only access also counts as permission, so later queries run
     * but see only the images the user granted.
     */
    private boolean hasReadImagePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14+ (API 34+)
            boolean hasImages = getContext().checkSelfPermission(android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            boolean hasVisualSelected = getContext().checkSelfPermission(android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;
            
            return hasImages || hasVisualSelected;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ (API 33+)
            return getContext().checkSelfPermission(android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        } else {
            // Android 12及以下
            return getContext().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Maps the same version-dependent checks to one of four strings: granted, limited (Android 14+
     * selected-photos access only), denied, or prompt.
     */
    @PluginMethod
    public void checkReadPermissions(PluginCall call) {
        JSObject ret = new JSObject();
        String permissionStatus = "prompt";
        
        // 首次使用时显示权限申请对话框
        boolean isFirstTime = !getActivity().getPreferences(android.content.Context.MODE_PRIVATE).getBoolean("photo_permission_requested", false);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14+
            boolean hasImages = getContext().checkSelfPermission(android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            boolean hasVisualSelected = getContext().checkSelfPermission(android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;
            
            // Full access is tested first, so a user holding both permissions is reported as
            // granted, not limited.
            if (hasImages) {
                permissionStatus = "granted";
            } else if (hasVisualSelected) {
                permissionStatus = "limited";
            } else if (!isFirstTime) {
                permissionStatus = "denied";
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+
            boolean hasImages = getContext().checkSelfPermission(android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            
            if (hasImages) {
                permissionStatus = "granted";
            } else if (!isFirstTime) {
                permissionStatus = "denied";
            }
        } else {
            // Android 12及以下
            boolean hasStorage = getContext().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            
            if (hasStorage) {
                permissionStatus = "granted";
            } else if (!isFirstTime) {
                permissionStatus = "denied";
            }
        }
        
        ret.put("status", permissionStatus);
        ret.toString();
        call.resolve(ret);
    }

    /**
     * Resolves every outcome. An empty photos array can mean throttled, unchanged, no permission
     * or failure; when the list was actually checked, hasUpdated tells unchanged apart from a
     * fresh list.
     */
    @PluginMethod
    public void getPhotos(PluginCall call) {
        JSObject ret = new JSObject();
        JSArray photosArray = new JSArray();

        // Without permission the call resolves with an error string instead of rejecting, and no
        // query runs.
        if (!hasReadImagePermission()) {
            ret.put("photos", photosArray);
            ret.put("error", "Permission denied");
            ret.put("hasNewPhotos", false);
            call.resolve(ret);
            return;
        }

        try {
            boolean forceReload = call.getBoolean("force", false);
            // lastCheckTimestamp starts at 0, so the first call always passes the throttle.
            // Example: a non-forced call 1500 ms after the last check returns empty, because 1500
            // < 2000.
            long currentTime = System.currentTimeMillis();
            
            // 如果不是强制加载且距离上次检查时间小于最小间隔，则返回空
            if (!forceReload && (currentTime - lastCheckTimestamp < MIN_CHECK_INTERVAL)) {
                ret.put("photos", photosArray);
                ret.put("hasNewPhotos", false);
                ret.put("error", null);
                call.resolve(ret);
                return;
            }

            // 检查是否有新照片
            // 如果是强制加载，直接返回加载到的照片，不做检查
            // 如果不是强制加载，则检查是否有新照片
            boolean needUpdate = forceReload || checkForNewPhotos();
            
            // Set only once a call gets past the throttle, forced calls included. Throttled calls
            // therefore do not extend the window, while a forced call restarts it for non-forced
            // callers.
            lastCheckTimestamp = currentTime;

            // 如果不需要更新，直接返回空结果以减少数据传输
            if (!needUpdate) {
                // Here an empty list means the newest ten are unchanged, not that the library is
                // empty.
                ret.put("photos", photosArray);
                ret.put("hasUpdated", false);
                ret.put("error", null);
                call.resolve(ret);
                return;
            }

            // 需要更新时，获取照片列表
            photosArray = fetchPhotos(call); // 提取出的通用方法
            ret.put("photos", photosArray);
            ret.put("hasUpdated", true);
            ret.put("error", null);

        } catch (Exception e) {
            Log.e("PhotoPlugin", "Error getting photos: " + e.getMessage());
            // Any exception after the permission check resolves with an empty list and the
            // exception message.
            ret.put("photos", new JSArray());
            ret.put("hasUpdated", false);
            ret.put("error", e.getMessage());
        }
        
        call.resolve(ret);
    }
    
    /**
     * Reads only the IDs of the ten most recently added images. The ordered list is compared with
     * lastTopPhotosIds, so an insertion, deletion or reordering within the top ten counts as a
     * change, while changes further down go unnoticed. The list is overwritten on every successful
     * run, so two back-to-back calls with no library change return true and then false.
     */
    private boolean checkForNewPhotos() {
        try {
            Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Images.Media._ID};
            String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
            
            Cursor cursor = getContext().getContentResolver().query(
                queryUri,
                projection,
                null,
                null,
                sortOrder
            );
            
            ArrayList<String> currentTopPhotosIds = new ArrayList<>();
            
            // A null cursor leaves the list empty, which matches an empty stored list and reports
            // no change.
            if (cursor != null) {
                int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int checkCount = 10; // 检查最新的10张照片来确定是否有变化
                
                for (int i = 0; cursor.moveToNext() && i < checkCount; i++) {
                    currentTopPhotosIds.add(String.valueOf(cursor.getLong(idColumn)));
                }
                
                cursor.close();
            }
            
            // 比较最新照片的ID列表是否有变化
            boolean hasNewPhotos = !currentTopPhotosIds.equals(lastTopPhotosIds);
            // The equals test just made is order-sensitive: [5,4,3] compared with [5,4] or with
            // [4,5,3] both count as new.
            lastTopPhotosIds = currentTopPhotosIds;
            
            return hasNewPhotos;
        } catch (Exception e) {
            // An exception before the assignment above leaves lastTopPhotosIds as it was, so the
            // next check compares against the older list.
            Log.e("PhotoPlugin", "Error checking for new photos: " + e.getMessage());
            return true; // 出错时假设有新照片，确保能加载
        }
    }
    
    /**
     * Reads up to limit (default 10) newest images with thumbnails and records the first 10 IDs.
     * The next checkForNewPhotos then compares against this fetch. A limit of 0 or less returns
     * no photos but still stores the first 10 IDs. On an exception, whatever was collected so far is
     * returned.
     */
    private JSArray fetchPhotos(PluginCall call) {
        JSArray photosArray = new JSArray();
        
        try {
            Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.DATE_ADDED
            };
            String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
            int limit = call.getInt("limit", 10);
            
            Cursor cursor = getContext().getContentResolver().query(
                queryUri,
                projection,
                null,
                null,
                sortOrder
            );
            
            // On an empty library moveToFirst fails, so lastTopPhotosIds keeps its earlier value.
            if (cursor != null && cursor.moveToFirst()) {
                int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                int sizeColumn = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                int widthColumn = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
                int heightColumn = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
                
                // 记录最新的照片ID，用于下次比较
                ArrayList<String> topPhotosIds = new ArrayList<>();
                int photoCount = 0;
                
                // The count is tested before each row, and the cursor advances only after a row is
                // added. The cursor therefore ends on the first unread row, or past the last one,
                // which is where the top-up loop below resumes. Example: limit 3 with 20 images
                // reads rows 0–2; the top-up then adds rows 3–9, recording ten IDs.
                while (photoCount < limit) {
                    JSObject photo = new JSObject();
                    
                    // 添加照片元数据
                    long photoId = cursor.getLong(idColumn);
                    String idString = String.valueOf(photoId);
                    photo.put("id", idString);
                    
                    // 如果是最新的几张照片，记录ID
                    if (photoCount < 10) {
                        topPhotosIds.add(idString);
                    }
                    
                    photo.put("name", cursor.getString(nameColumn));
                    photo.put("size", cursor.getLong(sizeColumn));
                    photo.put("width", cursor.getInt(widthColumn));
                    photo.put("height", cursor.getInt(heightColumn));
                    
                    // 获取缩略图并转换为base64 URI
                    Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(photoId));
                    // The URI's last segment is the numeric ID, which getThumbnailBase64 parses
                    // back out.
                    String base64Data = getThumbnailBase64(imageUri);
                    // A failed thumbnail still adds an entry, with an empty data string, so the
                    // array holds one entry per row read.
                    if (base64Data != null) {
                        photo.put("data", base64Data);
                    } else {
                        photo.put("data", "");
                    }
                    
                    photosArray.put(photo);
                    photoCount++;
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
                
                // Record up to 10 IDs even when limit is smaller, to match checkForNewPhotos.
                while (topPhotosIds.size() < 10 && !cursor.isAfterLast()) {
                    // This is skipped when the main loop ran off the end, since the cursor is then
                    // after the last row.
                    topPhotosIds.add(String.valueOf(cursor.getLong(idColumn)));
                    cursor.moveToNext();
                }
                
                // 更新lastTopPhotosIds以记录当前最新的照片ID
                lastTopPhotosIds = topPhotosIds;
                
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("PhotoPlugin", "Error fetching photos: " + e.getMessage());
        }
        
        return photosArray;
    }

    /**
     * Returns metadata plus the whole image re-encoded as JPEG at currentQuality. An ID that
     * matches no row resolves with an object that has neither photo nor error set.
     */
    @PluginMethod
    public void getPhoto(PluginCall call) {
        JSObject ret = new JSObject();

        if (!hasReadImagePermission()) {
            ret.put("photo", null);
            ret.put("error", "Permission denied");
            call.resolve(ret);
            return;
        }

        String id = call.getString("id");

        // A missing id is the only case that rejects.
        if (id == null) {
            call.reject("id is null");
            return;
        }

        try {
            Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.DATE_ADDED
            };
            String selection = MediaStore.Images.Media._ID + " = ?";
            String[] selectionArgs = {id};

            String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";

            Cursor cursor = getContext().getContentResolver().query(
                queryUri,
                projection,
                selection,
                selectionArgs,
                sortOrder
            );

            if (cursor != null && cursor.moveToFirst()) {
                int nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                int sizeColumn = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                int widthColumn = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
                int heightColumn = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
                int dateAddedColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);

                JSObject photo = new JSObject();
                photo.put("id", id);
                photo.put("name", cursor.getString(nameColumn));
                photo.put("size", cursor.getLong(sizeColumn));
                photo.put("width", cursor.getInt(widthColumn));
                photo.put("height", cursor.getInt(heightColumn));

                // 获取原始图片并转换为base64 URI
                Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                // Decodes the full file rather than a thumbnail, so memory use grows with the
                // image's pixel count.
                String base64Data = getOriginalImageBase64(imageUri);
                if (base64Data != null) {
                    photo.put("data", base64Data);
                } else {
                    photo.put("data", "");
                }

                ret.put("photo", photo);
                ret.put("error", null);
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("PhotoPlugin", "Error getting photo by id: " + e.getMessage());
            // On failure, photo is an empty object rather than the null used in the permission
            // branch.
            ret.put("photo", new JSObject());
            ret.put("error", e.getMessage());
        }

        call.resolve(ret);
    }

    /**
     * Decodes at full resolution and re-encodes as JPEG at currentQuality, so the returned bytes
     * differ from the stored file even for JPEG sources. It returns null on a failed decode or any
     * exception, and every caller turns that into an empty data string.
     */
    private String getOriginalImageBase64(Uri imageUri) {
        try {
            // 配置图片解码选项
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            
            // 加载原始图片
            Bitmap bitmap;
            // try-with-resources closes the stream before compression, which needs only the
            // decoded bitmap.
            try (InputStream inputStream = getContext().getContentResolver().openInputStream(imageUri)) {
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            }
            
            if (bitmap == null) return null;
            
            // 转换为base64
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            
            // 使用当前设置的质量进行压缩
            bitmap.compress(Bitmap.CompressFormat.JPEG, currentQuality, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            
            // 回收Bitmap以释放内存
            bitmap.recycle();
            
            // NO_WRAP produces a single line with no data: prefix.
            return Base64.encodeToString(byteArray, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("PhotoPlugin", "Error converting original image to base64: " + e.getMessage());
            return null;
        }
    }

    // 将Uri转换为base64 URI的辅助方法
    private String getThumbnailBase64(Uri imageUri) {
        // Parses the ID from the URI and asks MediaStore for a MINI_KIND thumbnail. Only if that
        // call throws does it fall back to a sampled decode; a null returned without an exception
        // goes straight to the null result.
        try {
            String lastPathSegment = imageUri.getLastPathSegment();
            // A non-numeric segment throws NumberFormatException, which the outer catch turns into
            // null.
            if (lastPathSegment == null) return null;

            // 使用高效的获取缩略图方法
            long imageId = Long.parseLong(lastPathSegment);
            
            // 使用系统自带方法获取缩略图，性能更好
            Bitmap thumbnail = null;
            
            try {
                // 优先使用系统方法获取缩略图
                thumbnail = MediaStore.Images.Thumbnails.getThumbnail(
                    getContext().getContentResolver(),
                    imageId,
                    MediaStore.Images.Thumbnails.MINI_KIND,
                    null
                );
            } catch (Exception e) {
                // 如果直接获取失败，使用优化方法生成缩略图
                thumbnail = getEfficientThumbnail(imageUri);
            }
            
            if (thumbnail == null) return null;
            
            // 转换为base64
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality is fixed at 60 for thumbnails; currentQuality is not used.
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            
            // 回收Bitmap以释放内存
            thumbnail.recycle();
            
            // 转换为base64并返回
            return Base64.encodeToString(byteArray, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("PhotoPlugin", "Error converting to base64: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * 高效生成缩略图，使用采样率减少内存使用
     */
    private Bitmap getEfficientThumbnail(Uri imageUri) {
        // Reads the file in two passes. The first reads only the dimensions; the second decodes
        // with a power-of-two sample size that brings the longer side close to 192 px.
        try {
            // 第一次解码，只获取图片尺寸
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            
            try (ParcelFileDescriptor fileDescriptor = getContext().getContentResolver().openFileDescriptor(imageUri, "r")) {
                if (fileDescriptor != null) {
                    BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
                }
            }
            
            // 计算采样率，以接近目标尺寸
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            
            // 目标是生成192x192左右的缩略图
            int thumbnailSize = 192;
            // The sample size stays 1 when the bounds are unknown (outWidth/outHeight are -1 after
            // a failed header read), so the second pass decodes at full size.
            int sampleSize = 1;
            
            // Example: 4000x3000 gives max(ceil(15.6), ceil(20.8)) = 21, and highestOneBit(21) =
            // 16, giving 250x187. Rounding down keeps the result at or above roughly 192 px, under
            // about 384.
            if (imageHeight > 0 && imageWidth > 0) {
                // 计算采样率，确保缩略图不会太大
                sampleSize = Math.max(
                    (int) Math.ceil(imageHeight / (float) thumbnailSize),
                    (int) Math.ceil(imageWidth / (float) thumbnailSize)
                );
                
                // 确保采样率是2的幂
                sampleSize = Integer.highestOneBit(sampleSize);
            }
            
            // 第二次解码，加载缩小版本
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;  // 使用更小内存的格式
            
            // 增加内存优化选项
            options.inDither = true;  // 使用抖动减少颜色深度损失
            options.inScaled = true;  // 启用缩放，减少内存使用
            options.inPurgeable = true;  // 允许系统在内存压力下回收内存
            options.inInputShareable = true;  // 允许共享输入位图
            
            // The first descriptor was closed by its try block, so the second pass opens a new
            // one.
            try (ParcelFileDescriptor fileDescriptor = getContext().getContentResolver().openFileDescriptor(imageUri, "r")) {
                if (fileDescriptor != null) {
                    return BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
                }
            }
        } catch (Exception e) {
            Log.e("PhotoPlugin", "Error generating efficient thumbnail: " + e.getMessage());
        }
        // Reached when the second descriptor is null or an exception was logged.
        return null;
    }

    /**
     * Quality and pickerId are stored in fields before the launch, so they persist after this call
     * and apply to later full-size image reads and picker events.
     */
    @PluginMethod
    public void showPhotoPicker(final PluginCall call) {
        // 获取参数，未传入时使用默认值
        int maxSelection = call.getInt("maxSelection", 9);
        currentQuality = call.getInt("quality", DEFAULT_QUALITY);
        // Clamped to 0–100: 150 becomes 100 and -5 becomes 0.
        currentQuality = Math.min(100, currentQuality); // 确保不超过100
        currentQuality = Math.max(0, currentQuality);   // 确保不低于0
        
        // 记录当前使用的pickerId
        currentPickerId = call.getString("pickerId", "");
        
        // getString coerces each element to a string. If an element cannot be read, the IDs read
        // before it are kept and the rest are dropped.
        JSONArray initialSelectedIdsArray = call.getArray("selectedIds");
        ArrayList<String> initialSelectedIds = new ArrayList<>();
        
        // 转换初始选中的ID列表
        if (initialSelectedIdsArray != null) {
            try {
                for (int i = 0; i < initialSelectedIdsArray.length(); i++) {
                    initialSelectedIds.add(initialSelectedIdsArray.getString(i));
                }
            } catch (Exception e) {
                Log.e("PhotoPlugin", "Error parsing selectedIds: " + e.getMessage());
            }
        }

        // 直接启动PhotoPickerActivity
        try {
            // 使用字符串方式查找类，避免直接引用class
            Class<?> photoPickerClass = Class.forName("com.elroren.space.photopicker.PhotoPickerActivity");
            // The activity is looked up by name at run time, so the plugin compiles without it; if
            // the class is absent, the call is rejected.
            Intent intent = new Intent(getContext(), photoPickerClass);
            intent.putExtra(EXTRA_MAX_SELECTION, maxSelection);
            intent.putStringArrayListExtra(EXTRA_INITIAL_SELECTED_IDS, initialSelectedIds);
            
            // 传递pickerId到Activity
            intent.putExtra(EXTRA_PICKER_ID, currentPickerId);
            
            // Capacitor sends the result to the @ActivityCallback method with this name, so the
            // string must stay in step with handlePhotoPickerResult.
            startActivityForResult(call, intent, "handlePhotoPickerResult");
        } catch (ClassNotFoundException e) {
            Log.e("PhotoPlugin", "PhotoPickerActivity not found: " + e.getMessage());
            call.reject("PhotoPickerActivity not found");
        }
    }
    
    /**
     * Every outcome resolves. Cancellation shows only in the cancelled flag, and IDs the activity
     * put under selectedIds are returned even then.
     */
    @ActivityCallback
    private void handlePhotoPickerResult(PluginCall call, ActivityResult result) {
        if (call == null) {
            return;
        }
        
        JSObject ret = new JSObject();
        JSONArray selectedIds = new JSArray();
        
        // 处理返回结果
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            ArrayList<String> receivedIds = result.getData().getStringArrayListExtra("selectedIds");
            
            // 将选中的ID列表添加到返回结果中
            if (receivedIds != null) {
                for (String id : receivedIds) {
                    selectedIds.put(id);
                }
            }
            
            ret.put("selectedIds", selectedIds);
            ret.put("cancelled", false);
        } else {
            // 处理取消或其它结果
            if (result.getData() != null) {
                ArrayList<String> cancelledIds = result.getData().getStringArrayListExtra("selectedIds");
                if (cancelledIds != null) {
                    for (String id : cancelledIds) {
                        selectedIds.put(id);
                    }
                }
            }
            ret.put("selectedIds", selectedIds);
            ret.put("cancelled", true);
        }
        
        call.resolve(ret);
    }
    
    // 根据照片ID获取照片信息
    private JSObject getPhotoInfoById(String photoId) {
        // Does the same lookup as getPhoto and adds mimeType. It returns null instead of resolving
        // when no row matches or anything throws, and closes the cursor on both the found and the
        // not-found path.
        try {
            Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.MIME_TYPE
            };
            String selection = MediaStore.Images.Media._ID + " = ?";
            String[] selectionArgs = {photoId};

            Cursor cursor = getContext().getContentResolver().query(
                queryUri,
                projection,
                selection,
                selectionArgs,
                null
            );

            if (cursor != null && cursor.moveToFirst()) {
                JSObject photoInfo = new JSObject();
                
                int nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                int sizeColumn = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                int widthColumn = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
                int heightColumn = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
                int mimeTypeColumn = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
                
                photoInfo.put("id", photoId);
                photoInfo.put("name", cursor.getString(nameColumn));
                photoInfo.put("size", cursor.getLong(sizeColumn));
                photoInfo.put("width", cursor.getInt(widthColumn));
                photoInfo.put("height", cursor.getInt(heightColumn));
                photoInfo.put("mimeType", cursor.getString(mimeTypeColumn));
                
                // 获取原始图片数据并转换为base64
                Uri imageUri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
                    photoId
                );
                String base64Data = getOriginalImageBase64(imageUri);
                if (base64Data != null) {
                    photoInfo.put("data", base64Data);
                } else {
                    photoInfo.put("data", "");
                }
                
                cursor.close();
                return photoInfo;
            }
            
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("PhotoPlugin", "Error getting photo info by id: " + e.getMessage());
        }
        
        return null;
    }
    
    // 根据URI获取照片信息
    private JSObject getPhotoInfoByUri(Uri photoUri) {
        // Reads the whole stream into memory and encodes the bytes unchanged, with no JPEG
        // re-encode; only the header is decoded, for width and height. The id comes from the
        // current time, so two calls in the same millisecond share one, and the name is always
        // camera_photo.jpg.
        try {
            // 获取文件名、大小等信息
            ContentResolver contentResolver = getContext().getContentResolver();
            InputStream inputStream = contentResolver.openInputStream(photoUri);
            
            if (inputStream == null) return null;
            
            // 读取输入流到字节数组
            int bytesAvailable = inputStream.available();
            byte[] buffer = new byte[bytesAvailable];
            inputStream.read(buffer);
            inputStream.close();
            
            // 获取尺寸信息
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            
            // 解码图片获取尺寸
            BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
            // Bytes that are not a decodable image leave width and height at -1.
            int width = options.outWidth;
            int height = options.outHeight;
            
            // 转换为base64字符串
            String base64Data = Base64.encodeToString(buffer, Base64.NO_WRAP);
            String mimeType = contentResolver.getType(photoUri);
            
            // 构建照片信息对象
            JSObject photoInfo = new JSObject();
            photoInfo.put("id", "camera_" + System.currentTimeMillis());
            photoInfo.put("name", "camera_photo.jpg");
            photoInfo.put("size", bytesAvailable);
            photoInfo.put("width", width);
            photoInfo.put("height", height);
            // Falls back to image/jpeg when the resolver reports no type.
            photoInfo.put("mimeType", mimeType != null ? mimeType : "image/jpeg");
            photoInfo.put("data", base64Data);
            
            return photoInfo;
        } catch (Exception e) {
            Log.e("PhotoPlugin", "Error getting photo info by uri: " + e.getMessage());
            return null;
        }
    }

    // 发送事件到JavaScript
    public void sendPhotoPickerEvent(String eventType, JSObject data) {
        // Emits photoPickerEvent with the data under photo, and without retention, so listeners
        // that attach later do not receive it.
        JSObject eventData = new JSObject();
        eventData.put("type", eventType);
        eventData.put("photo", data);
        
        // 确保事件携带正确的pickerId
        eventData.put("pickerId", this.currentPickerId);
        
        notifyListeners("photoPickerEvent", eventData);
    }

    @Override
    public void load() {
        super.load();
        
        // Only the most recently loaded instance is kept; getInstance returns null until load has
        // run.
        instance = this;
    }

    /**
     * 获取插件实例
     */
    public static PhotoPlugin getInstance() {
        return instance;
    }
}
