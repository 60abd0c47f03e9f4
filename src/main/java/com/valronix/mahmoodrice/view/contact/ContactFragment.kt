/*
 * Shows contact details taken from the injected RemoteConfig and makes each one clickable. The
 * binding is created in onCreateView, and onViewCreated then subscribes to remoteConfig.contact.
 * Each page it emits fills the address, email, fax and phone texts and binds every click listener
 * to that page's values.
 */
package com.valronix.mahmoodrice.view.contact

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valronix.mahmoodrice.base.BaseFragment
import com.valronix.mahmoodrice.databinding.ContactFragmentBinding
import com.valronix.mahmoodrice.utils.RemoteConfig
import org.koin.android.ext.android.inject

/**
 * Show contact info. Contact fields also has click listeners.
 */
class ContactFragment : BaseFragment() {

    private lateinit var binding: ContactFragmentBinding
    private val remoteConfig: RemoteConfig by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is assigned here, before onViewCreated runs, so the observer below can read
        // the lateinit field without hitting an uninitialized property.
        binding = ContactFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties the subscription to the view, so updates stop
        // once the view is destroyed. Each new page sets the texts again and replaces the earlier
        // listeners, so a click uses the latest values.
        remoteConfig.contact.observe(viewLifecycleOwner, { page ->

            binding.address.text = page.address
            binding.email.text = page.email
            binding.fax.text = page.fax
            binding.phone.text = page.phone

            // The phone number is put into a tel URI and opened with ACTION_VIEW, which leaves the
            // choice of handler to the system. The fax listener below does the same with the fax
            // number.
            binding.phone.setOnClickListener {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("tel://${page.phone}")
                    )
                )
            }

            binding.fax.setOnClickListener {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("tel://${page.fax}")
                    )
                )
            }

            // Each social button passes its link from the page to Uri.parse as given, with no
            // checks on the string before the view intent starts.
            binding.btnFb.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(page.facebook)))
            }
            binding.btnIg.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(page.instagram)))
            }
            binding.btnTw.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(page.twitter)))
            }
            binding.btnYt.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(page.youtube)))
            }

        })


    }


}
