/*
 * Checks form text fields against length and format rules held in static fields. Each
 * AppFormValidator method reads the field's trimmed text, works out a boolean and passes it to
 * check. check sets or clears the error on the TextInputLayout when one is given, otherwise on the
 * EditText, and moves focus to the field when the check fails. The limits are read each time a
 * check runs, not when the validator is built, so every validator uses the current static values.
 */
package com.quavodor.school.application.validator;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Builds the validator of the app's forms. A failed check shows its message as the error of the
 * field's TextInputLayout (or of the field itself) and returns false; a passed check clears it.
 */
public class FormValidatorBuilder {

    /**
     * Mobile numbers have 9 to 15 digits, passwords 4 to 20 characters, as the older screens
     * (ValidateUtils) check.
     */
    private static int minMobileLength = 9;
    private static int maxMobileLength = 15;
    private static int minPasswordLength = 4;
    private static int maxPasswordLength = 20;

    /**
     * Called once at start-up: the rules are the app's own, so there is nothing to fetch yet and
     * the built-in limits apply.
     */
    public static void buildAppFormValidatorRulesFromNetwork(Context context) {
        // Assigns the same values as the field initializers, so calling it leaves the limits as
        // they were; context is not used.
        minMobileLength = 9;
        maxMobileLength = 15;
        minPasswordLength = 4;
        maxPasswordLength = 20;
    }

    /**
     * Returns a new validator with no state of its own on each call; context is not used.
     */
    public static AppFormValidator buildAppFormValidator(Context context) {
        return new AppFormValidator();
    }

    public static class AppFormValidator {

        public boolean isNotBlank(EditText editText, String message) {
            // Whitespace-only input counts as blank, because text() trims before the emptiness
            // test.
            return check(!TextUtils.isEmpty(text(editText)), editText, null, message);
        }

        public boolean isNotBlank(EditText editText, String message, TextInputLayout textInputLayout) {
            return check(!TextUtils.isEmpty(text(editText)), editText, textInputLayout, message);
        }

        public boolean isEmailIdValid(EditText editText, TextInputLayout textInputLayout) {
            String email = text(editText);
            // Empty input gets its own message instead of the format message; both paths go
            // through check, so the field is focused either way.
            if (TextUtils.isEmpty(email)) {
                return check(false, editText, textInputLayout, "Please enter Email Id");
            }
            // matches() requires the whole trimmed string to fit the pattern, not just a part of
            // it.
            return check(Patterns.EMAIL_ADDRESS.matcher(email).matches(), editText, textInputLayout, "Please enter a valid Email Id");
        }

        public boolean isMobileNumberValid(EditText editText) {
            return isMobileNumberValid(editText, null);
        }

        public boolean isMobileNumberValid(EditText editText, TextInputLayout textInputLayout) {
            String mobile = text(editText);
            // Only digits are allowed, and the length must fall within the current limits:
            // "912345678" (9 digits) passes, "+912345678" fails on the plus sign, and an empty
            // string fails the \d+ match.
            boolean valid = mobile.matches("\\d+") && mobile.length() >= minMobileLength && mobile.length() <= maxMobileLength;
            return check(valid, editText, textInputLayout, "Please enter a valid mobile number");
        }

        public boolean isRegistrationPasswordValid(EditText editText, TextInputLayout textInputLayout) {
            String password = text(editText);
            // Length is counted after trimming, so "  abcd  " has length 4 and passes; any
            // characters are accepted.
            boolean valid = password.length() >= minPasswordLength && password.length() <= maxPasswordLength;
            // The message is built from the current limits, which gives "Password must have 4 to
            // 20 characters" by default.
            return check(valid, editText, textInputLayout,
                    "Password must have " + minPasswordLength + " to " + maxPasswordLength + " characters");
        }

        private static String text(EditText editText) {
            // Null text becomes "", so callers can use length() and matches() without a null
            // check.
            return editText.getText() == null ? "" : editText.getText().toString().trim();
        }

        private static boolean check(boolean valid, EditText editText, TextInputLayout textInputLayout, String message) {
            if (textInputLayout != null) {
                // With a layout, the error goes to the layout, and error display is turned off on
                // success so that no stale message stays visible.
                textInputLayout.setError(valid ? null : message);
                textInputLayout.setErrorEnabled(!valid);
            } else {
                // Without a layout, the error shows on the EditText itself, and setError(null)
                // clears it.
                editText.setError(valid ? null : message);
            }
            if (!valid) {
                // Every failing check requests focus, so when a form checks several fields in a
                // row, the last failing one ends up focused.
                editText.requestFocus();
            }
            return valid;
        }
    }
}
