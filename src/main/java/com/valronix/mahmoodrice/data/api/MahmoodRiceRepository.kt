/*
 * Turns each RestApi or PlainPages call into a Response, passing cache.language on every request
 * and utils.deviceId for recipe calls. Any Exception a call throws is returned as
 * Response.Exception instead of being rethrown. Only products and productDescription also log the
 * error under the tag "RICE".
 */
package com.valronix.mahmoodrice.data.api

import android.util.Log

import com.valronix.mahmoodrice.data.model.Product
import com.valronix.mahmoodrice.data.model.Recipe
import com.valronix.mahmoodrice.data.model.Report
import com.valronix.mahmoodrice.data.model.ReportCategory
import com.valronix.mahmoodrice.data.model.Response
import com.valronix.mahmoodrice.data.model.VerifyResponse
import com.valronix.mahmoodrice.data.model.Video
import com.valronix.mahmoodrice.data.model.VideoCategory
import com.valronix.mahmoodrice.utils.Cache
import com.valronix.mahmoodrice.utils.Utils

/**
 * Language is read from cache on each call, so a changed language applies from the next request
 * onward.
 */
class MahmoodRiceRepository(
    private val api: RestApi,
    private val pages: PlainPages,
    private val utils: Utils,
    private val cache: Cache
) {
    /**
     * Unlike the other list methods, message is passed through without an empty-array fallback.
     */
    suspend fun products(): Response<Array<Product>> = try {
        Response.Success(api.products(cache.language).message)
    } catch (e: Exception) {
        Log.e("RICE", e.message, e)
        Response.Exception(e)
    }

    /**
     * The page body comes back as one raw String rather than parsed JSON.
     */
    suspend fun productDescription(): Response<String> = try {
        Response.Success(pages.productDescription(cache.language))
    } catch (e: Exception) {
        Log.e("RICE", e.message, e)
        Response.Exception(e)
    }

    /**
     * Success carries a Pair of the server status and the message converted with toString(). The
     * return type is inferred from that Pair.
     */
    suspend fun raffleApplication(
        email: String,
        name: String,
        phone: String,
        code: String
    ) = try {
        // Arguments go by field name, so the order differs from this method's parameter order
        // without effect.
        val res = api.raffleApplication(cache.language, name, email, phone, code)
        Response.Success(res.status to res.message.toString())
    } catch (e: Exception) {
        Response.Exception(e)
    }

    suspend fun recipes(): Response<Array<Recipe>> = try {
        // A null message becomes an empty array, so the caller gets Success with no recipes
        // instead of an error.
        Response.Success(api.recipes(cache.language, utils.deviceId).message ?: arrayOf())
    } catch (e: Exception) {
        Response.Exception(e)
    }

    suspend fun likeRecipe(id: String): Response<Int> = try {
        // A missing count becomes 0, for example when the response has no message.
        Response.Success(api.likeRecipe(cache.language, utils.deviceId, id).message ?: 0)
    } catch (e: Exception) {
        Response.Exception(e)
    }

    suspend fun verify(text: String): Response<VerifyResponse> = try {
        // The whole VerifyResponse is returned, because this endpoint has no ApiResponse wrapper
        // to unwrap.
        Response.Success(api.verify(cache.language, text))
    } catch (e: Exception) {
        Response.Exception(e)
    }

    suspend fun videoCategories(): Response<Array<VideoCategory>> = try {
        // Null falls back to an empty array, the same as recipes.
        Response.Success(api.videoCategories(cache.language).message ?: arrayOf())
    } catch (e: Exception) {
        Response.Exception(e)
    }

    suspend fun videos(category: String): Response<Array<Video>> = try {
        // Category is passed unchanged into the URL path.
        Response.Success(api.videos(cache.language, category).message ?: arrayOf())
    } catch (e: Exception) {
        Response.Exception(e)
    }

    suspend fun reportCategories(): Response<Array<ReportCategory>> = try {
        Response.Success(api.reportCategories(cache.language).message ?: arrayOf())
    } catch (e: Exception) {
        Response.Exception(e)
    }

    suspend fun reports(category: String): Response<Array<Report>> = try {
        // Category is passed unchanged into the URL path, and a null message becomes an empty
        // array.
        Response.Success(api.reports(cache.language, category).message ?: arrayOf())
    } catch (e: Exception) {
        Response.Exception(e)
    }
}
