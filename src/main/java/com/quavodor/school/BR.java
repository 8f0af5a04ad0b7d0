package com.quavodor.school;

/**
 * DataBinder class used by data binding.
 * Hold data variable used in generated classes.
 */
public class BR {
  /**
   * Id 0 (_all) stands for all bound variables. No other ids are declared.
   */
  public static final int _all = 0;
}
