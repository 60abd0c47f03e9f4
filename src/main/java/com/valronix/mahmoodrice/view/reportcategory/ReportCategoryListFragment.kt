/*
 * Lists the report categories from ReportCategoryViewModel and navigates when a row is tapped. The
 * tapped category is passed serialized under "category", the key ReportListFragment reads back.
 * Each state replaces the adapter's rows and sets the shimmer.
 */
package com.valronix.mahmoodrice.view.reportcategory

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.valronix.mahmoodrice.R
import com.valronix.mahmoodrice.base.TextListAdapter
import com.valronix.mahmoodrice.base.TextListFragment
import com.valronix.mahmoodrice.data.model.ReportCategory
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Lists the report categories; a click opens the category's reports.
 */
class ReportCategoryListFragment : TextListFragment() {

    private val viewModel: ReportCategoryViewModel by viewModel()
    /**
     * The adapter belongs to the fragment and outlives each view; TextListFragment detaches it
     * from the list in onDestroyView.
     */
    private val adapter = TextListAdapter<ReportCategory>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.adapter = adapter
        adapter.setOnClick {
            // This is called directly rather than through navigateSafely, so a navigation
            // exception here is not caught.
            findNavController().navigate(
                R.id.action_reportCategoryListFragment_to_reportListFragment,
                bundleOf("category" to it)
            )
        }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            adapter.setData(state.categories)
            showLoading(state.loading)
        }
    }
}
