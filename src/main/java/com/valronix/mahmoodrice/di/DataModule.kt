/*
 * Koin module that wires two Retrofit services to the same base URL: RestApi decodes with the
 * lenient Gson converter, while PlainPages uses the scalars converter. Each service resolves its
 * qualified Retrofit singleton, which is built from a fresh builder of the same qualifier.
 */
package com.valronix.mahmoodrice.di

import com.valronix.mahmoodrice.data.api.PlainPages
import com.valronix.mahmoodrice.data.api.RestApi
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

private val REST_API = named("rest_api")
private val PLAIN_PAGE = named("plain_page")
val dataModule = module{
    // Being a factory, each resolution creates a new default client, so the two Retrofit builders
    // get separate clients.
    factory { OkHttpClient.Builder().build() }


    single { get<Retrofit>(REST_API).create(RestApi::class.java) }
    single(qualifier = REST_API) {
        get<Retrofit.Builder>(REST_API).apply {
            // Resolves the Converter.Factory singleton below, which wraps the lenient Gson
            // instance.
            addConverterFactory(get())
        }.build()
    }
    factory(qualifier = REST_API) {
        Retrofit.Builder()
            .baseUrl(apiUrl())
            .client(get())
    }


    single { get<Retrofit>(PLAIN_PAGE).create(PlainPages::class.java) }
    single(qualifier = PLAIN_PAGE){
        get<Retrofit.Builder>(PLAIN_PAGE).apply {
            addConverterFactory(ScalarsConverterFactory.create())
        }.build()
    }
    factory(qualifier = PLAIN_PAGE){
        Retrofit.Builder()
            .baseUrl(apiUrl())
            .client(get())
    }

    // Lenient parsing lets Gson accept loosely formed JSON, such as unquoted names.
    single { GsonBuilder().setLenient().create() }
    single<Converter.Factory> { GsonConverterFactory.create(get()) }

}

// The REST server's address: the system property "rice.api.url" (e.g. a stand-in on this machine),
// else the app's own server.
private fun apiUrl(): String = System.getProperty("rice.api.url", "https://rice-app.example/")
