package app.account;

/**
 * Storage of the docs site's session cookies
 */
public interface AccountStore {
    /**
     * Get the Cookie header value built from the stored cookies
     */
    String getCookieHeader();

    /**
     * Set the visit cookie (beacon_docs_visit)
     *
     * @param value cookie value
     */
    void setVisitCookie(String value);

    /**
     * Set the session cookie (beacon_docs_session_id)
     *
     * @param value cookie value
     */
    void setSessionCookie(String value);

    /**
     * Get whether any cookie is stored
     *
     * @return true once a cookie is stored
     */
    boolean hasCookies();
}
