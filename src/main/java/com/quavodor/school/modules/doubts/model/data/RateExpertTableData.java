package com.quavodor.school.modules.doubts.model.data;

public class RateExpertTableData {
}
