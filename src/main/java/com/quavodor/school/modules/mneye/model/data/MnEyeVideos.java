/*
 * Subtype of MnEyeResults that adds no fields or methods.
 */
package com.quavodor.school.modules.mneye.model.data;

public class MnEyeVideos extends MnEyeResults{


}
