/*
 * Declares the Retrofit endpoints that the repository calls. Every path begins with a language
 * segment. GET requests carry their inputs as path segments, and POST requests send form-encoded
 * fields. Eight of the nine endpoints return ApiResponse, whose message the repository unwraps.
 * verify returns VerifyResponse directly.
 */
package com.valronix.mahmoodrice.data.api

import com.valronix.mahmoodrice.data.model.ApiResponse
import com.valronix.mahmoodrice.data.model.Product
import com.valronix.mahmoodrice.data.model.Recipe
import com.valronix.mahmoodrice.data.model.Report
import com.valronix.mahmoodrice.data.model.ReportCategory
import com.valronix.mahmoodrice.data.model.VerifyResponse
import com.valronix.mahmoodrice.data.model.Video
import com.valronix.mahmoodrice.data.model.VideoCategory

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface RestApi {
    @GET("{language}/products")
    suspend fun products(
        @Path("language") language: String
    ): ApiResponse<Array<Product>>

    /**
     * Retrofit requires FormUrlEncoded for any method that uses Field parameters.
     */
    @FormUrlEncoded
    @POST("{language}/raffle")
    suspend fun raffleApplication(
        @Path("language") language: String,
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("phone") phone: String,
        @Field("code") code: String
    ): ApiResponse<String>

    /**
     * Here the device id is a path segment, while likeRecipe sends it as the form field device_id.
     */
    @GET("{language}/recipes/get/{device-id}")
    suspend fun recipes(
        @Path("language") language: String,
        @Path("device-id") deviceId: String
    ): ApiResponse<Array<Recipe>>

    /**
     * The server returns the result as an Int message, which the repository defaults to 0 when it
     * is missing.
     */
    @FormUrlEncoded
    @POST("{language}/recipes/like")
    suspend fun likeRecipe(
        @Path("language") language: String,
        @Field("device_id") deviceId: String,
        @Field("recipe_id") recipeId: String
    ): ApiResponse<Int>

    /**
     * The code text is placed in the path. Retrofit URL-encodes path values by default, so
     * characters such as slashes are escaped rather than splitting the path.
     */
    @GET("{language}/verification/verify/{code}")
    suspend fun verify(
        @Path("language") language: String,
        @Path("code") text: String
    ): VerifyResponse

    @GET("{language}/videos/categories")
    suspend fun videoCategories(
        @Path("language") language: String
    ): ApiResponse<Array<VideoCategory>>

    /**
     * Category identifiers come from videoCategories and are inserted as a path segment.
     */
    @GET("{language}/videos/lists/{category}")
    suspend fun videos(
        @Path("language") language: String,
        @Path("category") category: String
    ): ApiResponse<Array<Video>>

    @GET("{language}/reports/categories")
    suspend fun reportCategories(
        @Path("language") language: String
    ): ApiResponse<Array<ReportCategory>>

    /**
     * The report list is keyed by a category segment, in the same way as videos.
     */
    @GET("{language}/reports/lists/{category}")
    suspend fun reports(
        @Path("language") language: String,
        @Path("category") category: String
    ): ApiResponse<Array<Report>>
}
