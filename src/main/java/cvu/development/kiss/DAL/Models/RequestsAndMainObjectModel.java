/*
 * A plain holder for one row of the requests list. Its public string fields are filled through
 * setters with the request's message, type and id and the sender's pics, pich, profile image, sex,
 * email and brand. There is no constructor logic, so every field is null until it is set, and
 * callers may also assign the fields directly.
 */
package cvu.development.kiss.DAL.Models;

/**
 * One row of the requests list: the request joined with what the row shows of its sender.
 */
public class RequestsAndMainObjectModel {

    public String message, id, pics, profileImage, type, sex, email, brand, pich;

    public void setMessage(String message) { this.message = message; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setPics(String pics) { this.pics = pics; }
    public String getProfileImage() { return profileImage; }
    public void setProfileImage(String profileImage) { this.profileImage = profileImage; }
    public void setType(String type) { this.type = type; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getPich() { return pich; }
    public void setPich(String pich) { this.pich = pich; }
}
