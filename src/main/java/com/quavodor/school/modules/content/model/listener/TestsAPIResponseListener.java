/*
 * Empty interface that declares no methods, so implementing it requires nothing.
 */
package com.quavodor.school.modules.content.model.listener;

public interface TestsAPIResponseListener {
}
