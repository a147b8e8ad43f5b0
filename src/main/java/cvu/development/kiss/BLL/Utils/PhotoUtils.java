package cvu.development.kiss.BLL.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import cvu.development.kiss.DAL.Constants.Strings;
import cvu.development.kiss.R;

/**
 * Member photo helpers: the placeholder picture by sex, the number of photos and rounded corners.
 */
public class PhotoUtils {

    private static PhotoUtils _Instance = null;

    public static PhotoUtils getInstance() {
        return (_Instance == null) ? (_Instance = new PhotoUtils()) : _Instance;
    }

    /**
     * The placeholder shown for a member without a visible photo.
     */
    public int getImageResourceByGender(String pich, String sex) {
        return Strings.FEMALE.equalsIgnoreCase(sex) ? R.drawable.placeholder_female : R.drawable.placeholder_male;
    }

    /**
     * Public and private photos together; a negative count is one still waiting for approval.
     */
    public String getDisplayedNrOfPhotos(String pic, String pich) {
        DataUtils dataUtils = DataUtils.getInstance();
        int photos = 0;
        pic = dataUtils.extractDigits(pic);
        pich = dataUtils.extractDigits(pich);
        if (dataUtils.isValidString(pic)) photos += Math.abs(Integer.parseInt(pic));
        if (dataUtils.isValidString(pich)) photos += Math.abs(Integer.parseInt(pich));
        return String.valueOf(photos);
    }

    public static Bitmap getRoundedRectBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
