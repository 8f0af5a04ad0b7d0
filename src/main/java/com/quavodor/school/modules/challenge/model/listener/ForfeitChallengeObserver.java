/*
 * Lazily creates one shared Observable; raiseNotification marks it changed before notifying, so
 * every registered observer receives the argument.
 */
package com.quavodor.school.modules.challenge.model.listener;

import java.util.Observable;

public class ForfeitChallengeObserver extends Observable {

	private static ForfeitChallengeObserver instance;

	public static ForfeitChallengeObserver getSharedInstance() {
		if (instance == null) {
			instance = new ForfeitChallengeObserver();
		}
		return instance;
	}

	public void raiseNotification(Object argu) {
		setChanged();
		notifyObservers(argu);
	}

}
