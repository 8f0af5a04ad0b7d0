/*
 * Declares four callbacks, each given a CustomRangeSeekBar, an index and a float value: one for
 * creation, and one each for the start, progress and stop of seeking.
 */
package com.quavodor.school.modules.youteach.controller;

import com.quavodor.school.widget.CustomRangeSeekBar;

public interface OnRangeSeekBarChangeListener {
    void onCreate(CustomRangeSeekBar rangeSeekBar, int index, float value);

    void onSeek(CustomRangeSeekBar rangeSeekBar, int index, float value);

    void onSeekStart(CustomRangeSeekBar rangeSeekBar, int index, float value);

    void onSeekStop(CustomRangeSeekBar rangeSeekBar, int index, float value);
}
