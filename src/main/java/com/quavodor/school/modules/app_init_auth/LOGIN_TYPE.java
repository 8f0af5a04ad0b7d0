/*
 * Integer codes for the three login providers, numbered from zero.
 */
package com.quavodor.school.modules.app_init_auth;

public interface LOGIN_TYPE {
        int QUAVODOR = 0;
        int FACEBOOK = 1;
        int TRUE_CALLER = 2;
}
