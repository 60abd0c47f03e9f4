// Stand-in for the code scanner library (com.budiyev.android.codescanner), which no registry here
// serves, with only the members this app calls. It takes preview frames from the platform camera,
// decodes them with ZXing in the chosen formats, and hands each decoded Result to the decode
// callback on the main thread until stopPreview() or releaseResources().
package com.budiyev.android.codescanner

import android.content.Context
import android.hardware.Camera
import android.os.Handler
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer

fun interface DecodeCallback {
    fun onDecoded(result: Result)
}

@Suppress("DEPRECATION")
class CodeScanner(context: Context, private val view: CodeScannerView) {

    var formats: List<BarcodeFormat> = ALL_FORMATS

    private var decodeCallback: DecodeCallback? = null
    private var camera: Camera? = null
    private val mainHandler = Handler(context.mainLooper)

    val isPreviewActive: Boolean
        get() = camera != null

    fun setDecodeCallback(callback: DecodeCallback?) {
        decodeCallback = callback
    }

    fun startPreview() {
        if (camera != null) return
        val camera = Camera.open() ?: return
        this.camera = camera
        val reader = MultiFormatReader().apply {
            setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to formats))
        }
        camera.setPreviewDisplay(view.holder)
        camera.setPreviewCallback { data, cam ->
            val size = cam.parameters.previewSize
            // NV21 frames start with the luminance plane, which is all ZXing needs.
            val source = PlanarYUVLuminanceSource(
                data, size.width, size.height, 0, 0, size.width, size.height, false
            )
            val result = try {
                reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
            } catch (e: ReaderException) {
                null
            } finally {
                reader.reset()
            }
            if (result != null) mainHandler.post {
                if (this.camera === cam) decodeCallback?.onDecoded(result)
            }
        }
        camera.startPreview()
    }

    fun stopPreview() {
        val camera = camera ?: return
        this.camera = null
        camera.setPreviewCallback(null)
        camera.stopPreview()
        camera.release()
    }

    /** Here the preview alone holds the camera, so this is the same as stopPreview(). */
    fun releaseResources() = stopPreview()

    companion object {
        @JvmField
        val ALL_FORMATS: List<BarcodeFormat> = BarcodeFormat.values().toList()
    }
}
