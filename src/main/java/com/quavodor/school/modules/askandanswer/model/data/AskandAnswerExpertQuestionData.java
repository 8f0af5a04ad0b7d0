package com.quavodor.school.modules.askandanswer.model.data;

import com.quavodor.school.modules.askandanswer.utils.InitListener;
import java.io.Serializable;

public class AskandAnswerExpertQuestionData extends InitListener implements Serializable {

    private static final long serialVersionUID = 1L;
}
