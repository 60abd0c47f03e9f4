// Stand-in for the code scanner library's view (com.budiyev.android.codescanner), which no
// registry here serves: the surface that the camera preview is drawn on.
package com.budiyev.android.codescanner

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView

class CodeScannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SurfaceView(context, attrs)
