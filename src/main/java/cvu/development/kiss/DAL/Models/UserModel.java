/*
 * Builds a whole user from one flat string map by handing the same map to five sub-models, and
 * keeps separate lists of message and request models filled from lists of maps. initProperties
 * creates the sub-models and empty lists. setMessages and setRequests then refill the lists, and
 * isMembershipActive reads the profile's Paid date to decide if the membership is current.
 */
package cvu.development.kiss.DAL.Models;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class UserModel extends BaseModel implements Serializable {

    private ProfileModel Profile;
    private AppearanceModel Appearence;
    private AboutModel About;
    private PartnerModel Partner;
    private PartnerExtraModel PartnerExtra;

    /**
     * Empty after initProperties until setMessages receives usable input.
     */
    private ArrayList<MessageModel> Messages;
    private ArrayList<RequestsModel> Requests;


    public UserModel(HashMap<String, String> values) {
        super(values);
    }

    /**
     * All five sub-models get the same _Values reference, so each one picks its own keys out of
     * one shared map.
     */
    @Override
    public void initProperties() {
        this.Profile = new ProfileModel(this._Values);
        this.Appearence = new AppearanceModel(this._Values);
        this.About = new AboutModel(this._Values);
        this.Partner = new PartnerModel(this._Values);
        this.PartnerExtra = new PartnerExtraModel(this._Values);

        this.Messages = new ArrayList<MessageModel>();
        this.Requests = new ArrayList<RequestsModel>();
    }


    public ProfileModel getProfile() {
        return this.Profile;
    }

    public AppearanceModel getAppearence() {
        return this.Appearence;
    }

    public AboutModel getAbout() {
        return this.About;
    }

    public PartnerModel getPartner() {
        return this.Partner;
    }

    public PartnerExtraModel getPartnerExtra() {
        return PartnerExtra;
    }

    public ArrayList<MessageModel> getMessages() {
        return Messages;
    }

    public ArrayList<RequestsModel> getRequests() {
        return Requests;
    }

    /**
     * Input that is null, is empty or has an empty first map leaves the current list untouched.
     * Otherwise the existing list is cleared and refilled in place, so a list already returned by
     * getMessages sees the new contents. Only the first map is checked, so [{"a":"b"},{}] adds two
     * models, the second built from an empty map.
     */
    public void setMessages(ArrayList<HashMap<String, String>> messagesArrayList) {
        if (messagesArrayList != null && messagesArrayList.size() > 0 && messagesArrayList.get(0).size() > 0) {
            if (Messages == null)
                Messages = new ArrayList<MessageModel>();
            else
                Messages.clear();
            for (HashMap<String, String> messageValues : messagesArrayList)
                this.Messages.add(new MessageModel(messageValues));
        }
    }

    /**
     * Same rules as setMessages: bad input leaves Requests unchanged, and only the first map is
     * checked for emptiness before every entry becomes a RequestsModel.
     */
    public void setRequests(ArrayList<HashMap<String, String>> requestsArrayList) {
        if (requestsArrayList != null && requestsArrayList.size() > 0 && requestsArrayList.get(0).size() > 0) {
            if (Requests == null)
                Requests = new ArrayList<RequestsModel>();
            else
                Requests.clear();
            for (HashMap<String, String> requestValues : requestsArrayList)
                this.Requests.add(new RequestsModel(requestValues));
        }
    }

    /**
     * A null or unparseable Paid value makes parse throw. The exception is caught and printed,
     * paiddt stays null, and the method returns false.
     */
    public boolean isMembershipActive() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date paiddt = null;
        try {
            paiddt = df.parse(getProfile().getPaid());    // convert string to date
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The parsed date is midnight at the start of the Paid day in local time, and "not after"
        // counts equality as active, so membership ends at the very start of the Paid day rather
        // than at its end.
        boolean isActive = paiddt != null && !(new Date()).after(paiddt);
        return isActive;
    }


    /**
     * Prints each part on its own line using the parts' own toString output, so the profile
     * section includes every ProfileModel field.
     */
    @Override
    public String toString() {
        return "UserModel{" +
                "\nProfile=" + Profile +
                "\n Appearence=" + Appearence +
                "\n About=" + About +
                "\n Partner=" + Partner +
                "\n PartnerExtra=" + PartnerExtra +
                "\n Messages=" + Messages +
                "\n Requests=" + Requests +
                '}';
    }
}
