/*
 * Builds a GET request for the HTTP client from a path.
 */
package no.evralia.cardboard.comm

import com.glt.aquarius_http.Request

object RequestFactory {
    fun createGetRequest(path: String): Request = Request("GET", path)
}
