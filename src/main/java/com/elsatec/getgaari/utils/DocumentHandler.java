/*
 * Gathers helpers for picking, storing and converting document images and PDFs: requesting the
 * camera permission, opening a FishBun album or building Pix picker options, compressing images,
 * copying a picked PDF into the app cache, rendering a PDF's first page to an image, and deleting
 * files. Copied PDFs and rendered images both go to a "documents" folder under the cache
 * directory; getFileFromPDF names files by random UUID, getBitmapPath by a caller-given name.
 * getBitmapPath depends on getBitmap, which depends on openFile. Failures are mostly printed and
 * turned into a null or unchanged result rather than thrown.
 */
package com.elsatec.getgaari.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.fxn.pix.Options;
import com.elsatec.getgaari.R;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.UUID;

public class DocumentHandler {

    public static final int CAMERA_REQUEST = 1888;
    /**
     * Request code sent with the camera permission request so the caller's result callback can
     * recognise it.
     */
    public static final int CAMERA_PERMISSION_CODE = 100;

    public String getPhotoPath(File f) {
        return f.getAbsolutePath();
    }

    /**
     * Returns true only if CAMERA is already granted; otherwise it starts the system request on
     * API 23+ and returns false immediately, so the caller must wait for the result callback
     * rather than proceed.
     */
    public boolean checkCameraPermission(Context ctx, Activity act) {
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Camera permission is not granted. Request it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                act.requestPermissions(new String[]{Manifest.permission.CAMERA},
                        CAMERA_PERMISSION_CODE);
            }
            // Return false to indicate that the permission is not granted yet.
            return false;
        }
        // Return true to indicate that the permission is already granted.
        return true;
    }

    /**
     * Same as the Activity version, but the request goes through the Fragment, so the result
     * arrives in the Fragment's callback.
     */
    public boolean checkCameraPermission(Context ctx, Fragment frag) {
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Camera permission is not granted. Request it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                frag.requestPermissions(new String[]{Manifest.permission.CAMERA},
                        CAMERA_PERMISSION_CODE);
            }
            // Return false to indicate that the permission is not granted yet.
            return false;
        }
        // Return true to indicate that the permission is already granted.
        return true;
    }

    /**
     * Opens the FishBun album requiring between 1 and max images; the selection is delivered later
     * through the Activity's result callback, not returned here.
     */
    public void openGallery(Activity act, int max) {
        FishBun.with(act)
                .setImageAdapter(new GlideAdapter())
                .setMaxCount(max)
                .setMinCount(1)
                .setActionBarColor(Color.parseColor("#0091EA"), Color.parseColor("#034ECD"),
                        false)
                .setActionBarTitleColor(Color.parseColor("#ffffff"))
                .setAllViewTitle("All")
                .setActionBarTitle("Gallery")
                .textOnImagesSelectionLimitReached("selected")
                .textOnNothingSelected("Nothing Selected")
                .setSelectCircleStrokeColor(Color.parseColor("#0091EA"))
                .startAlbum();
    }

    /**
     * Fragment variant with the upper limit fixed at 5 images.
     */
    public void openGallery(Fragment frag) {
        FishBun.with(frag)
                .setImageAdapter(new GlideAdapter())
                .setMaxCount(5)
                .setMinCount(1)
                .setActionBarColor(Color.parseColor("#0091EA"), Color.parseColor("#034ECD"),
                        false)
                .setActionBarTitleColor(Color.parseColor("#ffffff"))
                .setAllViewTitle("All")
                .setActionBarTitle("Gallery")
                .textOnImagesSelectionLimitReached("selected")
                .textOnNothingSelected("Nothing Selected")
                .setSelectCircleStrokeColor(Color.parseColor("#0091EA"))
                .startAlbum();
    }

    /**
     * Re-encodes at quality 80 through Compressor; on any failure it falls back to the original
     * file, so the caller cannot tell from the result whether compression happened.
     */
    public File getCompressedImageFile(Context context, File f) {
        File compressedImageFile;
        try {
            compressedImageFile = new Compressor(context).setQuality(80)
                    .compressToFile(f);
        } catch (Exception e) {
            compressedImageFile = f;
            e.printStackTrace();
        }
        return compressedImageFile;
    }

    /**
     * Copies the content behind a picked URI to cache/documents/<uuid>.pdf and returns that file,
     * or null if opening or copying fails.
     */
    public File getFileFromPDF(Context context, Uri data) {
        String id = UUID.randomUUID().toString();

        // mkdir creates only the last level, which is enough because the cache directory itself
        // already exists.
        File dir = new File(context.getCacheDir().getPath() + File.separator + "documents");
        if (!dir.exists())
            dir.mkdir();
        File output = new File(dir, id + ".pdf");

        try {
            // Files and Paths need API 26 (O); older devices use the manual copy loop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try (InputStream in =
                             context.getContentResolver().openInputStream(data)) {
                    // Files.copy fails if the target exists; the random UUID name keeps it from
                    // colliding with an earlier copy.
                    Files.copy(in, Paths.get(output.getPath()));
                }
            } else {
                copy(context, data, output);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return output;
    }

    /**
     * Streams srcUri into dstFile in 1 KB chunks, creating or overwriting it; both streams close
     * even on error, and IOExceptions reach the caller.
     */
    public static void copy(Context context, Uri srcUri, File dstFile) throws IOException {
        try (InputStream inputStream = context.getContentResolver().openInputStream(srcUri)) {
            try (OutputStream outputStream = new FileOutputStream(dstFile)) {
                int read;
                byte[] bytes = new byte[1024];

                // read returns -1 at end of stream and returns 0 only for an empty buffer, so > 0
                // ends the loop exactly at end of input.
                while ((read = inputStream.read(bytes)) > 0) {
                    outputStream.write(bytes, 0, read);
                }
            }
        }
    }

    public String getBitmapPath(Context context, String path, String file) {
        String imagePath = null;
        File imgFile = new File(path);
        if (imgFile.exists()) {
            File dir = new File(context.getCacheDir().getPath() + File.separator + "documents");
            if (!dir.exists())
                dir.mkdir();
            File mypath = new File(dir, file + ".jpg");

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(mypath);
                Bitmap bitmap = getBitmap(context, imgFile);

                // Encodes as PNG, where the quality value is ignored, into the .jpg-named file; a
                // null bitmap from getBitmap throws here, and the catch leaves imagePath null.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                imagePath = mypath.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the file handle whether or not compress succeeded.
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imagePath;
    }

    /**
     * Deletes whichever of the two paths are non-null and exist; returns true when at least one
     * existed before deletion was attempted, independent of delete()'s own result.
     */
    public boolean deletePDF(String path_pdf, String path_thumb) {
        boolean isDeleted = false;
        if (path_pdf != null) {
            File pdf = new File(path_pdf);
            if (pdf.exists()) {
                pdf.delete();
                isDeleted = true;
            }
        }

        if (path_thumb != null) {
            File thumbnail = new File(path_thumb);
            if (thumbnail.exists()) {
                thumbnail.delete();
                isDeleted = true;
            }
        }

        return isDeleted;
    }

    public boolean deleteThumbnail(String path) {
        boolean isDeleted = false;
        // Unlike deletePDF, a null path is not checked, and new File(null) throws
        // NullPointerException.
        File f = new File(path);
        if (f.exists()) {
            f.delete();
            isDeleted = true;
        }
        return isDeleted;
    }

    public Options getOptions(Context context, ArrayList<String> preSelectedUrls,
                              int max, int reqCode) {
        // reqCode comes back with the Pix result, so a caller with several pickers can tell which
        // one returned.
        return Options.init()
                .setRequestCode(reqCode)                                         //Request code for activity results
                .setCount(max)                                                   //Number of images to restict selection count
                .setFrontfacing(false)                                         //Front Facing camera on start
                .setExcludeVideos(true)                                       //Option to exclude videos
                .setPreSelectedUrls(preSelectedUrls)                               //Pre selected Image Urls
                .setPath(context.getString(R.string.app_name) + " Documents")         //Custom Path For media Storage
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);     //Lock the picker to portrait
    }

    /**
     * Changes only the EXIF orientation tag, not the pixels: 90, 180 and 270 map to their ROTATE
     * constants, and any other angle, such as 0 or -90, resets to NORMAL. The tag is absolute, so
     * calling with 90 twice leaves 90, not 180.
     */
    public void rotateImage(String path, int angle) {
        File file = new File(path);
        try {
            ExifInterface exif = new ExifInterface(file.getPath());
            switch (angle) {
                case 90:
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
                    break;
                case 180:
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_180));
                    break;
                case 270:
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
                    break;
                default:
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
            }
            // Rewrites the file in place; without it the change stays in memory. An IOException,
            // for example on an unsupported format, is printed and leaves the file as it was.
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders page 0 at its size in points, one pixel per point, into an RGB_565 bitmap with no
     * alpha; an A4 page of 595×842 points gives a 595×842 bitmap. Returns null on IOException.
     */
    public Bitmap getBitmap(Context mContext, File file) {
        PdfiumCore pdfiumCore = new PdfiumCore(mContext);
        Bitmap bmp = null;
        try {
            PdfDocument pdf = pdfiumCore.newDocument(openFile(file));
            // The page must be opened before its size can be read or the page rendered.
            pdfiumCore.openPage(pdf, 0);
            int pageWidth = pdfiumCore.getPageWidthPoint(pdf, 0);
            int pageHeight = pdfiumCore.getPageHeightPoint(pdf, 0);
            bmp = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.RGB_565);

            // Start x and y are 0 and the size equals the bitmap's, so the page fills the whole
            // bitmap.
            pdfiumCore.renderPageBitmap(pdf, bmp, 0, 0, 0, pageWidth, pageHeight);
            // Frees the native document; the rendered bitmap stays usable afterwards.
            pdfiumCore.closeDocument(pdf); // important!

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Opens read-only and returns null instead of throwing when the file is missing.
     */
    public static ParcelFileDescriptor openFile(File file) {
        try {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
