/*
 * Mutable holder for one list row, filled through setters that check nothing. It is Serializable
 * with a fixed serialVersionUID, so it can be put into a Bundle or an Intent extra. Fields read 0,
 * false or null until set.
 */
package fh.kaerntencard.destinations;

import java.io.Serializable;

/**
 * One row of a destination list: a tourist destination, bonus partner, point of sale or
 * inclusive partner.
 */
public class Destination implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String address;
	/**
	 * Latitude and longitude in degrees; FindTest feeds them to Location.distanceBetween.
	 */
	private double lat;
	private double lon;
	/**
	 * category and designation are raw ints, stored without any check against a known set of
	 * values.
	 */
	private int category;
	private int designation;
	private float distance;
	private boolean showAsFav;
	private long closedUntil;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getDesignation() {
		return designation;
	}

	public void setDesignation(int designation) {
		this.designation = designation;
	}

	/**
	 * Boxed on the way out but never null, because the field is a primitive that reads 0 until
	 * setDistance runs.
	 */
	public Float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public boolean showAsFav() {
		return showAsFav;
	}

	public void setShowAsFav(boolean showAsFav) {
		this.showAsFav = showAsFav;
	}

	/**
	 * @return the opening time in milliseconds while it lies ahead, otherwise 0
	 */
	public long getClosedUntil() {
		return closedUntil;
	}

	public void setClosedUntil(long closedUntil) {
		this.closedUntil = closedUntil;
	}
}
