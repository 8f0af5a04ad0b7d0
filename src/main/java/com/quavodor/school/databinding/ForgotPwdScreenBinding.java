/*
 * Typed view binding for the forgot_pwd_screen layout. The static inflate and bind methods pass
 * that layout id to DataBindingUtil, which builds the concrete binding, and the result is returned
 * as this type. The four public final fields expose the back button image, its container, the
 * submit button and the email field. Overloads without a DataBindingComponent use
 * DataBindingUtil's default component.
 */
package com.quavodor.school.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavodor.school.R;

public abstract class ForgotPwdScreenBinding extends ViewDataBinding {
  public final ImageView backBtnIv;

  public final LinearLayout backBtnLl;

  public final Button btnSubmit;

  public final EditText etEmail;

  protected ForgotPwdScreenBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView backBtnIv, LinearLayout backBtnLl, Button btnSubmit,
      EditText etEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtnIv = backBtnIv;
    this.backBtnLl = backBtnLl;
    this.btnSubmit = btnSubmit;
    this.etEmail = etEmail;
  }

  /**
   * attachToRoot decides whether the inflated view is added to root; root still supplies its
   * layout parameters either way.
   */
  public static ForgotPwdScreenBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ForgotPwdScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ForgotPwdScreenBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ForgotPwdScreenBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    return DataBindingUtil.<ForgotPwdScreenBinding>inflate(inflater, R.layout.forgot_pwd_screen, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and false, so the root view is left unattached and gets no parent layout
   * parameters.
   */
  public static ForgotPwdScreenBinding inflate(LayoutInflater inflater,
      DataBindingComponent component) {
    return DataBindingUtil.<ForgotPwdScreenBinding>inflate(inflater, R.layout.forgot_pwd_screen, null, false, component);
  }

  /**
   * view must be the root of an inflated forgot_pwd_screen layout, since bind is given that layout
   * id.
   */
  public static ForgotPwdScreenBinding bind(View view,
      DataBindingComponent component) {
    return (ForgotPwdScreenBinding)bind(component, view, R.layout.forgot_pwd_screen);
  }
}
