package com.melvinia.beacon;

import android.content.Context;

import com.melvinia.beacon.internal.core.model.BeaconAuthType;
import com.melvinia.beacon.model.BeaconConfigOverrides;
import com.melvinia.beacon.model.PreFilledForm;
import com.melvinia.beacon.model.SuggestedArticle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interacts with {@link Beacon} itself.
 */
public class Beacon {

  /**
   * One shared datastore for the whole process. Only the first build with a context creates it.
   */
  private static BeaconDatastore datastore;

  /**
   * The SDK version.
   * @return the SDK version
   */
  public static String version() {
    return "5.1.2";
  }

  /**
   * Whether it is enabled.
   * @return enabled
   */
  public static boolean isEnabled() {
    // Enabled means a non-empty Beacon ID is stored. Throws SDKInitException if no datastore has
    // been set.
    return !datastore().getBeaconId().isEmpty();
  }

  /**
   * Starts the login.
   *
   * @param email user email
   */
  @Deprecated
  public static void login(String email) {
    identify(email, null);
  }

  /**
   * Starts the login.
   *
   * @param email user email
   */
  public static void identify(String email) {
    identify(email, null);
  }

  /**
   * Starts the login.
   *
   * @param email user email
   * @param signature user signature
   */
  @Deprecated
  public static void login(String email, String signature) {
    identify(email, signature);
  }

  /**
   * Starts the login.
   *
   * @param email user email
   * @param signature user signature
   */
  public static void identify(String email, String signature) {
    // Identifying requires a built Beacon with an ID.
    if (!isEnabled()) {
      throw new SDKInitException("Beacon must be initialised, use Beacon.Builder()");
    }
    // An empty email is rejected here. logout is the way to clear the user.
    if (email == null || email.isEmpty()) {
      throw new SDKInitException("Login called with null or empty email. Call logout instead!");
    }

    datastore().login(email, signature);
  }

  /**
   * Returns the beacon ID.
   */
  public static String beaconId() {
    // Throws instead of returning an empty ID.
    if (isEnabled()) {
      return datastore().getBeaconId();
    } else {
      throw new SDKInitException("Beacon Id must be set");
    }
  }

  /**
   * Returns the signature.
   */
  public static String signature() {
    return datastore().getSignature();
  }

  /**
   * Returns the email.
   */
  public static String email() {
    // Throws when no email is stored. Use userHasEmail to check first without an exception.
    if (datastore().getEmail().isEmpty()) {
      throw new SDKInitException("user Id (email) must be set, call Beacon.login()");
    } else {
      return datastore().getEmail();
    }
  }

  /**
   * Sets the Firebase Cloud Messaging Token.
   * @param token Firebase Cloud Messaging Token
   */
  public static void setFirebaseCloudMessagingToken(String token) {
    if (token == null || token.isEmpty()) {
      throw new SDKInitException("Firebase Token can't be null or empty");
    }

    // Only a changed token clears the registered flag, so it is registered again. Setting the same
    // token keeps its current status.
    if (!token.equals(datastore().getPushToken())) {
      datastore().setPushTokenRegistered(false);
      datastore().setPushToken(token);
    }
  }

  /**
   * Returns whether the email is set.
   * @return email is set
   */
  public static boolean userHasEmail() {
    return !datastore().getEmail().isEmpty();
  }

  /**
   * Returns whether logs are enabled.
   * @return logs are enabled
   */
  public static Boolean logsEnabled() {
    return datastore().getLogsEnabled();
  }

  /**
   * Returns whether messaging is enabled.
   * @return messaging is enabled
   */
  public static Boolean messagingEnabled() {
    return datastore().getMessagingEnabled();
  }

  /**
   * Returns whether chat is enabled.
   * @return chat is enabled
   */
  public static Boolean chatEnabled() {
    return datastore().getChatEnabled();
  }

  /**
   * Returns whether documentation is enabled.
   * @return documentation is enabled
   */
  public static Boolean docsEnabled() {
    return datastore().getDocsEnabled();
  }

  /**
   * Returns whether previous messages are enabled.
   * @return previous messages are enabled
   */
  public static Boolean previousMessagesEnabled() {
    return datastore().getEnablePreviousMessages();
  }

