/*
 * Provides typed NavDirections for the actions leaving the home destination. Each one wraps a
 * single action ID in an ActionOnlyNavDirections that carries no arguments. The class cannot be
 * instantiated, so callers use the companion functions and pass the result to a NavController.
 */
package com.valronix.mahmoodrice.view.home

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valronix.mahmoodrice.R

/**
 * The private constructor leaves the companion object as the only way to get these directions.
 */
class HomeFragmentDirections private constructor() {
    companion object {
        /**
         * Each function builds a new object on every call, so results can be passed to navigate
         * without sharing state between calls.
         */
        fun actionHomeFragmentToAboutFragment(): NavDirections =
            ActionOnlyNavDirections(
                R.id.action_homeFragment_to_aboutFragment
            )

        fun actionHomeFragmentToProductsFragment(): NavDirections =
            ActionOnlyNavDirections(
                R.id.action_homeFragment_to_productsFragment
            )

        fun actionHomeFragmentToRaffleFragment(): NavDirections =
            ActionOnlyNavDirections(
                R.id.action_homeFragment_to_raffleFragment
            )

        fun actionHomeFragmentToQRScannerFragment(): NavDirections =
            ActionOnlyNavDirections(
                R.id.action_homeFragment_to_QRScannerFragment
            )

        fun actionHomeFragmentToSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(
                R.id.action_homeFragment_to_settingsFragment
            )

        fun actionHomeFragmentToContactFragment(): NavDirections =
            ActionOnlyNavDirections(
                R.id.action_homeFragment_to_contactFragment
            )

        /**
         * The language dialog action sits among the screen actions. HomeFragment triggers this
         * same ID by hand when no language is configured.
         */
        fun actionHomeFragmentToLanguageDialog(): NavDirections =
            ActionOnlyNavDirections(
                R.id.action_homeFragment_to_languageDialog
            )

        fun actionHomeFragmentToRecipeCategoryListFragment(): NavDirections =
            ActionOnlyNavDirections(
                R.id.action_homeFragment_to_recipeCategoryListFragment
            )

        fun actionHomeFragmentToReportCategoryListFragment(): NavDirections =
            ActionOnlyNavDirections(
                R.id.action_homeFragment_to_reportCategoryListFragment
            )
    }
}
