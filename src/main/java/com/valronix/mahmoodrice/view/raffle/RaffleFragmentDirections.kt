/*
 * Supplies the raffle form's one navigation action, to the agreement screen, as argument-free
 * NavDirections through the companion factory.
 */
package com.valronix.mahmoodrice.view.raffle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.valronix.mahmoodrice.R

class RaffleFragmentDirections private constructor() {
    companion object {
        fun actionRaffleFragmentToRaffleAgreementFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_raffleFragment_to_raffleAgreementFragment)
    }
}