  /**
   * The limit of article suggestions.
   */
  public static final int ARTICLE_SUGGESTION_LIMIT = 5;

  /**
   * Resets the suggested articles.
   */
  public static void resetSuggestedArticlesOverrides() {
    // Stores an empty list rather than clearing the value.
    datastore().setSuggestionArticles(new ArrayList<>());
  }

  /**
   * Sets the overriding value for whether chat is enabled.
   * @param value the overriding value for whether chat is enabled
   */
  public static void setOverrideChatEnabled(boolean value) {
    datastore().setOverrideChatEnabled(value);
  }

  /**
   * Sets the overriding value for whether documentation is enabled.
   * @param value the overriding value for whether documentation is enabled
   */
  public static void setOverrideDocsEnabled(boolean value) {
    datastore().setOverrideDocsEnabled(value);
  }

  /**
   * Sets the overriding value for whether messages are enabled.
   * @param value the overriding value for whether messages are enabled
   */
  public static void setOverrideMessagingEnabled(boolean value) {
    datastore().setOverrideMessagingEnabled(value);
  }

  /**
   * Sets the overriding value for suggested articles.
   * @param articles the overriding value for suggested articles
   */
  public static void setOverrideSuggestedArticles(List<String> articles) {
    // Each ID is wrapped in the order given. A null list throws NullPointerException.
    List<SuggestedArticle> suggestedArticles = new ArrayList<>(articles.size());
    for (String articleId : articles) {
      suggestedArticles.add(new SuggestedArticle.SuggestedArticleWithId(articleId));
    }

    datastore().setSuggestionArticles(suggestedArticles);
  }

  /**
   * Sets the overriding value for suggested articles or redirect links.
   * @param articles the overriding value for suggested articles or redirect links
   */
  public static void setOverrideSuggestedArticlesOrLinks(List<SuggestedArticle> articles) {
    datastore().setSuggestionArticles(articles);
  }

  /**
   * Sets the configuration overrides.
   * @param overrides configuration overrides
   */
  public static void setConfigOverrides(BeaconConfigOverrides overrides) {
    datastore().setBeaconConfigOverrides(overrides);
  }

  /**
   * Sets the enabled state for whether pre-filled forms should show custom fields.
   * @param isEnabled the enabled state for whether pre-filled forms should show custom fields
   */
  public static void showPrefilledCustomFields(boolean isEnabled) {
    datastore().setShowPrefilledCustomFields(isEnabled);
  }

  /**
   * Returns the attributes of the session.
   */
  public static Map<String, String> getSessionAttributes() {
    return datastore().getSessionAttributes();
  }

