/*
 * A report row whose title is shown and whose url opens on tap.
 */
package com.valronix.mahmoodrice.data.model

import com.valronix.mahmoodrice.base.TextListItem

data class Report(override val title: String, val url: String) : TextListItem
