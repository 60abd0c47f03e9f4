/*
 * Declares a Koin dependency graph: shared singletons plus a view model factory for each screen.
 * Most view models take one dependency resolved by type from this graph. The video recipe and
 * report view models also take a category that the caller passes at injection. Koin must be
 * started with an Android context, because two singletons are built from it.
 */
package com.valronix.mahmoodrice.di

import com.valronix.mahmoodrice.data.api.MahmoodRiceRepository
import com.valronix.mahmoodrice.data.model.ReportCategory
import com.valronix.mahmoodrice.data.model.VideoCategory
import com.valronix.mahmoodrice.utils.Cache
import com.valronix.mahmoodrice.utils.RemoteConfig
import com.valronix.mahmoodrice.utils.Utils
import com.valronix.mahmoodrice.view.home.HomeViewModel
import com.valronix.mahmoodrice.view.language.LanguageViewModel
import com.valronix.mahmoodrice.view.main.MainViewModel
import com.valronix.mahmoodrice.view.products.ProductsViewModel
import com.valronix.mahmoodrice.view.raffle.RaffleViewModel
import com.valronix.mahmoodrice.view.recipe.RecipeDetailViewModel
import com.valronix.mahmoodrice.view.recipe.RecipeListViewModel
import com.valronix.mahmoodrice.view.report.ReportViewModel
import com.valronix.mahmoodrice.view.reportcategory.ReportCategoryViewModel
import com.valronix.mahmoodrice.view.scanner.QRScannerViewModel
import com.valronix.mahmoodrice.view.settings.SettingsViewModel
import com.valronix.mahmoodrice.view.videorecipe.VideoRecipeListViewModel
import com.valronix.mahmoodrice.view.videorecipecategory.VideoCategoryViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val mainModule = module {
    // Each get() is resolved by type on first request, so each of the four parameter types needs a
    // definition in a loaded module, or resolution fails at runtime.
    single { MahmoodRiceRepository(get(),get(),get(),get()) }
    single { Utils(androidContext()) }
    single { Cache(androidContext()) }
    single { RemoteConfig() }

    viewModel { MainViewModel() }
    viewModel { HomeViewModel(get()) }
    viewModel { ProductsViewModel(get()) }
    viewModel { RaffleViewModel(get()) }
    viewModel { QRScannerViewModel(get()) }
    viewModel { RecipeListViewModel(get()) }
    viewModel { RecipeDetailViewModel(get()) }
    viewModel { LanguageViewModel(get()) }
    viewModel { SettingsViewModel() }
    // Callers must pass a VideoCategory via parametersOf; without it, destructuring the parameters
    // fails.
    viewModel { (category : VideoCategory) -> VideoRecipeListViewModel(category,get()) }
    viewModel { VideoCategoryViewModel(get()) }

    viewModel { ReportCategoryViewModel(get()) }
    viewModel { (category : ReportCategory) -> ReportViewModel(category,get()) }
}
