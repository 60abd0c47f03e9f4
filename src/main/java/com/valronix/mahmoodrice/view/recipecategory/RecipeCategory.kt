/*
 * A titled text list item paired with an integer id.
 */
package com.valronix.mahmoodrice.view.recipecategory

import com.valronix.mahmoodrice.base.TextListItem

data class RecipeCategory(val id: Int, override val title: String) : TextListItem
