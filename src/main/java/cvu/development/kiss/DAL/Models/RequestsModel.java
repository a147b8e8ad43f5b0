package cvu.development.kiss.DAL.Models;

import java.util.HashMap;

/**
 * A photo or meet request between the member and another member (id): sent "y" when the member
 * sent it, status "p" while pending, then "y" or "n".
 */
public class RequestsModel extends BaseModel {

    private String Id, Nickname, Type, Status, Sent, Pic, Pich, Sex, Email, Brand;

    public RequestsModel(HashMap<String, String> values) {
        super(values);
    }

    @Override
    public void initProperties() {
        this.Id = _Values.get("id");
        this.Nickname = _Values.get("nickname");
        this.Type = _Values.get("type");
        this.Status = _Values.get("status");
        this.Sent = _Values.get("sent");
        this.Pic = _Values.get("pic");
        this.Pich = _Values.get("pich");
        this.Sex = _Values.get("sex");
        this.Email = _Values.get("email");
        this.Brand = _Values.get("brand");
    }

    public String getId() { return Id; }
    public String getNickname() { return Nickname; }
    public String getType() { return Type; }
    public String getStatus() { return Status; }
    public void setStatus(String status) { this.Status = status; }
    public String getSent() { return Sent; }
    public String getPic() { return Pic; }
    public String getPich() { return Pich; }
    public String getSex() { return Sex; }
    public String getEmail() { return Email; }
    public String getBrand() { return Brand; }
}
