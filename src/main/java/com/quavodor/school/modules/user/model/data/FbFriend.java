/*
 * Gson maps the JSON keys uid, name and pic_square onto these public fields.
 */
package com.quavodor.school.modules.user.model.data;

import com.google.gson.annotations.SerializedName;

public class FbFriend {
@SerializedName("uid")
public String uid;
@SerializedName("name")
public String name;
@SerializedName("pic_square")
public String pictureUrl;

}
