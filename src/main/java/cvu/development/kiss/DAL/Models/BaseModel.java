package cvu.development.kiss.DAL.Models;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the string map of one server record. Subclasses copy their keys into fields in
 * initProperties(), which runs from this constructor.
 */
public abstract class BaseModel implements Serializable {

    protected HashMap<String, String> _Values;

    public BaseModel(HashMap<String, String> values) {
        this._Values = values;
        initProperties();
    }

    public abstract void initProperties();
}
