/*
 * Holds one member profile as plain strings copied from a flat key/value map. initProperties
 * copies each map entry into its own field, and the getters and setters then read and change those
 * fields without touching the map again. Every field may be null, because a missing key leaves its
 * field null and no value is parsed or checked. IdEnc and FlirtMessage are never read from the map
 * and get values only through their setters.
 */
package cvu.development.kiss.DAL.Models;

import java.util.HashMap;

public class ProfileModel extends BaseModel {

    /**
     * Like every field here, this holds the raw map value or null, and no type conversion is done.
     */
    private String Id;

    /**
     * Not filled by initProperties, so it stays null until setIdEnc is called.
     */
    private String IdEnc;
    private String Viewed;
    private String LastDate;
    private String CreateDate;
    private String LastDateText;
    private String Distance;
    private String Brand;
    private String Category;
    private String Nickname;
    private String Email;
    private String SearchName;
    private String Country;
    private String City;
    private String Sex;
    private String DateOfBirth;
    private String Mobile;
    private String Messages;
    private String Pic;
    private String Pich;
    private String HiddenPics;
    /**
     * UserModel.isMembershipActive parses this with the pattern yyyy-MM-dd, so any other format
     * there makes the membership check false.
     */
    private String Paid; // membership valid date
    private String Annual;
    private String MsgNotify;
    private String EmailNotify;
    private String Flirt;
    private String Site; // site name
    private String Status;
    private String Changed;
    private String IPAddress;
    private String Campaign;
    private String Boost;
    private String Password;
    /**
     * Not filled by initProperties, so it stays null until setFlirtMessage is called.
     */
    private String FlirtMessage;
    /**
     * Filled from one of two map keys, as set out in initProperties.
     */
    private String QuestionAnswers;

    // compatibility values
    private String CDating;
    /**
     * These compatibility fields are kept as the map's strings, so a caller must parse them before
     * comparing them as numbers.
     */
    private String CLifestyle;
    private String CPersonality;
    private String CAboutMe;
    private String COverall;

    /**
     * UserModel passes its own _Values map here, so the profile reads the same entries as the
     * appearance, about and partner models built beside it.
     */
    public ProfileModel(HashMap<String, String> values) {
        super(values);
    }

    /**
     * Copies map entries into fields in one pass with no validation. Keys do not always match
     * field names: "dob" feeds DateOfBirth and "ditance" feeds Distance. The order of these
     * assignments matters only for QuestionAnswers, which needs its first lookup done before the
     * null check.
     */
    @Override
    public void initProperties() {

        this.Country = this._Values.get("country");
        this.Id = this._Values.get("id");
        this.Viewed = this._Values.get("viewed");
        this.LastDate = this._Values.get("lastdate");
        this.CreateDate = this._Values.get("createdate");
        this.LastDateText = this._Values.get("lastdatetext");
        this.Brand = this._Values.get("brand");
        this.Category = this._Values.get("category");
        this.Nickname = this._Values.get("nickname");
        this.Email = this._Values.get("email");
        this.SearchName = this._Values.get("searchname");
        this.City = this._Values.get("city");
        this.Sex = this._Values.get("sex");
        // The birth date stays in whatever text form the map holds, because nothing parses it
        // here.
        this.DateOfBirth = this._Values.get("dob");
        this.Mobile = this._Values.get("mobile");
        this.Messages = this._Values.get("messages");
        this.Pic = this._Values.get("pic");
        this.Pich = this._Values.get("pich");
        this.HiddenPics = this._Values.get("hiddenpics");
        this.Paid = this._Values.get("paid");
        this.Annual = this._Values.get("annual");
        this.MsgNotify = this._Values.get("msgnotify");
        this.EmailNotify = this._Values.get("emailnotify");
        this.Flirt = this._Values.get("flirt");
        this.Site = this._Values.get("site");
        this.Status = this._Values.get("status");
        this.Changed = this._Values.get("changed");
        this.IPAddress = this._Values.get("ipaddress");
        this.Campaign = this._Values.get("campaign");
        this.Boost = this._Values.get("boost");
        this.Password = this._Values.get("password");
        // "compatibility" wins when both keys are present. Only null triggers the fallback, so an
        // empty string stored under "compatibility" is kept and "compatible" is ignored.
        this.QuestionAnswers = this._Values.get("compatibility");
        if (this.QuestionAnswers == null)
            this.QuestionAnswers = this._Values.get("compatible"); // fall back to the alternate key

        // The five score keys are read separately from QuestionAnswers and have no fallback keys.
        this.CDating = this._Values.get("cdating");
        this.CLifestyle = this._Values.get("clifestyle");
        this.CPersonality = this._Values.get("cpersonality");
        this.CAboutMe = this._Values.get("caboutme");
        this.COverall = this._Values.get("coverall");
        // If "ditance" is absent, Distance stays null even when another distance-like key exists.
        this.Distance = this._Values.get("ditance");
    }

