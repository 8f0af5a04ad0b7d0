/*
 * Casts each view found by id in the inflated root and passes them to ForgotPwdScreenBinding in
 * this order: back icon, back row, submit button, email field.
 */
package com.quavodor.school.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavodor.school.R;

/**
 * The binding of R.layout.forgot_pwd_screen that DataBindingUtil makes: it finds each bound view by
 * its id in the inflated layout.
 */
public class ForgotPwdScreenBindingImpl extends ForgotPwdScreenBinding {

  public ForgotPwdScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The 0 goes to the parent unchanged. A view id missing from the layout arrives as null, and a
    // view of another class fails its cast with ClassCastException.
    super(bindingComponent, root, 0,
        (ImageView) root.findViewById(R.id.backBtnIv),
        (LinearLayout) root.findViewById(R.id.backBtnLl),
        (Button) root.findViewById(R.id.btnSubmit),
        (EditText) root.findViewById(R.id.etEmail));
  }
}
