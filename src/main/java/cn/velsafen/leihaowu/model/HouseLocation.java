/*
 * Holds a building's distance from the position sent with the list request, read from the nested
 * "location" object of HouseSummary.
 */
package cn.velsafen.leihaowu.model;

import cn.velsafen.leihaowu.annotation.Ignore;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Where a building lies from the position sent with the list request; distance in metres.
 */
public class HouseLocation implements Serializable {

	@Ignore
	private static final long serialVersionUID = 1L;
	/**
	 * A double, so fractional metres are kept; e.g. 1234.5.
	 */
	@JsonProperty("distance")
	private double distance;

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

}
