/*
 * Declares a view model with no state or behaviour of its own.
 */
package com.valronix.mahmoodrice.view.main

import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel() {
}
