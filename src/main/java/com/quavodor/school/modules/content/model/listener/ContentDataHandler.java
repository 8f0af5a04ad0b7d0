package com.quavodor.school.modules.content.model.listener;

import com.quavodor.school.modules.content.model.data.QuavodorContent;
import com.quavodor.school.modules.search.model.data.SearchResultGenericData;

/**
 *
 * Callbacks for LoadContent.
 *
 *  onLoadContentSuccess  : if App Launch is required
 *  onLoadContentFailure  : if App Launch is not required
 *  freeMember            : If member is free => need to buy
 *  onSessionOut          : If member is not logged in correctly, need to launch login flow again.
 *  onNetworkFailure      : Network out, show refresh option.
 */
public interface ContentDataHandler {

    void onLoadContentSuccess(QuavodorContent content,SearchResultGenericData data);

    void onLoadContentSessionFailure();

    void onLoadContentFailure();

    /**
     * Every callback here is abstract, so implementers must handle all seven, including
     * onLoadContentSessionFailure and onFeatureDoesNotExist, which the list above leaves out.
     */
    void freeMember();

    void onNetworkFailure();

    void onSessionOut();

    void onFeatureDoesNotExist();
}
