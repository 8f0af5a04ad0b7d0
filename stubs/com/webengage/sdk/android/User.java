// Stand-in for WebEngage's user profile (not served): holds the profile locally, sends nothing.
package com.webengage.sdk.android;

import com.webengage.sdk.android.utils.Gender;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Setters put each profile value into one attribute map that getAttribute reads back; logout
 * clears the id and that map but leaves the channel opt-ins.
 */
public class User {

    private final Map<String, Object> attributes = new HashMap<>();
    private final Map<Channel, Boolean> optIns = new HashMap<>();
    private String userId;

    public void login(String userId) {
        this.userId = userId;
    }

    public void logout() {
        userId = null;
        attributes.clear();
    }

    public String getUserId() {
        return userId;
    }

    public void setFirstName(String firstName) {
        attributes.put("we_first_name", firstName);
    }

    public void setLastName(String lastName) {
        attributes.put("we_last_name", lastName);
    }

    public void setEmail(String email) {
        attributes.put("we_email", email);
    }

    public void setPhoneNumber(String phoneNumber) {
        attributes.put("we_phone", phoneNumber);
    }

    public void setGender(Gender gender) {
        attributes.put("we_gender", gender);
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, Number value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, Boolean value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, Date value) {
        attributes.put(key, value);
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void setOptIn(Channel channel, boolean optIn) {
        optIns.put(channel, optIn);
    }
}
