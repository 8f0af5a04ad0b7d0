/*
 * Holds integer constants and nothing else. The first group runs from 0 to 4. The rest are larger
 * codes in three groups: the 20608 to 20627 block, the login and session codes, and the access and
 * account codes.
 */
package com.quavodor.school.application.exception;

public class AppErrorCodes {

    /**
     * None of the values 0 to 4 equals any code further down, so one int can be matched against
     * both groups without a clash.
     */
    public static final int SHOW_TOAST_MESSAGE = 0;
	public static final int SHOW_POPUP_MESSAGE = 1;
	public static final int DO_NOTHING = 2;
	public static final int LOG_OUT_USER = 3;
	public static final int SHOW_TOAST_MESSAGE_AND_FINISH_ACTIVITY = 4;

	public static final int DAILY_LIMIT_EXCEED_NEW = 20608;
	public static final int CREATE_ACCOUNT_TO_GET_MORE_PRACTICE = 20624;
	public static final int DAILY_LIMIT_EXCEED = 20625;
	public static final int BECOME_PAID_MEMBER = 20626;
	public static final int ZONE_LIMIT_ERROR = 20627;

	public static final int NOT_AUTHORIZED_MSG_ERROR_CODE = 11055;
	public static final int USER_NOT_LOGGED_IN = 10002;
	public static final int USER_NOT_LOGGED_IN_2 = 12007;
	public static final int USER_SESSION_DOES_NOT_EXIST = 2007;

	public static final int UNAUTHORIZED_ACCESS = 140011;
	public static final int UNAUTHORIZED_ACCESS_INVALID_USER_ID = 1475;
	public static final int UNAUTHORIZED_ACCESS_USER_API = 1527;
	public static final int USER_ACCOUNT_ALREADY_EXIST = 12005;
	public static final int ERROR_CODE_EMAIL_ALREADY_REGISTERED=140054;

}
