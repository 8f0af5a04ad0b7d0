package com.quavodor.school.application.analytics.mnAnalytics.data;

/**
 * Integer sync flags: 0 means not synced and 1 means synced.
 */
public interface SYNC_STATUS {
    int NOT_SYNCED = 0;
    int SYNCED = 1;
}
