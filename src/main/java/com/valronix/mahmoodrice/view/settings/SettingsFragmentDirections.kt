/*
 * Builds argument-free navigation directions for the settings screen's outgoing actions; each
 * factory wraps one action id in ActionOnlyNavDirections, which carries that id and an empty
 * arguments bundle.
 */
package com.valronix.mahmoodrice.view.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valronix.mahmoodrice.R

/**
 * The private constructor prevents instances; callers use the companion functions.
 */
public class SettingsFragmentDirections private constructor() {
  public companion object {
    public fun actionSettingsFragmentToContactFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_contactFragment)

    public fun actionSettingsFragmentToAboutFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_aboutFragment)

    public fun actionSettingsFragmentToPrivacyPolicyFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_privacyPolicyFragment)

    public fun actionSettingsFragmentToLanguageDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingsFragment_to_languageDialog)
  }
}
