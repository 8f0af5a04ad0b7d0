package com.quavodor.school.modules.search.model.data;

import java.io.Serializable;

/**
 * A featured curriculum block of a search result. SearchResultData keeps a list of them; the
 * parser fills none yet.
 */
public class FeatureCurriculum implements Serializable {
}
