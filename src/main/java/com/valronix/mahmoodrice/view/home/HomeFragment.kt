/*
 * Works as the app's hub screen. Each time its view is created, it asks HomeViewModel whether a
 * language has been set, and if not, it opens the language dialog first. Every button is then
 * wired to one navigation action out of this screen. All of them go through navigateSafely on a
 * single NavController, looked up once per view.
 */
package com.valronix.mahmoodrice.view.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.valronix.mahmoodrice.R
import com.valronix.mahmoodrice.databinding.HomeFragmentBinding
import com.valronix.mahmoodrice.utils.navigateSafely
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Navigates the user to the subscreens of the app
 */
class HomeFragment : Fragment() {

    private lateinit var binding: HomeFragmentBinding
    private val viewModel: HomeViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HomeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller is fetched once and captured by every listener below, so all navigation
        // from this screen uses the same graph and back stack.
        val controller = findNavController()

        // Each time the home screen is shown, check the language settings
        if(viewModel.checkLanguageSettings().not()){
            // onViewCreated runs again whenever the view is recreated, such as when returning from
            // another screen. So the dialog keeps reappearing until the cache reports a configured
            // language.
            controller.navigateSafely(R.id.action_homeFragment_to_languageDialog)
        }

        // The listeners navigate by raw action ID rather than through HomeFragmentDirections. Each
        // ID must be an action defined from this destination in the navigation graph.
        binding.homeAboutButton.setOnClickListener {
            controller.navigateSafely(R.id.action_homeFragment_to_aboutFragment)
        }
        binding.homeProductsButton.setOnClickListener {
            controller.navigateSafely(R.id.action_homeFragment_to_productsFragment)
        }
        binding.homeContactButton.setOnClickListener {
            controller.navigateSafely(R.id.action_homeFragment_to_contactFragment)
        }
        binding.homeLotteryButton.setOnClickListener {
            controller.navigateSafely(R.id.action_homeFragment_to_raffleFragment)
        }
        binding.homeRecipeButton.setOnClickListener {
            controller.navigateSafely(R.id.action_homeFragment_to_recipeCategoryListFragment)
        }
        binding.homeSettingsButton.setOnClickListener {
            controller.navigateSafely(R.id.action_homeFragment_to_settingsFragment)
        }
        binding.homeVerificationButton.setOnClickListener {
            controller.navigateSafely(R.id.action_homeFragment_to_QRScannerFragment)
        }
        binding.homeReportButton.setOnClickListener {
            controller.navigateSafely(R.id.action_homeFragment_to_reportCategoryListFragment)
        }
    }
}
