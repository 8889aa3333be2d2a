package com.zalnera.android.ad.vast.model;

/**
 * What the ad policy decided for one request.
 */
public class AdConfig {
	/** Query parameters for the VAST request, or AdStrategyParser.noStrategy for no ad. */
	public String params;
	/** Chance (0..1) of an ad before a local file. */
	public float probability;
	/** Seconds after install during which a new user sees no ads. */
	public long adFreeSeconds;
}
