/*
 * Lets a listener open the detail view for the badge at a position.
 */
package com.quavodor.school.modules.user.controller;

interface BadgesCallBacks {

    void openBadgeDetail(int position);
}
