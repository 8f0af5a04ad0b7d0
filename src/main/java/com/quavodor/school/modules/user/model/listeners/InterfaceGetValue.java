/*
 * Callback for a chosen country, state or city, each given by name and code.
 */
package com.quavodor.school.modules.user.model.listeners;

public interface InterfaceGetValue {
	public void getCountry(String name, String code);
	public void getState(String name, String code);
	public void getCity(String name, String code);
}
