// Stand-in for Anko's TextView.setTextColorResource (org.jetbrains.anko), which the package
// registries this build uses do not serve. It is NOT the real library: just this one extension.
package org.jetbrains.anko

import android.widget.TextView
import androidx.core.content.ContextCompat

fun TextView.setTextColorResource(colorRes: Int) = setTextColor(ContextCompat.getColor(context, colorRes))
