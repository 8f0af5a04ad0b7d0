/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package com.quavodor.leonidas;

/**
 * Thrown when Quavodor is used without its keys.
 */
public class MnException extends Exception {

    public MnException(String message) {
        super(message);
    }
}
