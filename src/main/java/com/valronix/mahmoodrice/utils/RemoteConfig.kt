/*
 * Publishes contact-page values from the Firebase Remote Config singleton as LiveData. The first
 * value is read when the object is built, from whatever the singleton holds then. fetch replaces
 * that value only after a successful fetch-and-activate. A failed fetch leaves the current value
 * in place.
 */
package com.valronix.mahmoodrice.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfig {

    private val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Arguments follow ContactPage's constructor order: address, email, fax, phone, then twitter,
     * instagram, facebook, youtube. fetch repeats this order.
     */
    private val _contact = MutableLiveData<ContactPage>(
        ContactPage(
            firebaseRemoteConfig.getString("contact_address"),
            firebaseRemoteConfig.getString("contact_email"),
            firebaseRemoteConfig.getString("contact_fax"),
            firebaseRemoteConfig.getString("contact_phone"),
            firebaseRemoteConfig.getString("social_twitter"),
            firebaseRemoteConfig.getString("social_instagram"),
            firebaseRemoteConfig.getString("social_facebook"),
            firebaseRemoteConfig.getString("social_youtube"),
        )
    )

    /**
     * Read-only view, so only this class can publish new contact values.
     */
    val contact: LiveData<ContactPage>
        get() = _contact

    fun fetch() {
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener {
            if (it.isSuccessful) {
                // The values are read after activation, so they reflect the newly fetched config.
                // postValue delivers the update to observers on the main thread.
                _contact.postValue(
                    ContactPage(
                        firebaseRemoteConfig.getString("contact_address"),
                        firebaseRemoteConfig.getString("contact_email"),
                        firebaseRemoteConfig.getString("contact_fax"),
                        firebaseRemoteConfig.getString("contact_phone"),
                        firebaseRemoteConfig.getString("social_twitter"),
                        firebaseRemoteConfig.getString("social_instagram"),
                        firebaseRemoteConfig.getString("social_facebook"),
                        firebaseRemoteConfig.getString("social_youtube"),
                    )
                )
            }
        }
    }

}
