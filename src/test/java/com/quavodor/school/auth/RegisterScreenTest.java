package com.quavodor.school.auth;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.quavodor.school.R;
import com.quavodor.school.modules.app_init_auth.controller.NewRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 3 on the sign-up form, opened as SelectGradeActivity opens it with the chosen board and
 * grade.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterScreenTest {

    @Test
    public void mobileLosesLeadingZerosAndNameIsRequired() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRegisterActivity.class)
                .putExtra("selectedBoardId", 1).putExtra("selectedGradeId", 9);
        NewRegisterActivity activity = Robolectric.buildActivity(NewRegisterActivity.class, intent).setup().get();
        EditText mobile = activity.findViewById(R.id.etMobileNo);
        mobile.setText("0098765");

        activity.onRegister(null);

        assertEquals("98765", mobile.getText().toString());
        TextInputLayout name = activity.findViewById(R.id.tiName);
        assertEquals("Please enter Name", String.valueOf(name.getError()));
    }
}
