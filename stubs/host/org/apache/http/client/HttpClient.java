/*
 * Stand-in for the phone's org.apache.http.legacy library, which android-all (Robolectric's Android)
 * leaves out. Volley's Volley and BaseHttpStack classes name HttpClient, HttpResponse, StatusLine,
 * HttpEntity and Header in code that runs only before Android 2.3 or for old-style stacks; the JVM's
 * verifier still loads those types before Volley.newRequestQueue can run, as the phone's ART does not.
 * Empty interfaces: nothing here is called.
 */
package org.apache.http.client;

/** The Apache HTTP client interface: the type only. */
public interface HttpClient {
}
