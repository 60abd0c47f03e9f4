/*
 * Holds no state; the settings screen keeps its behaviour in the fragment.
 */
package com.valronix.mahmoodrice.view.settings

import androidx.lifecycle.ViewModel

class SettingsViewModel : ViewModel() {
}
