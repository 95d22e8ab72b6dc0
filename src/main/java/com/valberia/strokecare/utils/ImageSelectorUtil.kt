package com.valberia.strokecare.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * 图片选择 (PictureSelector)
 */
class ImageSelectorUtil private constructor() {

    companion object {
        private val singleton: ImageSelectorUtil by lazy { ImageSelectorUtil() }

        fun getInstance(): ImageSelectorUtil = singleton
    }

    /**
     * Opens the gallery for one image. The picked image comes back compressed (compressPath holds
     * a JPEG in the cache dir, which the web page's file upload reads); cancelling reports null.
     * An image that could not be compressed is left out, so the page gets null rather than a crash.
     * A null activity opens nothing and reports nothing.
     */
    fun userCardOpenGallery(activity: Activity?, listener: CallbackListener) {
        activity ?: return
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(1)
            .setImageEngine(BitmapImageEngine)
            .setCompressEngine(JpegCompressEngine)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    listener.onGalleryResult(result?.filterTo(ArrayList<LocalMedia?>()) { !it.compressPath.isNullOrEmpty() })
                }

                override fun onCancel() {
                    listener.onGalleryResult(null)
                }
            })
    }

    interface CallbackListener {
        fun onGalleryResult(result: ArrayList<LocalMedia?>?)
        fun onCameraResult(result: ArrayList<LocalMedia?>?)
    }

    /**
     * Loads images with BitmapFactory, sampled down to the requested or view size. Decoding runs
     * on the calling (UI) thread and nothing is cached, which is enough for a one-image picker.
     */
    private object BitmapImageEngine : ImageEngine {
        private const val GRID_SIZE = 240

        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            val size = maxOf(imageView.width, imageView.height, context.resources.displayMetrics.widthPixels)
            show(context, url, imageView, size, size)
        }

        override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
            show(context, url, imageView, maxWidth, maxHeight)
        }

        override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
            show(context, url, imageView, GRID_SIZE, GRID_SIZE)
        }

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            show(context, url, imageView, GRID_SIZE, GRID_SIZE)
        }

        override fun pauseRequests(context: Context) {
        }

        override fun resumeRequests(context: Context) {
        }

        private fun show(context: Context, url: String, imageView: ImageView, reqWidth: Int, reqHeight: Int) {
            val bitmap = decodeSampled(context, url, reqWidth, reqHeight)
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap)
            } else {
                imageView.setImageDrawable(null)
            }
        }
    }

    /**
     * Re-encodes each picked image as a JPEG in cacheDir/picture_compress, off the UI thread, halved
     * while half of either side is still 1280 px or more, so each side ends under 2560 px (a
     * 1920x1080 photo stays 1920x1080). An image that cannot be decoded reports no compressed path,
     * so the selection still completes.
     */
    private object JpegCompressEngine : CompressFileEngine {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 80

        override fun onStartCompress(context: Context, source: ArrayList<Uri>, call: OnKeyValueResultCallbackListener?) {
            val appContext = context.applicationContext
            val main = Handler(Looper.getMainLooper())
            Thread {
                for (uri in source) {
                    // PictureSelector keys each item by its available path: the content:// string,
                    // or the plain file path.
                    val key = if (uri.scheme == "content") uri.toString() else (uri.path ?: uri.toString())
                    val out = try {
                        compress(appContext, key)
                    } catch (e: Exception) {
                        LogUtils.e("ImageSelectorUtil: compress failed for $key", e)
                        null
                    }
                    main.post { call?.onCallback(key, out) }
                }
            }.start()
        }

        private fun compress(context: Context, path: String): String? {
            val bitmap = decodeSampled(context, path, MAX_SIDE, MAX_SIDE) ?: return null
            val dir = File(context.cacheDir, "picture_compress")
            dir.mkdirs()
            val file = File(dir, "IMG_${System.currentTimeMillis()}_${Integer.toHexString(path.hashCode())}.jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
            bitmap.recycle()
            return file.absolutePath
        }
    }
}

private fun openStream(context: Context, path: String): InputStream? {
    return if (path.startsWith("content://") || path.startsWith("file://")) {
        context.contentResolver.openInputStream(Uri.parse(path))
    } else {
        File(path).takeIf { it.isFile }?.inputStream()
    }
}

/**
 * Decodes path (a file path or a content:// / file:// URI) with a power-of-two sample size so the
 * result is not much larger than reqWidth x reqHeight; null when it cannot be read or decoded.
 */
private fun decodeSampled(context: Context, path: String, reqWidth: Int, reqHeight: Int): Bitmap? {
    return try {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        val stream = openStream(context, path) ?: return null
        stream.use { BitmapFactory.decodeStream(it, null, bounds) }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        if (reqWidth > 0 && reqHeight > 0) {
            while (bounds.outWidth / (sample * 2) >= reqWidth || bounds.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2
            }
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        openStream(context, path)?.use { BitmapFactory.decodeStream(it, null, options) }
    } catch (e: Exception) {
        LogUtils.e("ImageSelectorUtil: cannot decode $path", e)
        null
    }
}
