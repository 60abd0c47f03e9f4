/*
 * Shows a camera preview that decodes barcodes and shows what the server says about each scanned
 * code. When the view is created, the camera permission is checked. If it is granted, a
 * CodeScanner is built on binding.camera and its preview started; if not, the permission is
 * requested, and a grant repeats the check. Each decoded text goes to QRScannerViewModel.validate
 * and stops the preview, so one code is verified at a time. The view model's state drives every
 * view, and the verify button clears the result and restarts the preview.
 */
package com.valronix.mahmoodrice.view.scanner

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.valronix.mahmoodrice.R
import com.valronix.mahmoodrice.base.BaseFragment
import com.valronix.mahmoodrice.databinding.QrScannerFragmentBinding
import com.budiyev.android.codescanner.CodeScanner
import com.bumptech.glide.Glide
import org.koin.androidx.viewmodel.ext.android.viewModel

class QRScannerFragment : BaseFragment() {

    /**
     * Koin supplies the view model, so it outlives view recreation and its state is observed again
     * by each new view.
     */
    private val viewModel: QRScannerViewModel by viewModel()
    private lateinit var binding: QrScannerFragmentBinding
    private lateinit var codeScanner: CodeScanner
    /**
     * True when the preview was running at the last onPause, so onResume knows whether to restart
     * it.
     */
    private var previewReleased = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = QrScannerFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        checkPermissions(view.context)

        viewModel.state.observe(viewLifecycleOwner) { state ->
                val verifyResult = state.result
                // Only a result whose status is true counts as a success; a null result or a
                // status of false or null falls to the error branch.
                if (verifyResult?.status == true){
                    binding.result.isVisible = false
                    binding.successContainer.isVisible = true
                    binding.successResult.text = verifyResult.message
                    // Only the first product of the list is shown.
                    verifyResult.product?.firstOrNull()?.let {
                        binding.title.text = it.name
                        binding.desc.text = it.description
                        binding.weight.text = it.weight

                        Glide.with(view).load(it.image).into(binding.productPreview)
                    }
                } else{
                    binding.successContainer.isVisible = false
                    binding.result.isVisible = true
                    // With no result, as after clean or while loading, the text is empty.
                    binding.result.text = state.result?.message ?: ""
                }

                binding.verifyButton.isEnabled = !state.loading
                // Example: State(loading = true, result = null) disables the button and shows
                // "verify"; once a result arrives, the button is enabled again and shows "scan
                // again".
                binding.verifyButton.text = if (state.result != null) getString(R.string.scan_again) else getString(R.string.verify)
                binding.loading.isVisible = state.loading
        }

        binding.verifyButton.setOnClickListener {
           // This lasts only until the state posted by clean arrives, because the observer then
           // sets isEnabled from loading.
           binding.verifyButton.isEnabled = false
            viewModel.clean()
            // Without the camera permission there is no scanner yet, so the permission is asked for
            // again.
            if (this::codeScanner.isInitialized) startScan() else checkPermissions(it.context)
        }
    }

    private fun checkPermissions(context: Context) {
        val hasPermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PERMISSION_GRANTED

        if (hasPermission) {
            createScanner(context)
            startScan()
        } else {
            // CAMERA_PERMISSION is the request code matched in onRequestPermissionsResult.
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == CAMERA_PERMISSION && grantResults.firstOrNull() == PERMISSION_GRANTED) {
            // A grant runs the whole check again, which creates the scanner and starts the preview.
            // A denial asks no more.
            context?.let { checkPermissions(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts only a preview that onPause released, so a shown result waits for the verify
        // button.
        if (previewReleased) startScan()
    }

    override fun onPause() {
        // Leaving the screen or the app gives the camera back.
        if (this::codeScanner.isInitialized) {
            // A preview already stopped by a decode leaves this false, so a result stays on screen
            // after resume.
            previewReleased = codeScanner.isPreviewActive
            codeScanner.releaseResources()
        }
        super.onPause()
    }

    private fun startScan() {
        codeScanner.startPreview()
    }

    private fun createScanner(context: Context) {
        // A recreated view gets a scanner of its own, bound to its binding.camera; the one before it
        // is released first, so only one scanner ever holds the camera.
        if (this::codeScanner.isInitialized) {
            codeScanner.releaseResources()
        }
        codeScanner = CodeScanner(context, binding.camera)

        // Decoding is not limited to QR codes; every format the library supports is accepted.
        codeScanner.formats = CodeScanner.ALL_FORMATS
        codeScanner.setDecodeCallback {
            viewModel.validate(it.text)

            // Stopping here keeps the same code from being decoded again while its verification
            // runs.
            codeScanner.stopPreview()
        }
    }

    companion object {
        const val CAMERA_PERMISSION = 12312
    }
}
