package com.dalnotro.mol.xmlparser;

import java.util.ArrayList;

/**
 * TimeLineJournals is a plain list of Journal entries with no added behaviour.
 */
public class TimeLineJournals extends ArrayList<Journal>{

	private static final long serialVersionUID = 2103384434643627231L;
	
	public TimeLineJournals() {
		super();
	}
}
