/*
 * Shared int constants for practice-stop and practice-continue choices and for the request and
 * result codes of the master crown popup.
 */
package com.quavodor.school.modules.junior.model;

public interface MASTER_CROWN_POPUP {
    public static final int STOP_PRACTICE = 191;
    public static final int CONTINUE_PRACTICE = 190;
    public static final int REQUEST_CODE = 2585;
    
    /**
     * Derived by adding one each time: REQUEST_CODE_FINISH is 2586 and RESULT_STOP_PRACTICE is
     * 2587, so the three codes stay consecutive after REQUEST_CODE.
     */
    public static final int REQUEST_CODE_FINISH = REQUEST_CODE+1;
    public static final int RESULT_STOP_PRACTICE = REQUEST_CODE_FINISH+1;
}
