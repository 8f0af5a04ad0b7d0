/*
 * Callback for radio button selections with two methods that take the same parameters: a list
 * position, a message field, three contact radio buttons, an InitListener and a question id. Only
 * the method names tell them apart.
 */
package com.quavodor.school.modules.askandanswer.utils;

import android.widget.EditText;
import android.widget.RadioButton;

public interface RadioButtonClickListener {

    void radioButtonClicked(int position, EditText message,
            RadioButton contactByEmailRadioButton,
            RadioButton contactByPhoneRadioButton,
            RadioButton contactBySmsRadioButton, InitListener listner, String questionid);

    void expertRadioButtonClicked(int position, EditText message,
            RadioButton contactByEmailRadioButton,
            RadioButton contactByPhoneRadioButton,
            RadioButton contactBySmsRadioButton, InitListener listner, String QuestionId);

}
