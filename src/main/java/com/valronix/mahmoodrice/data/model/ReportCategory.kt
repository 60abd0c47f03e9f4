/*
 * A report category row, Serializable so it can travel as a navigation argument.
 */
package com.valronix.mahmoodrice.data.model

import com.valronix.mahmoodrice.base.TextListItem
import java.io.Serializable

data class ReportCategory(val id: String, override val title: String) : TextListItem, Serializable
