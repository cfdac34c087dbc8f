/*
 * Supplies emoji images from a fixed table of drawable ids and, when an item is clicked, appends
 * the chosen image to an attached EditText. Each item is the drawable resource id itself, so
 * getView and the click handler both read it through getItem. The EditText can be given to the
 * constructor or set later with setEditText; without it, clicks do nothing.
 */
package com.galveza.android.app.fragments.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.evberia.gx.oatos.R;

public class FacesAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context mContext;

    /**
     * Position in this array is the item position, and getCount returns its length of 21.
     */
    private static final int[] faces = { R.drawable.chat__face_24,
            R.drawable.chat__face_angry, R.drawable.chat__face_angryoat,
            R.drawable.chat__face_cool, R.drawable.chat_face_cooloat,
            R.drawable.chat_face_cry, R.drawable.chat_face_cryoat,
            R.drawable.chat_face_flirt, R.drawable.chat_face_flirtoat,
            R.drawable.chat_face_giggle, R.drawable.chat_face_giggleoat,
            R.drawable.chat_face_goodbye, R.drawable.chat_face_goodbyeoat,
            R.drawable.chat_face_heart, R.drawable.chat_face_laughter,
            R.drawable.chat_face_laughteroat,R.drawable.chat_face_roseoat,
            R.drawable.chat_face_smile, R.drawable.chat_face_smileoat,
            R.drawable.chat_face_sweat, R.drawable.chat_face_sweatoat };

    private EditText editText;

    public FacesAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    public FacesAdapter(Context mContext,EditText editText) {
        super();
        this.mContext = mContext;
        this.editText = editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public int getCount() {
        return faces.length;
    }

    @Override
    public Object getItem(int position) {
        return faces[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // New views are plain ImageViews sized to their content; recycled ones are cast back,
        // which holds because this adapter only ever returns ImageViews.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        } else {
            imageView = (ImageView) convertView;
        }
        // getItem returns the id boxed as an Integer, so it is unboxed here.
        imageView.setImageResource((Integer) getItem(position));
        return imageView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        appedToEdit(position);
    }

    /**
     * Decodes the drawable to a bitmap and spans it over text made of the resource id in decimal,
     * e.g. id 123 gives "123"; the field shows the picture while its text holds those digits.
     * EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
     */
    private void appedToEdit(int position) {
        if (editText != null) {
            int resoureId = (Integer) getItem(position);
            Bitmap bitmap = BitmapFactory.decodeResource(mContext
                    .getResources(), resoureId);
            ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
            String emojiText = "" + resoureId;
            SpannableString spannableString = new SpannableString(emojiText);
            spannableString.setSpan(imageSpan, 0, emojiText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.append(spannableString);
        }
    }
}
