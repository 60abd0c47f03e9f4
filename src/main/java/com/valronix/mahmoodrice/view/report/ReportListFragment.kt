/*
 * Shows one category's reports. The category argument is passed as the Koin parameter when the
 * view model is built. Each state replaces the adapter's rows and sets the shimmer. A tap opens
 * the report's url in whatever app handles ACTION_VIEW.
 */
package com.valronix.mahmoodrice.view.report

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.valronix.mahmoodrice.base.TextListAdapter
import com.valronix.mahmoodrice.base.TextListFragment
import com.valronix.mahmoodrice.data.model.Report
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Lists the reports of the "category" argument by title; a click opens the report's address.
 */
class ReportListFragment : TextListFragment() {

    private val viewModel: ReportViewModel by viewModel {
        // The argument must be a ReportCategory; anything else fails when Koin builds
        // ReportViewModel.
        parametersOf(requireArguments().getSerializable("category"))
    }
    private val adapter = TextListAdapter<Report>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.adapter = adapter
        adapter.setOnClick { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.url))) }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            adapter.setData(state.reports)
            showLoading(state.loading)
        }
    }
}
