/*
 * Carries partner filter values as strings, filled from a string map by initProperties and turned
 * back into request parameters by dataToHashMap. It extends UserModel, whose _Values map supplies
 * the raw entries, and a missing key leaves its field null. dataToHashMap drops filters that are
 * null or set to "Any", while pictures, paid, server and lite pass whenever they are non-null.
 * toString prints the values as one line of text.
 */
package cvu.development.kiss.DAL.Models;

import java.util.HashMap;

/**
 * hijab and turban are stored and readable here but are never written by dataToHashMap or listed
 * by toString.
 */
public class PartnerExtraModel extends UserModel {

    // --------------------- PROPERTIES -----------------------//
    private String gender;
    private String city;
    private String marital;
    private String education;
    private String occupation;
    private String appearance;
    private String citizenship;
    private String sect;
    private String religious;
    private String beard;
    private String salaah;
    private String halal;
    private String revert;
    private String hijab;
    private String turban;
    private String children;
    private String starsign;
    private String bodytype;
    private String vegetarian;
    private String drinksmoke;
    private String looking;
    /**
     * distance is handled like the other filters, so the literal string "Any" keeps it out of the
     * parameter map.
     */
    private String distance;
    private String pictures;
    private String paid;
    private String server;
    private String lite;
    // --------------------------------------------------------//

    public PartnerExtraModel(HashMap<String, String> values) {
        super(values);
    }


    /**
     * Does not call super.initProperties, so any fields UserModel fills there are not set by this
     * method. Values come straight from _Values with no defaults: for a map holding only
     * gender=Male, every other field here becomes null.
     */
    @Override
    public void initProperties() {
		this.gender = _Values.get("gender");
		this.city = _Values.get("city");
		this.marital = _Values.get("marital");
		this.education = _Values.get("education");
		this.occupation = _Values.get("occupation");
		this.appearance = _Values.get("appearance");
		this.citizenship = _Values.get("citizenship");
		this.sect = _Values.get("sect");
		this.religious = _Values.get("religious");
		this.beard = _Values.get("beard");
		this.salaah = _Values.get("salaah");
		this.halal = _Values.get("halal");
		this.revert = _Values.get("revert");
		// hijab and turban take the "beard" key, so after initialization both match beard until
		// their setters change them.
		this.hijab = _Values.get("beard");
		this.turban = _Values.get("beard");
		this.children = _Values.get("children");
		this.starsign = _Values.get("starsign");
		this.bodytype = _Values.get("bodytype");
		this.vegetarian = _Values.get("vegetarian");
		this.drinksmoke = _Values.get("drinksmoke");
		this.looking = _Values.get("looking");
		this.distance = _Values.get("distance");
		this.pictures = _Values.get("pictures");
		this.paid = _Values.get("paid");
		this.server = _Values.get("server");
		this.lite = _Values.get("lite");
    }


	public String getHijab() {
		return hijab;
	}

	/**
	 * Setters change only the field, not _Values, so running initProperties again restores the
	 * map's values.
	 */
	public void setHijab(String hijab) {
		this.hijab = hijab;
	}

	public String getTurban() {
		return turban;
	}

