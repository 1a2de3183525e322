package com.pridatra.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.pridatra.R;

import java.util.ArrayList;

/**
 * Notification rows: the text, the image when the server sent one (Base64; "MA==" means none),
 * and a tap opens the notification's link when it has one.
 */
public class NotificationAdapter extends RowAdapter<NotificationGeSe> {
    public NotificationAdapter(Context context, ArrayList<NotificationGeSe> list, int layout) {
        super(context, list, layout);
    }

    @Override
    void bind(Row row, NotificationGeSe item) {
        row.text(R.id.row_title, item.getDesc());
        ImageView image = row.itemView.findViewById(R.id.item_image);
        // An empty image or "MA==" is not decoded and yields zero bytes, which hides the view.
        byte[] bytes = item.getImage().isEmpty() || item.getImage().equals("MA==") ? new byte[0] : Base64.decode(item.getImage(), Base64.DEFAULT);
        // Visibility is set on every bind because rows are recycled, and an earlier item's image
        // must not stay shown.
        image.setVisibility(bytes.length > 0 ? View.VISIBLE : View.GONE);
        if (bytes.length > 0) image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        // Setting null clears a listener left on a recycled row, so a row with no link opens
        // nothing.
        row.itemView.setOnClickListener(item.getImagelink().isEmpty() ? null
                : v -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getImagelink()))));
    }
}
