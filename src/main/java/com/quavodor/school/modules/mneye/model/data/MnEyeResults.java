package com.quavodor.school.modules.mneye.model.data;

/**
 * Base type for the items shown in an SLO's results list.
 */
public class MnEyeResults {
}
