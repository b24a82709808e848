/*
 * Lists the timeline row layouts, each with a fixed integer id that serves as a list view type.
 * getLayoutType maps an id back to its entry and returns null for an unknown id such as 6.
 */
package com.dalnotro.mol.pages.timeline;

public enum MolTimeLineItemLayoutType {

	MEDITATION(0), GROUP(1), INTRO(2), START(3), BONUS(4), BONUS_END(5);

	private final int id;

	private MolTimeLineItemLayoutType(final int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static MolTimeLineItemLayoutType getLayoutType(final int viewTypeId) {
		for (int i = 0; i < values().length; i++) {
			if (values()[i].getId() == viewTypeId) {
				return values()[i];
			}
		}
		return null;
	}

	public static int size() {
		return values().length;
	}
}
