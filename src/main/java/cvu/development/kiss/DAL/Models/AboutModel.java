/*
 * Holds the attribute strings of a profile's about section, filled from a string map by
 * initProperties and exposed through plain getters and setters. Values come from the _Values map
 * kept by BaseModel, and a key absent from that map leaves its field null. Several fields read the
 * same key as another field, so they start out equal until a setter changes one of them. toString
 * turns the current field values into JSON.
 */
package cvu.development.kiss.DAL.Models;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Fields hold raw strings exactly as found in the map, with no parsing, trimming or validation
 * done in this class.
 */
public class AboutModel extends BaseModel {

    /**
     * None of these strings are converted to numbers or enums, so any comparison made on them
     * works on the map's text as given.
     */
    private String Ancestral, Citizenship, Race, Education, Occupation, Income;
    private String Relocation, Religious, Religion, Cast, StarSign, Marital, Kids;
    private String Vegan, DrinkSmoke, Looking, Description1, Description2, Hobbies;
    private String Salaah, Halal, Revert, Beard, Hijab, Turban;
    private String Spare1, Spare2, Spare3, Spare4, Spare5;
    private String Sect, HIV, Type, PreferMeeting, Practice, Role, BodyHair, Circumcised, Endowment;
    private String BraSize, SceneType;

    /**
     * ModelType is filled from the "modeltype" key like the others, and nothing in this class
     * interprets it.
     */
    private String ModelType;

    /**
     * The map goes straight to BaseModel and this constructor does no work of its own, so the
     * fields hold values only once initProperties has run.
     */
    public AboutModel(HashMap<String, String> values) {
        super(values);
    }

    /**
     * Copies values out of _Values by lower-case key into the fields, overwriting whatever setters
     * stored before, so calling it again restores the map's values. Each get returns null for a
     * missing key, so a partial map is accepted without error.
     */
    @Override
    public void initProperties() {
        this.Ancestral = _Values.get("ancestral");
        this.Citizenship = _Values.get("citizenship");
        this.Race = _Values.get("race");
        this.Education = _Values.get("education");
        this.Occupation = _Values.get("occupation");
        this.Income = _Values.get("income");
        this.Relocation = _Values.get("relocation");
        this.Religious = _Values.get("religious");
        this.Religion = _Values.get("religion");
        this.Sect = _Values.get("sect");
        this.Cast = _Values.get("cast");
        this.StarSign = _Values.get("starsign");
        this.Marital = _Values.get("marital");
        this.Kids = _Values.get("kids");
        this.Vegan = _Values.get("vegan");
        this.DrinkSmoke = _Values.get("drinksmoke");
        this.Looking = _Values.get("looking");
        this.Description1 = _Values.get("description1");
        this.Description2 = _Values.get("description2");
        this.Hobbies = _Values.get("hobbies");
        this.ModelType = _Values.get("modeltype");
        this.Salaah = _Values.get("salaah");
        this.Halal = _Values.get("halal");
        this.Revert = _Values.get("revert");
        this.Beard = _Values.get("beard");
        // Hijab and Turban read the "beard" key, as Beard does above, so a map with beard=Yes
        // gives all three the value Yes.
        this.Hijab = _Values.get("beard");
        this.Turban = _Values.get("beard");
        this.Spare1 = _Values.get("spare1");
        this.Spare2 = _Values.get("spare2");
        this.Spare3 = _Values.get("spare3");
        this.Spare4 = _Values.get("spare4");
        this.Spare5 = _Values.get("spare5");

        // From here the fields reuse keys already read above: HIV takes "halal", Type takes
        // "scenetype" (as SceneType does below), PreferMeeting "religious", Practice "cast", Role
        // "salaah", BodyHair "beard" and Circumcised "revert", so each starts equal to the field
        // that read the same key.
        this.HIV = _Values.get("halal");
        this.Type = _Values.get("scenetype");
        this.PreferMeeting = _Values.get("religious");
        this.Practice = _Values.get("cast");
        this.Role = _Values.get("salaah");
        this.BodyHair = _Values.get("beard");
        this.Circumcised = _Values.get("revert");
        // Endowment and BraSize are the only keys in this block that no other field in the method
        // reads.
        this.Endowment = _Values.get("endowment");
        this.BraSize = _Values.get("brasize");
        this.SceneType = _Values.get("scenetype");

    }

    public String getSect() {
        return Sect;
    }

    /**
     * Setters change only the field and leave the _Values map with its original entry, so a later
     * initProperties call would undo the change.
     */
    public void setSect(String sect) {
        Sect = sect;
    }

    public String getBeard() {
        return Beard;
    }

    public void setBeard(String beard) {
        Beard = beard;
    }

    public String getHijab() {
        return Hijab;
    }

    public void setHijab(String hijab) {
        Hijab = hijab;
    }

    public String getTurban() {
        return Turban;
    }

    public void setTurban(String turban) {
        Turban = turban;
    }

