package cvu.development.kiss.DAL.Models;

import java.util.HashMap;

/**
 * One message of a member's mailbox; favourites are messages of type FAV whose id is the
 * favourite member.
 */
public class MessageModel extends BaseModel {

    private String Id, Type;

    public MessageModel(HashMap<String, String> values) {
        super(values);
    }

    @Override
    public void initProperties() {
        this.Id = _Values.get("id");
        this.Type = _Values.get("type");
    }

    public String getId() { return Id; }
    public String getType() { return Type; }
}