  /**
   * Sets attributes of the session.
   * @param sessionAttributes attributes of the session
   */
  public static boolean setSessionAttributes(Map<String, String> sessionAttributes) {
    // At most 19 entries are accepted. A map of 20 or more returns false and leaves the stored
    // attributes unchanged.
    if (sessionAttributes.size() < 20) {
      datastore().setSessionAttributes(sessionAttributes);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns the authorization type for Beacon.
   */
  public static BeaconAuthType authType() {
    return datastore().getAuthType();
  }

  /**
   * Sets a pre-filled form.
   * @param prefilledForm the pre-filled form
   */
  public static void addPreFilledForm(PreFilledForm prefilledForm) {
    datastore().setPreFilledForm(prefilledForm);
  }

  /**
   * Resets the pre-filled form.
   */
  public static void prefilledFormReset() {
    datastore().clearPrefilledForm();
  }

  /**
   * Resets the contact form draft.
   */
  public static void contactFormReset() {
    datastore().clearContactFormDraft(true);
  }

  /**
   * Adds an attribute with a provided key and value.
   * @param key the provided key
   * @param value the provided value
   */
  public static boolean addAttributeWithKey(String key, String value) {
    boolean added = true;
    Map<String, String> userAttributes = datastore().getUserAttributes();
    // The limit is checked before the put. With 29 entries a new key makes 30, but at 30 even a
    // change to an existing key is refused.
    if (userAttributes.size() < 30) {
      userAttributes.put(key, value);
      datastore().setUserAttributes(userAttributes);
    } else {
      added = false;
    }
    return added;
  }

  /**
   * Removes an attribute with a provided key.
   * @param key the provided key
   */
  public static boolean removeAttribute(String key) {
    boolean removed = false;
    Map<String, String> userAttributes = datastore().getUserAttributes();
    // An absent key writes nothing and returns false.
    if (userAttributes.containsKey(key)) {
      userAttributes.remove(key);
      datastore().setUserAttributes(userAttributes);
      removed = true;
    }

    return removed;
  }

  /**
   * Clears user attributes.
   */
  public static void clearAttributes() {
    // Clears by storing a fresh empty map.
    HashMap<String, String> attributes = new HashMap<>();
    datastore().setUserAttributes(attributes);
  }

  /**
   * Logs the user out.
   */
  public static void logout() {
    Beacon.datastore().logout();
  }

  /**
   * Clears data.
   */
  public static void clear() {
    Beacon.datastore().clear();
  }

  /**
   * Builder for a Beacon instance.
   */
  public static final class Builder {
    private String beaconId = "";
    private boolean logsEnabled = false;
    private Context context;

    /**
     * Returns a configured Beacon instance.
     */
    public Beacon build() {
      // Later builds reuse the existing datastore and only overwrite the ID and logs flag. Without
      // a context and with no datastore yet, applyBuilder throws SDKInitException.
      if (context != null && datastore == null) {
        BeaconInitProvider.Companion initializer = BeaconInitProvider.Companion;
        setDatastore(initializer.initDataStore(context));
      }
      return new Beacon(this);
    }

    /**
     * Sets the Beacon ID.
     * @param beaconId a Beacon ID
     */
    public Builder withBeaconId(String beaconId) {
      this.beaconId = beaconId;
      return this;
    }

    /**
     * Sets the context; its application context is kept.
     * @param context a context
     */
    public Builder withContext(Context context) {
      // Keeping the application context stops an Activity passed in from being retained by the
      // static datastore.
      this.context = context.getApplicationContext();
      return this;
    }

    /**
     * Sets whether logging is enabled.
     * @param areLogsEnabled whether logging is enabled
     */
    public Builder withLogsEnabled(boolean areLogsEnabled) {
      this.logsEnabled = areLogsEnabled;
      return this;
    }
  }

  /**
   * Every public call goes through here. Any use before initialisation throws SDKInitException
   * instead of failing on null.
   */
  protected static BeaconDatastore datastore() {
    if (datastore != null) {
      return datastore;
    } else {
      throw new SDKInitException(
          "Beacon not initialized. If you have disabled auto initialization via manifest meta data, ensure Beacon is manually init using Beacon.Builder().withContext(context)");
    }
  }

  /**
   * Sets a BeaconDatastore instance.
   * @param datastore BeaconDatastore instance
   */
  protected static void setDatastore(BeaconDatastore datastore) {
    Beacon.datastore = datastore;
  }

  private Beacon(Builder builder) {
    // An empty ID is rejected before anything is written to the datastore.
    if (builder.beaconId.isEmpty()) {
      throw new SDKInitException("A Beacon ID is required to initialize the library");
    }
    applyBuilder(builder);
  }

  private void applyBuilder(Builder builder) {
    datastore().setBeaconId(builder.beaconId);
    datastore().setLogsEnabled(builder.logsEnabled);
  }

  /**
   * Starts the login and adds special attributes.
   *
   * @param email user email
   * @param signature user signature
   * @param attribute1 first special attribute
   * @param attribute2 second special attribute
   * @param attribute3 third special attribute
   */
  public static void identify(String email, String signature, String attribute1, String attribute2, String attribute3) {
    if (!isEnabled()) {
      throw new SDKInitException("Beacon must be initialised, use Beacon.Builder()");
    }

    if (email == null || email.isEmpty()) {
      throw new SDKInitException("identify() called with null or empty email. Call logout instead!");
    }

    datastore().login(email, signature);
    // Special attributes are added only after the login call has stored the user.
    datastore().addSpecialAttributes(attribute1, attribute2, attribute3);
  }
}
