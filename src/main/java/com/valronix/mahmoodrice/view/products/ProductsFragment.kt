/*
 * Shows the products screen: it observes ProductsViewModel state, writes the description, rebuilds
 * a grid of product cards and shows a shimmer while loading. Two buttons navigate to the recipe
 * list and the video category list. The binding is created in onCreateView and must exist before
 * onViewCreated starts observing.
 */
package com.valronix.mahmoodrice.view.products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import androidx.navigation.fragment.findNavController
import com.valronix.mahmoodrice.R
import com.valronix.mahmoodrice.base.BaseFragment
import com.valronix.mahmoodrice.data.model.Product
import com.valronix.mahmoodrice.databinding.ItemProductBinding
import com.valronix.mahmoodrice.databinding.ProductsFragmentBinding
import com.bumptech.glide.Glide
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProductsFragment : BaseFragment() {

    private lateinit var binding: ProductsFragmentBinding
    private val viewModel: ProductsViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = ProductsFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navController = findNavController()

        // Tied to viewLifecycleOwner so updates stop once the view is destroyed; each emission
        // redraws the whole screen, including the grid.
        viewModel.state.observe(viewLifecycleOwner) {
            binding.productDescription.text = it.description
            fillProducts(binding.productList, it.products)

            // The shimmer is visible and animated only while loading; otherwise it is stopped and
            // taken out of layout with GONE.
            if (it.loading) {
                binding.shimmer.visibility = View.VISIBLE
                binding.shimmer.startShimmer()
            } else {
                binding.shimmer.stopShimmer()
                binding.shimmer.visibility = View.GONE
            }
        }

        binding.allRecipes.setOnClickListener {
            navController.navigate(R.id.action_productsFragment_to_recipeListFragment)
        }
        binding.videoRecipes.setOnClickListener {
            navController.navigate(R.id.action_productsFragment_to_videoCategoryListFragment)
        }
    }

    private fun fillProducts(productList: GridLayout, products: Array<Product>) {
        // Old cards are cleared first, so repeated emissions replace the grid instead of
        // appending; an empty array leaves it empty.
        productList.removeAllViewsInLayout()
        for (product in products) {
            // Passing false for attachToParent gives the card GridLayout params without adding it;
            // addView below adds it explicitly.
            val productBinding = ItemProductBinding.inflate(LayoutInflater.from(productList.context), productList, false)
            productBinding.name.text = product.name
            productBinding.desc.text = product.description
            productBinding.weight.text = product.weight

            Glide.with(productList)
                .load(product.image)
                .into(productBinding.preview)
            productList.addView(productBinding.root)
        }
    }
}
