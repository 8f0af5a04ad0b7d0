/*
 * Plain Serializable holder for one user's id, names and profile image URL, as Gson reads them
 * from the api.
 */
package com.quavodor.school.modules.askandanswer.model.data;

import java.io.Serializable;

/**
 * One entry of the "allUserArr" map in the expert api answers, filled by Gson. ParseUtil keys the
 * users map by String.valueOf(id).
 */
public class AskandAnswerUserData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as a long, so its decimal text is the map key: id 42 is found under "42", never under
     * "042".
     */
    private long id;
    private String firstName;
    private String lastName;
    /**
     * Read as sent; nothing here builds it from firstName and lastName.
     */
    private String userFullName;
    private String userImageUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }
}
