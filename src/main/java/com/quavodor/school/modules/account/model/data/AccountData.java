/*
 * ORMLite table mn_account holding one account per quavodorUserID, which the caller must set
 * because the id is not generated. Board and grade are kept both as ids and as names, Facebook
 * data as two id columns plus raw JSON text, and the login route as an enum column. The class only
 * has setters and getters; nothing is derived or checked.
 */
package com.quavodor.school.modules.account.model.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.constants.CommonConstants;

/**
 * The account of the older sign-in screens: what the registration form and Facebook connect send,
 * and what was stored before the profile table existed. FrameworkORMDatabaseHelper copies the
 * stored row into NewProfileData on upgrade.
 */
@DatabaseTable(tableName = "mn_account")
public class AccountData extends AppData {

    /**
     * id = true makes this the primary key that the caller supplies. Creating a second row with an
     * id already stored fails with a SQLException, and an unset id is 0.
     */
    @DatabaseField(id = true)
    private int quavodorUserID;

    @DatabaseField
    private String name;

    @DatabaseField
    private String email;

    @DatabaseField
    private String password;

    @DatabaseField
    private String passphrase;

    @DatabaseField
    private String number;

    @DatabaseField
    private String pincode;

    /**
     * Board and grade are each stored twice, as an int id and as a display name. The setters do
     * not keep the two in step, so a caller changing one must also change the other.
     */
    @DatabaseField
    private int boardId;

    @DatabaseField
    private String board;

    /**
     * An int, so it reads 0 when never set, just as boardId does.
     */
    @DatabaseField
    private int gradeId;

    @DatabaseField
    private String grade;

    @DatabaseField
    private String fbId;

    /**
     * A separate column from fbId, with its own accessors; setting one leaves the other untouched.
     */
    @DatabaseField
    private String fb_id;

    @DatabaseField
    private String fbImageurl;

    /**
     * Stored as raw JSON text; this class never parses fbUserJson or fbJson.
     */
    @DatabaseField
    private String fbUserJson;

    @DatabaseField
    private String fbJson;

    /**
     * ORMLite stores an enum by its constant name by default. Renaming or removing a
     * LOGIN_API_TYPE constant therefore leaves rows that hold the old name unreadable.
     */
    @DatabaseField
    private CommonConstants.LOGIN_API_TYPE apiType;

    public int getQuavodorUserID() {
        return quavodorUserID;
    }

    public void setQuavodorUserID(int quavodorUserID) {
        this.quavodorUserID = quavodorUserID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassphrase() {
        return passphrase;
    }

    public void setPassphrase(String passphrase) {
        this.passphrase = passphrase;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public String getFb_id() {
        return fb_id;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public String getFbImageurl() {
        return fbImageurl;
    }

    public void setFbImageurl(String fbImageurl) {
        this.fbImageurl = fbImageurl;
    }

    public String getFbUserJson() {
        return fbUserJson;
    }

    public void setFbUserJson(String fbUserJson) {
        this.fbUserJson = fbUserJson;
    }

    public String getFbJson() {
        return fbJson;
    }

    public void setFbJson(String fbJson) {
        this.fbJson = fbJson;
    }

    public CommonConstants.LOGIN_API_TYPE getApiType() {
        return apiType;
    }

    public void setApiType(CommonConstants.LOGIN_API_TYPE apiType) {
        this.apiType = apiType;
    }
}