    public void setAncestral(String ancestral) {
        Ancestral = ancestral;
    }

    public void setCitizenship(String citizenship) {
        Citizenship = citizenship;
    }

    public void setRace(String race) {
        Race = race;
    }

    public void setEducation(String education) {
        Education = education;
    }

    public void setOccupation(String occupation) {
        Occupation = occupation;
    }

    public void setIncome(String income) {
        Income = income;
    }

    public void setRelocation(String relocation) {
        Relocation = relocation;
    }

    public void setReligious(String religious) {
        Religious = religious;
    }

    public void setReligion(String religion) {
        Religion = religion;
    }

    public void setCast(String cast) {
        Cast = cast;
    }

    public void setStarSign(String starSign) {
        StarSign = starSign;
    }

    public void setMarital(String marital) {
        Marital = marital;
    }

    public void setKids(String kids) {
        Kids = kids;
    }

    public void setVegan(String vegan) {
        Vegan = vegan;
    }

    public void setDrinkSmoke(String drinkSmoke) {
        DrinkSmoke = drinkSmoke;
    }

    public void setLooking(String looking) {
        Looking = looking;
    }

    public void setDescription1(String description1) {
        Description1 = description1;
    }

    public void setDescription2(String description2) {
        Description2 = description2;
    }

    public void setHobbies(String hobbies) {
        Hobbies = hobbies;
    }

    public void setModelType(String modelType) {
        ModelType = modelType;
    }

    public void setSalaah(String salaah) {
        Salaah = salaah;
    }

    public void setHalal(String halal) {
        Halal = halal;
    }

    public void setRevert(String revert) {
        Revert = revert;
    }

    public void setSpare1(String spare1) {
        Spare1 = spare1;
    }

    public void setSpare2(String spare2) {
        Spare2 = spare2;
    }

    public void setSpare3(String spare3) {
        Spare3 = spare3;
    }

    public void setSpare4(String spare4) {
        Spare4 = spare4;
    }

    public void setSpare5(String spare5) {
        Spare5 = spare5;
    }

    public String getAncestral() {
        return Ancestral;
    }

    public String getCitizenship() {
        return Citizenship;
    }

    public String getRace() {
        return Race;
    }

    public String getEducation() {
        return Education;
    }

    public String getOccupation() {
        return Occupation;
    }

    public String getIncome() {
        return Income;
    }

    public String getRelocation() {
        return Relocation;
    }

    public String getReligious() {
        return Religious;
    }

    public String getReligion() {
        return Religion;
    }

    public String getCast() {
        return Cast;
    }

    public String getStarSign() {
        return StarSign;
    }

    public String getMarital() {
        return Marital;
    }

    public String getKids() {
        return Kids;
    }

    public String getVegan() {
        return Vegan;
    }

    public String getDrinkSmoke() {
        return DrinkSmoke;
    }

    public String getLooking() {
        return Looking;
    }

    public String getDescription1() {
        return Description1;
    }

    public String getDescription2() {
        return Description2;
    }

    public String getHobbies() {
        return Hobbies;
    }

    public String getModelType() {
        return ModelType;
    }

    public String getSalaah() {
        return Salaah;
    }

    public String getHalal() {
        return Halal;
    }

    public String getRevert() {
        return Revert;
    }

    public String getSpare1() {
        return Spare1;
    }

    public String getSpare2() {
        return Spare2;
    }

    public String getSpare3() {
        return Spare3;
    }

    public String getSpare4() {
        return Spare4;
    }

    public String getSpare5() {
        return Spare5;
    }

    public String getHIV() {
        return HIV;
    }

    /**
     * Setting HIV leaves Halal untouched even though both were read from "halal", because the two
     * fields are independent after initialization.
     */
    public void setHIV(String HIV) {
        this.HIV = HIV;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getPreferMeeting() {
        return PreferMeeting;
    }

    public void setPreferMeeting(String preferMeeting) {
        PreferMeeting = preferMeeting;
    }

    public String getPractice() {
        return Practice;
    }

    public void setPractice(String practice) {
        Practice = practice;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    public String getBodyHair() {
        return BodyHair;
    }

    public void setBodyHair(String bodyHair) {
        BodyHair = bodyHair;
    }

    public String getCircumcised() {
        return Circumcised;
    }

    public void setCircumcised(String circumcised) {
        Circumcised = circumcised;
    }

    public String getEndowment() {
        return Endowment;
    }

    public void setEndowment(String endowment) {
        Endowment = endowment;
    }

    public String getBraSize() {
        return BraSize;
    }

    public void setBraSize(String braSize) {
        BraSize = braSize;
    }

    public String getSceneType() {
        return SceneType;
    }

    public void setSceneType(String sceneType) {
        SceneType = sceneType;
    }

    /**
     * Gson serializes the object's non-transient fields by reflection, so the JSON names are field
     * names such as Ancestral, not the lower-case map keys, and fields declared in BaseModel are
     * included too. Gson drops null fields by default, so keys missing from the map do not appear.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
