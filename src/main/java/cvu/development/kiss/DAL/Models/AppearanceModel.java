/*
 * Copies the appearance keys of one user record's string map into fields. BaseModel's constructor
 * calls initProperties, so the fields are filled as soon as the object exists. A key missing from
 * the map leaves its field null.
 */
package cvu.development.kiss.DAL.Models;

import java.util.HashMap;

/**
 * Appearance section of one user record.
 */
public class AppearanceModel extends BaseModel {

    private String Height, Weight, BodyType, Hair, Eye, Complexion, Appearance;

    public AppearanceModel(HashMap<String, String> values) {
        super(values);
    }

    @Override
    public void initProperties() {
        this.Height = _Values.get("height");
        this.Weight = _Values.get("weight");
        this.BodyType = _Values.get("bodytype");
        this.Hair = _Values.get("hair");
        this.Eye = _Values.get("eye");
        this.Complexion = _Values.get("complexion");
        this.Appearance = _Values.get("appearance");
    }
}
