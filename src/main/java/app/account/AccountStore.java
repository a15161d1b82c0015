package app.account;

/**
 * User data storage interface
 */

public interface AccountStore {

    /**
     * Get user email
     */
    String getEmail();


    /**
     * Set email
     *
     * @param email email
     */
    void setEmail(String email);

    /**
     * Set the push token
     *
     * @param pushToken push token
     */
    void setPushToken(String pushToken);

    /**
     * Get whether the push token is registered
     *
     * @return registration status
     */
    boolean isPushTokenRegistered();
}