    /**
     * Setters change only the field and leave _Values alone, so a later initProperties run on the
     * same map would overwrite any value set here.
     */
    public void setDateOfBirth(String DateOfBirth) {
        this.DateOfBirth = DateOfBirth;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setViewed(String Viewed) {
        this.Viewed = Viewed;
    }

    public void setLastDate(String LastDate) {
        this.LastDate = LastDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public void setLastDateText(String LastDateText) {
        this.LastDateText = LastDateText;
    }

    public void setBrand(String Brand) {
        this.Brand = Brand;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setSearchName(String SearchName) {
        this.SearchName = SearchName;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }


    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setMessages(String Messages) {
        this.Messages = Messages;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public void setPich(String Pich) {
        this.Pich = Pich;
    }

    public void setHiddenPics(String HiddenPics) {
        this.HiddenPics = HiddenPics;
    }

    public void setPaid(String Paid) {
        this.Paid = Paid;
    }

    public void setAnnual(String Annual) {
        this.Annual = Annual;
    }

    public void setMsgNotify(String MsgNotify) {
        this.MsgNotify = MsgNotify;
    }

    public void setEmailNotify(String EmailNotify) {
        this.EmailNotify = EmailNotify;
    }

    public void setFlirt(String Flirt) {
        this.Flirt = Flirt;
    }

    public void setSite(String Site) {
        this.Site = Site;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setChanged(String Changed) {
        this.Changed = Changed;
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public void setCampaign(String Campaign) {
        this.Campaign = Campaign;
    }

    public void setBoost(String Boost) {
        this.Boost = Boost;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    /**
     * This setter is the only way FlirtMessage gets a value, because initProperties never assigns
     * it.
     */
    public void setFlirtMessage(String FlirtMessage) {
        this.FlirtMessage = FlirtMessage;
    }

    /**
     * Setting the value directly skips the two-key lookup used in initProperties.
     */
    public void setQuestionAnswers(String QuestionAnswers) {
        this.QuestionAnswers = QuestionAnswers;
    }

    /**
     * Distance is stored as given, with no unit or numeric check.
     */
    public void setDistance(String Distance) {
        this.Distance = Distance;
    }


    public String getIdEnc() {
        return IdEnc;
    }

    /**
     * This setter is the only way IdEnc gets a value.
     */
    public void setIdEnc(String IdEnc) {
        this.IdEnc = IdEnc;
    }

    public String getCDating() {
        return CDating;
    }

    public void setCDating(String CDating) {
        this.CDating = CDating;
    }

    public String getCLifestyle() {
        return CLifestyle;
    }

    public void setCLifestyle(String CLifestyle) {
        this.CLifestyle = CLifestyle;
    }

    public String getCPersonality() {
        return CPersonality;
    }

    public void setCPersonality(String CPersonality) {
        this.CPersonality = CPersonality;
    }

    public String getCAboutMe() {
        return CAboutMe;
    }

    public void setCAboutMe(String CAboutMe) {
        this.CAboutMe = CAboutMe;
    }

    public String getCOverall() {
        return COverall;
    }

    public void setCOverall(String COverall) {
        this.COverall = COverall;
    }

    /**
     * Returns null when neither "compatibility" nor "compatible" was in the map and no setter ran.
     */
    public String getQuestionAnswers() {
        return QuestionAnswers;
    }

    public String getId() {
        return Id;
    }

    public String getViewed() {
        return Viewed;
    }

    public String getLastDate() {
        return LastDate;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getLastDateText() {
        return LastDateText;
    }

    public String getBrand() {
        return Brand;
    }

    public String getCategory() {
        return Category;
    }

    public String getNickname() {
        return Nickname;
    }

    public String getEmail() {
        return Email;
    }

    public String getSearchName() {
        return SearchName;
    }

    public String getCountry() {
        return Country;
    }

    public String getCity() {
        return City;
    }

    public String getSex() {
        return Sex;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getMessages() {
        return Messages;
    }

    public String getPic() {
        return Pic;
    }

    public String getPich() {
        return Pich;
    }

    public String getHiddenPics() {
        return HiddenPics;
    }

    /**
     * Returns the raw string that isMembershipActive parses, which may be null.
     */
    public String getPaid() {
        return Paid;
    }

    public String getAnnual() {
        return Annual;
    }

    public String getMsgNotify() {
        return MsgNotify;
    }

    public String getEmailNotify() {
        return EmailNotify;
    }

    public String getFlirt() {
        return Flirt;
    }

    public String getSite() {
        return Site;
    }

    public String getStatus() {
        return Status;
    }

    public String getChanged() {
        return Changed;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    public String getCampaign() {
        return Campaign;
    }

    public String getBoost() {
        return Boost;
    }

    public String getPassword() {
        return Password;
    }

    /**
     * Returns null unless setFlirtMessage was called, since the map is never consulted for it.
     */
    public String getFlirtMessage() {
        return FlirtMessage;
    }

    /**
     * Returns the value from the "ditance" key, or whatever setDistance stored last.
     */
    public String getDistance() {
        return Distance;
    }

    /**
     * Lists every field in declaration order. String concatenation turns each null field into the
     * text null, so an absent map key shows up as null here rather than being left out.
     */
    @Override
    public String toString() {
        return "ProfileModel{" +
                "Id='" + Id + '\'' +
                ", IdEnc='" + IdEnc + '\'' +
                ", Viewed='" + Viewed + '\'' +
                ", LastDate='" + LastDate + '\'' +
                ", CreateDate='" + CreateDate + '\'' +
                ", LastDateText='" + LastDateText + '\'' +
                ", Distance='" + Distance + '\'' +
                ", Brand='" + Brand + '\'' +
                ", Category='" + Category + '\'' +
                ", Nickname='" + Nickname + '\'' +
                ", Email='" + Email + '\'' +
                ", SearchName='" + SearchName + '\'' +
                ", Country='" + Country + '\'' +
                ", City='" + City + '\'' +
                ", Sex='" + Sex + '\'' +
                ", DateOfBirth='" + DateOfBirth + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Messages='" + Messages + '\'' +
                ", Pic='" + Pic + '\'' +
                ", Pich='" + Pich + '\'' +
                ", HiddenPics='" + HiddenPics + '\'' +
                ", Paid='" + Paid + '\'' +
                ", Annual='" + Annual + '\'' +
                ", MsgNotify='" + MsgNotify + '\'' +
                ", EmailNotify='" + EmailNotify + '\'' +
                ", Flirt='" + Flirt + '\'' +
                ", Site='" + Site + '\'' +
                ", Status='" + Status + '\'' +
                ", Changed='" + Changed + '\'' +
                ", IPAddress='" + IPAddress + '\'' +
                ", Campaign='" + Campaign + '\'' +
                ", Boost='" + Boost + '\'' +
                ", Password='" + Password + '\'' +
                ", FlirtMessage='" + FlirtMessage + '\'' +
                ", QuestionAnswers='" + QuestionAnswers + '\'' +
                ", CDating='" + CDating + '\'' +
                ", CLifestyle='" + CLifestyle + '\'' +
                ", CPersonality='" + CPersonality + '\'' +
                ", CAboutMe='" + CAboutMe + '\'' +
                ", COverall='" + COverall + '\'' +
                '}';
    }
}
