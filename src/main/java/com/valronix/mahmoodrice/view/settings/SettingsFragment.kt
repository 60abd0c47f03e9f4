/*
 * Settings screen that turns each row of its layout into an action. Four rows hand an action id to
 * the navigation controller, while the rate and recommend rows leave the app through intents. The
 * binding is filled in onCreateView and must exist before onViewCreated wires the listeners, since
 * both read the same lateinit field.
 */
package com.valronix.mahmoodrice.view.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.valronix.mahmoodrice.R
import com.valronix.mahmoodrice.base.BaseFragment
import com.valronix.mahmoodrice.databinding.SettingsFragmentBinding
import com.valronix.mahmoodrice.utils.navigateSafely
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment : BaseFragment() {

    private val viewModel: SettingsViewModel by viewModel()
    /**
     * Assigned in onCreateView; reading it before that throws because it is lateinit.
     */
    private lateinit var binding: SettingsFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SettingsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looked up once and captured by every navigation listener below.
        val controller = findNavController()
        binding.apply {
            about.setOnClickListener {
                controller.navigateSafely(R.id.action_settingsFragment_to_aboutFragment)
            }
            contactUs.setOnClickListener {
                controller.navigateSafely(R.id.action_settingsFragment_to_contactFragment)
            }
            language.setOnClickListener {
                controller.navigateSafely(R.id.action_settingsFragment_to_languageDialog)
            }
            rateUs.setOnClickListener {
                // Package id of the running app, so both store links point at this app's own
                // listing.
                val packageName = view.context.packageName
                // The market: scheme needs an installed store app; without one, startActivity
                // throws ActivityNotFoundException and the catch opens the web page for the same
                // package id instead.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                } catch (ex: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
                }
            }
            recommendUs.setOnClickListener {
                val appName = getString(R.string.app_name)
                val packageName = view.context.packageName
                val sharingIntent = Intent()
                sharingIntent.action = Intent.ACTION_SEND
                // trimIndent strips the shared leading indentation and the blank first and last
                // lines, so the text reads as a title line, an empty line, then the link.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, """
                        Download $appName from Google Play Store
                        
                        https://play.google.com/store/apps/details?id=$packageName
                    """.trimIndent())
                sharingIntent.type = "text/plain"
                // A null title leaves the chooser heading to the system; the chooser offers apps
                // that accept plain text.
                startActivity(Intent.createChooser(sharingIntent, null))
            }
            privacyPolicy.setOnClickListener {
                controller.navigateSafely(R.id.action_settingsFragment_to_privacyPolicyFragment)
            }
        }
    }
}
