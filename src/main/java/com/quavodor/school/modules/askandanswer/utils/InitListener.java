package com.quavodor.school.modules.askandanswer.utils;

import java.io.Serializable;

public class InitListener implements Serializable {

    private static final long serialVersionUID = 1L;
}
