/*
 * Serializable holder for an icon id and a flag telling whether any badge is available.
 */
package com.quavodor.school.modules.user.model.data;

import java.io.Serializable;

public class BadgeInfo implements Serializable {
	/**
	 * The fixed UID keeps serialized instances readable while the class shape stays compatible.
	 */
	private static final long serialVersionUID = 3315743313658295697L;
	private int iconId;
	private boolean isAnyBadgesAvailble;

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public boolean isAnyBadgesAvailble() {
		return isAnyBadgesAvailble;
	}

	public void setAnyBadgesAvailble(boolean isAnyBadgesAvailble) {
		this.isAnyBadgesAvailble = isAnyBadgesAvailble;
	}
}
