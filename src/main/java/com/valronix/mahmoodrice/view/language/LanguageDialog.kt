/*
 * A bottom sheet that lists the languages and, on a tap, stores the chosen code through the view
 * model and recreates the host activity so the new locale takes effect. The binding is created in
 * onCreateView and must exist before onViewCreated attaches the adapter and click handler.
 */
package com.valronix.mahmoodrice.view.language

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valronix.mahmoodrice.databinding.LanguageDialogBinding
import com.valronix.mahmoodrice.utils.setup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class LanguageDialog : BottomSheetDialogFragment() {

    private lateinit var binding: LanguageDialogBinding

    private val viewModel: LanguageViewModel by viewModel()

    private val adapter = LanguageAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LanguageDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.list.adapter = adapter
        binding.list.setup()

        // The language is stored before recreate(), so the rebuilt activity reads the new value;
        // if the fragment is detached, activity is null and nothing is recreated.
        adapter.onClick = {
            Log.d("asd", it)
            viewModel.setLanguage(it)
            dismissAllowingStateLoss()
            activity?.recreate()
        }

    }

}
