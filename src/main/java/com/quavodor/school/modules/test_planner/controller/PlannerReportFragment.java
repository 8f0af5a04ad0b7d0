package com.quavodor.school.modules.test_planner.controller;

import androidx.fragment.app.Fragment;

public class PlannerReportFragment extends Fragment {
}
