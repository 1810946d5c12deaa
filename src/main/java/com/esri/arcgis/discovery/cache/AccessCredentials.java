package com.esri.arcgis.discovery.cache;

/**
 * The credentials a cache file is opened with.
 */
public class AccessCredentials {
	/**
	 * Only blob storage uses this; the disk file ignores the credentials.
	 */
	private final String azureConnectionString;

	public AccessCredentials(String p_azureConnectionString) {
		azureConnectionString = p_azureConnectionString;
	}

	public String getAzureConnectionString() {
		return azureConnectionString;
	}
}