	public void setTurban(String turban) {
		this.turban = turban;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getMarital() {
		return marital;
	}

	public void setMarital(String marital) {
		this.marital = marital;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getAppearance() {
		return appearance;
	}

	public void setAppearance(String appearance) {
		this.appearance = appearance;
	}

	public String getCitizenship() {
		return citizenship;
	}

	public void setCitizenship(String citizenship) {
		this.citizenship = citizenship;
	}

	public String getSect() {
		return sect;
	}

	public void setSect(String sect) {
		this.sect = sect;
	}

	public String getReligious() {
		return religious;
	}

	public void setReligious(String religious) {
		this.religious = religious;
	}

	public String getBeard() {
		return beard;
	}

	public void setBeard(String beard) {
		this.beard = beard;
	}

	public String getSalaah() {
		return salaah;
	}

	public void setSalaah(String salaah) {
		this.salaah = salaah;
	}

	public String getHalal() {
		return halal;
	}

	public void setHalal(String halal) {
		this.halal = halal;
	}

	public String getRevert() {
		return revert;
	}

	public void setRevert(String revert) {
		this.revert = revert;
	}

	public String getChildren() {
		return children;
	}

	public void setChildren(String children) {
		this.children = children;
	}

	public String getStarsign() {
		return starsign;
	}

	public void setStarsign(String starsign) {
		this.starsign = starsign;
	}

	public String getBodytype() {
		return bodytype;
	}

	public void setBodytype(String bodytype) {
		this.bodytype = bodytype;
	}

	public String getVegetarian() {
		return vegetarian;
	}

	public void setVegetarian(String vegetarian) {
		this.vegetarian = vegetarian;
	}

	public String getDrinksmoke() {
		return drinksmoke;
	}

	public void setDrinksmoke(String drinksmoke) {
		this.drinksmoke = drinksmoke;
	}

	public String getLooking() {
		return looking;
	}

	public void setLooking(String looking) {
		this.looking = looking;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getPictures() {
		return pictures;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	public String getPaid() {
		return paid;
	}

	public void setPaid(String paid) {
		this.paid = paid;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getLite() {
		return lite;
	}

	public void setLite(String lite) {
		this.lite = lite;
	}

	/**
	 * Builds a new map on each call, so callers may change it freely. Example: gender "Any", city
	 * "Leeds", paid "1" and all else null gives {city=Leeds, paid=1}. The "Any" test uses
	 * case-sensitive String.equals, so "any" would still be added.
	 */
	public HashMap<String, String> dataToHashMap()  {
        HashMap<String, String> parametersHashMap = new HashMap<String, String>();

        // Null is checked first so equals is never called on a null field.
        if ((gender != null) && (!gender.equals("Any")))
        parametersHashMap.put("gender", gender);

        // The same null-then-"Any" check repeats for each filter from gender through distance, and
        // a new filter field needs its own block here and its key read in initProperties to take
        // part.
        if ((city != null) && (!city.equals("Any")))
        parametersHashMap.put("city", city);

        if ((marital != null) && (!marital.equals("Any")))
        parametersHashMap.put("marital", marital);

        if ((education != null) && (!education.equals("Any")))
        parametersHashMap.put("education", education);

        if ((occupation != null) && (!occupation.equals("Any")))
        parametersHashMap.put("occupation", occupation);

        if ((appearance != null) && (!appearance.equals("Any")))
        parametersHashMap.put("appearance", appearance);

		if ((citizenship != null) && (!citizenship.equals("Any")))
			parametersHashMap.put("citizenship", citizenship);

		if ((sect != null) && (!sect.equals("Any")))
			parametersHashMap.put("sect", sect);

		if ((religious != null) && (!religious.equals("Any")))
			parametersHashMap.put("religious", religious);

		if ((beard != null) && (!beard.equals("Any")))
			parametersHashMap.put("beard", beard);

		if ((salaah != null) && (!salaah.equals("Any")))
			parametersHashMap.put("salaah", salaah);

		if ((halal != null) && (!halal.equals("Any")))
			parametersHashMap.put("halal", halal);

		if ((revert != null) && (!revert.equals("Any")))
			parametersHashMap.put("revert", revert);

		if ((children != null) && (!children.equals("Any")))
			parametersHashMap.put("children", children);

		if ((starsign != null) && (!starsign.equals("Any")))
			parametersHashMap.put("starsign", starsign);

		if ((bodytype != null) && (!bodytype.equals("Any")))
			parametersHashMap.put("bodytype", bodytype);

		if ((vegetarian != null) && (!vegetarian.equals("Any")))
			parametersHashMap.put("vegetarian", vegetarian);

		if ((drinksmoke != null) && (!drinksmoke.equals("Any")))
			parametersHashMap.put("drinksmoke", drinksmoke);

		if ((looking != null) && (!looking.equals("Any")))
			parametersHashMap.put("looking", looking);

		if ((distance != null) && (!distance.equals("Any")))
			parametersHashMap.put("distance", distance);

		// pictures, paid, server and lite are added whenever they are non-null, even when the
		// value is "Any".
		if (pictures != null)
			parametersHashMap.put("pictures", pictures);

		if (paid != null)
			parametersHashMap.put("paid", paid);

		if (server != null)
			parametersHashMap.put("server", server);

		if (lite != null)
			parametersHashMap.put("lite", lite);

        // Keys match the lower-case names that initProperties reads, so passing this map to the
        // constructor and running initProperties would restore the same fields, apart from hijab
        // and turban.
        return parametersHashMap;
    }


    /**
     * Starts with a newline and lists every field except hijab and turban as name='value', and
     * string concatenation prints a null field as 'null'.
     */
    @Override
    public String toString() {
        return "\nPartnerExtraModel{" +
                "gender='" + gender + '\'' +
                ", city='" + city + '\'' +
                ", marital='" + marital + '\'' +
                ", education='" + education + '\'' +
                ", occupation='" + occupation + '\'' +
                ", appearance='" + appearance + '\'' +
                ", citizenship='" + citizenship + '\'' +
                ", sect='" + sect + '\'' +
                ", religious='" + religious + '\'' +
                ", beard='" + beard + '\'' +
                ", salaah='" + salaah + '\'' +
                ", halal='" + halal + '\'' +
                ", revert='" + revert + '\'' +
                ", children='" + children + '\'' +
                ", starsign='" + starsign + '\'' +
                ", bodytype='" + bodytype + '\'' +
                ", vegetarian='" + vegetarian + '\'' +
                ", drinksmoke='" + drinksmoke + '\'' +
                ", looking='" + looking + '\'' +
                ", distance='" + distance + '\'' +
                ", pictures='" + pictures + '\'' +
                ", paid='" + paid + '\'' +
                ", server='" + server + '\'' +
                ", lite='" + lite + '\'' +
                '}';
    }
}
