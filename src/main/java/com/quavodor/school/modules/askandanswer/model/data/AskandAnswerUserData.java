package com.quavodor.school.modules.askandanswer.model.data;

import java.io.Serializable;

public class AskandAnswerUserData implements Serializable {

    private static final long serialVersionUID = 1L;
}
