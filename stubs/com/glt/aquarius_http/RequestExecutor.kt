/*
 * Stand-in for the app's HTTP library (com.glt.aquarius_http), which no registry serves.
 * It really performs the request over HttpURLConnection and parses the body with gson.
 */
package com.glt.aquarius_http

import com.google.gson.Gson

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class Request(val method: String, val url: String)

/**
 * T is the library's response base type; this stand-in parses into whatever class is asked.
 */
class RequestExecutor<T> {
    private val gson = Gson()

    /**
     * Throws an IOException for a non-2xx answer.
     */
    fun <R> execute(request: Request, responseClass: Class<R>): R {
        val connection = URL(request.url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = request.method
            val code = connection.responseCode
            if (code !in 200..299) {
                throw IOException("${request.method} ${request.url} answered HTTP $code")
            }
            return connection.inputStream.bufferedReader().use { gson.fromJson(it, responseClass) }
        } finally {
            connection.disconnect()
        }
    }
}
