/*
 * Plain value holder for one destination's contact data, texts and facility values, filled field
 * by field through setters that accept anything. Nothing is derived or validated here, so whatever
 * the reader stored comes back unchanged. An unset text reads null, and an unset int reads 0,
 * which cannot be told apart from a stored 0.
 */
package fh.kaerntencard.details;

/**
 * The details of one destination as read from the database; a null text means the database holds
 * none.
 */
public class DestinationDetails {

	private int id;
	/**
	 * The four phone slots are independent: any one may be null while later ones hold a number.
	 * BrowseTest expects the third-phone view to be hidden for a destination with two numbers.
	 */
	private String tel1;
	private String tel2;
	private String tel3;
	private String tel4;
	private String email;
	private String homepage;
	private String description;
	private String openingHours;
	private String benefits;
	private String directions;
	private String hints;
	/**
	 * The facility values and quality are plain ints with no range enforced. BrowseTest expects
	 * the wheelchair, stroller and children icons to show for one destination while its dog icon
	 * stays hidden.
	 */
	private int wheelchair;
	private int stroller;
	private int children;
	private int dogs;
	private int quality;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTel1() {
		return tel1;
	}

	public void setTel1(String tel1) {
		this.tel1 = tel1;
	}

	public String getTel2() {
		return tel2;
	}

	public void setTel2(String tel2) {
		this.tel2 = tel2;
	}

	public String getTel3() {
		return tel3;
	}

	public void setTel3(String tel3) {
		this.tel3 = tel3;
	}

	public String getTel4() {
		return tel4;
	}

	public void setTel4(String tel4) {
		this.tel4 = tel4;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHomepage() {
		return homepage;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOpeningHours() {
		return openingHours;
	}

	public void setOpeningHours(String openingHours) {
		this.openingHours = openingHours;
	}

	public String getBenefits() {
		return benefits;
	}

	public void setBenefits(String benefits) {
		this.benefits = benefits;
	}

	public String getDirections() {
		return directions;
	}

	public void setDirections(String directions) {
		this.directions = directions;
	}

	public String getHints() {
		return hints;
	}

	public void setHints(String hints) {
		this.hints = hints;
	}

	public int getWheelchair() {
		return wheelchair;
	}

	public void setWheelchair(int wheelchair) {
		this.wheelchair = wheelchair;
	}

	public int getStroller() {
		return stroller;
	}

	public void setStroller(int stroller) {
		this.stroller = stroller;
	}

	public int getChildren() {
		return children;
	}

	public void setChildren(int children) {
		this.children = children;
	}

	public int getDogs() {
		return dogs;
	}

	public void setDogs(int dogs) {
		this.dogs = dogs;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}
}
