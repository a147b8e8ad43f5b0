/*
 * Holds the partner preferences of one user record. initProperties, run from BaseModel's
 * constructor, copies the lowercase p-prefixed keys into fields. The setters change only those
 * fields, never the underlying map, so after a setter the getter and _Values can hold different
 * values. Anything that reads the map still sees what the server sent. A missing key gives a null
 * field. The age and height bounds stay as the strings the server sent, for example "18" and "30".
 */
package cvu.development.kiss.DAL.Models;

import java.util.HashMap;

/**
 * The partner a member looks for, read from the p-prefixed keys of the user record.
 */
public class PartnerModel extends BaseModel {

    private String PCountry, POrigin, PRace, PReligion, PAgeMin, PAgeMax, PHeightMin, PHeightMax, PSex;

    public PartnerModel(HashMap<String, String> values) {
        super(values);
    }

    @Override
    public void initProperties() {
        this.PCountry = _Values.get("pcountry");
        this.POrigin = _Values.get("porigin");
        this.PRace = _Values.get("prace");
        this.PReligion = _Values.get("preligion");
        // The bounds are read as independent strings; nothing here parses them or relates min to
        // max.
        this.PAgeMin = _Values.get("pagemin");
        this.PAgeMax = _Values.get("pagemax");
        this.PHeightMin = _Values.get("pheightmin");
        this.PHeightMax = _Values.get("pheightmax");
        this.PSex = _Values.get("psex");
    }

    public String getPCountry() { return PCountry; }
    public void setPCountry(String PCountry) { this.PCountry = PCountry; }
    public String getPOrigin() { return POrigin; }
    public void setPOrigin(String POrigin) { this.POrigin = POrigin; }
    public String getPRace() { return PRace; }
    public void setPRace(String PRace) { this.PRace = PRace; }
    public String getPReligion() { return PReligion; }
    public void setPReligion(String PReligion) { this.PReligion = PReligion; }
    public String getPAgeMin() { return PAgeMin; }
    public void setPAgeMin(String PAgeMin) { this.PAgeMin = PAgeMin; }
    public String getPAgeMax() { return PAgeMax; }
    public void setPAgeMax(String PAgeMax) { this.PAgeMax = PAgeMax; }
    public String getPHeightMin() { return PHeightMin; }
    public void setPHeightMin(String PHeightMin) { this.PHeightMin = PHeightMin; }
    public String getPHeightMax() { return PHeightMax; }
    public void setPHeightMax(String PHeightMax) { this.PHeightMax = PHeightMax; }
    public String getPSex() { return PSex; }
    public void setPSex(String PSex) { this.PSex = PSex; }
}
