/*
 * Builds each row of the requests list: the request message, a profile photo loaded through
 * Picasso, and accept and reject buttons. Rows are recycled through a ListHolder that is stored in
 * the row's tag and in both buttons' tags, and getView rewrites its position and type on every
 * bind. Because of that, a click always reports the item the row currently shows. The two click
 * listeners pass that position and type to FragmentRequests.processRequest with true for accept or
 * false for reject.
 */
package cvu.development.kiss.UI.ActivityMain.Requests;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import cvu.development.kiss.BLL.Utils.PhotoUtils;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Models.RequestsAndMainObjectModel;
import cvu.development.kiss.R;

import java.util.List;

/**
 * Adapter for the list of requests, showing a photo and a message for each one
 */
public class CustomArrayAdapterForRequests extends ArrayAdapter<RequestsAndMainObjectModel> {

    Context _Context;
    /**
     * Holds the list the fragment passed in, so rows removed there by processRequest change what
     * each position points to here.
     */
    List<RequestsAndMainObjectModel> _Data = null;

    int _LayoutResourceId;
    FragmentRequests _FragmentRequests;
    /**
     * Replaced on every getView call; the target that belongs to a row is kept in that row's
     * holder.target.
     */
    private Target _PicassoTarget;
    PhotoUtils photoUtils;

    public CustomArrayAdapterForRequests(Context context, int layoutResourceId, List<RequestsAndMainObjectModel> data, FragmentRequests fragmentRequests) {

        super(context, layoutResourceId, data);
        _LayoutResourceId = layoutResourceId;
        _Context = context;
        this._Data = data;
        _FragmentRequests = fragmentRequests;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {

        ListHolder holder = null;
        photoUtils = PhotoUtils.getInstance();
        if (row == null) {

            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) _Context).getLayoutInflater();
            row = inflater.inflate(_LayoutResourceId, parent, false);

            holder = new ListHolder();
            holder.requestMessage = (TextView) row.findViewById(R.id.requestTextView);
            holder.profileImage = (ImageView) row.findViewById(R.id.requestImageView);
            holder.acceptRequest = (Button) row.findViewById(R.id.requestAcceptButton);
            holder.rejectRequest = (Button) row.findViewById(R.id.requestRejectButton);

            // Both buttons carry the same holder as the row, so a click listener can read the
            // position and type from the clicked view alone.
            row.setTag(holder);
            holder.acceptRequest.setTag(holder);
            holder.rejectRequest.setTag(holder);

        } else {
            holder = (ListHolder) row.getTag();
        }

        // Recycled rows must point at the item they currently show
        holder.position = position;
        row.setTag(holder);

        final RequestsAndMainObjectModel requestsAndMainObjectModel = _Data.get(position);
        holder.requestMessage.setText(requestsAndMainObjectModel.message);

        final ListHolder targetHolder = holder;
        // A recycled row drops the loads of the item it showed before, so they cannot write into it.
        if (holder.target != null) {
            Picasso.with(_Context).cancelRequest(holder.target);
            // The failure fallback loads straight into the ImageView, so loads into that view are
            // cancelled as well.
            Picasso.with(_Context).cancelRequest(holder.profileImage);
        }
        _PicassoTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                targetHolder.profileImage.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // When the URL load fails, a gender-based image resource from PhotoUtils is loaded
                // directly into the ImageView instead of through the target.
                Picasso.with(BlowAKissApplication.getInstance()).load(PhotoUtils.getInstance().getImageResourceByGender(requestsAndMainObjectModel.getPich(), requestsAndMainObjectModel.getSex())).into(targetHolder.profileImage);

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // Picasso holds a target only weakly, so the row's holder keeps it.
        holder.target = _PicassoTarget;

        // The fragment sets an empty string when no image URL could be composed, so that case
        // loads the gender-based resource; otherwise the URL is loaded while skipping Picasso's
        // memory cache.
        if (requestsAndMainObjectModel.getProfileImage().equals("")) {
            Picasso.with(BlowAKissApplication.getInstance()).load(PhotoUtils.getInstance().getImageResourceByGender(requestsAndMainObjectModel.getPich(), requestsAndMainObjectModel.getSex())).into(_PicassoTarget);

        } else
            Picasso.with(_Context).load(requestsAndMainObjectModel.profileImage).skipMemoryCache().into(_PicassoTarget);

        holder.type = requestsAndMainObjectModel.type;
        // The same two listener instances are shared by every row; they tell rows apart only by
        // the holder on the clicked button.
        holder.acceptRequest.setOnClickListener(acceptButtonOnClickListener);
        holder.rejectRequest.setOnClickListener(rejectRequestButtonOnCLickListener);


        return row;
    }

    /**
     * Reads the holder from the button's tag and sends the row's current position and type with
     * answer true.
     */
    View.OnClickListener acceptButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ListHolder holder = (ListHolder) v.getTag();
            int pos = holder.position;
            String type = holder.type;
            _FragmentRequests.processRequest(type, pos, true);
        }
    };

    /**
     * Same as the accept listener but sends answer false.
     */
    View.OnClickListener rejectRequestButtonOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ListHolder holder = (ListHolder) v.getTag();
            int pos = holder.position;
            String type = holder.type;
            _FragmentRequests.processRequest(type, pos, false);
        }
    };


    /**
     * Holds the views and data of a request row
     */
    static class ListHolder {
        TextView requestMessage;
        Button acceptRequest;
        Button rejectRequest;
        ImageView profileImage;
        /**
         * Strong reference to this row's Picasso target, which is also used to cancel its load
         * when the row is rebound.
         */
        Target target;
        String type;

        /**
         * Index into the adapter's list as of the last bind, used by processRequest as the list
         * index.
         */
        int position;

    }
}
