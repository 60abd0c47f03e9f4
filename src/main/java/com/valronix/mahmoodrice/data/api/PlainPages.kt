/*
 * Fetches a language's product page from the server as a plain String.
 */
package com.valronix.mahmoodrice.data.api

import retrofit2.http.GET
import retrofit2.http.Path

interface PlainPages {
    @GET("{language}/pages/products")
    suspend fun productDescription(
        @Path("language") language: String
    ): String
}
