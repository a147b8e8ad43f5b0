/*
 * Shows the current user's public and private photo tiles, each with a count, and opens the
 * gallery when one is tapped. onActivityCreated finds the views, records the laid-out button size
 * in static fields on the application, and loads each tile with Picasso: a rounded member image
 * URL when ModelUtils reports photos of that kind, otherwise a gender-based default image. onClick
 * sets privacy from the tapped button and copies it into ActivityMain._ViewingPrivateGallery
 * before asking the activity to load the photo gallery fragment.
 */
package cvu.development.kiss.UI.ActivityMain.Photos;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.BLL.Utils.ModelUtils;
import cvu.development.kiss.BLL.Utils.PhotoUtils;
import cvu.development.kiss.BlowAKissApplication;
import cvu.development.kiss.DAL.Constants.Enums.FragmentDescriptor;
import cvu.development.kiss.R;
import cvu.development.kiss.UI.ActivityMain.ActivityMain;

public class FragmentPhotos extends Fragment implements View.OnClickListener {

    private final String LOG_TAG = "Japan Dating" + FragmentPhotos.class.getName();
    /**
     * Application singleton, used here for the current user's profile id and sex.
     */
    private BlowAKissApplication _BlowAKissApp = BlowAKissApplication.getInstance();
    private View _RootView;

    ImageButton publicPhotosImageButton;
    ImageButton privatePhotosImageButton;

    TextView    publicCounterTextView;
    TextView    privateCounterTextView;

    /**
     * Set only by onClick; a click from any other view leaves its previous value, false at first.
     */
    public boolean privacy; // if true - load private photos, otherwise public ones

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _RootView =  inflater.inflate(R.layout.fragment_photos, container, false);
        return _RootView;
    }
    /**
     * Views are looked up here rather than in onCreateView, so this relies on onCreateView having
     * already set _RootView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /**
         ** Find the view types
         */
        publicPhotosImageButton = (ImageButton)_RootView.findViewById(R.id.PublicPhotosImageButton);
        privatePhotosImageButton = (ImageButton)_RootView.findViewById(R.id.PrivatePhotosImageButton);
        publicCounterTextView = (TextView)_RootView.findViewById(R.id.PublicPhotosTextView);
        privateCounterTextView = (TextView)_RootView.findViewById(R.id.PrivatePhotosTextView);

        /**
         * Assign listener to buttons.
         */
        publicPhotosImageButton.setOnClickListener(this);
        privatePhotosImageButton.setOnClickListener(this);


        // posted so that the buttons have been laid out
        _RootView.post(new Runnable() {
            @Override
            public void run() {
                // Capping the maximum size at the measured size keeps a larger loaded bitmap from
                // growing the button; the public button's size also becomes the shared width and
                // height on the application.
                publicPhotosImageButton.setMaxWidth(publicPhotosImageButton.getWidth());
                publicPhotosImageButton.setMaxHeight(publicPhotosImageButton.getHeight());

                privatePhotosImageButton.setMaxWidth(privatePhotosImageButton.getWidth());
                privatePhotosImageButton.setMaxHeight(privatePhotosImageButton.getHeight());

                BlowAKissApplication.width = publicPhotosImageButton.getWidth();
                BlowAKissApplication.height = publicPhotosImageButton.getHeight();
            }
        });

        String userId = _BlowAKissApp.getCurrentUserModel().getProfile().getId();

        // With no public photos no URL is built and the placeholder is shown instead.
        if (ModelUtils.getInstance().getAbsPhotoCount() > 0){
            // The public and private calls differ only in their last argument, false here and true
            // for the private tile.
            String url = DataUtils.getInstance().composeMemberImageURL(userId, 1, true, false);
            // skipMemoryCache further down makes Picasso fetch the image again rather than reuse a
            // copy from its memory cache.
            Picasso.with(getActivity()).load(url).transform(new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                    // Returns a rounded-corner copy, radius argument 30, and recycles the
                    // original, which Picasso allows because a different bitmap is returned.
                    Bitmap bmp = Bitmap.createBitmap(PhotoUtils.getRoundedRectBitmap(source, 30));
                    source.recycle();
                    return bmp;
                }
                @Override
                public String key() {
                    return null;
                }
            }).skipMemoryCache().into(publicPhotosImageButton);
        } else {
            // Placeholder drawable chosen by PhotoUtils from "0" and the user's sex.
            Picasso.with(getActivity()).load(PhotoUtils.getInstance().getImageResourceByGender("0", _BlowAKissApp.getCurrentUserModel().getProfile().getSex())).into(publicPhotosImageButton);
        }

        if (ModelUtils.getInstance().getHiddenAbsPhotoCount() > 0){
            String url = DataUtils.getInstance().composeMemberImageURL(userId, 1, true, true);
            Picasso.with(getActivity()).load(url).transform(new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                    Bitmap bmp = Bitmap.createBitmap(PhotoUtils.getRoundedRectBitmap(source, 30));
                    source.recycle();
                    return bmp;
                }
                @Override
                public String key() {
                    return null;
                }
            }).skipMemoryCache().into(privatePhotosImageButton);
        } else {
            Picasso.with(getActivity()).load(PhotoUtils.getInstance().getImageResourceByGender("0", _BlowAKissApp.getCurrentUserModel().getProfile().getSex())).into(privatePhotosImageButton);
        }

        // The label is followed by the count in parentheses, so a count of 3 gives label(3).
        publicCounterTextView.setText(getResources().getString(R.string.public_photos) + "(" + ModelUtils.getInstance().getAbsPhotoCount() + ")");
        privateCounterTextView.setText(getResources().getString(R.string.private_photos) + "(" + ModelUtils.getInstance().getHiddenAbsPhotoCount() + ")");
    }

    @Override
    public void onClick(View v) {
        // In this class only the two photo buttons get this listener; privacy is written to the
        // activity before loadFragment so the gallery can read which set to show.
        switch (v.getId()) {
            case R.id.PublicPhotosImageButton: {
                privacy = false;
                break;
            }
            case R.id.PrivatePhotosImageButton: {
                privacy = true;
                break;
            }
        }
        ((ActivityMain)getActivity())._ViewingPrivateGallery = privacy;
        // load photos fragment
        ((ActivityMain)getActivity()).loadFragment(FragmentDescriptor.PHOTO_GALLERY, true);
    }

}
