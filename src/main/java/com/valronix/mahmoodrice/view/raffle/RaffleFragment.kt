/*
 * Collects raffle entry details, submits them through RaffleViewModel and renders the state it
 * publishes. A tap on save passes the four field texts to the view model. Each observed state then
 * sets per-field error messages, shows a result dialog and toggles the save button. The agreement
 * link opens the terms screen.
 */
package com.valronix.mahmoodrice.view.raffle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController

import com.valronix.mahmoodrice.R
import com.valronix.mahmoodrice.base.BaseFragment
import com.valronix.mahmoodrice.data.model.Response
import com.valronix.mahmoodrice.databinding.RaffleFragmentBinding
import com.valronix.mahmoodrice.utils.navigateSafely
import com.bumptech.glide.Glide

import org.koin.androidx.viewmodel.ext.android.viewModel

class RaffleFragment : BaseFragment() {

    private lateinit var binding: RaffleFragmentBinding
    /**
     * Koin supplies the view model, scoped to this fragment.
     */
    private val viewModel by viewModel<RaffleViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RaffleFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Glide.with(view).load(R.drawable.raffle_header).into(binding.header)

        binding.agreement.setOnClickListener {
            // Opens the terms screen through the action defined in RaffleFragmentDirections.
            findNavController().navigateSafely(RaffleFragmentDirections.actionRaffleFragmentToRaffleAgreementFragment())
        }

        binding.save.setOnClickListener {
            // Passes the editable text objects in email, name, phone, code order; validation flags
            // come back through state.form.
            viewModel.save(
                binding.email.text,
                binding.name.text,
                binding.phone.text,
                binding.code.text
            )
        }

        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed and never touch a
        // stale binding.
        viewModel.state.observe(viewLifecycleOwner) {

            // form errors
            if (it.form.email.blank) binding.email.error = getString(R.string.required)
            if (it.form.name.blank) binding.name.error = getString(R.string.required)
            if (it.form.phone.blank) binding.phone.error = getString(R.string.required)
            if (it.form.code.blank) binding.code.error = getString(R.string.required)
            // Invalid checks run after blank checks, so a field flagged both ways keeps the
            // invalid message.
            if (it.form.email.error) binding.email.error = getString(R.string.invalid)
            if (it.form.name.error) binding.name.error = getString(R.string.invalid)
            if (it.form.phone.error) binding.phone.error = getString(R.string.invalid)
            if (it.form.code.error) binding.code.error = getString(R.string.invalid)

            // save results
            it.result?.run {
                // Success clears all four fields and then shows the text in result.second.
                // Response.Exception shows only the generic error string, and any other result
                // shows nothing.
                if (this is Response.Success) {
                    binding.email.text.clear()
                    binding.name.text.clear()
                    binding.phone.text.clear()
                    binding.code.text.clear()

                    AlertDialog.Builder(view.context).setMessage(result.second).setPositiveButton(android.R.string.ok, null).create().show()
                }
                else if (this is Response.Exception) {
                    AlertDialog.Builder(view.context).setMessage(R.string.error).setPositiveButton(android.R.string.ok, null).create().show()
                }
            }

            // Save stays disabled while a request is loading, so taps during a pending save do
            // nothing.
            binding.save.isEnabled = !it.loading
        }
    }
}
