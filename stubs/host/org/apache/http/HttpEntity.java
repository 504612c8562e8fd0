package org.apache.http;

/** Part of the org.apache.http.legacy stand-in (see org.apache.http.client.HttpClient): the type only. */
public interface HttpEntity {
}
