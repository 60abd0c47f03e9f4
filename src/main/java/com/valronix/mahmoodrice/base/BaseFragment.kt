package com.valronix.mahmoodrice.base

import androidx.fragment.app.Fragment

/**
 * The common parent of the app's screens.
 */
open class BaseFragment : Fragment()
