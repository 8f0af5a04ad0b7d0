/*
 * List adapter that shows one row per school in the Schools list, with its picture, name, address
 * and student count, and lets the user choose a school by tapping a row. A tap first copies the
 * school's name, city, state and address into the application's NewProfileData and saves it
 * through AuthManager, then, when online, shows the activity's progress dialog and sends the
 * school id through UserManager. isSchoolSelected is one flag for the whole adapter, so once a
 * selection has been sent every later tap on any row is ignored.
 */
package com.quavodor.school.modules.user.controller;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.user.model.data.Schools;
import com.quavodor.school.modules.user.model.data.UserSchool;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.utils.NetworkUtils;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class AddSchoolAdapter extends BaseAdapter {
    private AddSchoolActivity addSchoolActivity;
    private Schools school;
    private TextView tv_user_name_tv,tv_user_name_tv2,tv_user_name_tv3;
    private boolean isSchoolSelected = false;
    private Dialog loginLoaderWaitDialog;
    Button button;

    public AddSchoolAdapter(AddSchoolActivity addSchoolActivity, Schools school) {
        this.addSchoolActivity = addSchoolActivity;
        this.school = school;
    }

    @Override
    public int getCount() {
        if (school != null && school.getSchoolList() != null){
            return school.getSchoolList().size();
        }else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) addSchoolActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(convertView == null)
            convertView = mInflater.inflate(R.layout.add_school_profile, null);

        ImageView profile_pic_civ = (ImageView) convertView.findViewById(R.id.school_profile_pic);
        tv_user_name_tv = (TextView) convertView.findViewById(R.id.user_name_tv);
        tv_user_name_tv2 = (TextView) convertView.findViewById(R.id.user_name_tv2);
        tv_user_name_tv3 = (TextView) convertView.findViewById(R.id.user_name_tv3);

        UserSchool user = school.getSchoolList().get(position);
        Date currentTime = new Date();
        String currentTimeMilies = String.valueOf(currentTime.getTime());
        // Timestamp query parameter bypasses cached images
        String url = user.getImage() + "?" + currentTimeMilies;
        // The fallback is set before loading so a recycled row never keeps the previous school's
        // picture while Picasso fetches this one; Picasso also shows it as the placeholder.
        profile_pic_civ.setImageResource(R.drawable.schoolfallback);
        if (url != null) {
            try {
                Picasso.with(addSchoolActivity).load(url)
                        .placeholder(R.drawable.schoolfallback)
                        .into(profile_pic_civ);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        tv_user_name_tv.setText(user.getName());
        tv_user_name_tv2.setText(user.getAddress());
        // Example: a count of 42 is shown as "42 Students".
        tv_user_name_tv3.setText(user.getUsersCount() +" Students");

        LinearLayout school_linear_layout = (LinearLayout) convertView.findViewById(R.id.school_list_linear_layout);
        school_linear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap across all rows that is sent is acted on. Offline the flag
                // stays clear, so a tap once back online sends the school.
                if (isSchoolSelected) return;
                // String concatenation turns the id and the other fields into text; a null field
                // becomes the text "null".
                String schoolIdSelected = "" + school.getSchoolList().get(position).getId();
                String schoolName = "" + school.getSchoolList().get(position).getName();
                String address = "" + school.getSchoolList().get(position).getAddress();
                NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
                // The local profile is updated and saved whether or not the device is online; an
                // exception here is only printed, and the network step below still runs.
                if(newProfileData != null) {
                    try {
                        newProfileData.setSchoolName(schoolName);
                        // City and state ids are held as text and parsed to int, with 0 passed as
                        // the default.
                        newProfileData.setSchoolCityId(Utils.parseInt(school.getSchoolList().get(position).getCityId(),0));
                        newProfileData.setSchoolStateId(Utils.parseInt(school.getSchoolList().get(position).getStateId(),0));
                        newProfileData.setAddress(address);
                        new AuthManager().updateUserProfile(newProfileData);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if (NetworkUtils.isConnected(addSchoolActivity)) {
                    // Set before the request goes out, so a second tap while it is in flight does
                    // nothing.
                    isSchoolSelected = true;
                    addSchoolActivity.showProgressDialog(null);
                    UserParser parser = new UserParser("countrykey", "data[profile][school_id]", schoolIdSelected);
                    // The parser and the request both carry the field name
                    // data[profile][school_id] together with the chosen id.
                    new UserManager(parser, addSchoolActivity).UpadateProfile("USER_UPDATE_PROFILE_TAG", "data[profile][school_id]", schoolIdSelected);
                } else {
                    addSchoolActivity.showLongToast("No Internet Access! Please check your network settings and try again.");
                }
            }
        });

        return convertView;
    }
}
