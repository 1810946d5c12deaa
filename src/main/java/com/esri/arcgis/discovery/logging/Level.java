package com.esri.arcgis.discovery.logging;

import com.esri.arcgis.discovery.util.StringUtil;

/**
 * The log levels of ArcGIS Server.
 */
public enum Level {
	SEVERE, WARNING, INFO, FINE, VERBOSE, DEBUG;

	/**
	 * @param level a level name in any case
	 * @return the level
	 */
	public static Level parse(final String level) {
		// An unknown name makes valueOf throw IllegalArgumentException.
		return valueOf(StringUtil.normalize(level, StringUtil.UPPER));
	}
}
