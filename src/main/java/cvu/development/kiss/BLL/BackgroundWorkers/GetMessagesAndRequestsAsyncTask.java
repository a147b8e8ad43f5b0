/*
 * Fetches the member's messages and requests with one GET on a background thread. Back on the main
 * thread, it parses the reply into the UserModel and then reports to the listener. The caller
 * builds the task with the model and a listener, then calls executeHttpRequest once. The profile
 * id must be set by then, because doInBackground reads it. On success the model is updated before
 * onSuccess runs, so the listener can read the new lists.
 */
package cvu.development.kiss.BLL.BackgroundWorkers;

import android.os.AsyncTask;

import cvu.development.kiss.BLL.ServerCommunication.HttpClass;
import cvu.development.kiss.BLL.ServerCommunication.OnHttpCallEventsListener;
import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.XMLParser;
import cvu.development.kiss.DAL.Constants.Strings;
import cvu.development.kiss.DAL.Models.UserModel;

import java.util.HashMap;

/**
 * Loads the member's messages (favourites among them) and photo and meet requests into the
 * UserModel, then tells the listener.
 */
public class GetMessagesAndRequestsAsyncTask extends AsyncTask<Void, Void, String> {

    private UserModel _UserModel;
    private OnHttpCallEventsListener _Listener;

    public GetMessagesAndRequestsAsyncTask(UserModel userModel, OnHttpCallEventsListener listener) {
        _UserModel = userModel;
        _Listener = listener;
    }

    public void executeHttpRequest() {
        // An AsyncTask runs only once, so each reload needs a new instance of this task.
        execute();
    }

    @Override
    protected String doInBackground(Void... params) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        // The plain id is sent together with its DataUtils-encoded form.
        parameters.put("id", _UserModel.getProfile().getId());
        parameters.put("idenc", DataUtils.getInstance().encodeId(_UserModel.getProfile().getId()));
        return HttpClass.GET(HttpClass.convertParametersToUrl(Strings.REQUEST_LOGIN2, parameters, true));
    }

    @Override
    protected void onPostExecute(String result) {
        // Any reply containing an <error> tag counts as a failure and leaves the model's lists
        // unchanged.
        if (result.contains("<error>")) {
            _Listener.onError(result);
        } else {
            XMLParser xmlParser = new XMLParser();
            _UserModel.setMessages(xmlParser.parseMultipleResultsXML(result, "message"));
            _UserModel.setRequests(xmlParser.parseMultipleResultsXML(result, "request"));
            _Listener.onSuccess(result);
        }
    }
}
