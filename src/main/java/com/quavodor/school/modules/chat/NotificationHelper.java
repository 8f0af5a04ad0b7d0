/*
 * Declares an empty class with no members.
 */
package com.quavodor.school.modules.chat;

public class NotificationHelper {
}
